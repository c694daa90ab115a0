/*
 * Takes over two class_1657 methods, but only when the stack from method_6030 holds an
 * ArcanaShieldItem; other stacks run the original code. method_6056 damages the shield stack by
 * the blocked amount, handles its breaking and passes the amount and any living attacker from
 * Parry.currentSource to the shield's onBlock. method_7284 rolls its own chance to put the shield
 * on cooldown.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.item.ArcanaShieldItem;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom shield damage, block callbacks and shield disabling for arcana shields.
 */
@Mixin(class_1657.class)
public abstract class PlayerShieldMixin {

    @Inject(method = "method_6056", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$damageShield(float amount, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        class_1799 stack = self.method_6030();
        if (!(stack.method_7909() instanceof ArcanaShieldItem shield)) {
            return;
        }
        // Cancelling first means the original method never runs for arcana shields, even when the
        // world's method_8608 is true.
        ci.cancel();
        if (!self.method_37908().method_8608()) {
            // Amounts below 3 cause no item damage, but they still reach onBlock below.
            if (amount >= 3.0F) {
                // Item damage is one plus the floor of the amount. For example, 4.7 gives 1 + 4 =
                // 5.
                int dmg = 1 + (int) Math.floor(amount);
                class_1268 hand = self.method_6058();
                stack.method_7956(dmg, self, p -> p.method_20236(hand));
                if (stack.method_7960()) {
                    self.method_6122(hand == class_1268.field_5808
                            ? class_1268.field_5808 : class_1268.field_5810, class_1799.field_8037);
                    self.method_6021();
                    self.method_5783(class_3417.field_15239, 0.8F, 0.8F + self.method_37908().field_9229.method_43057() * 0.4F);
                    // Returning here skips onBlock when the shield broke.
                    return;
                }
            }
            if (self instanceof class_3222 sp) {
                class_1282 src = Parry.currentSource(sp);
                shield.onBlock(sp, src != null && src.method_5529() instanceof class_1309 attacker ? attacker : null, amount);
            }
        }
    }

    @Inject(method = "method_7284", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$disableShield(boolean sprinting, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        class_1799 stack = self.method_6030();
        if (!(stack.method_7909() instanceof ArcanaShieldItem)) {
            return;
        }
        ci.cancel();
        // The chance is a base of 0.25, plus 0.05 per level returned by class_1890.method_8234,
        // plus 0.75 when sprinting. For example, level 2 without sprinting gives 0.25 + 0.10 =
        // 0.35.
        float chance = 0.25F
                + class_1890.method_8234(self) * 0.05F
                + (sprinting ? 0.75F : 0.0F);
        if (self.method_6051().method_43057() < chance) {
            // On success, the shield item gets a cooldown of 60 through method_7357().method_7906.
            self.method_7357().method_7906(stack.method_7909(), 60);
            self.method_6021();
            self.method_37908().method_8421(self, (byte) 30);
        }
    }
}
