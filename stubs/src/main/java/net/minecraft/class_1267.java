/* Stand-in for Minecraft 1.20.1 (the host): world/Difficulty. Plain: only what the mod uses. */
package net.minecraft;

/** Difficulty */
public enum class_1267 {
	field_5801(0, "peaceful"), // PEACEFUL
	field_5805(1, "easy"), // EASY
	field_5802(2, "normal"), // NORMAL
	field_5807(3, "hard"); // HARD

	private final int id;
	private final String name;

	class_1267(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int method_5461() { return id; } // getId
	public String method_5460() { return name; } // getName
}
