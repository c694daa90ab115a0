/* Stand-in for Minecraft 1.20.1 (the host): particle/ParticleType. Plain: only what the mod uses. */
package net.minecraft;

/** ParticleType: the kind of a particle. */
public class class_2396<T extends class_2394> {
	class_2960 id;

	@Override public String toString() { return "ParticleType[" + id + "]"; }
}
