/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ShulkerEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ShulkerEntity: a boxed monster of the End. */
public class class_1606 extends class_1314 implements class_1569 {
	public class_1606(class_1299<? extends class_1606> type, class_1937 world) {
		super(type, world);
	}
}
