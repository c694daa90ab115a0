/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributeInstance. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** EntityAttributeInstance */
public class class_1324 {
	public void method_26835(class_1322 p0) {  } // addTemporaryModifier
	public void method_26837(class_1322 p0) {  } // addPersistentModifier
	public void method_6192(double p0) {  } // setBaseValue
	public double method_6194() { return 0.0; } // getValue
	public class_1322 method_6199(java.util.UUID p0) { return null; } // getModifier
	public void method_6200(java.util.UUID p0) {  } // removeModifier
}
