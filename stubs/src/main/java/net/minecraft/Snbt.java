// Stand-in for the host (Minecraft 1.20.1): SNBT text for compounds, handed to adventure-nbt's
// TagStringIO by converting between its tags and the stand-in's elements.
package net.minecraft;

import java.io.IOException;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

final class Snbt {
	private Snbt() {
	}

	static String write(class_2487 compound) {
		try {
			return TagStringIO.get().asString((CompoundBinaryTag) toTag(compound));
		} catch (IOException error) {
			throw new IllegalStateException(error);
		}
	}

	static class_2487 read(String text) throws IOException {
		return (class_2487) fromTag(TagStringIO.get().asCompound(text));
	}

	private static BinaryTag toTag(NbtElement element) {
		if (element instanceof class_2487 compound) {
			CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
			compound.getKeys().forEach(key -> builder.put(key, toTag(compound.get(key))));
			return builder.build();
		}
		if (element instanceof class_2499 list) {
			ListBinaryTag.Builder<BinaryTag> builder = ListBinaryTag.builder();
			list.forEach(value -> builder.add(toTag(value)));
			return builder.build();
		}
		if (element instanceof class_2494 value) {
			return FloatBinaryTag.floatBinaryTag(value.value());
		}
		Object value = ((NbtPrimitive) element).value();
		return switch (element.getType()) {
			case 1 -> ByteBinaryTag.byteBinaryTag((Byte) value);
			case 2 -> ShortBinaryTag.shortBinaryTag((Short) value);
			case 3 -> IntBinaryTag.intBinaryTag((Integer) value);
			case 4 -> LongBinaryTag.longBinaryTag((Long) value);
			case 6 -> DoubleBinaryTag.doubleBinaryTag((Double) value);
			default -> StringBinaryTag.stringBinaryTag((String) value);
		};
	}

	private static NbtElement fromTag(BinaryTag tag) throws IOException {
		if (tag instanceof CompoundBinaryTag compound) {
			class_2487 out = new class_2487();
			for (Map.Entry<String, ? extends BinaryTag> entry : compound) {
				out.method_10566(entry.getKey(), fromTag(entry.getValue()));
			}
			return out;
		}
		if (tag instanceof ListBinaryTag list) {
			class_2499 out = new class_2499();
			for (BinaryTag value : list) {
				out.add(fromTag(value));
			}
			return out;
		}
		if (tag instanceof FloatBinaryTag value) {
			return class_2494.method_23244(value.value());
		}
		if (tag instanceof ByteBinaryTag value) {
			return new NbtPrimitive((byte) 1, value.value());
		}
		if (tag instanceof ShortBinaryTag value) {
			return new NbtPrimitive((byte) 2, value.value());
		}
		if (tag instanceof IntBinaryTag value) {
			return new NbtPrimitive((byte) 3, value.value());
		}
		if (tag instanceof LongBinaryTag value) {
			return new NbtPrimitive((byte) 4, value.value());
		}
		if (tag instanceof DoubleBinaryTag value) {
			return new NbtPrimitive((byte) 6, value.value());
		}
		if (tag instanceof StringBinaryTag value) {
			return new NbtPrimitive((byte) 8, value.value());
		}
		// Byte, int and long array tags end here with an IOException. Minecraft's SNBT reader
		// accepts all three kinds of array.
		throw new IOException("Unsupported tag " + tag.type());
	}
}
