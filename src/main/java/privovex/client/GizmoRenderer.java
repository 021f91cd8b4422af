/*
 * Turns a three-axis transform gizmo into flat screen segments, finds the segment under the mouse
 * and draws the segments on the GUI. project builds segments for the current tool: 48-piece rings
 * for rotation, and paired linear handles for move and scale. It maps each 3D point through the
 * given matrix into GUI pixels and keeps depth in z. hit picks the closest segment within 6 pixels
 * and returns its axis and a drag gradient. draw paints the same list with the active axis
 * thicker, so passing one project result to both keeps picking aligned with the drawing.
 */
package privovex.client;

import java.util.ArrayList;
import java.util.List;

import privovex.network.AdjustTransformPacket;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

final class GizmoRenderer {
    /**
     * Indexed by axis 0, 1, 2; axisColor fails with an index exception for any other value.
     */
    private static final int[] COLORS = {0xFFF26872, 0xFF72D398, 0xFF70A6FF};
    private static final int RING_SEGMENTS = 48;

    /**
     * start and end are GUI pixel coordinates with projected depth in z; units is how much
     * transform one full drag along the segment represents.
     */
    record Segment(int axis, class_243 start, class_243 end, double units) {}

    record Hit(int axis, double dx, double dy) {}

    private GizmoRenderer() {}

    static int axisColor(int axis) {
        return COLORS[axis];
    }

    static List<Segment> project(Matrix4f projection, class_243 center, float scale, int width, int height,
                                 int tool, float rotationY, float rotationX, float rotationZ) {
        List<Segment> segments = new ArrayList<>();
        // Only applied in scale mode, where it turns each handle direction by the three angles
        // before the handles are built.
        Quaternionf cameraOrientation = new Quaternionf().rotationYXZ(radians(-rotationY), radians(rotationX), radians(rotationZ));
        for (int axis = 0; axis < 3; axis++) {
            Vector3f unit = unit(axis);
            if (tool == AdjustTransformPacket.MODE_ROTATE) {
                // Each ring lies in the plane of the other two axes, turned by these orientations;
                // axis 1's ring is left unrotated.
                Quaternionf orientation = switch (axis) {
                    case 0 -> new Quaternionf().rotateY(radians(-rotationY));
                    case 1 -> new Quaternionf();
                    default -> new Quaternionf().rotateY(radians(-rotationY)).rotateX(radians(rotationX));
                };
                Vector3f u = orientation.transform(unit((axis + 1) % 3));
                Vector3f v = orientation.transform(unit((axis + 2) % 3));
                for (int step = 0; step < RING_SEGMENTS; step++) {
                    // Rings use 0.73 of the handle length as radius, and each of the 48 pieces
                    // stands for 7.5 degrees, negated on axis 1.
                    add(segments, projection, axis, ringPoint(center, u, v, scale * 0.73f, step),
                            ringPoint(center, u, v, scale * 0.73f, step + 1), (axis == 1 ? -360d : 360d) / RING_SEGMENTS, width, height);
                }
            } else {
                boolean vector = tool == AdjustTransformPacket.MODE_SCALE;
                if (vector) {
                    // transform writes into unit itself, so scale handles follow the rotated axes
                    // while move handles stay on the fixed axes.
                    cameraOrientation.transform(unit);
                }
                class_243 direction = new class_243(unit.x, unit.y, unit.z);
                for (int sign : new int[]{1, -1}) {
                    double coordinate = sign * scale;
                    // A scale handle is worth 1.0 per drag regardless of its size, while a move
                    // handle is worth 0.87 of its signed length; for example, scale 2 gives ±1.74.
                    addLinearHandle(segments, projection, axis, center, direction, coordinate, vector ? 1.0 : coordinate * 0.87, width, height);
                }
            }
        }
        return segments;
    }

    private static Vector3f unit(int axis) {
        return new Vector3f(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
    }

    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    private static class_243 ringPoint(class_243 center, Vector3f u, Vector3f v, float radius, int step) {
        // Step 48 lands on the same angle as step 0, so the last piece closes the ring.
        double angle = step * Math.PI * 2 / RING_SEGMENTS;
        double a = Math.cos(angle) * radius;
        double b = Math.sin(angle) * radius;
        return center.method_1031(u.x * a + v.x * b, u.y * a + v.y * b, u.z * a + v.z * b);
    }

    private static void add(List<Segment> target, Matrix4f projection, int axis, class_243 start, class_243 end,
                            double units, int width, int height) {
        class_243 a = gui(projection, start, width, height);
        class_243 b = gui(projection, end, width, height);
        // A segment is dropped whole if either end fails projection, rather than being clipped.
        if (a != null && b != null) {
            target.add(new Segment(axis, a, b, units));
        }
    }

    private static void addLinearHandle(List<Segment> target, Matrix4f projection, int axis, class_243 center,
                                        class_243 direction, double offset, double units, int width, int height) {
        // The visible handle starts at 13% of its length, leaving the gizmo center free.
        class_243 innerPoint = center.method_1019(direction.method_1021(offset * 0.13));
        class_243 tipPoint = center.method_1019(direction.method_1021(offset));
        class_243 inner = gui(projection, innerPoint, width, height);
        class_243 tip = gui(projection, tipPoint, width, height);
        if (inner == null || tip == null) {
            return;
        }
        // Handles pointing almost straight at the camera get a fixed diagonal screen-space stub instead
        if (Math.hypot(tip.field_1352 - inner.field_1352, tip.field_1351 - inner.field_1351) < 12) {
            int facing = offset > 0 ? 1 : -1;
            double vertical = axis == 0 ? -1 : 1;
            class_243 origin = gui(projection, center, width, height);
            if (origin == null) {
                return;
            }
            // For a positive X handle this gives a stub from (6, -6) to (22, -22) pixels off the
            // projected center, pointing up-right; other axes slope down-right, and negative
            // handles mirror it.
            inner = origin.method_1031(facing * 6, facing * vertical * 6, 0);
            tip = origin.method_1031(facing * 22, facing * vertical * 22, 0);
        }
        target.add(new Segment(axis, inner, tip, units));
    }

    private static class_243 gui(Matrix4f projection, class_243 point, int width, int height) {
        // Points with clip w at or below 0.05 are behind or too near the camera plane and yield
        // null. Otherwise NDC x and y map to pixels, with y flipped because GUI y grows downward;
        // NDC (0, 0) lands at (width/2, height/2).
        Vector4f clip = projection.transform(new Vector4f((float) point.field_1352, (float) point.field_1351, (float) point.field_1350, 1));
        if (clip.w <= 0.05f) {
            return null;
        }
        return new class_243((1 + clip.x / clip.w) * width / 2f, (1 - clip.y / clip.w) * height / 2f, clip.z / clip.w);
    }

    static Hit hit(List<Segment> segments, double mouseX, double mouseY, boolean fine) {
        // 36 is a squared distance: the mouse must be within 6 pixels of a segment to hit it.
        double best = 36.0;
        double bestDepth = Double.MAX_VALUE;
        Hit result = null;
        for (Segment segment : segments) {
            double dx = segment.end.field_1352 - segment.start.field_1352;
            double dy = segment.end.field_1351 - segment.start.field_1351;
            double length2 = dx * dx + dy * dy;
            // Segments shorter than 6 pixels are ignored unless fine is set, which lowers the
            // cutoff to 0.2 pixels.
            if (length2 < (fine ? 0.04 : 36.0)) {
                continue;
            }
            // amount is the mouse's position projected onto the segment, clamped to 0..1 so the
            // ends act as the nearest points beyond the segment.
            double amount = Math.max(0, Math.min(1, ((mouseX - segment.start.field_1352) * dx + (mouseY - segment.start.field_1351) * dy) / length2));
            double pointX = mouseX - segment.start.field_1352 - amount * dx;
            double pointY = mouseY - segment.start.field_1351 - amount * dy;
            double distance = pointX * pointX + pointY * pointY;
            double depth = segment.start.field_1350 + amount * (segment.end.field_1350 - segment.start.field_1350);
            // Near-equal distances are resolved in favour of the segment closer to the camera
            if (!(distance > 36.0) && !(distance > best + 0.5) && (!(Math.abs(distance - best) <= 0.5) || !(depth >= bestDepth))) {
                // Dotting a mouse movement with the returned (dx, dy) gives the movement along the
                // segment as a fraction of its length, times units. For example, a 20-pixel ring
                // piece of 7.5 degrees gives 7.5/400 = 0.01875, so a 20-pixel drag along it yields
                // 7.5. The floor on length² stops very short segments from producing huge
                // gradients.
                double gradientScale = segment.units / Math.max(length2, fine ? 2.25 : 36.0);
                result = new Hit(segment.axis, dx * gradientScale, dy * gradientScale);
                best = distance;
                bestDepth = depth;
            }
        }
        return result;
    }

    static void draw(class_332 graphics, List<Segment> segments, int tool, int active) {
        if (tool == AdjustTransformPacket.MODE_MOVE) {
            drawMoveArrows(graphics, segments, active);
            return;
        }
        // All dark outlines are drawn before any colored line so no outline covers another axis's
        // color.
        for (Segment segment : segments) {
            int thickness = segment.axis == active ? 4 : 2;
            drawLine(graphics, segment.start, segment.end, thickness + 2, 0xCC10141B);
        }
        for (Segment segment : segments) {
            int color = axisColor(segment.axis);
            int thickness = segment.axis == active ? 4 : 2;
            drawLine(graphics, segment.start, segment.end, thickness, color);
            if (tool == AdjustTransformPacket.MODE_SCALE) {
                int x = (int) Math.round(segment.end.field_1352);
                int y = (int) Math.round(segment.end.field_1351);
                // Scale handles get a square knob at the tip: a 9-pixel dark square under a
                // 7-pixel colored one.
                graphics.method_25294(x - 4, y - 4, x + 5, y + 5, 0xFF10141B);
                graphics.method_25294(x - 3, y - 3, x + 4, y + 4, color);
            }
        }
    }

    private static void drawMoveArrows(class_332 graphics, List<Segment> segments, int active) {
        if (segments.isEmpty()) {
            return;
        }
        class_4588 consumer = graphics.method_51450().getBuffer(class_1921.method_51784());
        Matrix4f matrix = graphics.method_51448().method_23760().method_23761();
        for (Segment segment : segments) {
            // Dark pass first, wider and with a broader head, so it shows as an outline around the
            // colored pass.
            drawArrow(consumer, matrix, segment, segment.axis == active ? 6 : 4, 5, 0xCC10141B);
        }
        for (Segment segment : segments) {
            drawArrow(consumer, matrix, segment, segment.axis == active ? 4 : 2, 4, axisColor(segment.axis));
        }
        // Flushes the buffered arrow vertices so they appear before later GUI drawing.
        graphics.method_51452();
    }

    private static void drawArrow(class_4588 consumer, Matrix4f matrix, Segment segment, int width, int headWide, int color) {
        class_243 end = segment.end;
        double dx = end.field_1352 - segment.start.field_1352;
        double dy = end.field_1351 - segment.start.field_1351;
        double length = Math.hypot(dx, dy);
        // Guards the division by length below.
        if (length < 0.2) {
            return;
        }
        class_243 axis = new class_243(dx / length, dy / length, 0);
        class_243 side = new class_243(-axis.field_1351, axis.field_1352, 0);
        class_243 offset = side.method_1021(width / 2.0);
        class_243 base = end.method_1020(axis.method_1021(4));
        class_243 headBase = end.method_1020(axis.method_1021(8));
        class_243 spread = side.method_1021(headWide);
        // Two groups of four vertices: a shaft from start to 4 pixels short of the tip, then a
        // head with its tip at end, wings 8 pixels back and a notch 5 pixels back.
        vertex(consumer, matrix, base.method_1019(offset), color);
        vertex(consumer, matrix, base.method_1020(offset), color);
        vertex(consumer, matrix, segment.start.method_1020(offset), color);
        vertex(consumer, matrix, segment.start.method_1019(offset), color);
        vertex(consumer, matrix, end, color);
        vertex(consumer, matrix, headBase.method_1020(spread), color);
        vertex(consumer, matrix, end.method_1020(axis.method_1021(5)), color);
        vertex(consumer, matrix, headBase.method_1019(spread), color);
    }

    private static void vertex(class_4588 consumer, Matrix4f matrix, class_243 point, int color) {
        RenderBridge.vertex(consumer, matrix, (float) point.field_1352, (float) point.field_1351, 0, color);
    }

    private static void drawLine(class_332 graphics, class_243 start, class_243 end, int thickness, int color) {
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        // Lines under 0.2 pixels long are skipped.
        if (dx * dx + dy * dy < 0.04) {
            return;
        }
        class_4587 pose = graphics.method_51448();
        // The pose is pushed and popped so the translation and rotation that align the fill with
        // the line affect only this line. The y range -thickness/2 to (thickness+1)/2 spans
        // exactly thickness pixels: 2 gives -1..1 and 3 gives -1..2.
        pose.method_22903();
        pose.method_22904(start.field_1352, start.field_1351, 0.0);
        pose.method_22907(class_7833.field_40718.rotation((float) Math.atan2(dy, dx)));
        graphics.method_25294(0, -thickness / 2, (int) Math.ceil(Math.hypot(dx, dy)) + 1, (thickness + 1) / 2, color);
        pose.method_22909();
    }
}
