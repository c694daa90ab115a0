/*
 * Runs two spell effects as tick-driven records: each cast adds a Shroud or Chant to a static
 * list, and the handler hooked to END_SERVER_TICK advances every record once per tick until it
 * sets done, then removes its visuals and drops it. For a Shroud, three talisman visuals home on
 * the target; the first to arrive or time out starts a wrap that pins the target, applies four
 * effects, grows a sphere over WIND ticks, deals a full impact, holds, then tears for a half
 * impact. For a Chant, six strips appear in an arc around the caster, follow it until LAUNCH, then
 * split among nearby foes and home until they hit. Nothing casts or advances until register() has
 * run, and wrapped() and active() read the same shared lists.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;

import org.joml.Vector3f;

/** Talisman spells. The Shrouding Talisman flings a fan of talismans at the target;
 *  the first to reach it wraps the target in a paper sphere that cages and silences it,
 *  then tears open for a second impact. The Talisman Chant raises six strips around
 *  the caster and launches them at nearby enemies. */
public final class TalismanDao {
    private TalismanDao() {}

    /**
     * Packed 0xRRGGBB colours that dust() splits into channels.
     */
    public static final int RED = 0xFF2E28;
    public static final int HOT = 0xFF9670;
    public static final int WHITE = 0xFFF0EA;

    // ---------- Shrouding Talisman ----------
    static final int WIND = 16;
    /**
     * WIND is the number of ticks the sphere takes to assemble; both hold lengths count ticks
     * after that.
     */
    static final int HOLD_MOB = 100;    // 5s mobs
    static final int HOLD_STRONG = 50;  // 2.5s players/bosses
    /**
     * Age in ticks after which a still-flying talisman counts as arrived, so the wrap begins even
     * if none reaches the target.
     */
    static final int FLY_MAX = 40;

    /**
     * State for one Shroud cast, advanced by step(Shroud) and torn down by cleanup().
     */
    private static final class Shroud {
        final class_3218 world;
        final class_1309 caster, target;
        final class_6880<Spell> spell;
        final SpellExecution.ImpactContext ctx;
        /**
         * tags and vel are parallel lists indexed alike; a landed talisman is set to null rather
         * than removed so the indices stay aligned.
         */
        final List<FxEngine.Obj> tags = new ArrayList<>();
        final List<class_243> vel = new ArrayList<>();
        FxEngine.Obj wrap;
        class_243 anchor;
        /**
         * age counts ticks since the cast; wrapAt stays -1 until startWrap records the age, and
         * every later phase is timed from it.
         */
        int age, wrapAt = -1, hold;
        float radius, height;
        boolean done;
        Shroud(class_3218 w, class_1309 c, class_1309 t, class_6880<Spell> s, SpellExecution.ImpactContext x) {
            this.world = w; this.caster = c; this.target = t; this.spell = s; this.ctx = x;
        }
    }

    /**
     * Live shrouds, shared by the tick loop, wrapped() and active().
     */
    private static final List<Shroud> shrouds = new ArrayList<>();

    // ---------- Talisman Chant ----------
    static final int STRIPS = 6, CHANT_GAP = 2, LAUNCH = 18;

    /**
     * One chant strip; slot fixes its place in the arc, and to and vel stay unset until launch().
     */
    private static final class Strip {
        final FxEngine.Obj obj;
        final int slot;
        class_1309 to;
        class_243 vel;
        /**
         * Ticks since launch, used for the 40-tick flight limit and the 3-tick grace before the
         * block check.
         */
        int flown;
        boolean gone;
        Strip(FxEngine.Obj o, int s) { this.obj = o; this.slot = s; }
    }

    /**
     * State for one Talisman Chant cast; aim may be null, in which case launch() aims ahead of the
     * caster.
     */
    private static final class Chant {
        final class_3218 world;
        final class_1309 caster, aim;
        final class_6880<Spell> spell;
        final SpellExecution.ImpactContext ctx;
        final List<Strip> strips = new ArrayList<>();
        int age;
        boolean done;
        Chant(class_3218 w, class_1309 c, class_1309 a, class_6880<Spell> s, SpellExecution.ImpactContext x) {
            this.world = w; this.caster = c; this.aim = a; this.spell = s; this.ctx = x;
        }
    }

    /**
     * Live chants, ticked after all shrouds each server tick.
     */
    private static final List<Chant> chants = new ArrayList<>();

    /**
     * Wires both spell ids to their cast handlers and hooks a single tick handler that drives both
     * lists.
     */
    public static void register() {
        SpellPalette.register("shroud_talisman", TalismanDao::castShroud);
        SpellPalette.register("talisman_chant", TalismanDao::castChant);
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
    }

    /**
     * Counts pending effects of both kinds, not entities.
     */
    public static int active() { return shrouds.size() + chants.size(); }

    /** Whether a shroud currently holds this target caged. */
    public static boolean wrapped(class_1309 e) {
        // True from the tick the wrap starts, so the assembling sphere already counts as caged.
        for (Shroud s : shrouds) if (s.target == e && s.wrapAt >= 0) return true;
        return false;
    }

    /** Dev cast with a known target. */
    public static void devCast(class_3218 world, class_1309 caster, class_1309 target, boolean chant) {
        // Looks up the spell entry by id and wraps the given target as the only delivery target,
        // bypassing normal targeting.
        var reg = SpellRegistry.from(world);
        var entry = reg.method_47983(reg.method_10223(ArcanaMod.id(
                chant ? "talisman_chant" : "shroud_talisman")));
        var targets = java.util.List.of(new SpellExecution.DeliveryTarget(target, null));
        if (chant) castChant(world, entry, caster, targets, new SpellExecution.ImpactContext(), null);
        else castShroud(world, entry, caster, targets, new SpellExecution.ImpactContext(), null);
    }

    // ---------- casts ----------

    private static boolean castShroud(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, Object unused) {
        // Returning false for a non-class_3218 world or a missing target reports the cast as
        // failed.
        if (!(w instanceof class_3218 world)) return false;
        class_1309 t = DaoV6.target(world, caster, targets, spell.comp_349().range);
        if (t == null) {
            if (caster instanceof class_1657 p) p.method_7353(
                    class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            return false;
        }
        // side and up are built from the look vector so the fan is laid out relative to where the
        // caster faces.
        Shroud s = new Shroud(world, caster, t, spell, ctx);
        class_243 look = caster.method_5828(1f);
        class_243 side = look.method_1036(new class_243(0, 1, 0));
        // When side comes out near zero (as looking straight up or down would make it), a fixed
        // (1,0,0) axis is used so normalising has a usable length.
        side = side.method_1027() < 1e-4 ? new class_243(1, 0, 0) : side.method_1029();
        class_243 up = side.method_1036(look).method_1029();
        class_243 start = caster.method_33571().method_1031(0, -0.3, 0).method_1019(look.method_1021(0.8));
        // Three offsets: left and right at 0.75 with a slight lift of 0.15, and one straight up at
        // 0.55.
        class_243[] fan = {
                side.method_1021(-0.75).method_1019(up.method_1021(0.15)),
                up.method_1021(0.55),
                side.method_1021(0.75).method_1019(up.method_1021(0.15))
        };
        // Each tag starts 0.3 along its offset from the launch point, and its first velocity is
        // look*0.55 plus the full offset, so the fan spreads out before curving onto the target.
        for (class_243 f : fan) {
            s.tags.add(FxEngine.spawn(world, (byte) 58, start.method_1019(f.method_1021(0.3)))
                    .color(RED).scale(0.8f).flags(65).facing(look));
            s.vel.add(look.method_1021(0.55).method_1019(f));
        }
        shrouds.add(s);
        sound(world, start, class_3417.field_17481, 1f, 1.2f);
        sound(world, start, class_3417.field_14545, 0.7f, 1.4f);
        return true;
    }

    private static boolean castChant(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets,
                                      SpellExecution.ImpactContext ctx, Object unused) {
        if (!(w instanceof class_3218 world)) return false;
        // Unlike the shroud, a chant proceeds with a null aim; launch() then falls back to a point
        // ahead of the caster.
        class_1309 aim = DaoV6.target(world, caster, targets, spell.comp_349().range);
        chants.add(new Chant(world, caster, aim, spell, ctx));
        sound(world, caster.method_33571(), class_3417.field_15193, 0.8f, 1.5f);
        return true;
    }

    // ---------- ticking ----------

    private static void tick() {
        // Iterator removal lets finished records be dropped during the same pass.
        var it = shrouds.iterator();
        while (it.hasNext()) {
            Shroud s = it.next();
            // A thrown exception ends only that record, which is then cleaned up, instead of
            // failing again every tick.
            try { step(s); } catch (Exception e) {
                ArcanaMod.LOG.error("Shroud Talisman failed", e);
                s.done = true;
            }
            if (s.done) { cleanup(s); it.remove(); }
        }
        var it2 = chants.iterator();
        while (it2.hasNext()) {
            Chant c = it2.next();
            try { step(c); } catch (Exception e) {
                ArcanaMod.LOG.error("Talisman Chant failed", e);
                c.done = true;
            }
            if (c.done) {
                // Chant strips are removed here because a chant can end early with strips still in
                // flight.
                for (Strip s : c.strips) s.obj.remove();
                it2.remove();
            }
        }
    }

    private static void step(Shroud s) {
        s.age++;
        class_1309 t = s.target;
        // Once the target fails any of these checks the shroud ends at once; cleanup() then strips
        // the effects only if the wrap had begun.
        if (!t.method_5805() || t.method_31481() || t.method_37908() != s.world) { s.done = true; return; }

        // tugging talismans
        for (int i = 0; i < s.tags.size(); i++) {
            FxEngine.Obj tag = s.tags.get(i);
            // Null marks a talisman that already landed.
            if (tag == null) continue;
            class_243 d = SealDao.chest(t).method_1020(tag.pos);
            // Arrival within 0.9 of the chest, or the FLY_MAX timeout, both land the talisman;
            // only the first landing starts the wrap, later ones just burst.
            if (d.method_1033() < 0.9 || s.age > FLY_MAX) {
                tag.remove();
                s.tags.set(i, null);
                s.world.method_14199(dust(RED, 1.3f), tag.pos.field_1352, tag.pos.field_1351,
                        tag.pos.field_1350, 10, 0.2, 0.2, 0.2, 0);
                if (s.wrapAt < 0) startWrap(s);
                continue;
            }
            // Keeps 78% of the old velocity and adds 0.42 toward the chest, so the path bends
            // gradually; speed is then capped at 1.25 per tick.
            class_243 v = s.vel.get(i).method_1021(0.78)
                    .method_1019(d.method_1029().method_1021(0.42));
            if (v.method_1033() > 1.25) v = v.method_1029().method_1021(1.25);
            s.vel.set(i, v);
            tag.at(tag.pos.method_1019(v)).facing(v).roll(tag.roll + 30f);
        }
        // Until the wrap starts only the talismans move.
        if (s.wrapAt < 0) return;

        // k counts ticks since the wrap began: 1..WIND assembly, then the hold, then the tear at
        // WIND + hold.
        int k = s.age - s.wrapAt;
        // Pinning runs every tick of both assembly and hold.
        pin(t, s.anchor);
        if (k <= WIND) {
            // paper sphere assembling
            float hh = s.height * Math.min(1f, k / (float) WIND);
            // The sphere's height grows linearly to full over WIND ticks; at k=8 it is half of
            // s.height.
            s.wrap.scale(s.radius).facing(0, hh).roll(s.wrap.roll + 28f);
            // Dust orbits at 1.5 times the radius, 0.9 radians further each tick, at the current
            // sphere height.
            double a = k * 0.9;
            s.world.method_14199(dust(HOT, 1.0f), s.anchor.field_1352 + Math.cos(a) * s.radius * 1.5,
                    s.anchor.field_1351 + hh, s.anchor.field_1350 + Math.sin(a) * s.radius * 1.5,
                    3, 0.05, 0.05, 0.05, 0);
            // A rising click every 4 ticks: pitch 1.68 at k=4 up to 1.92 at k=16.
            if (k % 4 == 0) sound(s.world, s.anchor.method_1031(0, hh, 0), class_3417.field_17481,
                    0.8f, 1.6f + k * 0.02f);
            // finishWrap runs once, on the last assembly tick, before the early return.
            if (k == WIND) finishWrap(s);
            return;
        }
        // During the hold a small dust puff every 10 ticks.
        if (k % 10 == 0) {
            class_243 c = s.anchor.method_1031(0, s.height * 0.5, 0);
            s.world.method_14199(dust(RED, 0.8f), c.field_1352, c.field_1351, c.field_1350, 3,
                    s.radius, s.height * 0.4, s.radius, 0);
        }
        // With HOLD_MOB the tear comes at k=116; with HOLD_STRONG at k=66.
        if (k >= WIND + s.hold) {
            tear(s);
            s.done = true;
        }
    }

    private static void startWrap(Shroud s) {
        class_1309 t = s.target;
        // The anchor is fixed here; pin() holds the target to it for the rest of the shroud.
        s.wrapAt = s.age;
        s.anchor = t.method_19538();
        // Radius and height follow the target's size; a width of 0.6 gives a radius of 0.44.
        s.radius = t.method_17681() * 0.5f + 0.14f;
        s.height = t.method_17682() + 0.1f;
        // Players and anything DaoV6.isBoss accepts get the shorter hold.
        s.hold = (t instanceof class_1657) || DaoV6.isBoss(t) ? HOLD_STRONG : HOLD_MOB;
        // Effects last 4 ticks past the tear (120 ticks for mobs, 70 otherwise), so they cannot
        // lapse before the sphere ends; cleanup() removes them at the end.
        int lock = WIND + s.hold + 4;
        t.method_37222(new class_1293(ArcanaEffects.STONE_CAGE, lock, 0, false, false, true), s.caster);
        t.method_37222(new class_1293(ArcanaEffects.SILENCED, lock, 0, false, false, true), s.caster);
        t.method_37222(new class_1293(class_1294.field_5909, lock, 6, false, false, true), s.caster);
        t.method_37222(new class_1293(class_1294.field_5911, lock, 4, false, false, true), s.caster);
        // Spawned with facing height 0; step grows it each assembly tick.
        s.wrap = FxEngine.spawn(s.world, (byte) 62, s.anchor)
                .color(RED).scale(s.radius).facing(0, 0);
        sound(s.world, s.anchor, class_3417.field_14703, 0.8f, 1.9f);
        sound(s.world, s.anchor, class_3417.field_14858, 0.8f, 0.8f);
    }

    private static void finishWrap(Shroud s) {
        // sphere complete: first impact and a burst at the top
        s.wrap.flags(8);
        // First impact at factor 1.0 once the sphere is complete.
        SwordDao.impact(s.world, s.caster, s.target, s.spell, s.ctx, 1.0f);
        class_243 c = s.anchor.method_1031(0, s.height, 0);
        s.world.method_14199(dust(WHITE, 1.2f), c.field_1352, c.field_1351, c.field_1350, 16,
                0.3, 0.1, 0.3, 0);
        s.world.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 8,
                0.2, 0.1, 0.2, 0.08);
        sound(s.world, c, class_3417.field_15226, 1.2f, 0.6f);
        sound(s.world, c, class_3417.field_43154, 1.0f, 1.2f);
    }

    private static void tear(Shroud s) {
        class_1309 t = s.target;
        // Bursts are centred halfway up the sphere and spread over its radius and 40% of its
        // height.
        class_243 c = s.anchor.method_1031(0, s.height * 0.5, 0);
        s.world.method_14199(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8407)),
                c.field_1352, c.field_1351, c.field_1350, 30, s.radius, s.height * 0.4, s.radius, 0.15);
        s.world.method_14199(dust(RED, 1.4f), c.field_1352, c.field_1351, c.field_1350, 30,
                s.radius, s.height * 0.4, s.radius, 0);
        sound(s.world, c, class_3417.field_14975, 1.2f, 0.8f);
        sound(s.world, c, class_3417.field_17482, 1.0f, 0.6f);
        // Second impact at half the factor of the first.
        SwordDao.impact(s.world, s.caster, t, s.spell, s.ctx, 0.5f);
    }

    private static void cleanup(Shroud s) {
        // Removes any talismans still flying, which happens when the shroud ends before all of
        // them landed.
        for (FxEngine.Obj tag : s.tags) if (tag != null) tag.remove();
        if (s.wrap != null) s.wrap.remove();
        class_1309 t = s.target;
        // Effects are only touched on a living target, and only for a shroud whose wrap started
        // and so applied them.
        if (t.method_5805()) {
            for (class_1291 e : new class_1291[]{ArcanaEffects.STONE_CAGE, ArcanaEffects.SILENCED,
                    class_1294.field_5909, class_1294.field_5911}) {
                class_1293 inst = t.method_6112(e);
                if (inst != null && !inst.method_5581() && s.wrapAt >= 0) t.method_6016(e);
            }
        }
    }

    /** Holds the target at the anchor: no horizontal or upward motion, no pathing or
     *  attack target, and non-players are pulled back when they drift. */
    private static void pin(class_1309 t, class_243 at) {
        // Keeps only downward vertical speed, so a caged target can fall but not rise or slide.
        t.method_18800(0, Math.min(0, t.method_18798().field_1351), 0);
        t.field_6037 = true;
        if (t instanceof class_1308 mob) {
            mob.method_5942().method_6340();
            mob.method_5980(null);
        }
        // Players are not teleported; other entities more than 0.2 blocks from the anchor (squared
        // distance over 0.04) are snapped back, and their y is only ever lowered, to at most
        // anchor y + 0.2.
        if (!(t instanceof class_1657) && t.method_19538().method_1025(at) > 0.04) {
            t.method_5859(at.field_1352, Math.min(t.method_23318(), at.field_1351 + 0.2), at.field_1350);
        }
    }

    // ---------- chant ----------

    private static class_243 slot(class_1309 caster, int i) {
        // Builds forward and right axes on the horizontal plane from the yaw, so the arc turns
        // with the caster.
        float yaw = (float) Math.toRadians(caster.method_43078());
        class_243 fwd = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
        class_243 right = new class_243(-fwd.field_1350, 0, fwd.field_1352);
        // For slots 0..5, t is -1, -0.6, -0.2, 0.2, 0.6, 1, spreading the strips over angles from
        // -70 to +70 degrees.
        double t = (i - 2.5) / 2.5; // -1..1
        double ang = t * Math.toRadians(70);
        // Middle slots sit higher by (1-|t|)*0.45 (0.36 for slots 2 and 3); slot 0 lands about
        // 1.32 to the side and 0.04 behind the caster.
        return caster.method_19538().method_1031(0, caster.method_17682() * 0.75
                        + (1 - Math.abs(t)) * 0.45, 0)
                .method_1019(right.method_1021(Math.sin(ang) * 1.4))
                .method_1019(fwd.method_1021(-Math.cos(ang) * 0.7 + 0.2));
    }

    private static void step(Chant c) {
        // Unlike shrouds, a chant is tied to its caster, not its target.
        c.age++;
        class_1309 caster = c.caster;
        if (!caster.method_5805() || caster.method_31481()
                || caster.method_37908() != c.world) { c.done = true; return; }
        int k = c.age;
        // One strip every CHANT_GAP ticks: ages 2, 4, ..., 12 give slots 0..5.
        if (k <= CHANT_GAP * STRIPS && k % CHANT_GAP == 0) {
            int i = k / CHANT_GAP - 1;
            class_243 p = slot(caster, i);
            // Strips start at scale 0.2 and alternate flags by slot parity; facing points outward,
            // flattened to the horizontal.
            FxEngine.Obj o = FxEngine.spawn(c.world, (byte) 63, p)
                    .color(RED).scale(0.2f).flags(i % 2 == 0 ? 0 : 2)
                    .facing(p.method_1020(caster.method_19538().method_1031(0,
                            caster.method_17682() * 0.6, 0)).method_18805(1, 0, 1));
            c.strips.add(new Strip(o, i));
            c.world.method_14199(dust(HOT, 1.0f), p.field_1352, p.field_1351, p.field_1350,
                    8, 0.1, 0.35, 0.1, 0);
            sound(c.world, p, class_3417.field_17481, 0.9f, 1.3f + i * 0.08f);
        }
        // Before launch every strip tracks its slot with a small bob, growing by 0.3 per tick up
        // to 1 (0.5, 0.8, 1.0).
        if (k < LAUNCH) {
            for (Strip s : c.strips) {
                class_243 p = slot(caster, s.slot).method_1031(0,
                        Math.sin((k + s.slot * 3) * 0.3) * 0.05, 0);
                s.obj.at(p).scale(Math.min(1f, s.obj.scale + 0.3f))
                        .facing(p.method_1020(caster.method_19538().method_1031(0,
                                caster.method_17682() * 0.6, 0)).method_18805(1, 0, 1));
            }
            return;
        }
        // launch() runs once, and the same tick already begins the flight.
        if (k == LAUNCH) launch(c);

        boolean any = false;
        for (Strip s : c.strips) {
            // any stays false once every strip is gone, which ends the chant.
            if (s.gone) continue;
            any = true;
            s.flown++;
            // A target that fails either check is dropped and the strip flies on with its last
            // velocity.
            if (s.to != null && !s.to.method_5805() || s.to != null && s.to.method_31481()) s.to = null;
            if (s.to != null) {
                class_243 d = SealDao.chest(s.to).method_1020(s.obj.pos);
                // A strip within 0.8 of the target's chest hits and stops moving.
                if (d.method_1033() < 0.8) { hit(c, s); continue; }
                // Keeps 70% of the old velocity and adds 0.55 toward the target, capped at 1.4 per
                // tick.
                s.vel = s.vel.method_1021(0.7).method_1019(d.method_1029().method_1021(0.55));
                if (s.vel.method_1033() > 1.4) s.vel = s.vel.method_1029().method_1021(1.4);
            }
            s.obj.at(s.obj.pos.method_1019(s.vel)).facing(s.vel).roll(s.obj.roll + 35f);
            // The block check only applies after 3 ticks of flight, and 40 ticks of flight end a
            // strip regardless.
            if (s.flown > 40
                    || !c.world.method_8320(class_2338.method_49638(s.obj.pos)).method_26215()
                    && s.flown > 3) hit(c, s);
        }
        if (!any) c.done = true;
    }

    private static void launch(Chant c) {
        class_1309 caster = c.caster;
        java.util.ArrayList<class_1309> foes = new java.util.ArrayList<>();
        // The aim goes first if alive; nearby enemies fill the list up to STRIPS without
        // duplicates.
        if (c.aim != null && c.aim.method_5805()) foes.add(c.aim);
        // Without an aim the search is centred 8 blocks along the caster's look.
        class_243 centre = c.aim != null ? c.aim.method_19538()
                : caster.method_19538().method_1019(caster.method_5828(1f).method_1021(8));
        for (class_1309 e : Fx.enemiesNear(c.world, caster, centre, 7, 4)) {
            if (!foes.contains(e) && foes.size() < STRIPS) foes.add(e);
        }
        class_243 look = caster.method_5828(1f);
        for (int i = 0; i < c.strips.size(); i++) {
            Strip s = c.strips.get(i);
            // Round-robin assignment: with two foes, strips 0, 2 and 4 take the first and 1, 3 and
            // 5 the second; with none, strips fly untargeted.
            s.to = foes.isEmpty() ? null : foes.get(i % foes.size());
            // Initial velocity is look*0.5 plus 0.35 pushing outward from the caster's body, so
            // the strips fan out before homing.
            s.vel = look.method_1021(0.5).method_1019(s.obj.pos
                    .method_1020(caster.method_19538().method_1031(0, caster.method_17682() * 0.6, 0))
                    .method_1029().method_1021(0.35));
        }
        sound(c.world, caster.method_33571(), class_3417.field_14858, 1.0f, 1.3f);
        sound(c.world, caster.method_33571(), class_3417.field_14941, 0.8f, 1.6f);
    }

    private static void hit(Chant c, Strip s) {
        // Marking gone first keeps step(Chant) from moving or hitting this strip again.
        s.gone = true;
        class_243 p = s.obj.pos;
        s.obj.remove();
        FxEngine.Obj flash = FxEngine.spawn(c.world, (byte) 10, p)
                .color(RED).scale(0.9f).flags(8);
        // The flash is left to FxEngine to expire after 5, so nothing here has to remove it.
        FxEngine.expire(flash, 5);
        c.world.method_14199(dust(RED, 1.4f), p.field_1352, p.field_1351, p.field_1350, 14,
                0.3, 0.3, 0.3, 0);
        c.world.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 6,
                0.1, 0.1, 0.1, 0.12);
        c.world.method_14199(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8407)),
                p.field_1352, p.field_1351, p.field_1350, 6, 0.1, 0.1, 0.1, 0.1);
        sound(c.world, p, class_3417.field_14917, 0.8f, 1.4f);
        // A strip with no target only bursts and deals no impact.
        if (s.to != null) {
            s.to.field_6008 = 0; // reset hurt cooldown so every strip lands
            SwordDao.impact(c.world, c.caster, s.to, c.spell, c.ctx, 1.0f);
        }
    }

    // ---------- shared ----------

    private static void sound(class_3218 w, class_243 p, class_3414 s, float v, float pitch) {
        // Plays at a point with a null first argument, in the class_3419 category used for every
        // sound here.
        w.method_43128(null, p.field_1352, p.field_1351, p.field_1350, s,
                class_3419.field_15248, v, pitch);
    }

    private static class_2390 dust(int c, float size) {
        // Splits a packed colour into channels scaled to 0..1; RED 0xFF2E28 gives 1.0, 46/255 and
        // 40/255.
        return new class_2390(new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f,
                (c & 0xFF) / 255f), size);
    }
}
