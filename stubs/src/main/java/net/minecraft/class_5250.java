/* Stand-in for Minecraft 1.20.1 (the host): text/MutableText. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/** MutableText: a text whose style and siblings can change. */
public class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; } // append
	public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); } // append
	public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; } // styled
	public class_5250 method_27692(class_124 f) { style = style.with(f); return this; } // formatted

	public class_5250 method_27695(class_124... fs) { // formatted
		for (class_124 f : fs) method_27692(f);
		return this;
	}

	@Override public class_2583 method_10866() { return style; }
	@Override public List<class_2561> method_10855() { return siblings; }

	@Override public class_5250 method_27661() { // copy
		class_5250 t = new class_5250(literal, key, args);
		t.style = style;
		t.siblings.addAll(siblings);
		return t;
	}

	/** This text's own content, without siblings: the literal, the translation, or the key with its arguments. */
	String ownString() {
		if (key == null) return literal;
		Object[] shown = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray();
		String pattern = class_2477.method_10517().translate(key);
		// In this stub a key with no translation shows the key followed by its arguments in
		// brackets, whereas the game shows the key alone.
		if (pattern == null) return shown.length == 0 ? key : key + Arrays.toString(shown);
		try {
			// String.format here accepts any Java format specifier, whereas the game's
			// translations understand only %s, %n$s and %%.
			return String.format(pattern, shown);
		} catch (java.util.IllegalFormatException e) {
			return pattern;
		}
	}

	@Override public String getString() {
		StringBuilder sb = new StringBuilder(ownString());
		for (class_2561 s : siblings) sb.append(s.getString());
		return sb.toString();
	}

	@Override public boolean equals(Object o) {
		return o instanceof class_5250 t && java.util.Objects.equals(t.literal, literal) && java.util.Objects.equals(t.key, key)
				&& Arrays.equals(t.args, args) && t.siblings.equals(siblings) && t.style.equals(style);
	}
	@Override public int hashCode() { return java.util.Objects.hash(literal, key, siblings); }
	@Override public String toString() { return getString(); }
}
