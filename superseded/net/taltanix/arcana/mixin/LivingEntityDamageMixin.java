/*
 * Hooks class_1309.method_5643 at three points, and each is skipped when the entity's world
 * reports method_8608 as true. At the head, DaoEffects.shouldCancel or
 * CombatServer.shouldCancelDamage can make the call return false. Separately, the amount parameter
 * is rewritten through CombatServer and then DaoEffects. At return, CombatServer, DaoEffects and
 * WeaponArts are notified in that order.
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

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$preDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        if (DaoEffects.shouldCancel(self, source) || CombatServer.shouldCancelDamage(self, source, amount)) {
            // Setting a return value on this cancellable injection ends the call with false before
            // the original body runs.
            cir.setReturnValue(false);
        }
    }

    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float taltanixArcana$scaleDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return amount;
        }
        // CombatServer.modifyDamage is applied first, and its result is what DaoEffects.modify
        // receives.
        return DaoEffects.modify(self, source, CombatServer.modifyDamage(self, source, amount));
    }

    @Inject(method = "method_5643", at = @At("RETURN"))
    private void taltanixArcana$postDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        // Each handler receives the same boolean result of method_5643, read from cir.
        CombatServer.afterDamage(self, source, amount, cir.getReturnValueZ());
        DaoEffects.after(self, source, amount, cir.getReturnValueZ());
        WeaponArts.after(self, source, amount, cir.getReturnValueZ());
    }
}
