/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/dragon/EnderDragonEntity. Plain: only what the mod uses. */
package net.minecraft;

/** EnderDragonEntity: the boss of the End. */
public class class_1510 extends class_1308 implements class_1569 {
	public class_1510(class_1299<? extends class_1510> type, class_1937 world) {
		super(type, world);
	}
}
