// Stand-in for the host (Minecraft 1.20.1, intermediary names): EntityType.
package net.minecraft;

import java.util.function.Function;

public final class class_1299<T extends class_1297> {
	public static final class_1299<class_8113.class_8122> field_42456 = new class_1299<>(class_8113.class_8122::new);
	public static final class_1299<class_8150> field_42623 = new class_1299<>(class_8150::new);

	private final Function<class_1937, T> factory;

	private class_1299(Function<class_1937, T> factory) {
		this.factory = factory;
	}

	/** A new entity of this type in the world, not spawned yet. */
	public T method_5883(class_1937 world) {
		// Never null here, unlike the host, whose create gives null for a type whose feature is
		// not enabled in the world.
		return factory.apply(world);
	}
}
