/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/PillagerEntity. Plain: only what the mod uses. */
package net.minecraft;

/** PillagerEntity: a crossbow illager. */
public class class_1604 extends class_3763 implements class_3745 {
	public class_1604(class_1299<? extends class_1604> type, class_1937 world) {
		super(type, world);
	}
}
