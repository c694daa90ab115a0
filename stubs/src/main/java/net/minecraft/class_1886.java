/* Stand-in for Minecraft 1.20.1 (the host): enchantment/EnchantmentTarget. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EnchantmentTarget */
public enum class_1886 {
	field_9070, field_9071, field_9074, field_9082;
	public boolean method_8177(class_1792 p0) { return false; } // isAcceptableItem
}
