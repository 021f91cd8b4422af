// Stand-in for the host (Minecraft 1.20.1, intermediary names): Random, a world's random source.
package net.minecraft;

import java.util.Random;

/**
 * A class here; the game's Random is an interface.
 */
public class class_5819 {
	private final Random random;

	public class_5819(long seed) {
		this.random = new Random(seed);
	}

	public int method_43048(int bound) {
		return random.nextInt(bound);
	}

	public float method_43057() {
		return random.nextFloat();
	}
}
