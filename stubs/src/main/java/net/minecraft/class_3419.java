// Stand-in for the host (Minecraft 1.20.1, intermediary names): SoundCategory.
package net.minecraft;

public enum class_3419 {
	MASTER,
	field_15248
}
