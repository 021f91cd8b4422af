// Stand-in for the host (Minecraft 1.20.1, intermediary names): Registries, with a handful of
// vanilla items and the vanilla tools and utilities tab.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_1792> field_41178 = new class_2378<>();
	public static final class_2378<class_1761> field_44687 = new class_2378<>();

	static {
		// Only these few items are registered, unlike the game's item registry, which holds every
		// vanilla item.
		for (String name : new String[] {"diamond", "emerald", "apple", "bread", "stick", "gold_ingot"}) {
			class_2378.method_10230(field_41178, new class_2960(name), new class_1792(new class_1792.class_1793()));
		}
		class_1792 shears = class_2378.method_10230(field_41178, new class_2960("shears"),
			new class_1792(new class_1792.class_1793().method_7889(1)));
		class_2378.method_10230(field_44687, new class_2960("tools_and_utilities"), new class_1761.class_7913()
			.method_47321(class_2561.method_43471("itemGroup.tools"))
			.method_47320(() -> new class_1799(shears))
			.method_47317((context, entries) -> entries.method_45421(shears))
			.method_47324());
	}

	private class_7923() {
	}

	/** A vanilla item by its path, such as "diamond". */
	public static class_1792 item(String path) {
		return field_41178.get(new class_2960(path));
	}
}
