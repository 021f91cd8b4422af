// Stand-in for the host (Minecraft 1.20.1, intermediary names): TooltipContext.
package net.minecraft;

public interface class_1836 {
	class_1836 BASIC = () -> false;

	boolean isAdvanced();
}
