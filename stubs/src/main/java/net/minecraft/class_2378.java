// Stand-in for the host (Minecraft 1.20.1, intermediary names): Registry, ids to values both ways.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new LinkedHashMap<>();

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		if (registry.byId.containsKey(id)) {
			throw new IllegalStateException("Already registered: " + id);
		}
		registry.byId.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	/** The value registered under the id, or null. */
	public T get(class_2960 id) {
		// Gives null for an unknown id; the host's item registry has a default and gives air
		// instead.
		return byId.get(id);
	}

	/** The id of a registered value, or null. */
	public class_2960 getId(T value) {
		return ids.get(value);
	}
}
