/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/DefaultAttributeContainer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DefaultAttributeContainer */
public class class_5132 {
	/** DefaultAttributeContainer.Builder */
	public static class class_5133 {
		public class_5132.class_5133 method_26867(class_1320 p0) { return null; } // add
		public class_5132.class_5133 method_26868(class_1320 p0, double p1) { return null; } // add
	}
}
