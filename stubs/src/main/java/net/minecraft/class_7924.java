// Stand-in for the host (Minecraft 1.20.1, intermediary names): RegistryKeys.
package net.minecraft;

public final class class_7924 {
	public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(new class_2960("item_group"));

	private class_7924() {
	}
}
