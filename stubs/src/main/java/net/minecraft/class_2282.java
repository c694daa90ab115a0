/* Stand-in for Minecraft 1.20.1 (the host): block/CocoaBlock. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** CocoaBlock */
public class class_2282 extends class_2248 implements class_2256 {
}
