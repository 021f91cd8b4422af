// Stand-in host driver: starts the mods through the stand-in Fabric Loader, then a server with one
// world and the client in this one process, and does what the game's loop and its player's mouse
// and keyboard would do. Not part of the mod.
package standin;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

public final class Game {
	public final MinecraftServer server;
	public final class_310 client = class_310.method_1551();

	private Game(MinecraftServer server) {
		this.server = server;
	}

	/** Starts the mods in the game directory, then a server whose world has a floor at y 63. */
	public static Game start(Path gameDir) throws Exception {
		FabricLoader.getInstance().launch(gameDir);
		Game game = new Game(new MinecraftServer(1));
		for (int x = -8; x <= 8; x++) {
			for (int z = -8; z <= 8; z++) {
				game.world().setBlock(new class_2338(x, 63, z), true);
			}
		}
		return game;
	}

	public class_3218 world() {
		return server.getOverworld();
	}

	/** A player standing at (x, 64, z), with the client joined as that player. */
	public class_3222 join(String name, class_1657.GameMode mode, int permissionLevel, double x, double z) {
		class_3222 player = server.addPlayer(name, mode, permissionLevel, x, 64, z);
		client.connect(server, player);
		return player;
	}

	/** Server tick, then client tick, as many times as asked. */
	public void tick(int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			// Server and client tick in turn on one thread, where the game runs the integrated
			// server on its own thread.
			server.tick();
			client.tick();
		}
	}

	public class_437 screen() {
		return client.field_1755;
	}

	/** One frame, with the mouse at the given position. */
	public class_332 render(int mouseX, int mouseY) {
		return client.render(mouseX, mouseY);
	}

	/** Left-clicks the middle of the open screen's first widget whose message is the label. */
	public boolean click(String label) {
		for (class_339 widget : screen().children()) {
			if (widget.getMessage().getString().equals(label)) {
				return click(widget.method_46426() + widget.field_22758 / 2, widget.method_46427() + widget.field_22759 / 2);
			}
		}
		throw new IllegalArgumentException("No widget '" + label + "' on " + screen());
	}

	/** Left-clicks the first item drawn on the open screen with that name. */
	public boolean clickItem(String name) {
		class_332.Drawn item = render(0, 0).drawn.stream()
			.filter(drawn -> drawn.kind().equals("item") && drawn.text().equals(name)).findFirst().orElseThrow();
		return click(item.x() + 1, item.y() + 1);
	}

	/** A left click (press and release) at a position on the open screen. */
	public boolean click(double x, double y) {
		class_437 screen = screen();
		boolean taken = screen.method_25402(x, y, 0);
		screen.method_25406(x, y, 0);
		return taken;
	}

	/** Types the characters into the open screen; '\n' presses Enter, '\b' Backspace. */
	public void type(String text) {
		for (char character : text.toCharArray()) {
			if (character == '\n') {
				// Sends GLFW's Enter (257) and Backspace (259) with scancode and modifiers 0,
				// where the game passes the real ones.
				screen().method_25404(257, 0, 0);
			} else if (character == '\b') {
				screen().method_25404(259, 0, 0);
			} else {
				screen().charTyped(character, 0);
			}
		}
	}
}
