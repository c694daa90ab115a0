/* Stand-in for Minecraft 1.20.1 (the host): inventory/SimpleInventory. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SimpleInventory */
public class class_1277 implements class_1263 {
}
