package net.taltanix.arcana.mixin;

import net.taltanix.arcana.item.GearItems;
import net.minecraft.class_1536;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While one of the mod's rods is held, the bobber skips the vanilla check as long as its owner is alive and within 32 blocks.
 */
@Mixin(class_1536.class)
public abstract class FishingBobberMixin {

    @Inject(method = "method_6959", at = @At("HEAD"), cancellable = true)
    private void taltanix$heartRod(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // A rod in either hand counts.
        boolean ours = player.method_6047().method_7909() instanceof GearItems.Rod
                || player.method_6079().method_7909() instanceof GearItems.Rod;
        // Removed or dead owners always fall through to the vanilla check.
        if (!ours || player.method_31481() || !player.method_5805()) {
            return; // ordinary fishing
        }
        class_1536 bobber = (class_1536) (Object) this;
        // Compares squared distance with 1024, so no square root is needed. Beyond 32 blocks the
        // vanilla check decides.
        if (bobber.method_5858(player) <= 32.0 * 32.0) {
            cir.setReturnValue(false); // within range: keep the bobber
        }
    }
}
