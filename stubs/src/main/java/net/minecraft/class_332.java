// Stand-in for the host (Minecraft 1.20.1, intermediary names): DrawContext. Nothing is rasterised:
// it keeps what is drawn (texts with their positions, fills, borders, items, tooltips, and the
// vertices of its buffers once drawn) so that a run can print what a screen shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_332 {
	public record Drawn(String kind, String text, int x, int y, int color) {
		@Override
		public String toString() {
			return kind + " '" + text + "' at " + x + "," + y;
		}
	}

	private final int width;
	private final int height;
	private final class_4587 matrices = new class_4587();
	private final VertexConsumerProvider consumers = new VertexConsumerProvider();
	public final List<Drawn> drawn = new ArrayList<>();
	public final List<class_287.Vertex> vertices = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The texts drawn, in order, tooltips and item names included. */
	public List<String> texts() {
		return drawn.stream().filter(entry -> !entry.kind.equals("fill") && !entry.kind.equals("border"))
			.map(Drawn::text).toList();
	}

	/** Kept at its first corner's place on screen, after the matrices; its size is its own. */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		Vector3f corner = matrices.method_23760().method_23761().transformPosition(new Vector3f(x1, y1, 0));
		drawn.add(new Drawn("fill", (x2 - x1) + "x" + (y2 - y1), Math.round(corner.x), Math.round(corner.y), color));
	}

	public void method_49601(int x, int y, int width, int height, int color) {
		// Kept without the matrices, unlike fill here; Minecraft draws a border as fills, which
		// the matrices move.
		drawn.add(new Drawn("border", width + "x" + height, x, y, color));
	}

	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
		method_25300(font, text.getString(), centerX, y, color);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int color) {
		drawn.add(new Drawn("text", text, centerX - font.getWidth(text) / 2, y, color));
	}

	public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		// Placed without the matrices, and the shadow flag is ignored, whereas Minecraft draws
		// text through both.
		drawn.add(new Drawn("text", text, x, y, color));
		return x + font.getWidth(text);
	}

	public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
		return method_51433(font, text.getString(), x, y, color, shadow);
	}

	public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
		return method_51433(font, text.asString(), x, y, color, shadow);
	}

	public void method_51427(class_1799 stack, int x, int y) {
		if (!stack.method_7960()) {
			drawn.add(new Drawn("item", stack.method_7964().getString(), x, y, 0));
		}
	}

	/** The count, when it is not 1. */
	public void method_51431(class_327 font, class_1799 stack, int x, int y) {
		if (!stack.method_7960() && stack.getCount() != 1) {
			drawn.add(new Drawn("count", String.valueOf(stack.getCount()), x + 17 - font.getWidth("" + stack.getCount()), y + 9, 0xFFFFFF));
		}
	}

	/** The stack's name, then the lines its item adds. */
	public void method_51446(class_327 font, class_1799 stack, int x, int y) {
		List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
		// A null world and the basic context are always passed here, and every line is kept at the
		// same x and y, where Minecraft stacks them.
		stack.getItem().method_7851(stack, null, lines, class_1836.BASIC);
		lines.forEach(line -> method_51438(font, line, x, y));
	}

	public void method_51438(class_327 font, class_2561 text, int x, int y) {
		drawn.add(new Drawn("tooltip", text.getString(), x, y, 0xFFFFFF));
	}

	public class_4587 method_51448() {
		return matrices;
	}

	public VertexConsumerProvider method_51450() {
		return consumers;
	}

	public void method_51452() {
		consumers.buffers.values().forEach(buffer -> vertices.addAll(buffer.take()));
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}
}
