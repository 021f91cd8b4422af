// Stand-in for Fabric API: world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	/**
	 * Only AFTER_TRANSLUCENT exists here. Fabric also has LAST, END and other stages.
	 */
	public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = Event.create(listeners -> context ->
		listeners.forEach(listener -> listener.afterTranslucent(context)));

	private WorldRenderEvents() {
	}

	@FunctionalInterface
	public interface AfterTranslucent {
		void afterTranslucent(WorldRenderContext context);
	}
}
