/* Stand-in for Minecraft 1.20.1 (the host): particle/ParticleEffect. Plain: only what the mod uses. */
package net.minecraft;

/** ParticleEffect: a particle to show, with its type. */
public interface class_2394 {
	class_2396<?> method_10295(); // getType
}
