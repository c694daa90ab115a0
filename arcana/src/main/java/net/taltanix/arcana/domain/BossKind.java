package net.taltanix.arcana.domain;

import net.minecraft.class_1259;

/** A domain boss kind: its colours, size, stats, boss bar colour, and whether it has a domain. */
public enum BossKind {
    /**
     * Arguments: key, colour, accent, health, width, height, speed, melee, reach, bar colour,
     * domain. Melee comes before reach here, though the fields list reach first.
     */
    SWORD_SAINT("sword_saint", 0x8CF6FF, 0xFFD86A, 1000F, 0.9F, 2.9F, 0.32, 12F, 3.6, class_1259.class_1260.field_5780, true),
    ABYSS_QUEEN("abyss_queen", 0xB24DFF, 0xFF4DA6, 1150F, 1.2F, 3.2F, 0.30, 11F, 3.8, class_1259.class_1260.field_5783, true),
    EMBER_TITAN("ember_titan", 0xFF7A2A, 0xFFE27A, 1350F, 2.2F, 4.4F, 0.24, 16F, 5.0, class_1259.class_1260.field_5784, true),
    GROVE_WARDEN("grove_warden", 0x7CC24A, 0xC8FF5A, 900F, 1.0F, 3.4F, 0.30, 13F, 4.2, class_1259.class_1260.field_5785, false),
    CINDER_DUKE("cinder_duke", 0xE0263F, 0x1FFFB4, 1050F, 1.0F, 3.3F, 0.31, 14F, 5.0, class_1259.class_1260.field_5784, false),
    VOID_HERALD("void_herald", 0xD8F06A, 0x7A3CFF, 1250F, 1.1F, 3.4F, 0.30, 13F, 4.6, class_1259.class_1260.field_5782, false),
    LUNAR_MATRIARCH("lunar_matriarch", 0xC6D4FF, 0x4D7BFF, 1100F, 0.9F, 3.2F, 0.31, 12F, 4.4, class_1259.class_1260.field_5786, false);

    /**
     * Also forms the translation key "entity.taltanix_arcana." plus this key, used in the wild
     * spawn message.
     */
    public final String key;
    public final int color;
    public final int accent;
    public final float health;
    public final float width, height;
    public final double speed;
    public final double reach;
    public final float melee;
    public final class_1259.class_1260 bar;
    /** Whether this boss has a domain. */
    public final boolean domain;

    BossKind(String key, int color, int accent, float health, float width, float height, double speed,
             float melee, double reach, class_1259.class_1260 bar, boolean domain) {
        this.key = key;
        this.color = color;
        this.accent = accent;
        this.health = health;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.melee = melee;
        this.reach = reach;
        this.bar = bar;
        this.domain = domain;
    }

    /** Whether this is one of the airborne bosses. */
    public boolean floats() {
        // This is a fixed list rather than a field, so a new airborne kind has to be added here.
        return this == ABYSS_QUEEN || this == VOID_HERALD;
    }
}
