/* Stand-in for Minecraft 1.20.1 (the host): enchantment/EnchantmentHelper. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EnchantmentHelper */
public class class_1890 {
	public static float method_8218(class_1799 p0, class_1310 p1) { return 0f; } // getAttackDamage
	public static int method_8225(class_1887 p0, class_1799 p1) { return 0; } // getLevel
	public static int method_8226(class_1309 p0) { return 0; } // getLooting
	public static int method_8234(class_1309 p0) { return 0; } // getEfficiency
}
