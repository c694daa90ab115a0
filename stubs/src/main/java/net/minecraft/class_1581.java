/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/IllusionerEntity. Plain: only what the mod uses. */
package net.minecraft;

/** IllusionerEntity: an illusion-casting illager. */
public class class_1581 extends class_3763 implements class_1603 {
	public class_1581(class_1299<? extends class_1581> type, class_1937 world) {
		super(type, world);
	}
}
