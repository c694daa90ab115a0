/* Stand-in for Minecraft 1.20.1 (the host): world/WorldAccess. Plain: only what the mod uses. */
package net.minecraft;

/** WorldAccess: a world that can be read and changed, with its sounds, particles, difficulty and server. */
public interface class_1936 extends class_1924, class_4538, class_1945, class_3746 {
	@Override default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return class_4538.super.method_8598(heightmap, pos); }

	void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch); // playSound

	class_1266 method_8404(class_2338 pos); // getLocalDifficulty

	void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ); // addParticle

	class_1267 method_8407(); // getDifficulty

	class_5819 method_8409(); // getRandom

	net.minecraft.server.MinecraftServer method_8503(); // getServer
}
