/*
 * Creates five spell schools, each bound to its own power attribute, and registers them with
 * spell_power during class initialization. Earth and golden are assembled inline in the static
 * block, while water, blood and air go through school(), which performs the same construction.
 * attributes() and registerAttribute() then act on the five in one fixed order: earth, golden,
 * water, blood, air.
 */
package net.taltanix.arcana;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;
import net.spell_power.internals.CustomEntityAttribute;

/**
 * Taltanix Arcana's own spell schools, registered onto spell_power as magic schools, each with its own
 * power attribute.
 */
public final class ArcanaSchools {
    // --- Earth -------------------------------------------
    public static final class_2960 EARTH_ID = ArcanaMod.id("earth");
    /**
     * Colours are 0xRRGGBB with no alpha byte, and each one is passed to its SpellSchool.
     */
    public static final int EARTH_COLOR = 0xC9A26B;
    public static final SpellSchool EARTH;
    public static final class_1320 EARTH_ATTRIBUTE;
    // --- Golden ------------------------------------------
    public static final class_2960 GOLDEN_ID = ArcanaMod.id("golden");
    public static final int GOLDEN_COLOR = 0xFFC640;
    public static final SpellSchool GOLDEN;
    public static final class_1320 GOLDEN_ATTRIBUTE;
    // --- Air ---------------------------------------------
    public static final class_2960 AIR_ID = ArcanaMod.id("air");
    public static final int AIR_COLOR = 0x8CFFC4;
    public static final SpellSchool AIR;
    public static final class_1320 AIR_ATTRIBUTE;
    // --- Blood -------------------------------------------
    public static final class_2960 BLOOD_ID = ArcanaMod.id("blood");
    public static final int BLOOD_COLOR = 0xC8102E;
    public static final SpellSchool BLOOD;
    public static final class_1320 BLOOD_ATTRIBUTE;
    // --- Water -------------------------------------------
    public static final class_2960 WATER_ID = ArcanaMod.id("water");
    public static final int WATER_COLOR = 0x3FA9F5;
    public static final SpellSchool WATER;
    public static final class_1320 WATER_ATTRIBUTE;

    static {
        // The final fields are assigned here in one pass, and each attribute is built before its
        // school because the school is constructed around it.
        EARTH_ATTRIBUTE = attribute(EARTH_ID).method_26829(true);
        SpellSchool earth = new SpellSchool(SpellSchool.Archetype.MAGIC, EARTH_ID, EARTH_COLOR,
                class_5321.method_29179(class_7924.field_42534, EARTH_ID), EARTH_ATTRIBUTE, null);
        // configureAsMagic is applied before register, and the field keeps the school that
        // register returns.
        EARTH = SpellSchools.register(SpellSchools.configureAsMagic(earth));
        GOLDEN_ATTRIBUTE = attribute(GOLDEN_ID).method_26829(true);
        SpellSchool golden = new SpellSchool(SpellSchool.Archetype.MAGIC, GOLDEN_ID, GOLDEN_COLOR,
                class_5321.method_29179(class_7924.field_42534, GOLDEN_ID), GOLDEN_ATTRIBUTE, null);
        GOLDEN = SpellSchools.register(SpellSchools.configureAsMagic(golden));
        WATER_ATTRIBUTE = attribute(WATER_ID);
        WATER = school(WATER_ID, WATER_COLOR, WATER_ATTRIBUTE);
        BLOOD_ATTRIBUTE = attribute(BLOOD_ID);
        BLOOD = school(BLOOD_ID, BLOOD_COLOR, BLOOD_ATTRIBUTE);
        AIR_ATTRIBUTE = attribute(AIR_ID);
        AIR = school(AIR_ID, AIR_COLOR, AIR_ATTRIBUTE);
    }

    // The school's power attribute (0..2048, tracked), named by the lang key "attribute.name.taltanix_arcana.<school>".
    private static class_1320 attribute(class_2960 id) {
        // For the id taltanix_arcana:water the lang key becomes
        // attribute.name.taltanix_arcana.water; only the path of the id is used, so the prefix is
        // always this mod's namespace.
        return new CustomEntityAttribute("attribute.name." + ArcanaMod.ID + "." + id.method_12832(), 0.0, 0, 2048f, id)
                .method_26829(true);
    }

    private static SpellSchool school(class_2960 id, int color, class_1320 power) {
        // The registry key is made from the same id as the school, so the school, its key and its
        // attribute share one identifier.
        return SpellSchools.register(SpellSchools.configureAsMagic(new SpellSchool(SpellSchool.Archetype.MAGIC,
                id, color, class_5321.method_29179(class_7924.field_42534, id), power, null)));
    }

    /** Every school's attribute. */
    public static class_1320[] attributes() {
        // A fresh array is built on every call, so a caller that changes it does not affect other
        // callers or the fields.
        return new class_1320[]{EARTH_ATTRIBUTE, GOLDEN_ATTRIBUTE,
                WATER_ATTRIBUTE, BLOOD_ATTRIBUTE, AIR_ATTRIBUTE};
    }

    public static void registerAttribute() {
        // Delegates to each school in the same order that attributes() returns.
        EARTH.registerAttribute();
        GOLDEN.registerAttribute();
        WATER.registerAttribute();
        BLOOD.registerAttribute();
        AIR.registerAttribute();
    }

    /** Loads the class so the registration above runs. Called once from {@link ArcanaMod#onInitialize()}. */
    public static void init() {}
}
