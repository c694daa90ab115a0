/* Stand-in for Minecraft 1.20.1 (the host): item/SwordItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SwordItem */
public class class_1829 extends class_1831 {
}
