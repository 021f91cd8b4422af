// Stand-in for Fabric API: the server's command tree is being built.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

@FunctionalInterface
public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = Event.create(listeners -> (dispatcher, registryAccess, environment) ->
		listeners.forEach(listener -> listener.register(dispatcher, registryAccess, environment)));

	/**
	 * registryAccess is a plain Object here. Fabric passes a CommandRegistryAccess.
	 */
	void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess,
	              class_2170.RegistrationEnvironment environment);
}
