/*
 * Holds the two packets of the inventory picker exchange, both keyed by a selectionId: Open goes
 * from server to client, and Select comes back from client to server with the chosen slot.
 */
package privovex.network;

import java.util.UUID;

import net.minecraft.class_2540;

public final class InventoryPickerPacket {
    public static final int EMPTY_SLOT = -1;

    private InventoryPickerPacket() {}

    /** Asks the client to open the inventory picker. */
    public record Open(UUID selectionId, boolean replacing) {
        public static void encode(Open packet, class_2540 buf) {
            buf.method_10797(packet.selectionId);
            buf.writeBoolean(packet.replacing);
        }

        public static Open decode(class_2540 buf) {
            return new Open(buf.method_10790(), buf.readBoolean());
        }
    }

    /** Sent after the player chooses an inventory slot. */
    public record Select(UUID selectionId, int slot) {
        /**
         * The slot uses the same int encoding that decode reads with method_10816; the order is
         * selectionId, then slot.
         */
        public static void encode(Select packet, class_2540 buf) {
            buf.method_10797(packet.selectionId);
            buf.method_10804(packet.slot);
        }

        public static Select decode(class_2540 buf) {
            return new Select(buf.method_10790(), buf.method_10816());
        }
    }
}
