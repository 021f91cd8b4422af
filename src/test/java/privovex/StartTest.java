/*
 * Checks what game start leaves behind: the editor item and its creative groups, a config file
 * with default values, and the two networking receivers. Then checks the editor command's rules on
 * operator level and inventory room. Both tests share one game, and the command test joins its own
 * players.
 */
package privovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import standin.Game;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2: the start, and the editor command. */
class StartTest {
	@TempDir
	static Path gameDir;
	static Game game;

	@BeforeAll
	static void start() throws Exception {
		game = Game.start(gameDir);
	}

	@Test
	void startRegistersTheEditorItsGroupsTheConfigAndTheChannels() throws Exception {
		class_1792 editor = class_7923.field_41178.get(new class_2960("lootspots", "editor"));
		// The editor does not stack, and its tooltip has four lines, starting with its name.
		assertEquals(1, editor.getMaxCount());
		class_332 tooltip = new class_332(480, 270);
		tooltip.method_51446(game.client.field_1772, new class_1799(editor), 0, 0);
		assertEquals(4, tooltip.texts().size());
		assertEquals("Loot Spot Editor", tooltip.texts().get(0));

		class_1761 group = class_7923.field_44687.get(new class_2960("lootspots", "main"));
		assertEquals("Loot Spots", group.getDisplayName().getString());
		assertTrue(group.getIcon().method_31574(editor));
		assertTrue(group.getDisplayStacks().stream().anyMatch(stack -> stack.method_31574(editor)));
		assertTrue(class_7923.field_44687.get(new class_2960("tools_and_utilities")).getDisplayStacks().stream()
			.anyMatch(stack -> stack.method_31574(editor)));

		// Start writes the config file into the fresh game folder. It holds 7 keys, with 0.6 as
		// the charge.
		Properties config = new Properties();
		config.load(Files.newInputStream(gameDir.resolve("config/lootspots.properties")));
		assertEquals("0.6", config.getProperty("pickupChargeSeconds"));
		assertEquals(7, config.size());

		// Both ends must have receivers: the server for select and the client for picker.
		assertTrue(ServerPlayNetworking.hasReceiver(new class_2960("lootspots", "v12/select")));
		assertTrue(ClientPlayNetworking.hasReceiver(new class_2960("lootspots", "v12/picker")));
	}

	@Test
	void editorCommandGivesTheEditorOnlyToOperatorsWithRoom() {
		// Level 2 is enough: the command returns 1, the editor lands in slot 0 and the first
		// message confirms it.
		class_3222 admin = game.join("Op", class_1657.GameMode.CREATIVE, 2, 0.5, 0.5);
		assertEquals(1, game.server.runCommand(admin, "lootspots editor"));
		assertTrue(admin.method_31548().method_5438(0).method_31574(Platform.editor()));
		assertEquals("You got the Loot Spot Editor", admin.messages.get(0).text().getString());

		// With all 36 slots full of sticks, the command returns 0, sends a second message and
		// gives nothing.
		for (int slot = 0; slot < 36; slot++) {
			admin.method_31548().setStack(slot, new class_1799(class_7923.item("stick"), 64));
		}
		assertEquals(0, game.server.runCommand(admin, "lootspots editor"));
		assertEquals("Your inventory is full", admin.messages.get(1).text().getString());
		assertFalse(admin.method_31548().toString().contains("Editor"));

		// A level 1 player gets 0 and no editor, so slot 0 stays empty.
		class_3222 player = game.join("Player", class_1657.GameMode.CREATIVE, 1, 0.5, 0.5);
		assertEquals(0, game.server.runCommand(player, "lootspots editor"));
		assertTrue(player.method_31548().method_5438(0).method_7960());
	}
}
