/*
 * Registers relation as a Spell Engine team matcher. mayHarm applies the same rule directly, and
 * fighting decides when recent combat lifts the protection.
 */
package net.taltanix.arcana.spell;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.spell_engine.internals.target.EntityRelations;

/**
 * 玩家间默认不能互伤：通过 Spell Engine 的 TeamMatcher 把两名玩家视为友方。
 * 实时判定；双方都在记分板队伍中，或近期交过手时不作干预。
 */
public final class PlayerSafety {
    private PlayerSafety() {}

    static final int FIGHT_TICKS = 200;

    public static void register() {
        EntityRelations.registerTeamMatcher("taltanix_arcana_player_safety", PlayerSafety::relation);
    }

    static EntityRelations.TeamRelation relation(class_1297 a, class_1297 b) {
        if (!(a instanceof class_1657 pa)
                || !(b instanceof class_1657 pb) || pa == pb) return null;
        if (pa.method_5781() != null && pb.method_5781() != null) return null; // 双方都有队伍 → 交给原版规则
        // Either direction counts, so a player who strikes first also loses protection.
        if (fighting(pa, pb) || fighting(pb, pa)) return null;                   // 交火中 → 交给原版规则
        return new EntityRelations.TeamRelation(true, false);
    }

    /** attacker 是否可以伤害 target。 */
    public static boolean mayHarm(class_1657 attacker, class_1657 target) {
        return attacker == target || relation(attacker, target) == null;
    }

    public static boolean fighting(class_1657 x, class_1657 y) {
        if (x.method_6065() == y) return true;
        // Recent means under 200 ticks since x last attacked y: attacking at age 1000 keeps the
        // pair fighting through age 1199.
        return x.method_6052() == y && x.field_6012 - x.method_6083() < FIGHT_TICKS;
    }
}
