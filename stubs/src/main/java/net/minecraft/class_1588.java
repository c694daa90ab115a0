/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/HostileEntity. Plain: only what the mod uses. */
package net.minecraft;

/** HostileEntity: a monster with attack damage that gives 5 experience. */
public abstract class class_1588 extends class_1314 implements class_1569 {
	protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
		super(type, world);
		this.field_6194 = 5;
	}

	public static class_5132.class_5133 method_26918() { // createHostileAttributes
		return class_1308.method_26828().method_26867(class_5134.field_23721);
	}

	@Override public class_3419 method_5634() { return class_3419.field_15251; } // getSoundCategory
	@Override protected boolean method_6054() { return true; } // shouldDropXp
}
