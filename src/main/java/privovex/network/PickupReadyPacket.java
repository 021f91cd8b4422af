package privovex.network;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privovex.Config;

import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Tracks on the server, per player, how long the player has aimed at the same spot;
 * a spot is ready once that lasts {@link Config#PICKUP_CHARGE_SECONDS}.
 */
public class PickupReadyPacket {
    /** Which spot a player aims at, in which level, and since which game tick. */
    private record Charge(UUID interactionId, class_3218 level, long startedAt) {}

    /** Weak keys, so entries go away with the player object. */
    private static final Map<class_3222, Charge> AIMED_SPOTS = new WeakHashMap<>();

    private final UUID interactionId;

    /** Tells the client to restart its pickup charge for a spot. */
    public record Reset(UUID interactionId) {}

    public PickupReadyPacket(UUID interactionId) {
        this.interactionId = interactionId;
    }

    public static void encode(PickupReadyPacket packet, class_2540 buf) {
        // A null id is sent as false with no UUID following, meaning the player aims at no spot.
        boolean looking = packet.interactionId != null;
        buf.writeBoolean(looking);
        if (looking) buf.method_10797(packet.interactionId);
    }

    public static PickupReadyPacket decode(class_2540 buf) {
        return new PickupReadyPacket(buf.readBoolean() ? buf.method_10790() : null);
    }

    /**
     * A null id clears the charge. The same spot in the same level keeps its start tick, so the
     * charge keeps counting. Any other spot or level restarts it at the current tick.
     */
    public static void handle(PickupReadyPacket packet, class_3222 player) {
        if (player == null) return;
        if (packet.interactionId == null) {
            AIMED_SPOTS.remove(player);
            return;
        }
        class_3218 level = player.method_51469();
        Charge charge = AIMED_SPOTS.get(player);
        if (charge == null || charge.level != level
                || !charge.interactionId.equals(packet.interactionId)) {
            AIMED_SPOTS.put(player, new Charge(packet.interactionId, level, level.method_8510()));
        }
    }

    /** Whether {@code player} has held aim at {@code interactionId} long enough. */
    public static boolean isReady(class_3222 player, UUID interactionId) {
        // Seconds become ticks at 20 per second, rounded up: 1.5 s gives 30 and 1.01 s gives 21. A
        // setting of 0 makes every spot ready at once, even with no charge recorded.
        int ticks = (int) Math.ceil(Config.PICKUP_CHARGE_SECONDS.get().doubleValue() * 20.0);
        if (ticks == 0) return true;
        Charge charge = AIMED_SPOTS.get(player);
        class_3218 level = player.method_51469();
        // The charge must be for this spot and in the player's current level.
        return charge != null && charge.level == level && interactionId.equals(charge.interactionId)
                && level.method_8510() - charge.startedAt >= ticks;
    }

    /** Starts a new charge at the given spot and tells the client to reset its indicator. */
    public static void restart(class_3222 player, UUID interactionId) {
        class_3218 level = player.method_51469();
        // Unlike handle, this always replaces the charge, even when the player aims at the same
        // spot.
        AIMED_SPOTS.put(player, new Charge(interactionId, level, level.method_8510()));
        Transport.send(player, new Reset(interactionId));
    }
}
