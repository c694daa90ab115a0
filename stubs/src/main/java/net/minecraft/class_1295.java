/* Stand-in for Minecraft 1.20.1 (the host): entity/AreaEffectCloudEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** AreaEffectCloudEntity */
public class class_1295 extends class_1297 {
	public void method_5596(float p0) {  } // setRadiusGrowth
	public void method_5603(float p0) {  } // setRadius
	public void method_5604(int p0) {  } // setDuration
	public void method_5607(class_1309 p0) {  } // setOwner
	public void method_5608(class_2394 p0) {  } // setParticleType
	public void method_5610(class_1293 p0) {  } // addEffect
}
