// Stand-in for the host (Minecraft 1.20.1, intermediary names): BlockPos, a block's integer position.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static class_2338 containing(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}
}
