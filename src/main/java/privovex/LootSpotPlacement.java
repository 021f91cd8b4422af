/*
 * Runs a two-step item choice for loot spots that the server checks. Placement or replacement
 * first stores one pending Selection per player with a random token and sends that player a
 * picker. Later, selectItem accepts only an answer carrying the same token. For placement, an
 * accepted answer spawns a linked display and interaction pair at the clicked point. For
 * replacement, it swaps the loot on an existing spot, clears its looted and respawn state, drops
 * its scheduled task and returns the old item. Both paths end by opening the spot editor.
 */
package privovex;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import privovex.network.InventoryPickerPacket;
import privovex.network.NetworkHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

/**
 * Server side of item selection for placement and replacement. The server
 * only tracks one pending selection per player and validates the answer.
 */
public final class LootSpotPlacement {
	/**
	 * Weak keys let a player's entry go once the player object is no longer referenced elsewhere.
	 * Only one pending selection exists per player, so a new request overwrites the previous one
	 * and leaves the older token unmatched.
	 */
	private static final Map<class_3222, Selection> SELECTIONS = new WeakHashMap<>();

	private LootSpotPlacement() {
	}

	/** Placement: called once the block target is known, before anything spawns. */
	static void chooseForCreation(class_3222 player, class_2338 block, class_243 hit) {
		// The random token ties the client's answer to this exact request, and selectItem ignores
		// any reply carrying a different token.
		UUID token = UUID.randomUUID();
		SELECTIONS.put(player, new Selection(token, player.method_51469(), block, hit, null));
		NetworkHandler.sendItemPicker(player, token, false);
	}

	/** Replacement: called before the old loot is touched. */
	public static void chooseForReplacement(class_3222 player, class_8150 interaction) {
		UUID token = UUID.randomUUID();
		// Replacement stores only the spot's UUID, with no block or position; a non-null
		// replacedFrom is what later marks the selection as a replacement.
		SELECTIONS.put(player, new Selection(token, player.method_51469(), null, null, interaction.method_5667()));
		NetworkHandler.sendItemPicker(player, token, true);
	}

	/** Server-side check of the client's answer against the pending selection. */
	public static void selectItem(class_3222 player, UUID token, int slot) {
		Selection selection = SELECTIONS.get(player);
		if (selection == null || !selection.token().equals(token)) {
			return;
		}
		// The selection is removed before the remaining checks, so a reply that fails any of them
		// still ends it and the player must request again.
		SELECTIONS.remove(player);
		class_3218 level = player.method_51469();
		// This is an identity compare: the answer only counts in the same world the request was
		// made in, and only while the editor is still held.
		if (selection.level() != level || !LootSpotEditorItem.isHeldBy(player)) {
			return;
		}

		class_1661 inventory = player.method_31548();
		// EMPTY_SLOT is the lowest accepted value and stands for no item; real slots run up to the
		// inventory size minus one.
		if (slot < InventoryPickerPacket.EMPTY_SLOT || slot >= inventory.method_5439()) {
			return;
		}
		// A copy is used so the loot never shares the inventory's stack object; nothing is taken
		// out of the inventory here.
		class_1799 chosen = slot == InventoryPickerPacket.EMPTY_SLOT ? class_1799.field_8037 : inventory.method_5438(slot).method_7972();
		boolean replacing = selection.replacedFrom() != null;
		// An empty choice may only clear an existing spot; anything else must be usable loot.
		if (chosen.method_7960() ? !replacing : !LootSpotEditorItem.canUseAsLoot(chosen)) {
			player.method_7353(class_2561.method_43471("item.lootspots.editor.no_loot"), true);
			return;
		}

		if (!replacing) {
			// The target is re-checked against current server state: the block must be loaded and
			// modifiable by the player, and the squared eye-to-hit distance must not exceed reach
			// squared, 25 for the fixed reach of 5.
			double reach = Platform.blockReach(player);
			if (!level.method_22340(selection.block()) || !level.method_8505(player, selection.block())
				|| player.method_33571().method_1025(selection.position()) > reach * reach) {
				return;
			}
			class_8150 interaction = create(level, selection.position(), chosen);
			if (interaction == null) {
				player.method_7353(class_2561.method_43471("item.lootspots.editor.place_failed"), true);
				return;
			}
			player.method_7353(class_2561.method_43471("command.lootspots.success_no_timer"), true);
			ItemDisplayInteractHandler.openEditor(player, interaction, level);
			return;
		}

		// The spot is looked up again by UUID because it may have gone or changed since the
		// request; it must still be a put_interaction entity and within reach.
		class_1297 entity = level.method_14190(selection.replacedFrom());
		if (!(entity instanceof class_8150 interaction)
			|| !interaction.method_5752().contains("put_interaction") || !Platform.canReach(player, interaction)) {
			return;
		}
		class_8113.class_8122 display = LinkUtil.findLinkedDisplay(level, interaction);
		if (display == null) {
			return;
		}
		// The current item is read before setLoot overwrites it, and it is handed to the player
		// only after the spot has been reset.
		class_1799 old = ItemDisplayInteractHandler.currentItem(interaction, display);
		setLoot(display, chosen);
		// Removing the looted and respawn tags, together with the scheduled task, makes the new
		// loot available at once and stops any pending respawn.
		interaction.method_5752().removeIf(tag -> tag.equals("looted") || tag.startsWith("respawn_at_"));
		PrivoVex.removeTask(interaction);
		inventory.method_7398(old);
		player.method_7353(class_2561.method_43471(chosen.method_7960()
			? "message.lootspots.item_cleared" : "command.lootspots.replaced"), true);
		ItemDisplayInteractHandler.openEditor(player, interaction, level);
	}

	/**
	 * Builds the display and its interaction hitbox, links them, then spawns the display first and
	 * the interaction second. Returns null on any failure; if only the interaction fails, the
	 * display is discarded so no display is left without its hitbox.
	 */
	private static class_8150 create(class_3218 world, class_243 hit, class_1799 stack) {
		class_8113.class_8122 display = class_1299.field_42456.method_5883(world);
		class_8150 interaction = class_1299.field_42623.method_5883(world);
		if (display == null || interaction == null) {
			return null;
		}
		// The display sits 0.12 above the hit point, and the interaction's Y is derived from that
		// height and the hitbox size for scale 1.0.
		double y = hit.field_1351 + 0.12;
		display.method_5814(hit.field_1352, y, hit.field_1350);
		display.method_5780("put_item");
		display.method_5780("scale:1.0");
		setLoot(display, stack);
		SpotAdjustment.placementOrigin(display);
		float size = HitboxUtil.sizeFor(1.0F);
		interaction.method_5814(hit.field_1352, HitboxUtil.interactionY(y, size), hit.field_1350);
		interaction.method_5780("put_interaction");
		// Width and height are set by writing the entity to NBT, overwriting those two fields and
		// reading the NBT back into the entity.
		class_2487 nbt = new class_2487();
		interaction.method_5647(nbt);
		nbt.method_10548("width", size);
		nbt.method_10548("height", size);
		interaction.method_5651(nbt);
		LinkUtil.bind(interaction, display);
		if (!world.method_8649(display)) {
			return null;
		}
		if (!world.method_8649(interaction)) {
			display.method_31472();
			return null;
		}
		return interaction;
	}

	/**
	 * Replaces any previous item_data tag with the saved stack, adds none for an empty stack, then
	 * updates what the display shows.
	 */
	static void setLoot(class_8113.class_8122 display, class_1799 stack) {
		display.method_5752().removeIf(tag -> tag.startsWith("item_data:"));
		if (!stack.method_7960()) {
			display.method_5780("item_data:" + ItemData.save(stack, display.method_37908()));
		}
		ItemDisplayInteractHandler.showItem(display, stack);
	}

	/**
	 * block and position are filled only for placement, and replacedFrom only for replacement.
	 */
	private record Selection(UUID token, class_3218 level, class_2338 block, class_243 position, UUID replacedFrom) {
	}
}
