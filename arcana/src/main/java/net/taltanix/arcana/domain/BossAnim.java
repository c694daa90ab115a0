package net.taltanix.arcana.domain;

/** An animation id and its windup, active and recover phase lengths, packed into the four bytes of one int. */
public final class BossAnim {
    private BossAnim() {}

    public static final int IDLE = 0, SWEEP_R = 1, SWEEP_L = 2, OVERHEAD = 3, THRUST = 4, CAST = 5, SLAM = 6, ROAR = 7,
            KNEEL = 8, LEAP = 9, BACKSTEP = 10, SPIN = 11, UPPERCUT = 12;

    /** Packs animation {@code anim} with its windup/active/recover phase lengths in ticks. Each phase is clamped to 255 so a
     * long phase never spills into the next byte. */
    public static int pack(int anim, int windup, int active, int recover) {
        // Bytes from low to high: anim, windup, active, recover. The anim id is masked, not
        // clamped, so an id above 255 wraps. A negative phase keeps only its low eight bits, so -1
        // reads back as 255.
        return (anim & 0xff)
                | (Math.min(255, windup) & 0xff) << 8
                | (Math.min(255, active) & 0xff) << 16
                | (Math.min(255, recover) & 0xff) << 24;
    }

    /** The animation id. */
    public static int anim(int packed) {
        return packed & 0xff;
    }

    /** Windup ticks, before the action makes contact. */
    public static int windup(int packed) {
        return (packed >>> 8) & 0xff;
    }

    /** Active ticks. */
    public static int active(int packed) {
        return (packed >>> 16) & 0xff;
    }

    /** Recover ticks, after the active phase. */
    public static int recover(int packed) {
        // The unsigned shift and the mask make a top byte of 200 read back as 200, never negative.
        return (packed >>> 24) & 0xff;
    }
}
