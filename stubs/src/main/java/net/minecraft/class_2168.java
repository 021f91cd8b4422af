// Stand-in for the host (Minecraft 1.20.1, intermediary names): ServerCommandSource, a player
// running a command; its messages reach that player.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2168 {
	private final class_3222 player;
	private final int level;

	public class_2168(class_3222 player, int level) {
		this.player = player;
		this.level = level;
	}

	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public void method_9213(class_2561 message) {
		if (player != null) {
			player.method_7353(message, false);
		}
	}

	/**
	 * broadcastToOps is ignored here; the host also informs operators when it is true.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		if (player != null) {
			player.method_7353(feedback.get(), false);
		}
	}
}
