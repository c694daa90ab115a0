/* Stand-in for Minecraft 1.20.1 (the host): block/AbstractCandleBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AbstractCandleBlock */
public abstract class class_5540 extends class_2248 {
	public static class_2746 field_27083; // LIT
}
