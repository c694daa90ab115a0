/* Stand-in for Minecraft 1.20.1 (the host): ?. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_52 {
	/** LootTable.Builder */
	public static class class_53 {
		public class_52.class_53 method_336(class_55.class_56 p0) { return null; } // pool
	}
}
