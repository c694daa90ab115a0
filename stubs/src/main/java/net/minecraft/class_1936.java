/* Stand-in for Minecraft 1.20.1 (the host): world/WorldAccess. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** WorldAccess */
public interface class_1936 extends class_1924, class_4538 {
	default void method_8396(class_1657 p0, class_2338 p1, class_3414 p2, class_3419 p3, float p4, float p5) {  } // playSound
	default class_1266 method_8404(class_2338 p0) { return null; } // getLocalDifficulty
	default void method_8406(class_2394 p0, double p1, double p2, double p3, double p4, double p5, double p6) {  } // addParticle
	default class_1267 method_8407() { return null; } // getDifficulty
	default class_5819 method_8409() { return null; } // getRandom
	default net.minecraft.server.MinecraftServer method_8503() { return null; } // getServer
}
