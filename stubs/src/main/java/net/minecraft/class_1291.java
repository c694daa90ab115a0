/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffect. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** StatusEffect */
public class class_1291 {
	public class_4081 method_18792() { return null; } // getCategory
	public boolean method_5552(int p0, int p1) { return false; } // canApplyUpdateEffect
	public void method_5555(class_1309 p0, class_5131 p1, int p2) {  } // onApplied
	public void method_5562(class_1309 p0, class_5131 p1, int p2) {  } // onRemoved
	public class_1291 method_5566(class_1320 p0, java.lang.String p1, double p2, class_1322.class_1323 p3) { return null; } // addAttributeModifier
	public void method_5572(class_1309 p0, int p1) {  } // applyUpdateEffect
}
