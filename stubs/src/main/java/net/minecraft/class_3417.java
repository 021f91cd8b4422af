// Stand-in for the host (Minecraft 1.20.1, intermediary names): SoundEvents.
package net.minecraft;

public final class class_3417 {
	public static final SoundEvent field_15197 = new SoundEvent(new class_2960("entity.item.pickup"));

	private class_3417() {
	}
}
