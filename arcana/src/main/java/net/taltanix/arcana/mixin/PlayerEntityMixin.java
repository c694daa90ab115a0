/*
 * Gives every player an ArcanaData instance reachable through ArcanaData.Holder, and saves and
 * loads it with the player's NBT alongside DomainKeep. It also turns on noClip under Ghost Walk or
 * possession and stops item and experience drops in a domain world. Finally, it adds four mod
 * attributes to the player attribute builder.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.domain.DomainKeep;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.summon.Minions;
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
 * Attaches persistent arcana data to the player and adds the mod's attributes to the player's defaults.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements ArcanaData.Holder {

    /**
     * There is one instance per player object, created with it and exposed only through the Holder
     * method below.
     */
    @Unique
    private final ArcanaData taltanixArcana$data = new ArcanaData();

    @Override
    public ArcanaData taltanixArcana$data() {
        return taltanixArcana$data;
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void taltanixArcana$write(class_2487 nbt, CallbackInfo ci) {
        // This is written at the tail of the save method, after the vanilla fields; the read below
        // uses the same order, ArcanaData first, then DomainKeep.
        taltanixArcana$data.write(nbt);
        DomainKeep.write((class_1657) (Object) this, nbt);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void taltanixArcana$read(class_2487 nbt, CallbackInfo ci) {
        taltanixArcana$data.read(nbt);
        DomainKeep.read((class_1657) (Object) this, nbt);
    }

    /**
     * Ghost Walk / possession: intangibility via noClip, set before the living-entity tick.
     */
    @Inject(method = "method_5773", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5773()V"))
    private void taltanixArcana$ghost(CallbackInfo ci) {
        // This runs just before the living-entity tick, so that tick already sees noClip switched
        // on.
        class_1657 self = (class_1657) (Object) this;
        if (self.method_6059(ArcanaEffects.GHOST_WALK)
                || self.method_6059(ArcanaEffects.POSSESSED)) {
            self.field_5960 = true;
        }
    }

    /** Inside a domain the player keeps their items. */
    @Inject(method = "method_16078", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$keepInDomain(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Cancelling at the head skips the whole drop routine, so the inventory stays on the
        // player.
        if (Domain.isDomain(self.method_37908())) {
            ci.cancel();
        }
    }

    /** Inside a domain no experience is dropped. */
    @Inject(method = "method_6110", at = @At("HEAD"), cancellable = true)
    private void taltanixArcana$keepXpInDomain(CallbackInfoReturnable<Integer> cir) {
        class_1657 self = (class_1657) (Object) this;
        if (Domain.isDomain(self.method_37908())) {
            // Setting the return value skips the vanilla calculation entirely.
            cir.setReturnValue(0);
        }
    }

    @Inject(method = "method_26956", at = @At("RETURN"))
    private static void taltanixArcana$attributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // Both register calls run before the builder is touched; the four attributes are then
        // chained onto the builder that vanilla built and returned.
        Cultivation.registerAttributes();
        Minions.registerAttributes();
        cir.getReturnValue()
                .method_26867(Cultivation.MAX_MANA)
                .method_26867(Cultivation.MANA_REGEN)
                .method_26867(Minions.MINION_SLOTS)
                .method_26867(Minions.SENTRY_SLOTS);
    }
}
