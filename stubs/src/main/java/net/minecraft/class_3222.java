// Stand-in for the host (Minecraft 1.20.1, intermediary names): ServerPlayerEntity.
package net.minecraft;

public class class_3222 extends class_1657 {
	private final String name;
	public int permissionLevel;

	public class_3222(class_3218 world, String name) {
		super(world);
		this.name = name;
	}

	/**
	 * A String here, where Minecraft's getName returns a Text.
	 */
	public String getName() {
		return name;
	}

	public class_3218 method_51469() {
		return (class_3218) world;
	}

	@Override
	public String toString() {
		return name;
	}
}
