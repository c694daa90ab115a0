/* Stand-in for Minecraft 1.20.1 (the host): loot/LootPool. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LootPool */
public class class_55 {
	public static class_55.class_56 method_347() { return null; } // builder
	/** LootPool.Builder */
	public static class class_56 {
		public class_55.class_56 method_351(class_79.class_80 p0) { return null; } // with
		public class_55.class_56 method_352(class_5658 p0) { return null; } // rolls
	}
}
