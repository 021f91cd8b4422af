// Stand-in for the host (Minecraft 1.20.1, intermediary names): Screen. Its children take the
// mouse in order (the first that takes a click gets focus and the drag that follows); keys and
// typed characters go to the focused child, and Escape closes the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	/** Called by the client when it shows the screen, and again whenever it is shown anew. */
	public void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_37067();
		method_25395(null);
		method_25426();
	}

	protected void method_25426() {
	}

	public List<class_339> children() {
		return List.copyOf(children);
	}

	protected <T extends class_339> T method_37063(T widget) {
		children.add(widget);
		return widget;
	}

	protected void method_37067() {
		children.clear();
	}

	public void method_25395(class_339 widget) {
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = widget;
		if (widget != null) {
			widget.setFocused(true);
		}
	}

	public class_339 method_25399() {
		return focused;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 child : List.copyOf(children)) {
			child.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 child : List.copyOf(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				if (children.contains(child)) {
					method_25395(child);
					dragging = button == 0;
				}
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		dragging = false;
		return focused != null && focused.method_25406(mouseX, mouseY, button);
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape always closes here; Minecraft asks shouldCloseOnEsc first, and it also moves
		// focus on Tab and the arrow keys.
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	public boolean charTyped(char character, int modifiers) {
		return focused != null && focused.charTyped(character, modifiers);
	}

	public boolean method_25421() {
		return true;
	}
}
