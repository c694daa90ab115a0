/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtCompound. Plain: only what the mod uses. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** NbtCompound: named tags. Getters answer 0 / "" / empty when the key is missing or of another type, as Minecraft's do. */
public class class_2487 implements class_2520 {
	/**
	 * A LinkedHashMap keeps keys in insertion order here, which fixes the order of getKeys and of
	 * writing. Minecraft's compound uses a HashMap, so its order is not defined.
	 */
	private final Map<String, class_2520> entries = new LinkedHashMap<>();

	public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); } // put
	public void method_10569(String key, int v) { entries.put(key, class_2497.method_23247(v)); } // putInt
	public void method_10548(String key, float v) { entries.put(key, class_2494.method_23244(v)); } // putFloat
	public void method_10582(String key, String v) { entries.put(key, class_2519.method_23256(v)); } // putString
	public void method_10544(String key, long v) { entries.put(key, new class_2507.Value((byte) 4, v)); } // putLong
	public void method_10549(String key, double v) { entries.put(key, new class_2507.Value((byte) 6, v)); } // putDouble
	public void method_10575(String key, short v) { entries.put(key, new class_2507.Value((byte) 2, v)); } // putShort
	public void method_10567(String key, byte v) { entries.put(key, new class_2507.Value((byte) 1, v)); } // putByte
	public void method_10556(String key, boolean v) { method_10567(key, (byte) (v ? 1 : 0)); } // putBoolean
	public void method_10539(String key, int... v) { entries.put(key, new class_2507.Value((byte) 11, v.clone())); } // putIntArray

	public void method_25927(String key, UUID uuid) { // putUuid
		long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
		method_10539(key, (int) (m >> 32), (int) m, (int) (l >> 32), (int) l);
	}

	public boolean method_25928(String key) { // containsUuid
		return entries.get(key) instanceof class_2507.Value v && v.value instanceof int[] a && a.length == 4;
	}

	public UUID method_25926(String key) { // getUuid
		int[] a = method_10561(key);
		if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	private Number num(String key) {
		Number n = class_2507.number(entries.get(key));
		return n != null ? n : 0;
	}

	public int method_10550(String key) { return num(key).intValue(); } // getInt
	public long method_10537(String key) { return num(key).longValue(); } // getLong
	public float method_10583(String key) { return num(key).floatValue(); } // getFloat
	public double method_10574(String key) { return num(key).doubleValue(); } // getDouble
	public boolean method_10577(String key) { return num(key).byteValue() != 0; } // getBoolean

	public String method_10558(String key) { // getString
		return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
	}

	public int[] method_10561(String key) { // getIntArray
		return entries.get(key) instanceof class_2507.Value v && v.value instanceof int[] a ? a : new int[0];
	}

	public class_2487 method_10562(String key) { // getCompound
		return entries.get(key) instanceof class_2487 c ? c : new class_2487();
	}

	/** getList(key, elementType): the list when its elements are of that type (or it is empty). */
	public class_2499 method_10554(String key, int type) {
		if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
		return new class_2499();
	}

	public boolean method_10545(String key) { return entries.containsKey(key); } // contains

	/** contains(key, type): the element there is of that type (99: any number). Added by ITEM. */
	public boolean method_10573(String key, int type) {
		class_2520 e = entries.get(key);
		byte t = e == null ? 0 : e.method_10711();
		return t == type || (type == 99 && t >= 1 && t <= 6);
	}

	public byte method_10571(String key) { return num(key).byteValue(); } // getByte (added by ITEM)
	public class_2520 method_10580(String key) { return entries.get(key); } // get (added by ITEM)
	public void method_10551(String key) { entries.remove(key); } // remove (added by ITEM)
	public boolean method_33133() { return entries.isEmpty(); } // isEmpty (added by ITEM)

	/** copyFrom: copies of the source's entries, compounds merged recursively. Added by ITEM. */
	public class_2487 method_10543(class_2487 source) {
		for (Map.Entry<String, class_2520> e : source.entries.entrySet()) {
			if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 mine) mine.method_10543(c);
			else entries.put(e.getKey(), e.getValue().method_10707());
		}
		return this;
	}

	public Set<String> method_10541() { return entries.keySet(); } // getKeys

	@Override public byte method_10711() { return 10; }

	public class_2487 method_10553() { // copy
		class_2487 c = new class_2487();
		entries.forEach((k, v) -> c.entries.put(k, v.method_10707()));
		return c;
	}

	@Override public class_2520 method_10707() { return method_10553(); }
	@Override public String method_10714() { return toString(); }

	@Override public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, class_2520> e : entries.entrySet()) {
			out.writeByte(e.getValue().method_10711());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(0);
	}

	@Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
	@Override public int hashCode() { return entries.hashCode(); }
	/**
	 * Map.toString gives {key=value} with plain Java number text. Minecraft's compound prints SNBT
	 * instead, such as {key:1b}.
	 */
	@Override public String toString() { return entries.toString(); }
}
