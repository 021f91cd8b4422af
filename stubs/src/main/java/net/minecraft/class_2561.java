// Stand-in for the host (Minecraft 1.20.1, intermediary names): Text.
package net.minecraft;

public interface class_2561 {
	/** The text as shown: translation keys resolved from the lang files, siblings appended. */
	String getString();

	static class_5250 method_43471(String key) {
		return new class_5250(key, true);
	}

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, false);
	}

	static class_5250 method_43473() {
		return new class_5250("", false);
	}
}
