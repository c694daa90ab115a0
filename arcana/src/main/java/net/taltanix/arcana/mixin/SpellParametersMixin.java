/*
 * Runs at the return of getCooldownDuration and works on the engine's computed value in seconds.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.cultivation.Cultivation;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellParameters;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales positive spell cooldowns by the caster's cultivation factor,
 * never below 0.2 seconds.
 */
@Mixin(SpellParameters.class)
public class SpellParametersMixin {

    @Inject(method = "getCooldownDuration(Lnet/minecraft/class_1309;Lnet/minecraft/class_6880;Lnet/minecraft/class_1799;)F",
            at = @At("RETURN"), cancellable = true)
    private static void taltanixArcana$scaleCooldown(class_1309 caster, class_6880<Spell> spell,
                                                    class_1799 container, CallbackInfoReturnable<Float> cir) {
        // Zero or negative durations are returned untouched, so spells without a cooldown are not
        // raised to the floor.
        float seconds = cir.getReturnValueF();
        if (seconds <= 0.0F) {
            return;
        }
        float scaled = seconds * Cultivation.cooldownFactor(caster, spell);
        // The floor is applied after scaling. For example, 4.0 seconds with a factor of 0.5 gives
        // 2.0. By contrast, 0.5 seconds with a factor of 0.1 gives 0.05, which becomes 0.2.
        cir.setReturnValue(Math.max(0.2F, scaled));
    }
}
