/* Stand-in for Minecraft 1.20.1 (the host): text/Style. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Objects;

/** Style: colour, bold, italic, click and hover events. Immutable. */
public class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null, null, null, null, null); // EMPTY

	private final Integer color;
	private final Boolean bold;
	private final Boolean italic;
	private final class_2558 clickEvent;
	private final class_2568 hoverEvent;

	private class_2583(Integer color, Boolean bold, Boolean italic, class_2558 click, class_2568 hover) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.clickEvent = click;
		this.hoverEvent = hover;
	}

	public Integer color() { return color; }
	public class_2558 method_10970() { return clickEvent; } // getClickEvent

	public class_2583 method_36139(int rgb) { return new class_2583(rgb, bold, italic, clickEvent, hoverEvent); } // withColor
	/**
	 * A formatting that is not a colour is applied through with here; in Minecraft,
	 * withColor(Formatting) sets the colour from it, which leaves no colour for a non-colour
	 * formatting.
	 */
	public class_2583 method_10977(class_124 f) { return f.method_543() ? method_36139(f.method_532()) : with(f); } // withColor
	public class_2583 method_10982(Boolean b) { return new class_2583(color, b, italic, clickEvent, hoverEvent); } // withBold
	public class_2583 method_10958(class_2558 e) { return new class_2583(color, bold, italic, e, hoverEvent); } // withClickEvent
	public class_2583 method_10949(class_2568 e) { return new class_2583(color, bold, italic, clickEvent, e); } // withHoverEvent

	/** withFormatting */
	class_2583 with(class_124 f) {
		if (f.method_543()) return method_36139(f.method_532());
		if (f == class_124.field_1067) return method_10982(true);
		return new class_2583(color, bold, true, clickEvent, hoverEvent);
	}

	@Override public boolean equals(Object o) {
		return o instanceof class_2583 s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic)
				&& Objects.equals(s.clickEvent, clickEvent) && Objects.equals(s.hoverEvent, hoverEvent);
	}
	@Override public int hashCode() { return Objects.hash(color, bold, italic, clickEvent, hoverEvent); }
}
