/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SkeletonHorseEntity. Plain: only what the mod uses. */
package net.minecraft;

/** SkeletonHorseEntity: an undead horse. */
public class class_1506 extends class_1496 {
	public class_1506(class_1299<? extends class_1506> type, class_1937 world) {
		super(type, world);
	}
	@Override public class_1310 method_6046() { return class_1310.field_6289; } // getGroup
}
