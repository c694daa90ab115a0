/* Stand-in for Minecraft 1.20.1 (the host): text/OrderedText. Plain: only what the mod uses. */
package net.minecraft;

/** OrderedText: styled characters handed one by one to a visitor. */
@FunctionalInterface
public interface class_5481 {
	boolean accept(Visitor visitor);

	/** CharacterVisitor (class_5224): index, style, code point; false stops. */
	@FunctionalInterface
	interface Visitor {
		boolean accept(int index, class_2583 style, int codePoint);
	}

	/** The styled characters of a string. */
	static class_5481 of(String s, class_2583 style) {
		return v -> {
			for (int i = 0, n = 0; i < s.length(); n++) {
				int cp = s.codePointAt(i);
				// This stub passes the code point count as the index, whereas the game passes the
				// char position, so the two differ after a surrogate pair.
				if (!v.accept(n, style, cp)) return false;
				i += Character.charCount(cp);
			}
			return true;
		};
	}
}
