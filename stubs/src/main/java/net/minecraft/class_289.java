// Stand-in for the host (Minecraft 1.20.1, intermediary names): Tessellator. The renderer is not
// rebuilt: each draw is kept as its mode and vertices, so a run can see what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_289 {
	private static final class_289 INSTANCE = new class_289();

	public record Draw(class_293.class_5596 mode, List<class_287.Vertex> vertices) {
	}

	private final class_287 buffer = new class_287();
	public final List<Draw> draws = new ArrayList<>();

	public static class_289 method_1348() {
		return INSTANCE;
	}

	public class_287 method_1349() {
		return buffer;
	}

	public void method_1350() {
		draws.add(new Draw(buffer.mode(), buffer.take()));
	}
}
