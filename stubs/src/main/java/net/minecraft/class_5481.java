// Stand-in for the host (Minecraft 1.20.1, intermediary names): OrderedText, one wrapped line.
package net.minecraft;

public interface class_5481 {
	String asString();
}
