/*
 * Holds the identifiers the mod's networking uses, each built by ArcanaMod.id from a short path,
 * plus integer codes for hit kinds and a table of animation names. Hit kinds are plain ints, from
 * 0 to 3, and animations are picked by index, for example 4 picks heavy_slam. Any code that
 * encodes or decodes them therefore depends on these exact values and positions.
 */
package net.taltanix.arcana.net;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_2960;

/**
 * It is final, so it cannot be subclassed, and it holds no state beyond constants.
 */
public final class ArcanaPackets {

    /**
     * Every id below shares the namespace that ArcanaMod.id supplies; only the path tells two of
     * them apart.
     */
    public static final class_2960 COMBO_STATE = ArcanaMod.id("combo_state");
    public static final class_2960 DODGE = ArcanaMod.id("dodge");
    public static final class_2960 HEAVY_START = ArcanaMod.id("heavy_start");
    public static final class_2960 HEAVY_STRIKE = ArcanaMod.id("heavy_strike");
    public static final class_2960 PARRY = ArcanaMod.id("parry");
    public static final class_2960 GRIMOIRE_PREPARE = ArcanaMod.id("grimoire_prepare");
    public static final class_2960 INSIGHT_LEARN = ArcanaMod.id("insight_learn");
    public static final class_2960 INSIGHT_RESET = ArcanaMod.id("insight_reset");
    public static final class_2960 UNIQUE_CAST = ArcanaMod.id("unique_cast");
    public static final class_2960 UNIQUE_RENOUNCE = ArcanaMod.id("unique_renounce");
    public static final class_2960 QI_SYNC = ArcanaMod.id("qi_sync");

    /**
     * Renaming a path here changes the identifier itself, so both ends must be built from the same
     * constants.
     */
    public static final class_2960 MOVE_USED = ArcanaMod.id("move_used");
    public static final class_2960 MOVE_NAME = ArcanaMod.id("move_name");
    public static final class_2960 HIT_FX = ArcanaMod.id("hit_fx");
    public static final class_2960 PLAY_ANIM = ArcanaMod.id("play_anim");
    public static final class_2960 PERFECT_DODGE = ArcanaMod.id("perfect_dodge");
    public static final class_2960 MANA_SYNC = ArcanaMod.id("mana_sync");
    public static final class_2960 FX_SYNC = ArcanaMod.id("fx_sync");
    public static final class_2960 THREAT = ArcanaMod.id("threat");
    public static final class_2960 PARRY_FX = ArcanaMod.id("parry_fx");
    public static final class_2960 INSIGHT_SYNC = ArcanaMod.id("insight_sync");
    public static final class_2960 UNIQUE_CD = ArcanaMod.id("unique_cd");
    public static final class_2960 UNIQUE_ROSTER = ArcanaMod.id("unique_roster");
    public static final class_2960 UNIQUE_CALLOUT = ArcanaMod.id("unique_callout");
    /**
     * A new id needs a path not used above, or two constants would name the same identifier.
     */
    public static final class_2960 BLUEPRINT_STEP = ArcanaMod.id("blueprint_step");

    // Hit kinds
    public static final int HIT_NORMAL = 0, HIT_FINISHER = 1, HIT_HEAVY = 2, HIT_COUNTER = 3;

    // Animation names, looked up by index
    public static final String[] ANIMS = {
            "dodge_back", "dodge_left", "dodge_right", "dodge_forward",
            "heavy_slam", "parry_strike", "shield_raise", "shield_bash",
            "vajra_punch", "palm_strike",
    };
}
