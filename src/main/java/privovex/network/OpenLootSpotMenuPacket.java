/*
 * Carries everything the client-side loot spot editor shows for one spot: both entity UUIDs,
 * current position and placement origin, rotation, per-axis scale, respawn time, showcase flag,
 * item and loot table. It is sent to the client, where Packets.handleClient passes it to
 * ClientPackets.openEditor.
 */
package privovex.network;

import java.util.UUID;

import privovex.ItemData;
import privovex.LootTable;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2540;

import org.joml.Vector3f;

public record OpenLootSpotMenuPacket(
        UUID interactionId,
        UUID displayId,
        class_243 position,
        class_243 origin,
        float yaw,
        float pitch,
        float roll,
        Vector3f scale,
        int minutes,
        int seconds,
        boolean showcase,
        class_1799 item,
        LootTable lootTable
) {
    /**
     * Every field is written in record order and decode reads them back in the same order, so
     * adding or moving a field means changing both and bumping Packets.VERSION.
     */
    public static void encode(OpenLootSpotMenuPacket packet, class_2540 buf) {
        buf.method_10797(packet.interactionId);
        buf.method_10797(packet.displayId);
        writePosition(buf, packet.position);
        writePosition(buf, packet.origin);
        buf.writeFloat(packet.yaw);
        buf.writeFloat(packet.pitch);
        buf.writeFloat(packet.roll);
        // The scale vector travels as three floats, and decode builds a fresh Vector3f from them.
        buf.writeFloat(packet.scale.x);
        buf.writeFloat(packet.scale.y);
        buf.writeFloat(packet.scale.z);
        buf.method_10804(packet.minutes);
        buf.method_10804(packet.seconds);
        buf.writeBoolean(packet.showcase);
        ItemData.write(buf, packet.item);
        packet.lootTable.write(buf);
    }

    public static OpenLootSpotMenuPacket decode(class_2540 buf) {
        return new OpenLootSpotMenuPacket(
                buf.method_10790(),
                buf.method_10790(),
                readPosition(buf),
                readPosition(buf),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()),
                buf.method_10816(),
                buf.method_10816(),
                buf.readBoolean(),
                ItemData.read(buf),
                LootTable.read(buf)
        );
    }

    /**
     * Positions are three doubles in field_1352, field_1351, field_1350 order, which readPosition
     * passes to the class_243 constructor in that same order.
     */
    private static void writePosition(class_2540 buf, class_243 pos) {
        buf.writeDouble(pos.field_1352);
        buf.writeDouble(pos.field_1351);
        buf.writeDouble(pos.field_1350);
    }

    private static class_243 readPosition(class_2540 buf) {
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
