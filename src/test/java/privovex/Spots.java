/*
 * Test helper that takes the same steps an admin does. The editor command gives the item, using
 * the editor on the floor opens the picker, and clicking a stack's name places the spot, which at
 * then finds by position and tag.
 */
package privovex;

import standin.Game;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

/** Test helper: gives the editor and places spots the way an admin does. */
public final class Spots {
	private Spots() {
	}

	/** A creative operator holding the editor from the command, in hotbar slot 0. */
	public static class_3222 admin(Game game, String name) {
		class_3222 admin = game.join(name, class_1657.GameMode.CREATIVE, 4, 0.5, 0.5);
		game.server.runCommand(admin, "lootspots editor");
		return admin;
	}

	/** The admin uses the editor on the floor at (x, 64, z) and picks the stack in the picker. */
	public static class_8150 place(Game game, class_3222 admin, class_1799 stack, double x, double z) {
		// Keeps the existing connection when the client already plays as this admin.
		if (game.client.field_1724 != admin) {
			game.client.connect(game.server, admin);
		}
		// The admin must still be holding the editor. The stack goes to slot 4 for the picker. The
		// hit is on top of the block containing (x, 63, z), so x = -1.5 uses block -2.
		admin.method_31548().setStack(4, stack);
		game.server.useBlock(admin, new class_3965(new class_243(x, 64, z),
			class_2338.containing(x, 63, z), false));
		game.tick(1);
		game.clickItem(stack.method_7964().getString());
		game.tick(2);
		return at(game, x, z);
	}

	/** The spot's interaction standing at (x, z) on the floor. */
	public static class_8150 at(Game game, double x, double z) {
		// Searches a box 0.2 wide around the point, from y 64 to 65. get(0) throws when no
		// put_interaction entity stands there.
		return game.world().method_8390(class_8150.class, new class_238(x - 0.1, 64, z - 0.1, x + 0.1, 65, z + 0.1),
			entity -> entity.method_5752().contains("put_interaction")).get(0);
	}

	public static class_8113.class_8122 display(Game game, class_8150 interaction) {
		return LinkUtil.findLinkedDisplay(game.world(), interaction);
	}
}
