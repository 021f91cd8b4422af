/*
 * Drives the adjust editor through the shared Game by clicking widgets found by label or tooltip,
 * typing into text fields and dragging the gizmo. It then checks the spot entity, its linked
 * display, their tags and NBT, and the admin's inventory and messages. Each test makes its own
 * admin by name and places spots at its own coordinates, so tests sharing the one game never find
 * each other's spots. Placing leaves the picked stack in slot 4, so an item handed back stacks
 * onto it and counts 2. Edits are checked after a tick.
 */
package privovex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import privovex.HitboxUtil;
import privovex.LootTable;
import privovex.SpotAdjustment;
import privovex.Spots;
import privovex.network.AdjustTransformPacket;
import standin.Game;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 13: what the admin does in the editor screen, and what the server makes of it. */
class EditorScreenTest {
	@TempDir
	static Path gameDir;
	static Game game;

	@BeforeAll
	static void start() throws Exception {
		game = Game.start(gameDir);
	}

	static class_1799 stack(String item) {
		return new class_1799(class_7923.item(item));
	}

	static class_339 widget(String label) {
		// A widget matches by its message or its tooltip text; tabs show their full name only as a
		// tooltip. Throws when nothing matches.
		return game.screen().children().stream().filter(widget -> widget.getMessage().getString().equals(label)
			|| widget.getTooltip() != null && widget.getTooltip().text().getString().equals(label)).findFirst().orElseThrow();
	}

	/** Clicks the tab whose full name (its tooltip) is given. */
	static void tab(String name) {
		class_339 tab = widget(name);
		// Clicks one pixel inside the widget's top-left corner.
		game.click(tab.method_46426() + 1, tab.method_46427() + 1);
	}

	/** Clicks the field, deletes its text and types the value, then Enter. */
	static void enter(String field, String value) {
		int length = ((class_342) widget(field)).method_1882().length();
		game.click(field);
		// One backspace per existing character empties the field, and the trailing newline submits
		// the value.
		game.type("\b".repeat(length) + value + "\n");
	}

	static List<String> fields() {
		return game.screen().children().stream().filter(class_342.class::isInstance)
			.map(field -> ((class_342) field).method_1882()).toList();
	}

	static List<String> shown() {
		return game.render(0, 0).texts();
	}

	/** Clicks the last item drawn with that name (the overlay is drawn over the widgets). */
	static void pick(String name) {
		List<class_332.Drawn> items = game.render(0, 0).drawn.stream()
			.filter(drawn -> drawn.kind().equals("item") && drawn.text().equals(name)).toList();
		game.click(items.get(items.size() - 1).x() + 1, items.get(items.size() - 1).y() + 1);
	}

	static class_2487 nbt(class_1297 entity) {
		return entity.method_5647(new class_2487());
	}

	static String transformation(class_8113.class_8122 display) {
		return nbt(display).method_10562("transformation").toString();
	}

	static List<String> table(class_8113.class_8122 display) {
		// Lists each entry as its name and weight, for example Diamond 2.
		return LootTable.readFrom(display).entries().stream()
			.map(entry -> entry.stack().method_7964().getString() + " " + entry.weight()).toList();
	}

	static String lastMessage(class_3222 player) {
		return player.messages.get(player.messages.size() - 1).text().getString();
	}

	static void use(class_3222 admin, class_8150 spot) {
		game.server.useEntity(admin, spot);
		game.tick(1);
	}

	@Test
	void usingASpotOpensItsEditorAndAnotherOpenRefreshesOrReplacesIt() {
		class_3222 admin = Spots.admin(game, "Opener");
		class_8150 spot = Spots.place(game, admin, stack("apple"), 2.5, 2.5);
		Spots.place(game, admin, stack("bread"), -2.5, 2.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		// Moves the spot to (3, 65, 2.5). With the placement origin at (2.5, 64.12, 2.5), the
		// position fields read the offsets 0.5, 0.88 and 0.
		AdjustTransformPacket.handle(new AdjustTransformPacket(spot.method_5667(), 0, 3, 65, 2.5), admin);
		SpotAdjustment.applyRotation(display, 30, 10, 5);
		SpotAdjustment.applyScale(display, new Vector3f(2, 1, 1));
		SpotAdjustment.applyRespawnTime(spot, game.world(), 2, 30);
		LootTable.writeTo(display, new LootTable(List.of(new LootTable.Entry(stack("stick"), 3))));
		// The editor open now belongs to the bread spot placed last, so using the apple spot must
		// open a new screen.
		class_437 otherEditor = game.screen();

		use(admin, spot);
		class_437 editor = game.screen();
		assertInstanceOf(LootSpotAdjustScreen.class, editor);
		assertNotSame(otherEditor, editor);
		assertEquals(List.of("0.5", "0.88", "0"), fields());
		assertTrue(shown().containsAll(List.of("Apple", "Loot spot")));
		tab("Rotate");
		// applyRotation got 30, 10, 5, but the fields list 10 first, then 30, then 5.
		assertEquals(List.of("10", "30", "5"), fields());
		tab("Scale");
		assertEquals(List.of("2", "1", "1"), fields());
		tab("Time");
		assertEquals(List.of("2", "30"), fields());
		tab("Loot");
		assertTrue(shown().containsAll(List.of("Stick", "3", "100%")));

		// Using the same spot while its editor is open keeps that screen and reloads its fields
		// from the new 0 min 45 s timer.
		SpotAdjustment.applyRespawnTime(spot, game.world(), 0, 45);
		use(admin, spot);
		assertSame(editor, game.screen());
		tab("Time");
		assertEquals(List.of("0", "45"), fields());
	}

	@Test
	void sneakUseOrTheItemButtonReplacesOrClearsTheItem() {
		class_3222 admin = Spots.admin(game, "Replacer");
		class_8150 spot = Spots.place(game, admin, stack("emerald"), 3.5, 0.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		admin.method_31548().setStack(5, stack("bread"));
		// A sneaking use opens the item picker, with its ∅ entry, instead of the editor. Picking
		// bread swaps the display item and hands the emerald back onto slot 4.
		admin.setSneaking(true);
		use(admin, spot);
		assertTrue(shown().contains("\u2205"));
		game.clickItem("Bread");
		game.tick(1);
		assertEquals("minecraft:bread", nbt(display).method_10562("item").getString("id"));
		assertEquals(2, admin.method_31548().method_5438(4).getCount());
		assertInstanceOf(LootSpotAdjustScreen.class, game.screen());

		admin.setSneaking(false);
		// The spot is marked looted with a 1 minute timer, so the clear below can be seen to reset
		// the looted state.
		spot.method_5780("looted");
		SpotAdjustment.applyRespawnTime(spot, game.world(), 1, 0);
		use(admin, spot);
		// + opens the picker from the editor. The ∅ entry is found in the drawn frame and clicked
		// 2 pixels inside.
		game.click("+");
		game.tick(1);
		class_332.Drawn clear = game.render(0, 0).drawn.stream().filter(drawn -> drawn.text().equals("\u2205"))
			.findFirst().orElseThrow();
		game.click(clear.x() + 2, clear.y() + 2);
		game.tick(1);
		// No compound (NBT type 10) item tag may remain on the display.
		assertFalse(nbt(display).method_10573("item", 10));
		assertTrue(spot.method_5752().stream().noneMatch(tag -> tag.equals("looted") || tag.startsWith("respawn_at_")));
		assertEquals("Loot spot item cleared", lastMessage(admin));
		assertInstanceOf(LootSpotAdjustScreen.class, game.screen());
	}

	@Test
	void typedValuesAGizmoDragAndResetMoveRotateAndScaleTheSpot() {
		class_3222 admin = Spots.admin(game, "Mover");
		class_8150 spot = Spots.place(game, admin, stack("diamond"), 0.5, 3.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		class_243 origin = SpotAdjustment.placementOrigin(display);
		// Z is an offset from the placement origin. -1 from the spot's 3.5 gives display z 2.5;
		// the origin stays put and the hitbox centre follows the display.
		enter("Z", "-1");
		game.tick(1);
		assertEquals(2.5, display.method_23321(), 1e-9);
		assertEquals(origin, SpotAdjustment.placementOrigin(display));
		assertEquals(2.5, spot.method_5829().method_1005().field_1350, 1e-9);

		tab("Rotate");
		enter("Y", "90");
		game.tick(1);
		assertTrue(display.method_5752().contains("rotYaw:90.0"));
		// A 90 degree yaw stores rotYaw:90.0 and a quaternion with a 45 degree half angle: y part
		// -0.70710677 and w 0.70710677.
		assertTrue(transformation(display).contains("left_rotation:[0.0f,-0.70710677f,0.0f,0.70710677f]"));
		game.click("Reset");
		game.tick(1);
		assertTrue(display.method_5752().contains("rotYaw:0.0"));

		tab("Scale");
		// 65 is refused with Invalid value.
		enter("X", "65");
		assertTrue(shown().contains("Invalid value"));
		// With the camera pitched to 37, the handle for axis 0 is the leftmost drawn 7x7 element
		// in that axis's colour.
		game.client.camera.pitch = 37;
		class_332.Drawn tip = game.render(0, 0).drawn.stream()
			.filter(drawn -> drawn.color() == GizmoRenderer.axisColor(0) && drawn.text().equals("7x7"))
			.min((a, b) -> a.x() - b.x()).orElseThrow();
		class_437 editor = game.screen();
		// Grabs the handle 3 pixels inside and moves it 20 pixels left, to tip.x - 17. Scale x
		// must land between 1 and 2 with y and z left at 1, and the spot width must follow
		// HitboxUtil.sizeFor.
		editor.method_25402(tip.x() + 3, tip.y() + 3, 0);
		editor.method_25403(tip.x() - 17, tip.y() + 3, 0, -20, 0);
		editor.method_25406(tip.x() - 17, tip.y() + 3, 0);
		game.tick(1);
		Vector3f scale = SpotAdjustment.readScale(display);
		assertTrue(scale.x > 1 && scale.x < 2 && scale.y == 1 && scale.z == 1);
		assertTrue(transformation(display).contains("scale:[" + scale.x + "f,1.0f,1.0f]"));
		assertEquals(HitboxUtil.sizeFor(scale.x), nbt(spot).getFloat("width"));
	}

	@Test
	void theTimeTabSetsTheRespawnTimerTurnsItOffAndRefusesSixtySeconds() {
		class_3222 admin = Spots.admin(game, "Timer");
		class_8150 spot = Spots.place(game, admin, stack("bread"), -3.5, 0.5);
		tab("Time");
		// 2 minutes 30 seconds is 150 seconds, stored as respawn_time_3000 at 20 ticks a second.
		enter("Minutes", "2");
		enter("Seconds", "30");
		game.tick(1);
		assertTrue(spot.method_5752().contains("respawn_time_3000"));
		// 60 seconds is refused, and the stored 3000 stays.
		enter("Seconds", "60");
		assertTrue(shown().contains("Invalid time: seconds go up to 59"));
		game.tick(1);
		assertTrue(spot.method_5752().contains("respawn_time_3000"));
		// Zeroing both fields turns the timer off, leaving no respawn_ tag.
		enter("Seconds", "0");
		enter("Minutes", "0");
		game.tick(1);
		assertTrue(spot.method_5752().stream().noneMatch(tag -> tag.startsWith("respawn_")));
	}

	@Test
	void theLootTabAddsWeighsRemovesScrollsAndClearsTheTable() {
		class_3222 admin = Spots.admin(game, "Looter");
		class_8150 spot = Spots.place(game, admin, stack("gold_ingot"), 2.5, -2.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		List<String> items = List.of("diamond", "emerald", "apple", "bread", "stick");
		// Slots 5 to 9 hold the five items offered by the Add item picker.
		for (int slot = 0; slot < items.size(); slot++) {
			admin.method_31548().setStack(5 + slot, stack(items.get(slot)));
		}
		tab("Loot");
		for (String item : items) {
			game.click("Add item");
			// Each add gives the new entry weight 1.
			pick(stack(item).method_7964().getString());
		}
		// The weight buttons clicked are Diamond's. − at weight 1 stays 1, then +, + and − end at
		// 2.
		for (String button : List.of("\u2212", "+", "+", "\u2212")) {
			game.click(button);
		}
		game.tick(1);
		assertEquals(List.of("Diamond 2", "Emerald 1", "Apple 1", "Bread 1", "Stick 1"), table(display));
		// Only four rows fit, so Stick stays off screen until ▼ scrolls one row down.
		assertFalse(shown().contains("Stick"));
		game.click("\u25BC");
		assertTrue(shown().contains("Stick"));
		game.click("\u25B2");
		assertFalse(shown().contains("Stick"));
		game.click("\u25BC");
		// Scrolled one row, the first × is Emerald's, so Emerald is removed.
		game.click("\u00D7");
		game.tick(1);
		assertEquals(List.of("Diamond 2", "Apple 1", "Bread 1", "Stick 1"), table(display));
		game.click("Clear");
		game.tick(1);
		assertEquals(List.of(), table(display));
	}

	@Test
	void pasteCarriesTheCopiedSettingsAndNeedsACopyFirst() {
		class_3222 admin = Spots.admin(game, "Copier");
		class_8150 source = Spots.place(game, admin, stack("apple"), -2.5, -2.5);
		class_8150 target = Spots.place(game, admin, stack("bread"), 0.5, -3.5);
		class_8113.class_8122 display = Spots.display(game, source);
		SpotAdjustment.applyRotation(display, 45, 0, 0);
		SpotAdjustment.applyScale(display, new Vector3f(2, 2, 2));
		SpotAdjustment.applyRespawnTime(source, game.world(), 1, 5);
		LootTable.writeTo(display, new LootTable(List.of(new LootTable.Entry(stack("stick"), 4))));
		// Paste is clicked in the target's editor, still open from placing it, before any copy.
		game.click("Paste");
		game.tick(1);
		assertEquals("Nothing copied yet", lastMessage(admin));

		use(admin, source);
		game.click("Copy");
		game.tick(1);
		use(admin, target);
		game.click("Paste");
		game.tick(1);
		class_8113.class_8122 pasted = Spots.display(game, target);
		assertTrue(pasted.method_5752().contains("rotYaw:45.0"));
		assertEquals(new Vector3f(2, 2, 2), SpotAdjustment.readScale(pasted));
		assertEquals(HitboxUtil.sizeFor(2), nbt(target).getFloat("width"));
		// 1 min 5 s is 65 seconds, stored as respawn_time_1300.
		assertTrue(target.method_5752().contains("respawn_time_1300"));
		assertEquals(List.of("Stick 4"), table(pasted));
		tab("Scale");
		assertEquals(List.of("2", "2", "2"), fields());
	}

	@Test
	void deleteHandsBackTheItemRemovesTheSpotAndClosesTheEditor() {
		class_3222 admin = Spots.admin(game, "Deleter");
		class_8150 spot = Spots.place(game, admin, stack("stick"), -0.5, 3.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		// Delete closes the editor, removes the spot and its display, hands the stick back onto
		// slot 4 and reports it.
		game.click("Delete");
		game.tick(1);
		assertNull(game.screen());
		assertTrue(spot.method_31481() && display.method_31481());
		assertEquals(2, admin.method_31548().method_5438(4).getCount());
		assertEquals("Loot spot removed", lastMessage(admin));
	}

	@Test
	void theTypeButtonMakesAShowcaseWithoutLootTabThatGivesItsOwnItem() {
		class_3222 admin = Spots.admin(game, "Curator");
		class_8150 spot = Spots.place(game, admin, stack("emerald"), 1.5, -2.5);
		LootTable.writeTo(Spots.display(game, spot), new LootTable(List.of(new LootTable.Entry(stack("stick"), 1))));
		class_437 editor = game.screen();
		// The type button, labelled Loot spot, turns the spot into a showcase within the same
		// screen. The spot gets the lootspots_showcase tag, the button reads Showcase and the Loot
		// tab disappears.
		game.click("Loot spot");
		game.tick(1);
		assertTrue(spot.method_5752().contains("lootspots_showcase"));
		assertSame(editor, game.screen());
		assertTrue(shown().contains("Showcase"));
		assertTrue(game.screen().children().stream().noneMatch(widget -> widget.getTooltip() != null
			&& widget.getTooltip().text().getString().equals("Loot")));
		// Switching back must bring the Loot tab again, since tab throws when it is absent. The
		// spot is then made a showcase once more.
		game.click("Showcase");
		game.tick(1);
		assertFalse(spot.method_5752().contains("lootspots_showcase"));
		tab("Loot");
		game.click("Loot spot");
		game.tick(1);

		// As a showcase, the spot gives its own emerald, stacking to 2 in slot 4, and ignores the
		// stick loot table.
		editor.method_25419();
		admin.method_31548().selectedSlot = 8;
		game.client.field_1765 = new class_3966(spot);
		game.tick(20);
		game.server.useEntity(admin, spot);
		assertEquals(2, admin.method_31548().method_5438(4).getCount());
		assertFalse(admin.method_31548().toString().contains("Stick"));
	}
}
