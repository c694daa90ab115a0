/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/DrownedEntity. Plain: only what the mod uses. */
package net.minecraft;

/** DrownedEntity: a zombie of the water. */
public class class_1551 extends class_1642 implements class_1603 {
	public class_1551(class_1299<? extends class_1551> type, class_1937 world) {
		super(type, world);
	}
}
