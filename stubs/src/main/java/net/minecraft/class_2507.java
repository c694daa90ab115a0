/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtIo (the binary NBT file format, gzip-compressed). Plain. */
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** NbtIo: reads and writes compressed NBT files. */
public class class_2507 {
	/** readCompressed(file) */
	public static class_2487 method_30613(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return readCompressed(in);
		}
	}

	public static class_2487 readCompressed(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(new GZIPInputStream(in));
		byte type = data.readByte();
		if (type != 10) throw new IOException("Root tag must be a compound, not " + type);
		data.readUTF();
		return (class_2487) read(type, data, 0);
	}

	/** writeCompressed(compound, file) */
	public static void method_30614(class_2487 nbt, File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
			out.writeByte(10);
			out.writeUTF("");
			nbt.write(out);
		}
	}

	static class_2520 read(byte type, DataInput in, int depth) throws IOException {
		if (depth > 512) throw new IOException("NBT nested too deeply");
		switch (type) {
			case 3: return class_2497.method_23247(in.readInt());
			case 5: return class_2494.method_23244(in.readFloat());
			case 8: return class_2519.method_23256(in.readUTF());
			case 9: {
				byte elem = in.readByte();
				int n = in.readInt();
				class_2499 list = new class_2499();
				for (int i = 0; i < n; i++) list.add(read(elem, in, depth + 1));
				return list;
			}
			case 10: {
				class_2487 c = new class_2487();
				for (byte t; (t = in.readByte()) != 0; ) {
					String key = in.readUTF();
					c.method_10566(key, read(t, in, depth + 1));
				}
				return c;
			}
			case 1: return new Value(type, in.readByte());
			case 2: return new Value(type, in.readShort());
			case 4: return new Value(type, in.readLong());
			case 6: return new Value(type, in.readDouble());
			case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new Value(type, a); }
			case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new Value(type, a); }
			case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new Value(type, a); }
			default: throw new IOException("Unknown NBT tag type " + type);
		}
	}

	/** The numeric value of a number tag, or null. */
	static Number number(class_2520 e) {
		if (e instanceof class_2497 i) return i.method_10701();
		if (e instanceof class_2494 f) return f.method_10700();
		if (e instanceof Value v && v.value instanceof Number n) return n;
		return null;
	}

	/** The tags Minecraft has that the mod never names: byte, short, long, double and the arrays. */
	static final class Value implements class_2520 {
		final byte type;
		final Object value;

		Value(byte type, Object value) {
			this.type = type;
			this.value = value;
		}

		@Override public byte method_10711() { return type; }
		@Override public class_2520 method_10707() {
			if (value instanceof int[] a) return new Value(type, a.clone());
			if (value instanceof long[] a) return new Value(type, a.clone());
			if (value instanceof byte[] a) return new Value(type, a.clone());
			return this;
		}
		/**
		 * This gives plain Java text, with no type suffix or array prefix. Minecraft's asString
		 * gives the SNBT form instead, such as 1b, 4L or [I;1,2].
		 */
		@Override public String method_10714() {
			if (value instanceof int[] a) return java.util.Arrays.toString(a);
			if (value instanceof long[] a) return java.util.Arrays.toString(a);
			if (value instanceof byte[] a) return java.util.Arrays.toString(a);
			return String.valueOf(value);
		}
		@Override public void write(DataOutput out) throws IOException {
			switch (type) {
				case 1 -> out.writeByte((Byte) value);
				case 2 -> out.writeShort((Short) value);
				case 4 -> out.writeLong((Long) value);
				case 6 -> out.writeDouble((Double) value);
				case 7 -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
				case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int x : a) out.writeInt(x); }
				case 12 -> { long[] a = (long[]) value; out.writeInt(a.length); for (long x : a) out.writeLong(x); }
				default -> throw new IOException("type " + type);
			}
		}
		@Override public boolean equals(Object o) { return o instanceof Value v && v.type == type && java.util.Objects.deepEquals(v.value, value); }
		/**
		 * This hashes on the type alone, unlike Minecraft's tags, which hash their value. Equal
		 * tags still hash alike.
		 */
		@Override public int hashCode() { return type; }
		@Override public String toString() { return method_10714(); }
	}
}
