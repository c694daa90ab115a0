/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributeModifier. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityAttributeModifier */
public class class_1322 {
	public class_1322.class_1323 method_6182() { return null; } // getOperation
	public double method_6186() { return 0.0; } // getValue
	/** EntityAttributeModifier.Operation */
	public static enum class_1323 {
		;
		public static class_1322.class_1323 field_6328; // ADDITION
		public static class_1322.class_1323 field_6330; // MULTIPLY_BASE
		public static class_1322.class_1323 field_6331; // MULTIPLY_TOTAL
	}
}
