/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ElderGuardianEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ElderGuardianEntity: the ocean monument's elder guardian. */
public class class_1550 extends class_1577 {
	public class_1550(class_1299<? extends class_1550> type, class_1937 world) {
		super(type, world);
	}
}
