/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/ActiveTargetGoal. Plain: only what the mod uses. */
package net.minecraft;

import java.util.EnumSet;
import java.util.function.Predicate;

/** ActiveTargetGoal: targets the nearest entity of a class within the mob's follow range. */
public class class_1400<T extends class_1309> extends class_1352 {
	protected final class_1308 mob;
	protected final Class<T> targetClass;
	protected final int reciprocalChance;
	protected final boolean checkVisibility;
	private final Predicate<class_1309> targetPredicate;
	protected class_1309 targetEntity;

	public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) { this(mob, targetClass, 10, checkVisibility, false, null); }
	public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility, Predicate<class_1309> targetPredicate) {
		this(mob, targetClass, 10, checkVisibility, false, targetPredicate);
	}
	public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate,
			Predicate<class_1309> targetPredicate) {
		this.mob = mob;
		this.targetClass = targetClass;
		// Stored as given; Minecraft halves it, rounding up, for goals not run every tick, so the
		// default 10 gives one try in 5. checkCanNavigate is also ignored here.
		this.reciprocalChance = reciprocalChance;
		this.checkVisibility = checkVisibility;
		this.targetPredicate = targetPredicate;
		method_6265(EnumSet.of(class_1352.class_4134.field_18408));
	}

	protected double followRange() { return mob.method_26825(class_5134.field_23717); }

	private boolean valid(class_1309 e) {
		if (e == mob || !e.method_5805() || !mob.method_18395(e)) return false;
		if (e instanceof class_1657 p && (p.method_7325() || p.method_7337())) return false;
		if (targetPredicate != null && !targetPredicate.test(e)) return false;
		if (mob.method_5858(e) > followRange() * followRange()) return false;
		return !checkVisibility || mob.method_6057(e);
	}

	@Override public boolean method_6264() {
		if (reciprocalChance > 0 && mob.method_6051().method_43048(reciprocalChance) != 0) return false;
		double r = followRange();
		class_1309 best = null;
		double bestD = Double.MAX_VALUE;
		for (T e : mob.method_37908().method_8390(targetClass, mob.method_5829().method_1009(r, 4.0, r), x -> true)) {
			if (!valid(e)) continue;
			double d = mob.method_5858(e);
			if (d < bestD) {
				bestD = d;
				best = e;
			}
		}
		targetEntity = best;
		return best != null;
	}
	@Override public boolean method_6266() {
		class_1309 t = mob.method_5968();
		return t != null && valid(t);
	}
	@Override public void method_6269() { mob.method_5980(targetEntity); }
	@Override public void method_6270() {
		mob.method_5980(null);
		targetEntity = null;
	}
}
