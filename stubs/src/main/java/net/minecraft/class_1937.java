// Stand-in for the host (Minecraft 1.20.1, intermediary names): World. Holds its entities, the
// solid blocks that raycasts stop at, its time in ticks and the sounds played in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public abstract class class_1937 {
	public static final double BORDER = 29_999_984;

	public final class_5819 field_9229;
	public final boolean field_9236;
	protected final List<class_1297> entities;
	protected final Set<class_2338> blocks;
	public final List<Sound> sounds = new ArrayList<>();

	public record Sound(class_1657 except, double x, double y, double z, SoundEvent event, class_3419 category,
	                    float volume, float pitch) {
	}

	protected class_1937(boolean client, List<class_1297> entities, Set<class_2338> blocks, long seed) {
		this.field_9236 = client;
		this.entities = entities;
		this.blocks = blocks;
		this.field_9229 = new class_5819(seed);
	}

	protected class_1937(boolean client, long seed) {
		this(client, new ArrayList<>(), new HashSet<>(), seed);
	}

	public abstract long method_8510();

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : List.copyOf(entities)) {
			if (type.isInstance(entity) && !entity.method_31481() && entity.method_5829().intersects(box)
				&& predicate.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public boolean method_8649(class_1297 entity) {
		if (entity.method_31481() || entities.contains(entity)) {
			return false;
		}
		entities.add(entity);
		return true;
	}

	void removeEntity(class_1297 entity) {
		entities.remove(entity);
	}

	public void setBlock(class_2338 pos, boolean solid) {
		if (solid) {
			blocks.add(pos);
		} else {
			blocks.remove(pos);
		}
	}

	public boolean method_22340(class_2338 pos) {
		return Math.abs(pos.x()) <= BORDER && Math.abs(pos.z()) <= BORDER;
	}

	public boolean method_8505(class_1657 player, class_2338 pos) {
		return method_22340(pos) && !player.method_7325();
	}

	public void method_43128(class_1657 except, double x, double y, double z, SoundEvent event, class_3419 category,
	                         float volume, float pitch) {
		sounds.add(new Sound(except, x, y, z, event, category, volume, pitch));
	}

	/** The first solid block on the segment, walked in small steps; a MISS at the end otherwise. */
	public class_3965 method_17742(class_3959 context) {
		class_243 start = context.start();
		class_243 delta = context.end().method_1020(start);
		// Samples the segment every 0.05 blocks and treats each listed block as a full cube, so a
		// hit point can lie up to one step inside the block; the host walks block boundaries
		// exactly and uses each block's shape.
		int steps = (int) Math.ceil(delta.method_1033() / 0.05);
		for (int step = 0; step <= steps; step++) {
			class_243 point = start.method_1019(delta.method_1021(steps == 0 ? 0 : step / (double) steps));
			class_2338 pos = class_2338.containing(point.field_1352, point.field_1351, point.field_1350);
			if (blocks.contains(pos)) {
				return new class_3965(point, pos, false);
			}
		}
		return new class_3965(context.end(), class_2338.containing(context.end().field_1352,
			context.end().field_1351, context.end().field_1350), true);
	}
}
