/* Stand-in for Minecraft 1.20.1 (the host): util/Formatting. Plain: only what the mod uses. */
package net.minecraft;

/** Formatting: the colours and styles the mod names (code letter, colour or -1 for a style). */
public enum class_124 {
	field_1062('3', 0x00AAAA), // DARK_AQUA
	field_1064('5', 0xAA00AA), // DARK_PURPLE
	field_1065('6', 0xFFAA00), // GOLD
	field_1080('7', 0xAAAAAA), // GRAY
	field_1063('8', 0x555555), // DARK_GRAY
	field_1077('2', 0x00AA00), // DARK_GREEN
	field_1078('9', 0x5555FF), // BLUE
	field_1060('a', 0x55FF55), // GREEN
	field_1075('b', 0x55FFFF), // AQUA
	field_1061('c', 0xFF5555), // RED
	field_1076('d', 0xFF55FF), // LIGHT_PURPLE
	field_1054('e', 0xFFFF55), // YELLOW
	field_1068('f', 0xFFFFFF), // WHITE
	field_1079('4', 0xAA0000), // DARK_RED
	field_1067('l', -1), // BOLD
	field_1056('o', -1); // ITALIC

	private final char code;
	private final int color;

	class_124(char code, int color) {
		this.code = code;
		this.color = color;
	}

	/** isColor */
	public boolean method_543() { return color >= 0; }

	/** getColorValue */
	public Integer method_532() { return color >= 0 ? color : null; }
}
