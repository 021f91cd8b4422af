/*
 * Converts item stacks to and from compound tags and packet buffers through one class. Other files
 * call ItemData rather than the stack and buffer methods directly.
 */
package privovex;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2540;

public final class ItemData {
    private ItemData() {
    }

    public static class_2487 save(class_1799 stack, class_1937 world) {
        // The stack writes into a fresh compound, so the returned tag holds only that stack's
        // data.
        return stack.method_7953(new class_2487());
    }

    public static class_1799 read(class_2487 tag, class_1937 world) {
        return class_1799.method_7915(tag);
    }

    public static void write(class_2540 buffer, class_1799 stack) {
        buffer.method_10793(stack);
    }

    public static class_1799 read(class_2540 buffer) {
        return buffer.method_10819();
    }
}
