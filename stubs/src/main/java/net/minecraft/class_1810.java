/* Stand-in for Minecraft 1.20.1 (the host): item/PickaxeItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PickaxeItem */
public class class_1810 extends class_1766 {
}
