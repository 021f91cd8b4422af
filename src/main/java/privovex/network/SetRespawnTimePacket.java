/*
 * Lets the editor set a spot's respawn delay as minutes plus seconds, sent from client to server
 * and applied to the named interaction entity.
 */
package privovex.network;

import java.util.UUID;

import privovex.LootSpotEditorItem;
import privovex.SpotAdjustment;

import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8150;

public class SetRespawnTimePacket {
    private final UUID interactionId;
    private final int minutes;
    private final int seconds;

    public SetRespawnTimePacket(UUID interactionId, int minutes, int seconds) {
        this.interactionId = interactionId;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Minutes and seconds use the same int encoding that decode reads back with method_10816, in
     * that order after the UUID.
     */
    public static void encode(SetRespawnTimePacket packet, class_2540 buf) {
        buf.method_10797(packet.interactionId);
        buf.method_10804(packet.minutes);
        buf.method_10804(packet.seconds);
    }

    public static SetRespawnTimePacket decode(class_2540 buf) {
        return new SetRespawnTimePacket(buf.method_10790(), buf.method_10816(), buf.method_10816());
    }

    public static void handle(SetRespawnTimePacket packet, class_3222 player) {
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            if (!(player.method_37908() instanceof class_3218 level)) return;
            if (!(level.method_14190(packet.interactionId) instanceof class_8150 interaction)
                    || !interaction.method_5752().contains("put_interaction")) return;
            // Minutes and seconds are passed on as decoded, after the same holder, level and
            // put_interaction checks as the other editor packets.
            SpotAdjustment.applyRespawnTime(interaction, level, packet.minutes, packet.seconds);
    }
}
