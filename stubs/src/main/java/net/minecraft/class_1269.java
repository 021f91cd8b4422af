// Stand-in for the host (Minecraft 1.20.1, intermediary names): ActionResult.
package net.minecraft;

/**
 * Holds three constants here; the host's enum also has CONSUME_PARTIAL and FAIL.
 */
public enum class_1269 {
	field_5812,
	CONSUME,
	field_5811;

	public static class_1269 method_29236(boolean swingHand) {
		return swingHand ? field_5812 : CONSUME;
	}
}
