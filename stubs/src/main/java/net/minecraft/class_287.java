// Stand-in for the host (Minecraft 1.20.1, intermediary names): BufferBuilder. Keeps each finished
// vertex: its position after the matrix, and its colour as ARGB.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Vertices are kept as position and ARGB records rather than bytes in the given format, which
 * begin ignores here, unlike Minecraft's builder.
 */
public class class_287 implements class_4588 {
	public record Vertex(float x, float y, float z, int argb) {
	}

	private final List<Vertex> vertices = new ArrayList<>();
	private class_293.class_5596 mode;
	private Vector3f position = new Vector3f();
	private int color = 0xFFFFFFFF;

	public void method_1328(class_293.class_5596 mode, class_293 format) {
		this.mode = mode;
		vertices.clear();
	}

	public class_293.class_5596 mode() {
		return mode;
	}

	/** The vertices so far, handed over and cleared. */
	public List<Vertex> take() {
		List<Vertex> taken = List.copyOf(vertices);
		vertices.clear();
		return taken;
	}

	@Override
	public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
		position = matrix.transformPosition(new Vector3f(x, y, z));
		return this;
	}

	@Override
	public class_4588 method_22915(float red, float green, float blue, float alpha) {
		return method_39415(channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue));
	}

	private static int channel(float value) {
		return Math.max(0, Math.min(255, (int) (value * 255.0F)));
	}

	@Override
	public class_4588 method_39415(int argb) {
		color = argb;
		return this;
	}

	@Override
	public void method_1344() {
		vertices.add(new Vertex(position.x, position.y, position.z, color));
	}
}
