/*
 * Network channel identifiers in the mod's namespace, one per message kind, plus two lookup
 * tables: integer hit-kind codes 0 to 3 and the names of eight animations. The class holds
 * constants only; nothing is sent or handled here.
 */
package net.taltanix.arcana.net;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_2960;

public final class ArcanaPackets {
    public static final class_2960 COMBO_STATE = ArcanaMod.id("combo_state");
    public static final class_2960 DODGE = ArcanaMod.id("dodge");
    public static final class_2960 HEAVY_START = ArcanaMod.id("heavy_start");
    public static final class_2960 HEAVY_STRIKE = ArcanaMod.id("heavy_strike");
    public static final class_2960 PARRY = ArcanaMod.id("parry");
    public static final class_2960 GRIMOIRE_PREPARE = ArcanaMod.id("grimoire_prepare");
    public static final class_2960 INSIGHT_LEARN = ArcanaMod.id("insight_learn");
    public static final class_2960 INSIGHT_RESET = ArcanaMod.id("insight_reset");
    public static final class_2960 QI_SYNC = ArcanaMod.id("qi_sync");
    public static final class_2960 HIT_FX = ArcanaMod.id("hit_fx");
    public static final class_2960 PLAY_ANIM = ArcanaMod.id("play_anim");
    public static final class_2960 PERFECT_DODGE = ArcanaMod.id("perfect_dodge");
    public static final class_2960 MANA_SYNC = ArcanaMod.id("mana_sync");
    public static final class_2960 FX_SYNC = ArcanaMod.id("fx_sync");
    public static final class_2960 THREAT = ArcanaMod.id("threat");
    public static final class_2960 PARRY_FX = ArcanaMod.id("parry_fx");
    public static final class_2960 INSIGHT_SYNC = ArcanaMod.id("insight_sync");

    /**
     * The codes are plain ints, so a value outside 0 to 3 matches none of them.
     */
    public static final int HIT_NORMAL = 0;
    public static final int HIT_FINISHER = 1;
    public static final int HIT_HEAVY = 2;
    public static final int HIT_COUNTER = 3;

    /**
     * The entries are ordered, so any code that refers to an animation by position depends on this
     * order; for example, index 4 is heavy_slam.
     */
    public static final String[] ANIMS = {
        "dodge_back", "dodge_left", "dodge_right", "dodge_forward",
        "heavy_slam", "parry_strike", "shield_raise", "shield_bash"
    };
}
