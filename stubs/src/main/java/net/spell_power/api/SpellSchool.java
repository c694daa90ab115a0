/* Stand-in for Spell Power: SpellSchool (the mod's callers only). */
package net.spell_power.api;

import net.minecraft.class_1320;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8110;
import org.jetbrains.annotations.Nullable;

/** A school of magic (or archery, melee): its id, colour, damage type and the attribute its power comes from. */
public class SpellSchool {
	public enum Archetype { ARCHERY, MAGIC, MELEE }

	public final Archetype archetype;
	public final class_2960 id;
	public final int color;
	/** The damage type of this school's spell damage (see SpellDamageSource). */
	public final class_5321<class_8110> damageType;
	@Nullable private final class_1320 ownedAttribute;
	@Nullable private final class_1320 sharedAttribute;

	/**
	 * @param ownedAttribute  the attribute this school owns and registers, or null
	 * @param sharedAttribute an attribute owned elsewhere that this school reads its power from when it owns none
	 */
	public SpellSchool(Archetype archetype, class_2960 id, int color, class_5321<class_8110> damageType,
			@Nullable class_1320 ownedAttribute, @Nullable class_1320 sharedAttribute) {
		this.archetype = archetype;
		this.id = id;
		this.color = color;
		this.damageType = damageType;
		this.ownedAttribute = ownedAttribute;
		this.sharedAttribute = sharedAttribute;
	}

	@Nullable
	public class_1320 ownedAttribute() {
		return ownedAttribute;
	}

	/** The attribute the school's spell power is read from. */
	@Nullable
	public class_1320 attribute() {
		return ownedAttribute != null ? ownedAttribute : sharedAttribute;
	}

	/** Registers the owned attribute under the school id; later calls do nothing. */
	public void registerAttribute() {
		if (ownedAttribute == null) return;
		@SuppressWarnings("unchecked")
		class_2378<class_1320> registry = (class_2378<class_1320>) (class_2378<?>) class_7923.field_41190;
		if (!registry.method_10250(id)) {
			class_2378.method_10230(registry, id, ownedAttribute);
		}
	}

	@Override
	public String toString() {
		return "SpellSchool[" + id + "]";
	}
}
