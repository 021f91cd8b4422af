// Stand-in for the host (Minecraft 1.20.1, intermediary names): VertexFormats.
package net.minecraft;

public final class class_290 {
	public static final class_293 field_1576 = new class_293("position_color");

	private class_290() {
	}
}
