// Stand-in for the host (Minecraft 1.20.1, intermediary names): Entity, with a position, a box of
// its own width and height, command tags, and saved fields (UUID, Pos, Tags and each type's own).
// Reading a compound without the UUID keeps the entity's own, as a copy does.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final int id = NEXT_ID.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	private final Set<String> tags = new HashSet<>();
	protected final class_1937 world;
	private double x;
	private double y;
	private double z;
	private boolean removed;
	private boolean sneaking;

	public class_1297(class_1937 world) {
		this.world = world;
	}

	public UUID method_5667() {
		return uuid;
	}

	public int method_5628() {
		return id;
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Width across x and z around the position, height upwards from it. */
	public float getWidth() {
		// Width and height are zero unless a subclass overrides them, so a plain entity's box is a
		// single point; in the host, the size comes from the entity type's dimensions.
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public class_238 method_5829() {
		double half = getWidth() / 2.0;
		return new class_238(x - half, y, z - half, x + half, y + getHeight(), z + half);
	}

	public double getEyeHeight() {
		return getHeight() * 0.85;
	}

	public class_243 method_33571() {
		return new class_243(x, y + getEyeHeight(), z);
	}

	public Set<String> method_5752() {
		return tags;
	}

	public boolean method_5780(String tag) {
		return tags.add(tag);
	}

	public boolean method_5738(String tag) {
		return tags.remove(tag);
	}

	public class_1937 method_37908() {
		return world;
	}

	public void method_31472() {
		removed = true;
		world.removeEntity(this);
	}

	public boolean method_31481() {
		return removed;
	}

	public boolean method_5715() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/**
	 * Writes the UUID as two longs under UUIDMost and UUIDLeast, where the host writes one int
	 * array under UUID, and writes only Pos, Tags and each type's own data.
	 */
	public class_2487 method_5647(class_2487 nbt) {
		nbt.method_10566("UUIDMost", new NbtPrimitive((byte) 4, uuid.getMostSignificantBits()));
		nbt.method_10566("UUIDLeast", new NbtPrimitive((byte) 4, uuid.getLeastSignificantBits()));
		class_2499 pos = new class_2499();
		for (double value : new double[] {x, y, z}) {
			pos.add(new NbtPrimitive((byte) 6, value));
		}
		nbt.method_10566("Pos", pos);
		class_2499 tagList = new class_2499();
		tags.forEach(tag -> tagList.add(new NbtPrimitive((byte) 8, tag)));
		nbt.method_10566("Tags", tagList);
		writeCustomData(nbt);
		return nbt;
	}

	public void method_5651(class_2487 nbt) {
		if (nbt.method_10573("UUIDMost", 4) && nbt.method_10573("UUIDLeast", 4)) {
			uuid = new UUID((Long) ((NbtPrimitive) nbt.get("UUIDMost")).value(),
				(Long) ((NbtPrimitive) nbt.get("UUIDLeast")).value());
		}
		class_2499 pos = nbt.method_10554("Pos", 6);
		if (pos.size() == 3) {
			method_5814((Double) ((NbtPrimitive) pos.get(0)).value(), (Double) ((NbtPrimitive) pos.get(1)).value(),
				(Double) ((NbtPrimitive) pos.get(2)).value());
		}
		if (nbt.method_10573("Tags", 9)) {
			tags.clear();
			nbt.method_10554("Tags", 8).forEach(tag -> tags.add((String) ((NbtPrimitive) tag).value()));
		}
		readCustomData(nbt);
	}

	protected void writeCustomData(class_2487 nbt) {
	}

	protected void readCustomData(class_2487 nbt) {
	}
}
