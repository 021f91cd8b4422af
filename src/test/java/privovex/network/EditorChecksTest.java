/*
 * Calls the server-side handlers of the editor packets directly, with the admin as sender, and
 * checks which requests change a spot. state() turns a spot and its display entity into text, from
 * their saved NBT plus their sorted tags, so comparing before and after catches any change a
 * refused request makes. Each test places its own spot at a different position on the one shared
 * game. The admin's selected slot and game mode are shared fields that the first test changes and
 * leaves at slot 0 in creative mode.
 */
package privovex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import privovex.LootTable;
import privovex.SpotAdjustment;
import privovex.Spots;
import standin.Game;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's checks under the editor's packets: the editor in hand, a known spot, and the ranges. */
class EditorChecksTest {
	@TempDir
	static Path gameDir;
	static Game game;
	static class_3222 admin;

	@BeforeAll
	static void start() throws Exception {
		game = Game.start(gameDir);
		admin = Spots.admin(game, "Admin");
	}

	static class_8150 place(double x, double z) {
		return Spots.place(game, admin, new class_1799(class_7923.item("diamond")), x, z);
	}

	/** Both entities' saved fields, with their tags sorted. */
	static String state(class_8150 spot) {
		String state = "";
		// Both the spot and the display entity it is paired with go into the text, so a change to
		// either one shows.
		for (class_1297 entity : List.of(spot, Spots.display(game, spot))) {
			class_2487 nbt = entity.method_5647(new class_2487());
			// Tags are dropped from the NBT and added back as a TreeSet, so the text does not
			// depend on the order the tags are stored in.
			nbt.method_10551("Tags");
			state += nbt + " " + new TreeSet<>(entity.method_5752()) + " ";
		}
		return state;
	}

	static void adjust(class_8150 spot, int mode, double x, double y, double z) {
		// Every adjustment is sent as if it came from the admin, so the admin's slot and game mode
		// decide whether it is allowed.
		AdjustTransformPacket.handle(new AdjustTransformPacket(spot.method_5667(), mode, x, y, z), admin);
	}

	/** Each editor packet: scale, timer, table and delete. */
	static void sendAll(UUID id) {
		AdjustTransformPacket.handle(new AdjustTransformPacket(id, AdjustTransformPacket.MODE_SCALE, 2, 2, 2), admin);
		SetRespawnTimePacket.handle(new SetRespawnTimePacket(id, 1, 0), admin);
		LootTableUpdatePacket.handle(new LootTableUpdatePacket(id, new LootTable(
			List.of(new LootTable.Entry(new class_1799(class_7923.item("stick")), 1)))), admin);
		// DELETE goes last so that the three earlier packets act on a spot that still exists.
		LootSpotActionPacket.handle(new LootSpotActionPacket(id, LootSpotActionPacket.DELETE), admin);
	}

	@Test
	void editorPacketsNeedACreativeHolderOfTheEditorAndAKnownSpot() {
		class_8150 spot = place(2.5, 0.5);
		String before = state(spot);
		// Each sendAll below breaks exactly one condition while the others hold. In turn, these
		// are: slot 8 selected, then survival mode, then an unknown random id, then a spot missing
		// its put_interaction tag. None of the packets may change the state.
		admin.method_31548().selectedSlot = 8;
		sendAll(spot.method_5667());
		admin.method_31548().selectedSlot = 0;
		admin.gameMode = class_1657.GameMode.SURVIVAL;
		sendAll(spot.method_5667());
		admin.gameMode = class_1657.GameMode.CREATIVE;
		sendAll(UUID.randomUUID());
		spot.method_5738("put_interaction");
		sendAll(spot.method_5667());
		spot.method_5780("put_interaction");
		assertEquals(before, state(spot));

		// With slot 0, creative mode and the tag restored, the same four packets are accepted, and
		// the closing DELETE is checked through method_31481.
		sendAll(spot.method_5667());
		assertTrue(spot.method_31481());
	}

	@Test
	void transformRangesAreInclusiveAndOneBadValueRefusesTheWholeRequest() {
		class_8150 spot = place(-2.5, 0.5);
		class_8113.class_8122 display = Spots.display(game, spot);
		String before = state(spot);
		// Every call here has one bad value and all the others in range. The bad values are: x
		// half a block past 29_999_984, y past 20_000_000, z past -29_999_984, a NaN, a scale of
		// 0.0009 below the 0.001 minimum, 64.001 above 64, an infinite angle and the unknown mode
		// 3. Each whole request must be refused.
		adjust(spot, AdjustTransformPacket.MODE_MOVE, 29_999_984.5, 64, 0.5);
		adjust(spot, AdjustTransformPacket.MODE_MOVE, 0.5, 20_000_000.5, 0.5);
		adjust(spot, AdjustTransformPacket.MODE_MOVE, 0.5, 64, -29_999_984.5);
		adjust(spot, AdjustTransformPacket.MODE_MOVE, Double.NaN, 64, 0.5);
		adjust(spot, AdjustTransformPacket.MODE_SCALE, 2, 0.0009, 2);
		adjust(spot, AdjustTransformPacket.MODE_SCALE, 64.001, 2, 2);
		adjust(spot, AdjustTransformPacket.MODE_ROTATE, 10, Double.POSITIVE_INFINITY, 0);
		adjust(spot, 3, 1, 1, 1);
		assertEquals(before, state(spot));

		// The exact bounds 0.001 and 64 are accepted, which shows both ends are inclusive. Each
		// axis is written into one scale: tag.
		adjust(spot, AdjustTransformPacket.MODE_SCALE, 0.001, 1, 64);
		assertEquals("scale:0.001,1.0,64.0", display.method_5752().stream().filter(tag -> tag.startsWith("scale:"))
			.findFirst().orElseThrow());
		// Angles are expected to come back reduced by whole turns with their sign kept: 370 gives
		// 10, -370 gives -10 and 720 gives 0.
		adjust(spot, AdjustTransformPacket.MODE_ROTATE, 370, -370, 720);
		assertTrue(display.method_5752().containsAll(List.of("rotPitch:10.0", "rotYaw:-10.0", "rotRoll:0.0")));
		// The extreme coordinates themselves are accepted, and the display entity is expected at
		// exactly those coordinates.
		adjust(spot, AdjustTransformPacket.MODE_MOVE, -29_999_984, -20_000_000, 29_999_984);
		assertEquals(new class_243(-29_999_984, -20_000_000, 29_999_984), display.method_19538());
	}

	@Test
	void respawnTimesMustFitTheirRangesAndZeroTurnsRespawningOff() {
		class_8150 spot = place(0.5, 2.5);
		spot.method_5780("looted");
		String before = state(spot);
		// Each pair is refused: a negative first or second value, 1_789_570 whose total passes the
		// int range, a second value of 60, and 1_789_569 with 43. That last total is 1_789_569 ×
		// 1200 + 43 × 20 = 2_147_483_660, which is over Integer.MAX_VALUE.
		for (int[] time : new int[][] {{-1, 0}, {1_789_570, 0}, {0, -1}, {0, 60}, {1_789_569, 43}}) {
			assertFalse(SpotAdjustment.applyRespawnTime(spot, game.world(), time[0], time[1]));
		}
		assertEquals(before, state(spot));

		// 1_789_569 × 1200 + 42 × 20 = 2_147_483_640 is the largest total that fits in an int,
		// counting 20 per second and 1200 per minute.
		assertTrue(SpotAdjustment.applyRespawnTime(spot, game.world(), 1_789_569, 42));
		// No tick runs between the apply and this line, so the world time that respawn_at was
		// computed from is still the same.
		long at = game.world().method_8510() + 2_147_483_640L;
		assertTrue(spot.method_5752().containsAll(List.of("respawn_time_2147483640", "respawn_at_" + at)));
		// A time of 0 and 0 is accepted and removes every respawn_ tag, rather than being refused.
		assertTrue(SpotAdjustment.applyRespawnTime(spot, game.world(), 0, 0));
		assertTrue(spot.method_5752().stream().noneMatch(tag -> tag.startsWith("respawn_")));
	}
}
