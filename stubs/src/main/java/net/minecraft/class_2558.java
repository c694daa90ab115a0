/* Stand-in for Minecraft 1.20.1 (the host): text/ClickEvent. Plain: only what the mod uses. */
package net.minecraft;

/** ClickEvent: what clicking a piece of chat does (run a command). */
public class class_2558 {
	private final class_2559 action;
	private final String value;

	public class_2558(class_2559 action, String value) {
		this.action = action;
		this.value = value;
	}

	public String method_10844() { return value; } // getValue

	@Override public boolean equals(Object o) { return o instanceof class_2558 e && e.action == action && e.value.equals(value); }
	@Override public int hashCode() { return value.hashCode(); }

	/** ClickEvent.Action */
	public static enum class_2559 {
		field_11750 // RUN_COMMAND
	}
}
