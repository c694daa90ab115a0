/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/EvokerEntity. Plain: only what the mod uses. */
package net.minecraft;

/** EvokerEntity: a spellcasting illager. */
public class class_1564 extends class_3763 {
	public class_1564(class_1299<? extends class_1564> type, class_1937 world) {
		super(type, world);
	}
}
