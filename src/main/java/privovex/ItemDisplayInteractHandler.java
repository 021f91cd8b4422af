/*
 * Handles clicks on loot spots, which are interactions tagged put_interaction and linked through
 * LinkUtil to a display. The display's tags hold the configured item and loot table. A player
 * holding the editor opens the editor menu or picks the spot for replacement. An empty-handed
 * player, once PickupReadyPacket reports the spot ready, collects a table roll or the configured
 * item. Collecting either empties the display and tags it looted, scheduling a respawn when the
 * spot has a timer, or leaves the spot available. restoreLoot undoes the looted state.
 */
package privovex;

import privovex.network.NetworkHandler;
import privovex.network.OpenLootSpotMenuPacket;
import privovex.network.PickupReadyPacket;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

public class ItemDisplayInteractHandler {
    /**
     * A spot tagged with this is treated as having an empty loot table by pickupTable and
     * openEditor, so it only ever gives its configured item.
     */
    private static final String SHOWCASE_TAG = "lootspots_showcase";

    public static boolean isShowcase(class_8150 interaction) {
        return interaction.method_5752().contains(SHOWCASE_TAG);
    }

    /**
     * Changes the showcase tag via method_5738 and method_5780, then reopens the editor so the
     * menu carries the updated flag and table.
     */
    public static void toggleType(class_3222 player, class_8150 interaction, class_3218 level) {
        if (!interaction.method_5738(SHOWCASE_TAG)) {
            interaction.method_5780(SHOWCASE_TAG);
        }
        openEditor(player, interaction, level);
    }

    /**
     * Early exits return field_5811. Once a click reaches the spot checks, the method returns
     * field_5812 every time, even when the charge is not ready or nothing is collected.
     */
    public class_1269 onInteractEntity(class_1657 player, class_1937 level, class_1268 hand, class_1297 entity) {
        // Only main-hand clicks from a server player in a server level continue. This check also
        // binds the serverPlayer and serverLevel used below.
        if (!(player instanceof class_3222 serverPlayer) || !(level instanceof class_3218 serverLevel) || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (!(entity instanceof class_8150 interaction) || !interaction.method_5752().contains("put_interaction")) {
            return class_1269.field_5811;
        }

        // The editor check comes before the empty-hand check. When method_5715 is true the spot is
        // chosen for replacement; otherwise the editor menu opens.
        if (LootSpotEditorItem.isHeldBy(player)) {
            if (player.method_5715()) {
                LootSpotPlacement.chooseForReplacement(serverPlayer, interaction);
            } else {
                openEditor(serverPlayer, interaction, serverLevel);
            }
            return class_1269.field_5812;
        }

        // Pickup requires method_6047() to be empty and method_7325 to be false.
        if (player.method_7325() || !player.method_6047().method_7960()) {
            return class_1269.field_5811;
        }

        if (!PickupReadyPacket.isReady(serverPlayer, interaction.method_5667())) {
            return class_1269.field_5812;
        }

        // The readiness is restarted only after a successful collect, so a failed attempt keeps
        // the current charge.
        if (collect(serverPlayer, interaction, serverLevel)) {
            PickupReadyPacket.restart(serverPlayer, interaction.method_5667());
        }
        return class_1269.field_5812;
    }

    /**
     * Sends one packet with the display's position, rotation, scale, respawn values, showcase
     * flag, current item and table. A showcase sends LootTable.EMPTY even if the display stores a
     * table. If no display is linked, the player only gets an error message.
     */
    public static void openEditor(class_3222 player, class_8150 interaction, class_3218 level) {
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            player.method_7353(class_2561.method_43471("command.lootspots.error.no_display"), true);
            return;
        }

        float[] rotation = SpotAdjustment.readRotation(display);
        int[] respawn = SpotAdjustment.readRespawnTime(interaction);
        boolean showcase = isShowcase(interaction);
        NetworkHandler.sendOpenMenu(player, new OpenLootSpotMenuPacket(
            interaction.method_5667(),
            display.method_5667(),
            display.method_19538(),
            SpotAdjustment.placementOrigin(display),
            rotation[0],
            rotation[1],
            rotation[2],
            SpotAdjustment.readScale(display),
            respawn[0],
            respawn[1],
            showcase,
            currentItem(interaction, display),
            showcase ? LootTable.EMPTY : LootTable.readFrom(display)
        ));
    }

    /**
     * Returns true only when a non-empty item was produced and handed out. A false result leaves
     * the spot's tags and display unchanged.
     */
    private static boolean collect(class_3222 player, class_8150 interaction, class_3218 level) {
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            return false;
        }

        LootTable lootTable = pickupTable(interaction, display);
        // A looted spot blocks pickup if it has no table or a respawn is still pending. A looted
        // table spot with no timer tag can still roll.
        if (interaction.method_5752().contains("looted") && (lootTable.isEmpty() || hasPendingRespawn(interaction))) {
            return false;
        }

        // With no table, the configured item shown on the display is taken. With a table, a fresh
        // roll is taken and the displayed item stays.
        class_1799 loot = lootTable.isEmpty()
            ? currentItem(interaction, display)
            : lootTable.roll(level.field_9229);
        if (loot.method_7960()) {
            return false;
        }

        int respawnTicks = SpotAdjustment.readRespawnTicks(interaction);
        // An item-only spot, or a table spot with a timer, is emptied and tagged looted. A timed
        // spot also gets a respawn_at_<tick> tag and a scheduled task: at time 1000 with 200
        // respawn ticks, the tag is respawn_at_1200.
        if (lootTable.isEmpty() || respawnTicks > 0) {
            showItem(display, class_1799.field_8037);
            interaction.method_5780("looted");
            if (respawnTicks > 0) {
                long respawnAt = level.method_8510() + respawnTicks;
                interaction.method_5780("respawn_at_" + respawnAt);
                PrivoVex.scheduleTask(interaction, level, respawnAt);
            }
        } else if (interaction.method_5752().contains("looted")) {
            // A table spot without a timer stays available; clear a leftover looted state.
            restoreLoot(interaction, level);
        }

        // If loot is still non-empty after method_7394, it goes to method_7328 and the resulting
        // entity, if any, gets method_6975. Otherwise a sound plays with a pitch randomised around
        // 1.0.
        player.method_31548().method_7394(loot);
        if (!loot.method_7960()) {
            class_1542 drop = player.method_7328(loot, false);
            if (drop != null) {
                drop.method_6975();
            }
        } else {
            level.method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_15197,
                class_3419.field_15248,
                0.2F,
                ((level.field_9229.method_43057() - level.field_9229.method_43057()) * 0.2F) + 1.0F
            );
        }
        return true;
    }

    private static LootTable pickupTable(class_8150 interaction, class_8113.class_8122 display) {
        return isShowcase(interaction) ? LootTable.EMPTY : LootTable.readFrom(display);
    }

    /**
     * Any respawn_at_ tag counts, whatever its tick value.
     */
    private static boolean hasPendingRespawn(class_8150 interaction) {
        return interaction.method_5752().stream().anyMatch(tag -> tag.startsWith("respawn_at_"));
    }

    /**
     * True only for a non-showcase spot with a non-empty table and no pending respawn.
     */
    static boolean hasAvailableTable(class_8150 interaction, class_8113.class_8122 display) {
        return !hasPendingRespawn(interaction) && !pickupTable(interaction, display).isEmpty();
    }

    /**
     * Returns the text after the first item_data: tag met while iterating, or null when there is
     * none.
     */
    private static String findItemDataTag(class_8113.class_8122 display) {
        for (String tag : display.method_5752()) {
            if (tag.startsWith("item_data:")) {
                return tag.substring("item_data:".length());
            }
        }
        return null;
    }

    /**
     * A looted interaction reports no item even if the display still has an item_data tag. This
     * keeps the editor and creative delete consistent with the looted state.
     */
    static class_1799 currentItem(class_8150 interaction, class_8113.class_8122 display) {
        if (interaction.method_5752().contains("looted")) {
            return class_1799.field_8037;
        }
        return configuredItem(display);
    }

    /**
     * Any failure to parse or read the stored item is logged and treated as no item rather than
     * thrown.
     */
    private static class_1799 configuredItem(class_8113.class_8122 display) {
        String encoded = findItemDataTag(display);
        if (encoded == null) {
            return class_1799.field_8037;
        }

        try {
            return ItemData.read(class_2522.method_10718(encoded), display.method_37908());
        } catch (Exception error) {
            PrivoVex.LOGGER.error("Error reading loot spot item", error);
            return class_1799.field_8037;
        }
    }

    /**
     * Fills a compound from the display, edits it and hands it back. An empty item removes the
     * item key instead of storing an empty stack, and item_display is set to ground in both cases.
     */
    static void showItem(class_8113.class_8122 display, class_1799 item) {
        class_2487 tag = new class_2487();
        display.method_5647(tag);

        if (item.method_7960()) {
            tag.method_10551("item");
        } else {
            tag.method_10566("item", ItemData.save(item, display.method_37908()));
        }
        tag.method_10582("item_display", "ground");
        display.method_5651(tag);
    }

    /**
     * The current item is taken before method_31472 runs on the display, so a looted spot hands
     * over an empty stack. PrivoVex.removeTask and the interaction's method_31472 run even when no
     * display is found.
     */
    public static void handleCreativeDelete(class_3222 player, class_8150 interaction, class_3218 level) {
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display != null) {
            class_1799 removed = currentItem(interaction, display);
            display.method_31472();
            player.method_31548().method_7398(removed);
        }

        PrivoVex.removeTask(interaction);
        interaction.method_31472();

        player.method_7353(class_2561.method_43471("message.lootspots.admin_removed"), false);
    }

    /**
     * Clears the looted and respawn_at_ tags, shows the configured item again and resizes the
     * interaction to the display's scale. Returns false, leaving the tags as they were, when no
     * display is linked.
     */
    public static boolean restoreLoot(class_8150 interaction, class_3218 level) {
        class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
        if (display == null) {
            return false;
        }

        interaction.method_5752().removeIf(tag -> tag.equals("looted") || tag.startsWith("respawn_at_"));
        showItem(display, configuredItem(display));
        SpotAdjustment.resizeInteractionForScale(interaction, display, SpotAdjustment.readScale(display));
        return true;
    }
}
