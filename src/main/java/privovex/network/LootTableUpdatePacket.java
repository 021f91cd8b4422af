/*
 * Sends an edited loot table for one spot from client to server and stores it on the display
 * linked to that spot. The table's own write and read methods handle its wire form, after the
 * interaction UUID.
 */
package privovex.network;

import java.util.UUID;

import privovex.ItemDisplayInteractHandler;
import privovex.LinkUtil;
import privovex.LootSpotEditorItem;
import privovex.LootTable;

import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

public class LootTableUpdatePacket {
    private final UUID interactionId;
    private final LootTable table;

    public LootTableUpdatePacket(UUID interactionId, LootTable table) {
        this.interactionId = interactionId;
        this.table = table;
    }

    /**
     * The UUID goes first, then the table, matching the order decode reads them in.
     */
    public static void encode(LootTableUpdatePacket packet, class_2540 buf) {
        buf.method_10797(packet.interactionId);
        packet.table.write(buf);
    }

    public static LootTableUpdatePacket decode(class_2540 buf) {
        return new LootTableUpdatePacket(buf.method_10790(), LootTable.read(buf));
    }

    public static void handle(LootTableUpdatePacket packet, class_3222 player) {
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            if (!(player.method_37908() instanceof class_3218 level)) return;
            if (!(level.method_14190(packet.interactionId) instanceof class_8150 interaction)
                    || !interaction.method_5752().contains("put_interaction")) return;
            // Showcase spots never take a table from this packet, and a spot with no linked
            // display is left unchanged without any reply.
            if (ItemDisplayInteractHandler.isShowcase(interaction)) return;
            class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
            if (display != null) LootTable.writeTo(display, packet.table);
    }
}
