// Stand-in for the host (Minecraft 1.20.1, intermediary names): NbtFloat.
package net.minecraft;

public record class_2494(float value) implements NbtElement {
	public static class_2494 method_23244(float value) {
		return new class_2494(value);
	}

	@Override
	public byte getType() {
		return 5;
	}

	@Override
	public NbtElement copy() {
		return this;
	}
}
