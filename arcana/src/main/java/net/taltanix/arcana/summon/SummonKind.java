package net.taltanix.arcana.summon;

/**
 * Data-driven summons. Each kind is a half-dozen numbers applied onto the shared {@code SummonEntity}.
 */
public enum SummonKind {
    //        key                 w     h     hp   fly    spd  life  cap  color     model  tall  role
    MAW("gazing_maw", 1.6f, 1.4f, 50.0, true, 0.32, 60, 1, 0xB04A9C, 0, 1.55f),
    /**
     * Apart from the single-cap kinds above, EYELING is the many-and-short-lived one: up to 9 at a
     * time, each lasting 7 seconds.
     */
    EYELING("eyeling", 0.5f, 0.4f, 4.0, true, 0.55, 7, 9, 0xC8A8FF, 1, 0.45f),
    REAPER("pyre_wraith", 1.0f, 2.6f, 70.0, true, 0.30, 60, 1, 0x4CB0FF, 2, 2.7f),
    DRAGON("crystal_wyrm", 1.6f, 3.0f, 90.0, true, 0.42, 45, 1, 0x5AB8FF, 3, 1.9f),
    ACOLYTE("cinder_acolyte", 0.8f, 2.1f, 36.0, true, 0.28, 60, 2, 0xFF7A22, 4, 2.2f),
    HOOD("hollow_hood", 0.8f, 1.5f, 30.0, true, 0.34, 60, 1, 0xFF9A3A, 5, 1.5f),
    STALKER("eyestalker", 0.9f, 1.1f, 26.0, false, 0.34, 60, 3, 0x9C7CE2, 6, 1.1f),

    // ── Utility creatures
    BRAMBLELING("brambleling", 0.7f, 0.8f, 24.0, false, 0.30, 0, 0, 0x6FB63A, 7, 0.9f, Role.MINION),
    HOUND("cinder_hound", 0.8f, 0.85f, 30.0, false, 0.40, 0, 0, 0xFF6A22, 8, 1.0f, Role.MINION),
    /**
     * Speed 0.0 fits the SENTRY role, which the staff places on a block top instead of beside the
     * caster.
     */
    SCARAB("clockwork_scarab", 0.9f, 0.8f, 40.0, false, 0.0, 0, 0, 0xE0A848, 9, 0.85f, Role.SENTRY),
    TIDEMOTE("tidemote", 0.6f, 0.7f, 20.0, true, 0.45, 0, 0, 0x4AB8FF, 10, 0.55f, Role.MINION),
    KITE("thunder_kite", 0.9f, 0.5f, 22.0, true, 0.55, 0, 0, 0xFFE84A, 11, 0.5f, Role.MINION),
    SQUIRE("hollow_squire", 0.7f, 1.9f, 34.0, true, 0.36, 0, 0, 0x7FE8D8, 12, 2.0f, Role.MINION),
    MOTH("rift_moth", 0.8f, 0.6f, 18.0, true, 0.45, 0, 0, 0xB070FF, 13, 0.75f, Role.MINION);

    /// SPELL — the default kind of summon. MINION — a follower summoned by a staff item. SENTRY — a fixed point,
    /// placed on top of the block the caster looks at.
    public enum Role { SPELL, MINION, SENTRY }

    /**
     * Differs from the constant name (REAPER uses pyre_wraith), and the staff builds the dismiss
     * message's entity translation key from it.
     */
    public final String key; // entity id suffix
    public final float width, height;
    public final double health;
    public final boolean flies;
    public final double speed;
    public final int lifeSeconds;
    public final int cap;
    public final int color;
    public final int model; // silhouette index
    /**
     * Set apart from the hitbox height; REAPER is 2.6 high but 2.7 tall.
     */
    public final float tall;
    public final Role role;

    /**
     * Defaults the role to SPELL, so every non-spell kind must use the twelve-argument form.
     */
    SummonKind(String key, float w, float h, double health, boolean flies, double speed, int life, int cap, int color, int model, float tall) {
        this(key, w, h, health, flies, speed, life, cap, color, model, tall, Role.SPELL);
    }
    SummonKind(String key, float w, float h, double health, boolean flies, double speed, int life, int cap, int color, int model, float tall, Role role) {
        this.key = key; this.width = w; this.height = h; this.health = health;
        this.flies = flies; this.speed = speed; this.lifeSeconds = life; this.cap = cap;
        this.color = color; this.model = model; this.tall = tall; this.role = role;
    }
}
