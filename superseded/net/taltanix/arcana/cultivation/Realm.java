package net.taltanix.arcana.cultivation;

/**
 * The cultivation realm (major realm) ladder.
 */
public enum Realm {
    /**
     * Declaration order matters: next() steps by ordinal and DaoPassives.points() grants insight
     * from the ordinal.
     */
    MORTAL("mortal", 600, 100f, 4f, 0.00f, 0.50f, 0),
    QI_CONDENSATION("qi_condensation", 2500, 160f, 6f, 0.15f, 0.36f, 4),
    FOUNDATION("foundation", 8000, 260f, 10f, 0.35f, 0.25f, 8),
    CORE_FORMATION("core_formation", 22000, 420f, 16f, 0.65f, 0.17f, 12),
    NASCENT_SOUL("nascent_soul", 55000, 700f, 26f, 1.05f, 0.11f, 20),
    SOUL_TRANSFORMATION("soul_transformation", 130000, 1100f, 40f, 1.60f, 0.07f, 28),
    /**
     * xpToNext is 0 here because isMax() stops any further step.
     */
    IMMORTAL("immortal", 0, 1800f, 65f, 2.50f, 0.04f, 40);

    public final String key;
    /** Cultivation needed to leave this realm. */
    public final int xpToNext;
    /** Maximum mana pool at this realm. */
    public final float mana;
    /** Mana regenerated per second. */
    public final float regenPerSecond;
    /** Spell power bonus at this realm. */
    public final float powerBonus;
    /** Cooldown multiplier at this realm. */
    public final float cooldownFactor;
    /** Extra max health at this realm. */
    public final int healthBonus;

    Realm(String key, int xpToNext, float mana, float regenPerSecond, float powerBonus, float cooldownFactor, int healthBonus) {
        this.key = key;
        this.xpToNext = xpToNext;
        this.mana = mana;
        this.regenPerSecond = regenPerSecond;
        this.powerBonus = powerBonus;
        this.cooldownFactor = cooldownFactor;
        this.healthBonus = healthBonus;
    }

    public boolean isMax() {
        return this == IMMORTAL;
    }

    public Realm next() {
        // Stays on IMMORTAL at the top instead of running past the array.
        return isMax() ? this : values()[ordinal() + 1];
    }

    public static Realm of(int index) {
        // Clamps out-of-range indices, e.g. -3 gives MORTAL and 99 gives IMMORTAL.
        return values()[Math.max(0, Math.min(values().length - 1, index))];
    }

    public String translationKey() {
        return "realm.taltanix_arcana." + key;
    }
}
