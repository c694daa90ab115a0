/* Stand-in for Spell Power: SpellPower (the mod's callers only). */
package net.spell_power.api;

import java.util.Random;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;

/** An entity's power in a school: the value of the school's attribute on that entity. */
public final class SpellPower {
	private SpellPower() {}

	private static final Random RANDOM = new Random();

	/**
	 * @param baseValue        the attribute value
	 * @param criticalChance   0..1; the stand-in has no critical-strike attribute, so getSpellPower gives 0
	 * @param criticalDamage   the multiplier of a critical roll
	 */
	public record Result(SpellSchool school, double baseValue, double criticalChance, double criticalDamage) {
		/** One roll: the base value, times criticalDamage when the roll is critical. */
		public double randomValue() {
			return criticalChance > 0 && RANDOM.nextDouble() < criticalChance ? baseValue * criticalDamage : baseValue;
		}

		public double nonCriticalValue() {
			return baseValue;
		}

		public double forcedCriticalValue() {
			return baseValue * criticalDamage;
		}
	}

	public static Result getSpellPower(SpellSchool school, class_1309 entity) {
		double value = 0;
		class_1320 attribute = school == null ? null : school.attribute();
		if (attribute != null && entity != null) {
			class_1324 instance = entity.method_5996(attribute);
			if (instance != null) value = instance.method_6194();
		}
		// Critical damage is fixed at 1.5 here, whereas Spell Power reads it, like the critical
		// chance, from the entity's critical-strike attributes.
		return new Result(school, value, 0, 1.5);
	}
}
