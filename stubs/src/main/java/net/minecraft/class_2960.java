// Stand-in for the host (Minecraft 1.20.1, intermediary names): Identifier, "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String path) {
	/** "ns:path" names both parts; a plain "path" is in the minecraft namespace. */
	public class_2960(String id) {
		// Unlike Minecraft, no characters are checked here.
		this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
