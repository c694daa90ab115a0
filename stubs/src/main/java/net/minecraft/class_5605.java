/* Stand-in for Minecraft 1.20.1 (the host): client/model/Dilation. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Dilation */
public class class_5605 {
}
