// Stand-in for the host (Minecraft 1.20.1, intermediary names): NbtCompound, named elements.
// toString() is SNBT text, which StringNbtReader reads back into an equal compound.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements NbtElement {
	/**
	 * Keeps insertion order, so SNBT lists keys in the order they were put; the host's compound
	 * keeps its keys in a HashMap, which does not keep that order.
	 */
	private final Map<String, NbtElement> entries = new LinkedHashMap<>();

	public NbtElement method_10566(String key, NbtElement element) {
		return entries.put(key, element);
	}

	public void method_10569(String key, int value) {
		entries.put(key, new NbtPrimitive((byte) 3, value));
	}

	public void method_10548(String key, float value) {
		entries.put(key, class_2494.method_23244(value));
	}

	public void method_10582(String key, String value) {
		entries.put(key, new NbtPrimitive((byte) 8, value));
	}

	public void putByte(String key, byte value) {
		entries.put(key, new NbtPrimitive((byte) 1, value));
	}

	public void method_10551(String key) {
		entries.remove(key);
	}

	public NbtElement get(String key) {
		return entries.get(key);
	}

	public Set<String> getKeys() {
		return entries.keySet();
	}

	/** Type 99 matches any number. */
	public boolean method_10573(String key, int type) {
		NbtElement element = entries.get(key);
		return element != null && (element.getType() == type || type == 99 && number(element) != null);
	}

	public class_2487 method_10562(String key) {
		return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
	}

	/** The list under key when it holds elements of the type (or none); else an empty list. */
	public class_2499 method_10554(String key, int type) {
		if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == type)) {
			return list;
		}
		return new class_2499();
	}

	public int method_10550(String key) {
		Number number = number(entries.get(key));
		return number == null ? 0 : number.intValue();
	}

	public byte getByte(String key) {
		Number number = number(entries.get(key));
		return number == null ? 0 : number.byteValue();
	}

	public float getFloat(String key) {
		Number number = number(entries.get(key));
		return number == null ? 0 : number.floatValue();
	}

	public String getString(String key) {
		return entries.get(key) instanceof NbtPrimitive value && value.getType() == 8 ? (String) value.value() : "";
	}

	private static Number number(NbtElement element) {
		if (element instanceof class_2494 value) {
			return value.value();
		}
		return element instanceof NbtPrimitive value && value.value() instanceof Number number ? number : null;
	}

	@Override
	public byte getType() {
		return 10;
	}

	@Override
	public class_2487 copy() {
		class_2487 copy = new class_2487();
		entries.forEach((key, value) -> copy.entries.put(key, value.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2487 compound && compound.entries.equals(entries);
	}

	@Override
	public int hashCode() {
		return entries.hashCode();
	}

	@Override
	public String toString() {
		return Snbt.write(this);
	}
}
