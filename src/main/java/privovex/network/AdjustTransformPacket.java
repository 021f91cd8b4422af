/*
 * Carries a client's request to move, rotate or scale one loot spot, identified by the UUID of its
 * interaction entity, and applies it on the server. handle checks the sender and the values, finds
 * the display linked to that interaction, then changes the display and keeps the interaction's
 * position or size in step with it. The meaning of x, y and z depends on mode.
 */
package privovex.network;

import java.util.UUID;

import privovex.HitboxUtil;
import privovex.LinkUtil;
import privovex.LootSpotEditorItem;
import privovex.SpotAdjustment;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.joml.Vector3f;

public class AdjustTransformPacket {
    /**
     * Wire values for mode; any other value still decodes, but handle does nothing with it.
     */
    public static final int MODE_MOVE = 0;
    public static final int MODE_ROTATE = 1;
    public static final int MODE_SCALE = 2;

    private final UUID interactionId;
    private final int mode;
    private final double x;
    private final double y;
    private final double z;

    public AdjustTransformPacket(UUID interactionId, int mode, double x, double y, double z) {
        this.interactionId = interactionId;
        this.mode = mode;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Field order here must match decode exactly: UUID, mode, then x, y, z as doubles.
     */
    public static void encode(AdjustTransformPacket packet, class_2540 buf) {
        buf.method_10797(packet.interactionId);
        buf.writeInt(packet.mode);
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
    }

    public static AdjustTransformPacket decode(class_2540 buf) {
        return new AdjustTransformPacket(buf.method_10790(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(AdjustTransformPacket packet, class_3222 player) {
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            // Rejects NaN and infinities for every mode; the rotate branch relies on this, since
            // it has no range check of its own.
            if (!Double.isFinite(packet.x) || !Double.isFinite(packet.y) || !Double.isFinite(packet.z)) return;

            if (!(player.method_37908() instanceof class_3218 level)) return;

            if (!(level.method_14190(packet.interactionId) instanceof class_8150 interaction)
                    || !interaction.method_5752().contains("put_interaction")) return;

            class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
            if (display == null) return;

            switch (packet.mode) {
                case MODE_MOVE -> {
                    if (!validPosition(packet.x, packet.y, packet.z)) return;
                    // Reads the origin before moving the display and writes it back afterwards, so
                    // the move leaves the stored placement origin as it was.
                    class_243 origin = SpotAdjustment.placementOrigin(display);
                    display.method_5814(packet.x, packet.y, packet.z);
                    SpotAdjustment.setPlacementOrigin(display, origin);
                    // The interaction is placed at the same x and z, with y adjusted by HitboxUtil
                    // from the hitbox size that the display's current scale gives.
                    float hitboxSize = HitboxUtil.sizeFor(SpotAdjustment.hitboxScale(SpotAdjustment.readScale(display)));
                    interaction.method_5814(packet.x, HitboxUtil.interactionY(packet.y, hitboxSize), packet.z);
                }
                // Argument order is y, x, z; % keeps the sign, so 725 becomes 5 and -370 becomes
                // -10.
                case MODE_ROTATE -> SpotAdjustment.applyRotation(display,
                        (float) (packet.y % 360), (float) (packet.x % 360), (float) (packet.z % 360));
                case MODE_SCALE -> {
                    // One out-of-range axis drops the whole request, for example 0.0005 or 65 on
                    // any axis.
                    if (!validScale(packet.x) || !validScale(packet.y) || !validScale(packet.z)) return;
                    Vector3f scale = new Vector3f((float) packet.x, (float) packet.y, (float) packet.z);
                    SpotAdjustment.applyScale(display, scale);
                    SpotAdjustment.resizeInteractionForScale(interaction, display, scale);
                }
                default -> {}
            }
    }

    public static boolean validScale(double value) {
        return value >= 0.001 && value <= 64.0;
    }

    public static boolean validPosition(double x, double y, double z) {
        return Math.abs(x) <= 29_999_984D && Math.abs(z) <= 29_999_984D && Math.abs(y) <= 20_000_000D;
    }
}
