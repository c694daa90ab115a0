/* Stand-in for Minecraft 1.20.1 (the host): server/world/ServerWorld. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerWorld */
public class class_3218 extends class_1937 implements class_5425 {
	public boolean method_14166(class_3222 p0, class_2394 p1, boolean p2, double p3, double p4, double p5, int p6, double p7, double p8, double p9, double p10) { return false; } // spawnParticles
	public class_1297 method_14190(java.util.UUID p0) { return null; } // getEntity
	public int method_14199(class_2394 p0, double p1, double p2, double p3, int p4, double p5, double p6, double p7, double p8) { return 0; } // spawnParticles
	public class_26 method_17983() { return null; } // getPersistentStateManager
	public boolean method_17988(int p0, int p1, boolean p2) { return false; } // setChunkForced
	public java.util.List method_18766(java.util.function.Predicate p0) { return null; } // getPlayers
	public java.lang.Iterable method_27909() { return null; } // iterateEntities
}
