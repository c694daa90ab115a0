/*
 * Grows a player's Dao insight from play. Spell-cast events raise a per-tree proficiency counter
 * and fire keystone effects: a mana refund and a stacking, expiring spell-power surge. Magic hits
 * on listed beasts are recorded so that the beast's death credits each nearby striker toward
 * stealing its spell. A tick pass every ten ticks decays surges, applies the unique passives and
 * checks the secret deeds, while apply rewrites every insight attribute modifier from the node
 * set. Three static in-memory maps hold the shared state, register must run once to hook the
 * events, and tick must be driven from outside.
 */
package net.taltanix.arcana.cultivation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.SpellCatalog;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1669;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_3763;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/** Dao insight: proficiency growing from a Dao's own spells, devouring beasts to steal their
 *  spells, the secret deeds, and the modifiers rolled from insight nodes. */
public final class DaoMastery {
    private DaoMastery() {}

    /**
     * Damage tag spell_power:all, tested against damage sources in modify to decide devour credit
     * and the deep_sense bonus.
     */
    private static final class_6862<class_8110> MAGIC =
            class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));

    /** victim uuid -> players who landed magic damage, for devour on death. */
    private static final Map<UUID, Set<UUID>> STRUCK = new HashMap<>();
    /**
     * Key is the player's method_5845 string followed directly by the tree id; tick splits it at
     * character 36, so the prefix must be a full 36-character UUID string. Stacks run 0 to 3, and
     * expiry is a Scheduler tick.
     */
    private static final Map<String, long[]> SURGE = new HashMap<>(); // key -> {stacks, expiry}
    /**
     * Key is the player's method_5845 string plus the spell id; the value is the Scheduler time of
     * the last cast that counted.
     */
    private static final Map<String, Long> LAST_CAST = new HashMap<>();
    private static final Random RNG = new Random();

    /**
     * Empties all three maps; none of this state is saved with player data.
     */
    public static void clear() { STRUCK.clear(); SURGE.clear(); LAST_CAST.clear(); }

    /**
     * Hooks the spell-cast and after-death events; tick and modify are not hooked here.
     */
    public static void register() {
        SpellEvents.SPELL_CAST.register(args -> {
            if (!(args.caster() instanceof class_3222 p)) return;
            // Passive spells never count, since they are not cast by hand.
            if (args.spell().comp_349().type == Spell.Type.PASSIVE) return;
            var key = args.spell().method_40230();
            // A spell with no registry key has no id to look up, so it is ignored.
            if (key.isEmpty()) return;
            // Proficiency only from released or channelled casts, at most once per 20 ticks per spell.
            if (args.action() != SpellCast.Action.RELEASE && args.action() != SpellCast.Action.CHANNEL) return;
            String id = key.get().method_29177().toString();
            // Example: a cast counted at tick 100 makes one at tick 115 return early (15 < 20),
            // and one at tick 120 counts again.
            String k = p.method_5845() + id;
            long now = Scheduler.now();
            Long last = LAST_CAST.get(k);
            // Only a counted cast stores its time, so a steady channel earns once per 20 ticks.
            if (last != null && now - last < 20) return;
            LAST_CAST.put(k, now);
            // The spell's cost is passed on so that a keystone refund can be sized from it.
            onCast(p, id, Cultivation.cost(args.spell()));
        });

        ServerLivingEntityEvents.AFTER_DEATH.register(DaoMastery::onDeath);
    }

    static void onCast(class_3222 p, String spellId, float cost) {
        // Spells outside every tree give nothing at all: no proficiency, no refund and no surge.
        String tree = InsightGraph.treeOfSpell(spellId);
        if (tree == null) return;
        ArcanaData d = Cultivation.data(p);
        // One proficiency counter per tree; the gain per cast rides spell tier, capped at 1000.
        SpellCatalog.Info info = SpellCatalog.get(spellId);
        // Gain is 1 plus tier, or 4 when the catalog does not know the spell; a tier-2 spell adds
        // 3.
        int gain = 1 + (info == null ? 3 : info.tier());
        int before = InsightGraph.prof(d.feats, tree);
        // At the cap the counter stays put, but the keystone effects below still run.
        if (before < InsightGraph.MAX_PROF) {
            int after = Math.min(InsightGraph.MAX_PROF, before + gain);
            d.feats.put("prof:" + tree, (long) after);
            d.dirty = true;
            // Integer division finds when a whole insight point is crossed; only then does the
            // player see the new total and hear a sound.
            if (after / InsightGraph.PROF_PER_POINT > before / InsightGraph.PROF_PER_POINT) {
                p.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.prof",
                        class_2561.method_43471("insight.taltanix_arcana.dao." + tree), after)
                        .method_27692(class_124.field_1075), true);
                p.method_51469().method_8396(null, p.method_24515(), class_3417.field_26980,
                        class_3419.field_15248, 1.0f, 1.2f);
                DaoPassives.sync(p);
            } else if (after % 10 < before % 10 || after - before >= 10) {
                DaoPassives.sync(p);
            }
        }
        // Mastery keystone: cast refunds mana. Secret keystone: 15% free cast.
        Set<String> ins = d.insight;
        // Refund fractions add up and are clamped at 1.0 below; a winning secret roll with mastery
        // is still one full cost.
        float refund = 0f;
        if (ins.contains(tree + "_mod_mastery")) refund += 0.20f;
        if (ins.contains(tree + "_secret") && RNG.nextFloat() < 0.15f) refund += 1.0f;
        // Example: cost 30 with mastery only gives back 6 mana.
        if (refund > 0 && !p.method_7337()) {
            // Refund applies next tick.
            float back = cost * Math.min(1.0f, refund);
            // Data is fetched again when the task runs, and mana is clamped to the player's max at
            // that moment.
            Scheduler.later(1, () -> {
                ArcanaData dd = Cultivation.data(p);
                dd.mana = Math.min(Cultivation.maxMana(p), dd.mana + back);
            });
        }
        // Surge keystone: stacking school power per cast, up to 3 stacks.
        if (ins.contains(tree + "_mod_surge")) {
            // One entry per player and tree; each cast adds a stack up to 3 and pushes expiry to
            // 120 ticks after now.
            long[] s = SURGE.computeIfAbsent(p.method_5845() + tree, x -> new long[2]);
            s[0] = Math.min(3, s[0] + 1);
            s[1] = Scheduler.now() + 120;
            // Three stacks give 3 × 0.08 = 0.24 on each school attribute.
            surge(p, tree, (int) s[0]);
        }
    }

    private static void surge(class_3222 p, String tree, int stacks) {
        // The name-based UUID is the same for a tree on every call, so each call writes one fixed
        // modifier id; stacks of 0 from decay set it to zero.
        var id = UUID.nameUUIDFromBytes(("taltanix_surge_" + tree).getBytes());
        for (var a : schools(tree)) {
            Cultivation.setModifier(p.method_5996(a), id, "Dao Surge", stacks * 0.08,
                    class_1322.class_1323.field_6331);
        }
    }

    /** The spell power attributes for a tree; devourer covers every magic school. */
    static List<class_1320> schools(String tree) {
        // Trees with no school attribute return an empty list, and callers then write nothing for
        // schools.
        List<class_1320> out = new ArrayList<>();
        if ("devourer".equals(tree)) {
            for (SpellSchool s : SpellSchools.all())
                if (s.archetype == SpellSchool.Archetype.MAGIC
                        && s.ownedAttribute() != null)
                    out.add(s.ownedAttribute());
            return out;
        }
        class_1320 a = DaoPassives.school(tree);
        // miner and builder fall back to the earth attribute when DaoPassives has no school for
        // them.
        if (a != null) out.add(a);
        else if (tree.equals("miner") && ArcanaSchools.EARTH_ATTRIBUTE != null)
            out.add(ArcanaSchools.EARTH_ATTRIBUTE);
        else if (tree.equals("builder") && ArcanaSchools.EARTH_ATTRIBUTE != null)
            out.add(ArcanaSchools.EARTH_ATTRIBUTE);
        return out;
    }

    /**
     * A stable id from node id and slot number, so a node that touches several attributes gets a
     * distinct modifier on each.
     */
    private static UUID uuid(String id, int n) {
        return UUID.nameUUIDFromBytes(("taltanix_web_" + id + "_" + n).getBytes());
    }

    private static void set(class_3222 p, class_1320 a, String id, int n, double v, class_1322.class_1323 op) {
        // A null attribute, such as an unset Cultivation attribute, is skipped silently.
        if (a == null) return;
        Cultivation.setModifier(p.method_5996(a), uuid(id, n), "Dao Insight", v, op);
    }

    /** Roll every insight node into modifiers. */
    static void apply(class_1657 pl) {
        if (!(pl instanceof class_3222 p)) return;
        var d = Cultivation.data(p);
        Set<String> ins = d.insight;
        // The three operation constants; speed and haste use the second one, and all school power
        // uses the third.
        var ADD = class_1322.class_1323.field_6328;
        var BASE = class_1322.class_1323.field_6330;
        var TOTAL = class_1322.class_1323.field_6331;

        for (InsightGraph.Node n : InsightGraph.all()) {
            boolean on = ins.contains(n.id());
            if (n.kind() == InsightGraph.Kind.MINOR) {
                double v = on ? n.amount() : 0;
                switch (n.stat()) {
                    case "mana" -> set(p, Cultivation.MAX_MANA, n.id(), 0, v, ADD);
                    case "regen" -> set(p, Cultivation.MANA_REGEN, n.id(), 0, v, ADD);
                    case "attack" -> set(p, class_5134.field_23721, n.id(), 0, v, ADD);
                    case "armor" -> set(p, class_5134.field_23724, n.id(), 0, v, ADD);
                    case "speed" -> set(p, class_5134.field_23719, n.id(), 0, v, BASE);
                    case "haste" -> set(p, class_5134.field_23723, n.id(), 0, v, BASE);
                    case "toughness" -> set(p, class_5134.field_23725, n.id(), 0, v, ADD);
                    case "luck" -> set(p, class_5134.field_23726, n.id(), 0, v, ADD);
                    case "power", "power_all" -> {
                        // power uses the node's own tree schools, while power_all uses the
                        // devourer set of every magic school.
                        var atts = schools(n.stat().equals("power_all") ? "devourer" : n.tree());
                        int i = 0;
                        for (class_1320 a : atts) set(p, a, n.id(), i++, v, TOTAL);
                        // With no school attribute at all, the node gives a flat 1 on the
                        // attribute the armor stat uses, so it is not empty.
                        if (i == 0) set(p, class_5134.field_23724, n.id(), 0, on ? 1.0 : 0, ADD);
                    }
                    // Any other stat name is written to field_23716 with the node's amount.
                    default -> set(p, class_5134.field_23716, n.id(), 0, v, ADD);
                }
            } else if (n.kind() == InsightGraph.Kind.KEYSTONE && n.id().endsWith("_mastery")) {
                // Power + mana; mastery-cast refund is applied on cast.
                int i = 0;
                // Mastery keystone: 0.10 on each school and 40 max mana. Slot 9 keeps the mana
                // modifier clear of the school slots 0 and up.
                for (class_1320 a : schools(n.tree())) set(p, a, n.id(), i++, on ? 0.10 : 0, TOTAL);
                set(p, Cultivation.MAX_MANA, n.id(), 9, on ? 40 : 0, ADD);
            } else if (n.kind() == InsightGraph.Kind.SECRET) {
                int i = 0;
                // Secret node: 0.20 on each school and 2 mana regen in slot 9.
                for (class_1320 a : schools(n.tree())) set(p, a, n.id(), i++, on ? 0.20 : 0, TOTAL);
                set(p, Cultivation.MANA_REGEN, n.id(), 9, on ? 2.0 : 0, ADD);
            }
        }
        // Unique passives.
        set(p, class_5134.field_23716, "dragonheart", 0, ins.contains("dragonheart") ? 8 : 0, ADD);
        set(p, class_5134.field_23718, "ravager_hide", 0, ins.contains("ravager_hide") ? 0.40 : 0, ADD);
        set(p, class_5134.field_23724, "ravager_hide", 1, ins.contains("ravager_hide") ? 4 : 0, ADD);
        // heaven_devourer gives 0.15 on every magic school, and its mana modifier sits in slot 99,
        // away from the school indices.
        int i = 0;
        for (class_1320 a : schools("devourer"))
            set(p, a, "heaven_devourer", i++, ins.contains("heaven_devourer") ? 0.15 : 0, TOTAL);
        set(p, Cultivation.MAX_MANA, "heaven_devourer", 99,
                ins.contains("heaven_devourer") ? 100 : 0, ADD);
    }

    // ---------------- periodic: surge decay, unique passives, secrets ----------------

    public static void tick(MinecraftServer server) {
        // The whole pass runs every 10 server ticks.
        int t = server.method_3780();
        if (t % 10 != 0) return;
        long now = Scheduler.now();

        // Surge decay.
        var it = SURGE.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // Expired surges are dropped, and the surge modifiers are zeroed when the player is
            // online, using the key's UUID prefix and its tree suffix.
            if (e.getValue()[1] <= now) {
                it.remove();
                class_3222 p = server.method_3760().method_14602(
                        UUID.fromString(e.getKey().substring(0, 36)));
                if (p != null) surge(p, e.getKey().substring(36), 0);
            }
        }

        for (class_3222 p : server.method_3760().method_14571()) {
            // Dead players get no passives or deed checks.
            if (!p.method_5805()) continue;
            ArcanaData d = Cultivation.data(p);
            Set<String> ins = d.insight;
            // The witherborn effect clear runs every pass, so the effect cannot last more than
            // about 10 ticks.
            if (ins.contains("witherborn"))
                p.method_6016(class_1294.field_5920);
            if (ins.contains("deep_sense")) {
                p.method_6016(class_1294.field_38092); // you SEE in the dark
                if (p.method_5715()) // sneaking marks nearby foes
                    for (class_1309 e : Fx.enemiesNear(p.method_51469(), p, p.method_19538(), 16, 8))
                        e.method_37222(new class_1293(class_1294.field_5912, 30, 0, true, false), p);
            }
            if (ins.contains("tidebound_eye") && p.method_5869()) { // underwater vision and movement
                // Durations of 40 and 260 ticks, refreshed every 10 ticks while method_5869 holds,
                // keep the effects running with no gaps.
                p.method_6092(new class_1293(class_1294.field_5923, 40, 0, true, false, true));
                p.method_6092(new class_1293(class_1294.field_5917, 40, 1, true, false, true));
                p.method_6092(new class_1293(class_1294.field_5925, 260, 0, true, false, true));
            }
            if (ins.contains("raider_eye")) {
                p.method_6016(class_1294.field_16595);
                // Living class_3763 entities inside the player's box grown by 24 get the same
                // 30-tick mark.
                for (class_3763 e : p.method_51469().method_8390(class_3763.class,
                        p.method_5829().method_1014(24), class_1309::method_5805))
                    e.method_37222(new class_1293(class_1294.field_5912, 30, 0, true, false), p);
            }
            // Deeds are checked every 100 ticks; since t is already a multiple of 10, this is each
            // tenth pass.
            if (t % 100 == 0) secrets(p, d);
        }
    }

    // ---------------- the secret deeds ----------------

    private static boolean deed(class_3222 p, ArcanaData d, String tree) {
        // Each tree's deed is a single test on a player statistic, on position and dimension, or
        // on a feats counter kept by this class; unknown trees are false.
        class_3442 st = p.method_14248();
        class_3218 w = p.method_51469();
        return switch (tree) {
            // sword needs the statistic and also 300 sword proficiency.
            case "sword" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15414)) >= 500
                    && InsightGraph.prof(d.feats, "sword") >= 300;
            case "golden" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15380)) >= 5000;
            case "mist" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15376)) >= 100000;
            // earth needs the player below y -58 in dimension field_25179.
            case "earth" -> p.method_23318() < -58 && w.method_27983() == class_1937.field_25179;
            // Set in modify the first time the player takes field_42336 damage.
            case "thunder" -> d.feats.getOrDefault("struck_by_lightning", 0L) > 0;
            case "death" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15421)) >= 10;
            case "water" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15423)) >= 200000;
            // low_kills and far_kills are counted in onDeath.
            case "blood" -> d.feats.getOrDefault("low_kills", 0L) >= 20;
            case "air" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15374)) >= 1000000;
            case "phoenix" -> p.method_5771() && p.method_6032() > 0;
            case "radiant" -> p.method_23318() > 250 && w.method_8530()
                    && w.method_27983() == class_1937.field_25179;
            case "void" -> w.method_27983() == class_1937.field_25181 && p.method_23318() < 10;
            case "archery" -> d.feats.getOrDefault("far_kills", 0L) >= 5;
            case "miner" -> st.method_15025(class_3468.field_15427.method_14956(class_2246.field_22109)) >= 16;
            case "farmer" -> st.method_15025(class_3468.field_15419.method_14956(class_3468.field_15410)) >= 100;
            case "builder" -> p.method_23318() > 300;
            default -> false;
        };
    }

    private static void secrets(class_3222 p, ArcanaData d) {
        for (String tree : DaoPassives.TREES) {
            // Found secrets are skipped, so each deed fires once; one pass can unlock several
            // trees.
            if (InsightGraph.discovered(d.feats, tree) || !deed(p, d, tree)) continue;
            // The secret flag goes into feats and marks the data dirty so it will be saved.
            d.feats.put("secret:" + tree, 1L);
            d.dirty = true;
            class_5250 name = class_2561.method_43471("insight.taltanix_arcana." + tree + "_secret")
                    .method_27695(class_124.field_1076, class_124.field_1067);
            p.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.secret", name,
                    class_2561.method_43471("insight.taltanix_arcana.dao." + tree))
                    .method_27692(class_124.field_1080), false);
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15195,
                    class_3419.field_15248, 0.8f, 1.4f);
            p.method_51469().method_14199(class_2398.field_11215, p.method_23317(),
                    p.method_23318() + 1.5, p.method_23321(), 80, 0.6, 0.8, 0.6, 1.0);
            // Sync runs after each unlock so the new secret takes effect.
            DaoPassives.sync(p);
        }
    }

    // ---------------- battle hooks ----------------

    /** Insight battle riders; may adjust damage. */
    static float modify(class_1309 target, class_1282 source, float amount) {
        // Player-attacker riders run only when the attacker is a player hitting someone else.
        class_1297 att = source.method_5529();
        if (att instanceof class_3222 ap && ap != target) {
            // Devour credit.
            if (source.method_48789(MAGIC) && beast(target) != null)
                STRUCK.computeIfAbsent(target.method_5667(), k -> new HashSet<>())
                        .add(ap.method_5667());
            Set<String> ins = Cultivation.data(ap).insight;
            if (ins.contains("witherborn"))
                target.method_37222(new class_1293(class_1294.field_5920, 60, 0), ap);
            if (ins.contains("fang_pact") && target instanceof class_3763)
                amount *= 1.3f;
            if (ins.contains("raider_eye") && source.method_48789(class_8103.field_42247))
                amount *= 1.2f;
            if (ins.contains("deep_sense") && source.method_48789(MAGIC)
                    && target.method_6059(class_1294.field_5912))
                amount *= 1.15f; // glow reveals the mark
            if (ins.contains("dragonheart") && target.method_37908().method_27983() == class_1937.field_25181)
                amount *= 1.2f;   // home turf: the End feeds the Dao
        }
        if (target instanceof class_3222 tp) {
            ArcanaData d = Cultivation.data(tp);
            Set<String> ins = d.insight;
            // Recorded before the immunity returns below, so a hit that is cancelled still counts
            // for the thunder deed.
            if (source.method_49708(class_8111.field_42336) && !d.feats.containsKey("struck_by_lightning")) {
                d.feats.put("struck_by_lightning", 1L);
                d.dirty = true;
            }
            // These immunities return 0 early, which also skips the retaliation below.
            if (ins.contains("dragonheart") && source.method_49708(class_8111.field_42351))
                return 0;
            if (ins.contains("witherborn") && source.method_49708(class_8111.field_42350))
                return 0;
            if (ins.contains("tidebound_eye") && source.method_49708(class_8111.field_42342))
                return 0;
            // Retaliation runs only when the living attacker is also the direct source, so hits
            // through a projectile are excluded.
            if (att instanceof class_1309 la && la != tp && source.method_5526() == la) {
                if (ins.contains("spiked_hide"))
                    la.method_5643(tp.method_48923().method_48818(tp), 2.0f);
                if (ins.contains("fang_pact") && RNG.nextFloat() < 0.20f) {
                    class_3218 w = tp.method_51469(); // bitten back
                    // A class_1669 is spawned at the attacker's position, facing its yaw, with the
                    // player passed as the last argument.
                    class_1669 f = new class_1669(w, la.method_23317(), la.method_23318(),
                            la.method_23321(), la.method_36454(), 4, tp);
                    w.method_8649(f);
                }
            }
        }
        return amount;
    }

    /**
     * Maps entity type to a beast key; null for every other type, which also stops devour credit
     * in modify.
     */
    static String beast(class_1309 e) {
        var t = e.method_5864();
        if (t == class_1299.field_6116) return "ender_dragon";
        if (t == class_1299.field_6119) return "wither";
        if (t == class_1299.field_38095) return "warden";
        if (t == class_1299.field_6086) return "elder_guardian";
        if (t == class_1299.field_6118) return "guardian";
        if (t == class_1299.field_6090) return "evoker";
        if (t == class_1299.field_6134) return "ravager";
        if (t == class_1299.field_6105) return "pillager";
        return null;
    }

    private static void onDeath(class_1309 entity, class_1282 source) {
        // Only server worlds are handled.
        if (!(entity.method_37908() instanceof class_3218 w)) return;

        // Deed counters: low-HP monster kill (blood), long-range projectile kill (archery).
        if (source.method_5529() instanceof class_3222 p && entity instanceof class_1569) {
            ArcanaData d = Cultivation.data(p);
            // A low kill is a class_1569 kill while the player has 6 or less of method_6032.
            if (p.method_6032() <= 6) {
                d.feats.merge("low_kills", 1L, Long::sum);
                d.dirty = true;
            }
            if (source.method_48789(class_8103.field_42247)
                    && p.method_5858(entity) > 50 * 50) {
                d.feats.merge("far_kills", 1L, Long::sum);
                d.dirty = true;
            }
        }

        String beast = beast(entity);
        // The entry is removed on every death so that STRUCK drops dead victims.
        Set<UUID> struck = STRUCK.remove(entity.method_5667());
        if (beast == null || struck == null) return;
        // The dragon uses a 200-block reach and the rest 64, compared as squares.
        double r = beast.equals("ender_dragon") ? 200 : 64;
        for (UUID id : struck) {
            class_3222 p = w.method_8503().method_3760().method_14602(id);
            // Strikers who are offline, in another world or too far get no credit.
            if (p == null || p.method_37908() != w || p.method_5858(entity) > r * r) continue;
            ArcanaData d = Cultivation.data(p);
            // A beast already stolen stops adding to its counter.
            if (InsightGraph.stolen(d.feats, beast)) continue;
            // merge returns the new count. With needed at 3, kills 1 and 2 show progress and the
            // third calls steal.
            long n = d.feats.merge("devour:" + beast, 1L, Long::sum);
            d.dirty = true;
            if (n < InsightGraph.needed(beast)) {
                p.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.devour_progress",
                        entity.method_5476(), n, InsightGraph.needed(beast))
                        .method_27692(class_124.field_1064), true);
            } else {
                steal(p, beast);
            }
        }
    }

    /** Steal the beast's signature spell: one scroll, a title, and a chat message. */
    public static void steal(class_3222 p, String beast) {
        ArcanaData d = Cultivation.data(p);
        // The stolen flag makes repeat calls do nothing, so a direct call after onDeath is
        // harmless.
        if (InsightGraph.stolen(d.feats, beast)) return;
        d.feats.put("stolen:" + beast, 1L);
        d.dirty = true;
        String spell = InsightGraph.STOLEN_SPELL.get(beast);
        var scroll = DaoScrollItem.of(
                ArcanaItems.DAO_SCROLL,
                "taltanix_arcana:" + spell);
        // When the inventory insert fails the scroll is dropped instead, so it is not lost.
        if (!p.method_31548().method_7394(scroll)) p.method_7328(scroll, false);
        class_5250 name = class_2561.method_43471("spell.taltanix_arcana." + spell + ".name")
                .method_27695(class_124.field_1064, class_124.field_1067);
        // A title and a subtitle packet go to this player only; the subtitle is a copy of the
        // styled spell name.
        p.field_13987.method_14364(new class_5904(
                class_2561.method_43471("title.taltanix_arcana.stolen").method_27692(class_124.field_1076)));
        p.field_13987.method_14364(new class_5903(name.method_27661()));
        p.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.stolen", name,
                class_2561.method_43471("insight.taltanix_arcana."
                        + InsightGraph.POWER_NODE.get(beast)))
                .method_27692(class_124.field_1080), false);
        class_3218 w = p.method_51469();
        w.method_8396(null, p.method_24515(), class_3417.field_14792, class_3419.field_15248, 0.5f, 1.6f);
        w.method_14199(class_2398.field_23190, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                120, 0.5, 1.0, 0.5, 0.3);
        w.method_14199(class_2398.field_23114, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                40, 1.5, 1.0, 1.5, 0.05);
        // Sync at the end so the gained insight applies at once.
        DaoPassives.sync(p);
    }
}
