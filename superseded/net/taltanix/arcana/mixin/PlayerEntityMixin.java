/*
 * Gives each class_1657 its own ArcanaData, exposed through ArcanaData.Holder. The data is written
 * to the class_2487 after method_5652 finishes and read from it after method_5749 finishes. Inside
 * the player's method_5773, just before the call to class_1309.method_5773, it sets field_5960
 * when GHOST_WALK or POSSESSED is active. MAX_MANA and MANA_REGEN are added to the attribute
 * builder returned by method_26956.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Patches the player with arcana data, ghost walking and mana attributes.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements ArcanaData.Holder {

    /**
     * There is one instance per player, created with the entity. The holder method returns this
     * same object, so callers change shared state.
     */
    @Unique
    private final ArcanaData taltanixArcana$data = new ArcanaData();

    @Override
    public ArcanaData taltanixArcana$data() {
        return taltanixArcana$data;
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void taltanixArcana$write(class_2487 nbt, CallbackInfo ci) {
        // Injecting at TAIL adds the data to the same compound after the original method has
        // filled it.
        taltanixArcana$data.write(nbt);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void taltanixArcana$read(class_2487 nbt, CallbackInfo ci) {
        taltanixArcana$data.read(nbt);
    }

    // Lets ghost-walking or possessed players pass through blocks
    @Inject(method = "method_5773",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5773()V"))
    private void taltanixArcana$ghost(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        if (self.method_6059(ArcanaEffects.GHOST_WALK) || self.method_6059(ArcanaEffects.POSSESSED)) {
            self.field_5960 = true;
        }
    }

    @Inject(method = "method_26956", at = @At("RETURN"))
    private static void taltanixArcana$attributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        Cultivation.registerAttributes();
        cir.getReturnValue()
                .method_26867(Cultivation.MAX_MANA)
                .method_26867(Cultivation.MANA_REGEN);
    }
}
