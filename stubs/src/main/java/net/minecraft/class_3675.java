/* Stand-in for Minecraft 1.20.1 (the host): client/util/InputUtil. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** InputUtil */
public class class_3675 {
	public static boolean method_15987(long p0, int p1) { return false; } // isKeyPressed
	/** InputUtil.Key */
	public static final class class_306 {
		public class_3675.class_307 method_1442() { return null; } // getCategory
		public int method_1444() { return 0; } // getCode
	}
	/** InputUtil.Type */
	public static enum class_307 {
		field_1668, field_1672;
	}
}
