/*
 * Derives an interaction box size from a display scale, and the Y value that offsets the box by
 * half that size from ring height.
 */
package privovex;

public final class HitboxUtil {
	public static final float BASE_SIZE = 0.4F;

	public static final float MIN_SCALE_FOR_HITBOX = 0.35F;

	public static final float RING_LOCAL_HEIGHT = 0.28F;

	private HitboxUtil() {
	}

	public static float sizeFor(float scale) {
		float padding = Config.HOVER_HITBOX_PADDING.get().floatValue();
		// The scale is floored at 0.35 before padding is added. With scale 0.2 and padding 0.05,
		// the size is 0.4 × 0.35 + 0.05 = 0.19.
		return BASE_SIZE * Math.max(scale, MIN_SCALE_FOR_HITBOX) + padding;
	}

	public static double interactionY(double baseY, float size) {
		return baseY + RING_LOCAL_HEIGHT - (size / 2.0);
	}
}
