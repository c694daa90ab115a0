/* Stand-in for Minecraft 1.20.1 (the host): client/font/TextRenderer. A fixed-width font: every glyph is 6 px wide (5 + 1 spacing), 9 px high. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** TextRenderer */
public class class_327 {
	/** Advance of every glyph, spacing included. */
	public static final int GLYPH_WIDTH = 6;
	public final int field_2000 = 9; // fontHeight

	/** The characters of text without formatting codes (a section sign and the character after it). */
	static String plain(String s) {
		if (s.indexOf('\u00a7') < 0) return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\u00a7') i++;
			else sb.append(c);
		}
		return sb.toString();
	}

	static String plain(class_5481 text) {
		StringBuilder sb = new StringBuilder();
		text.accept((index, style, codePoint) -> {
			sb.appendCodePoint(codePoint);
			return true;
		});
		return sb.toString();
	}

	/**
	 * Every code point counts as 6 px, so "Hi" is 12 px wide. The game's font gives each glyph its
	 * own width.
	 */
	private static int width(String plain) { return plain.codePointCount(0, plain.length()) * GLYPH_WIDTH; }

	public int method_1727(String text) { return text == null ? 0 : width(plain(text)); } // getWidth
	public int method_27525(class_5348 text) { return width(plain(text.getString())); } // getWidth
	public int method_30880(class_5481 text) { return width(plain(text)); } // getWidth

	/** trimToWidth: the longest start of text that fits in width. */
	public String method_27523(String text, int width) {
		int max = Math.max(0, width / GLYPH_WIDTH);
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00a7' && i + 1 < text.length()) {
				sb.append(c).append(text.charAt(++i));
				continue;
			}
			if (n == max) break;
			sb.append(c);
			if (!Character.isHighSurrogate(c)) n++;
		}
		return sb.toString();
	}

	/** wrapLines: breaks text into lines no wider than width, at spaces where it can (the text's own style is kept). */
	public List<class_5481> method_1728(class_5348 text, int width) {
		class_2583 style = text instanceof class_2561 t ? t.method_10866() : class_2583.field_24360;
		int max = Math.max(1, width / GLYPH_WIDTH);
		List<class_5481> lines = new ArrayList<>();
		for (String paragraph : plain(text.getString()).split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				// Formatting codes and the styles of child texts are dropped, so every line
				// carries the root style. The game keeps each span's own style.
				while (word.length() > max) {
					if (line.length() > 0) {
						lines.add(class_5481.of(line.toString(), style));
						line.setLength(0);
					}
					lines.add(class_5481.of(word.substring(0, max), style));
					word = word.substring(max);
				}
				if (line.length() == 0) line.append(word);
				else if (line.length() + 1 + word.length() <= max) line.append(' ').append(word);
				else {
					lines.add(class_5481.of(line.toString(), style));
					line.setLength(0);
					line.append(word);
				}
			}
			lines.add(class_5481.of(line.toString(), style));
		}
		return lines;
	}
}
