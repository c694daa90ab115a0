/*
 * Turns each player's learned insight nodes into gameplay. It covers attribute modifiers rebuilt
 * by apply, effects kept up by tick, damage changes in modify, and death and kill hooks wired up
 * in register. Clients ask to learn or reset nodes through packets. learn checks points, parents,
 * forks, proficiency, deeds and realm before adding a node, then apply rebuilds the modifiers and
 * sync pushes the full state back. Every hook reads player data through Cultivation.data and tests
 * node ids with contains on its insight set. Cooldowns, hit times, the mist empowerment window and
 * tribulation counts live in static maps keyed by player UUID, which clear empties.
 */
package net.taltanix.arcana.cultivation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.ShieldDao;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1538;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1810;
import net.minecraft.class_1811;
import net.minecraft.class_1821;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_power.api.SpellSchools;

/**
 * Insight passives for the cultivation trees: attribute modifiers keyed by
 * node, and small server hooks gated by {@code ins.contains(id)}.
 */
public final class DaoPassives {
    /** The seven nodes of each tree, in tree order. */
    public static final Map<String, List<String>> NODES = new LinkedHashMap<>();

    static {
        // List order matters. school() reads index 1 of each list as the tree's heart node.
        // Miner's sure_footing and builder's sturdy_frame have no HEART_SCHOOL entry, so those two
        // trees take the flat health and armor branch in applyForks.
        NODES.put("sword", List.of("keen_edge", "sword_heart", "sword_intent",
                "flowing_blade", "sword_sovereign", "sword_storm", "sword_ascendant"));
        NODES.put("golden", List.of("bronze_skin", "bell_heart", "unbreakable",
                "iron_body", "vajra_body", "diamond_soul", "golden_sovereign"));
        NODES.put("mist", List.of("cold_blood", "mist_heart", "drifting_mist",
                "frost_touch", "mist_walker", "frozen_heart", "mist_sovereign"));
        NODES.put("earth", List.of("miners_root", "earth_heart", "rooted",
                "stone_hide", "mountain_body", "earthquake_fist", "world_pillar"));
        NODES.put("thunder", List.of("quick_spark", "thunder_heart", "static_strikes",
                "storm_step", "thunder_god", "thunder_body", "heavenly_tribulation"));
        NODES.put("death", List.of("night_sight", "death_heart", "soul_feast",
                "grave_chill", "reaper", "soul_harvest", "death_sovereign"));
        NODES.put("water", List.of("fish_born", "water_heart", "rain_blessed",
                "tide_guard", "ocean_heart", "tidal_surge", "ocean_sovereign"));
        NODES.put("blood", List.of("thick_blood", "blood_heart", "blood_thirst",
                "blood_rage", "crimson_lord", "blood_pact", "blood_sovereign"));
        NODES.put("air", List.of("light_step", "air_heart", "feather_body",
                "gale_step", "sky_dancer", "wind_walker", "sky_sovereign"));
        NODES.put("phoenix", List.of("ember_blood", "phoenix_heart", "blazing_strikes",
                "rising_flame", "eternal_flame", "pyre_aura", "phoenix_reborn"));
        NODES.put("radiant", List.of("inner_light", "radiant_heart", "smite",
                "purity", "halo", "sacred_ground", "radiant_sovereign"));
        NODES.put("void", List.of("void_sight", "void_heart", "void_touch",
                "null_field", "abyss_gaze", "void_rend", "void_sovereign"));
        NODES.put("archery", List.of("steady_hand", "hunter_heart", "eagle_eye",
                "keen_tracker", "deadeye", "predator", "storm_volley"));
        NODES.put("miner", List.of("tunnel_sight", "sure_footing", "deep_haste",
                "stone_blood", "magma_walker", "deep_fury", "delver_king"));
        NODES.put("farmer", List.of("verdant_rest", "harvest_heart", "thorn_skin",
                "deep_roots", "lifebloom", "bountiful", "world_tree"));
        NODES.put("builder", List.of("safe_fall", "sturdy_frame", "swift_hands",
                "high_ground", "skywright", "fortress", "grand_architect"));
    }
    /**
     * The first nine entries of TREES, in the same order.
     */
    public static final String[] DAOS = {"sword", "golden", "mist", "earth", "thunder", "death", "water", "blood", "air"};

    /** Every insight tree. */
    public static final String[] TREES = {"sword", "golden", "mist", "earth", "thunder", "death", "water", "blood", "air", "phoenix",
            "radiant", "void", "archery", "miner", "farmer", "builder"};

    public static final int MAX_FRUIT = 5;

    /** The cultivation realm each row requires. */
    private static final Realm[] ROW_REALM = {Realm.MORTAL, Realm.MORTAL, Realm.MORTAL,
            Realm.FOUNDATION, Realm.NASCENT_SOUL, Realm.SOUL_TRANSFORMATION, Realm.IMMORTAL};

    /**
     * Example: a realm of ordinal 1 gives 7 points, plus 3 for three bonus insight, plus whatever
     * InsightGraph.profPoints grants from the feats.
     */
    public static int points(ArcanaData d) {
        // Realm, bonus insight and proficiency all grant points.
        return pointsAt(d.realm) + d.bonusInsight + InsightGraph.profPoints(d.feats);
    }

    /**
     * Grows by 5 per realm step from a base of 2: ordinal 0 gives 2 and ordinal 3 gives 17.
     * realmForPoints relies on this rising with ordinal.
     */
    public static int pointsAt(Realm r) {
        return 2 + 5 * r.ordinal();
    }

    /**
     * Not clamped, so a total below what InsightGraph.spent reports gives a negative result, which
     * fails learn's cost check for any positive cost.
     */
    public static int free(ArcanaData d) {
        return points(d) - InsightGraph.spent(d.insight);
    }

    /** Whether the player has learned the node. */
    public static boolean has(class_1657 p, String id) {
        // The same insight-set lookup that the hooks below perform on the player's data.
        return Cultivation.data(p).insight.contains(id);
    }

    /** The realm a node's row requires; nodes outside the tree need none. */
    public static Realm requiredRealm(String id) {
        // InsightTree.find gives null for ids outside the tree layout; otherwise its second entry
        // is the row. Rows past the end of ROW_REALM clamp to the last entry. Example: row 3 maps
        // to FOUNDATION, rows 0 to 2 to MORTAL, and a row of 9 to IMMORTAL.
        int[] at = InsightTree.find(id);
        return at == null ? Realm.MORTAL : ROW_REALM[Math.min(at[1], ROW_REALM.length - 1)];
    }

    /** The highest realm whose point total fits within the given points. */
    public static Realm realmForPoints(int points) {
        // Scans every realm and keeps the last one whose threshold fits; because pointsAt rises
        // with ordinal, that is the highest. Example: 14 points fits ordinal 2 (12) but not
        // ordinal 3 (17). Below 2 points the starting MORTAL is returned.
        Realm best = Realm.MORTAL;
        for (Realm r : Realm.values()) if (pointsAt(r) <= points) best = r;
        return best;
    }

    /**
     * Maps heart node ids to suppliers of their school attribute, resolved each time apply runs. A
     * supplier may yield null, which the loop in apply and the guard in mod both skip. school()
     * also reads this map through each tree's second node.
     */
    private static final Map<String, Supplier<class_1320>> HEART_SCHOOL = new LinkedHashMap<>();

    static {
        // Heart nodes boost their tree's spell school.
        HEART_SCHOOL.put("sword_heart", () -> SpellSchools.ARCANE.ownedAttribute());
        HEART_SCHOOL.put("bell_heart", () -> ArcanaSchools.GOLDEN_ATTRIBUTE);
        HEART_SCHOOL.put("mist_heart", () -> SpellSchools.FROST.ownedAttribute());
        HEART_SCHOOL.put("earth_heart", () -> ArcanaSchools.EARTH_ATTRIBUTE);
        HEART_SCHOOL.put("thunder_heart", () -> SpellSchools.LIGHTNING.ownedAttribute());
        HEART_SCHOOL.put("death_heart", () -> SpellSchools.SOUL.ownedAttribute());
        HEART_SCHOOL.put("water_heart", () -> ArcanaSchools.WATER_ATTRIBUTE);
        HEART_SCHOOL.put("blood_heart", () -> ArcanaSchools.BLOOD_ATTRIBUTE);
        HEART_SCHOOL.put("air_heart", () -> ArcanaSchools.AIR_ATTRIBUTE);
        HEART_SCHOOL.put("phoenix_heart", () -> SpellSchools.FIRE.ownedAttribute());
        HEART_SCHOOL.put("radiant_heart", () -> SpellSchools.HEALING.ownedAttribute());
        HEART_SCHOOL.put("void_heart", () -> ArcanaSchools.VOID_ATTRIBUTE);
        HEART_SCHOOL.put("hunter_heart", () -> ArcanaSchools.ARCHERY_ATTRIBUTE);
        HEART_SCHOOL.put("harvest_heart", () -> ArcanaSchools.NATURE_ATTRIBUTE);
    }

    /**
     * Registers the DaoMastery hooks, then the learn and reset packet receivers, the join handler,
     * and the death hooks.
     */
    public static void register() {
        DaoMastery.register();
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_LEARN,
                (server, player, handler, buf, sender) -> {
            // The id is read from the packet with a 64-character cap. learn then runs through
            // execute, so the change to player data happens on the server thread with the rest of
            // the game logic.
            String id = buf.method_10800(64);
            server.execute(() -> learn(player, id));
        });
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_RESET,
                (server, player, handler, buf, sender) -> server.execute(() -> {
            // Forget every learned node.
            Cultivation.data(player).insight.clear();
            // apply runs after the clear, so every insight modifier is restated with 0. sync then
            // sends the emptied set to the client.
            apply(player, Cultivation.data(player));
            sync(player);
        }));
        // Unique nodes do not persist across logins.
        ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> server.execute(() -> {
                    // Nodes whose id ends in _unique are dropped on every join before
                    // Cultivation.progressReset runs and the fresh state is sent.
                    Cultivation.data(handler.field_14140).insight.removeIf(k -> k.endsWith("_unique"));
                    Cultivation.progressReset(handler.field_14140);
                    sync(handler.field_14140);
                }));
        // Returning false cancels the death. reborn returns true only when it revived the player,
        // so non-players and failed revivals let the death go ahead.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) ->
                !(entity instanceof class_3222 p && reborn(p, source)));
        ServerLivingEntityEvents.AFTER_DEATH.register(DaoPassives::deeds);
        // Kill rewards go to the player credited as attacker; a player dying by their own hand
        // gets nothing.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(source.method_5529() instanceof class_3222 p) || p == entity) return;
            Set<String> ins = Cultivation.data(p).insight;
            // Heals from the nodes add up. Example: with soul_feast, reaper, crimson_lord and
            // blood_sovereign at 40 max health, 3 + 3 + 2 + 8 = 16.
            float heal = 0;
            if (ins.contains("soul_feast")) heal += 3;
            if (ins.contains("reaper")) {
                heal += 3;
                p.method_6092(new class_1293(
                        class_1294.field_5910, 100, 0, false, true, true));
            }
            if (ins.contains("crimson_lord")) heal += 2;
            if (ins.contains("blood_sovereign")) heal += p.method_6063() * 0.2f;
            if (ins.contains("soul_harvest")) p.method_6092(
                    new class_1293(class_1294.field_5898, 200, 0, false, true, true));
            // Deals 6 player-credited damage to each other enemy that Fx.enemiesNear finds around
            // the corpse and that passes method_5805. The particles and sound play at the corpse
            // whether or not anything was hit.
            if (ins.contains("death_sovereign")) {
                class_3218 w = (class_3218) p.method_37908();
                for (var e : Fx.enemiesNear(w, p, entity.method_19538(), 4, 3))
                    if (e != entity && e.method_5805())
                        e.method_5643(w.method_48963().method_48815(p, p), 6f);
                w.method_14199(class_2398.field_22246, entity.method_23317(),
                        entity.method_23318() + 0.8, entity.method_23321(), 40, 1.2, 0.6, 1.2, 0.05);
                w.method_8396(null, entity.method_24515(), class_3417.field_38830,
                        class_3419.field_15248, 0.5f, 1.6f);
            }
            // Particles at the corpse appear only when at least one healing node fired.
            if (heal > 0) {
                p.method_6025(heal);
                ((class_3218) p.method_37908()).method_14199(class_2398.field_23114,
                        entity.method_23317(), entity.method_23318() + 1, entity.method_23321(), 10, 0.3, 0.4, 0.3, 0.05);
            }
        });
    }

    /** Phoenix reborn: cheat death — a burst of flames on rising, with a long cooldown. */
    private static final Map<UUID, Long> rebornCd = new HashMap<>();

    /**
     * Cheaper checks come first. Lacking the node, or unblockable damage, ends the method before
     * onCooldown is reached. onCooldown starts the 12000-tick cooldown as a side effect when it
     * returns false.
     */
    public static boolean reborn(class_3222 p, class_1282 source) {
        if (!has(p, "phoenix_reborn") || source.method_48789(class_8103.field_42242)) return false;
        if (onCooldown(rebornCd, p, 12000)) return false;
        // Health goes to the maximum before the burst, so the cancelled death leaves the player at
        // full health.
        p.method_6033(p.method_6063());
        p.method_5646();
        p.method_6092(new class_1293(class_1294.field_5918, 200, 0, false, true, true));
        class_3218 w = (class_3218) p.method_37908();
        // Each nearby enemy is set alight for 4 and takes 6 damage credited to the player.
        for (var e : Fx.enemiesNear(w, p, p.method_19538(), 4, 3)) {
            e.method_5639(4);
            e.method_5643(w.method_48963().method_48815(p, p), 6f);
        }
        w.method_14199(class_2398.field_11240, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 80, 1.0, 1.0, 1.0, 0.12);
        w.method_8396(null, p.method_24515(), class_3417.field_14931, class_3419.field_15248, 0.9f, 1.3f);
        p.method_7353(class_2561.method_43471("message.taltanix_arcana.insight.reborn"), true);
        return true;
    }

    /** Counts hostile kills and credits boss kills to nearby players. */
    private static void deeds(class_1309 dead, class_1282 source) {
        // Only server worlds are handled; the bound world is also used for the player search
        // below.
        if (!(dead.method_37908() instanceof class_3218 w)) return;
        // Kills count only when a player is the attacker and the victim is a class_1569. A packet
        // goes out with a message exactly when the count reaches InsightTree.KILL_GATE, and
        // otherwise on every 25th kill, so the client's count can trail by up to 24.
        if (source.method_5529() instanceof class_3222 p && dead instanceof class_1569) {
            ArcanaData d = Cultivation.data(p);
            d.kills++;
            if (d.kills == InsightTree.KILL_GATE) {
                p.method_7353(class_2561.method_43471("message.taltanix_arcana.insight.deed_kills")
                        .method_27692(class_124.field_1065), false);
                sync(p);
            } else if (d.kills % 25 == 0) sync(p);
        }
        // Boss credit does not depend on who landed the kill: every qualifying player near the
        // boss receives it.
        String boss = null;
        class_1299<?> type = dead.method_5864();
        if (type == class_1299.field_6119) boss = "wither";
        else if (type == class_1299.field_6116) boss = "ender_dragon";
        else if (type == class_1299.field_6086) boss = "elder_guardian";
        else if (type == class_1299.field_38095) boss = "warden";
        if (boss == null) return;
        // The ender dragon uses a 200-block radius and the other bosses 64. The filter compares
        // squared distance, so 64 becomes 4096, and it also excludes players for whom method_7325
        // is true.
        double r = boss.equals("ender_dragon") ? 200 : 64;
        for (class_3222 p : w.method_18766(q -> q.method_5858(dead) < r * r && !q.method_7325())) {
            ArcanaData d = Cultivation.data(p);
            // A boss already in the player's set brings no message or sync, so each boss is
            // credited once per player.
            if (!d.bosses.contains(boss)) {
                d.bossKill(boss);
                p.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.deed_boss",
                        dead.method_5476()).method_27692(class_124.field_1065), false);
                sync(p);
            }
        }
    }

    /**
     * Checks stop at the first failure. Unknown or owned ids, nodes InsightGraph.exists rejects,
     * and unmet parents fail silently. Cost, fork, proficiency, deed gate and realm failures show
     * an overlay message. Only MAJOR nodes face the deed gate and the row realm.
     */
    public static boolean learn(class_3222 player, String id) {
        ArcanaData d = Cultivation.data(player);
        InsightGraph.Node n = InsightGraph.get(id);
        if (n == null || d.insight.contains(id)) return false;
        if (!InsightGraph.exists(n, d.feats)) return false;
        if (free(d) < n.cost()) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.cost", n.cost()), true);
            return false;
        }
        if (!InsightGraph.parentsMet(n, d.insight)) return false;
        // Forked pairs exclude each other: owning the partner blocks this node until a reset
        // clears the set.
        if (n.partner() != null && d.insight.contains(n.partner())) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.fork",
                    class_2561.method_43471("insight.taltanix_arcana." + n.partner())), true);
            return false;
        }
        int prof = InsightGraph.prof(d.feats, n.tree());
        if (prof < n.prof()) {
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.need_prof",
                    n.prof(), class_2561.method_43471("insight.taltanix_arcana.dao." + n.tree()), prof), true);
            return false;
        }
        if (n.kind() == InsightGraph.Kind.MAJOR) {
            // InsightTree.gate yields a translation key for the unmet deed, or null when the row's
            // requirement holds. The key is shown with the current kills and the kill gate.
            String gate = InsightTree.gate(n.row(), d.kills, d.bosses);
            if (gate != null) {
                player.method_7353(class_2561.method_43469(gate, d.kills, InsightTree.KILL_GATE), true);
                return false;
            }
            Realm need = requiredRealm(id);
            if (d.realm.ordinal() < need.ordinal()) {
                player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.realm",
                        class_2561.method_43471("realm.taltanix_arcana." + need.key)), true);
                return false;
            }
        }
        // The id is added before apply, because apply reads the set to decide which modifiers get
        // their values.
        d.insight.add(id);
        apply(player, d);
        sync(player);
        player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.learned",
                InsightNames.name(id)), true);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15119,
                class_3419.field_15248, 1f, 1.4f);
        return true;
    }

    public static void sync(class_3222 player) {
        ArcanaData d = Cultivation.data(player);
        // The client reads the fields in this order: total points, learned ids as a count then
        // strings, bonus insight, kills, bosses as a count then strings, and finally filtered
        // feats as a count then key and value pairs.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(points(d));
        buf.method_10804(d.insight.size());
        for (String id : d.insight) buf.method_10814(id);
        buf.method_10804(d.bonusInsight);
        buf.method_10791(d.kills);
        buf.method_10804(d.bosses.size());
        for (String b : d.bosses) buf.method_10814(b);
        // Only the named feat families are sent.
        List<String> keys = new ArrayList<>();
        for (String k : d.feats.keySet())
            if (k.startsWith("prof:") || k.startsWith("secret:") || k.startsWith("stolen:")
                    || k.startsWith("devour:")) keys.add(k);
        buf.method_10804(keys.size());
        for (String k : keys) {
            buf.method_10814(k);
            buf.method_10791(d.feats.get(k));
        }
        ServerPlayNetworking.send(player, ArcanaPackets.INSIGHT_SYNC, buf);
    }

    /**
     * A name-based UUID is deterministic, so each apply addresses the same modifier for a node and
     * index instead of adding a new one. Example: rooted gets distinct ids for n 0 and 1, letting
     * one node carry modifiers on two attributes.
     */
    private static UUID uuid(String id, int n) {
        return UUID.nameUUIDFromBytes(("taltanix_insight_" + id + "_" + n).getBytes());
    }

    private static void mod(class_1657 p, class_1320 a, String id, int n,
                            double v, class_1322.class_1323 op) {
        // A null attribute, such as an unresolved school, is skipped. A learned node gets value v
        // and an unlearned one gets 0, so each call restates the modifier from current insight;
        // this is why apply walks all nodes rather than only learned ones.
        if (a == null) return;
        Cultivation.setModifier(p.method_5996(a),
                uuid(id, n), "Dao Insight",
                Cultivation.data(p).insight.contains(id) ? v : 0, op);
    }

    /**
     * Rebuilds every insight attribute modifier from the insight set, read again through
     * Cultivation.data inside mod. Call it after any change to the set, as learn and the reset
     * receiver do. Amounts stack per attribute. Example: bronze_skin, stone_hide, stone_blood and
     * sturdy_frame each put 2 on the armor attribute, 8 together.
     */
    public static void apply(class_1657 p, ArcanaData d) {
        var ADD = class_1322.class_1323.field_6328;
        var BASE = class_1322.class_1323.field_6330;
        mod(p, class_5134.field_23721, "keen_edge", 0, 1.5, ADD);
        mod(p, class_5134.field_23724, "bronze_skin", 0, 2, ADD);
        mod(p, class_5134.field_23725, "iron_body", 0, 3, ADD);
        mod(p, class_5134.field_23718, "rooted", 0, 0.5, ADD);
        mod(p, class_5134.field_23716, "rooted", 1, 4, ADD);
        mod(p, class_5134.field_23724, "stone_hide", 0, 2, ADD);
        mod(p, class_5134.field_23716, "mountain_body", 0, 6, ADD);
        mod(p, class_5134.field_23718, "mountain_body", 1, 0.5, ADD);
        mod(p, class_5134.field_23723, "quick_spark", 0, 0.08, BASE);
        mod(p, class_5134.field_23719, "storm_step", 0, 0.05, BASE);
        mod(p, class_5134.field_23723, "storm_step", 1, 0.05, BASE);
        mod(p, class_5134.field_23716, "ocean_heart", 0, 4, ADD);
        mod(p, class_5134.field_23716, "thick_blood", 0, 4, ADD);
        mod(p, class_5134.field_23719, "light_step", 0, 0.06, BASE);
        mod(p, class_5134.field_23719, "gale_step", 0, 0.04, BASE);
        mod(p, class_5134.field_23719, "sky_dancer", 0, 0.05, BASE);
        mod(p, class_5134.field_23716, "inner_light", 0, 2, ADD);
        mod(p, class_5134.field_23724, "stone_blood", 0, 2, ADD);
        mod(p, class_5134.field_23725, "stone_blood", 1, 2, ADD);
        mod(p, class_5134.field_23724, "sturdy_frame", 0, 2, ADD);
        mod(p, class_5134.field_23716, "sturdy_frame", 1, 2, ADD);
        // These two use the operation applyForks names TOTAL, scaling the arcane school attribute
        // by 0.10 and 0.20.
        mod(p, SpellSchools.ARCANE.ownedAttribute(), "sword_sovereign", 0, 0.10,
                class_1322.class_1323.field_6331);
        mod(p, SpellSchools.ARCANE.ownedAttribute(), "sword_ascendant", 0, 0.20,
                class_1322.class_1323.field_6331);
        mod(p, class_5134.field_23716, "world_pillar", 0, 6, ADD);
        mod(p, class_5134.field_23725, "world_pillar", 1, 2, ADD);
        mod(p, class_5134.field_23723, "sky_sovereign", 0, 0.10, BASE);
        mod(p, class_5134.field_23716, "grand_architect", 0, 4, ADD);
        mod(p, class_5134.field_23724, "grand_architect", 1, 2, ADD);
        // Forks and DaoMastery come after the fixed list. The heart loop then adds a 0.15 scale
        // and a flat 2 to the school of every heart node whose attribute resolves.
        applyForks(p);
        DaoMastery.apply(p);
        for (var e : HEART_SCHOOL.entrySet()) {
            class_1320 a = e.getValue().get();
            if (a == null) continue;
            mod(p, a, e.getKey(), 0, 0.15, class_1322.class_1323.field_6331);
            mod(p, a, e.getKey(), 1, 2, ADD);
        }
        // Clamp health when a lowered maximum leaves it above the limit.
        if (p.method_6032() > p.method_6063()) p.method_6033(p.method_6063());
    }

    /** The attribute, amount and operation (1 = base multiplier) each tree's apotheosis adds. */
    private static Object[] apotheosisBody(String tree) {
        // Each entry holds attribute, amount and an int flag. applyForks maps flag 1 to the
        // base-multiplier operation and anything else to ADD. Example: air gives 0.10 with flag 1,
        // while sword gives a flat 3.0 on the attribute that phoenix and death raise by 2.0.
        return switch (tree) {
            case "sword", "phoenix", "death" -> new Object[]{class_5134.field_23721,
                    tree.equals("sword") ? 3.0 : 2.0, 0};
            case "golden", "builder" -> new Object[]{class_5134.field_23724, 4.0, 0};
            case "mist", "archery" -> new Object[]{class_5134.field_23719, 0.06, 1};
            case "air" -> new Object[]{class_5134.field_23719, 0.10, 1};
            case "thunder", "miner" -> new Object[]{class_5134.field_23723, 0.12, 1};
            case "void" -> new Object[]{class_5134.field_23725, 3.0, 0};
            case "earth" -> new Object[]{class_5134.field_23718, 0.5, 0};
            default -> new Object[]{class_5134.field_23716, 4.0, 0}; // water, blood, radiant, farmer
        };
    }

    /** Focus and apotheosis nodes boost the tree's school, or grant flat
     *  health and armor for trees without one. */
    private static void applyForks(class_1657 p) {
        // For all sixteen trees, the ids tree_focus and tree_apotheosis are built from the tree
        // name. Trees whose school() resolves get school scaling; the rest get flat health and
        // armor. Every apotheosis also adds 6 health at index 1 and its apotheosisBody bonus at
        // index 2. Example: miner focus gives +4 health and +2 armor.
        var ADD = class_1322.class_1323.field_6328;
        var TOTAL = class_1322.class_1323.field_6331;
        for (String tree : TREES) {
            class_1320 sch = school(tree);
            String focus = tree + "_focus";
            String apo = tree + "_apotheosis";
            if (sch != null) {
                mod(p, sch, focus, 0, 0.12, TOTAL);   // focus: +12% school
                mod(p, sch, focus, 1, 1, ADD);        // focus: +1 flat
                mod(p, sch, apo, 0, 0.25, TOTAL);     // apotheosis: school x1.25
            } else {
                mod(p, class_5134.field_23716, focus, 0, 4, ADD);
                mod(p, class_5134.field_23724, focus, 1, 2, ADD);
                mod(p, class_5134.field_23724, apo, 0, 3, ADD);
            }
            mod(p, class_5134.field_23716, apo, 1, 6, ADD);
            Object[] body = apotheosisBody(tree);
            mod(p, (class_1320) body[0], apo, 2, (double) body[1],
                    (int) body[2] == 1 ? class_1322.class_1323.field_6330 : ADD);
        }
    }

    /** Keep a maintained effect alive at its strength; grant it when low. */
    private static void keep(class_3222 p, class_1291 e, int amp) {
        // Skips when the current instance is stronger, or equal with more than 25 ticks left;
        // otherwise it grants 40 ticks. keep never lowers an effect, so the highest level
        // requested wins in any call order. Example: tick sees a fresh grant at 30 left, then
        // renews it at 20.
        class_1293 cur = p.method_6112(e);
        if (cur != null && (cur.method_5578() > amp
                || cur.method_5584() > 25 && cur.method_5578() == amp)) return;
        p.method_6092(new class_1293(e, 40, amp, true, false, true));
    }

    /**
     * Each cooldown map holds a world-time expiry per player UUID, written by onCooldown and
     * emptied by clear.
     */
    private static final Map<UUID, Long> unbreakableCd = new HashMap<>();
    private static final Map<UUID, Long> risingCd = new HashMap<>();
    // Last time each player was hit, for diamond_soul.
    private static final Map<UUID, Long> lastHurt = new HashMap<>();

    /**
     * Returns true while the stored expiry lies ahead. Otherwise it stores now plus ticks and
     * returns false, so a false result also starts the cooldown. Callers put it last in their
     * conditions so it only runs when the effect fires. Example: triggered at time 5000 with 1200
     * ticks, it returns true until 6200.
     */
    private static boolean onCooldown(Map<UUID, Long> cds, class_3222 p, int ticks) {
        long now = p.method_37908().method_8510();
        if (now < cds.getOrDefault(p.method_5667(), 0L)) return true;
        cds.put(p.method_5667(), now + ticks);
        return false;
    }

    /**
     * Runs every server tick, but only DaoMastery works each tick; the rest runs on ticks
     * divisible by 10. The longer periods (20, 100, 300 and 600) are all multiples of 10, so their
     * ticks always pass the early return.
     */
    public static void tick(MinecraftServer server) {
        DaoMastery.tick(server);
        if (server.method_3780() % 10 != 0) return;
        boolean second = server.method_3780() % 20 == 0;
        boolean slow = server.method_3780() % 100 == 0; // periodic auras
        boolean rare = server.method_3780() % 600 == 0; // deep roots
        boolean fifteen = server.method_3780() % 300 == 0; // bountiful
        for (class_3222 p : server.method_3760().method_14571()) {
            Set<String> ins = Cultivation.data(p).insight;
            // Players with an empty insight set are skipped entirely, as are those failing
            // method_5805.
            if (ins.isEmpty() || !p.method_5805()) continue;
            if (second) resonance(p, ins);
            boolean digging = p.method_6047().method_7909() instanceof class_1810
                    || p.method_6047().method_7909() instanceof class_1821;
            // deep means below height 40 with method_8311 false at the player's block. low means
            // under 30% of max health, e.g. below 6 of 20.
            boolean deep = p.method_23318() < 40 && !p.method_37908().method_8311(p.method_24515());
            boolean low = p.method_6032() < p.method_6063() * 0.3f;
            // cold_blood strips two effects and calls method_32317 with 0 on every 10-tick pass.
            if (ins.contains("cold_blood")) {
                p.method_6016(class_1294.field_5909);
                p.method_6016(ArcanaEffects.FROZEN);
                p.method_32317(0);
            }
            class_3218 w = (class_3218) p.method_37908();
            // Because keep never downgrades, deep_fury's level 2 stands even though deep_haste,
            // grand_architect, miners_root and swift_hands later ask for lower levels of the same
            // effect.
            if (ins.contains("deep_fury") && digging && deep) keep(p, class_1294.field_5917, 2);
            if (ins.contains("deep_haste") && digging) keep(p, class_1294.field_5917, 1);
            if (ins.contains("grand_architect")) keep(p, class_1294.field_5917, 1);
            if (ins.contains("delver_king") && deep) {
                keep(p, class_1294.field_5907, 0);
                keep(p, class_1294.field_5910, 0);
            }
            if (ins.contains("fortress") && p.method_5715())
                keep(p, class_1294.field_5907, 0);
            if (ins.contains("wind_walker") && p.method_5624())
                keep(p, class_1294.field_5904, 0);
            if (ins.contains("ocean_sovereign")) {
                if (p.method_5869()) keep(p, class_1294.field_5927, 0);
                // Water restores mana.
                ArcanaData cd = Cultivation.data(p);
                // Mana rises 2.5 per pass (5 per second), capped at Cultivation.maxMana. A
                // negative mana value is left untouched.
                if (p.method_5721() && cd.mana >= 0) cd.mana = Math.min(Cultivation.maxMana(p), cd.mana + 2.5f);
            }
            if (fifteen && ins.contains("bountiful"))
                p.method_7344().method_7585(1, 1.0f);
            // Sovereign nodes buff nearby players.
            if (ins.contains("radiant_sovereign") || ins.contains("world_tree"))
                for (class_3222 o : w.method_18766(o1 -> o1.method_5805() && o1.method_5858(p) < 36)) {
                    if (ins.contains("radiant_sovereign")) keep(o, class_1294.field_5907, 0);
                    if (ins.contains("world_tree")) keep(o, class_1294.field_5924, 0);
                }
            // A 30-tick effect is reapplied every 10 ticks, so it stays on nearby enemies while
            // they remain in range.
            if (ins.contains("void_sovereign"))
                for (var e : Fx.enemiesNear(w, p, p.method_19538(), 4, 2))
                    e.method_37222(new class_1293(class_1294.field_5909, 30, 0, true, false), p);
            // pyre_aura runs only on 20-tick passes, setting nearby enemies alight for 2. Flames
            // appear only when at least one enemy was found.
            if (second && ins.contains("pyre_aura")) {
                List<class_1309> near = Fx.enemiesNear(w, p, p.method_19538(), 3, 2);
                for (var e : near) e.method_5639(2);
                if (!near.isEmpty()) w.method_14199(class_2398.field_11240, p.method_23317(), p.method_23318() + 0.3,
                        p.method_23321(), 12, 1.5, 0.1, 1.5, 0.02);
            }
            if (ins.contains("miners_root") && digging) keep(p, class_1294.field_5917, 0);
            if (ins.contains("swift_hands")) keep(p, class_1294.field_5917, 0);
            // && binds tighter than ||, so night_sight applies where light is under 7, and
            // tunnel_sight only when deep. The effect is renewed to 300 ticks when missing or
            // under 220.
            if (ins.contains("night_sight") && p.method_37908().method_22339(p.method_24515()) < 7
                    || ins.contains("tunnel_sight") && deep) {
                class_1293 nv = p.method_6112(class_1294.field_5925);
                if (nv == null || nv.method_5584() < 220)
                    p.method_6092(new class_1293(class_1294.field_5925, 300, 0, true, false, true));
            }
            if (ins.contains("fish_born") && p.method_5869()) {
                p.method_6092(new class_1293(class_1294.field_5923, 40, 0, true, false, true));
                p.method_6092(new class_1293(class_1294.field_5900, 40, 0, true, false, true));
            }
            // rain_blessed grants its effect only when the player does not already have it, so an
            // existing instance is never replaced.
            if (ins.contains("rain_blessed") && p.method_5721()
                    && !p.method_6059(class_1294.field_5924))
                p.method_6092(new class_1293(class_1294.field_5924, 100, 0, true, false, true));
            if (ins.contains("tide_guard") && p.method_5721())
                keep(p, class_1294.field_5907, 0);
            if (ins.contains("gale_step") || ins.contains("skywright")) keep(p, class_1294.field_5913, 0);
            // safe_fall needs method_5715 and a field_6017 over 3 on this pass.
            if (ins.contains("safe_fall") && p.method_5715() && p.field_6017 > 3)
                keep(p, class_1294.field_5906, 0);
            if (ins.contains("magma_walker") && p.method_23318() < 0)
                keep(p, class_1294.field_5918, 0);
            if (ins.contains("void_sight")) {
                p.method_6016(class_1294.field_5919);
                p.method_6016(class_1294.field_38092);
            }
            if (ins.contains("purity")) {
                p.method_6016(class_1294.field_5899);
                p.method_6016(class_1294.field_5920);
                p.method_6016(class_1294.field_5911);
                p.method_6016(class_1294.field_5919);
            }
            if (ins.contains("verdant_rest")) {
                class_2680 below = p.method_37908().method_8320(p.method_24515().method_10074());
                if (below.method_27852(class_2246.field_10219)
                        || below.method_27852(class_2246.field_10362)
                        || below.method_27852(class_2246.field_28681))
                    keep(p, class_1294.field_5924, 0);
            }
            if (ins.contains("lifebloom") && p.method_6032() < p.method_6063() * 0.5f)
                keep(p, class_1294.field_5924, 0);
            // Every 600 ticks, deep_roots adds through method_7585 while method_7586 is below 20.
            if (rare && ins.contains("deep_roots") && p.method_7344().method_7586() < 20)
                p.method_7344().method_7585(1, 0.5f);
            // Every 100 ticks, halo heals each player within 6 blocks who is below max by 1, or by
            // 2 with sacred_ground, which also strips two effects from them.
            if (slow && ins.contains("halo")) {
                boolean sacred = ins.contains("sacred_ground");
                for (class_3222 o : w.method_18766(o1 -> o1.method_5805() && o1.method_5858(p) < 36)) {
                    if (sacred) {
                        o.method_6016(class_1294.field_5899);
                        o.method_6016(class_1294.field_5920);
                    }
                    if (o.method_6032() < o.method_6063()) {
                        o.method_6025(sacred ? 2 : 1);
                        w.method_14199(class_2398.field_11207, o.method_23317(),
                                o.method_23318() + 2.1, o.method_23321(), 4, 0.25, 0.05, 0.25, 0.01);
                    }
                }
            }
            // low is tested before onCooldown, so the cooldown starts only when the node fires.
            // vajra_body shortens it from 1200 to 600 ticks.
            if (ins.contains("unbreakable") && low
                    && !onCooldown(unbreakableCd, p, ins.contains("vajra_body") ? 600 : 1200)) {
                p.method_6092(new class_1293(class_1294.field_5907, 120, 1, false, true, true));
                p.method_37908().method_8396(null, p.method_24515(), class_3417.field_17265,
                        class_3419.field_15248, 1.2f, 0.7f);
            }
            // rising_flame has its own 1200-tick cooldown map, independent of unbreakable's, so
            // both can fire on the same low-health pass.
            if (ins.contains("rising_flame") && low && !onCooldown(risingCd, p, 1200)) {
                p.method_6092(new class_1293(class_1294.field_5924, 100, 1, false, true, true));
                w.method_14199(class_2398.field_11240, p.method_23317(), p.method_23318() + 1, p.method_23321(), 30, 0.4, 0.6, 0.4, 0.06);
                p.method_37908().method_8396(null, p.method_24515(), class_3417.field_15013,
                        class_3419.field_15248, 1f, 1.2f);
            }
        }
    }

    /** Direct attack damage types. */
    private static boolean physicalAttack(class_1282 s) {
        // Membership in any of three damage type keys counts; modify pairs this with the direct
        // entity being the attacker.
        return s.method_49708(class_8111.field_42320)
                || s.method_49708(class_8111.field_42360)
                || s.method_49708(class_8111.field_42319);
    }

    /**
     * Works in stages: DaoMastery first, then the defensive nodes of a player target, then the
     * offensive nodes of a player attacker. A defensive return of 0 skips the attacker stage.
     * Reductions multiply in sequence. Example: 10 damage from a mob with void_sovereign,
     * vajra_body and golden_sovereign becomes 10 × 0.85 × 0.9 × 0.9 = 6.885.
     */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        amount = DaoMastery.modify(target, source, amount);
        // Zero or negative amounts from DaoMastery pass through untouched.
        if (amount <= 0) return amount;
        if (target instanceof class_3222 tp) {
            Set<String> ins = Cultivation.data(tp).insight;
            if (!ins.isEmpty()) {
                boolean fall = source.method_48789(class_8103.field_42250);
                // feather_body or skywright cancels fall damage before sure_footing's halving is
                // reached.
                if (fall && (ins.contains("feather_body") || ins.contains("skywright"))) return 0;
                if (fall && ins.contains("sure_footing")) amount *= 0.5f;
                if (source.method_49708(class_8111.field_42340)
                        && ins.contains("sure_footing")) return 0;
                if (source.method_49708(class_8111.field_42336)
                        && ins.contains("thunder_god")) return 0;
                // eternal_flame cancels damage in this tag. Otherwise ember_blood and ocean_heart
                // each halve it, so with both, 8 becomes 2.
                if (source.method_48789(class_8103.field_42246)) {
                    if (ins.contains("eternal_flame")) return 0;
                    if (ins.contains("ember_blood")) amount *= 0.5f;
                    if (ins.contains("ocean_heart")) amount *= 0.5f;
                }
                if (source.method_48789(class_8103.field_42249) && ins.contains("stone_hide"))
                    amount *= 0.6f;
                if (source.method_48789(class_8103.field_42247) && ins.contains("sky_dancer"))
                    amount *= 0.7f;
                // sky_sovereign rolls separately from sky_dancer, so a hit can first be cut to 70%
                // and then still be cancelled by the 25% roll.
                if (source.method_48789(class_8103.field_42247)
                        && ins.contains("sky_sovereign") && rng.nextFloat() < 0.25f)
                    return 0;
                // The void takes 15% off everything but unblockable damage.
                if (ins.contains("void_sovereign") && !source.method_48789(class_8103.field_42242))
                    amount *= 0.85f;
                class_1297 atk = source.method_5529();
                // Hits caused by another entity go through the nodes below; self-caused damage and
                // damage with no attacker skip them.
                if (atk != null && atk != tp) {
                    if (ins.contains("vajra_body")) amount *= 0.9f;
                    if (ins.contains("golden_sovereign")) amount *= 0.9f;
                    if (ins.contains("diamond_soul")) {
                        long now = tp.method_37908().method_8510();
                        // diamond_soul halves a hit when the previous recorded hit was at least
                        // 200 ticks earlier; the -1000 default lets the first one qualify. The
                        // time is stored on every hit, so steady pressure keeps the halving off.
                        if (now - lastHurt.getOrDefault(tp.method_5667(), -1000L) >= 200) amount *= 0.5f;
                        lastHurt.put(tp.method_5667(), now);
                    }
                    // golden_sovereign reflects 20% of the amount as reduced so far, only for
                    // physical hits the attacker dealt directly. thunder_body adds 2 to the same
                    // kind of hit.
                    if (atk instanceof class_1309 living
                            && source.method_5526() == atk && physicalAttack(source)) {
                        if (ins.contains("golden_sovereign")) {
                            living.method_5643(tp.method_48923().method_48818(tp), amount * 0.2f);
                        }
                        if (ins.contains("thunder_body")) living.method_5643(tp.method_48923().method_48809(), 2);
                    }
                    // null_field takes 15% off hits whose direct entity is not the attacker, or
                    // that carry the checked tag.
                    if (ins.contains("null_field") && (source.method_5526() != atk || source.method_48789(class_8103.field_42248))) amount *= 0.85f;
                    if (ins.contains("thorn_skin") && atk instanceof class_1309 living
                            && source.method_5526() == atk && physicalAttack(source)) {
                        living.method_5643(tp.method_48923().method_48818(tp), 1.5f);
                    }
                    // drifting_mist dodges with a 15% chance, or 25% with mist_walker; unblockable
                    // damage cannot be dodged. A dodge returns 0 after its effects. mist_sovereign
                    // stores an expiry 60 ticks ahead in mistEmpowered, which the attacker stage
                    // reads.
                    float dodge = ins.contains("mist_walker") ? 0.25f : 0.15f;
                    if (ins.contains("drifting_mist") && !source.method_48789(class_8103.field_42242)
                            && rng.nextFloat() < dodge) {
                        class_3218 w = (class_3218) tp.method_37908();
                        w.method_14199(class_2398.field_11204, tp.method_23317(), tp.method_23318() + 1,
                                tp.method_23321(), 30, 0.4, 0.6, 0.4, 0.05);
                        w.method_8396(null, tp.method_24515(), class_3417.field_14941,
                                class_3419.field_15248, 0.8f, 1.4f);
                        if (ins.contains("mist_walker"))
                            tp.method_6092(new class_1293(class_1294.field_5904, 40, 1, false, true, true));
                        if (ins.contains("mist_sovereign")) {
                            // The next melee hit out of the mist deals double damage.
                            tp.method_6092(new class_1293(class_1294.field_5905, 60, 0, false, false, true));
                            mistEmpowered.put(tp.method_5667(), tp.method_37908().method_8510() + 60);
                        }
                        return 0;
                    }
                }
            }
        }
        // Attacker stage. melee means the player is both attacker and direct entity and the damage
        // type has the first physical key. shot means a different direct entity and damage in the
        // checked tag.
        if (source.method_5529() instanceof class_3222 ap && ap != target) {
            Set<String> ins = Cultivation.data(ap).insight;
            if (ins.isEmpty()) return amount;
            boolean melee = source.method_5526() == ap && source.method_49708(class_8111.field_42320);
            boolean shot = source.method_5526() != ap && source.method_48789(class_8103.field_42247);
            class_3218 w = (class_3218) ap.method_37908();
            // Each multiplier acts on the running amount, so later splash and bonus effects scale
            // with earlier boosts. Example: 10 melee with void_touch and sword_ascendant is 13.44
            // before void_rend adds min(6, 5% of target max health), which is 2 against a
            // 40-health target.
            if (melee) {
                if (ins.contains("flowing_blade") && target.method_6032() >= target.method_6063() * 0.9f)
                    amount *= 1.25f;
                if (ins.contains("blood_rage") && ap.method_6032() < ap.method_6063() * 0.5f) amount *= 1.2f;
                if (ins.contains("void_touch")) amount *= 1.12f;
                if (ins.contains("high_ground") && ap.method_23318() >= target.method_23318() + 1.5) amount *= 1.15f;
                if (ins.contains("sword_ascendant")) amount *= 1.2f;
                if (ins.contains("frozen_heart") && target.method_6059(class_1294.field_5909)) amount *= 1.2f;
                if (ins.contains("void_rend")) amount += Math.min(6f, target.method_6063() * 0.05f);
                // A live empowerment doubles this one hit and is removed, so the next hit gets no
                // bonus.
                if (mistEmpowered.getOrDefault(ap.method_5667(), 0L) > w.method_8510()) {
                    mistEmpowered.remove(ap.method_5667());
                    amount *= 2.0f;
                    ap.method_6016(class_1294.field_5905);
                    w.method_14199(class_2398.field_28013, target.method_23317(),
                            target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 20, 0.3, 0.4, 0.3, 0.08);
                }
                // sword_intent rolls 15%, or 30% with sword_sovereign, for a 1.3x boost to this
                // hit.
                if (ins.contains("sword_intent") && rng.nextFloat() < (ins.contains("sword_sovereign") ? 0.3f : 0.15f)) {
                    amount *= 1.3f;
                    w.method_14199(class_2398.field_11207, target.method_23317(),
                            target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 12, 0.3, 0.3, 0.3, 0.15);
                    w.method_8396(null, target.method_24515(), class_3417.field_14698,
                            class_3419.field_15248, 0.8f, 1.8f);
                }
                // Chains to 1 other enemy, or to 2 with thunder_god, which also raises the chance
                // to 25%. Each chained enemy takes 3 damage and gets an arc drawn from the target.
                if (ins.contains("static_strikes") && rng.nextFloat() < (ins.contains("thunder_god") ? 0.25f : 0.15f)) {
                    int chains = ins.contains("thunder_god") ? 2 : 1;
                    for (var e : Fx.enemiesNear(w, ap, target.method_19538(), 5, 3)) {
                        if (e == target) continue;
                        ShieldDao.arc(w, target.method_19538().method_1031(0, target.method_17682() * 0.6, 0),
                                e.method_19538().method_1031(0, e.method_17682() * 0.6, 0));
                        e.method_5643(w.method_48963().method_48809(), 3);
                        if (--chains <= 0) break;
                    }
                }
                // Every other nearby enemy takes 30% of the amount as it stands at this point,
                // after the boosts above.
                if (ins.contains("sword_storm")) {
                    for (var e : Fx.enemiesNear(w, ap, target.method_19538(), 3, 2)) {
                        if (e != target)
                            e.method_5643(w.method_48963().method_48815(ap, ap), amount * 0.3f);
                    }
                    w.method_14199(class_2398.field_11227, target.method_23317(),
                            target.method_23318() + target.method_17682() * 0.5, target.method_23321(), 3, 1, 0.2, 1, 0);
                }
                // On a 20% roll, every other nearby enemy takes 4 damage and is pushed upward.
                if (ins.contains("earthquake_fist") && rng.nextFloat() < 0.2f) {
                    for (var e : Fx.enemiesNear(w, ap, target.method_19538(), 3, 2)) {
                        if (e == target) continue;
                        e.method_5643(w.method_48963().method_48815(ap, ap), 4);
                        e.method_5762(0, 0.5, 0);
                        e.field_6037 = true;
                    }
                    w.method_14199(class_2398.field_11236, target.method_23317(), target.method_23318(),
                            target.method_23321(), 2, 1, 0.1, 1, 0);
                    w.method_8396(null, target.method_24515(), class_3417.field_15152,
                            class_3419.field_15248, 0.5f, 1.4f);
                }
                // Counts melee hits per player across all targets. The eighth hit resets the
                // count, summons a bolt, deals 8 to other nearby enemies and adds 8 to this hit.
                if (ins.contains("heavenly_tribulation")) {
                    int n = tribulationHits.merge(ap.method_5667(), 1, Integer::sum);
                    if (n >= 8) {
                        tribulationHits.put(ap.method_5667(), 0);
                        class_1538 bolt = class_1299.field_6112.method_5883(w);
                        if (bolt != null) {
                            bolt.method_24203(target.method_23317(), target.method_23318(), target.method_23321());
                            bolt.method_29498(true); // cosmetic: the damage is dealt below
                            w.method_8649(bolt);
                        }
                        for (var e : Fx.enemiesNear(w, ap, target.method_19538(), 3, 3))
                            if (e != target) e.method_5643(w.method_48963().method_48809(), 8);
                        amount += 8;
                    }
                }
                if (ins.contains("frost_touch"))
                    target.method_37222(new class_1293(class_1294.field_5909, 40, 0), ap);
                if (ins.contains("grave_chill"))
                    target.method_37222(new class_1293(class_1294.field_5920, 40, 0), ap);
                if (ins.contains("blazing_strikes")) target.method_5639(3);
                // abyss_gaze applies two 60-tick effects to the target on a 15% roll.
                if (ins.contains("abyss_gaze") && rng.nextFloat() < 0.15f) {
                    target.method_37222(new class_1293(class_1294.field_5911, 60, 0), ap);
                    target.method_37222(new class_1293(class_1294.field_5909, 60, 0), ap);
                    w.method_14199(class_2398.field_23190, target.method_23317(),
                            target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 16, 0.3, 0.4, 0.3, 0.05);
                }
            }
            // storm_volley runs before the shot multipliers, so its 50% splash uses the amount
            // before steady_hand, eagle_eye and deadeye. It stops after two extra targets.
            if (shot && ins.contains("storm_volley") && rng.nextFloat() < 0.2f) {
                int left = 2;
                for (var e : Fx.enemiesNear(w, ap, target.method_19538(), 5, 3)) {
                    if (e == target) continue;
                    e.method_5643(w.method_48963().method_48815(ap, ap), amount * 0.5f);
                    w.method_14199(class_2398.field_11205, e.method_23317(), e.method_23318() + e.method_17682() * 0.6,
                            e.method_23321(), 8, 0.2, 0.2, 0.2, 0.2);
                    if (--left <= 0) break;
                }
            }
            if (shot) {
                if (ins.contains("steady_hand")) amount *= 1.1f;
                // A squared distance over 400 means more than 20 blocks.
                if (ins.contains("eagle_eye") && ap.method_5858(target) > 400) amount *= 1.25f;
                if (ins.contains("keen_tracker"))
                    target.method_37222(new class_1293(class_1294.field_5912, 100, 0), ap);
                if (ins.contains("deadeye") && rng.nextFloat() < 0.15f) {
                    amount *= 2.0f;
                    w.method_14199(class_2398.field_11205, target.method_23317(),
                            target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 16, 0.3, 0.3, 0.3, 0.3);
                    w.method_8396(null, target.method_24515(), class_3417.field_15224,
                            class_3419.field_15248, 0.9f, 0.6f);
                }
            }
            // These bonuses apply to any kind of hit by the player, melee, shot or otherwise.
            if (ins.contains("eternal_flame") && target.method_5809()) amount *= 1.15f;
            if (ins.contains("smite") && target.method_5999()) amount *= 1.3f;
            if (ins.contains("predator") && target.method_6059(class_1294.field_5912)) amount *= 1.15f;
            if (ins.contains("tidal_surge") && ap.method_5721()) amount *= 1.15f;
            // Lifesteal uses the final amount: 8%, or 15% with crimson_lord, doubled below 30%
            // health with blood_pact. Example: a 20-damage hit with both, while low, heals 6.
            if (ins.contains("blood_thirst")) {
                float steal = ins.contains("crimson_lord") ? 0.15f : 0.08f;
                if (ins.contains("blood_pact") && ap.method_6032() < ap.method_6063() * 0.3f) steal *= 2;
                ap.method_6025(amount * steal);
            }
        }
        return amount;
    }

    /**
     * Shared random source for every chance roll in modify.
     */
    private static final Random rng = new Random();

    /**
     * For each player, the world time until which the next melee hit is doubled; set on a
     * mist_sovereign dodge and removed when used.
     */
    private static final Map<UUID, Long> mistEmpowered = new HashMap<>();

    /** The school a tree attunes, read off its heart node. */
    static class_1320 school(String tree) {
        // A tree's second node is its heart. Without a HEART_SCHOOL entry, or when the supplier
        // yields null, the result is null. Callers pass names from TREES, all of which are keys of
        // NODES.
        Supplier<class_1320> s = HEART_SCHOOL.get(NODES.get(tree).get(1));
        return s == null ? null : s.get();
    }

    /** Melee hits per player; every eighth calls down the tribulation. */
    private static final Map<UUID, Integer> tribulationHits = new HashMap<>();

    /** Resonance nodes keep small effects up while their condition holds. */
    private static void resonance(class_3222 p, Set<String> ins) {
        // Called on 20-tick passes from tick, so keep's 40-tick grants are renewed at 20 left.
        // dark is light under 7 at the player's block. day also requires method_8311 there.
        class_1937 w = p.method_37908();
        boolean dark = w.method_22339(p.method_24515()) < 7;
        boolean day = w.method_8530() && w.method_8311(p.method_24515());
        if (ins.contains("sword_resonance") && p.method_6032() > p.method_6063() * 0.5f)
            keep(p, class_1294.field_5910, 0);
        if (ins.contains("golden_resonance")) keep(p, class_1294.field_5907, 0);
        if (ins.contains("mist_resonance") && p.method_5715())
            keep(p, class_1294.field_5905, 0);
        if (ins.contains("earth_resonance")) keep(p, class_1294.field_5917, 0);
        if (ins.contains("thunder_resonance")) keep(p, class_1294.field_5904, 0);
        // death_resonance keeps one effect and strips another on every pass.
        if (ins.contains("death_resonance")) {
            keep(p, class_1294.field_5925, 0);
            p.method_6016(class_1294.field_5920);
        }
        if (ins.contains("water_resonance") && p.method_5799()) {
            keep(p, class_1294.field_5900, 0);
            keep(p, class_1294.field_5927, 0);
        }
        if (ins.contains("blood_resonance") && p.method_6032() < p.method_6063() * 0.5f)
            keep(p, class_1294.field_5924, 0);
        if (ins.contains("air_resonance")) {
            keep(p, class_1294.field_5913, 0);
            if (p.method_5715() && !p.method_24828()) keep(p, class_1294.field_5906, 0);
        }
        if (ins.contains("phoenix_resonance")) keep(p, class_1294.field_5918, 0);
        if (ins.contains("radiant_resonance") && day)
            keep(p, class_1294.field_5924, 0);
        if (ins.contains("void_resonance") && dark)
            keep(p, class_1294.field_5907, 0);
        if (ins.contains("archery_resonance") && p.method_6047().method_7909()
                instanceof class_1811)
            keep(p, class_1294.field_5904, 0);
        if (ins.contains("miner_resonance") && !w.method_8311(p.method_24515()))
            keep(p, class_1294.field_5925, 0);
        // farmer_resonance looks at the block under the player and accepts either of two blocks.
        if (ins.contains("farmer_resonance") && (w.method_8320(p.method_24515().method_10074())
                .method_27852(class_2246.field_10219)
                || w.method_8320(p.method_24515().method_10074())
                .method_27852(class_2246.field_10362)))
            keep(p, class_1294.field_5924, 0);
        // builder_resonance applies only above height 100.
        if (ins.contains("builder_resonance") && p.method_23318() > 100) {
            keep(p, class_1294.field_5907, 0);
            keep(p, class_1294.field_5917, 1);
        }
    }

    /**
     * Empties every per-player static map and DaoMastery's state, so cooldowns, hit counters and
     * empowerment times do not carry over to the next run.
     */
    public static void clear() {
        DaoMastery.clear();
        unbreakableCd.clear();
        risingCd.clear();
        rebornCd.clear();
        lastHurt.clear();
        mistEmpowered.clear();
        tribulationHits.clear();
    }
}
