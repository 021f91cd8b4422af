// Stand-in for the host (Minecraft 1.20.1): an NBT element, with its type id (1 byte, 2 short,
// 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound).
package net.minecraft;

public interface NbtElement {
	byte getType();

	NbtElement copy();
}
