// Stand-in for the host (Minecraft 1.20.1, intermediary names): TextFieldWidget. Typing inserts at
// the cursor over any selection, Backspace deletes the selection or the character before the
// cursor, and text that fails the predicate or passes the max length is refused.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
	private final class_327 font;
	private String text = "";
	private int maxLength = 32;
	private Predicate<String> predicate = value -> true;
	private boolean drawsBackground = true;
	private int cursor;
	private int selectionEnd;

	public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void method_1852(String text) {
		if (predicate.test(text)) {
			this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
			method_1875(this.text.length());
		}
	}

	public String method_1882() {
		return text;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) {
			text = text.substring(0, maxLength);
			method_1875(Math.min(cursor, maxLength));
		}
	}

	public void method_1890(Predicate<String> predicate) {
		this.predicate = predicate;
	}

	public void method_1858(boolean drawsBackground) {
		this.drawsBackground = drawsBackground;
	}

	public int method_1881() {
		return cursor;
	}

	/** Moves the cursor and drops the selection. */
	public void method_1875(int cursor) {
		this.cursor = Math.max(0, Math.min(text.length(), cursor));
		this.selectionEnd = this.cursor;
	}

	public void method_1884(int selectionEnd) {
		this.selectionEnd = Math.max(0, Math.min(text.length(), selectionEnd));
	}

	private int textLeft() {
		return method_46426() + (drawsBackground ? 4 : 0);
	}

	/** Puts the cursor at the clicked character. */
	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_1875(font.method_27523(text, (int) Math.floor(mouseX) - textLeft() + class_327.CHAR_WIDTH / 2).length());
	}

	private void write(String inserted) {
		int start = Math.min(cursor, selectionEnd);
		int end = Math.max(cursor, selectionEnd);
		String room = inserted.substring(0, Math.min(inserted.length(), maxLength - (text.length() - (end - start))));
		String changed = text.substring(0, start) + room + text.substring(end);
		if (predicate.test(changed)) {
			text = changed;
			method_1875(start + room.length());
		}
	}

	@Override
	public boolean charTyped(char character, int modifiers) {
		if (!method_25370() || Character.isISOControl(character)) {
			return false;
		}
		write(String.valueOf(character));
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Only Backspace is handled in this stub. The real widget also handles Delete, the arrow
		// keys, Home, End and Ctrl shortcuts such as select-all, copy and paste.
		if (!method_25370() || keyCode != 259) {
			return false;
		}
		if (cursor == selectionEnd && cursor > 0) {
			selectionEnd = cursor - 1;
		}
		write("");
		return true;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// Only a black fill and the text are drawn here, without the real widget's border, cursor
		// or suggestion text.
		if (drawsBackground) {
			context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
				0xFF000000);
		}
		context.method_51433(font, font.method_27523(text, field_22758), textLeft(), method_46427() + (field_22759 - 8) / 2,
			0xE0E0E0, true);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}
}
