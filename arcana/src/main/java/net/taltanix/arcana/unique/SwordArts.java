/*
 * Turns a bonded sword relic's swings into timed attacks and sends every strike through one shared
 * damage-and-element path. onSwing checks the held relic and picks one of four moves, and perform
 * hands that move to a move routine. Most routines spread their work over later ticks through
 * Scheduler.later, moving FxEngine visuals and testing for foes along lines, cones or rings. Each
 * foe struck goes through hit, which scales damage by the attack attribute and the cultivation
 * realm; element then adds the relic element's side effect. A static map remembers each player's
 * last non-echo move so that ECHO can replay it.
 */
package net.taltanix.arcana.unique;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.Scheduler;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;

import org.joml.Quaternionf;

/**
 * Sword relic arts. Every move lands through hit(): attack damage
 * scaled by realm, then the relic's element — fire ignites, frost
 * chills and shatters, storms call lightning, void saps, holy smites
 * the undead, blood drains, and so on. The art is only live while the
 * relic is in hand and properly bonded.
 */
public final class SwordArts {
    private SwordArts() {}

    /**
     * Holds the last move performed, keyed by player UUID, and is read only by ECHO. ECHO itself
     * is never stored, so an echo replays the move before it. Entries stay until clear() empties
     * the whole map.
     */
    private static final java.util.Map<java.util.UUID, Relics.Move> LAST = new java.util.HashMap<>();
    static void clear() { LAST.clear(); }

    /** {@code stage} picks one of the first three moves; a finisher uses the fourth. */
    public static void onSwing(class_3222 p, int stage, boolean finisher) {
        // Three gates run in order: the held item must be a relic, its skill must match the skill
        // the player currently holds, and the binding check must pass. If any one fails, the swing
        // does nothing.
        if (!(p.method_6047().method_7909() instanceof RelicItem item)) return;
        if (!item.relic.skill().equals(UniqueSkills.held(p))) return;
        if (!RelicBinding.valid(p, p.method_6047())) return;
        var r = item.relic;
        // The combo stage maps onto the first three moves and wraps around: stage 0 or 1 gives
        // moves()[0], stage 2 gives [1], stage 3 gives [2], and stage 4 wraps back to [0]. Stages
        // below 1 are clamped to 1. A finisher takes moves()[3] and gets 1.3 strength.
        Relics.Move m = finisher ? r.moves()[3] : r.moves()[Math.floorMod(Math.max(1, stage) - 1, 3)];
        perform(p, r, m, finisher ? 1.3f : 1f, false, finisher);
    }

    static void perform(class_3222 p, Relics.Relic r, Relics.Move m, float strength, boolean ult, boolean finisher) {
        class_3218 w = p.method_51469();
        // The move is recorded before dispatch, so a move counts as the last move even when it
        // finds no foes.
        if (m != Relics.Move.ECHO) LAST.put(p.method_5667(), m);
        // An ultimate makes sizes and reaches 1.4 times larger through big, while strength only
        // scales damage.
        float big = ult ? 1.4f : 1f;

        switch (m) {
            case WAVE -> wave(w, p, r, strength, big, 0, 0);
            // CROSS is two waves, rolled +45 and -45 degrees, each at 0.6 strength. Each wave
            // keeps its own hit set, so a foe in both paths takes 1.2 times one wave's damage in
            // total.
            case CROSS -> { wave(w, p, r, strength * 0.6f, big, 45, 0);
                wave(w, p, r, strength * 0.6f, big, -45, 0); }
            case LUNGE -> lunge(w, p, r, strength, big);
            case RISING -> rising(w, p, r, strength, big);
            case SPIN -> spin(w, p, r, strength, big);
            // The slam lands three ticks late. A finisher slam grows by a further 1.3, on top of
            // the 1.3 strength that onSwing already gave it.
            case SLAM -> Scheduler.later(3, () -> slam(w, p, r,
                    strength, big * (finisher ? 1.3f : 1f)));
            case FLURRY -> flurry(w, p, r, strength, finisher ? 9 : 5);
            case PIERCE -> pierce(w, p, r, strength, big);
            case STEP -> step(w, p, r, strength);
            case PULL -> pull(w, p, r, strength, big);
            case RAIN -> rain(w, p, r, strength, ult ? 8 : 5);
            case SPIKES -> spikes(w, p, r, strength, big, finisher);
            case BEAM -> beam(w, p, r, strength, big);
            case ORBIT -> orbit(w, p, r, strength, ult ? 5 : 3);
            case ECHO -> {
                // If no move has been recorded, the echo falls back to the relic's first move.
                Relics.Move prev = LAST.getOrDefault(p.method_5667(), r.moves()[0]);
                afterimage(p, r.color());
                perform(p, r, prev, strength, ult, false);
                // The second repeat comes eight ticks later at 80% strength, and only if the
                // player is still alive then. Both repeats pass finisher false, so finisher
                // bonuses are not echoed.
                Scheduler.later(8, () -> { if (p.method_5805()) {
                    afterimage(p, r.color2());
                    perform(p, r, prev, strength * 0.8f, ult, false);
                } });
            }
        }
    }

    // ---- core delivery -------------------------------------------

    /** The player's attack damage attribute. */
    static float atk(class_3222 p) {
        return (float) p.method_26825(class_5134.field_23721);
    }

    static void hit(class_3222 p, Relics.Relic r, class_1309 t, float dmgBase) {
        // Dead targets and the player are skipped. This lets callers pass lists of foes gathered
        // ticks earlier, as pull does.
        if (!t.method_5805() || t == p) return;
        int realmIndex = Cultivation.data(p).realm.ordinal();
        // Damage is the attack attribute times the move factor times a realm factor of 0.85 plus
        // 0.10 per realm step. For example, attack 7, a wave's 0.55 and realm ordinal 2 give 7 ×
        // 0.55 × 1.05 ≈ 4.04.
        float dmg = atk(p) * dmgBase * (0.85f + 0.10f * realmIndex);
        UniqueArts.hurt(p, t, dmg);
        // element receives the damage after realm scaling, so every bonus there that is a
        // percentage of damage follows the same scaling.
        element(p, r, t, dmg);
    }

    /** The relic's element, as a felt consequence of the strike. */
    static void element(class_3222 p, Relics.Relic r, class_1309 t, float dmg) {
        class_3218 w = p.method_51469();
        // Every element bursts its particles at the target's chest point.
        class_243 c = UniqueArts.chest(t);
        switch (r.elem()) {
            case FIRE -> { t.method_5639(4);
                w.method_14199(class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 6, 0.25, 0.3, 0.25, 0.03); }
            // Frost stacks. Each hit raises the freeze counter by 50, capped at 60 above the
            // threshold. For example, a threshold of 140 and a counter of 100 give min(200, 150) =
            // 150; that reaches the threshold, so the stronger 40-tick, amplifier-5 effect is
            // added as the shatter.
            case FROST -> { t.method_6092(new class_1293(class_1294.field_5909, 50, 1));
                t.method_32317(Math.min(t.method_32315() + 60, t.method_32312() + 50));
                if (t.method_32312() >= t.method_32315()) t.method_6092(new class_1293(class_1294.field_5909, 40, 5));
                w.method_14199(class_2398.field_28013, c.field_1352, c.field_1351, c.field_1350, 6, 0.25, 0.3, 0.25, 0.02); }
            case STORM -> { w.method_14199(class_2398.field_29644, c.field_1352, c.field_1351, c.field_1350, 10, 0.3, 0.4, 0.3, 0.2);
                // A 15% roll calls a bolt at the target's position and deals a further half of the
                // damage. That extra hurt does not go back through element, so bonuses never
                // chain.
                if (p.method_6051().method_43057() < 0.15f) { UniqueArts.bolt(w, t.method_19538()); UniqueArts.hurt(p, t, dmg * 0.5f); } }
            case VOID -> { t.method_6092(new class_1293(class_1294.field_5911, 60, 0));
                w.method_14199(class_2398.field_23190, c.field_1352, c.field_1351, c.field_1350, 10, 0.2, 0.3, 0.2, 0.05); }
            // Holy heals the wielder by 8% of the damage, at most 2, which is reached at 25
            // damage. It also deals an extra 40% to the undead group.
            case HOLY -> { p.method_6025(Math.min(2f, dmg * 0.08f));
                if (t.method_6046() == class_1310.field_6289) UniqueArts.hurt(p, t, dmg * 0.4f);
                w.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 5, 0.25, 0.3, 0.25, 0.03); }
            // The blood heal has no cap: it is 12% of the damage, so a 10-damage hit restores 1.2.
            case BLOOD -> { p.method_6025(dmg * 0.12f);
                w.method_14199(UniqueArts.dust(0xC8102E, 1.4f), c.field_1352, c.field_1351, c.field_1350, 10, 0.25, 0.3, 0.25, 0.0); }
            case NATURE -> { t.method_6092(new class_1293(class_1294.field_5909, 30, 3));
                w.method_14199(class_2398.field_17741, c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.0); }
            // A 12% roll makes the target drop one item stack.
            case GOLD -> { if (p.method_6051().method_43057() < 0.12f) t.method_5775(new class_1799(class_1802.field_8397));
                w.method_14199(UniqueArts.dust(0xFFC640, 1.2f), c.field_1352, c.field_1351, c.field_1350, 8, 0.25, 0.3, 0.25, 0.0); }
            case SOUL -> { t.method_6092(new class_1293(class_1294.field_5920, 60, 0));
                w.method_14199(class_2398.field_23114, c.field_1352, c.field_1351, c.field_1350, 4, 0.2, 0.3, 0.2, 0.03); }
            case WATER -> { t.method_5646();
                t.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                w.method_14199(class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 14, 0.3, 0.3, 0.3, 0.1); }
            // Earth and wind both push the target away from the wielder along their offset. Wind
            // uses the larger first factor, 0.6 against 0.15.
            case EARTH -> { UniqueArts.push(t, t.method_19538().method_1020(p.method_19538()), 0.15, 0.25);
                w.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()), c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.0); }
            case WIND -> { UniqueArts.push(t, t.method_19538().method_1020(p.method_19538()), 0.6, 0.2);
                w.method_14199(class_2398.field_11204, c.field_1352, c.field_1351, c.field_1350, 6, 0.3, 0.3, 0.3, 0.05); }
            case TIME -> { t.method_6092(new class_1293(class_1294.field_5909, 40, 3));
                w.method_14199(UniqueArts.dust(0xE6E9F0, 1.0f), c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.0); }
            // Arcane adds a second hurt of 20% of the damage.
            case ARCANE -> { UniqueArts.hurt(p, t, dmg * 0.2f);
                w.method_14199(class_2398.field_11215, c.field_1352, c.field_1351, c.field_1350, 14, 0.3, 0.4, 0.3, 0.5); }
            // Elements without their own case only get particles.
            default -> w.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 6, 0.25, 0.3, 0.25, 0.2);
        }
    }

    // ---- the moves -------------------------------------------------

    private static class_243 look(class_3222 p) { return p.method_5720(); }

    /** Eye position, lowered a little. */
    private static class_243 eye(class_3222 p) {
        // Waves, flurry, pierce and beam start from this point, moved forward along the look
        // vector.
        return p.method_33571().method_1031(0, -0.35, 0);
    }

    private static void sound(class_3218 w, class_3222 p, class_3414 s, float v, float pitch) {
        UniqueArts.sound(w, p.method_19538(), s, v, pitch);
    }

    /**
     * This is a horizontal cone test. Both the look vector and the offset to each foe lose their Y
     * part, so height never excludes a foe inside radius r.
     */
    private static java.util.List<class_1309> cone(class_3218 w, class_3222 p, double r, double minDot) {
        class_243 f = Fx.flatLook(p);
        var out = new java.util.ArrayList<class_1309>();
        for (class_1309 e : UniqueArts.foes(w, p, p.method_19538(), r)) {
            class_243 to = e.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1);
            // A foe whose flat squared distance is under 1.5, about 1.22 blocks, always counts,
            // even behind the player. Other foes need a cosine of at least minDot with the look;
            // 0.3 allows about 72 degrees on either side.
            if (to.method_1027() < 1.5 || to.method_1029().method_1026(f) >= minDot) out.add(e);
        }
        return out;
    }

    private static net.minecraft.class_2394 trail(Relics.Relic r) {
        // This is the primary-colour dust at size 1.6 that most moves leave along their path.
        return UniqueArts.dust(r.color(), 1.6f);
    }

    /** A mighty crescent bursts from the blade and travels true. */
    private static void wave(class_3218 w, class_3222 p, Relics.Relic r, float power, float big,
                             float roll, float yawOff) {
        class_243 dir = look(p);
        class_243 start = eye(p).method_1019(dir.method_1021(1.2));
        float scale = 2.2f * big;
        var obj = FxEngine.spawn(w, FxEngine.crescentFor(r.color()), start)
            .facing(dir).roll(roll).scale(scale).color(r.color()).flags(1);
        var hit = new java.util.HashSet<java.util.UUID>();
        // The crescent covers its reach in seven one-tick segments. At normal size that is 13
        // blocks, about 1.86 blocks per tick. It grows 8% per step, ending at 1.56 times its
        // starting scale.
        int steps = 7; double reach = 13 * big;
        for (int i = 1; i <= steps; i++) {
            final int s = i;
            Scheduler.later(i, () -> {
                class_243 prev = start.method_1019(dir.method_1021(reach * (s - 1) / steps));
                class_243 pos = start.method_1019(dir.method_1021(reach * s / steps));
                obj.at(pos).scale(scale * (1f + 0.08f * s));
                w.method_14199(trail(r), pos.field_1352, pos.field_1351, pos.field_1350, 3, 0.4, 0.2, 0.4, 0.0);
                // Each tick tests only the segment from the previous position to the current one,
                // so the whole path is swept with no gaps. The UUID set limits each foe to one hit
                // per wave.
                for (class_1309 e : Fx.enemiesAlong(w, p, prev, pos, 1.3 * big))
                    if (hit.add(e.method_5667())) hit(p, r, e, 0.55f * power);
                // Only the last scheduled step removes the visual.
                if (s == steps) obj.remove();
            });
        }
        sound(w, p, class_3417.field_14706, 1f, 1.3f);
    }

    private static void lunge(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        class_243 dir = Fx.flatLook(p);
        class_243 from = p.method_19538();
        // The dash is a velocity impulse of 1.7 × big horizontally plus a small 0.12 lift. The
        // position is not set directly, so terrain and friction still act on the player.
        p.method_18800(dir.field_1352 * 1.7 * big, 0.12, dir.field_1350 * 1.7 * big);
        p.field_6037 = true;
        sound(w, p, class_3417.field_14869, 1f, 1.6f);
        var hit = new java.util.HashSet<java.util.UUID>();
        for (int i = 1; i <= 5; i++) {
            final int s = i;
            Scheduler.later(i, () -> {
                class_243 pos = p.method_19538().method_1031(0, 1, 0);
                w.method_14199(trail(r), pos.field_1352, pos.field_1351, pos.field_1350, 6, 0.3, 0.4, 0.3, 0.0);
                // Each tick the hit segment runs from the fixed launch point to 1.5 blocks ahead
                // of the current position. Foes passed earlier stay in range, and the set still
                // limits each to one hit.
                for (class_1309 e : Fx.enemiesAlong(w, p, from.method_1031(0, 1, 0),
                        pos.method_1019(dir.method_1021(1.5)), 1.4))
                    if (hit.add(e.method_5667())) {
                        hit(p, r, e, 0.7f * power);
                        class_243 c = UniqueArts.chest(e);
                        w.method_14199(net.minecraft.class_2398.field_11227,
                            c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
                    }
                // On the fifth tick, horizontal speed is cut to 30% so the dash stops instead of
                // sliding on. Vertical speed is kept.
                if (s == 5) { class_243 v = p.method_18798();
                    p.method_18800(v.field_1352 * 0.3, v.field_1351, v.field_1350 * 0.3); p.field_6037 = true; }
            });
        }
    }

    /** Launches enemies high. */
    private static void rising(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        class_243 dir = Fx.flatLook(p);
        class_243 start = p.method_19538().method_1019(dir.method_1021(1.6)).method_1031(0, 0.3, 0);
        // the crescent itself travels upward under the enemies
        var obj = FxEngine.spawn(w, FxEngine.crescentFor(r.color()), start)
            .facing(dir).roll(90).scale(2.6f * big).color(r.color()).flags(1);
        for (int s = 1; s <= 5; s++) {
            final int step = s;
            // The crescent climbs 0.5 blocks per tick for five ticks, 2.5 blocks in all, and
            // expire clears it after six.
            Scheduler.later(s, () -> obj.at(start.method_1031(0, 0.5 * step, 0)));
        }
        FxEngine.expire(obj, 6);
        // Damage and launch happen at once, not on the visual's schedule. Foes keep 20% of their
        // horizontal motion and get a vertical speed of 0.95 × big.
        for (class_1309 e : cone(w, p, 4.5 * big, 0.3)) {
            hit(p, r, e, 0.6f * power);
            e.method_18800(e.method_18798().field_1352 * 0.2, 0.95 * big,
                e.method_18798().field_1350 * 0.2);
            e.field_6037 = true;
        }
        sound(w, p, class_3417.field_14840, 1f, 1.2f);
    }

    private static void spin(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        class_243 c = p.method_19538().method_1031(0, 1, 0);
        float yaw0 = p.method_36454();
        var obj = FxEngine.spawn(w, FxEngine.crescentFor(r.color()), c).facing(yaw0, 0)
            .roll(90).scale(3.2f * big).color(r.color()).flags(4);
        for (int s = 1; s <= 6; s++) {
            final int step = s;
            // Six ticks of 60 degrees each turn the crescent through one full circle from the yaw
            // at cast time. It follows the player if they move.
            Scheduler.later(s, () -> obj.at(p.method_19538().method_1031(0, 1, 0))
                .facing(yaw0 + step * 60f, 0));
        }
        FxEngine.expire(obj, 7);
        UniqueArts.ring(w, trail(r), c, 3.6 * big, 28);
        // Unlike cone, this hits every foe in a full circle of 4.2 × big, a little wider than the
        // 3.6 × big dust ring. Each foe is pushed outward from the player.
        for (class_1309 e : UniqueArts.foes(w, p, p.method_19538(), 4.2 * big)) {
            hit(p, r, e, 0.6f * power);
            UniqueArts.push(e, e.method_19538().method_1020(p.method_19538()), 0.5, 0.15);
        }
        sound(w, p, class_3417.field_14706, 1.2f, 0.8f);
    }

    /** Ground slam: widening rings of the block underfoot knock foes up and away. */
    static void slam(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        // The centre is 1.2 blocks ahead along the flat look. It is read when slam runs, which for
        // a swing is three ticks after the swing.
        class_243 c = p.method_19538().method_1019(Fx.flatLook(p).method_1021(1.2));
        double radius = 5 * big;
        class_2680 dirt = w.method_8320(p.method_24515().method_10074());
        // If the block below the player is air, stone is used instead, so the debris particles
        // always have a solid block.
        var state = dirt.method_26215() ? class_2246.field_10340.method_9564() : dirt;
        for (int k = 1; k <= 4; k++) {
            final int step = k;
            Scheduler.later(k, () -> {
                // The rings widen by a quarter of the radius each tick over four ticks, and their
                // particle counts grow with size. At radius 5, the last debris ring gets 10 + 30 =
                // 40 particles and the trail ring gets 8 + 20 = 28.
                double rr = radius * step / 4.0;
                UniqueArts.ring(w, new class_2388(class_2398.field_11217, state),
                    c.method_1031(0, 0.1, 0), rr, (int) (10 + rr * 6));
                UniqueArts.ring(w, trail(r), c.method_1031(0, 0.3, 0), rr, (int) (8 + rr * 4));
            });
        }
        w.method_14199(class_2398.field_11236, c.field_1352, c.field_1351 + 0.3, c.field_1350,
            1, 0, 0, 0, 0);
        // Damage uses the full radius at once, ahead of the widening rings. Foes are pushed away
        // from the slam centre, not from the player.
        for (class_1309 e : UniqueArts.foes(w, p, c, radius)) {
            hit(p, r, e, 0.8f * power);
            UniqueArts.push(e, e.method_19538().method_1020(c), 0.4, 0.55);
        }
        sound(w, p, class_3417.field_15152, 0.8f, 1.3f);
        sound(w, p, class_3417.field_14833, 0.5f, 0.6f);
    }

    private static void flurry(class_3218 w, class_3222 p, Relics.Relic r, float power, int hits) {
        for (int i = 0; i < hits; i++) {
            final int s = i;
            // Cuts fire on ticks 1, 3, 5 and so on. Five cuts end on tick 9, and a finisher's nine
            // end on tick 17.
            Scheduler.later(1 + i * 2, () -> {
                // Each cut reads the look again, so the player can steer the flurry. The remaining
                // cuts stop if the player has died.
                if (!p.method_5805()) return;
                class_243 dir = look(p);
                class_243 at = eye(p).method_1019(dir.method_1021(1.8));
                // Even cuts use the primary-colour shape and odd cuts the secondary one, and each
                // cut is rolled 67 degrees further than the one before.
                var slash = FxEngine.spawn(w, FxEngine.crescentFor(
                        s % 2 == 0 ? r.color() : r.color2()), at)
                    .facing(dir).roll(s * 67f % 360f).scale(1.6f).color(r.color()).flags(1);
                FxEngine.expire(slash, 3);
                // There is no hit set here, so a foe that stays in the cone takes every cut, at
                // 0.2 strength each.
                for (class_1309 e : cone(w, p, 3.8, 0.4)) {
                    hit(p, r, e, 0.2f * power);
                    class_243 c = UniqueArts.chest(e);
                    w.method_14199(net.minecraft.class_2398.field_11227,
                        c.field_1352, c.field_1351, c.field_1350, 1, 0.2, 0.2, 0.2, 0);
                }
                // Pitch rises by 0.05 with each cut.
                sound(w, p, class_3417.field_14706, 0.6f, 1.5f + s * 0.05f);
            });
        }
    }

    private static void pierce(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        class_243 dir = look(p);
        class_243 a = eye(p).method_1019(dir.method_1021(0.8));
        double reach = 10 * big;
        class_243 b = a.method_1019(dir.method_1021(reach));
        var thrust = FxEngine.spawn(w, FxEngine.bladeFor(r.color()), a)
            .facing(dir).scale(1.6f * big).color(r.color()).flags(4);
        for (int s = 1; s <= 4; s++) {
            final int st = s;
            // The blade slides to each quarter point of the line from a to b over four ticks. The
            // hit check runs once, at tick 2, against the whole line, so damage does not follow
            // the visual.
            Scheduler.later(s, () -> thrust.at(a.method_35590(b, st / 4.0)));
        }
        FxEngine.expire(thrust, 5);
        Scheduler.later(2, () -> {
            for (class_1309 e : Fx.enemiesAlong(w, p, a, b, 1.0 * big)) hit(p, r, e, 0.8f * power);
        });
        // Trail dust is laid at once every 0.7 blocks. A 10-block reach gives 15 points, from 0 to
        // 9.8.
        for (double t = 0; t < reach; t += 0.7) {
            class_243 pos = a.method_1019(dir.method_1021(t));
            w.method_14199(trail(r), pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.05, 0.05, 0.05, 0);
        }
        sound(w, p, class_3417.field_15001, 1f, 1.4f);
    }

    private static void step(class_3218 w, class_3222 p, Relics.Relic r, float power) {
        java.util.List<class_1309> near = UniqueArts.nearestFoes(w, p, 10, 1);
        w.method_14199(trail(r), p.method_23317(), p.method_23318() + 1, p.method_23321(), 20, 0.3, 0.6, 0.3, 0);
        // With no foe within 10 blocks, the move becomes a weaker lunge at 0.6 strength and normal
        // size.
        if (near.isEmpty()) { lunge(w, p, r, power * 0.6f, 1f); return; }
        class_1309 e = near.get(0);
        // reappear adjacent to it, facing it
        class_243 away = e.method_19538().method_1020(p.method_19538()).method_18805(1, 0, 1);
        if (away.method_1027() < 1e-3) away = Fx.flatLook(p);
        class_243 to = e.method_19538().method_1019(away.method_1029().method_1021(e.method_17681() / 2f + 1));
        // The teleport happens only when the player's collision box, moved to that spot, has free
        // space. The afterimage and strike follow either way, so a blocked step still hits from
        // where the player stands.
        if (w.method_8587(p, p.method_5829().method_997(to.method_1020(p.method_19538())))) {
            // Yaw is the atan2 angle from the destination to the foe, turned from radians into
            // degrees, so the player arrives facing the foe. Pitch is kept.
            float yaw = (float) (net.minecraft.class_3532.method_15349(
                    -(e.method_23317() - to.field_1352), e.method_23321() - to.field_1350) * 57.2957795f);
            p.method_14251(w, to.field_1352, to.field_1351, to.field_1350, yaw, p.method_36455());
        }
        afterimage(p, r.color());
        hit(p, r, e, 0.95f * power);
        class_243 c = UniqueArts.chest(e);
        w.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.4, 0.3, 0.4);
        sound(w, p, class_3417.field_14879, 0.8f, 1.6f);
    }

    private static void pull(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        java.util.List<class_1309> caught = cone(w, p, 9 * big, 0.2);
        for (class_1309 e : caught) {
            class_243 pull = p.method_19538().method_1020(e.method_19538());
            // Each caught foe gets a motion of 22% of its offset toward the player plus 0.25
            // upward, so the pull grows with distance. A foe 8 blocks away moves at about 1.76.
            e.method_18799(pull.method_1021(0.22).method_1031(0, 0.25, 0));
            e.field_6037 = true;
            class_243 a = UniqueArts.chest(e);
            // A line of nine dust points, at t = 0 to 0.96 in steps of 0.12, runs from the foe's
            // chest to the player.
            for (double t = 0; t < 1.0; t += 0.12) {
                class_243 pos = a.method_35590(p.method_19538().method_1031(0, 1, 0), t);
                w.method_14199(trail(r), pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
            }
        }
        // Six ticks later, the list gathered at cast time is hit again, including foes that have
        // since left the cone. A spin at 0.4 strength then adds its own damage to anything close.
        Scheduler.later(6, () -> {
            for (class_1309 e : caught) hit(p, r, e, 0.55f * power);
            spin(w, p, r, power * 0.4f, big); // gather, then one great turn sweeps them
        });
        sound(w, p, class_3417.field_14606, 0.9f, 1.4f);
    }

    /** Blades fall from the sky onto the nearest foes. */
    private static void rain(class_3218 w, class_3222 p, Relics.Relic r, float power, int count) {
        // This takes up to count nearest foes within 12 blocks: five normally and eight for an
        // ultimate.
        java.util.List<class_1309> targets = UniqueArts.nearestFoes(w, p, 12, count);
        if (targets.isEmpty()) {
            // with no foes near, three blades still fall around a ground spot ahead
            class_243 ground = UniqueArts.ground(w, p, 8);
            // Gaussian offsets scatter the three blades around the ground point, so they seldom
            // stack on one spot.
            for (int i = 0; i < 3; i++) fall(w, p, r,
                ground.method_1031(p.method_6051().method_43059(), 0,
                    p.method_6051().method_43059()), null, power, i * 2);
            return;
        }
        // Blades fall two ticks apart, in the order nearestFoes returns.
        for (int i = 0; i < targets.size(); i++)
            fall(w, p, r, targets.get(i).method_19538(), targets.get(i), power, i * 2);
    }

    private static void fall(class_3218 w, class_3222 p, Relics.Relic r, class_243 where,
                             class_1309 target, float power, int delay) {
        Scheduler.later(delay, () -> {
            class_243 top = where.method_1031(0, 7, 0);
            var blade = FxEngine.spawn(w, FxEngine.bladeFor(r.color()), top)
                .facing(new class_243(0, -1, 0)).scale(1.8f).color(r.color()).flags(4);
            // The blade travels from seven blocks up to 0.6 above the mark in 5 ticks, then the
            // impact callback runs.
            UniqueArts.travel(blade, top, where.method_1031(0, 0.6, 0), 5, 0, () -> {
                // The impact follows the target if it is still alive, since it may have moved
                // during the fall. Otherwise the blade lands on the original point.
                class_243 at = target == null || !target.method_5805() ? where : target.method_19538();
                w.method_14199(net.minecraft.class_2398.field_17909,
                    at.field_1352, at.field_1351 + 0.5, at.field_1350, 1, 0, 0, 0, 0);
                UniqueArts.ring(w, trail(r), at.method_1031(0, 0.2, 0), 1.5, 14);
                // The impact covers an area of 2.2 around that point with no hit set, so foes
                // standing close together can be struck by several blades.
                for (class_1309 e : UniqueArts.foes(w, p, at, 2.2)) hit(p, r, e, 0.6f * power);
                UniqueArts.sound(w, at, class_3417.field_15104, 1f, 1.2f);
            });
        });
    }

    /** Each relic raises its own material from the earth; stone otherwise. */
    private static class_2680 spikeBlock(Relics.Relic r) {
        // The relic's skill string picks the block; any other skill gets stone.
        return switch (r.skill()) {
            case "glacial_throne" -> class_2246.field_10225.method_9564();
            case "deep_king" -> class_2246.field_27159.method_9564();
            case "world_tree" -> class_2246.field_28681.method_9564();
            case "grand_architect" -> class_2246.field_28892.method_9564();
            case "titan_heart" -> class_2246.field_22091.method_9564();
            default -> class_2246.field_10340.method_9564();
        };
    }

    /** Stalagmites of the relic's own material thrust up along the line, or in widening rings. */
    private static void spikes(class_3218 w, class_3222 p, Relics.Relic r, float power, float big, boolean wheel) {
        class_2680 state = spikeBlock(r);
        class_243 dir = Fx.flatLook(p);
        var hit = new java.util.HashSet<java.util.UUID>();
        // The row count is truncated: 7 at normal size and 9 for an ultimate, since 7 × 1.4 = 9.8.
        int rows = (int) (7 * big);
        for (int i = 1; i <= rows; i++) {
            final int s = i;
            Scheduler.later(s, () -> {
                java.util.List<class_243> line = new java.util.ArrayList<>();
                // In wheel mode, used by finishers, row s is a ring of 6 + 2s spikes at radius
                // 0.9s, so row 3 has 12 spikes 2.7 blocks out. Otherwise, row s is a single spike
                // 1 + 1.2s blocks along the flat look.
                if (wheel) {
                    int around = 6 + s * 2;
                    for (int a = 0; a < around; a++) {
                        double ang = a * Math.PI * 2 / around;
                        line.add(p.method_19538().method_1031(
                            Math.cos(ang) * s * 0.9, 0, Math.sin(ang) * s * 0.9));
                    }
                } else {
                    line.add(p.method_19538().method_1019(dir.method_1021(1.0 + s * 1.2)));
                }
                for (class_243 sp : line) {
                    class_243 ground = groundAt(w, sp);
                    // Later rows stand taller: 1.35 for the first row and 2.25 for the seventh.
                    float height = 1.2f + 0.15f * s;
                    var block = new Quaternionf()
                        .rotateY((float) (p.method_6051().method_43057() * Math.PI))
                        .rotateX((float) (p.method_6051().method_43059() * 0.25))
                        .rotateZ(0.785f);
                    // Each spike is a block display sunk 0.4 into the ground, with a random yaw
                    // and a small random tilt, that lives 18 ticks. Over two ticks it grows to
                    // 0.55 by height by 0.55 and is translated up by half its height.
                    var d = net.taltanix.arcana.spell.FxDisplays.spawnBlock(w,
                        ground.method_1031(0, -0.4, 0), state,
                        new org.joml.Vector3f(0.3f, 0.2f, 0.3f), block, 18);
                    net.taltanix.arcana.spell.FxDisplays.animate(d,
                        new org.joml.Vector3f(0, height * 0.5f, 0),
                        new org.joml.Vector3f(0.55f, height, 0.55f), block, 2);
                    w.method_14199(new class_2388(class_2398.field_11217, state),
                        ground.field_1352, ground.field_1351 + 0.2, ground.field_1350,
                        6, 0.3, 0.1, 0.3, 0);
                    // One hit set covers every row, so each foe is struck and lifted by 0.6 only
                    // once per cast.
                    for (class_1309 e : UniqueArts.foes(w, p, ground, 1.4))
                        if (hit.add(e.method_5667())) {
                            hit(p, r, e, 0.7f * power);
                            // hurled up by the earth
                            e.method_18799(e.method_18798().method_1031(0, 0.6, 0));
                            e.field_6037 = true;
                        }
                }
                // Sound plays on odd rows only, at the row's first point, using the spike block's
                // own sound group.
                if (s % 2 == 1) UniqueArts.sound(w, line.get(0),
                    state.method_26231().method_10595(), 0.9f, 0.7f);
            });
        }
    }

    private static class_243 groundAt(class_3218 w, class_243 p) {
        class_2338 b = class_2338.method_49638(p);
        // The search steps up at most four blocks until it reaches air, then down at most six
        // while the block below is air. The result keeps the original X and Z and takes Y from the
        // final block, so very deep drops or thick solid ground end the search early.
        for (int i = 0; i < 4 && !w.method_22347(b); i++) b = b.method_10084(); // surface up
        for (int i = 0; i < 6 && w.method_22347(b.method_10074()); i++)
            b = b.method_10074();                                               // ground down
        return new class_243(p.field_1352, b.method_10264(), p.field_1350);
    }

    private static void beam(class_3218 w, class_3222 p, Relics.Relic r, float power, float big) {
        class_243 dir = look(p);
        class_243 a = eye(p).method_1019(dir.method_1021(1));
        double len = 16 * big;
        var disc = FxEngine.spawn(w, (byte) 45, a).facing(dir)
            .scale(1.6f * big).color(r.color()).flags(8);
        FxEngine.expire(disc, 10);
        // The charge shows for four ticks before the beam fires. Damage then covers the full 16 ×
        // big line at once, with radius 1.2 × big.
        Scheduler.later(4, () -> {
            for (double t = 0; t < len; t += 0.5) {
                class_243 pos = a.method_1019(dir.method_1021(t));
                w.method_14199(trail(r), pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.12, 0.12, 0.12, 0);
                // An extra spark is added on every third half-block step, that is at 0, 1.5, 3 and
                // so on.
                if ((int) (t * 2) % 3 == 0)
                    w.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.1, 0.1, 0.1, 0.01);
            }
            for (class_1309 e : Fx.enemiesAlong(w, p, a, a.method_1019(dir.method_1021(len)), 1.2 * big))
                hit(p, r, e, 0.9f * power);
            sound(w, p, class_3417.field_14891, 1.2f, 1.6f);
        });
        // This sound plays at cast; the one inside the scheduled task plays when the beam fires.
        sound(w, p, class_3417.field_14703, 0.8f, 1.8f);
    }

    private static void orbit(class_3218 w, class_3222 p, Relics.Relic r, float power, int blades) {
        var swarm = new java.util.ArrayList<FxEngine.Obj>();
        for (int i = 0; i < blades; i++)
            swarm.add(FxEngine.spawn(w, FxEngine.bladeFor(r.color()),
                    p.method_19538()).scale(1.1f).color(r.color()).flags(1));
        // The swarm lives 100 ticks, and each tick's task places every blade again around the
        // wielder's current position.
        int life = 100;
        for (int s = 1; s <= life; s++) {
            final int t = s;
            Scheduler.later(t, () -> {
                if (!p.method_5805()) { swarm.forEach(FxEngine.Obj::remove); return; }
                for (int i = 0; i < swarm.size(); i++) {
                    // The blades sit evenly spaced on a 1.6-block circle that turns 0.25 radians
                    // per tick, about one turn every 25 ticks. They bob 0.2 around a height of 1.1
                    // and face along the circle's tangent.
                    double ang = t * 0.25 + i * Math.PI * 2 / swarm.size();
                    class_243 pos = p.method_19538().method_1031(
                        Math.cos(ang) * 1.6, 1.1 + Math.sin(t * 0.1 + i) * 0.2, Math.sin(ang) * 1.6);
                    swarm.get(i).at(pos).facing(new class_243(-Math.sin(ang), 0, Math.cos(ang)));
                }
                // Every tenth tick, only the single nearest foe within 5 blocks takes a
                // 0.25-strength bite, so the full life gives at most ten bites.
                if (t % 10 == 0) { // the wheel bites as it turns
                    java.util.List<class_1309> near = UniqueArts.nearestFoes(w, p, 5, 1);
                    if (!near.isEmpty()) {
                        class_1309 e = near.get(0);
                        hit(p, r, e, 0.25f * power);
                        class_243 c = UniqueArts.chest(e);
                        w.method_14199(net.minecraft.class_2398.field_11227,
                            c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
                        UniqueArts.sound(w, c, class_3417.field_15016, 0.6f, 1.6f);
                    }
                }
                // The last tick removes the blades, and a dead wielder has them removed earlier.
                if (t == life) swarm.forEach(FxEngine.Obj::remove);
            });
        }
        sound(w, p, class_3417.field_21866, 1f, 1.6f);
    }

    /** Afterimage: a column of colored dust at the player's position. */
    static void afterimage(class_3222 p, int color) {
        class_3218 w = p.method_51469();
        // The column holds eight puffs from 0.1 to 1.85 in steps of 0.25, with three particles
        // each.
        for (double y = 0.1; y < 1.9; y += 0.25)
            w.method_14199(UniqueArts.dust(color, 1.1f),
                p.method_23317(), p.method_23318() + y, p.method_23321(), 3, 0.18, 0.05, 0.18, 0);
    }

    /** A fan of arrows fired along the player's look direction. */
    private static void volley(class_3222 p, int shots) {
        class_3218 w = p.method_51469();
        for (int i = 0; i < shots; i++) {
            var a = new net.minecraft.class_1679(w, p);
            // Arrows fan out 5 degrees apart, centred on the look yaw, so five shots get -10, -5,
            // 0, 5 and 10. Pitch gets a small Gaussian jitter, and each arrow flies at speed 3.2
            // with divergence 0.5.
            a.method_24919(p, p.method_36455() + (float) p.method_6051().method_43059() * 2f,
                p.method_36454() + (i - (shots - 1) / 2f) * 5f, 0f, 3.2f, 0.5f);
            // Base damage is 2 plus 0.4 of the attack attribute, so attack 10 gives 6.
            a.method_7438(2 + 0.4 * atk(p));
            a.field_7572 = net.minecraft.class_1665.class_1666.field_7592;
            a.method_7439(true);
            w.method_8649(a);
        }
        sound(w, p, class_3417.field_14600, 1f, 1.4f);
    }
}
