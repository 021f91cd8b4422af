// Stand-in for the host (Minecraft 1.20.1, intermediary names): ItemEntity, a dropped stack.
package net.minecraft;

public class class_1542 extends class_1297 {
	private final class_1799 stack;
	/**
	 * Every drop starts at 40 here; the host sets 40 in the player's drop, not in this
	 * constructor.
	 */
	private int pickupDelay = 40;

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		super(world);
		this.stack = stack;
		method_5814(x, y, z);
	}

	public class_1799 getStack() {
		return stack;
	}

	public int getPickupDelay() {
		return pickupDelay;
	}

	public void method_6975() {
		pickupDelay = 10;
	}

	@Override
	public float getWidth() {
		return 0.25F;
	}

	@Override
	public float getHeight() {
		return 0.25F;
	}
}
