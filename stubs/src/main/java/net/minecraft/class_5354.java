/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/Angerable. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Angerable */
public interface class_5354 {
	default class_1309 method_5968() { return null; } // getTarget
	default void method_5980(class_1309 p0) {  } // setTarget
	default class_1309 method_6065() { return null; } // getAttacker
}
