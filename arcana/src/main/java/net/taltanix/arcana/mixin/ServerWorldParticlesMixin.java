/*
 * Rewrites the particle argument at the head of both server particle-sending methods. When
 * SpellPalette reports an active palette, dust and dust-transition particles are replaced by new
 * ones whose colours went through SpellPalette.remap, keeping the original scale.
 */
package net.taltanix.arcana.mixin;

import net.taltanix.arcana.spell.SpellPalette;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Recolours dust particles sent by the server while a cast's palette is active. Both particle-sending overloads are hooked;
 * other particles pass through untouched.
 */
@Mixin(class_3218.class)
public abstract class ServerWorldParticlesMixin {

    /**
     * This is the broadcast overload; ordinal 0 selects its first argument of the particle type.
     */
    @ModifyVariable(method = "method_14199(Lnet/minecraft/class_2394;DDDIDDDD)I",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private <T extends class_2394> T taltanixArcana$palette(T parameters) {
        return taltanixArcana$recolour(parameters);
    }

    /**
     * This is the per-player overload, which also takes the target player and a flag ahead of the
     * coordinates.
     */
    @ModifyVariable(method = "method_14166(Lnet/minecraft/class_3222;Lnet/minecraft/class_2394;ZDDDIDDDD)Z",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private <T extends class_2394> T taltanixArcana$paletteFor(T parameters) {
        return taltanixArcana$recolour(parameters);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_2394> T taltanixArcana$recolour(T parameters) {
        if (!SpellPalette.active()) {
            return parameters;
        }
        if (parameters instanceof class_5743 dust) {
            // Transition dust has a start colour and an end colour; each is remapped separately,
            // and the array from remap is read as red, green and blue at indices 0 to 2.
            Vector3f from = dust.method_33110(), to = dust.method_33112();
            float[] f = SpellPalette.remap(from.x(), from.y(), from.z());
            float[] t = SpellPalette.remap(to.x(), to.y(), to.z());
            return (T) new class_5743(new Vector3f(f[0], f[1], f[2]),
                    new Vector3f(t[0], t[1], t[2]), dust.method_33120());
        }
        if (parameters instanceof class_2390 dust) {
            Vector3f c = dust.method_33119();
            float[] m = SpellPalette.remap(c.x(), c.y(), c.z());
            // A new particle is returned instead of changing the old one, so this code leaves the
            // caller's object as it was.
            return (T) new class_2390(new Vector3f(m[0], m[1], m[2]), dust.method_33120());
        }
        return parameters;
    }
}
