// Stand-in for the host (Minecraft 1.20.1, intermediary names): PacketByteBuf, a netty heap buffer
// with the game's UUID, VarInt and ItemStack codecs.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
	public class_2540() {
		super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
	}

	public class_2540 method_10797(UUID uuid) {
		writeLong(uuid.getMostSignificantBits());
		writeLong(uuid.getLeastSignificantBits());
		return this;
	}

	public UUID method_10790() {
		return new UUID(readLong(), readLong());
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte next = readByte();
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	public class_2540 writeString(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public String readString() {
		byte[] bytes = new byte[method_10816()];
		readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** A flag, then the stack's compound as SNBT text. */
	public class_2540 method_10793(class_1799 stack) {
		// The host writes the item's raw registry id, a count byte and the tag as binary NBT, not
		// SNBT text, so these bytes differ from the game's.
		writeBoolean(!stack.method_7960());
		if (!stack.method_7960()) {
			writeString(stack.method_7953(new class_2487()).toString());
		}
		return this;
	}

	public class_1799 method_10819() {
		if (!readBoolean()) {
			return class_1799.field_8037;
		}
		try {
			return class_1799.method_7915(class_2522.method_10718(readString()));
		} catch (Exception error) {
			throw new IllegalStateException("Bad item stack in packet", error);
		}
	}
}
