/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/WitherSkeletonEntity. Plain: only what the mod uses. */
package net.minecraft;

/** WitherSkeletonEntity: a skeleton of the Nether whose hits wither. */
public class class_1639 extends class_1547 {
	public class_1639(class_1299<? extends class_1639> type, class_1937 world) {
		super(type, world);
	}

	@Override public boolean method_6121(class_1297 target) { // tryAttack
		if (!super.method_6121(target)) return false;
		if (target instanceof class_1309 le) le.method_37222(new class_1293(class_1294.field_5920, 200), this);
		return true;
	}
}
