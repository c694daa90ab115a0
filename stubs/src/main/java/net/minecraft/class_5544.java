/* Stand-in for Minecraft 1.20.1 (the host): block/CandleBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CandleBlock */
public class class_5544 extends class_5540 {
}
