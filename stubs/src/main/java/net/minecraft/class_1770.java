/* Stand-in for Minecraft 1.20.1 (the host): item/ElytraItem. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ElytraItem */
public class class_1770 extends class_1792 implements class_5151 {
}
