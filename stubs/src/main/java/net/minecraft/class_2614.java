/* Stand-in for Minecraft 1.20.1 (the host): block/entity/HopperBlockEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** HopperBlockEntity */
public class class_2614 extends class_2586 implements class_1263 {
}
