/* Stand-in for Minecraft 1.20.1 (the host): item/FishingRodItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FishingRodItem */
public class class_1787 extends class_1792 {
}
