/* Stand-in for Minecraft 1.20.1 (the host): world/TeleportTarget. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** TeleportTarget */
public class class_5454 {
}
