/*
 * Injects at the start of SpellBinding.offersFor. When the book stack is a grimoire, it returns an
 * empty offer list in SPELL mode, so no binding offers reach the caller. Other stacks fall through
 * to the engine's normal logic.
 */
package net.taltanix.arcana.mixin;

import java.util.List;

import net.taltanix.arcana.item.GrimoireItem;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.spell_engine.spellbinding.SpellBinding;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Grimoires are fixed books and must not be rebound by spell binding.
 * Suppress all offers for them.
 */
@Mixin(value = SpellBinding.class, remap = false)
public class GrimoireBindingMixin {

    @Inject(method = "offersFor", at = @At("HEAD"), cancellable = true)
    private static void taltanixArcana$noGrimoire(class_1937 world, boolean creative,
                                                class_1799 bookStack, class_1799 tribute, int levels,
                                                CallbackInfoReturnable<SpellBinding.OfferResult> cir) {
        // Only the book stack decides this case. The world, creative flag, tribute and levels are
        // ignored here.
        if (GrimoireItem.isGrimoire(bookStack)) {
            cir.setReturnValue(new SpellBinding.OfferResult(SpellBinding.Mode.SPELL, List.of()));
        }
    }
}
