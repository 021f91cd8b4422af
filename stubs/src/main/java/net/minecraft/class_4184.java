// Stand-in for the host (Minecraft 1.20.1, intermediary names): Camera, a position and a yaw and
// pitch in degrees (yaw 0 looks along +z).
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
	private class_243 pos = new class_243(0, 0, 0);
	public float yaw;
	public float pitch;

	public class_243 method_19326() {
		return pos;
	}

	/**
	 * Public here; in Minecraft the position is set by the camera's own update from the focused
	 * entity.
	 */
	public void setPos(class_243 pos) {
		this.pos = pos;
	}

	/** The camera's orientation in the world. */
	public Quaternionf getRotation() {
		return new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
	}

	/** A matrix stack that turns camera-relative world offsets into view space. */
	public class_4587 viewStack() {
		class_4587 stack = new class_4587();
		stack.method_22907(new Quaternionf().rotationX((float) Math.toRadians(pitch)));
		stack.method_22907(new Quaternionf().rotationY((float) Math.toRadians(yaw + 180)));
		return stack;
	}
}
