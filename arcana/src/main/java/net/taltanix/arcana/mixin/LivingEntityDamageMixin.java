/*
 * Hooks the living-entity damage method in three places: a head check that can refuse the hit, a
 * rewrite of the incoming amount, and after-hooks at return that learn whether the hit landed.
 * Every hook returns early on the client, so none of the combat, Dao or weapon-art code runs
 * there.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.combat.CombatServer;
import net.taltanix.arcana.spell.DaoEffects;
import net.taltanix.arcana.spell.WeaponArts;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server-side hooks on living-entity damage: cancelling, scaling and after-damage handling.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    /** Pre-damage gate: Dao effects or combat rules may deny the whole attack. */
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$preDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        // Either check alone is enough, and DaoEffects is asked first; if it cancels,
        // CombatServer.shouldCancelDamage is not called.
        if (DaoEffects.shouldCancel(self, source)
                || CombatServer.shouldCancelDamage(self, source, amount)) {
            // Setting a return value on a cancellable callback ends the vanilla method, so the hit
            // counts as not taken.
            cir.setReturnValue(false);
        }
    }

    /** Amount scaling: combat modifiers, then Dao effects, then the boss cap. */
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float taltanixArcana$scaleDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return amount;
        }
        amount = CombatServer.modifyDamage(self, source, amount);
        amount = DaoEffects.modify(self, source, amount);
        // The cap sees the amount after both modifiers, so it bounds the final figure rather than
        // the raw hit; the value returned here replaces the amount argument.
        return CombatServer.bossCap(self, source, amount);
    }

    /** After-damage hooks, told whether the hit went through. */
    @Inject(method = "method_5643", at = @At("RETURN"))
    private void taltanixArcana$postDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        // All three after-hooks get the same success flag, read from the method's result.
        CombatServer.afterDamage(self, source, amount, cir.getReturnValueZ());
        DaoEffects.after(self, source, amount, cir.getReturnValueZ());
        WeaponArts.after(self, source, amount, cir.getReturnValueZ());
    }
}
