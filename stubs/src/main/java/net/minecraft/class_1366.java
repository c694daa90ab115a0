/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/MeleeAttackGoal. Plain: only what the host uses. */
package net.minecraft;

import java.util.EnumSet;

/** MeleeAttackGoal: walks to the target and hits it when in reach, every 20 ticks. */
public class class_1366 extends class_1352 {
	protected final class_1314 mob;
	private final double speed;
	private int cooldown;

	/**
	 * pauseWhenMobIdle is ignored in this stub; in Minecraft it decides whether the goal continues
	 * once the mob's navigation goes idle.
	 */
	public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
		this.mob = mob;
		this.speed = speed;
		method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
	}

	@Override public boolean method_6264() {
		class_1309 t = mob.method_5968();
		return t != null && t.method_5805();
	}
	@Override public boolean method_6266() {
		class_1309 t = mob.method_5968();
		return t != null && t.method_5805() && !(t instanceof class_1657 p && (p.method_7325() || p.method_7337()));
	}
	@Override public void method_6269() {
		mob.method_5942().method_6335(mob.method_5968(), speed);
		cooldown = 0;
	}
	@Override public void method_6270() { mob.method_5942().method_6340(); }
	@Override public boolean method_38846() { return true; }
	@Override public void method_6268() {
		class_1309 t = mob.method_5968();
		if (t == null) return;
		mob.method_5988().method_6226(t, 30.0F, 30.0F);
		mob.method_5942().method_6335(t, speed);
		cooldown = Math.max(cooldown - 1, 0);
		double reach = mob.method_17681() * 2.0F * mob.method_17681() * 2.0F + t.method_17681();
		if (cooldown <= 0 && mob.method_5858(t) <= reach) {
			cooldown = 20;
			mob.method_6104(class_1268.field_5808);
			mob.method_6121(t);
		}
	}

	/** The plain goals of a vanilla monster: swim, fight its target, and (if hostile) target players. */
	static void standinMonsterGoals(class_1314 mob, boolean targetsPlayers) {
		mob.field_6201.method_6277(0, new class_1347(mob));
		mob.field_6201.method_6277(2, new class_1366(mob, 1.0, false));
		if (targetsPlayers) mob.field_6185.method_6277(2, new class_1400<>(mob, class_1657.class, true));
	}
}
