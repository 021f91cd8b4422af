// Stand-in host example: does the host's part of one session and prints what the mod shows. An
// operator in creative gets the editor by command, places a loot spot with it, sees the picker and
// the editor, then collects the spot with an empty hand. Not part of the mod.
package standin;

import java.nio.file.Path;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_8150;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) throws Exception {
		Game game = Game.start(Path.of("run"));
		class_3222 admin = game.join("Admin", class_1657.GameMode.CREATIVE, 4, 0.5, 0.5);
		admin.method_31548().setStack(4, new class_1799(class_7923.item("diamond"), 3));

		game.server.runCommand(admin, "lootspots editor");
		game.server.useBlock(admin, new class_3965(new class_243(2.5, 64, 0.5), new class_2338(2, 63, 0), false));
		game.tick(1);
		System.out.println("Picker (" + game.screen().getClass().getSimpleName() + ") draws:");
		class_332 picker = game.render(0, 0);
		picker.texts().forEach(text -> System.out.println("  " + text));

		game.clickItem("Diamond");
		game.tick(2);
		System.out.println("Editor (" + game.screen().getClass().getSimpleName() + ") draws:");
		game.render(0, 0).texts().forEach(text -> System.out.println("  " + text));
		System.out.println("Messages to " + admin + ":");
		admin.messages.forEach(message -> System.out.println("  " + message));

		game.screen().method_25419();
		admin.method_31548().selectedSlot = 8;
		class_8150 spot = game.world().method_8390(class_8150.class, admin.method_5829().method_1014(8),
			entity -> entity.method_5752().contains("put_interaction")).get(0);
		game.tick(4);
		// Sets the crosshair target by hand; the game derives it from where the player looks each
		// frame.
		game.client.field_1765 = new class_3966(spot);
		game.tick(20);
		game.server.useEntity(admin, spot);
		System.out.println("Inventory of " + admin + " after collecting: " + admin.method_31548());
	}
}
