/*
 * Harmful effect that, on the server only, hurts its bearer once every 20 ticks for 1 + amplifier
 * damage. It also sprays red dust at 60% of the bearer's height, so amplifier 0 deals 1 and
 * amplifier 2 deals 3.
 */
package net.taltanix.arcana.registry;

import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_3218;
import net.minecraft.class_4081;

import org.joml.Vector3f;

public class BleedingEffect extends ArcanaEffect {
    private static final Vector3f RED = new Vector3f(0.7f, 0.02f, 0.08f);

    public BleedingEffect() {
        super(class_4081.field_18272, 0xA0001C);
    }

    @Override public boolean method_5552(int duration, int amplifier) { return duration % 20 == 0; }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (!(entity.method_37908() instanceof class_3218 world)) return;
        // Clearing the hurt cooldown lets each pulse land even right after another hit.
        entity.field_6008 = 0;
        entity.method_5643(world.method_48963().method_48831(), 1.0f + amplifier);
        world.method_14199(new class_2390(RED, 1.1f), entity.method_23317(),
                entity.method_23318() + entity.method_17682() * 0.6, entity.method_23321(), 8, 0.25, 0.3, 0.25, 0.0);
    }
}
