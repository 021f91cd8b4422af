// Stand-in for the host (Minecraft 1.20.1, intermediary names): ServerWorld. Spawning an entity
// fires Fabric's ServerEntityEvents.ENTITY_LOAD, as a load does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 extends class_1937 {
	private long time;

	public class_3218(long seed) {
		super(false, seed);
	}

	@Override
	public long method_8510() {
		return time;
	}

	/**
	 * Only the time advances here, by one; Minecraft's world tick also ticks entities, blocks and
	 * weather.
	 */
	public void tick() {
		time++;
	}

	@Override
	public boolean method_8649(class_1297 entity) {
		if (!super.method_8649(entity)) {
			return false;
		}
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
		return true;
	}

	public class_1297 method_14190(UUID uuid) {
		for (class_1297 entity : entities) {
			if (entity.method_5667().equals(uuid) && !entity.method_31481()) {
				return entity;
			}
		}
		return null;
	}

	public List<class_3222> method_18456() {
		List<class_3222> players = new ArrayList<>();
		entities.forEach(entity -> {
			if (entity instanceof class_3222 player) {
				players.add(player);
			}
		});
		return players;
	}

	/** The client's view of this world: the same entities and blocks, as in single player. */
	public class_638 clientView() {
		return new class_638(this, entities, blocks);
	}
}
