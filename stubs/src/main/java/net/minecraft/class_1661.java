// Stand-in for the host (Minecraft 1.20.1, intermediary names): PlayerInventory. Slots 0 to 35 are
// the main inventory (0 to 8 the hotbar), 36 to 39 armour and 40 the offhand.
package net.minecraft;

public class class_1661 {
	public static final int MAIN_SIZE = 36;

	private final class_1657 player;
	private final class_1799[] slots = new class_1799[41];
	public int selectedSlot;

	public class_1661(class_1657 player) {
		this.player = player;
		java.util.Arrays.fill(slots, class_1799.field_8037);
	}

	public int method_5439() {
		return slots.length;
	}

	public class_1799 method_5438(int slot) {
		return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
	}

	public void setStack(int slot, class_1799 stack) {
		slots[slot] = stack;
	}

	public int method_7376() {
		for (int slot = 0; slot < MAIN_SIZE; slot++) {
			if (slots[slot].method_7960()) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Merges into main-inventory stacks of the same item and tag up to their max count, then fills
	 * empty main slots. The stack's count drops by what was taken.
	 */
	public boolean method_7394(class_1799 stack) {
		// Only main slots are used, in index order; the host first tries the selected slot and the
		// offhand when merging into stacks already held.
		if (stack.method_7960()) {
			return false;
		}
		int before = stack.getCount();
		for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
			class_1799 held = slots[slot];
			if (!held.method_7960() && class_1799.canCombine(held, stack)) {
				int moved = Math.min(stack.getCount(), held.getMaxCount() - held.getCount());
				if (moved > 0) {
					held.setCount(held.getCount() + moved);
					stack.setCount(stack.getCount() - moved);
				}
			}
		}
		for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
			if (slots[slot].method_7960()) {
				class_1799 placed = stack.method_7972();
				placed.setCount(Math.min(stack.getCount(), stack.getMaxCount()));
				slots[slot] = placed;
				stack.setCount(stack.getCount() - placed.getCount());
			}
		}
		return stack.getCount() < before;
	}

	public void method_7398(class_1799 stack) {
		method_7394(stack);
		if (!stack.method_7960()) {
			player.method_7328(stack, false);
		}
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		for (int slot = 0; slot < slots.length; slot++) {
			if (!slots[slot].method_7960()) {
				out.append(out.length() == 0 ? "" : ", ").append("slot ").append(slot).append(": ").append(slots[slot]);
			}
		}
		return out.length() == 0 ? "empty" : out.toString();
	}
}
