package net.taltanix.arcana.mixin;

import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.container.SpellContainerSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * A spell book or grimoire held in the off hand should count for the
 * off-hand slot, so we widen the off-hand match to also accept any
 * {@code spell_book/} or {@code grimoire/} pool. Other slot matches are
 * left exactly as the engine resolved them.
 */
@Mixin(SpellContainerSource.class)
public class OffhandBookMixin {

    @Redirect(
            method = "mergedContainerSources",
            at = @At(value = "INVOKE",
                    target = "Lnet/spell_engine/api/spell/container/SpellContainer;slotMatches(Ljava/lang/String;)Z")
    )
    private static boolean taltanixArcana$offhandBooks(SpellContainer container, String slot) {
        // The engine's own match is checked first, so this hook can only widen matching, never
        // narrow it.
        if (container.slotMatches(slot)) {
            return true;
        }
        String pool = container.pool();
        // Only the "offhand" slot gains extra matches, for pools starting with the spell_book/ or
        // grimoire/ prefix. A null pool never matches.
        return "offhand".equals(slot) && pool != null
                && (pool.startsWith("taltanix_arcana:spell_book/") || pool.startsWith("taltanix_arcana:grimoire/"));
    }
}
