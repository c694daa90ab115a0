/* Stand-in for Minecraft 1.20.1 (the host): item/AxeItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AxeItem */
public class class_1743 extends class_1766 {
}
