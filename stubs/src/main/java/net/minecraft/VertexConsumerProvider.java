// Stand-in for the host (Minecraft 1.20.1): hands out one buffer per render layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class VertexConsumerProvider {
	final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

	/**
	 * Each layer just gets a new buffer that is kept in this map. Minecraft's provider is an
	 * interface whose Immediate form draws the layers.
	 */
	public class_4588 getBuffer(class_1921 layer) {
		return buffers.computeIfAbsent(layer, key -> new class_287());
	}
}
