/* Stand-in for Minecraft 1.20.1 (the host): enchantment/Enchantments. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Enchantments */
public class class_1893 {
	public static final class_1887 field_9103 = null;
	public static final class_1887 field_9116 = null;
	public static final class_1887 field_9125 = null;
	public static final class_1887 field_9126 = null;
}
