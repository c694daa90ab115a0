/*
 * Runs after SpellCasting.attempt and looks only at successful attempts. It replaces them with
 * Attempt.none() when the player has SILENCED, or when the spell is found in the world's spell
 * registry and Cultivation.canAfford rejects it. On each denial where the world's field_9236 is
 * true, it also sets Cultivation.ClientView.deniedFlash to 8.
 */
package net.taltanix.arcana.mixin;

import java.util.Optional;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Denies Spell Engine casts while the Silenced effect is applied
 * or when the caster cannot afford the spell.
 */
@Mixin(SpellCasting.class)
public class SpellCastingMixin {

    @Inject(method = "attempt(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;Lnet/minecraft/class_2960;Z)Lnet/spell_engine/internals/casting/SpellCast$Attempt;",
            at = @At("RETURN"), cancellable = true)
    private static void taltanixArcana$mana(class_1657 player, class_1799 stack, class_2960 spellId,
                                           boolean checkAmmo, CallbackInfoReturnable<SpellCast.Attempt> cir) {
        // Failed attempts keep the engine's own result, so the silence and cost checks never
        // replace another failure reason.
        if (!cir.getReturnValue().isSuccess()) {
            return;
        }
        // Silence is checked first, so a silenced player is denied without any registry lookup.
        if (player.method_6059(ArcanaEffects.SILENCED)) {
            if (player.method_37908().field_9236) {
                Cultivation.ClientView.deniedFlash = 8;
            }
            cir.setReturnValue(SpellCast.Attempt.none());
            return;
        }
        Optional<class_6880.class_6883<Spell>> entry = SpellRegistry.from(player.method_37908())
                .method_40264(class_5321.method_29179(SpellRegistry.KEY, spellId));
        // A spell id that the registry does not contain is let through unchanged rather than
        // denied.
        if (entry.isEmpty() || Cultivation.canAfford(player, entry.get())) {
            return;
        }
        if (player.method_37908().field_9236) {
            Cultivation.ClientView.deniedFlash = 8;
        }
        cir.setReturnValue(SpellCast.Attempt.none());
    }
}
