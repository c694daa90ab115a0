/*
 * Generates a getter for the class_1308 field field_6185, which has type class_1355.
 */
package net.taltanix.arcana.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1308.class)
public interface MobEntityAccessor {

    @Accessor("field_6185")
    class_1355 taltanixArcana$targetSelector();
}
