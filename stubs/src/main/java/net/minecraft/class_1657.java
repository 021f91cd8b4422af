// Stand-in for the host (Minecraft 1.20.1, intermediary names): PlayerEntity, with an inventory, a
// game mode and the messages sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1297 {
	public enum GameMode {
		SURVIVAL,
		CREATIVE,
		SPECTATOR
	}

	private final class_1661 inventory = new class_1661(this);
	/** Every message sent to the player, with whether it went to the action bar. */
	public final List<Message> messages = new ArrayList<>();
	public GameMode gameMode = GameMode.SURVIVAL;

	public record Message(class_2561 text, boolean overlay) {
		@Override
		public String toString() {
			return (overlay ? "[action bar] " : "") + text.getString();
		}
	}

	protected class_1657(class_1937 world) {
		super(world);
	}

	@Override
	public float getWidth() {
		return 0.6F;
	}

	@Override
	public float getHeight() {
		return 1.8F;
	}

	@Override
	public double getEyeHeight() {
		return 1.62;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1799 method_6047() {
		return inventory.method_5438(inventory.selectedSlot);
	}

	public boolean method_7337() {
		return gameMode == GameMode.CREATIVE;
	}

	public boolean method_7325() {
		return gameMode == GameMode.SPECTATOR;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		messages.add(new Message(message, overlay));
	}

	/** Drops the stack at the player's eyes as an item entity, or returns null for no stack. */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		// retainOwnership is ignored here, and the drop gets no velocity; the host records the
		// player as thrower when retainOwnership is true and throws the item forward.
		if (stack.method_7960()) {
			return null;
		}
		class_1542 drop = new class_1542(world, method_23317(), method_33571().field_1351 - 0.3, method_23321(),
			stack.method_7972());
		stack.setCount(0);
		world.method_8649(drop);
		return drop;
	}
}
