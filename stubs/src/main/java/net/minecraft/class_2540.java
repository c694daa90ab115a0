/* Stand-in for Minecraft 1.20.1 (the host): network/PacketByteBuf (a growable byte buffer). Plain: only what the mod uses. */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/** PacketByteBuf: bytes written at one index and read at another, with Minecraft's var-int and string encodings. */
public class class_2540 {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public class_2540() {
	}

	/** A buffer over the readable bytes of another. */
	public class_2540(class_2540 source) {
		data = Arrays.copyOfRange(source.data, source.readerIndex, Math.max(source.writerIndex, source.readerIndex + 1));
		writerIndex = source.writerIndex - source.readerIndex;
	}

	/** copy: the readable bytes, in a buffer of their own (a packet as the other side receives it). */
	public class_2540 copy() { return new class_2540(this); }

	public int readableBytes() { return writerIndex - readerIndex; }

	public boolean isReadable() { return readableBytes() > 0; }

	private void put(int b) {
		if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
		data[writerIndex++] = (byte) b;
	}

	private int get() {
		if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") past writerIndex(" + writerIndex + ")");
		return data[readerIndex++] & 0xFF;
	}

	public class_2540 writeByte(int v) { put(v); return this; }
	public byte readByte() { return (byte) get(); }
	public class_2540 writeBoolean(boolean v) { put(v ? 1 : 0); return this; }
	public boolean readBoolean() { return get() != 0; }

	public class_2540 writeInt(int v) {
		for (int s = 24; s >= 0; s -= 8) put(v >>> s);
		return this;
	}

	public int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++) v = v << 8 | get();
		return v;
	}

	public class_2540 writeLong(long v) {
		for (int s = 56; s >= 0; s -= 8) put((int) (v >>> s));
		return this;
	}

	public long readLong() {
		long v = 0;
		for (int i = 0; i < 8; i++) v = v << 8 | get();
		return v;
	}

	public class_2540 writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
	public float readFloat() { return Float.intBitsToFloat(readInt()); }
	public class_2540 writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
	public double readDouble() { return Double.longBitsToDouble(readLong()); }

	public class_2540 method_10804(int v) { // writeVarInt
		while ((v & ~0x7F) != 0) {
			put(v & 0x7F | 0x80);
			v >>>= 7;
		}
		put(v);
		return this;
	}

	public int method_10816() { // readVarInt
		int v = 0, shift = 0, b;
		do {
			b = get();
			v |= (b & 0x7F) << shift;
			shift += 7;
			if (shift > 35) throw new RuntimeException("VarInt too big");
		} while ((b & 0x80) != 0);
		return v;
	}

	public class_2540 method_10791(long v) { // writeVarLong
		while ((v & ~0x7FL) != 0) {
			put((int) (v & 0x7F) | 0x80);
			v >>>= 7;
		}
		put((int) v);
		return this;
	}

	public long method_10792() { // readVarLong
		long v = 0;
		int shift = 0, b;
		do {
			b = get();
			v |= (long) (b & 0x7F) << shift;
			shift += 7;
			if (shift > 70) throw new RuntimeException("VarLong too big");
		} while ((b & 0x80) != 0);
		return v;
	}

	public class_2540 method_10814(String s) { return method_10788(s, 32767); } // writeString

	public class_2540 method_10788(String s, int maxLength) { // writeString
		// This throws IllegalArgumentException, where Minecraft throws netty's EncoderException.
		if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		for (byte b : bytes) put(b);
		return this;
	}

	public String method_19772() { return method_10800(32767); } // readString

	public String method_10800(int maxLength) { // readString
		int n = method_10816();
		// Bad lengths throw IllegalArgumentException here, where Minecraft throws netty's
		// DecoderException.
		if (n > maxLength * 3 || n < 0 || n > readableBytes()) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + n);
		String s = new String(data, readerIndex, n, StandardCharsets.UTF_8);
		readerIndex += n;
		if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}

	public class_2540 method_10797(UUID id) { // writeUuid
		writeLong(id.getMostSignificantBits());
		return writeLong(id.getLeastSignificantBits());
	}

	public UUID method_10790() { return new UUID(readLong(), readLong()); } // readUuid
}
