/* Stand-in for Minecraft 1.20.1 (the host): text/Text. Plain: only what the mod uses. */
package net.minecraft;

import java.util.List;

/** Text: literal or translatable content, a style and appended siblings. */
public interface class_2561 extends class_5348 {
	class_5250 method_27661(); // copy

	class_2583 method_10866(); // getStyle

	List<class_2561> method_10855(); // getSiblings

	/** asOrderedText: the characters with their styles. */
	default class_5481 method_30937() {
		return v -> {
			class_5481 own = class_5481.of(((class_5250) this).ownString(), method_10866());
			if (!own.accept(v)) return false;
			for (class_2561 s : method_10855()) if (!s.method_30937().accept(v)) return false;
			return true;
		};
	}

	static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); } // literal
	static class_5250 method_43473() { return method_43470(""); } // empty (added by ITEM)
	static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); } // translatable
	static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); } // translatable

	/** keybind: shown as the key binding's name. */
	static class_5250 method_43472(String key) { return new class_5250("[" + key + "]", null, new Object[0]); }
}
