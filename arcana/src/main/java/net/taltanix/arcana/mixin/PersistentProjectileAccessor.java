/*
 * Generates a getter for the boolean field field_7588 of class_1665.
 */
package net.taltanix.arcana.mixin;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1665.class)
public interface PersistentProjectileAccessor {

    @Accessor("field_7588")
    boolean taltanixArcana$inGround();
}
