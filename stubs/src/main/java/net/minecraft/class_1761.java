// Stand-in for the host (Minecraft 1.20.1, intermediary names): ItemGroup, a creative tab. The
// host collects its entries, then the Fabric modify-entries event for its key, when it is shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
	private final class_2561 displayName;
	private final Supplier<class_1799> icon;
	private final EntryCollector collector;

	private class_1761(class_7913 builder) {
		this.displayName = builder.displayName;
		this.icon = builder.icon;
		this.collector = builder.collector;
	}

	public class_2561 getDisplayName() {
		return displayName;
	}

	public class_1799 getIcon() {
		return icon.get();
	}

	/** The stacks the tab shows, as the host collects them when the tab is opened. */
	public List<class_1799> getDisplayStacks() {
		// Rebuilds the list on every call; the host collects the entries when the display context
		// is updated and returns that stored list.
		List<class_1799> stacks = new ArrayList<>();
		// The same item can be added twice here, while the host rejects a duplicate entry with an
		// exception.
		class_7704 entries = item -> stacks.add(new class_1799(item));
		collector.accept(new DisplayContext(), entries);
		class_2960 id = class_7923.field_44687.getId(this);
		if (id != null) {
			ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, id)).invoker()
				.modifyEntries(entries);
		}
		return stacks;
	}

	public interface class_7704 {
		void method_45421(class_1792 item);
	}

	public interface EntryCollector {
		void accept(DisplayContext context, class_7704 entries);
	}

	public static final class DisplayContext {
	}

	public static class class_7913 {
		private class_2561 displayName = class_2561.method_43473();
		private Supplier<class_1799> icon = () -> class_1799.field_8037;
		private EntryCollector collector = (context, entries) -> {
		};

		public class_7913 method_47321(class_2561 displayName) {
			this.displayName = displayName;
			return this;
		}

		public class_7913 method_47320(Supplier<class_1799> icon) {
			this.icon = icon;
			return this;
		}

		public class_7913 method_47317(EntryCollector collector) {
			this.collector = collector;
			return this;
		}

		public class_1761 method_47324() {
			return new class_1761(this);
		}
	}
}
