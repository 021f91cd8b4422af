// Stand-in for the host (Minecraft 1.20.1, intermediary names): InteractionEntity, an invisible
// box that players can use; saved fields "width" and "height".
package net.minecraft;

public class class_8150 extends class_1297 {
	private float width = 1;
	private float height = 1;

	public class_8150(class_1937 world) {
		super(world);
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	protected void writeCustomData(class_2487 nbt) {
		nbt.method_10548("width", width);
		nbt.method_10548("height", height);
	}

	@Override
	protected void readCustomData(class_2487 nbt) {
		if (nbt.method_10573("width", 99)) {
			width = nbt.getFloat("width");
		}
		if (nbt.method_10573("height", 99)) {
			height = nbt.getFloat("height");
		}
	}
}
