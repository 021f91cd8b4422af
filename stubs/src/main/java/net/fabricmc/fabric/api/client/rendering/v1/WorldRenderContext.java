// Stand-in for Fabric API: what a world render listener gets.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

/**
 * Only three values are held here. Fabric's context interface also offers tick delta, the world
 * and more.
 */
public record WorldRenderContext(class_4587 matrixStack, Matrix4f projectionMatrix, class_4184 camera) {
}
