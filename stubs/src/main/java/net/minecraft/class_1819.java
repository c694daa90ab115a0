/* Stand-in for Minecraft 1.20.1 (the host): item/ShieldItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ShieldItem */
public class class_1819 extends class_1792 implements class_5151 {
}
