// Stand-in for the host (Minecraft 1.20.1, intermediary names): TextRenderer, with every character
// 6 pixels wide and lines 9 pixels high.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
	public static final int CHAR_WIDTH = 6;

	public int getWidth(String text) {
		return text.length() * CHAR_WIDTH;
	}

	public int method_27525(class_2561 text) {
		return getWidth(text.getString());
	}

	public String method_27523(String text, int width) {
		return text.substring(0, Math.max(0, Math.min(text.length(), width / CHAR_WIDTH)));
	}

	/** Word-wrapped lines no wider than width; a word longer than a line is split. */
	public List<class_5481> method_1728(class_2561 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		int perLine = Math.max(1, width / CHAR_WIDTH);
		for (String paragraph : text.getString().split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String joined = line.isEmpty() ? word : line + " " + word;
				if (joined.length() <= perLine) {
					line = joined;
					continue;
				}
				if (!line.isEmpty()) {
					String done = line;
					lines.add(() -> done);
				}
				while (word.length() > perLine) {
					String part = word.substring(0, perLine);
					lines.add(() -> part);
					word = word.substring(perLine);
				}
				line = word;
			}
			String last = line;
			lines.add(() -> last);
		}
		return lines;
	}
}
