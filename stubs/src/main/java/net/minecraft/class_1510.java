/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/dragon/EnderDragonEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EnderDragonEntity */
public class class_1510 extends class_1308 implements class_1569 {
}
