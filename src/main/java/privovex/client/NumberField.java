/*
 * Text field that supports selecting by dragging. A click records the cursor position as an
 * anchor. Each drag moves the cursor to the mouse, clamped to the field's horizontal bounds, and
 * selects between the anchor and that point.
 */
package privovex.client;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;

final class NumberField extends class_342 {
    private int selectionAnchor;

    NumberField(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(font, x, y, width, height, message);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        super.method_25348(mouseX, mouseY);
        selectionAnchor = method_1881();
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
        // Reuses the click handler to place the cursor at the clamped mouse x, so dragging past
        // either edge stops at the field's edge.
        super.method_25348(Math.max(method_46426(), Math.min(method_46426() + method_25368(), mouseX)), mouseY);
        int cursor = method_1881();
        // The anchor is applied first and the dragged cursor second, leaving the selection
        // spanning both.
        method_1875(selectionAnchor);
        method_1884(cursor);
    }
}
