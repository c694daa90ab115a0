/* Part of the stand-in host: how the packets the local player receives are printed. */
package standin;

import net.minecraft.class_2596;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_7439;

final class Shown {
	private Shown() {}

	/** The printed line of a packet, or null for one that shows nothing in text. */
	static String of(class_2596<?> packet) {
		if (packet instanceof class_7439 m) return (m.comp_906() ? "[action bar] " : "") + m.comp_763().getString();
		if (packet instanceof class_5904 t) return "[title] " + t.method_34209().getString();
		if (packet instanceof class_5903 s) return "[subtitle] " + s.method_34206().getString();
		return null;
	}
}
