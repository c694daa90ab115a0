/* Stand-in for Spell Power: SpellDamageSource (the mod's callers only). */
package net.spell_power.api;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/** Damage sources of a school's damage type, caused by an attacker. */
public final class SpellDamageSource {
	private SpellDamageSource() {}

	/** A source of the school's damage type (from the attacker's world registries), attacker as source and attacker. */
	public static class_1282 create(SpellSchool school, class_1309 attacker) {
		@SuppressWarnings("unchecked")
		class_2378<class_8110> types = (class_2378<class_8110>) attacker.method_37908().method_30349().method_30530(class_7924.field_42534);
		class_6880<class_8110> type = types.method_40290(school.damageType);
		return new class_1282(type, attacker, attacker);
	}
}
