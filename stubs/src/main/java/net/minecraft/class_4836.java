/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/PiglinEntity. Plain: only what the mod uses. */
package net.minecraft;

/** PiglinEntity */
public class class_4836 extends class_5418 implements class_3745 {
	public class_4836(class_1299<? extends class_4836> type, class_1937 world) {
		super(type, world);
	}
}
