/*
 * Groups the buffer start, finish and per-vertex calls that OutlineRenderer uses. begin starts the
 * tesselator's buffer in the given mode with the fixed field_1576 format, end finishes the
 * tesselator, and the two vertex overloads take float or packed colour.
 */
package privovex.client;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

final class RenderBridge {
    private RenderBridge() {}

    static class_287 begin(class_289 tesselator, class_293.class_5596 mode) {
        class_287 buffer = tesselator.method_1349();
        buffer.method_1328(mode, class_290.field_1576);
        return buffer;
    }

    static void end(class_289 tesselator, class_287 buffer) {
        tesselator.method_1350();
    }

    static void vertex(class_4588 consumer, Matrix4f matrix,
            float x, float y, float z, float r, float g, float b, float a) {
        // Each vertex is written as position, then colour, then method_1344, which completes it.
        consumer.method_22918(matrix, x, y, z).method_22915(r, g, b, a).method_1344();
    }

    static void vertex(class_4588 consumer, Matrix4f matrix,
            float x, float y, float z, int packedColor) {
        consumer.method_22918(matrix, x, y, z).method_39415(packedColor).method_1344();
    }
}
