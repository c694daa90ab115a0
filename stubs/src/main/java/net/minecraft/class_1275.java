/* Stand-in for Minecraft 1.20.1 (the host): util/Nameable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Nameable */
public interface class_1275 {
	default class_2561 method_5476() { return null; } // getDisplayName
	default class_2561 method_5477() { return null; } // getName
}
