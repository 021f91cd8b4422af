// Stand-in for the host (Minecraft 1.20.1): an NBT number or string of the given type id.
package net.minecraft;

public record NbtPrimitive(byte getType, Object value) implements NbtElement {
	@Override
	public NbtElement copy() {
		return this;
	}

	/**
	 * Prints the bare value, with no L suffix and no quotes, unlike Minecraft's SNBT text.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
