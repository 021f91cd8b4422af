/*
 * Receives a one-off editing action from the client for a single loot spot and runs it on the
 * server. handle applies the same gate as the other editor packets, then passes the interaction
 * entity to the handler chosen by the action code.
 */
package privovex.network;

import java.util.UUID;

import privovex.ItemDisplayInteractHandler;
import privovex.LootSpotEditorItem;
import privovex.LootSpotPlacement;
import privovex.SpotClipboard;

import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8150;

/** Performs a loot-spot action requested by the client. */
public class LootSpotActionPacket {
    /**
     * Action codes start at 1; 0 and any unknown value pass decoding but match no branch in
     * handle, so nothing happens.
     */
    public static final int DELETE = 1;
    public static final int COPY = 2;
    public static final int PASTE = 3;
    public static final int SELECT_ITEM = 4;
    public static final int TOGGLE_TYPE = 5;

    private final UUID interactionId;
    private final int action;

    public LootSpotActionPacket(UUID interactionId, int action) {
        this.interactionId = interactionId;
        this.action = action;
    }

    public static void encode(LootSpotActionPacket packet, class_2540 buf) {
        buf.method_10797(packet.interactionId);
        buf.writeInt(packet.action);
    }

    public static LootSpotActionPacket decode(class_2540 buf) {
        return new LootSpotActionPacket(buf.method_10790(), buf.readInt());
    }

    public static void handle(LootSpotActionPacket packet, class_3222 player) {
            if (player == null || !LootSpotEditorItem.isHeldBy(player)) return;
            // Continues only in a class_3218 level, where the UUID lookup through method_14190 is
            // called, and only when that UUID names a class_8150 whose method_5752 collection
            // contains put_interaction.
            if (!(player.method_37908() instanceof class_3218 level)) return;
            if (!(level.method_14190(packet.interactionId) instanceof class_8150 interaction)
                    || !interaction.method_5752().contains("put_interaction")) return;

            if (packet.action == DELETE) {
                ItemDisplayInteractHandler.handleCreativeDelete(player, interaction, level);
            } else if (packet.action == COPY) {
                SpotClipboard.copyFromSpot(player, interaction, level);
            } else if (packet.action == PASTE && SpotClipboard.pasteToSpot(player, interaction, level)) {
                ItemDisplayInteractHandler.openEditor(player, interaction, level);
            } else if (packet.action == SELECT_ITEM) {
                LootSpotPlacement.chooseForReplacement(player, interaction);
            } else if (packet.action == TOGGLE_TYPE) {
                ItemDisplayInteractHandler.toggleType(player, interaction, level);
            }
    }
}
