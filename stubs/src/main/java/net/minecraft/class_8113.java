// Stand-in for the host (Minecraft 1.20.1, intermediary names): DisplayEntity, which keeps its
// "transformation" compound as written; ItemDisplayEntity adds "item" and "item_display".
package net.minecraft;

public abstract class class_8113 extends class_1297 {
	private class_2487 transformation;

	protected class_8113(class_1937 world) {
		super(world);
	}

	@Override
	protected void writeCustomData(class_2487 nbt) {
		if (transformation != null) {
			nbt.method_10566("transformation", transformation.copy());
		}
	}

	/**
	 * Only the transformation compound is kept here, undecoded. The real display entity decodes it
	 * and also saves billboard, brightness and other fields.
	 */
	@Override
	protected void readCustomData(class_2487 nbt) {
		if (nbt.method_10573("transformation", 10)) {
			transformation = nbt.method_10562("transformation").copy();
		}
	}

	public static class class_8122 extends class_8113 {
		private class_1799 item = class_1799.field_8037;
		private String itemDisplay = "none";

		public class_8122(class_1937 world) {
			super(world);
		}

		public class_1799 getItemStack() {
			return item;
		}

		@Override
		protected void writeCustomData(class_2487 nbt) {
			super.writeCustomData(nbt);
			if (!item.method_7960()) {
				nbt.method_10566("item", item.method_7953(new class_2487()));
			}
			nbt.method_10582("item_display", itemDisplay);
		}

		@Override
		protected void readCustomData(class_2487 nbt) {
			super.readCustomData(nbt);
			item = class_1799.method_7915(nbt.method_10562("item"));
			if (nbt.method_10573("item_display", 8)) {
				itemDisplay = nbt.getString("item_display");
			}
		}
	}
}
