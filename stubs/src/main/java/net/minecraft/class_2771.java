/* Stand-in for Minecraft 1.20.1 (the host): block/enums/SlabType. Plain: only what the mod uses. */
package net.minecraft;

/** SlabType */
public enum class_2771 {
	field_12679("top"), // TOP
	field_12681("bottom"), // BOTTOM
	field_12682("double"); // DOUBLE

	private final String name;

	class_2771(String name) {
		this.name = name;
	}

	@Override public String toString() { return name; }
}
