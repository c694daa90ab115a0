/*
 * Declares the mod's status effects as static constants, then finishes and registers them in
 * register. Each constant is built when the class loads, with a category (beneficial or harmful),
 * a display color and any attribute modifiers chained onto it. register marks some effects as
 * action-impairing and most as synchronised with clients. It also adds the modifiers that depend
 * on runtime data: Blood Frenzy's school attribute and Resonance's per-school bonus. Finally it
 * enters every constant into the effect registry under the mod's namespace, so until register has
 * run, Blood Frenzy and Resonance lack those extra modifiers.
 */
package net.taltanix.arcana.registry;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.spell.SwordHaloEffect;
import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2378;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.spell_engine.api.effect.ActionImpairing;
import net.spell_engine.api.effect.EntityActionsAllowed;
import net.spell_engine.api.effect.Synchronized;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

public final class ArcanaEffects {
    /**
     * method_5566 attaches an attribute modifier with its own fixed UUID string, an amount and an
     * operation. field_6331 multiplies the final value by (1 + amount), so -0.9 leaves a tenth of
     * normal movement speed (0.1 becomes 0.01). field_6328 adds the amount as a flat value. Every
     * UUID in this class is distinct, which keeps the modifiers apart when several effects touch
     * the same attribute.
     */
    public static final class_1291 STAGGER = new ArcanaEffect(class_4081.field_18272, 0x8A8A8A)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1001", -0.9, class_1322.class_1323.field_6331);
    /**
     * Movement speed is multiplied by (1 - 1.0) = 0, a full stop. Unlike Stagger, register gives
     * it a hand-built allowance set instead of the stun preset.
     */
    public static final class_1291 STONE_CAGE = new ArcanaEffect(class_4081.field_18272, 0x7D6B55)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1002", -1.0, class_1322.class_1323.field_6331);
    /**
     * No arguments are passed here, so SwordHaloEffect itself sets the category and color.
     */
    public static final class_1291 SWORD_HALO = new SwordHaloEffect();
    public static final class_1291 SWORD_FAN = new ArcanaEffect(class_4081.field_18271, 0x9FE8FF);
    public static final class_1291 CLOUD_VEIL = new ArcanaEffect(class_4081.field_18271, 0xDFF6FF);
    /**
     * Two multiplying penalties stack: movement speed drops to 40% and attack speed to 50% of
     * normal.
     */
    public static final class_1291 FLOWING_MIST = new ArcanaEffect(class_4081.field_18272, 0xB8D8E8)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1003", -0.6, class_1322.class_1323.field_6331)
            .method_5566(class_5134.field_23723,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1004", -0.5, class_1322.class_1323.field_6331);
    public static final class_1291 COUNTER_STANCE = new ArcanaEffect(class_4081.field_18271, 0x6FFFD0);
    public static final class_1291 RESONANCE = new ArcanaEffect(class_4081.field_18271, 0xFFD36B);
    public static final class_1291 IMBUED = new ArcanaEffect(class_4081.field_18271, 0xC58CFF);
    /**
     * A flat +1.0 on knockback resistance, the top of that attribute's range, so knockback is
     * fully resisted while it lasts.
     */
    public static final class_1291 GOLDEN_BELL = new ArcanaEffect(class_4081.field_18271, 0xFFC640)
            .method_5566(class_5134.field_23718,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1010", 1.0, class_1322.class_1323.field_6328);
    /**
     * Attack damage rises by 35% of its total, and 0.6 knockback resistance is added flat. With
     * Golden Bell also active, the flat amounts sum to 1.6, which the attribute's upper bound of
     * 1.0 cuts off.
     */
    public static final class_1291 DIAMOND_BODY = new ArcanaEffect(class_4081.field_18271, 0xB9F2FF)
            .method_5566(class_5134.field_23721,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1011", 0.35, class_1322.class_1323.field_6331)
            .method_5566(class_5134.field_23718,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1012", 0.6, class_1322.class_1323.field_6328);
    /**
     * Both modifiers are flat additions: +12 armor and +8 toughness. With Sundered also active,
     * the armor gain nets to +10.
     */
    public static final class_1291 IRON_SKIN = new ArcanaEffect(class_4081.field_18271, 0xA8A8A8)
            .method_5566(class_5134.field_23724,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1013", 12.0, class_1322.class_1323.field_6328)
            .method_5566(class_5134.field_23725,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1014", 8.0, class_1322.class_1323.field_6328);
    public static final class_1291 REBOUND = new ArcanaEffect(class_4081.field_18271, 0xFFE08A);
    /**
     * The subclass adds a burst when the effect ends. The chained modifiers give full knockback
     * resistance and multiply movement speed by 0.4.
     */
    public static final class_1291 IMMOVABLE = new ImmovableEffect()
            .method_5566(class_5134.field_23718,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1015", 1.0, class_1322.class_1323.field_6328)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1016", -0.6, class_1322.class_1323.field_6331);
    public static final class_1291 GOLDEN_CHAINS = new ArcanaEffect(class_4081.field_18272, 0xE8B830)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1017", -0.85, class_1322.class_1323.field_6331);
    public static final class_1291 SWORD_DOMAIN = new ArcanaEffect(class_4081.field_18271, 0x8CF6FF);
    /**
     * Both flight effects share FlightEffect, and the float is the fly speed set while active. For
     * example, 0.1 is twice the 0.05 restored when flight ends.
     */
    public static final class_1291 SWORD_FLIGHT = new FlightEffect(0x8CF6FF, 0.1f);
    public static final class_1291 BLOCK_WINGS = new FlightEffect(0xC9A26B, 0.06f);
    public static final class_1291 RAMPART = new ArcanaEffect(class_4081.field_18271, 0x8C7A5B)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1018", -0.25, class_1322.class_1323.field_6331);
    public static final class_1291 MIST_WALKER = new ArcanaEffect(class_4081.field_18271, 0xCFE9F5)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1019", 0.45, class_1322.class_1323.field_6331);
    public static final class_1291 FROZEN = new ArcanaEffect(class_4081.field_18272, 0x9AD8FF)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1020", -1.0, class_1322.class_1323.field_6331);
    public static final class_1291 GHOST_WALK = new ArcanaEffect(class_4081.field_18271, 0x7CF5C8);
    public static final class_1291 POSSESSED = new ArcanaEffect(class_4081.field_18272, 0x2E8C6E);
    public static final class_1291 SOUL_VESSEL = new ArcanaEffect(class_4081.field_18271, 0x9FF8D8);
    public static final class_1291 BULWARK = new ArcanaEffect(class_4081.field_18271, 0xFFC640);
    public static final class_1291 MIRROR_WARD = new ArcanaEffect(class_4081.field_18271, 0x9AD8FF);
    public static final class_1291 STORM_BULWARK = new ArcanaEffect(class_4081.field_18271, 0xB8C8FF);
    public static final class_1291 BLEEDING = new BleedingEffect();
    public static final class_1291 SILENCED = new ArcanaEffect(class_4081.field_18272, 0x6A4FA0);
    /**
     * Movement speed is zeroed as with Stone Cage, but register gives this effect the STUN preset
     * instead.
     */
    public static final class_1291 WATER_PRISON = new ArcanaEffect(class_4081.field_18272, 0x3FA9F5)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1030", -1.0, class_1322.class_1323.field_6331);
    public static final class_1291 SOAKED = new ArcanaEffect(class_4081.field_18272, 0x5FB8FF);
    /**
     * Attack damage is multiplied by 1.25 and attack speed by 1.2. register attaches a third
     * modifier for the blood school attribute.
     */
    public static final class_1291 BLOOD_FRENZY = new ArcanaEffect(class_4081.field_18271, 0xFF2A40)
            .method_5566(class_5134.field_23721,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1031", 0.25, class_1322.class_1323.field_6331)
            .method_5566(class_5134.field_23723,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1032", 0.2, class_1322.class_1323.field_6331);
    public static final class_1291 BLOOD_BOUND = new ArcanaEffect(class_4081.field_18272, 0x8A0018);
    public static final class_1291 WIND_WARD = new ArcanaEffect(class_4081.field_18271, 0xD8F5EC)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1033", 0.15, class_1322.class_1323.field_6331);
    /**
     * A flat -2 armor, so a bearer with 20 armor drops to 18.
     */
    public static final class_1291 SUNDERED = new ArcanaEffect(class_4081.field_18272, 0x8A7A66)
            .method_5566(class_5134.field_23724,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1035", -2.0, class_1322.class_1323.field_6328);
    public static final class_1291 SOUL_MARKED = new ArcanaEffect(class_4081.field_18272, 0x7CF5C8);
    /** Construct wings: flight like SWORD_FLIGHT, in the Construct jade; Wards drains mana while it lasts. */
    public static final class_1291 CONSTRUCT_WINGS = new FlightEffect(0x3FE88A, 0.08f);
    // Markers: Wards.modify reads BASTION; DaoV9.modify, tick and phoenixSave read the other four.
    public static final class_1291 BASTION = new ArcanaEffect(class_4081.field_18271, 0x3FE88A);
    public static final class_1291 HUNTERS_MARK = new ArcanaEffect(class_4081.field_18272, 0xE8C46A);
    public static final class_1291 SCORCHED = new ArcanaEffect(class_4081.field_18272, 0xFF7A2A);
    public static final class_1291 PHOENIX_FLAME = new ArcanaEffect(class_4081.field_18271, 0xFF7A2A);
    public static final class_1291 VOID_CLOAK = new ArcanaEffect(class_4081.field_18271, 0x8A4DFF);
    /** Nothing reads ROOTED, so the effect itself holds the target in place. */
    public static final class_1291 ROOTED = new ArcanaEffect(class_4081.field_18272, 0x6BD66B)
            .method_5566(class_5134.field_23719,
                    "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1021", -1.0, class_1322.class_1323.field_6331);

    /**
     * Fraction applied to each qualifying school attribute in register. With the multiplying
     * operation, a total of 10 becomes 13.
     */
    public static final double RESONANCE_BONUS = 0.3;

    /**
     * For each effect, the configuration calls precede its reg call. Every constant declared above
     * is registered once, under a lowercase id.
     */
    public static void register() {
        // Stagger, Frozen, Possessed, Water Prison and Blood Bound use the library's STUN preset.
        // Stone Cage and Golden Chains share an identical hand-built allowance instead.
        ActionImpairing.configure(STAGGER, EntityActionsAllowed.STUN);
        ActionImpairing.configure(STONE_CAGE, new EntityActionsAllowed(
                false, false,
                new EntityActionsAllowed.PlayersAllowed(true, true, true),
                new EntityActionsAllowed.MobsAllowed(false),
                EntityActionsAllowed.SemanticType.INCAPACITATE));
        // Synchronized.configure(..., true) marks an effect for syncing to clients. This method
        // never calls it for Cloud Veil, Flowing Mist, Counter Stance, Resonance or Imbued.
        Synchronized.configure(SWORD_HALO, true);
        Synchronized.configure(SWORD_FAN, true);
        Synchronized.configure(STAGGER, true);
        Synchronized.configure(STONE_CAGE, true);
        ActionImpairing.configure(FROZEN, EntityActionsAllowed.STUN);
        ActionImpairing.configure(POSSESSED, EntityActionsAllowed.STUN);

        ActionImpairing.configure(GOLDEN_CHAINS, new EntityActionsAllowed(
                false, false,
                new EntityActionsAllowed.PlayersAllowed(true, true, true),
                new EntityActionsAllowed.MobsAllowed(false),
                EntityActionsAllowed.SemanticType.INCAPACITATE));
        ActionImpairing.configure(WATER_PRISON, EntityActionsAllowed.STUN);
        ActionImpairing.configure(BLOOD_BOUND, EntityActionsAllowed.STUN);

        for (var e : new class_1291[]{BLEEDING, SILENCED, WATER_PRISON, SOAKED, BLOOD_FRENZY, BLOOD_BOUND, WIND_WARD}) {
            Synchronized.configure(e, true);
        }
        // This modifier is attached only here. Before register runs, Blood Frenzy carries just its
        // attack damage and attack speed modifiers.
        BLOOD_FRENZY.method_5566(ArcanaSchools.BLOOD_ATTRIBUTE,
                "5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f1034", 0.3, class_1322.class_1323.field_6331);

        for (var e : new class_1291[]{GOLDEN_BELL, DIAMOND_BODY, IRON_SKIN, REBOUND, IMMOVABLE,
                GOLDEN_CHAINS, SWORD_DOMAIN, SWORD_FLIGHT, BLOCK_WINGS, RAMPART, MIST_WALKER, FROZEN,
                GHOST_WALK, POSSESSED, SOUL_VESSEL, BULWARK, MIRROR_WARD, STORM_BULWARK}) {
            Synchronized.configure(e, true);
        }

        // i counts only the schools that receive a modifier, so the UUID suffixes run 2000, 2001,
        // 2002 without gaps. The leading 2 keeps them apart from the 1xxx UUIDs above.
        int i = 0;
        for (var school : SpellSchools.all()) {
            var attribute = school.ownedAttribute();
            // Schools of another archetype, or without an owned attribute, get nothing. If no
            // school qualifies, Resonance ends up with no modifiers at all.
            if (school.archetype == SpellSchool.Archetype.MAGIC && attribute != null) {
                var uuid = String.format("5b1b7a3e-2c4e-4f47-9a51-0d1e3a7f2%03d", i++);
                RESONANCE.method_5566(attribute, uuid, RESONANCE_BONUS,
                        class_1322.class_1323.field_6331);
            }
        }

        reg("stagger", STAGGER);
        reg("stone_cage", STONE_CAGE);
        reg("sword_halo", SWORD_HALO);
        reg("sword_fan", SWORD_FAN);
        reg("cloud_veil", CLOUD_VEIL);
        reg("flowing_mist", FLOWING_MIST);
        reg("counter_stance", COUNTER_STANCE);
        reg("resonance", RESONANCE);
        reg("imbued", IMBUED);
        reg("golden_bell", GOLDEN_BELL);
        reg("diamond_body", DIAMOND_BODY);
        reg("iron_skin", IRON_SKIN);
        reg("rebound", REBOUND);
        reg("immovable", IMMOVABLE);
        reg("golden_chains", GOLDEN_CHAINS);
        reg("sword_domain", SWORD_DOMAIN);
        reg("sword_flight", SWORD_FLIGHT);
        reg("block_wings", BLOCK_WINGS);
        reg("rampart", RAMPART);
        reg("mist_walker", MIST_WALKER);
        reg("frozen", FROZEN);
        reg("ghost_walk", GHOST_WALK);
        reg("possessed", POSSESSED);
        reg("soul_vessel", SOUL_VESSEL);
        reg("bulwark", BULWARK);
        reg("mirror_ward", MIRROR_WARD);
        reg("storm_bulwark", STORM_BULWARK);
        reg("bleeding", BLEEDING);
        reg("silenced", SILENCED);
        reg("water_prison", WATER_PRISON);
        reg("soaked", SOAKED);
        reg("blood_frenzy", BLOOD_FRENZY);
        reg("blood_bound", BLOOD_BOUND);
        reg("wind_ward", WIND_WARD);
        Synchronized.configure(SUNDERED, true);
        Synchronized.configure(SOUL_MARKED, true);
        reg("sundered", SUNDERED);
        reg("soul_marked", SOUL_MARKED);
        // CONSTRUCT_WINGS has to sync, because its client renderer draws the wings on whoever
        // carries it; the others sync like their neighbours.
        for (var e : new class_1291[]{CONSTRUCT_WINGS, BASTION, HUNTERS_MARK, SCORCHED, ROOTED,
                PHOENIX_FLAME, VOID_CLOAK}) {
            Synchronized.configure(e, true);
        }
        reg("construct_wings", CONSTRUCT_WINGS);
        reg("bastion", BASTION);
        reg("hunters_mark", HUNTERS_MARK);
        reg("scorched", SCORCHED);
        reg("rooted", ROOTED);
        reg("phoenix_flame", PHOENIX_FLAME);
        reg("void_cloak", VOID_CLOAK);
    }

    /**
     * Adds the effect to the game's status effect registry under ArcanaMod.id(name). The registry
     * rejects an id added twice, so every name passed here must be unique.
     */
    private static void reg(String name, class_1291 effect) {
        class_2378.method_10230(class_7923.field_41174, ArcanaMod.id(name), effect);
    }
}
