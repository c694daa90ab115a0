/* Stand-in for Minecraft 1.20.1 (the host): item/BowItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BowItem */
public class class_1753 extends class_1811 {
}
