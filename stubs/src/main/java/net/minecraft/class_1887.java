/* Stand-in for Minecraft 1.20.1 (the host): enchantment/Enchantment. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Enchantment */
public abstract class class_1887 {
	public int method_20742(int p0) { return 0; } // getMaxPower
	public int method_8182(int p0) { return 0; } // getMinPower
	public int method_8183() { return 0; } // getMaxLevel
	public boolean method_8192(class_1799 p0) { return false; } // isAcceptableItem
	/** Enchantment.Rarity */
	public static enum class_1888 {
		field_9088, field_9090;
	}
}
