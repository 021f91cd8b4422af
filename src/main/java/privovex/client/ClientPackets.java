/*
 * Static client-side reactions to server packets. They open or refresh the loot-spot editor and
 * open the inventory picker on top of whatever editor is showing. They also pass nearby spot lists
 * and pickup resets to OutlineRenderer.
 */
package privovex.client;

import java.util.UUID;

import privovex.network.InventoryPickerPacket;
import privovex.network.NearbyLootSpotsPacket;
import privovex.network.OpenLootSpotMenuPacket;

import net.minecraft.class_310;

public final class ClientPackets {
    private ClientPackets() {}

    public static void openEditor(OpenLootSpotMenuPacket packet) {
        class_310 client = class_310.method_1551();
        // An editor that is already open and whose refresh accepts the packet is kept as it is.
        // Otherwise a new editor replaces the current screen.
        if (client.field_1755 instanceof LootSpotAdjustScreen screen && screen.refresh(packet)) {
            return;
        }
        client.method_1507(new LootSpotAdjustScreen(packet));
    }

    public static void openPicker(InventoryPickerPacket.Open packet) {
        class_310 client = class_310.method_1551();
        // The open editor becomes the picker's parent so closing the picker returns to it; any
        // other screen gives a null parent.
        LootSpotAdjustScreen editor = client.field_1755 instanceof LootSpotAdjustScreen screen ? screen : null;
        client.method_1507(new LootSpotInventoryScreen(packet.selectionId(), packet.replacing(), editor));
    }

    public static void nearby(NearbyLootSpotsPacket packet) {
        OutlineRenderer.updateNearby(packet.entries());
    }

    public static void resetPickup(UUID id) {
        OutlineRenderer.resetPickup(id);
    }
}
