/* Stand-in for Minecraft 1.20.1 (the host): server/network/ServerPlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity */
public class class_3222 extends class_1657 {
	public int field_13967; // pingMilliseconds
	public class_3244 field_13987; // networkHandler
	public net.minecraft.server.MinecraftServer field_13995; // server
	public class_3442 method_14248() { return null; } // getStatHandler
	public void method_14251(class_3218 p0, double p1, double p2, double p3, float p4, float p5) {  } // teleport
	public class_3218 method_51469() { return null; } // getServerWorld
}
