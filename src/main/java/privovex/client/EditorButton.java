/*
 * Flat button drawn with solid fills and a one-pixel border instead of textures, whose colors
 * reflect hover, a selected state and a danger style; pressing it runs the supplied action.
 */
package privovex.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

class EditorButton extends class_4264 {
    private final Runnable action;
    private final boolean selected;
    private final boolean danger;

    EditorButton(int x, int y, int w, int h, class_2561 message, Runnable action, boolean selected, boolean danger) {
        super(x, y, w, h, message);
        this.action = action;
        this.selected = selected;
        this.danger = danger;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        final int x = method_46426();
        final int y = method_46427();
        final boolean hovered = method_25367();
        // Hover takes priority over selection for the fill, while the border color depends only on
        // selection.
        final int fill = hovered ? 0xFF3D4D66 : selected ? 0xFF294263 : 0xFF202A39;
        final int border = selected ? 0xFF669CE4 : 0xFF39475B;
        // Danger text keeps its color even when hovered or selected; otherwise either state
        // brightens the text to white.
        final int text = danger ? 0xFFFF9EAA : selected || hovered ? 0xFFFFFFFF : 0xFFCED8E6;
        graphics.method_25294(x, y, x + field_22758, y + field_22759, fill);
        graphics.method_49601(x, y, field_22758, field_22759, border);
        method_49604(graphics, class_310.method_1551().field_1772, 3, text);
    }

    @Override
    public void method_25306() {
        action.run();
    }

    @Override
    protected void method_47399(class_6382 output) {
        method_37021(output);
    }
}
