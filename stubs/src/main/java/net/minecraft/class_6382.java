// Stand-in for the host (Minecraft 1.20.1, intermediary names): NarrationMessageBuilder, the texts
// a screen reader would speak.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_6382 {
	public final List<String> messages = new ArrayList<>();

	public void put(class_2561 text) {
		messages.add(text.getString());
	}
}
