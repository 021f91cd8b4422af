// Stand-in for the host (Minecraft 1.20.1, intermediary names): PressableWidget, a button pressed
// by a left click, or by Enter or Space while focused.
package net.minecraft;

public abstract class class_4264 extends class_339 {
	protected class_4264(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public abstract void method_25306();

	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_25306();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Checks focus but not active or visible, and plays no sound, where Minecraft's keyPressed
		// checks active and visible and plays the click.
		if (method_25370() && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
			method_25306();
			return true;
		}
		return false;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
			method_25367() ? 0xFF808080 : 0xFF404040);
		method_49604(context, class_310.method_1551().field_1772, 2, 0xFFFFFF);
	}

	/** The message centred in the widget, cut to the width left inside the margins. */
	protected void method_49604(class_332 context, class_327 font, int margin, int color) {
		String text = font.method_27523(getMessage().getString(), field_22758 - 2 * margin);
		context.method_25300(font, text, method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, color);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}
}
