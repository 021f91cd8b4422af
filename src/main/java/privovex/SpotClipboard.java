/*
 * Keeps one copied SpotState per player, keyed by UUID in an in-memory map, so a player can copy a
 * spot's settings and paste them onto other spots. Copying overwrites the player's previous entry,
 * and pasting reads it without removing it, so one copy can be pasted repeatedly.
 */
package privovex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

public final class SpotClipboard {
    private static final Map<UUID, SpotState> CLIPBOARD = new HashMap<>();

    private SpotClipboard() {
    }

    public static void copyFromSpot(class_3222 player, class_8150 interaction, class_3218 world) {
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display == null) {
            player.method_7353(class_2561.method_43471("command.lootspots.error.no_display"), true);
            return;
        }
        CLIPBOARD.put(player.method_5667(), SpotState.capture(interaction, display));
        player.method_7353(class_2561.method_43471("command.lootspots.copied"), true);
    }

    /**
     * Returns false, after telling the player why, when nothing was copied or the spot has no
     * linked display; the stored state is left unchanged either way.
     */
    public static boolean pasteToSpot(class_3222 player, class_8150 interaction, class_3218 world) {
        SpotState state = CLIPBOARD.get(player.method_5667());
        if (state == null) {
            player.method_7353(class_2561.method_43471("command.lootspots.error.clipboard_empty"), true);
            return false;
        }
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(world, interaction);
        if (display == null) {
            player.method_7353(class_2561.method_43471("command.lootspots.error.no_display"), true);
            return false;
        }
        state.applyTransformTo(interaction, display, world);
        player.method_7353(class_2561.method_43471("command.lootspots.pasted"), true);
        return true;
    }
}
