/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/RavagerEntity. Plain: only what the mod uses. */
package net.minecraft;

/** RavagerEntity: a great beast of the raids. */
public class class_1584 extends class_3763 {
	public class_1584(class_1299<? extends class_1584> type, class_1937 world) {
		super(type, world);
	}
}
