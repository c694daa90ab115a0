/*
 * Lists the cultivation realms in ascending order with fixed stats per realm. The ordinal serves
 * as the realm index: next() and of() move along it, and magicLevel turns a realm plus its qi into
 * a spell level from 1 to 61.
 */
package net.taltanix.arcana.cultivation;

/**
 * 修炼境界 —— 每境给出升境所需经验、法力上限、回复、威力加成、冷却系数与生命加成。
 */
public enum Realm {
    MORTAL("mortal", 1_500, 100F, 4.0F, 0.00F, 0.50F, 0),
    QI_CONDENSATION("qi_condensation", 6_000, 160F, 6.0F, 0.13F, 0.38F, 4),
    FOUNDATION("foundation", 20_000, 260F, 10.0F, 0.30F, 0.28F, 8),
    CORE_FORMATION("core_formation", 55_000, 420F, 16.0F, 0.55F, 0.20F, 12),
    NASCENT_SOUL("nascent_soul", 140_000, 700F, 26.0F, 0.90F, 0.14F, 20),
    SOUL_TRANSFORMATION("soul_transformation", 330_000, 1_100F, 40.0F, 1.35F, 0.10F, 28),
    /** desc: 最高境, 无下一境。 */
    IMMORTAL("immortal", 0, 1_800F, 65.0F, 2.10F, 0.07F, 40);

    /** desc: 翻译键后缀。 */
    public final String key;
    /** desc: 升入下一境所需经验。 */
    public final int xpToNext;
    public final float mana;
    public final float regenPerSecond;
    public final float powerBonus;
    public final float cooldownFactor;
    public final int healthBonus;

    /** desc: 最高境的法术等级。 */
    public static final int MAX_LEVEL = 61;

    Realm(String key, int xpToNext, float mana, float regenPerSecond,
          float powerBonus, float cooldownFactor, int healthBonus) {
        this.key = key;
        this.xpToNext = xpToNext;
        this.mana = mana;
        this.regenPerSecond = regenPerSecond;
        this.powerBonus = powerBonus;
        this.cooldownFactor = cooldownFactor;
        this.healthBonus = healthBonus;
    }

    public boolean isMax() { return this == IMMORTAL; }

    /** desc: 下一境; 最高境返回自身。 */
    public Realm next() {
        // Relies on declaration order; IMMORTAL must stay last, or next() would step past the end.
        return isMax() ? this : values()[ordinal() + 1];
    }

    /** desc: 序号 → 境界, 越界夹到首末。 */
    public static Realm of(int index) {
        // Clamps the index, so -3 gives MORTAL and 99 gives IMMORTAL.
        return values()[Math.max(0, Math.min(values().length - 1, index))];
    }

    /** desc: 法术等级 —— 每境十级, 按本境经验进度取 0~9; 最高境固定 MAX_LEVEL。 */
    public static int magicLevel(Realm realm, long qi) {
        if (realm.isMax()) return MAX_LEVEL;
        // FOUNDATION (ordinal 2, 20000) with 13000 qi gives 130000 / 20000 = 6, so level 27. Qi at
        // or above xpToNext caps at 9, negative qi counts as 0, and SOUL_TRANSFORMATION tops out
        // at 60.
        int within = (int) Math.min(9, Math.max(0, qi) * 10 / Math.max(1, realm.xpToNext));
        return realm.ordinal() * 10 + 1 + within;
    }

    public static int magicLevel(int index, long qi) {
        // Out-of-range indices are clamped by of before the level is computed.
        return magicLevel(of(index), qi);
    }

    public String translationKey() {
        return "realm.taltanix_arcana." + key;
    }
}
