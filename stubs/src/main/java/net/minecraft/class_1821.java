/* Stand-in for Minecraft 1.20.1 (the host): item/ShovelItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ShovelItem */
public class class_1821 extends class_1766 {
}
