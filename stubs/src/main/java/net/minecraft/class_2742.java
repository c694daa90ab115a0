/* Stand-in for Minecraft 1.20.1 (the host): block/enums/BedPart. Plain: only what the mod uses. */
package net.minecraft;

/** BedPart */
public enum class_2742 {
	field_12560("head"), // HEAD
	field_12557("foot"); // FOOT

	private final String name;

	class_2742(String name) {
		this.name = name;
	}

	@Override public String toString() { return name; }
}
