/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/PhantomEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PhantomEntity */
public class class_1593 extends class_1308 implements class_1569 {
}
