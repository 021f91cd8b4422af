// Stand-in for the host (Minecraft 1.20.1, intermediary names): ItemStack, an item with a count
// and an optional NBT tag.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);

	private final class_1792 item;
	private int count;
	private class_2487 nbt;

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_7960() {
		return this == field_8037 || item == null || count <= 0;
	}

	public class_1799 method_7972() {
		if (method_7960()) {
			return field_8037;
		}
		class_1799 copy = new class_1799(item, count);
		copy.nbt = nbt == null ? null : nbt.copy();
		return copy;
	}

	public boolean method_31574(class_1792 item) {
		return !method_7960() && this.item == item;
	}

	public class_2561 method_7964() {
		// Any custom name in the tag is ignored here; the host takes the name from the display
		// Name entry when one is set.
		return class_2561.method_43471(method_7960() ? "block.minecraft.air" : item.getTranslationKey());
	}

	public class_1792 getItem() {
		return item;
	}

	public int getCount() {
		return method_7960() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != field_8037) {
			this.count = count;
		}
	}

	public int getMaxCount() {
		return method_7960() ? 64 : item.getMaxCount();
	}

	/** Same item and same tag, so the two can share a slot. */
	public static boolean canCombine(class_1799 a, class_1799 b) {
		return a.item == b.item && Objects.equals(a.nbt, b.nbt);
	}

	public class_2487 method_7953(class_2487 out) {
		class_2960 id = method_7960() ? new class_2960("air") : class_7923.field_41178.getId(item);
		out.method_10582("id", String.valueOf(id));
		out.putByte("Count", (byte) getCount());
		if (nbt != null) {
			out.method_10566("tag", nbt.copy());
		}
		return out;
	}

	public static class_1799 method_7915(class_2487 tag) {
		if (!tag.method_10573("id", 8)) {
			return field_8037;
		}
		class_1792 item = class_7923.field_41178.get(new class_2960(tag.getString("id")));
		if (item == null) {
			return field_8037;
		}
		class_1799 stack = new class_1799(item, tag.getByte("Count"));
		if (tag.method_10573("tag", 10)) {
			stack.nbt = tag.method_10562("tag").copy();
		}
		return stack.method_7960() ? field_8037 : stack;
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : getCount() + " " + method_7964().getString();
	}
}
