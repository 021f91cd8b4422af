// Stand-in for the host (Minecraft 1.20.1, intermediary names): NbtList, a list of elements.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<NbtElement> implements NbtElement {
	private final List<NbtElement> values = new ArrayList<>();

	@Override
	public NbtElement get(int index) {
		return values.get(index);
	}

	@Override
	public int size() {
		return values.size();
	}

	@Override
	public NbtElement set(int index, NbtElement element) {
		return values.set(index, element);
	}

	@Override
	public void add(int index, NbtElement element) {
		// Accepts any element type here; the host's list holds a single type and throws
		// UnsupportedOperationException when an element of another type is added.
		values.add(index, element);
	}

	@Override
	public NbtElement remove(int index) {
		return values.remove(index);
	}

	/** The type id of the elements, 0 for an empty list. */
	public byte getHeldType() {
		return values.isEmpty() ? 0 : values.get(0).getType();
	}

	public class_2487 method_10602(int index) {
		return index >= 0 && index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
	}

	@Override
	public byte getType() {
		return 9;
	}

	public class_2499 method_10612() {
		class_2499 copy = new class_2499();
		values.forEach(value -> copy.add(value.copy()));
		return copy;
	}

	@Override
	public NbtElement copy() {
		return method_10612();
	}
}
