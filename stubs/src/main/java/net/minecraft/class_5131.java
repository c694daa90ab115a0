/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/AttributeContainer. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AttributeContainer */
public class class_5131 {
}
