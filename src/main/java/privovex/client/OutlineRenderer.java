/*
 * Draws a pulsing ring above each nearby loot spot the server reports. The ring is drawn both as a
 * camera-facing shape in the world (render) and as a flat screen-space ring on the HUD
 * (renderHud), and a charge sector fills inside the ring of the spot the player is aiming at.
 * updateNearby fills the shared NEARBY map and records the level it belongs to. tickPickup clears
 * that map when the level changes, picks the aimed interaction entity and notifies the server
 * through NetworkHandler when the target changes. Both render paths skip spots beyond
 * AMBIENT_RADIUS or hidden by blocks, and read chargeStarted, which tickPickup and resetPickup
 * restart.
 */
package privovex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import privovex.Config;
import privovex.HitboxUtil;
import privovex.network.NearbyLootSpotsPacket;
import privovex.network.NetworkHandler;

import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_8150;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class OutlineRenderer {
    /**
     * Pairs the interaction entity's numeric id with the spot's base position; rings are drawn
     * RING_LOCAL_HEIGHT above pos.
     */
    private record NearbyEntry(int interactionId, class_243 pos) {}

    /**
     * Keyed by displayId from the packet, so a duplicate displayId in one update keeps only the
     * last entry. updateNearby replaces the contents wholesale, and tickPickup empties it when the
     * level no longer matches nearbyLevel.
     */
    private static final Map<UUID, NearbyEntry> NEARBY = new HashMap<>();

    /**
     * Distance in blocks: renderHud compares it squared (16) against the squared offset, while
     * render compares it directly.
     */
    private static final double AMBIENT_RADIUS = 4.0D;
    /**
     * Radii are in block units; renderHud scales them by pixelsPerUnit, and render uses them as
     * they are inside the billboarded pose.
     */
    private static final float RING_OUTER_RADIUS = 0.19F;
    private static final float RING_INNER_RADIUS = 0.14F;
    /**
     * Quad count for a full ring; drawHudArc scales it by the fraction, so 0.5 gives 20 quads.
     */
    private static final int RING_SEGMENTS = 40;
    /**
     * Angular step of the world-space fill fan, so a full charge uses 360 spokes.
     */
    private static final double FILL_SPOKE_STEP_DEGREES = 1.0D;

    /**
     * Level in which the NEARBY entries were received; renderHud draws nothing while the current
     * level differs.
     */
    private static class_638 nearbyLevel;
    /**
     * UUID of the aimed interaction entity, or null. aimedEntityId below keeps the numeric id for
     * matching NearbyEntry.interactionId and is not cleared when aim is lost, so every check pairs
     * it with aimedInteraction != null.
     */
    private static UUID aimedInteraction;
    private static int aimedEntityId;
    /**
     * System.nanoTime() at which the current target was aimed at or last reset; chargeProgress
     * measures elapsed time from here.
     */
    private static long chargeStarted;

    /**
     * Stamps the current level alongside the fresh entries, so a later level switch invalidates
     * them.
     */
    public static void updateNearby(List<NearbyLootSpotsPacket.Entry> entries) {
        nearbyLevel = class_310.method_1551().field_1687;
        NEARBY.clear();
        entries.forEach(entry -> NEARBY.put(entry.displayId(),
                new NearbyEntry(entry.interactionId(), new class_243(entry.x(), entry.y(), entry.z()))));
    }

    /**
     * Moves an already known spot to pos ahead of the next update; unknown display ids are ignored
     * rather than added.
     */
    static void predictPosition(UUID displayId, class_243 pos) {
        NEARBY.computeIfPresent(displayId, (ignored, entry) -> new NearbyEntry(entry.interactionId(), pos));
    }

    /**
     * Runs per client tick. The target is set only when a player exists, no screen is open, the
     * method_7325 and method_6047 checks pass, and the crosshair hit is a class_8150 entity whose
     * numeric id matches a NEARBY entry.
     */
    public static void tickPickup() {
        class_310 mc = class_310.method_1551();
        UUID target = null;

        // Drops stale spots on disconnect or level change, so the anyMatch below cannot match an
        // id left over from an old level.
        if (mc.field_1724 == null || mc.field_1687 != nearbyLevel) {
            nearbyLevel = null;
            NEARBY.clear();
        }

        if (mc.field_1724 != null
                && mc.field_1755 == null
                && !mc.field_1724.method_7325()
                && mc.field_1724.method_6047().method_7960()
                && mc.field_1765 instanceof class_3966 hit
                && hit.method_17782() instanceof class_8150 interaction
                && NEARBY.values().stream().anyMatch(entry -> entry.interactionId() == interaction.method_5628())) {
            target = interaction.method_5667();
            aimedEntityId = interaction.method_5628();
        }

        // Only a change of target restarts the charge and sends a packet, including null when aim
        // is lost; holding aim on the same entity keeps the timer running.
        if (!Objects.equals(aimedInteraction, target)) {
            aimedInteraction = target;
            chargeStarted = System.nanoTime();
            // Without a connection nothing is sent, but the new target and start time are still
            // recorded.
            if (mc.method_1562() != null) {
                NetworkHandler.sendPickupReady(target);
            }
        }
    }

    /**
     * Restarts the charge only when the given id is the current target; any other id is ignored. A
     * null argument throws, because equals is called on it.
     */
    static void resetPickup(UUID interactionId) {
        if (interactionId.equals(aimedInteraction)) {
            chargeStarted = System.nanoTime();
        }
    }

    /**
     * Hands the camera matrices to the adjust screen's gizmo when that screen is open; render
     * calls this before any of its own early returns.
     */
    public static void projectEditor(Matrix4f projection, Matrix4f modelView, class_243 cameraPos) {
        if (class_310.method_1551().field_1755 instanceof LootSpotAdjustScreen editor) {
            editor.projectGizmo(projection, modelView, cameraPos);
        }
    }

    /**
     * Each spot is projected to clip space and then to pixel coordinates, and drawn as a flat ring
     * with an optional charge disc. It returns early while any screen is open, so nothing is drawn
     * while the adjust editor is shown.
     */
    public static void renderHud(class_332 graphics, Matrix4f projection, Matrix4f modelView, class_243 cameraPos) {
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level == null || mc.field_1724 == null || mc.field_1755 != null
                || level != nearbyLevel
                || NEARBY.isEmpty()
                || !Config.OUTLINE_ENABLED.get()) {
            return;
        }

        // Combined once so a single transform maps camera-relative positions straight to clip
        // space.
        Matrix4f viewProjection = new Matrix4f(projection).mul(modelView);
        Matrix4f pose = graphics.method_51448().method_23760().method_23761();
        class_4588 buffer = graphics.method_51450().getBuffer(class_1921.method_51785());
        // Forces full alpha over the pulse RGB, which carries none.
        int baseColor = 0xFF000000 | currentPulseColor();

        for (NearbyEntry entry : NEARBY.values()) {
            class_243 iconPos = entry.pos().method_1031(0.0D, HitboxUtil.RING_LOCAL_HEIGHT, 0.0D);
            class_243 relative = iconPos.method_1020(cameraPos);
            if (relative.method_1027() > AMBIENT_RADIUS * AMBIENT_RADIUS) {
                continue;
            }

            Vector4f clip = viewProjection.transform(new Vector4f(
                    (float) relative.field_1352, (float) relative.field_1351, (float) relative.field_1350, 1.0F));
            // Skip points behind the camera or outside the depth range
            if (clip.w <= 0.05F || clip.z < -clip.w || clip.z > clip.w) {
                continue;
            }

            // Perspective divide followed by mapping NDC to pixels; for example, clip.x/clip.w = 0
            // lands at half the screen width, and y is flipped because screen y grows downward.
            float screenX = (1.0F + clip.x / clip.w) * graphics.method_51421() / 2.0F;
            float screenY = (1.0F - clip.y / clip.w) * graphics.method_51443() / 2.0F;
            // Pixel size of one block at this depth: with m11 = 2, a height of 480 and w = 4, this
            // gives 120 pixels per block and an outer radius of 22.8.
            float pixelsPerUnit = projection.m11() * graphics.method_51443() / (2.0F * clip.w);
            float outerRadius = RING_OUTER_RADIUS * pixelsPerUnit;
            float innerRadius = RING_INNER_RADIUS * pixelsPerUnit;
            // Culls rings lying wholly off screen, using the outer radius as the margin.
            if (screenX + outerRadius < 0 || screenX - outerRadius > graphics.method_51421()
                    || screenY + outerRadius < 0 || screenY - outerRadius > graphics.method_51443()) {
                continue;
            }
            // The raycast runs only after the cheaper distance and screen checks have passed.
            if (isOccludedByBlocks(level, cameraPos, iconPos)) {
                continue;
            }

            drawHudArc(buffer, pose, screenX, screenY, outerRadius, innerRadius, 1.0F, baseColor);

            if (aimedInteraction != null && aimedEntityId == entry.interactionId()) {
                float charge = chargeProgress();
                if (charge > 0.0F) {
                    // An inner radius of 0 turns the arc into a solid pie that fills the ring's
                    // hole, sweeping clockwise from the top.
                    drawHudArc(buffer, pose, screenX, screenY, innerRadius, 0.0F, charge, baseColor);
                }
            }
        }

        graphics.method_51452();
    }

    /**
     * Draws a fraction of an annulus starting at the top (-PI/2, with y pointing down on screen)
     * as separate quads ordered outer-start, inner-start, inner-end, outer-end. At least one quad
     * is emitted, so a fraction of 0 still yields a degenerate quad.
     */
    private static void drawHudArc(class_4588 consumer, Matrix4f pose, float cx, float cy,
            float outerRadius, float innerRadius, float fraction, int color) {
        int segments = Math.max(1, (int) Math.ceil(RING_SEGMENTS * fraction));
        for (int i = 0; i < segments; i++) {
            double startAngle = -Math.PI / 2 + Math.PI * 2 * fraction * i / segments;
            double endAngle = -Math.PI / 2 + Math.PI * 2 * fraction * (i + 1) / segments;
            float sx = (float) Math.cos(startAngle);
            float sy = (float) Math.sin(startAngle);
            float ex = (float) Math.cos(endAngle);
            float ey = (float) Math.sin(endAngle);

            RenderBridge.vertex(consumer, pose, cx + sx * outerRadius, cy + sy * outerRadius, 0.0F, color);
            RenderBridge.vertex(consumer, pose, cx + sx * innerRadius, cy + sy * innerRadius, 0.0F, color);
            RenderBridge.vertex(consumer, pose, cx + ex * innerRadius, cy + ey * innerRadius, 0.0F, color);
            RenderBridge.vertex(consumer, pose, cx + ex * outerRadius, cy + ey * outerRadius, 0.0F, color);
        }
    }

    /**
     * Returns the elapsed share of the charge, capped at 1; a configured time of zero means
     * instantly full. For example, 0.75 s elapsed with 1.5 s configured gives 0.5.
     */
    private static float chargeProgress() {
        double seconds = Config.PICKUP_CHARGE_SECONDS.get();
        return seconds == 0.0D ? 1.0F
                : (float) Math.min(1.0D, (System.nanoTime() - chargeStarted) / (seconds * 1_000_000_000.0D));
    }

    /**
     * Each ring is billboarded at its spot and drawn with depth testing off, so visibility comes
     * from the raycast instead of the depth buffer.
     */
    public static void render(class_4587 poseStack, Matrix4f projection, class_4184 camera) {
        projectEditor(projection, poseStack.method_23760().method_23761(), camera.method_19326());

        if (!Config.OUTLINE_ENABLED.get()) {
            return;
        }

        if (NEARBY.isEmpty()) {
            return;
        }

        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level == null || mc.field_1724 == null) {
            return;
        }

        var cam = camera.method_19326();
        var rot = mc.method_1561().method_24197();

        int color = currentPulseColor();
        // Unpacks the pulse colour into 0..1 floats for the float-colour vertex overload.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;

        // The state set here is reset after the loop, so every path through the loop has to fall
        // through to that reset rather than return.
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        class_289 tesselator = class_289.method_1348();

        // Read once, so every ring in this frame shows the same value.
        float charge = chargeProgress();

        for (var entry : NEARBY.values()) {
            // Distance is measured from the spot's base, not from the raised ring centre that
            // renderHud uses.
            if (entry.pos().method_1022(cam) > AMBIENT_RADIUS) {
                continue;
            }

            float progress = aimedInteraction != null && aimedEntityId == entry.interactionId()
                    ? charge : 0.0F;

            double x = entry.pos().field_1352;
            double y = entry.pos().field_1351 + HitboxUtil.RING_LOCAL_HEIGHT;
            double z = entry.pos().field_1350;
            if (isOccludedByBlocks(level, cam, new class_243(x, y, z))) {
                continue;
            }

            // The push/pop pair keeps each ring's translation and rotation from leaking into the
            // next ring.
            poseStack.method_22903();
            poseStack.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);
            // Billboard the ring towards the camera
            poseStack.method_22907(rot);

            Matrix4f matrix = poseStack.method_23760().method_23761();
            drawRingBand(tesselator, matrix, r, g, b, 1.0F);
            // The threshold skips a near-empty fan during the first moments of a charge.
            if (progress > 0.01F) {
                drawFilledSector(tesselator, matrix, RING_OUTER_RADIUS, progress, r, g, b, 1.0F);
            }

            poseStack.method_22909();
        }

        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * True only when the raycast from cam to target reports the field_1332 hit type; any other
     * result counts as visible.
     */
    private static boolean isOccludedByBlocks(class_638 level, class_243 cam, class_243 target) {
        class_3965 hit = level.method_17742(new class_3959(cam, target,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_310.method_1551().field_1724));
        return hit.method_17783() == class_239.class_240.field_1332;
    }

    /**
     * Emits RING_SEGMENTS + 1 outer/inner vertex pairs; the last pair repeats angle 2PI so the
     * band closes without a gap.
     */
    private static void drawRingBand(class_289 tesselator, Matrix4f matrix,
            float r, float g, float b, float a) {
        class_287 buffer = RenderBridge.begin(tesselator, class_293.class_5596.field_27380);
        for (int i = 0; i <= RING_SEGMENTS; i++) {
            double angle = Math.PI * 2 * i / RING_SEGMENTS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            RenderBridge.vertex(buffer, matrix, cos * RING_OUTER_RADIUS, sin * RING_OUTER_RADIUS, 0.0F, r, g, b, a);
            RenderBridge.vertex(buffer, matrix, cos * RING_INNER_RADIUS, sin * RING_INNER_RADIUS, 0.0F, r, g, b, a);
        }
        RenderBridge.end(tesselator, buffer);
    }

    /**
     * Builds a fan from a centre vertex, sweeping counterclockwise from PI/2. For a fraction of
     * 0.5 that is 180 degrees, 180 segments and 181 rim vertices; at least 2 segments are always
     * used.
     */
    private static void drawFilledSector(class_289 tesselator, Matrix4f matrix,
            float radius, float fraction, float r, float g, float b, float a) {
        class_287 buffer = RenderBridge.begin(tesselator, class_293.class_5596.field_27381);
        RenderBridge.vertex(buffer, matrix, 0.0F, 0.0F, 0.0F, r, g, b, a);
        double startAngle = Math.PI / 2;
        double sweepDegrees = 360.0D * fraction;
        int segments = Math.max(2, (int) Math.ceil(sweepDegrees / FILL_SPOKE_STEP_DEGREES));
        for (int i = 0; i <= segments; i++) {
            double angle = startAngle + Math.toRadians(sweepDegrees) * i / segments;
            RenderBridge.vertex(buffer, matrix,
                    (float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle)), 0.0F,
                    r, g, b, a);
        }
        RenderBridge.end(tesselator, buffer);
    }

    /**
     * Scales the configured RGB by a brightness that oscillates between min and max, and returns
     * RGB without alpha. For example, base 0x80FF40 at brightness 0.5 gives 0x407F20.
     */
    private static int currentPulseColor() {
        int base = Config.parseColor(Config.OUTLINE_COLOR.get()) & 0xFFFFFF;
        double speed = Config.PULSE_SPEED.get();
        double min = Config.MIN_PULSE_BRIGHTNESS.get();
        double max = Config.MAX_PULSE_BRIGHTNESS.get();

        // (sin + 1) / 2 maps the wave to 0..1, and speed acts as radians per second.
        float brightness = (float) (min + (max - min)
                * ((Math.sin(System.currentTimeMillis() / 1000.0 * speed) + 1.0) / 2.0));

        int red = clamp((int) (((base >> 16) & 0xFF) * brightness));
        int green = clamp((int) (((base >> 8) & 0xFF) * brightness));
        int blue = clamp((int) ((base & 0xFF) * brightness));

        return red << 16 | green << 8 | blue;
    }

    /**
     * Keeps each channel within 0..255 when the brightness goes above 1 or below 0.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
