/*
 * Sends the client a list of loot spots, each with its display UUID, an int interaction id, the
 * item stack, position, three rotation angles and a single scale value. The list is written as a
 * count followed by the entries, all fields in a fixed order.
 */
package privovex.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import privovex.ItemData;

import net.minecraft.class_1799;
import net.minecraft.class_2540;

public class NearbyLootSpotsPacket {
    public record Entry(UUID displayId, int interactionId, class_1799 stack,
                        double x, double y, double z, float yaw, float pitch, float roll, float scale) {}

    private final List<Entry> entries;

    public NearbyLootSpotsPacket(List<Entry> entries) {
        this.entries = entries;
    }

    /**
     * Returns the same list the packet was built with, not a copy.
     */
    public List<Entry> entries() {
        return entries;
    }

    public static void encode(NearbyLootSpotsPacket packet, class_2540 buf) {
        // The count prefix tells decode how many entries to read; an empty list writes just a
        // count of zero.
        buf.method_10804(packet.entries.size());
        for (Entry entry : packet.entries) {
            buf.method_10797(entry.displayId);
            buf.method_10804(entry.interactionId);
            ItemData.write(buf, entry.stack);
            buf.writeDouble(entry.x);
            buf.writeDouble(entry.y);
            buf.writeDouble(entry.z);
            buf.writeFloat(entry.yaw);
            buf.writeFloat(entry.pitch);
            buf.writeFloat(entry.roll);
            buf.writeFloat(entry.scale);
        }
    }

    public static NearbyLootSpotsPacket decode(class_2540 buf) {
        int count = buf.method_10816();
        List<Entry> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Java evaluates arguments left to right, so reading them inline in the constructor
            // call keeps the encode order.
            entries.add(new Entry(buf.method_10790(), buf.method_10816(), ItemData.read(buf),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new NearbyLootSpotsPacket(entries);
    }
}
