/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/HuskEntity. Plain: only what the mod uses. */
package net.minecraft;

/** HuskEntity: a desert zombie. */
public class class_1576 extends class_1642 {
	public class_1576(class_1299<? extends class_1576> type, class_1937 world) {
		super(type, world);
	}
}
