/*
 * Beneficial stance effect whose only added behaviour runs when it is removed, and only if the
 * bearer is alive on the server. It plays a burst of particles and two sounds, then damages,
 * knocks back and staggers each enemy that Fx.enemiesNear finds around a point one block above the
 * bearer. Damage scales with the bearer's rolled golden spell power.
 */
package net.taltanix.arcana.registry;

import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.spell.Fx;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellPower;

public class ImmovableEffect extends ArcanaEffect {
    public ImmovableEffect() {
        super(class_4081.field_18271, 0xD9A441);
    }

    /** When the stance ends, it bursts outward, damaging, knocking back and staggering nearby enemies. */
    @Override
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
        super.method_5562(entity, attributes, amplifier);
        if (!(entity.method_37908() instanceof class_3218 world) || !entity.method_5805()) return;
        var pos = entity.method_19538();
        double power = SpellPower.getSpellPower(ArcanaSchools.GOLDEN, entity).randomValue();
        // The damage is 4 plus 1.6 per point of power: a roll of 5 gives 12, and a roll of 0 still
        // gives 4.
        float damage = (float) (4.0 + power * 1.6);

        world.method_14199(class_2398.field_11236,
                pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 6, 2.0, 0.3, 2.0, 0.0);
        world.method_14199(class_2398.field_29642,
                pos.field_1352, pos.field_1351 + 0.3, pos.field_1350, 120, 3.5, 0.2, 3.5, 0.6);
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_17265,
                class_3419.field_15248, 2.0f, 0.5f);
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152,
                class_3419.field_15248, 1.0f, 0.7f);

        for (var enemy : Fx.enemiesNear(world, entity, pos.method_1031(0.0, 1.0, 0.0), 6.0, 3.0)) {
            enemy.method_5643(SpellDamageSource.create(ArcanaSchools.GOLDEN, entity), damage);
            // The unit direction runs from the bearer to the enemy. Only its horizontal parts are
            // used, scaled by 1.4, and a fixed 0.55 is added upward.
            var away = enemy.method_19538().method_1020(pos).method_1029();
            enemy.method_5762(away.field_1352 * 1.4, 0.55, away.field_1350 * 1.4);
            // Flagging the velocity as changed makes the server send the new motion to clients.
            enemy.field_6037 = true;
            // Stagger lasts 20 ticks at amplifier 0, with the bearer recorded as its source.
            enemy.method_37222(new class_1293(ArcanaEffects.STAGGER, 20, 0), entity);
        }
    }
}
