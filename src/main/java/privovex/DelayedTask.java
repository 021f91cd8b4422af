/*
 * Immutable holder that pairs an interaction with its world and the respawnAt tick value.
 */
package privovex;

import net.minecraft.class_3218;
import net.minecraft.class_8150;

class DelayedTask {
	final class_8150 interaction;
	final class_3218 world;
	final long respawnAt;

	DelayedTask(class_8150 interaction, class_3218 world, long respawnAt) {
		this.interaction = interaction;
		this.world = world;
		this.respawnAt = respawnAt;
	}
}
