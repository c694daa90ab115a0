/*
 * Registers three Construct spells with SpellPalette: a wings effect that toggles on and off, plus
 * bastion and hammer wards handled by Wards. Every handler runs its art only for a server player
 * on a non-client world and returns the art's result.
 */
package net.taltanix.arcana.spell;

import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** base Construct art: wings toggle + wards. */
public final class ConstructSpells {
	private ConstructSpells() {}

	public static void register() {
		on("construct_wings", p -> {
			// A cast while the effect is active removes it, so the spell works as a toggle, and no
			// sound plays on removal.
			if (p.method_6059(ArcanaEffects.CONSTRUCT_WINGS)) {
				p.method_6016(ArcanaEffects.CONSTRUCT_WINGS);
				return true;
			}
			// Applied with duration -1 and amplifier 0; the sound below plays only when the effect
			// is switched on.
			p.method_6092(new class_1293(ArcanaEffects.CONSTRUCT_WINGS, -1, 0, false, false, true));
			p.method_37908().method_8396(null, p.method_24515(), class_3417.field_14966,
					class_3419.field_15248, 1f, 1.4f);
			return true;
		});
		on("construct_bastion", p -> { Wards.bastion(p); return true; });
		on("construct_hammer", p -> { Wards.hammer(p); return true; });
	}

	private static void on(String name, Art art) {
		// Returns false without running the art on a client world or when the caster is not a
		// server player.
		SpellPalette.register(name, (world, spell, caster, targets, ctx, loc) ->
				!world.field_9236 && caster instanceof class_3222 p && art.run(p));
	}

	private interface Art {
		boolean run(class_3222 player);
	}
}
