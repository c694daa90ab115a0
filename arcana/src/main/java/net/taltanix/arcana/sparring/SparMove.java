/*
 * Tabulates every move the partner can make: its kind, minimum and maximum range, windup, damage
 * value, hit count, level and the pose that shows it. Styles take their move sets from these
 * constants, and parryable is derived from the kind alone.
 */
package net.taltanix.arcana.sparring;

/** The sparring partner's move list. */
public enum SparMove {
    /**
     * Columns follow the constructor order: kind, minRange, maxRange, windup, dmg, hits, level,
     * pose; the melee-kind entries all use 0.0 as minimum range.
     */
    CUT        (Kind.MELEE, 0.0, 3.4, 1.0f, 1.0f, 1, 1, Pose.OVERHEAD),
    TWIN_CUT   (Kind.MELEE, 0.0, 3.4, 0.8f, 0.7f, 2, 1, Pose.SIDE),
    LUNGE      (Kind.LUNGE, 3.5, 9.0, 1.1f, 1.2f, 1, 2, Pose.LOW),
    QI_WAVE    (Kind.WAVE,  4.0, 14.0, 1.0f, 0.9f, 1, 3, Pose.OVERHEAD),
    DRAW_CUT   (Kind.MELEE, 0.0, 4.2, 0.55f, 1.5f, 1, 6, Pose.LOW),

    THRUST     (Kind.MELEE, 0.0, 4.8, 0.9f, 1.0f, 1, 1, Pose.THRUST),
    SPIN       (Kind.SPIN,  0.0, 4.0, 1.2f, 1.1f, 1, 2, Pose.SIDE),
    LEAP       (Kind.LEAP,  3.5, 10.0, 1.3f, 1.4f, 1, 4, Pose.OVERHEAD),
    RAIN_THRUST(Kind.MELEE, 0.0, 4.8, 0.7f, 0.55f, 4, 5, Pose.THRUST),

    JAB        (Kind.MELEE, 0.0, 2.7, 0.6f, 0.6f, 2, 1, Pose.FIST),
    /**
     * FLURRY has the highest hit count, five, paired with the lowest dmg value, 0.4.
     */
    FLURRY     (Kind.MELEE, 0.0, 2.7, 0.8f, 0.4f, 5, 2, Pose.FIST),
    PALM       (Kind.PUSH,  0.0, 4.0, 1.0f, 0.9f, 1, 2, Pose.FIST),
    THROW      (Kind.THROW, 0.0, 2.6, 0.9f, 1.0f, 1, 3, Pose.FIST),
    RISING     (Kind.LAUNCH,0.0, 2.7, 0.8f, 1.1f, 1, 5, Pose.LOW),

    STAFF_BASH (Kind.PUSH,  0.0, 3.0, 0.8f, 0.6f, 1, 1, Pose.SIDE),
    FIRE_BOLT  (Kind.BOLT,  3.0, 22.0, 1.0f, 1.0f, 1, 1, Pose.CAST),
    FROST_LANCE(Kind.BOLT,  3.0, 22.0, 1.0f, 0.8f, 1, 2, Pose.CAST),
    LIGHTNING  (Kind.MARK,  3.0, 22.0, 1.5f, 1.6f, 1, 3, Pose.CAST),
    VOLLEY     (Kind.BOLT,  3.0, 22.0, 1.2f, 0.6f, 1, 5, Pose.CAST);

    public enum Kind { MELEE, SPIN, LUNGE, WAVE, LEAP, PUSH, THROW, LAUNCH, BOLT, MARK }
    /** What the partner's body does to "show" the move. */
    public enum Pose { OVERHEAD, SIDE, LOW, THRUST, FIST, CAST }

    public final Kind kind;
    public final double minRange, maxRange;
    public final float windup;
    public final float dmg;
    /** Hits per move (flurries). */
    public final int hits;
    public final int level;
    public final Pose pose;

    SparMove(Kind kind, double minRange, double maxRange, float windup, float dmg, int hits, int level, Pose pose) {
        this.kind = kind;
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.windup = windup;
        this.dmg = dmg;
        this.hits = hits;
        this.level = level;
        this.pose = pose;
    }

    /** Bolts, marks and waves can't be parried. */
    public boolean parryable() {
        // Only QI_WAVE, FIRE_BOLT, FROST_LANCE, LIGHTNING and VOLLEY have these kinds, so the
        // other fourteen moves are parryable.
        return kind != Kind.BOLT && kind != Kind.MARK && kind != Kind.WAVE;
    }

    public static SparMove of(int index) {
        SparMove[] all = values();
        // Wraps any index across all nineteen constants: of(19) is CUT and of(-1) is VOLLEY.
        return all[Math.floorMod(index, all.length)];
    }
}
