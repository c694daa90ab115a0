/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/MagmaCubeEntity. Plain: only what the mod uses. */
package net.minecraft;

/** MagmaCubeEntity: a slime of the Nether. */
public class class_1589 extends class_1621 {
	public class_1589(class_1299<? extends class_1589> type, class_1937 world) {
		super(type, world);
	}
}
