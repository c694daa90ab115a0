/*
 * Detects when a player releases spells from two different schools within a short window and, if
 * that pair of schools is listed, plays a scripted combined effect where the player aims. register
 * hooks the spell-cast event and hands each released player cast to onCast. onCast looks up the
 * school in SpellCatalog, compares it with the player's previous cast stored in last, and checks a
 * per-player, per-combo cooldown before calling fire. fire announces the combo, then runs the case
 * for the combo id. Each case spawns FxEngine visuals, particles and sounds and damages enemies
 * from Fx.enemiesNear, mostly in callbacks queued with Scheduler.later. The two static maps are
 * shared by every player and are emptied only by clear.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.IntConsumer;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;

import org.joml.Vector3f;

/**
 * Casting one school and then another in quick succession fires a combo
 * effect for that pair of schools.
 */
public final class SpellCombos {
    private SpellCombos() {}

    /**
     * a and b are school numbers matched against SpellCatalog's school values; color and color2
     * are 0xRRGGBB ints used for the announcement text, dust particles and FxEngine tints.
     */
    public record Combo(String id, int a, int b, int color, int color2) {}

    /**
     * Read as unordered pairs, all twelve school pairs differ, so find can match at most one
     * entry. A school may still appear in several combos: school 2 is in glacier_crush,
     * steam_burst and blizzard.
     */
    public static final List<Combo> ALL = List.of(
            new Combo("stormsurge",       4,  6, 0x7FD8FF, 0xE8F4FF),
            new Combo("firestorm",        14, 8, 0xFF7A2A, 0xFFD860),
            new Combo("glacier_crush",    2,  3, 0x9AD8FF, 0xC9A26B),
            new Combo("crimson_requiem",  5,  7, 0xE8304A, 0x7CF5C8),
            new Combo("golden_sword_rain",0,  1, 0xFFC640, 0x8CF6FF),
            new Combo("eclipse",          16, 15, 0x8A4DFF, 0xFFF2A8),
            new Combo("steam_burst",      14, 2, 0xF0F0F0, 0xFF9A50),
            new Combo("thunderblade",     4,  0, 0xC48CFF, 0x8CF6FF),
            new Combo("quagmire",         3,  6, 0x6E5236, 0x3FA9F5),
            new Combo("blizzard",         8,  2, 0xDFF6FF, 0x9AD8FF),
            new Combo("mountain_seal",    1,  3, 0xFFC640, 0xB8A27A),
            new Combo("abyssal_maw",      16, 5, 0x5A1FA8, 0x7CF5C8)
    );

    /**
     * school and time come from the player's most recent cataloged cast; time is the world time
     * read in onCast.
     */
    private record Last(int school, long time) {}
    /**
     * Keyed by player UUID; an entry is replaced on every cataloged cast and removed only when a
     * combo fires or clear runs.
     */
    private static final Map<UUID, Last> last = new HashMap<>();
    /**
     * The key is the player UUID string followed directly by the combo id; the value is the world
     * time from which that combo may fire again for that player.
     */
    private static final Map<String, Long> cooldowns = new HashMap<>();
    private static final int WINDOW = 60;       // 3 seconds between the two schools
    private static final int COOLDOWN = 160;    // 8s per person per combo
    /**
     * Shared by the firestorm sparks and the golden_sword_rain blade spots, so their placement
     * differs on each cast.
     */
    private static final Random rng = new Random();

    public static void register() {
        SpellEvents.SPELL_CAST.register(args -> {
            // Only class_3222 casters at the RELEASE action are passed on, so other cast phases
            // never change the combo state.
            if (!(args.caster() instanceof class_3222 sp) || args.action() != SpellCast.Action.RELEASE) return;
            // The spell's registry key becomes its string id; a spell with no key yields an empty
            // id, which onCast looks up in the catalog like any other.
            onCast(sp, args.spell().method_40230().map(k -> k.method_29177().toString()).orElse(""));
        });
    }

    public static Combo find(int a, int b) {
        // Order-insensitive: find(6, 4) and find(4, 6) both return stormsurge. The result is null
        // when no entry has the pair.
        for (var c : ALL) if ((c.a == a && c.b == b) || (c.a == b && c.b == a)) return c;
        return null;
    }

    /** Records the cast and fires a combo if the previous school pairs with this one. */
    public static Combo onCast(class_3222 p, String spellId) {
        // Spells missing from the catalog return at once and are not recorded, so they neither
        // start nor break a pairing.
        var info = SpellCatalog.ALL.get(spellId);
        if (info == null) return null;
        long now = p.method_37908().method_8510();
        // The new cast is stored before any check. If this cast does not complete a combo, it can
        // still become the first half of a pair with the next cast.
        Last prev = last.put(p.method_5667(), new Last(info.school(), now));
        // A gap of exactly WINDOW still pairs because the test is strictly greater. Example:
        // school 4 at time 100, then school 6 at 160, gives a gap of 60, which passes. At 161 it
        // would fail.
        if (prev == null || prev.school == info.school() || now - prev.time > WINDOW) return null;
        Combo combo = find(prev.school, info.school());
        if (combo == null) return null;
        String key = p.method_5667() + combo.id;
        // A combo is blocked while its stored time is later than now. With COOLDOWN 160, a combo
        // fired at 1000 can fire again from 1160 on.
        if (cooldowns.getOrDefault(key, 0L) > now) return null;
        cooldowns.put(key, now + COOLDOWN);
        // Clearing the entry after firing means the second cast cannot pair with a third one, so
        // every combo needs two fresh casts.
        last.remove(p.method_5667());
        fire(p, combo);
        return combo;
    }

    // ---- shared fireworks ---------------------------------------------

    private static float power(class_3222 p) {
        // Every damage amount in fire is multiplied by this value, so a realm powerBonus of 0.5
        // turns stormsurge's 8 into 12.
        return 1f + Cultivation.data(p).realm.powerBonus;
    }

    private static void announce(class_3222 p, Combo c) {
        // The translation key is "combo.taltanix_arcana." plus the combo id; the name is bold in
        // the first color.
        class_5250 name = class_2561.method_43471("combo.taltanix_arcana." + c.id)
                .method_27694(s -> s.method_36139(c.color).method_10982(true));
        // Three packets go only to the caster's connection: one built from the numbers 2, 22 and
        // 8, one carrying an empty literal text, and one carrying the name framed by ✦ marks in
        // color2.
        p.field_13987.method_14364(new class_5905(2, 22, 8));
        p.field_13987.method_14364(new class_5904(class_2561.method_43470("")));
        p.field_13987.method_14364(new class_5903(
                class_2561.method_43470("✦ ").method_27694(s -> s.method_36139(c.color2))
                        .method_10852(name)
                        .method_10852(class_2561.method_43470(" ✦").method_27694(s -> s.method_36139(c.color2)))));
        class_3218 w = p.method_51469();
        // Both sounds play at the caster's own block position, not at the aim point where the
        // effect lands.
        w.method_8396(null, p.method_24515(), class_3417.field_14891, class_3419.field_15248, 1f, 1.6f);
        w.method_8396(null, p.method_24515(), class_3417.field_14858, class_3419.field_15248, 0.9f, 1.3f);
        // Essence swirl around the player, both school colors
        class_243 at = p.method_19538().method_1031(0, 1.2, 0);
        // Two dust bursts of 30 and 20 particles, in the two combo colors, centered 1.2 above the
        // player.
        w.method_14199(new class_2390(rgb(c.color), 1.4f), at.field_1352, at.field_1351, at.field_1350, 30, 0.5, 0.6, 0.5, 0);
        w.method_14199(new class_2390(rgb(c.color2), 1.1f), at.field_1352, at.field_1351, at.field_1350, 20, 0.6, 0.7, 0.6, 0);
    }

    static Vector3f rgb(int c) {
        // Splits a packed 0xRRGGBB into 0–1 floats. Example: 0xFF7A2A gives (1.0, 122/255 ≈ 0.478,
        // 42/255 ≈ 0.165).
        return new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
    }

    private static class_243 ground(class_3218 w, class_243 p) {
        class_2338 b = ArcanaSpells.findGround(w, p);
        // When findGround returns null, the aim point is used unchanged, so the effect may then
        // hang in the air at that point.
        return b != null ? class_243.method_24955(b.method_10084()) : p;
    }

    private static void hurt(class_3222 p, class_1309 e, float dmg) {
        // Sets field_6008 to zero on the target before the damage call. The damage source is built
        // with the caster passed as both arguments. Callers pass amounts already multiplied by
        // power.
        e.field_6008 = 0;
        e.method_5643(p.method_48923().method_48815(p, p), dmg);
    }

    private static FxEngine.Obj ring(class_3218 w, class_243 at, float r, int color, int ticks) {
        // FxEngine object kind 5, scaled by the radius r and lifted 0.06 above the point, with
        // flags 10. It is set to expire after the given ticks, so callers need no removal step.
        var o = FxEngine.spawn(w, (byte) 5, at.method_1031(0, 0.06, 0)).scale(r).color(color).flags(10);
        FxEngine.expire(o, ticks);
        return o;
    }

    private static void sound(class_3218 w, class_243 at, class_3414 s, float vol, float pitch) {
        w.method_8396(null, class_2338.method_49638(at), s, class_3419.field_15248, vol, pitch);
    }

    /** Runs the pulse every few ticks while the caster is alive. */
    private static void field(class_3222 p, int ticks, int every, IntConsumer pulse) {
        // Every pulse is queued at once. Example: ticks 80 and every 2 queue 41 pulses with k = 0,
        // 2, …, 80. The loop includes ticks itself, so a ticks value that divides evenly by every
        // gets one pulse more than ticks / every.
        for (int t = 0; t <= ticks; t += every) {
            int k = t;
            // The alive check runs when each pulse comes due, so a dead caster skips the later
            // pulses. Callbacks queued directly with Scheduler.later inside the cases have no such
            // check.
            Scheduler.later(t, () -> { if (p.method_5805()) pulse.accept(k); });
        }
    }

    // ---- the dozen ------------------------------------------------------

    private static void fire(class_3222 p, Combo c) {
        announce(p, c);

        class_3218 w = p.method_51469();
        float pw = power(p);
        // The aim point is taken at up to 28 blocks and then dropped to the ground. Every case
        // uses at as its center.
        class_243 aim = Fx.aimPoint(p, 28);
        class_243 at = ground(w, aim);

        switch (c.id) {

            case "stormsurge" -> {
                // Lightning leaps between targets; bolts arc chest to chest
                List<class_1309> hit = new ArrayList<>();
                class_243 from = p.method_19538().method_1031(0, 1.6, 0);
                // The first target is the enemy nearest the impact point within Fx.enemiesNear(at,
                // 6, 4). When there is none, the loop never runs and only the ring and sound play.
                class_1309 cur = Fx.enemiesNear(w, p, at, 6, 4).stream()
                        .min(Comparator.comparingDouble(e -> e.method_5707(at))).orElse(null);
                // The whole chain of up to 8 targets is planned now. Each later hop is the nearest
                // enemy within 8 of the previous target that has not been hit yet.
                for (int i = 0; i < 8 && cur != null; i++) {
                    final class_243 a = from;
                    final class_1309 t = cur;
                    // Strike i lands i*2 ticks later, so eight hops take 14 ticks. The arc starts
                    // from the chest position captured when the hop was planned, not where the
                    // previous target stands at strike time.
                    Scheduler.later(i * 2, () -> {
                        if (!t.method_5805()) return;
                        ThunderDao.arc(w, a, ThunderDao.chest(t));
                        w.method_14199(class_2398.field_29644, t.method_23317(), t.method_23318() + 1, t.method_23321(), 20, 0.4, 0.6, 0.4, 0.3);
                        w.method_14199(class_2398.field_11202, t.method_23317(), t.method_23318() + 1, t.method_23321(), 20, 0.4, 0.5, 0.4, 0.1);
                        // Damage doubles to 16 when method_5637 is true on the target. A target
                        // that died before its turn is skipped, but later hops still run.
                        hurt(p, t, (t.method_5637() ? 16f : 8f) * pw);
                        t.method_37222(new class_1293(class_1294.field_5909, 40, 1), p);
                        sound(w, t.method_19538(), class_3417.field_14956, 0.6f, 1.4f);
                    });
                    hit.add(cur);
                    from = ThunderDao.chest(cur);
                    class_1309 prev = cur;
                    cur = Fx.enemiesNear(w, p, prev.method_19538(), 8, 4).stream()
                            .filter(e -> !hit.contains(e))
                            .min(Comparator.comparingDouble(e -> e.method_5858(prev))).orElse(null);
                }
                ring(w, at, 3f, c.color, 14);
                sound(w, at, class_3417.field_14896, 1.2f, 1.2f);
            }

            case "firestorm" -> {
                // Fire orbs spiral up a vortex that pulls enemies in and burns them
                var orbs = new ArrayList<FxEngine.Obj>();
                // Six orbs that alternate between the two colors, all spawned at the center and
                // positioned by the pulses below.
                for (int i = 0; i < 6; i++)
                    orbs.add(FxEngine.spawn(w, (byte) 41, at).scale(0.9f)
                            .color(i % 2 == 0 ? c.color : c.color2).flags(1));
                ring(w, at, 5f, c.color, 82);
                field(p, 80, 2, k -> {
                    for (int i = 0; i < orbs.size(); i++) {
                        // Orbs sit 60° apart and turn 0.35 rad per pulse. Height climbs 0.08 per
                        // pulse and wraps at 5.5, and the radius widens with height. Example: i =
                        // 2, k = 40 gives h = (1.8 + 3.2) % 5.5 = 5.0 and r = 1 + 5 × 0.45 = 3.25.
                        double a = k * 0.35 + i * Math.PI / 3, h = (i * 0.9 + k * 0.08) % 5.5;
                        double r = 1.0 + h * 0.45;
                        orbs.get(i).at(at.method_1031(Math.cos(a) * r, h, Math.sin(a) * r));
                    }
                    for (int j = 0; j < 6; j++) { // sparks around the vortex
                        double a = k * 0.5 + j, h = rng.nextDouble() * 6, r = 0.6 + h * 0.5;
                        w.method_14199(j % 2 == 0 ? class_2398.field_11240 : class_2398.field_11237,
                                at.field_1352 + Math.cos(a) * r, at.field_1351 + h, at.field_1350 + Math.sin(a) * r,
                                1, 0, 0.05, 0, 0.01);
                    }
                    // Pulses run at even k, so k % 10 == 0 matches k = 0, 10, …, 80: nine pulls
                    // and hits.
                    if (k % 10 == 0) {
                        sound(w, at, class_3417.field_14734, 1f, 0.7f);
                        for (var e : Fx.enemiesNear(w, p, at, 5, 6)) {
                            class_243 d = at.method_1020(e.method_19538()).method_18805(1, 0, 1);
                            // The pull is horizontal toward the center, with a 0.25 push inward
                            // and a 0.12 lift. It is skipped once the squared horizontal distance
                            // is 0.5 or less, so enemies at the center are not jittered across it.
                            if (d.method_1027() > 0.5) e.method_5762(d.method_1029().field_1352 * 0.25, 0.12, d.method_1029().field_1350 * 0.25);
                            e.field_6037 = true;
                            e.method_5639(4);
                            hurt(p, e, 3.5f * pw);
                        }
                    }
                });
                // Removal at 81 follows the last pulse at 80; the ring was given 82 ticks so it
                // outlasts the orbs.
                Scheduler.later(81, () -> orbs.forEach(FxEngine.Obj::remove));
            }

            case "glacier_crush" -> {
                // Ice pillars erupt in a ring, then the world freezes
                ring(w, at, 4.5f, c.color, 20);
                for (int i = 0; i < 14; i++) {
                    // 14 pillars are spaced 2π/14 ≈ 25.7° apart on a 3.5 radius. Pillar i rises at
                    // tick i, and every third pillar (0, 3, 6, 9, 12) uses color2.
                    double a = i * Math.PI * 2 / 14;
                    class_243 s = at.method_1031(Math.cos(a) * 3.5, 0, Math.sin(a) * 3.5);
                    int k = i;
                    Scheduler.later(k, () -> {
                        var sp = FxEngine.fling(w, (byte) 12, s.method_1031(0, -0.5, 0),
                                new class_243(0, 0.5, 0), 0.07, 14).scale(1.6f)
                                .color(k % 3 == 0 ? c.color2 : c.color);
                        // The facing vector has the negated outward direction, so each pillar
                        // leans slightly toward the center.
                        sp.facing(new class_243(-Math.cos(a) * 0.3, 1, -Math.sin(a) * 0.3));
                        w.method_14199(class_2398.field_28013, s.field_1352, s.field_1351 + 0.5, s.field_1350, 10, 0.3, 0.4, 0.3, 0.05);
                        sound(w, s, class_3417.field_15081, 0.6f, 1.4f);
                    });
                }
                // The shatter comes at tick 16, after the last pillar at tick 13.
                Scheduler.later(16, () -> {
                    // The shatter wave
                    w.method_14199(class_2398.field_11230, at.field_1352, at.field_1351 + 1, at.field_1350, 80, 2.0, 1.0, 2.0, 0.2);
                    w.method_14199(new class_2390(rgb(c.color), 2f), at.field_1352, at.field_1351 + 1, at.field_1350, 60, 2.5, 1.0, 2.5, 0);
                    sound(w, at, class_3417.field_26979, 1.6f, 0.6f);
                    for (var e : Fx.enemiesNear(w, p, at, 4.5, 4)) {
                        hurt(p, e, 14f * pw);
                        e.method_37222(new class_1293(ArcanaEffects.FROZEN, 60, 0), p);
                        // Takes the larger of the current method_32312 value and 200, so an
                        // existing higher value is never lowered.
                        e.method_32317(Math.max(e.method_32312(), 200));
                    }
                });
            }

            case "crimson_requiem" -> {
                // Skulls spiral out and back; at the peak they detonate and heal the caster
                ring(w, at, 6f, c.color, 26);
                var skulls = new ArrayList<FxEngine.Obj>();
                for (int i = 0; i < 8; i++)
                    skulls.add(FxEngine.spawn(w, (byte) 13, at.method_1031(0, 1, 0)).scale(0.7f)
                            .color(i % 2 == 0 ? c.color : c.color2).flags(1));
                field(p, 24, 1, k -> {
                    // The radius grows 0.5 per pulse to 6 at k = 12, the same radius as the ring
                    // and the detonation search, then shrinks back to 0 at k = 24.
                    double r = k < 12 ? k * 0.5 : (24 - k) * 0.5;
                    for (int i = 0; i < skulls.size(); i++) {
                        // Eight skulls spaced π/4 apart, each bobbing with its own phase offset i.
                        double a = k * 0.3 + i * Math.PI / 4;
                        skulls.get(i).at(at.method_1031(Math.cos(a) * r, 1 + Math.sin(k * 0.3 + i) * 0.4, Math.sin(a) * r))
                                .facing((float) Math.toDegrees(a) + 90, 0);
                    }
                    if (k == 12) { // the detonation
                        float total = 0;
                        for (var e : Fx.enemiesNear(w, p, at, 6, 4)) {
                            hurt(p, e, 12f * pw);
                            // total counts the planned damage per enemy, not the damage actually
                            // dealt.
                            total += 12f * pw;
                            e.method_37222(new class_1293(class_1294.field_5920, 60, 1), p);
                        }
                        // Heals 30% of total, capped at 12. Example: at pw 1 one enemy gives 12 ×
                        // 0.3 = 3.6; three enemies at pw 1.5 give 54 × 0.3 = 16.2, capped to 12.
                        // With no enemies, the heal is 0.
                        p.method_6025(Math.min(12, total * 0.3f)); // soulsap heals
                        w.method_14199(new class_2390(rgb(c.color), 2.2f), at.field_1352, at.field_1351 + 1, at.field_1350, 90, 3, 1, 3, 0);
                        w.method_14199(class_2398.field_23114, at.field_1352, at.field_1351 + 1, at.field_1350, 30, 3, 1, 3, 0.05);
                        sound(w, at, class_3417.field_38068, 2.0f, 0.8f);
                        sound(w, at, class_3417.field_14588, 1.0f, 0.6f);
                    }
                });
                // Removal at 25 follows the final pulse at 24.
                Scheduler.later(25, () -> skulls.forEach(FxEngine.Obj::remove));
            }

            case "golden_sword_rain" -> {
                // Blades fall one after another across the area
                ring(w, at, 5f, c.color, 40);
                sound(w, at, class_3417.field_14703, 1.2f, 1.8f);
                for (int i = 0; i < 16; i++) {
                    int k = i;
                    // Spots are chosen now, uniformly within a 9×9 square (±4.5) around the
                    // center.
                    class_243 spot = at.method_1031((rng.nextDouble() - 0.5) * 9, 0, (rng.nextDouble() - 0.5) * 9);
                    // Blade k spawns at tick 4 + 2k, so the 16 blades fall from tick 4 to 34.
                    // Every third blade (k = 0, 3, 6, 9, 12, 15) is kind 8, larger and in color2.
                    Scheduler.later(4 + k * 2, () -> {
                        var sw = FxEngine.spawn(w, k % 3 == 0 ? (byte) 8 : (byte) 1,
                                spot.method_1031(0, 10, 0)).facing(new class_243(0, -1, 0))
                                .scale(k % 3 == 0 ? 1.8f : 1.4f).color(k % 3 == 0 ? c.color2 : c.color)
                                .flags(4);
                        // Starts 10 above the spot and drops 2.4 per tick: 7.6, 5.2, 2.8, then 0.4
                        // at the fourth tick.
                        for (int j = 1; j <= 4; j++) { int s = j; Scheduler.later(s, () -> sw.at(spot.method_1031(0, 10 - s * 2.4, 0))); }
                        // The impact matches the blade's fourth and last move. It hits enemies
                        // within 1.8 of that spot for 6 × power.
                        Scheduler.later(4, () -> {
                            w.method_14199(class_2398.field_11207, spot.field_1352, spot.field_1351 + 0.3, spot.field_1350, 8, 0.5, 0.1, 0.5, 0.08);
                            sound(w, spot, class_3417.field_15104, 0.7f, 1.2f);
                            for (var e : Fx.enemiesNear(w, p, spot, 1.8, 3)) hurt(p, e, 6f * pw);
                        });
                        FxEngine.expire(sw, 16);
                    });
                }
            }

            case "eclipse" -> {
                // A dark orb pulls everything in, then bursts with falling beams
                var hole = FxEngine.spawn(w, (byte) 56, at.method_1031(0, 2.5, 0)).scale(0.8f).color(c.color);
                ring(w, at, 6f, c.color2, 44);
                sound(w, at, class_3417.field_14669, 1f, 1.4f);
                field(p, 40, 1, k -> {
                    // Grows 0.03 per pulse, from 0.8 at k = 0 to 2.0 at k = 40.
                    hole.scale(0.8f + k * 0.03f);
                    for (var e : Fx.enemiesNear(w, p, at, 9, 6)) {
                        class_243 d = at.method_1031(0, 1, 0).method_1020(e.method_19538());
                        // Enemies are pulled toward a point 1 above the center with a fixed 0.06
                        // step along the normalized direction. Those within distance 1 (squared
                        // length 1 or less) get no pull.
                        if (d.method_1027() > 1) {
                            e.method_45319(d.method_1029().method_1021(0.06));
                            e.field_6037 = true;
                        }
                    }
                    w.method_14199(class_2398.field_23190, at.field_1352, at.field_1351 + 2.5, at.field_1350, 6, 3, 2, 3, 0.1);
                });
                // The burst comes two ticks after the last pulse at k = 40.
                Scheduler.later(42, () -> {
                    hole.remove();
                    // The implosion
                    w.method_14199(class_2398.field_17909, at.field_1352, at.field_1351 + 2, at.field_1350, 2, 0, 0, 0, 0);
                    w.method_14199(class_2398.field_11207, at.field_1352, at.field_1351 + 2, at.field_1350, 160, 3, 2, 3, 0.35);
                    for (int i = 0; i < 8; i++) {
                        // Eight beams spaced π/4 apart on a 3 radius, each dropping from 8 to 5.5,
                        // 3 and 0.5 over three ticks before expiring at 8.
                        double a = i * Math.PI / 4;
                        var beam = FxEngine.spawn(w, (byte) 43, at.method_1031(Math.cos(a) * 3, 8, Math.sin(a) * 3))
                                .facing(new class_243(0, -1, 0)).scale(2f).color(c.color2).flags(4);
                        for (int j = 1; j <= 3; j++) { int s = j; Scheduler.later(s, () -> beam.at(at.method_1031(Math.cos(a) * 3, 8 - s * 2.5, Math.sin(a) * 3))); }
                        FxEngine.expire(beam, 8);
                    }
                    sound(w, at, class_3417.field_15152, 1.6f, 1.2f);
                    sound(w, at, class_3417.field_19344, 1.6f, 0.6f);
                    for (var e : Fx.enemiesNear(w, p, at, 6, 5)) {
                        hurt(p, e, 22f * pw);
                        e.method_37222(new class_1293(class_1294.field_5912, 100, 0), p);
                    }
                });
            }

            case "steam_burst" -> {
                // A lingering cloud of steam
                ring(w, at, 4.5f, c.color2, 60);
                sound(w, at, class_3417.field_15102, 2f, 0.6f);
                // Pulses at k = 0, 4, …, 60 (16 pulses). Only multiples of 12 among them (0, 12,
                // 24, 36, 48, 60) deal damage and apply the two effects, so six hits.
                field(p, 60, 4, k -> {
                    w.method_14199(class_2398.field_11204, at.field_1352, at.field_1351 + 1, at.field_1350, 25, 2.5, 1, 2.5, 0.03);
                    w.method_14199(class_2398.field_11203, at.field_1352, at.field_1351 + 0.5, at.field_1350, 6, 2, 0.3, 2, 0.02);
                    if (k % 12 == 0) for (var e : Fx.enemiesNear(w, p, at, 4.5, 3)) {
                        hurt(p, e, 4f * pw);
                        e.method_37222(new class_1293(class_1294.field_5919, 40, 0), p);
                        e.method_37222(new class_1293(class_1294.field_5911, 60, 0), p);
                    }
                });
            }

            case "thunderblade" -> {
                // Swords circle the caster, then strike foes one by one with lightning
                var swords = new ArrayList<FxEngine.Obj>();
                for (int i = 0; i < 8; i++)
                    swords.add(FxEngine.spawn(w, (byte) 8, p.method_19538()).scale(1.3f)
                            .color(i % 2 == 0 ? c.color : c.color2).flags(1));
                // The swords circle the caster's current position each pulse from k = 0 to 14, so
                // the ring follows a moving caster.
                field(p, 14, 1, k -> {
                    for (int i = 0; i < swords.size(); i++) {
                        double a = k * 0.4 + i * Math.PI / 4;
                        swords.get(i).at(p.method_19538().method_1031(Math.cos(a) * 1.8, 2.2, Math.sin(a) * 1.8))
                                .facing(new class_243(0, 1, 0));
                    }
                });
                Scheduler.later(15, () -> {
                    // Targets are picked at tick 15 around the impact point, not around the
                    // caster. With none found, every sword is simply removed.
                    List<class_1309> foes = Fx.enemiesNear(w, p, at, 9, 5);
                    for (int i = 0; i < swords.size(); i++) {
                        var s = swords.get(i);
                        if (foes.isEmpty()) { s.remove(); continue; }
                        // Round-robin assignment: with 3 foes, swords 0–7 go to foes 0, 1, 2, 0,
                        // 1, 2, 0, 1.
                        class_1309 t = foes.get(i % foes.size());
                        // from is the caster's position at tick 15, captured before each sword's
                        // own i-tick delay. to is read at launch, so the flight aims where the
                        // target stood then.
                        class_243 from = p.method_19538().method_1031(0, 2.2, 0);
                        int k = i;
                        Scheduler.later(k, () -> {
                            class_243 to = ThunderDao.chest(t);
                            // Four steps interpolate from from to to at fractions 0.25, 0.5, 0.75
                            // and 1, with the sword facing the travel direction.
                            for (int j = 1; j <= 4; j++) { int st = j; Scheduler.later(st, () -> s.at(from.method_35590(to, st / 4.0)).facing(to.method_1020(from))); }
                            Scheduler.later(4, () -> {
                                s.remove();
                                // The sword is always removed, but the bolt and damage apply only
                                // if the target is still alive four ticks after launch.
                                if (!t.method_5805()) return;
                                ThunderDao.arc(w, to.method_1031(0, 4, 0), to);
                                hurt(p, t, 7f * pw);
                                sound(w, to, class_3417.field_14956, 0.5f, 1.6f);
                            });
                        });
                    }
                });
            }

            case "quagmire" -> {
                // The ground becomes mud; feet sink in
                ring(w, at, 5f, c.color, 100);
                ring(w, at, 3f, c.color2, 100);
                sound(w, at, class_3417.field_37329, 2f, 0.5f);
                class_2680 mud = class_2246.field_37576.method_9564();
                // Pulses at k = 0, 5, …, 100 (21 pulses). The effect lasts 20 ticks but is renewed
                // every 5, so it holds throughout. Damage lands at k = 0, 20, 40, 60, 80 and 100:
                // six hits of 3 × power.
                field(p, 100, 5, k -> {
                    w.method_14199(new class_2388(class_2398.field_11217, mud), at.field_1352, at.field_1351 + 0.2, at.field_1350, 20, 2.5, 0.1, 2.5, 0.1);
                    w.method_14199(class_2398.field_11241, at.field_1352, at.field_1351 + 0.3, at.field_1350, 10, 2.5, 0.1, 2.5, 0.01);
                    for (var e : Fx.enemiesNear(w, p, at, 5, 2)) {
                        e.method_37222(new class_1293(class_1294.field_5909, 20, 4), p);
                        if (k % 20 == 0) hurt(p, e, 3f * pw);
                    }
                });
            }

            case "blizzard" -> {
                // A whiteout settles over the land
                ring(w, at, 7f, c.color, 100);
                sound(w, at, class_3417.field_15020, 2f, 0.5f);
                // Pulses at k = 0, 3, …, 99, since 100 is not a multiple of 3 (34 pulses). Damage
                // at multiples of 15 among them (0, 15, …, 90) gives seven hits; the sound at
                // multiples of 30 plays four times.
                field(p, 100, 3, k -> {
                    w.method_14199(class_2398.field_28013, at.field_1352, at.field_1351 + 4, at.field_1350, 40, 3.5, 2, 3.5, 0.05);
                    w.method_14199(new class_2390(rgb(c.color), 1.2f), at.field_1352, at.field_1351 + 2, at.field_1350, 15, 3.5, 2, 3.5, 0);
                    if (k % 15 == 0) for (var e : Fx.enemiesNear(w, p, at, 7, 5)) {
                        hurt(p, e, 3f * pw);
                        // Adds 50 to method_32312's value per hit, capped at 300, so the seven
                        // hits alone would reach 300 from zero.
                        e.method_32317(Math.min(300, e.method_32312() + 50));
                        e.method_37222(new class_1293(class_1294.field_5909, 40, 2), p);
                    }
                    if (k % 30 == 0) sound(w, at, class_3417.field_27852, 1.5f, 0.6f);
                });
            }

            case "mountain_seal" -> {
                // A giant bell drops and slams the ground
                var bell = FxEngine.spawn(w, (byte) 6, at.method_1031(0, 14, 0)).scale(4f).color(c.color);
                ring(w, at, 4f, c.color, 16);
                // Drops 14/12 per tick from 14 above to exactly ground level at s = 12.
                for (int j = 1; j <= 12; j++) { int s = j; Scheduler.later(s, () -> bell.at(at.method_1031(0, 14.0 - s * 14 / 12.0, 0))); }
                // Scheduled for the same tick as the bell's final move. The dust uses the block
                // state just below the impact point, so it matches whatever the ground is made of.
                Scheduler.later(12, () -> {
                    w.method_14199(new class_2388(class_2398.field_11217, w.method_8320(class_2338.method_49638(at).method_10074())),
                            at.field_1352, at.field_1351 + 0.2, at.field_1350, 80, 2.5, 0.2, 2.5, 0.3);
                    w.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.5, at.field_1350, 3, 1.5, 0.2, 1.5, 0);
                    sound(w, at, class_3417.field_17265, 2f, 0.4f);
                    sound(w, at, class_3417.field_14833, 1.5f, 0.5f);
                    for (var e : Fx.enemiesNear(w, p, at, 4, 4)) {
                        hurt(p, e, 16f * pw);
                        e.method_37222(new class_1293(ArcanaEffects.STAGGER, 40, 0), p);
                    }
                });
                // The bell lingers on the ground until tick 30.
                Scheduler.later(30, () -> { bell.remove(); sound(w, at, class_3417.field_19167, 1.2f, 0.6f); });
            }

            case "abyssal_maw" -> {
                // A shadow orb draws enemies in, then bursts
                var orb = FxEngine.spawn(w, (byte) 44, at.method_1031(0, 1.5, 0)).scale(1.5f).color(c.color)
                        .flags(8);
                var skulls = new ArrayList<FxEngine.Obj>();
                for (int i = 0; i < 6; i++)
                    skulls.add(FxEngine.spawn(w, (byte) 13, at).scale(0.6f).color(c.color2).flags(1));
                field(p, 30, 1, k -> {
                    // The skulls spiral inward from radius 5 at k = 0 to 0.5 at k = 30, while the
                    // orb grows from 1.5 to 3.0.
                    double r = 5 - k * 0.15;
                    for (int i = 0; i < skulls.size(); i++) {
                        double a = k * 0.35 + i * Math.PI / 3;
                        skulls.get(i).at(at.method_1031(Math.cos(a) * r, 1.5 + Math.sin(k * 0.2 + i) * 0.5, Math.sin(a) * r))
                                .facing((float) Math.toDegrees(a), 0);
                    }
                    orb.scale(1.5f + k * 0.05f);
                    for (var e : Fx.enemiesNear(w, p, at, 7, 4)) {
                        // Unlike eclipse, the pull targets the ground-level center, not a raised
                        // point. Enemies within distance 1 are left alone.
                        class_243 d = at.method_1020(e.method_19538());
                        if (d.method_1027() > 1) {
                            e.method_45319(d.method_1029().method_1021(0.05));
                            e.field_6037 = true;
                        }
                    }
                });
                // The burst comes one tick after the last pulse. It damages a 5 radius, smaller
                // than the 7 radius used for pulling.
                Scheduler.later(31, () -> {
                    skulls.forEach(FxEngine.Obj::remove);
                    orb.remove();
                    w.method_14199(class_2398.field_22246, at.field_1352, at.field_1351 + 1.5, at.field_1350, 80, 2, 1.5, 2, 0.15);
                    w.method_14199(class_2398.field_11233, at.field_1352, at.field_1351 + 1.5, at.field_1350, 40, 1.5, 1, 1.5, 0.1);
                    sound(w, at, class_3417.field_38830, 1.2f, 0.8f);
                    for (var e : Fx.enemiesNear(w, p, at, 5, 4)) {
                        hurt(p, e, 18f * pw);
                        e.method_37222(new class_1293(class_1294.field_5920, 80, 1), p);
                    }
                });
            }

            // Ids with no case here fire only the announcement.
            default -> {
            }
        }
    }

    /**
     * Forgets every pending first cast and every cooldown at once. Effects already queued with
     * Scheduler.later keep running.
     */
    public static void clear() {
        last.clear();
        cooldowns.clear();
    }
}
