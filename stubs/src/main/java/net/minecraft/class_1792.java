// Stand-in for the host (Minecraft 1.20.1, intermediary names): Item.
package net.minecraft;

import java.util.List;

public class class_1792 {
	private final int maxCount;

	public class_1792(class_1793 settings) {
		this.maxCount = settings.maxCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	/** "item.<namespace>.<path>" from the id this item is registered under. */
	public String getTranslationKey() {
		class_2960 id = class_7923.field_41178.getId(this);
		// An unregistered item gives item.unregistered here; the host's item registry falls back
		// to its default id, air.
		return id == null ? "item.unregistered" : "item." + id.namespace() + "." + id.path();
	}

	public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
	}

	public static class class_1793 {
		private int maxCount = 64;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}
	}
}
