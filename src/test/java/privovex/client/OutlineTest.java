/*
 * Checks how placed spots are outlined by rendering frames and reading back the modes of the
 * tessellator draws. A game, an admin and two spots are set up once and shared by both tests: near
 * sits at x 2.5 and far at x -3.5, both on z 0.5. Each test moves the admin with stand, ticks the
 * game, then compares frame() with the expected list of RING and FILL draws. Spots are never
 * re-placed, so anything a test does to them stays for later tests.
 */
package privovex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import privovex.Spots;
import standin.Game;

import net.minecraft.class_1799;
import net.minecraft.class_289;
import net.minecraft.class_293;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_8150;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: nearby spots and their outline rings. */
class OutlineTest {
	/**
	 * The two draw modes that frame() is expected to report: one RING per outlined spot, plus a
	 * FILL once a spot is aimed at.
	 */
	static final class_293.class_5596 RING = class_293.class_5596.field_27380, FILL = class_293.class_5596.field_27381;
	@TempDir
	static Path gameDir;
	static Game game;
	static class_3222 admin;
	static class_8150 near, far;

	@BeforeAll
	static void start() throws Exception {
		game = Game.start(gameDir);
		admin = Spots.admin(game, "Admin");
		near = Spots.place(game, admin, new class_1799(class_7923.item("diamond")), 2.5, 0.5);
		far = Spots.place(game, admin, new class_1799(class_7923.item("emerald")), -3.5, 0.5);
		game.screen().method_25419();
	}

	/** The admin at (x, 64, 0.5) with that hotbar slot in hand, aiming at nothing. */
	static void stand(double x, int slot) {
		admin.method_5814(x, 64, 0.5);
		admin.method_31548().selectedSlot = slot;
		game.client.field_1765 = null;
	}

	/** The modes of what one frame draws through the tessellator. */
	static List<class_293.class_5596> frame() {
		// The draw list is cleared first so that draws from earlier frames or ticks don't reach
		// the returned list.
		class_289.method_1348().draws.clear();
		game.render(0, 0);
		return class_289.method_1348().draws.stream().map(class_289.Draw::mode).toList();
	}

	@Test
	void listedSpotsWithin4BlocksGetARingAndTheAimedOneAFill() throws Exception {
		// At x 0.5, near is 2 blocks away and far is 4, and exactly one RING is expected.
		stand(0.5, 8);
		game.tick(4);
		assertEquals(List.of(RING), frame());
		game.client.field_1765 = new class_3966(near);
		game.tick(1);
		Thread.sleep(20);
		assertEquals(List.of(RING, FILL), frame());
	}

	@Test
	void onlySpotsWithin16BlocksAreListedEmptyOnesOnlyForTheEditorAndOnlyInTheirWorld() {
		// At x -22.5, near is 25 blocks away and far is 19, so after these ticks neither is
		// expected to be listed. Moving to -5.5 without a tick leaves that list in place, so
		// nothing is drawn even though far is now 2 blocks away.
		stand(-22.5, 8);
		game.tick(4);
		stand(-5.5, 8);
		assertEquals(List.of(), frame());
		// At x 6.5, far is 10 blocks away and gets listed. Back at -5.5, far at 2 blocks gets the
		// one RING, while near at 8 blocks gets none.
		stand(6.5, 8);
		game.tick(4);
		stand(-5.5, 8);
		assertEquals(List.of(RING), frame());

		game.client.field_1765 = new class_3966(far);
		game.tick(20);
		game.server.useEntity(admin, far);
		game.tick(4);
		assertEquals(List.of(), frame());
		// Same spot with slot 0 selected. stand also clears the aimed entity, so only a RING can
		// come back.
		stand(-5.5, 0);
		game.tick(4);
		assertEquals(List.of(RING), frame());

		// Reconnecting the client and running one client tick is expected to leave nothing to
		// draw.
		game.client.connect(game.server, admin);
		game.client.tick();
		assertEquals(List.of(), frame());
	}
}
