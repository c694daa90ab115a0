/* Stand-in for Minecraft 1.20.1 (the host): text/HoverEvent. Plain: only what the mod uses. */
package net.minecraft;

/** HoverEvent: what hovering a piece of chat shows. */
public class class_2568 {
	private final class_5247<?> action;
	private final Object contents;

	public <T> class_2568(class_5247<T> action, T contents) {
		this.action = action;
		this.contents = contents;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2568 e && e.action == action && e.contents.equals(contents); }
	@Override public int hashCode() { return contents.hashCode(); }

	/** HoverEvent.Action */
	public static class class_5247<T> {
		public static final class_2568.class_5247<class_2561> field_24342 = new class_5247<>(); // SHOW_TEXT
	}
}
