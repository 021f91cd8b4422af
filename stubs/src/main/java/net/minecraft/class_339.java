// Stand-in for the host (Minecraft 1.20.1, intermediary names): ClickableWidget, a rectangle with a
// message that takes left clicks and drags, and shows its tooltip while hovered.
package net.minecraft;

public abstract class class_339 {
	private int x;
	private int y;
	public int field_22758;
	public int field_22759;
	private class_2561 message;
	private class_7919 tooltip;
	private boolean hovered;
	private boolean focused;
	public boolean active = true;
	public boolean visible = true;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return field_22758;
	}

	public class_2561 getMessage() {
		return message;
	}

	public class_7919 getTooltip() {
		return tooltip;
	}

	public void method_47400(class_7919 tooltip) {
		this.tooltip = tooltip;
	}

	public boolean method_25367() {
		return hovered;
	}

	public boolean method_25370() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean method_25405(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!visible) {
			return;
		}
		hovered = method_25405(mouseX, mouseY);
		method_48579(context, mouseX, mouseY, delta);
		if (hovered && tooltip != null) {
			context.method_51438(class_310.method_1551().field_1772, tooltip.text(), mouseX, mouseY);
		}
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	protected void method_37021(class_6382 builder) {
		builder.put(message);
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0 || !method_25405(mouseX, mouseY)) {
			return false;
		}
		// No click sound here, unlike Minecraft, which plays one on a valid click.
		method_25348(mouseX, mouseY);
		return true;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button != 0) {
			return false;
		}
		method_25349(mouseX, mouseY, deltaX, deltaY);
		return true;
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		// No onRelease step here; Minecraft calls it before returning true for a left release.
		return button == 0;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	public boolean charTyped(char character, int modifiers) {
		return false;
	}
}
