/*
 * Concrete effect type that only passes its category and color to the base effect constructor;
 * subclasses add the behaviour.
 */
package net.taltanix.arcana.registry;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class ArcanaEffect extends class_1291 {
    public ArcanaEffect(class_4081 category, int color) {
        super(category, color);
    }
}
