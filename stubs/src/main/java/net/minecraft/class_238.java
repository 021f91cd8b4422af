// Stand-in for the host (Minecraft 1.20.1, intermediary names): Box, an axis-aligned box.
package net.minecraft;

public class class_238 {
	public final double field_1323;
	public final double field_1322;
	public final double field_1321;
	public final double field_1320;
	public final double field_1325;
	public final double field_1324;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.field_1323 = Math.min(x1, x2);
		this.field_1322 = Math.min(y1, y2);
		this.field_1321 = Math.min(z1, z2);
		this.field_1320 = Math.max(x1, x2);
		this.field_1325 = Math.max(y1, y2);
		this.field_1324 = Math.max(z1, z2);
	}

	public class_238(class_243 from, class_243 to) {
		this(from.field_1352, from.field_1351, from.field_1350, to.field_1352, to.field_1351, to.field_1350);
	}

	public class_243 method_1005() {
		return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
	}

	public class_238 method_1014(double amount) {
		return new class_238(field_1323 - amount, field_1322 - amount, field_1321 - amount,
			field_1320 + amount, field_1325 + amount, field_1324 + amount);
	}

	/** Overlap on all three axes; boxes that only touch, or a flat box on a face, count too. */
	public boolean intersects(class_238 other) {
		// The host compares strictly, so boxes that only touch do not intersect there.
		return field_1323 <= other.field_1320 && field_1320 >= other.field_1323
			&& field_1322 <= other.field_1325 && field_1325 >= other.field_1322
			&& field_1321 <= other.field_1324 && field_1324 >= other.field_1321;
	}
}
