/* Stand-in for Minecraft 1.20.1 (the host): block/SweetBerryBushBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** SweetBerryBushBlock */
public class class_3830 extends class_2248 implements class_2256 {
}
