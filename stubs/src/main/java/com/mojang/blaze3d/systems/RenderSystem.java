// Stand-in for Blaze3D's RenderSystem: the renderer is not rebuilt; this keeps the state it is given.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

/**
 * Each call here only records the state in a public field. Blaze3D's RenderSystem passes it on to
 * OpenGL instead.
 */
public final class RenderSystem {
	public static Supplier<?> shader;
	public static boolean depthTest = true;
	public static boolean depthMask = true;
	public static boolean blend;
	public static boolean cull = true;
	public static boolean defaultBlendFunc;

	private RenderSystem() {
	}

	public static void setShader(Supplier<?> program) {
		shader = program;
	}

	public static void enableDepthTest() {
		depthTest = true;
	}

	public static void disableDepthTest() {
		depthTest = false;
	}

	public static void depthMask(boolean mask) {
		depthMask = mask;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	public static void defaultBlendFunc() {
		defaultBlendFunc = true;
	}

	public static void enableCull() {
		cull = true;
	}

	public static void disableCull() {
		cull = false;
	}
}
