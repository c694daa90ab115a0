/* Stand-in for Spell Power: CustomEntityAttribute (the mod's callers only). */
package net.spell_power.internals;

import net.minecraft.class_1329;
import net.minecraft.class_2960;

/** A clamped attribute that also knows the id it is registered under. */
public class CustomEntityAttribute extends class_1329 {
	public final class_2960 id;

	public CustomEntityAttribute(String translationKey, double fallback, double min, double max, class_2960 id) {
		super(translationKey, fallback, min, max);
		this.id = id;
	}
}
