/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/PersistentProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PersistentProjectileEntity */
public abstract class class_1665 extends class_1676 {
	public class_1665.class_1666 field_7572; // pickupType
	public boolean field_7588; // inGround
	public void method_7438(double p0) {  } // setDamage
	public void method_7439(boolean p0) {  } // setCritical
	public byte method_7447() { return 0; } // getPierceLevel
	public double method_7448() { return 0.0; } // getDamage
	public void method_7449(int p0) {  } // setPunch
	public void method_7451(byte p0) {  } // setPierceLevel
	/** PersistentProjectileEntity.PickupPermission */
	public static enum class_1666 {
		field_7592, field_7594;
	}
}
