package net.taltanix.arcana.spell;

import net.taltanix.arcana.registry.ArcanaEffect;
import net.minecraft.class_4081;

/** Beneficial status effect for the sword halo technique. */
public class SwordHaloEffect extends ArcanaEffect {
    /**
     * Passes the category and the fixed colour 0x9fe8ff to ArcanaEffect.
     */
    public SwordHaloEffect() { super(class_4081.field_18271, 0x9fe8ff); }
}
