package net.taltanix.arcana;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;
import net.spell_power.internals.CustomEntityAttribute;

/**
 * One registration point for every magic school the mod provides. Each school is a
 * {@link SpellSchool.Archetype#MAGIC} school with its own custom spell-power attribute.
 *
 * <p>Call {@link #init()} once from {@code onInitialize} to trigger class loading and registration.
 */
public final class ArcanaSchools {
    /**
     * Each school id is used as the attribute id, the registry key and the translation-key suffix,
     * for example taltanix_arcana:earth.
     */
    public static final class_2960 EARTH_ID = ArcanaMod.id("earth");
    /** Earth school color (brown). */
    public static final int EARTH_COLOR = 0xC9A26B;
    public static final SpellSchool EARTH;
    public static final class_1320 EARTH_ATTRIBUTE;

    public static final class_2960 GOLDEN_ID = ArcanaMod.id("golden");
    public static final int GOLDEN_COLOR = 0xFFC640;
    public static final SpellSchool GOLDEN;
    public static final class_1320 GOLDEN_ATTRIBUTE;

    public static final class_2960 WATER_ID = ArcanaMod.id("water");
    public static final class_2960 BLOOD_ID = ArcanaMod.id("blood");
    public static final int WATER_COLOR = 0x3FA9F5;
    public static final int BLOOD_COLOR = 0xC8102E;
    public static final SpellSchool WATER;
    public static final SpellSchool BLOOD;
    public static final class_1320 WATER_ATTRIBUTE;
    public static final class_1320 BLOOD_ATTRIBUTE;

    public static final class_2960 AIR_ID = ArcanaMod.id("air");
    public static final int AIR_COLOR = 0x8CFFC4;
    public static final SpellSchool AIR;
    public static final class_1320 AIR_ATTRIBUTE;

    public static final class_2960 ARCHERY_ID = ArcanaMod.id("archery");
    public static final class_2960 NATURE_ID = ArcanaMod.id("nature");
    public static final class_2960 VOID_ID = ArcanaMod.id("void");
    public static final SpellSchool ARCHERY;
    public static final SpellSchool NATURE;
    public static final SpellSchool VOID;
    public static final class_1320 ARCHERY_ATTRIBUTE;
    public static final class_1320 NATURE_ATTRIBUTE;
    public static final class_1320 VOID_ATTRIBUTE;

    static {
        // Custom spell-power attribute for the Earth school.
        EARTH_ATTRIBUTE = new CustomEntityAttribute(
                "attribute.name.taltanix_arcana.earth", 0.0D, 0.0D, 2048.0D, EARTH_ID)
                .method_26829(true);
        // Earth and Golden are written out inline, using the same arguments that attribute() and
        // school() pass for the other schools.
        SpellSchool earthSchool = new SpellSchool(SpellSchool.Archetype.MAGIC, EARTH_ID, EARTH_COLOR,
                class_5321.method_29179(class_7924.field_42534, EARTH_ID),
                EARTH_ATTRIBUTE, null);
        EARTH = SpellSchools.register(SpellSchools.configureAsMagic(earthSchool));

        GOLDEN_ATTRIBUTE = new CustomEntityAttribute(
                "attribute.name.taltanix_arcana.golden", 0.0D, 0.0D, 2048.0D, GOLDEN_ID)
                .method_26829(true);
        SpellSchool goldenSchool = new SpellSchool(SpellSchool.Archetype.MAGIC, GOLDEN_ID, GOLDEN_COLOR,
                class_5321.method_29179(class_7924.field_42534, GOLDEN_ID),
                GOLDEN_ATTRIBUTE, null);
        GOLDEN = SpellSchools.register(SpellSchools.configureAsMagic(goldenSchool));

        // Each attribute has to be assigned before its school, because the school is built with
        // it. Reading a blank final field before its assignment does not compile.
        WATER_ATTRIBUTE = attribute(WATER_ID);
        WATER = school(WATER_ID, WATER_COLOR, WATER_ATTRIBUTE);
        BLOOD_ATTRIBUTE = attribute(BLOOD_ID);
        BLOOD = school(BLOOD_ID, BLOOD_COLOR, BLOOD_ATTRIBUTE);
        AIR_ATTRIBUTE = attribute(AIR_ID);
        AIR = school(AIR_ID, AIR_COLOR, AIR_ATTRIBUTE);

        ARCHERY_ATTRIBUTE = attribute(ARCHERY_ID);
        // Archery, Nature and Void have no color constants. Their colors appear only here.
        ARCHERY = school(ARCHERY_ID, 0xE8C46A, ARCHERY_ATTRIBUTE);
        NATURE_ATTRIBUTE = attribute(NATURE_ID);
        NATURE = school(NATURE_ID, 0x6BD66B, NATURE_ATTRIBUTE);
        VOID_ATTRIBUTE = attribute(VOID_ID);
        VOID = school(VOID_ID, 0x8A4DFF, VOID_ATTRIBUTE);
    }

    /**
     * Default 0 with a range of 0 to 2048. The translation key follows the id path, for example
     * attribute.name.taltanix_arcana.water.
     */
    private static class_1320 attribute(class_2960 id) {
        return new CustomEntityAttribute(
                "attribute.name.taltanix_arcana." + id.method_12832(), 0.0D, 0.0D, 2048.0D, id)
                .method_26829(true);
    }

    /** Builds and registers a magic-archetype SpellSchool. */
    private static SpellSchool school(class_2960 id, int color,
            class_1320 attribute) {
        SpellSchool s = new SpellSchool(SpellSchool.Archetype.MAGIC, id, color,
                class_5321.method_29179(class_7924.field_42534, id),
                attribute, null);
        // Callers keep whatever register returns, not the locally built instance.
        return SpellSchools.register(SpellSchools.configureAsMagic(s));
    }

    /** All school attributes. */
    public static class_1320[] attributes() {
        // A new array is built on each call, so callers may change it freely. A new school has to
        // be added here and in registerAttribute by hand.
        return new class_1320[] { EARTH_ATTRIBUTE, GOLDEN_ATTRIBUTE, WATER_ATTRIBUTE, BLOOD_ATTRIBUTE, AIR_ATTRIBUTE, ARCHERY_ATTRIBUTE, NATURE_ATTRIBUTE, VOID_ATTRIBUTE };
    }
    /** Registers the attribute of every school. */
    public static void registerAttribute() {
        // Must list the same eight schools as attributes().
        EARTH.registerAttribute();
        GOLDEN.registerAttribute();
        WATER.registerAttribute();
        BLOOD.registerAttribute();
        AIR.registerAttribute();
        ARCHERY.registerAttribute();
        NATURE.registerAttribute();
        VOID.registerAttribute();
    }

    /**
     * Repeat calls do nothing, since the static block runs only once per class loader. If another
     * class reads a field first, registration has already happened at that point.
     */
    public static void init() {
        // Triggers class load and with it the static registration above.
    }
}
