/* Stand-in for Minecraft 1.20.1 (the host): world/GameRules. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** GameRules */
public class class_1928 {
	public static class_1928.class_4313 field_19389; // KEEP_INVENTORY
	public boolean method_8355(class_1928.class_4313 p0) { return false; } // getBoolean
	/** GameRules.BooleanRule */
	public static class class_4310 {
	}
	/** GameRules.Key */
	public static final class class_4313<T> {
	}
	/** GameRules.Category */
	public static enum class_5198 {
		field_24095, field_24096;
	}
}
