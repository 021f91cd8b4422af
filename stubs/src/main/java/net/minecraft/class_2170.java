// Stand-in for the host (Minecraft 1.20.1, intermediary names): CommandManager.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
	public enum RegistrationEnvironment {
		ALL,
		DEDICATED,
		INTEGRATED
	}

	private class_2170() {
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return LiteralArgumentBuilder.literal(name);
	}
}
