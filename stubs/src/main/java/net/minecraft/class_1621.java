/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/SlimeEntity. Plain: only what the mod uses. */
package net.minecraft;

/** SlimeEntity: a bouncing cube that hurts players it touches. */
public class class_1621 extends class_1308 implements class_1569 {
	public class_1621(class_1299<? extends class_1621> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { // initGoals
		field_6201.method_6277(1, new class_1347(this));
		field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
	}
	@Override public void method_5694(class_1657 player) { // onPlayerCollision
		// Unlike Minecraft, reach and damage here ignore size and sight.
		if (method_5805() && method_5858(player) < 1.5 * 1.5) player.method_5643(method_48923().method_48812(this), 2.0F);
	}
}
