/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/WitchEntity. Plain: only what the mod uses. */
package net.minecraft;

/** WitchEntity: a potion-throwing raider. */
public class class_1640 extends class_3763 implements class_1603 {
	public class_1640(class_1299<? extends class_1640> type, class_1937 world) {
		super(type, world);
	}

	@Override public class_1310 method_6046() { return class_1310.field_6290; } // getGroup
}
