/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/MobEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** MobEntity */
public abstract class class_1308 extends class_1309 implements class_8152 {
	public class_1355 field_6185; // targetSelector
	public int field_6194; // experiencePoints
	public class_1355 field_6201; // goalSelector
	public boolean method_17326() { return false; } // cannotDespawn
	public static class_5132.class_5133 method_26828() { return null; } // createMobAttributes
	public void method_5930(float p0) {  } // setForwardSpeed
	public boolean method_5931(class_1657 p0) { return false; } // canBeLeashedBy
	public void method_5938(float p0) {  } // setSidewaysSpeed
	public class_1408 method_5942() { return null; } // getNavigation
	public class_1315 method_5943(class_5425 p0, class_1266 p1, class_3730 p2, class_1315 p3, class_2487 p4) { return null; } // initialize
	public void method_5946(class_1304 p0, float p1) {  } // setEquipmentDropChance
	protected void method_5958() {  } // mobTick
	protected void method_5959() {  } // initGoals
	public class_1335 method_5962() { return null; } // getMoveControl
	public void method_5971() {  } // setPersistent
	public boolean method_5974(double p0) { return false; } // canImmediatelyDespawn
	public void method_5977(boolean p0) {  } // setAiDisabled
	public void method_5980(class_1309 p0) {  } // setTarget
	public boolean method_5987() { return false; } // isAiDisabled
	public class_1333 method_5988() { return null; } // getLookControl
	protected class_3414 method_5994() { return null; } // getAmbientSound
	public void method_7217(boolean p0) {  } // setBaby
}
