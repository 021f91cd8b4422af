// Stand-in for the host (Minecraft 1.20.1): the integrated server, with one world. It queues
// execute() tasks and runs them on its next tick, builds its command tree through Fabric's
// CommandRegistrationCallback, and fires Fabric's use and tick events as the game does.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class MinecraftServer {
	private final List<class_3218> worlds = new ArrayList<>();
	private final Deque<Runnable> tasks = new ArrayDeque<>();
	private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();

	public MinecraftServer(long seed) {
		worlds.add(new class_3218(seed));
		// Passes null as the registry access, where the game hands Fabric a real command registry
		// access.
		CommandRegistrationCallback.EVENT.invoker().register(commands, null, class_2170.RegistrationEnvironment.INTEGRATED);
	}

	public Iterable<class_3218> method_3738() {
		return worlds;
	}

	public class_3218 getOverworld() {
		return worlds.get(0);
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks queued before this tick, advances each world's time, then END_SERVER_TICK. */
	public void tick() {
		for (int queued = tasks.size(); queued > 0; queued--) {
			tasks.poll().run();
		}
		worlds.forEach(class_3218::tick);
		// Only the end event fires here; the game also fires START_SERVER_TICK at the start of
		// each tick.
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public class_3222 addPlayer(String name, class_1657.GameMode mode, int permissionLevel, double x, double y, double z) {
		class_3222 player = new class_3222(getOverworld(), name);
		player.gameMode = mode;
		player.permissionLevel = permissionLevel;
		player.method_5814(x, y, z);
		getOverworld().method_8649(player);
		return player;
	}

	/** Runs a command line (without the slash) as the player; a syntax error goes to the player. */
	public int runCommand(class_3222 player, String command) {
		try {
			return commands.execute(command, new class_2168(player, player.permissionLevel));
		} catch (CommandSyntaxException error) {
			player.method_7353(class_2561.method_43470(error.getMessage()), false);
			return 0;
		}
	}

	/** The player uses the main hand on a block. */
	public class_1269 useBlock(class_3222 player, class_3965 hit) {
		// Returns the callback's result only, with no vanilla block use when it passes, unlike the
		// game.
		return UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit);
	}

	/** The player uses the main hand on an entity. */
	public class_1269 useEntity(class_3222 player, class_1297 entity) {
		return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, entity,
			new class_3966(entity));
	}
}
