/* Stand-in for Minecraft 1.20.1 (the host): block/FireBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** FireBlock */
public class class_2358 extends class_2248 {
}
