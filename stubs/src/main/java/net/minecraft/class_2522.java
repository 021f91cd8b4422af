// Stand-in for the host (Minecraft 1.20.1, intermediary names): StringNbtReader, SNBT to compound.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2522 {
	private class_2522() {
	}

	public static class_2487 method_10718(String text) throws CommandSyntaxException {
		try {
			return Snbt.read(text);
		} catch (Exception error) {
			throw new CommandSyntaxException("Invalid SNBT: " + error.getMessage());
		}
	}
}
