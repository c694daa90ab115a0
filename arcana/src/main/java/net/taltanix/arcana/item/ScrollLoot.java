/*
 * Adds spell scrolls and manuals to a fixed set of vanilla structure chest loot tables and to
 * monster kills by players. Nothing is added until register() runs, which hooks two events. The
 * loot-table hook gives each matching table a weighted scroll pool and, for chests with a max tier
 * of 3 or more, a manual pool. The death hook makes separate rolls for a manual and for a scroll.
 * weight(tier) is shared by both paths, so lower tiers dominate in chests as well as in
 * randomSpell.
 */
package net.taltanix.arcana.item;

import java.util.Map;

import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.SpellCatalog;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_159;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_5819;
import net.minecraft.class_73;
import net.minecraft.class_77;

/** Scrolls and manuals appearing in the wild: structure chests and monster kills. */
public final class ScrollLoot {
    /** Chest table -> {rolls min, max, max tier}. */
    private static final Map<String, int[]> CHESTS = Map.ofEntries(
            Map.entry("chests/simple_dungeon", new int[] {0, 2, 2}),
            Map.entry("chests/abandoned_mineshaft", new int[] {0, 1, 2}),
            Map.entry("chests/desert_pyramid", new int[] {1, 2, 3}),
            Map.entry("chests/jungle_temple", new int[] {1, 2, 3}),
            Map.entry("chests/pillager_outpost", new int[] {0, 1, 2}),
            Map.entry("chests/shipwreck_treasure", new int[] {0, 1, 2}),
            Map.entry("chests/buried_treasure", new int[] {1, 2, 3}),
            Map.entry("chests/igloo_chest", new int[] {1, 1, 2}),
            Map.entry("chests/stronghold_library", new int[] {2, 4, 4}),
            Map.entry("chests/stronghold_corridor", new int[] {0, 2, 3}),
            Map.entry("chests/woodland_mansion", new int[] {1, 3, 4}),
            Map.entry("chests/ancient_city", new int[] {1, 3, 4}),
            Map.entry("chests/bastion_treasure", new int[] {1, 3, 4}),
            Map.entry("chests/end_city_treasure", new int[] {2, 3, 4})
    );
    /**
     * Base scroll chance per qualifying kill; each looting level adds MOB_CHANCE_PER_LOOTING, so
     * looting 3 gives 0.015 + 3 * 0.01 = 0.045.
     */
    public static final float MOB_CHANCE = 0.015F;
    public static final float MOB_CHANCE_PER_LOOTING = 0.01F;

    /** Lower tiers weigh more in the pool, so higher-tier scrolls stay rare. */
    public static int weight(int tier) {
        // The default branch covers tier 4 and also any unexpected tier, such as 0 or a negative
        // one, so every spell gets a weight of at least 1.
        return switch (tier) {
            case 1 -> 12;
            case 2 -> 7;
            case 3 -> 3;
            default -> 1;
        };
    }

    public static void register() {
        LootTableEvents.MODIFY.register((resources, loot, id, table, source) -> {
            // Tables that are not builtin are left alone, as are ids outside the "minecraft"
            // namespace, so a data pack's replacement for one of these chests gets no extra pools.
            if (!source.isBuiltin() || !id.method_12836().equals("minecraft")) return;
            int[] spec = CHESTS.get(id.method_12832());
            // Any table missing from CHESTS is left untouched.
            if (spec == null) return;
            // The number of rolls is drawn between spec[0] and spec[1]; for example, a stronghold
            // library rolls 2 to 4 times.
            class_55.class_56 pool = class_55.method_347()
                    .method_352(class_5662.method_32462(spec[0], spec[1]));
            // Weighted empty entry, so many rolls yield nothing.
            pool.method_351(class_73.method_401().method_437(20));
            // Each catalog spell at or below the chest's max tier gets one scroll entry, tagged
            // with its id under "spell". For example, with one tier-1 and one tier-2 spell in a
            // max-tier-2 chest, the weights are 20 + 12 + 7 = 39, so a roll yields nothing 20
            // times in 39.
            SpellCatalog.ALL.forEach((spell, info) -> {
                if (info.tier() > spec[2]) return;
                class_2487 nbt = new class_2487();
                nbt.method_10582("spell", spell);
                pool.method_351(class_77.method_411(ArcanaItems.DAO_SCROLL)
                        .method_437(weight(info.tier())).method_438(
                                class_159.method_677(nbt)));
            });
            // The pool is added even when no spell qualifies, in which case only the empty entry
            // can win.
            table.method_336(pool);
            // Higher-tier chests can also yield a manual.
            if (spec[2] >= 3) {
                class_55.class_56 manualPool = class_55.method_347()
                        .method_352(class_5662.method_32462(0f, 1f));
                // The empty entry weighs 10 in tier-4 chests and 18 in tier-3 chests, and each
                // manual weighs 1. With two manuals, a tier-4 roll gives a manual 2 times in 12.
                manualPool.method_351(class_73.method_401().method_437(spec[2] >= 4 ? 10 : 18));
                for (class_1792 m : ArcanaItems.MANUALS) {
                    manualPool.method_351(class_77.method_411(m).method_437(1));
                }
                table.method_336(manualPool);
            }
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // A death counts only if the victim is a class_1569 and the source's method_5529
            // result is a class_3222.
            if (entity instanceof class_1569
                    && source.method_5529() instanceof class_3222 player) {
                // Don't farm our own summons for scrolls/manuals.
                if (entity.method_5752().contains("taltanix_summon")) return;
                class_5819 random = entity.method_6051();
                // Tougher foes are more likely to drop a manual.
                float manualChance = entity.method_6063() >= 150 ? 0.35f
                        : entity.method_6063() >= 60 ? 0.04f : 0.002f;
                // The isEmpty check keeps the index draw from ever running with a bound of zero.
                if (!ArcanaItems.MANUALS.isEmpty() && random.method_43057() < manualChance) {
                    class_1792 m = ArcanaItems.MANUALS.get(random.method_43048(ArcanaItems.MANUALS.size()));
                    class_1542 drop = new class_1542(
                            entity.method_37908(), entity.method_23317(), entity.method_23318() + 0.5, entity.method_23321(),
                            new class_1799(m));
                    drop.method_6988();
                    entity.method_37908().method_8649(drop);
                }
                // The scroll roll is independent of the manual roll and uses a fresh random draw,
                // so one kill can drop both.
                int looting = class_1890.method_8226(player);
                float chance = MOB_CHANCE + looting * MOB_CHANCE_PER_LOOTING;
                if (random.method_43057() >= chance) return;
                // Victims with method_6063 of at least 60 can drop tier-4 scrolls; all others are
                // capped at tier 3.
                String spell = randomSpell(random, entity.method_6063() >= 60 ? 4 : 3);
                // randomSpell returns null when no catalog spell is at or below the cap.
                if (spell == null) return;
                class_1542 drop = new class_1542(
                        entity.method_37908(), entity.method_23317(), entity.method_23318() + 0.5, entity.method_23321(),
                        DaoScrollItem.of(ArcanaItems.DAO_SCROLL, spell));
                drop.method_6988();
                entity.method_37908().method_8649(drop);
            }
        });
    }

    /**
     * Sums the weights of the eligible spells, draws pick in [0, total), then subtracts weights in
     * map order until pick drops below zero. For example, with weights 12, 7 and 3 (total 22) and
     * a pick of 15: 15 - 12 = 3, then 3 - 7 = -4, so the second spell is returned.
     */
    public static String randomSpell(class_5819 random, int maxTier) {
        int total = 0;
        for (var info : SpellCatalog.ALL.values()) {
            if (info.tier() <= maxTier) total += weight(info.tier());
        }
        if (total <= 0) return null;
        int pick = random.method_43048(total);
        for (var e : SpellCatalog.ALL.entrySet()) {
            if (e.getValue().tier() > maxTier) continue;
            pick -= weight(e.getValue().tier());
            if (pick < 0) return e.getKey();
        }
        return null;
    }
}
