/*
 * Holds mod constants and a shared list of respawn tasks, kept to at most one per loot spot
 * interaction, and runs those tasks on each server tick. When entities load, loadEntity rebuilds
 * tasks for looted spots from their respawn_at_ tags. On each tick, removed spots are dropped, and
 * restoreLoot is tried once world time reaches the stored tick; a task is kept until a restore
 * succeeds. The tick also drives proximity broadcasting for every world. The lootspots editor
 * command is guarded by a level 2 check.
 */
package privovex;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8150;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrivoVex {
	public static final String MOD_ID = "lootspots";
	public static final String MOD_NAME = "Loot Spots";
	public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

	/**
	 * This list is shared by scheduleTask, removeTask and tick; because scheduleTask removes
	 * before adding, it holds at most one task per interaction.
	 */
	private static final List<DelayedTask> TASKS = new ArrayList<>();

	public static void scheduleTask(class_8150 interaction, class_3218 world, long respawnAt) {
		TASKS.removeIf(task -> task.interaction.equals(interaction));
		TASKS.add(new DelayedTask(interaction, world, respawnAt));
	}

	public static void removeTask(class_8150 interaction) {
		TASKS.removeIf(task -> task.interaction.equals(interaction));
	}

	public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("lootspots")
			.requires(source -> source.method_9259(2))
			.then(class_2170.method_9247("editor").executes(context -> {
				class_3222 player = context.getSource().method_9207();
				class_1799 editor = new class_1799(Platform.editor());
				// Give the editor only when it fits in the inventory instead of dropping it.
				if (player.method_31548().method_7376() == -1 || !player.method_31548().method_7394(editor)) {
					context.getSource().method_9213(class_2561.method_43471("command.lootspots.editor.inventory_full"));
					return 0;
				}
				context.getSource().method_9226(() -> class_2561.method_43471("command.lootspots.editor.given"), false);
				return 1;
			})));
	}

	public static void loadEntity(class_1297 entity, class_3218 world) {
		if (!(entity instanceof class_8150 interaction)) {
			return;
		}
		if (!interaction.method_5752().contains("put_interaction")
			|| !interaction.method_5752().contains("looted")) {
			return;
		}
		// The value stays 0 when no tag parses; with several respawn tags, the last parsable one
		// wins. A non-positive result schedules nothing.
		long respawnAtTick = 0;
		for (String tag : interaction.method_5752()) {
			if (tag.startsWith("respawn_at_")) {
				try {
					respawnAtTick = Long.parseLong(tag.substring("respawn_at_".length()));
				} catch (Exception ignored) {
				}
			}
		}
		if (respawnAtTick <= 0) {
			return;
		}
		// Copied spots carry the respawn tick of the world they came from.
		// Collapse to one fresh tag at this world's tick + the spot's own timer.
		if (LinkUtil.isCopied(interaction)) {
			respawnAtTick = world.method_8510() + SpotAdjustment.readRespawnTicks(interaction);
			interaction.method_5752().removeIf(tag -> tag.startsWith("respawn_at_"));
			interaction.method_5780("respawn_at_" + respawnAtTick);
		}
		scheduleTask(interaction, world, respawnAtTick);
	}

	public static void tick(MinecraftServer server) {
		Iterator<DelayedTask> iterator = TASKS.iterator();
		while (iterator.hasNext()) {
			DelayedTask task = iterator.next();
			// Tasks for removed spots are dropped before the time check, so restoreLoot is never
			// called on them.
			if (task.interaction.method_31481()) {
				iterator.remove(); // spot was removed; nothing left to keep
			} else if (task.world.method_8510() >= task.respawnAt) {
				// A failed restore keeps the task, so it is retried on every later tick until it
				// succeeds or the spot is removed.
				if (ItemDisplayInteractHandler.restoreLoot(task.interaction, task.world)) {
					iterator.remove();
				}
			}
		}
		for (class_3218 world : server.method_3738()) {
			ProximityBroadcaster.tick(world);
		}
	}

}
