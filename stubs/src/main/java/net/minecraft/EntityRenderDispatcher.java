// Stand-in for the host (Minecraft 1.20.1): the entity render dispatcher, which knows the camera.
package net.minecraft;

import org.joml.Quaternionf;

public record EntityRenderDispatcher(class_4184 camera) {
	public Quaternionf method_24197() {
		return camera.getRotation();
	}
}
