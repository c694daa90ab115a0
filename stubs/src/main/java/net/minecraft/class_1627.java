/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/StrayEntity. Plain: only what the mod uses. */
package net.minecraft;

/** StrayEntity: a skeleton of the cold. */
public class class_1627 extends class_1547 {
	public class_1627(class_1299<? extends class_1627> type, class_1937 world) {
		super(type, world);
	}
}
