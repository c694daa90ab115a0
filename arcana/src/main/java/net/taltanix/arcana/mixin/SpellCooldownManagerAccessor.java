/*
 * Exposes three parts of SpellCooldownManager to other code: its entries map keyed by spell id,
 * its tick counter and its setDurationLeft method. Remap is off, so these member names are used
 * exactly as written.
 */
package net.taltanix.arcana.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.spell_engine.internals.cost.SpellCooldownManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = SpellCooldownManager.class, remap = false)
public interface SpellCooldownManagerAccessor {

    @Accessor("entries")
    Map<class_2960, SpellCooldownManager.Entry> taltanixArcana$entries();

    @Accessor("tick")
    int taltanixArcana$tick();

    @Invoker("setDurationLeft")
    void taltanixArcana$setDurationLeft(class_2960 spell, int duration);
}
