/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffectInstance. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StatusEffectInstance */
public class class_1293 implements Comparable<class_1293> {
	public int method_5578() { return 0; } // getAmplifier
	public class_1291 method_5579() { return null; } // getEffectType
	public boolean method_5581() { return false; } // shouldShowParticles
	public int method_5584() { return 0; } // getDuration
}
