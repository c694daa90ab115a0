/* Stand-in for Minecraft 1.20.1 (the host): entity/LivingEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** LivingEntity */
public abstract class class_1309 extends class_1297 {
	public class_8080 field_42108; // limbAnimator
	public int field_6213; // deathTime
	public float field_6220; // prevBodyYaw
	public int field_6235; // hurtTime
	public float field_6241; // headYaw
	public boolean field_6252; // handSwinging
	public float field_6283; // bodyYaw
	public void method_16078() {  } // dropInventory
	public class_1799 method_18808(class_1799 p0) { return null; } // getProjectileType
	public void method_20235(class_1304 p0) {  } // sendEquipmentBreakStatus
	public void method_20236(class_1268 p0) {  } // sendToolBreakStatus
	public void method_23667(class_1268 p0, boolean p1) {  } // swingHand
	public double method_26825(class_1320 p0) { return 0.0; } // getAttributeValue
	public class_5132.class_5133 method_26827() { return null; } // createLivingAttributes
	protected boolean method_27071() { return false; } // shouldDropLoot
	public boolean method_29504() { return false; } // isDead
	public boolean method_37222(class_1293 p0, class_1297 p1) { return false; } // addStatusEffect
	public class_1324 method_5996(class_1320 p0) { return null; } // getAttributeInstance
	public class_1799 method_5998(class_1268 p0) { return null; } // getStackInHand
	public boolean method_5999() { return false; } // isUndead
	protected class_3414 method_6002() { return null; } // getDeathSound
	public int method_6003() { return 0; } // getRoll
	public void method_6005(double p0, double p1, double p2) {  } // takeKnockback
	protected class_3414 method_6011(class_1282 p0) { return null; } // getHurtSound
	public void method_6013(class_1282 p0) {  } // playHurtSound
	public int method_6014() { return 0; } // getItemUseTimeLeft
	public boolean method_6016(class_1291 p0) { return false; } // removeStatusEffect
	public void method_6019(class_1268 p0) {  } // setCurrentHand
	public void method_6021() {  } // clearActiveItem
	public void method_6025(float p0) {  } // heal
	public java.util.Collection method_6026() { return null; } // getStatusEffects
	public class_1799 method_6030() { return null; } // getActiveItem
	public float method_6032() { return 0f; } // getHealth
	public void method_6033(float p0) {  } // setHealth
	public boolean method_6039() { return false; } // isBlocking
	public class_1310 method_6046() { return null; } // getGroup
	public class_1799 method_6047() { return null; } // getMainHandStack
	public class_5819 method_6051() { return null; } // getRandom
	public class_1309 method_6052() { return null; } // getAttacking
	public void method_6056(float p0) {  } // damageShield
	public boolean method_6057(class_1297 p0) { return false; } // canSee
	public class_1268 method_6058() { return null; } // getActiveHand
	public boolean method_6059(class_1291 p0) { return false; } // hasStatusEffect
	public float method_6063() { return 0f; } // getMaxHealth
	public class_1309 method_6065() { return null; } // getAttacker
	public float method_6067() { return 0f; } // getAbsorptionAmount
	public class_1306 method_6068() { return null; } // getMainArm
	public void method_6073(float p0) {  } // setAbsorptionAmount
	public void method_6075() {  } // stopUsingItem
	public void method_6078(class_1282 p0) {  } // onDeath
	public class_1799 method_6079() { return null; } // getOffHandStack
	public boolean method_6082(double p0, double p1, double p2, boolean p3) { return false; } // teleport
	public int method_6083() { return 0; } // getLastAttackTime
	public boolean method_6086() { return false; } // isAffectedBySplashPotions
	protected void method_6087(class_1297 p0) {  } // pushAway
	public boolean method_6092(class_1293 p0) { return false; } // addStatusEffect
	public void method_6104(class_1268 p0) {  } // swingHand
	protected float method_6107() { return 0f; } // getSoundVolume
	public boolean method_6109() { return false; } // isBaby
	public int method_6110() { return 0; } // getXpToDrop
	public class_1293 method_6112(class_1291 p0) { return null; } // getStatusEffect
	public boolean method_6115() { return false; } // isUsingItem
	public class_1799 method_6118(class_1304 p0) { return null; } // getEquippedStack
	public boolean method_6121(class_1297 p0) { return false; } // tryAttack
	public void method_6122(class_1268 p0, class_1799 p1) {  } // setStackInHand
	public boolean method_6128() { return false; } // isFallFlying
}
