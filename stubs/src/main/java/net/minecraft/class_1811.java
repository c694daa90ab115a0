/* Stand-in for Minecraft 1.20.1 (the host): item/RangedWeaponItem. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Predicate;

/** RangedWeaponItem: a weapon that shoots what it finds among its holder's projectiles. */
public abstract class class_1811 extends class_1792 {
	/** BOW_PROJECTILES: arrows. */
	public static final Predicate<class_1799> field_18281 = stack -> stack.method_7909() instanceof class_1744;
	/** CROSSBOW_HELD_PROJECTILES: arrows or firework rockets. */
	public static final Predicate<class_1799> field_18282 = field_18281.or(stack -> stack.method_31574(class_1802.field_8639));

	public class_1811(class_1792.class_1793 settings) {
		super(settings);
	}

	/** getHeldProjectiles: what counts when held in a hand. */
	public Predicate<class_1799> method_19267() { return this.method_19268(); }

	/** getProjectiles: what counts in the inventory. */
	public abstract Predicate<class_1799> method_19268();

	/** getHeldProjectile: the first hand's stack that matches, else EMPTY. */
	public static class_1799 method_18815(class_1309 entity, Predicate<class_1799> predicate) {
		if (predicate.test(entity.method_5998(class_1268.field_5810))) return entity.method_5998(class_1268.field_5810);
		return predicate.test(entity.method_5998(class_1268.field_5808)) ? entity.method_5998(class_1268.field_5808) : class_1799.field_8037;
	}

	@Override
	public int method_7837() { return 1; } // getEnchantability

	public abstract int method_24792(); // getRange
}
