/*
 * Holds a spot's weighted item entries and picks one of them at random. It also converts the table
 * to and from NBT, a network buffer and an entity tag. On an entity, the table is stored as one
 * tag: the prefix followed by the table's NBT text. readFrom parses the first prefixed tag that
 * succeeds and falls back to EMPTY.
 */
package privovex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2522;
import net.minecraft.class_2540;
import net.minecraft.class_5819;

/**
 * A weighted item collection rolled on loot.
 */
public record LootTable(List<Entry> entries) {
	public static final LootTable EMPTY = new LootTable(List.of());
	public static final String TAG_PREFIX = "loot_table:";

	public boolean isEmpty() {
		return this.entries.isEmpty();
	}

	/**
	 * Negative weights count as zero, so they neither add to the total nor can be picked.
	 */
	public int totalWeight() {
		int total = 0;
		for (Entry entry : this.entries) {
			total += Math.max(0, entry.weight());
		}
		return total;
	}

	public class_1799 roll(class_5819 random) {
		int total = this.totalWeight();
		if (total <= 0) {
			return class_1799.field_8037;
		}
		// Subtracts each weight from the pick until it drops below zero. For example, weights 3
		// and 1 give a total of 4: picks 0 to 2 land on the first entry and pick 3 on the second.
		// A copy is returned so the table's own stack is never handed out.
		int pick = random.method_43048(total);
		for (Entry entry : this.entries) {
			pick -= Math.max(0, entry.weight());
			if (pick < 0) {
				return entry.stack().method_7972();
			}
		}
		return class_1799.field_8037;
	}

	public class_2487 toNbt(class_1937 world) {
		class_2487 root = new class_2487();
		class_2499 list = new class_2499();
		for (Entry entry : this.entries) {
			class_2487 tag = new class_2487();
			tag.method_10566("item", ItemData.save(entry.stack(), world));
			tag.method_10569("weight", entry.weight());
			list.add(tag);
		}
		root.method_10566("entries", list);
		return root;
	}

	public static LootTable fromNbt(class_2487 root, class_1937 world) {
		List<Entry> entries = new ArrayList<>();
		class_2499 list = root.method_10554("entries", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 tag = list.method_10602(i);
			class_1799 stack = ItemData.read(tag.method_10562("item"), world);
			// Entries whose item reads back empty are dropped, and weights below 1 are raised to
			// 1, so a table loaded from NBT has no zero or negative weights.
			if (!stack.method_7960()) {
				entries.add(new Entry(stack, Math.max(1, tag.method_10550("weight"))));
			}
		}
		return new LootTable(entries);
	}

	public void write(class_2540 buf) {
		buf.method_10804(this.entries.size());
		for (Entry entry : this.entries) {
			ItemData.write(buf, entry.stack());
			buf.method_10804(entry.weight());
		}
	}

	public static LootTable read(class_2540 buf) {
		int size = buf.method_10816();
		List<Entry> entries = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			// Arguments are evaluated left to right, so the item is read before its weight,
			// matching the order in write; unlike fromNbt, entries are kept exactly as sent.
			entries.add(new Entry(ItemData.read(buf), buf.method_10816()));
		}
		return new LootTable(entries);
	}

	public static LootTable readFrom(class_1297 entity) {
		for (String tag : entity.method_5752()) {
			if (tag.startsWith(TAG_PREFIX)) {
				try {
					return fromNbt(class_2522.method_10718(tag.substring(TAG_PREFIX.length())),
						entity.method_37908());
				} catch (Exception e) {
					PrivoVex.LOGGER.error("LootTable: failed to parse table tag", e);
				}
			}
		}
		return EMPTY;
	}

	public static void writeTo(class_1297 entity, LootTable table) {
		// Old table tags are removed first so the entity carries at most one; an empty table
		// leaves none, which readFrom reads back as EMPTY.
		entity.method_5752().removeIf(tag -> tag.startsWith(TAG_PREFIX));
		if (!table.isEmpty()) {
			entity.method_5780(TAG_PREFIX + table.toNbt(entity.method_37908()));
		}
	}

	public record Entry(class_1799 stack, int weight) {
	}
}
