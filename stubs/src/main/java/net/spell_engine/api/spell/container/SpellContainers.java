/* Stand-in for Spell Engine: SpellContainers (the mod's callers only). */
package net.spell_engine.api.spell.container;

import java.util.List;

import net.minecraft.class_2960;

/** Ready-made containers. */
public final class SpellContainers {
	private SpellContainers() {}

	/** A magic weapon held in the main hand, no spells yet. */
	public static SpellContainer forMagicWeapon() {
		return new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "mainhand", 0, List.of());
	}

	/** A shield in the off hand offering one spell. */
	public static SpellContainer forShield(class_2960 spellId) {
		return new SpellContainer(SpellContainer.ContentType.MAGIC, "", "", "offhand", 1, List.of(spellId.toString()));
	}
}
