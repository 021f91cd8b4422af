// Stand-in for the host (Minecraft 1.20.1, intermediary names): GameRenderer's shaders.
package net.minecraft;

public final class class_757 {
	private static final ShaderProgram POSITION_COLOR = new ShaderProgram("position_color");

	private class_757() {
	}

	public static ShaderProgram method_34540() {
		return POSITION_COLOR;
	}
}
