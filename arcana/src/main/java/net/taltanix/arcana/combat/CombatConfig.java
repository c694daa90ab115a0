/*
 * Holds the fixed numbers the combat loop reads: Qi pool size, gains and regeneration, dodge and
 * heavy-strike costs, windows and cooldowns, damage multipliers, status durations and hit-stop
 * lengths. All fields are static final, so tuning means editing these values and rebuilding.
 */
package net.taltanix.arcana.combat;

/** Central, tunable constants for the combat loop. */
public final class CombatConfig {

    // ---------------- Resource: Qi ----------------
    public static final float QI_MAX = 100f;
    /**
     * Added once per tick, so an empty pool of 100 takes about 286 ticks (100 / 0.35) of
     * regeneration to fill.
     */
    public static final float QI_REGEN_PER_TICK = 0.35f;
    public static final int QI_REGEN_DELAY = 20;
    public static final float QI_ON_HIT = 4f;
    public static final float QI_ON_FINISHER = 10f;
    public static final float QI_ON_HEAVY = 6f;
    public static final float QI_ON_PERFECT_DODGE = 15f;

    // ---------------- Dodging ----------------
    public static final float DODGE_COST = 22f;
    public static final int DODGE_IFRAMES = 7;
    public static final int PERFECT_WINDOW = 5;
    public static final int DODGE_COOLDOWN = 8;

    // ---------------- Heavy strike ----------------
    public static final float HEAVY_COST = 30f;
    public static final int HEAVY_STRIKE_MIN = 6;
    public static final int HEAVY_STRIKE_MAX = 30;
    public static final int HEAVY_COOLDOWN = 16;
    public static final float HEAVY_DAMAGE_MULT = 1.6f;
    public static final double HEAVY_REACH = 3.6;
    /**
     * Computed once when the class loads; cos 75° is about 0.259.
     */
    public static final double HEAVY_ARC_COS = Math.cos(Math.toRadians(75)); // +-75deg cone

    // ---------------- Damage rules ----------------
    public static final float FINISHER_DAMAGE_MULT = 1.2f;
    public static final float STAGGERED_DAMAGE_MULT = 1.25f;
    public static final float COUNTER_DAMAGE_MULT = 1.5f;

    // ---------------- Status timings (ticks) ----------------
    public static final int STAGGER_TICKS = 22;
    public static final int STAGGER_TICKS_BOSS = 8;
    public static final int RESONANCE_TICKS = 50;
    public static final int IMBUE_TICKS = 70;
    public static final int COUNTER_TICKS = 60;
    public static final int FLOWING_MIST_TICKS = 60;

    public static final int PERFECT_DODGE_COOLDOWN_REFUND = 20;

    // Hit-stop (impact freeze frames) by tier
    public static final int HITSTOP_NORMAL = 2;
    public static final int HITSTOP_FINISHER = 4;
    public static final int HITSTOP_HEAVY = 5;
}
