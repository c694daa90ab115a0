/* Stand-in for Minecraft 1.20.1 (the host): entity/Tameable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Tameable */
public interface class_6025 extends class_8046 {
	default class_1309 method_35057() { return null; } // getOwner
	default java.util.UUID method_6139() { return null; } // getOwnerUuid
}
