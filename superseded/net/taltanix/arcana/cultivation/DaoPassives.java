/*
 * Runs the dao insight tree: each player spends insight points, earned by realm, on nodes that
 * must be learned in order along one of nine lines, and the server checks every learn or reset
 * request it receives from the client. The set of learned ids in the player's cultivation data is
 * the shared state: apply turns it into attribute modifiers, sync sends it to the client, and tick
 * and modify read it to grant timed effects and to change damage. After any change to that set,
 * apply and then sync must run so the modifiers and the client stay in step with it.
 */
package net.taltanix.arcana.cultivation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.spell_power.api.SpellSchools;

/**
 * Dao passive-node tree. Every school has three nodes that must be taken
 * in order, each a small aura or trigger.
 */
public final class DaoPassives {
    /**
     * Names the nine dao lines in the same order as the keys of NODES below.
     */
    public static final String[] DAOS = {"sword", "golden", "mist", "earth", "thunder", "death",
            "water", "blood", "air"};
    /**
     * A LinkedHashMap keeps the order the rows were put in, so learn always searches the rows in
     * this order; within a row, the list order is the order the nodes must be learned in.
     */
    public static final Map<String, List<String>> NODES = new LinkedHashMap<>();
    static {
        NODES.put("sword", List.of("keen_edge", "sword_heart", "sword_intent"));
        NODES.put("golden", List.of("bronze_skin", "bell_heart", "unbreakable"));
        NODES.put("mist", List.of("cold_blood", "mist_heart", "drifting_mist"));
        NODES.put("earth", List.of("miners_root", "earth_heart", "rooted"));
        NODES.put("thunder", List.of("quick_spark", "thunder_heart", "static_strikes"));
        NODES.put("death", List.of("night_sight", "death_heart", "soul_feast"));
        NODES.put("water", List.of("fish_born", "water_heart", "rain_blessed"));
        NODES.put("blood", List.of("thick_blood", "blood_heart", "blood_thirst"));
        NODES.put("air", List.of("light_step", "air_heart", "feather_body"));
    }

    // Each heart node raises the spell-power attribute of its own school.
    private static final Map<String, Supplier<class_1320>> HEART_SCHOOL = Map.of(
            "sword_heart", () -> SpellSchools.ARCANE.ownedAttribute(),
            "bell_heart", () -> ArcanaSchools.GOLDEN_ATTRIBUTE,
            "mist_heart", () -> SpellSchools.FROST.ownedAttribute(),
            "earth_heart", () -> ArcanaSchools.EARTH_ATTRIBUTE,
            "thunder_heart", () -> SpellSchools.LIGHTNING.ownedAttribute(),
            "death_heart", () -> SpellSchools.SOUL.ownedAttribute(),
            "water_heart", () -> ArcanaSchools.WATER_ATTRIBUTE,
            "blood_heart", () -> ArcanaSchools.BLOOD_ATTRIBUTE,
            "air_heart", () -> ArcanaSchools.AIR_ATTRIBUTE);

    /** Insight points granted per major realm. */
    public static int points(ArcanaData d) {
        // Mortal gives 2 points and each later realm adds 3: Foundation gives 2 + 3*2 = 8 and
        // Immortal gives 2 + 3*6 = 20, which is fewer than the 27 nodes in the tree.
        return 2 + 3 * d.realm.ordinal();
    }

    public static int free(ArcanaData d) {
        // Returns 0 or less once every point is spent, and learn refuses to learn anything at that
        // value.
        return points(d) - d.insight.size();
    }

    public static boolean has(class_1657 p, String id) {
        return Cultivation.data(p).insight.contains(id);
    }

    public static void register() {
        // Server-bound: the client merely asks to learn or reset; every
        // rule (ordering, points) is validated here.
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_LEARN, (server, player, handler, buf, sender) -> {
            // The node id read from the packet is capped at 64 characters.
            String id = buf.method_10800(64);
            // The work is passed to server.execute so that learning happens on the server thread
            // rather than in the networking callback.
            server.execute(() -> learn(player, id));
        });
        ServerPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_RESET, (server, player, handler, buf, sender) -> {
            server.execute(() -> {
                // After the set is cleared, apply sets every node modifier to zero, and sync then
                // tells the client that all points are free again.
                Cultivation.data(player).insight.clear();
                apply(player, Cultivation.data(player));
                sync(player); });
        });
        // Joins re-sync too, so logging out/in can't desync the points
        // the UI believes it has.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> sync(handler.field_14140)));
        // Soul Feast: slain foes mend the slayer.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            class_1297 killer = source.method_5529();
            // The p != entity check keeps a player from triggering Soul Feast on their own death.
            if (killer instanceof class_3222 p && p != entity && has(p, "soul_feast")) {
                p.method_6025(3.0f);
                ((class_3218) p.method_37908()).method_14199(class_2398.field_23114, entity.method_23317(),
                        entity.method_23318() + 1.0, entity.method_23321(), 10, 0.3, 0.4, 0.3, 0.05);
            }
        });
    }

    /** @return whether the node is now taken */
    public static boolean learn(class_3222 player, String id) {
        ArcanaData d = Cultivation.data(player);
        // A node that is already learned, or having no free point, ends the call before any row is
        // searched.
        if (d.insight.contains(id) || free(d) <= 0) return false;
        // Validate in-server (never trust the client): the node is real
        // and its dao line is climbed in order.
        for (List<String> row : NODES.values()) {
            // An id that appears in no row falls through to the final return false, so unknown ids
            // are never added.
            int i = row.indexOf(id);
            if (i < 0) continue;
            // Only the node just before this one is checked; because each earlier node passed the
            // same check, this is enough to enforce the whole chain. For example, sword_intent
            // needs sword_heart, which in turn needed keen_edge.
            if (i > 0 && !d.insight.contains(row.get(i - 1))) return false;
            d.insight.add(id);
            apply(player, d);
            sync(player);
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.insight.learned", class_2561.method_43471("insight.taltanix_arcana." + id)), true);
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15119, class_3419.field_15248, 1.0f, 1.4f);
            return true;
        }
        return false;
    }

    public static void sync(class_3222 player) {
        ArcanaData d = Cultivation.data(player);
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(points(d));
        buf.method_10804(d.insight.size());
        // The client has to read the packet in the same order it is written: the point total, then
        // the count, then that many ids.
        for (String id : d.insight) buf.method_10814(id);
        ServerPlayNetworking.send(player, ArcanaPackets.INSIGHT_SYNC, buf);
    }

    private static UUID uuid(String id, int n) {
        // The UUID is built from the id and slot, so it comes out the same on every call and each
        // apply addresses the same modifier again instead of making a new one.
        return UUID.nameUUIDFromBytes(("taltanix_insight_" + id + "_" + n).getBytes());
    }

    private static void mod(class_1657 p, class_1320 a, String id, int n, double v, class_1322.class_1323 op) {
        // A node that is not learned gets a value of 0.0 rather than being skipped, which is how a
        // reset takes away bonuses it gave before.
        Cultivation.setModifier(p.method_5996(a), uuid(id, n), "Dao Insight", Cultivation.data(p).insight.contains(id) ? v : 0.0, op);
    }

    public static void apply(class_1657 p, ArcanaData d) {
        final class_1322.class_1323 ADD = class_1322.class_1323.field_6328;
        // Each attribute node maps to a small modifier; the tick and
        // damage hooks handle the rest.
        mod(p, class_5134.field_23721, "keen_edge", 0, 1.5, ADD);            // sword
        mod(p, class_5134.field_23724, "bronze_skin", 0, 2.0, ADD);         // golden
        mod(p, class_5134.field_23718, "rooted", 0, 0.5, ADD);              // earth — kb resist
        // Slot 1 lets rooted hold a second modifier whose UUID differs from its slot-0 one.
        mod(p, class_5134.field_23716, "rooted", 1, 4.0, ADD);              //  + max health
        mod(p, class_5134.field_23723, "quick_spark", 0, 0.08, class_1322.class_1323.field_6330); // thunder — attack speed
        mod(p, class_5134.field_23716, "thick_blood", 0, 4.0, ADD);         // blood
        mod(p, class_5134.field_23719, "light_step", 0, 0.06, class_1322.class_1323.field_6330);   // air
        // heart nodes raise their school: +15% and +2
        for (var e : HEART_SCHOOL.entrySet()) {
            // The suppliers are resolved only when apply runs. Attributes that come back null are
            // skipped, so some hearts may add nothing.
            class_1320 a = e.getValue().get();
            if (a == null) continue;
            // The percentage and the flat bonus use slots 0 and 1, so they live side by side as
            // two modifiers on one attribute.
            mod(p, a, e.getKey(), 0, 0.15, class_1322.class_1323.field_6331);
            mod(p, a, e.getKey(), 1, 2.0, ADD);
        }
        // Current health is clamped to the new maximum, because resetting thick_blood or rooted
        // can lower max health below the health the player has now.
        if (p.method_6032() > p.method_6063()) p.method_6033(p.method_6063());
    }

    /**
     * Holds, for each player UUID, the world time at which unbreakable may next fire. A player
     * with no entry counts as 0, so it can fire right away.
     */
    private static final Map<UUID, Long> unbreakableCd = new HashMap<>();

    public static void tick(net.minecraft.server.MinecraftServer server) {
        // The checks below run only on every tenth tick. Most effects given here last longer than
        // 10 ticks, so they stay active from one pass to the next.
        if (server.method_3780() % 10 != 0) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            Set<String> ins = Cultivation.data(p).insight;
            if (ins.isEmpty() || !p.method_5805()) continue;
            if (ins.contains("cold_blood")) {
                p.method_6016(class_1294.field_5909);
                p.method_6016(ArcanaEffects.FROZEN);
                // Cold blood does not stop these effects from being applied; it removes them on
                // each pass instead.
                p.method_32317(0);
            }
            if (ins.contains("miners_root")
                    && (p.method_6047().method_7909() instanceof net.minecraft.class_1810
                    || p.method_6047().method_7909() instanceof net.minecraft.class_1821)) {
                p.method_6092(new class_1293(class_1294.field_5917, 30, 0, true, false, true));
            }
            if (ins.contains("night_sight") && p.method_37908().method_22339(p.method_24515()) < 7) {
                class_1293 nv = p.method_6112(class_1294.field_5925);
                // Night vision is refreshed only when under 220 ticks remain, so the 300-tick
                // effect is not rebuilt on every pass.
                if (nv == null || nv.method_5584() < 220) {
                    p.method_6092(new class_1293(class_1294.field_5925, 300, 0, true, false, true));
                }
            }
            if (ins.contains("fish_born") && p.method_5869()) {
                p.method_6092(new class_1293(class_1294.field_5923, 40, 0, true, false, true));
                p.method_6092(new class_1293(class_1294.field_5900, 40, 0, true, false, true));
            }
            if (ins.contains("rain_blessed") && p.method_5721()
                    && !p.method_6059(class_1294.field_5924)) {
                p.method_6092(new class_1293(class_1294.field_5924, 100, 0, true, false, true));
            }
            // The trigger point is 30% of max health; with a maximum of 20, health must drop below
            // 6.
            if (ins.contains("unbreakable") && p.method_6032() < p.method_6063() * 0.3f) {
                long now = p.method_37908().method_8510();
                if (now >= unbreakableCd.getOrDefault(p.method_5667(), 0L)) {
                    // The 1200-tick cooldown is measured in world time. Amplifier 1 gives the
                    // effect at level II for 120 ticks.
                    unbreakableCd.put(p.method_5667(), now + 1200L);
                    p.method_6092(new class_1293(class_1294.field_5907, 120, 1, false, true, true));
                    p.method_37908().method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15248, 1.2f, 0.7f);
                }
            }
        }
    }

    /**
     * One generator is shared by the three 15% rolls in modify.
     */
    private static final java.util.Random rng = new java.util.Random();

    /**
     * Central damage hook: feather-body and drifting-mist on the victim,
     * sword-intent / static-strike / blood-thirst on the attacker.
     */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        if (target instanceof class_3222 tp) {
            Set<String> ins = Cultivation.data(tp).insight;
            if (ins.contains("feather_body") && source.method_48789(class_8103.field_42250)) {
                // Returning early here means the attacker-side perks further down never run for
                // this hit.
                return 0f;
            }
            // Dodging needs an attacking entity other than the victim and a source outside the
            // listed tag, and then passes a 15% roll. A dodged hit returns 0 with no blood_thirst
            // healing.
            if (ins.contains("drifting_mist") && source.method_5529() != null
                    && source.method_5529() != tp
                    && !source.method_48789(class_8103.field_42242)
                    && rng.nextFloat() < 0.15f) {
                class_3218 w = (class_3218) tp.method_37908();
                w.method_14199(class_2398.field_11204, tp.method_23317(), tp.method_23318() + 1.0, tp.method_23321(),
                        30, 0.4, 0.6, 0.4, 0.05);
                w.method_8396(null, tp.method_24515(), class_3417.field_14941, class_3419.field_15248, 0.8f, 1.4f);
                return 0f;
            }
        }
        if (source.method_5529() instanceof class_3222 ap && ap != target) {
            Set<String> ins = Cultivation.data(ap).insight;
            // A hit counts as melee only when the player is the direct source as well as the
            // attacker, and the source matches the checked damage type.
            boolean melee = source.method_5526() == ap
                    && source.method_49708(class_8111.field_42320);
            class_3218 w = (class_3218) ap.method_37908();
            if (melee && ins.contains("sword_intent") && rng.nextFloat() < 0.15f) {
                // A proc multiplies the damage by 1.3, so a hit of 10 becomes 13.
                amount *= 1.3f;
                w.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + target.method_17682() * 0.6,
                        target.method_23321(), 12, 0.3, 0.3, 0.3, 0.15);
                w.method_8396(null, target.method_24515(), class_3417.field_14698, class_3419.field_15248, 0.8f, 1.8f);
            }
            // This roll is independent of sword_intent, so a single hit can trigger both.
            if (melee && ins.contains("static_strikes") && rng.nextFloat() < 0.15f) {
                for (class_1309 e : Fx.enemiesNear(w, ap, target.method_19538(), 5.0, 3.0)) {
                    if (e == target) continue;
                    ShieldDao.arc(w, target.method_19538().method_1031(0, target.method_17682() * 0.6, 0),
                            e.method_19538().method_1031(0, e.method_17682() * 0.6, 0));
                    e.method_5643(w.method_48963().method_48809(), 3.0f);
                    // The break limits the arc to the first nearby enemy that is not the target.
                    break;
                }
            }
            // Healing is taken from the damage after any sword_intent bonus and does not need
            // melee: a boosted 13 heals 1.04. Hits that reach this point from the victim branch
            // with a 0 result were already returned above and heal nothing.
            if (ins.contains("blood_thirst")) ap.method_6025(amount * 0.08f);
        }
        return amount;
    }

    public static void clear() {
        // This empties only the unbreakable cooldowns; learned nodes are stored in the player data
        // and are left untouched.
        unbreakableCd.clear();
    }
}
