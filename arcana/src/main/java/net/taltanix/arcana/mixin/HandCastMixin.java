package net.taltanix.arcana.mixin;

import net.minecraft.class_1799;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.container.SpellContainers;
import net.spell_engine.internals.container.SpellContainerSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * {@code SpellContainerSource.update} looks up the spell container of the
 * held item. For an empty hand we substitute a magic weapon container so
 * empty-handed players are still treated as spell casters.
 */
@Mixin(SpellContainerSource.class)
public class HandCastMixin {

    /**
     * Built once at class load, so every empty hand receives this same shared container instance.
     */
    private static final SpellContainer BARE_HANDS = SpellContainers.forMagicWeapon();

    @Redirect(
            method = "update",
            at = @At(value = "INVOKE",
                    target = "Lnet/spell_engine/api/spell/container/SpellContainerHelper;"
                            + "containerFromItemStack(Lnet/minecraft/class_1799;)Lnet/spell_engine/api/spell/container/SpellContainer;")
    )
    private static SpellContainer taltanixArcana$bareHands(class_1799 stack) {
        // Only an empty stack is substituted. Any held item keeps whatever the engine's own helper
        // returns for it, even if that item carries no spells.
        if (stack.method_7960()) {
            return BARE_HANDS;
        }
        return SpellContainerHelper.containerFromItemStack(stack);
    }
}
