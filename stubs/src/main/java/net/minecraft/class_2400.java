/* Stand-in for Minecraft 1.20.1 (the host): particle/DefaultParticleType. Plain: only what the mod uses. */
package net.minecraft;

/** DefaultParticleType: a particle type that is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
	@Override public class_2396<?> method_10295() { return this; }
}
