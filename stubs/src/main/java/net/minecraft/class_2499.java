/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtList. Plain: only what the mod uses. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** NbtList: tags of one type. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
	private final List<class_2520> items = new ArrayList<>();
	private byte type;

	/** The type id of the elements (0 while empty). */
	public int method_10601() { return type; } // getHeldType

	@Override public class_2520 get(int i) { return items.get(i); }
	@Override public int size() { return items.size(); }
	@Override public class_2520 set(int i, class_2520 e) { check(e); return items.set(i, e); }
	@Override public void add(int i, class_2520 e) { check(e); items.add(i, e); }
	@Override public class_2520 remove(int i) {
		class_2520 e = items.remove(i);
		if (items.isEmpty()) type = 0;
		return e;
	}

	private void check(class_2520 e) {
		if (type != 0 && e.method_10711() != type) throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + type);
		type = e.method_10711();
	}

	public class_2487 method_10602(int i) { return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); } // getCompound
	public class_2499 method_10603(int i) { return i >= 0 && i < size() && get(i) instanceof class_2499 l ? l : new class_2499(); } // getList
	public String method_10608(int i) { return i >= 0 && i < size() && get(i) instanceof class_2519 s ? s.method_10714() : ""; } // getString
	public int method_10600(int i) { // getInt
		// Any number tag answers here, with a float truncated. Minecraft's NbtList.getInt gives 0
		// unless the element is an int tag.
		Number n = i >= 0 && i < size() ? class_2507.number(get(i)) : null;
		return n != null ? n.intValue() : 0;
	}

	@Override public byte method_10711() { return 9; }

	@Override public class_2520 method_10707() {
		class_2499 l = new class_2499();
		for (class_2520 e : items) l.add(e.method_10707());
		return l;
	}

	@Override public String method_10714() { return items.toString(); }

	@Override public void write(DataOutput out) throws IOException {
		out.writeByte(type);
		out.writeInt(items.size());
		for (class_2520 e : items) e.write(out);
	}
}
