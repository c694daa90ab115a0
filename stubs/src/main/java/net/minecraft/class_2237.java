/* Stand-in for Minecraft 1.20.1 (the host): block/BlockWithEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BlockWithEntity */
public abstract class class_2237 extends class_2248 {
}
