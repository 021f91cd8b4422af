/*
 * Drives a shared Game through placing a loot spot with the editor, answering the item picker,
 * collecting from a spot once the aim charge has run, and the timed respawn, including after a
 * spot is saved and loaded back. All tests use one game and one creative admin made in start. Each
 * test places its spot at its own floor coordinates, so Spots.at finds exactly that one, and each
 * test puts back any held slot it changes. Every collect is set up the same way: join a survival
 * player, aim the client at the spot through field_1765, and tick long enough for the charge. A
 * tick is a twentieth of a second, as the respawn test's 1 second becoming 20 ticks shows.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import privovex.client.LootSpotAdjustScreen;
import privovex.client.LootSpotInventoryScreen;
import privovex.network.NetworkHandler;
import standin.Game;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3 to 5: place a spot, collect it, and its respawn. */
class PlaceCollectRespawnTest {
	@TempDir
	static Path gameDir;
	static Game game;
	static class_3222 admin;

	@BeforeAll
	static void start() throws Exception {
		game = Game.start(gameDir);
		admin = Spots.admin(game, "Admin");
	}

	/**
	 * Builds a stack of the named registry item; the count is passed as given, and the 70 apples
	 * below rely on that.
	 */
	static class_1799 stack(String item, int count) {
		return new class_1799(class_7923.item(item), count);
	}

	/**
	 * The hit is at (2.5, 64, 0.5), on top of floor block (2, 63, 0). The picker opens a tick
	 * later, and the diamonds in slot 4 are chosen by their shown name. The display must come out
	 * 0.12 above the hit, at y 64.12, and carry the put_item tag and a pair tag naming both UUIDs.
	 * The adjust editor must then replace the picker.
	 */
	@Test
	void placingMakesALinkedSpotAtTheHitAndOpensTheEditor() {
		game.client.connect(game.server, admin);
		class_1799 diamonds = stack("diamond", 3);
		admin.method_31548().setStack(4, diamonds);
		game.server.useBlock(admin, new class_3965(new class_243(2.5, 64, 0.5), new class_2338(2, 63, 0), false));
		game.tick(1);
		assertInstanceOf(LootSpotInventoryScreen.class, game.screen());
		game.clickItem("Diamond");
		game.tick(2);

		class_8150 interaction = Spots.at(game, 2.5, 0.5);
		class_8113.class_8122 display = Spots.display(game, interaction);
		assertTrue(display.method_5752().contains("put_item"));
		assertTrue(display.method_5752().contains("lootspots_pair:" + interaction.method_5667() + ":" + display.method_5667()));
		assertEquals(new class_243(2.5, 64.12, 0.5), display.method_19538());
		assertEquals("3 Diamond", display.getItemStack().toString());
		assertEquals("Loot spot placed", admin.messages.get(admin.messages.size() - 1).text().getString());
		assertInstanceOf(LootSpotAdjustScreen.class, game.screen());
	}

	/**
	 * Opens a fresh picker by using the editor on floor block (-4, 63, 0). Returns the picker's
	 * private selectionId, read by reflection, which is the id an answer must carry.
	 */
	UUID openPicker() throws Exception {
		game.server.useBlock(admin, new class_3965(new class_243(-3.5, 64, 0.5), new class_2338(-4, 63, 0), false));
		game.tick(1);
		var field = LootSpotInventoryScreen.class.getDeclaredField("selectionId");
		field.setAccessible(true);
		return (UUID) field.get(game.screen());
	}

	@Test
	void pickerAnswersThatAreNotUsableLootOrStaleMakeNothing() throws Exception {
		game.client.connect(game.server, admin);
		admin.method_31548().setStack(4, stack("apple", 1));
		int spots = game.world().method_8390(class_8150.class, admin.method_5829().method_1014(8), entity -> true).size();

		// Slot 0 holds the editor and slot 7 is empty. Both answers are refused with the same
		// message, checked as the last two messages.
		NetworkHandler.sendItemSelection(openPicker(), 0);
		game.tick(1);
		NetworkHandler.sendItemSelection(openPicker(), 7);
		game.tick(1);
		assertEquals("Choose an item other than the editor", admin.messages.get(admin.messages.size() - 1).text().getString());
		assertEquals("Choose an item other than the editor", admin.messages.get(admin.messages.size() - 2).text().getString());

		// Opening a second picker makes the first id stale, so the answer sent with it must be
		// ignored.
		UUID stale = openPicker();
		openPicker();
		NetworkHandler.sendItemSelection(stale, 4);
		UUID putAway = openPicker();
		// Switching to slot 8 puts the editor away before answering, and that answer must be
		// refused too. Slot 0 is selected again afterwards because the other tests place spots
		// with the same admin holding the editor.
		admin.method_31548().selectedSlot = 8;
		NetworkHandler.sendItemSelection(putAway, 4);
		game.tick(2);
		admin.method_31548().selectedSlot = 0;
		// None of the four refused answers may add a spot entity within 8 blocks of the admin.
		assertEquals(spots, game.world().method_8390(class_8150.class, admin.method_5829().method_1014(8), entity -> true).size());
	}

	@Test
	void collectingAfterTheChargeGivesTheItemHidesTheSpotAndRestartsTheCharge() throws Exception {
		class_8150 spot = Spots.place(game, admin, stack("diamond", 3), 0.5, 2.5);
		class_8150 table = Spots.place(game, admin, stack("diamond", 3), 1.5, 2.5);
		// The second spot gets a loot table with weights 3 and 1, so its collect must give one of
		// those entries instead of its own diamonds.
		LootTable.writeTo(Spots.display(game, table), new LootTable(List.of(
			new LootTable.Entry(stack("emerald", 1), 3), new LootTable.Entry(stack("apple", 2), 1))));
		class_3222 steve = game.join("Steve", class_1657.GameMode.SURVIVAL, 0, 0.5, 0.5);
		game.tick(4);
		// Only 2 ticks of aim have passed, short of the default 0.6 second charge (12 ticks). The
		// use returns field_5812 but gives nothing.
		game.client.field_1765 = new class_3966(spot);
		game.tick(2);
		assertEquals(class_1269.field_5812, game.server.useEntity(steve, spot));
		assertTrue(steve.method_31548().method_5438(0).method_7960());

		// chargeStarted is a private static field of OutlineRenderer, read by reflection. Its
		// value must change once a collect succeeds, which shows the charge restarts.
		var charge = privovex.client.OutlineRenderer.class.getDeclaredField("chargeStarted");
		charge.setAccessible(true);
		long started = (long) charge.get(null);
		// 12 more ticks make 14 ticks of aim, past the 12-tick charge.
		game.tick(12);
		game.server.useEntity(steve, spot);
		game.tick(1);
		assertEquals("3 Diamond", steve.method_31548().method_5438(0).toString());
		assertEquals(class_3417.field_15197, game.world().sounds.get(game.world().sounds.size() - 1).event());
		assertTrue(Spots.display(game, spot).getItemStack().method_7960());
		assertTrue(spot.method_5752().contains("looted"));
		assertNotEquals(started, (long) charge.get(null));

		// Slot 0 now holds the diamonds and collecting needs an empty hand, so slot 8 is selected.
		// The rolled stack lands in slot 1, the first empty slot.
		steve.method_31548().selectedSlot = 8;
		game.client.field_1765 = new class_3966(table);
		game.tick(14);
		game.server.useEntity(steve, table);
		String rolled = steve.method_31548().method_5438(1).toString();
		assertTrue(rolled.equals("1 Emerald") || rolled.equals("2 Apple"), rolled);
	}

	/**
	 * Each refused use returns field_5811. With an empty hand, the first use gives the bread and
	 * the second finds the spot looted, so slot 1 stays empty.
	 */
	@Test
	void spectatorsFullHandsAndLootedSpotsCollectNothing() {
		class_8150 spot = Spots.place(game, admin, stack("bread", 1), -1.5, 2.5);
		class_3222 alex = game.join("Alex", class_1657.GameMode.SURVIVAL, 0, -1.5, 0.5);
		game.tick(4);
		game.client.field_1765 = new class_3966(spot);
		game.tick(14);
		alex.gameMode = class_1657.GameMode.SPECTATOR;
		assertEquals(class_1269.field_5811, game.server.useEntity(alex, spot));
		alex.gameMode = class_1657.GameMode.SURVIVAL;
		alex.method_31548().setStack(0, stack("stick", 1));
		assertEquals(class_1269.field_5811, game.server.useEntity(alex, spot));
		alex.method_31548().setStack(0, class_1799.field_8037);
		game.server.useEntity(alex, spot);
		game.server.useEntity(alex, spot);
		assertEquals("1 Bread", alex.method_31548().method_5438(0).toString());
		assertTrue(alex.method_31548().method_5438(1).method_7960());
	}

	@Test
	void whatAFullInventoryCannotTakeIsDroppedAtThePlayer() {
		// 70 apples with only slot 0 free: 64 fill it and the remaining 6 are dropped as an item
		// entity within 1 block of the player, with a pickup delay of 10. The sound count must not
		// grow for this collect.
		class_8150 spot = Spots.place(game, admin, stack("apple", 70), 3.5, -2.5);
		class_3222 kim = game.join("Kim", class_1657.GameMode.SURVIVAL, 0, 3.5, -0.5);
		for (int slot = 1; slot < 36; slot++) {
			kim.method_31548().setStack(slot, stack("stick", 64));
		}
		game.tick(4);
		game.client.field_1765 = new class_3966(spot);
		game.tick(14);
		int sounds = game.world().sounds.size();
		game.server.useEntity(kim, spot);
		assertEquals("64 Apple", kim.method_31548().method_5438(0).toString());
		class_1542 drop = game.world().method_8390(class_1542.class, kim.method_5829().method_1014(1), entity -> true).get(0);
		assertEquals("6 Apple", drop.getStack().toString());
		assertEquals(10, drop.getPickupDelay());
		assertEquals(sounds, game.world().sounds.size());
	}

	@Test
	void aTimedSpotRespawnsAndLoadedOrCopiedSpotsAreScheduledAgain() {
		class_8150 spot = Spots.place(game, admin, stack("gold_ingot", 1), -2.5, -2.5);
		// 0 minutes 1 second of respawn time, so the collect below schedules respawn_at_ at the
		// current world time plus 20 ticks.
		SpotAdjustment.applyRespawnTime(spot, game.world(), 0, 1);
		class_3222 sam = game.join("Sam", class_1657.GameMode.SURVIVAL, 0, -2.5, -0.5);
		game.tick(4);
		game.client.field_1765 = new class_3966(spot);
		game.tick(14);
		game.server.useEntity(sam, spot);
		long respawnAt = game.world().method_8510() + 20;
		assertTrue(spot.method_5752().contains("respawn_at_" + respawnAt));
		// After 19 ticks the spot is still looted. The 20th tick restores the item and drops both
		// the looted and the respawn_at_ tags.
		game.tick(19);
		assertTrue(spot.method_5752().contains("looted"));
		game.tick(1);
		assertEquals("1 Gold Ingot", Spots.display(game, spot).getItemStack().toString());
		assertFalse(spot.method_5752().stream().anyMatch(tag -> tag.equals("looted") || tag.startsWith("respawn_at_")));

		// Slot 0 holds the gold ingot now, so slot 8 gives the empty hand. The aim set above still
		// points at the spot, and 18 ticks give the charge for a second collect.
		sam.method_31548().selectedSlot = 8;
		game.tick(18);
		game.server.useEntity(sam, spot);
		assertTrue(spot.method_5752().contains("looted"));
		game.tick(5);
		// Five ticks into the respawn, the spot is saved and loaded back with its UUID. 15 more
		// ticks make the full 20, and the loaded entity must have respawned, so loading puts it
		// back on the schedule.
		class_8150 reloaded = (class_8150) reload(spot, true);
		game.tick(15);
		assertFalse(reloaded.method_5752().contains("looted"));

		game.tick(4);
		game.client.field_1765 = new class_3966(reloaded);
		game.tick(14);
		game.server.useEntity(sam, reloaded);
		game.tick(10);
		// Ten ticks into this respawn, both entities are copied with new UUIDs. The copied spot
		// must be scheduled 20 ticks from now, not the 10 left on the original, and the copied
		// display must show the item again after those 20 ticks.
		class_1297 copiedDisplay = reload(Spots.display(game, reloaded), false);
		class_8150 copy = (class_8150) reload(reloaded, false);
		assertTrue(copy.method_5752().contains("respawn_at_" + (game.world().method_8510() + 20)));
		game.tick(20);
		assertEquals("1 Gold Ingot", ((class_8113.class_8122) copiedDisplay).getItemStack().toString());
	}

	/** Saves the entity, removes it and loads it back, keeping its UUID or, for a copy, not. */
	static class_1297 reload(class_1297 entity, boolean sameUuid) {
		class_2487 saved = entity.method_5647(new class_2487());
		// With both UUID halves gone, the loaded entity keeps the UUID it was created with, so the
		// load acts as a copy.
		if (!sameUuid) {
			saved.method_10551("UUIDMost");
			saved.method_10551("UUIDLeast");
		}
		// The original is always removed, even for a copy, so the loaded entity takes its place.
		entity.method_31472();
		// Anything that is not a class_8150 is rebuilt as the field_42456 type, so this method
		// only suits spots and their displays.
		class_1297 loaded = entity instanceof class_8150 ? net.minecraft.class_1299.field_42623.method_5883(game.world())
			: net.minecraft.class_1299.field_42456.method_5883(game.world());
		loaded.method_5651(saved);
		game.world().method_8649(loaded);
		return loaded;
	}
}
