// Stand-in for the host (Minecraft 1.20.1, intermediary names): VertexFormat and its DrawMode.
package net.minecraft;

public record class_293(String name) {
	public enum class_5596 {
		QUADS,
		field_27380,
		field_27381
	}
}
