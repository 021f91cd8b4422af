// Stand-in for the host (Minecraft 1.20.1, intermediary names): RenderLayer.
package net.minecraft;

public record class_1921(String name) {
	private static final class_1921 GUI = new class_1921("gui");
	private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay");

	public static class_1921 method_51784() {
		return GUI;
	}

	public static class_1921 method_51785() {
		return GUI_OVERLAY;
	}
}
