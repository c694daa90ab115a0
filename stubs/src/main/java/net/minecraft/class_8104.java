/* Stand-in for Minecraft 1.20.1 (the host): entity/decoration/Brightness. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Brightness */
public class class_8104 {
}
