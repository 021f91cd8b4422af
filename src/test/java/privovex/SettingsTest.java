/*
 * Checks that config/lootspots.properties, written before the game starts, sets the outline colour
 * and pulse, the hover hitbox padding, the pickup charge and whether outlines draw. Also checks
 * how Config parses and clamps each value. Config.load rereads the file, so the later tests
 * rewrite it and reload. Order(1) makes the test that needs the start-up file run before either
 * rewrite. A key missing from a reloaded file goes back to its default, so each load stands on its
 * own.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.Game;

import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_289;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_8150;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: config/lootspots.properties, read at start, and its parsing rules. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {
	@TempDir
	static Path gameDir;
	static Game game;
	static class_3222 admin;

	@BeforeAll
	static void start() throws Exception {
		// Written before Game.start so the start-up read sees it. A charge of 0 lets the first
		// test collect after a single tick of aim.
		write("outlineColor=#4080FF\npulseSpeed=10\nminPulseBrightness=0.2\nmaxPulseBrightness=1.8\n"
			+ "hitboxPadding=0.45\npickupChargeSeconds=0\n");
		game = Game.start(gameDir);
		admin = Spots.admin(game, "Admin");
	}

	static void write(String properties) throws Exception {
		Files.createDirectories(gameDir.resolve("config"));
		Files.writeString(gameDir.resolve("config/lootspots.properties"), properties);
	}

	/** Places a spot 2 blocks from the admin, then aims at it with an empty hand for a tick. */
	static class_8150 aimedSpot(double x) {
		// Slot 0 holds the editor for placing; slot 8 then empties the hand for the aim and any
		// collect.
		admin.method_31548().selectedSlot = 0;
		class_8150 spot = Spots.place(game, admin, new class_1799(class_7923.item("diamond")), x, 0.5);
		// Closes the adjust editor that placing opens.
		game.screen().method_25419();
		admin.method_31548().selectedSlot = 8;
		game.tick(4);
		game.client.field_1765 = new class_3966(spot);
		game.tick(1);
		return spot;
	}

	static List<class_289.Draw> frame() {
		class_289.method_1348().draws.clear();
		game.render(0, 0);
		return List.copyOf(class_289.method_1348().draws);
	}

	/** A colour channel at that time with pulse speed 10 and brightness 0.2 to 1.8. */
	static int pulsed(int base, long millis) {
		// Brightness moves from min to max as the sine goes from -1 to 1. With base 0xFF it runs
		// from 51 (255 × 0.2) to 459 (255 × 1.8), and the result is capped at 255.
		return Math.min(255, (int) (base * (0.2 + 1.6 * (Math.sin(millis / 1000.0 * 10) + 1) / 2)));
	}

	@Test
	@Order(1)
	void theFileReadAtStartSetsRingColourHitboxAndCharge() {
		class_8150 spot = aimedSpot(2.5);
		class_238 box = spot.method_5829();
		// The hitbox width must be 0.4 plus the 0.45 padding from the file, 0.85.
		assertEquals(0.4 + 0.45, box.field_1320 - box.field_1323, 1e-6);

		// The frame is drawn between before and after, so each channel must fall between the
		// pulsed values at those two times, with 1 of rounding slack.
		long before = System.currentTimeMillis();
		List<class_289.Draw> draws = frame();
		long after = System.currentTimeMillis();
		int argb = draws.get(0).vertices().get(0).argb();
		int[] bases = {0x40, 0x80, 0xFF};
		for (int channel = 0; channel < 3; channel++) {
			// Channel 0 shifts by 16, channel 1 by 8 and channel 2 by 0, matching the bases 0x40,
			// 0x80 and 0xFF of #4080FF.
			int drawn = argb >> (16 - 8 * channel) & 0xFF, from = pulsed(bases[channel], before), to = pulsed(bases[channel], after);
			assertTrue(drawn >= Math.min(from, to) - 1 && drawn <= Math.max(from, to) + 1, "channel " + channel + ": " + drawn);
		}
		assertEquals(1 + 361, draws.get(1).vertices().size());

		// With a charge of 0, the one aimed tick is enough to collect.
		game.server.useEntity(admin, spot);
		assertTrue(spot.method_5752().contains("looted"));
	}

	@Test
	void outlinesOffDrawNothingAndALongerChargeHoldsTheCollectBack() throws Exception {
		write("outlineEnabled=false\npickupChargeSeconds=2\n");
		Config.load();
		class_8150 spot = aimedSpot(-1.5);
		// After 21 ticks of aim, the 2 second charge (40 ticks) has not run, so the use collects
		// nothing. 25 more ticks make 46, and the next use collects.
		game.tick(20);
		assertTrue(frame().isEmpty());
		game.server.useEntity(admin, spot);
		assertFalse(spot.method_5752().contains("looted"));
		game.tick(25);
		game.server.useEntity(admin, spot);
		assertTrue(spot.method_5752().contains("looted"));
	}

	@Test
	void numbersAreClampedAndBadOrMissingValuesFallBack() throws Exception {
		// pulseSpeed 50 clamps to 10 and -1 clamps to 0. NaN, Infinity and abc fall back to 1.15,
		// 0.05 and 0.6. TRUE counts as true.
		write("pulseSpeed=50\nminPulseBrightness=-1\nmaxPulseBrightness=NaN\nhitboxPadding=Infinity\n"
			+ "pickupChargeSeconds=abc\noutlineEnabled=TRUE\n");
		Config.load();
		assertEquals(10.0, Config.PULSE_SPEED.get());
		assertEquals(0.0, Config.MIN_PULSE_BRIGHTNESS.get());
		assertEquals(1.15, Config.MAX_PULSE_BRIGHTNESS.get());
		assertEquals(0.05, Config.HOVER_HITBOX_PADDING.get());
		assertEquals(0.6, Config.PICKUP_CHARGE_SECONDS.get());
		assertTrue(Config.OUTLINE_ENABLED.get());
		// Only the word true, in any case, turns outlines on, so yes reads as false. pulseSpeed is
		// absent here and returns to 2.0 rather than keeping 10.
		write("outlineEnabled=yes\n");
		Config.load();
		assertFalse(Config.OUTLINE_ENABLED.get());
		assertEquals(2.0, Config.PULSE_SPEED.get());
	}

	@Test
	void coloursTakeAHashOr0xAndSixOrEightHexDigitsElseGrey() {
		// Six digits get an opaque FF alpha and eight keep their own. Surrounding spaces and a
		// lower-case 0x are accepted. Three digits or non-hex digits give grey 0xFFAAAAAA.
		assertEquals(0xFFFF8800, Config.parseColor("#FF8800"));
		assertEquals(0x80FF8800, Config.parseColor(" 0x80ff8800 "));
		assertEquals(0xFFFFFFFF, Config.parseColor("FFFFFFFF"));
		assertEquals(0xFFAAAAAA, Config.parseColor("#FFF"));
		assertEquals(0xFFAAAAAA, Config.parseColor("#GG8800"));
	}
}
