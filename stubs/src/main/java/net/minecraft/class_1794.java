/* Stand-in for Minecraft 1.20.1 (the host): item/HoeItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HoeItem */
public class class_1794 extends class_1766 {
}
