/*
 * Runs three talisman spells (seal, bind, prison) as per-target state machines advanced once per
 * server tick. cast starts a Seal with a flying tag effect object. tick calls step on each Seal,
 * which flies the tag until lock, grows and shrinks a disc, opens a cage, and then either releases
 * a bound target, shatters on an unsealable one, or crushes the cage into an orb and seals or
 * imprisons the target. The static seals and flyers lists are shared between cast, imprison and
 * tick, and nothing else removes from them.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;

import org.joml.Vector3f;

public final class SealDao {
    private SealDao() {}

    public static final int PINK = 0xFF3C8C;
    public static final int HOT = 0xFF96C8;
    public static final int WHITE = 0xFFF5FA;

    /**
     * Ticks are counted from lock time L, except FLIGHT_MAX, which caps s.age during flight. CRUSH
     * + CAGE = 32 is the tick at which decide runs.
     */
    static final int FLIGHT_MAX = 40;
    static final int DISC = 12;
    static final int CAGE = 20;
    static final int CRUSH = 12;
    /**
     * Bind hold lengths: 160 ticks for ordinary mobs and 80 for players and bosses, as chosen in
     * lock.
     */
    static final int BIND_MOB = 160;
    static final int BIND_STRONG = 80;

    /**
     * Single bits OR'd into effect-object flags alongside 1 (tag) or 8 (fade state set at L == 8
     * and on decide).
     */
    public static final int VARIANT_BIND = 16;
    public static final int VARIANT_PRISON = 32;
    public static final int VARIANT_SHROUD = 64;

    public enum Mode { SEAL, BIND, PRISON }

    private static final class Seal {
        final class_3218 world;
        final class_1309 caster, target;
        final class_6880<Spell> spell;
        final SpellExecution.ImpactContext ctx;
        final FxEngine.Obj tag;
        final Mode mode;
        FxEngine.Obj disc, cage, ground, orb, core;
        /**
         * Set in lock: anchor is the target's feet, half is half the width plus 0.55, height is
         * the target height plus 0.5. For a 0.6 x 1.8 target that gives half 0.85, height 2.3 and
         * discSize max(1.4, 1.71) = 1.71.
         */
        class_243 anchor;
        int age;
        /**
         * -1 means the tag is still flying; lock sets it to the current age, and every later phase
         * keys off age - lockedAt.
         */
        int lockedAt = -1;
        int hold;
        float half, height, discSize;
        boolean sealable, done;

        /**
         * Same flag choice as in cast, so the disc shows the same variant as the tag.
         */
        int variant() {
            return mode == Mode.BIND ? VARIANT_BIND : mode == Mode.PRISON ? VARIANT_PRISON : 0;
        }

        Seal(class_3218 world, class_1309 caster, class_1309 target,
                class_6880<Spell> spell, SpellExecution.ImpactContext ctx, FxEngine.Obj tag, Mode mode) {
            this.world = world; this.caster = caster; this.target = target;
            this.spell = spell; this.ctx = ctx; this.tag = tag; this.mode = mode;
        }
    }

    private static final List<Seal> seals = new ArrayList<>();

    public static void register() {
        SpellPalette.register("sealing_talisman",
                (w, sp, c, t, cx, lv) -> cast(w, sp, c, t, cx, Mode.SEAL));
        SpellPalette.register("binding_talisman",
                (w, sp, c, t, cx, lv) -> cast(w, sp, c, t, cx, Mode.BIND));
        SpellPalette.register("prison_talisman",
                (w, sp, c, t, cx, lv) -> cast(w, sp, c, t, cx, Mode.PRISON));
        // All seal and flyer progress happens in this end-of-tick callback; cast only queues work.
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
    }

    /**
     * Looks up the talisman spell for the mode by its id and casts it at one fixed target with a
     * fresh ImpactContext, skipping normal spell delivery.
     */
    public static void devCast(class_3218 world, class_1309 caster, class_1309 target, Mode mode) {
        class_2378<Spell> reg = SpellRegistry.from(world);
        String name = mode == Mode.SEAL ? "sealing_talisman"
                : mode == Mode.BIND ? "binding_talisman" : "prison_talisman";
        var spell = reg.method_47983(reg.method_10223(ArcanaMod.id(name)));
        cast(world, spell, caster, List.of(new SpellExecution.DeliveryTarget(target, null)),
                new SpellExecution.ImpactContext(), mode);
    }

    public static int active() {
        return seals.size();
    }

    private static boolean cast(class_1937 level, class_6880<Spell> spell, class_1309 caster,
            List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, Mode mode) {
        // Only server worlds run seals; client calls report no cast.
        if (!(level instanceof class_3218 world)) return false;
        class_1309 target = DaoV6.target(world, caster, targets, spell.comp_349().range);
        if (target == null) {
            if (caster instanceof class_1657 p) {
                // With no target in the spell's range, players get the no_target message as an
                // overlay and the cast fails.
                p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            }
            return false;
        }
        class_243 look = caster.method_5828(1f);
        // The tag starts a quarter block below eye height and 0.9 blocks ahead along the look
        // vector.
        class_243 start = caster.method_33571().method_1031(0, -0.25, 0).method_1019(look.method_1021(0.9));
        int variant = mode == Mode.BIND ? VARIANT_BIND : mode == Mode.PRISON ? VARIANT_PRISON : 0;
        FxEngine.Obj tag = FxEngine.spawn(world, (byte) 58, start)
                .color(PINK).flags(1 | variant).facing(look);
        seals.add(new Seal(world, caster, target, spell, ctx, tag, mode));
        // Prison mode calls SealedVoid.claim on the caster as soon as it casts, before the tag
        // lands.
        if (mode == Mode.PRISON) SealedVoid.claim(caster);
        sound(world, start, class_3417.field_17481, 1f, 0.8f);
        sound(world, start, class_3417.field_14858, 0.7f, 1.6f);
        return true;
    }


    /**
     * left is a one-element array so tick can count it down inside the immutable record.
     */
    private record Flyer(FxEngine.Obj obj, class_1309 to, int[] left) {}

    private static final List<Flyer> flyers = new ArrayList<>();

    private static void tick() {
        for (var it = flyers.iterator(); it.hasNext(); ) {
            Flyer f = it.next();
            // Each flyer homes on a point 0.4 below the recipient's eye and is dropped after its
            // tick budget runs out, within 0.6 of that point, or once the recipient is removed.
            class_243 d = f.to.method_33571().method_1031(0, -0.4, 0).method_1020(f.obj.pos);
            if (--f.left[0] <= 0 || d.method_1033() < 0.6 || f.to.method_31481()) {
                f.obj.remove();
                it.remove();
            } else {
                // Moves at most 0.9 blocks per tick: the factor is min(1, 0.9 / distance), so at 3
                // blocks away it advances 0.9, and at 0.7 away it covers the whole gap.
                f.obj.at(f.obj.pos.method_1019(d.method_1021(Math.min(1.0, 0.9 / d.method_1033()))))
                        .roll(f.obj.roll + 30f);
            }
        }
        for (var it = seals.iterator(); it.hasNext(); ) {
            Seal s = it.next();
            // A failing step is logged and the seal is marked done, so its effects are still
            // cleaned up and the other seals keep ticking.
            try {
                step(s);
            } catch (Exception e) {
                ArcanaMod.LOG.error("Sealing Talisman failed", e);
                s.done = true;
            }
            if (s.done) {
                cleanup(s);
                it.remove();
            }
        }
    }

    private static void step(Seal s) {
        s.age++;
        class_1309 t = s.target;
        // A dead, removed, or dimension-changed target ends the seal; the orb burst plays only if
        // the crush phase had started.
        if (!t.method_5805() || t.method_31481() || t.method_37908() != s.world) {
            if (s.lockedAt >= 0 && s.sealable && s.orb != null) burst(s);
            s.done = true;
            return;
        }

        if (s.lockedAt < 0) {
            fly(s);
            return;
        }
        // ticks since the talisman locked onto the target
        int L = s.age - s.lockedAt;
        pin(s);

        // From L = 1 to 5 the disc grows from 0.4 to 1.0 of discSize (L = 1 gives 0.25 + 0.15 =
        // 0.4).
        if (L <= 5) s.disc.scale(s.discSize * (0.25f + 0.75f * L / 5f));
        if (s.disc != null) {
            s.disc.roll(s.disc.roll + 9f).facing(s.caster.method_33571().method_1020(discCentre(s)));
        }
        if (L == 8) s.disc.flags(8 | s.variant());
        // From L = 9 to 12 the disc shrinks linearly to zero ((12 - L) / 4), just before openCage
        // removes it on the same L = 12 tick.
        if (L > 8 && L <= 12 && s.disc != null)
            s.disc.scale(s.discSize * (12 - L) / 4f);

        if (L == 12) openCage(s);
        // The cage pops in at 1.6 × half and settles over ticks 13 to 15 (1.45, 1.3, 1.15 × half),
        // then is set exactly to half at L = 16.
        if (L > 12 && L < 16)
            s.cage.scale(s.half * (1.6f - 0.6f * (L - 12) / 4f));
        if (L == 16) s.cage.scale(s.half);
        if (L > 12 && L < 32 && L % 3 == 0) edgeSparks(s);

        // Bind mode never runs decide or the crush; it adds extra sparks and releases the target
        // at CRUSH + hold, which is L = 172 for mobs and L = 92 for players and bosses.
        if (s.mode == Mode.BIND) {
            if (L > 16 && L % 3 == 0) edgeSparks(s);
            if (L >= CRUSH + s.hold) {
                unbind(s);
                s.done = true;
            }
            return;
        }
        if (L == 32) decide(s);
        // An unsealable target gets five ticks after decide (L = 37) before the cage shatters.
        if (!s.sealable && L == 32 + 5) {
            shatter(s);
            s.done = true;
            return;
        }

        if (s.sealable && L > 32) {
            // B counts crush ticks from 1 at L = 33 to CRUSH at L = 44; k falls from 1 to 0. At B
            // = 6, k = 0.5, so with height 2.3 the cage is h = 1.15 tall, lifted 0.575 to stay
            // centred, scaled 0.425 for half 0.85, while the orb grows to 1.4.
            int B = L - CRUSH - CAGE;
            float k = 1f - Math.min(1f, B / (float) CRUSH);
            float h = Math.max(0.12f, s.height * k);
            class_243 base = s.anchor.method_1031(0, (s.height - h) * 0.5, 0);
            s.cage.at(base).scale(Math.max(0.08f, s.half * k)).facing(0, h);
            class_243 centre = s.anchor.method_1031(0, s.height * 0.5, 0);
            s.orb.at(centre).scale(0.6f + 1.6f * (1f - k));
            s.core.at(centre).scale(0.3f + 0.8f * (1f - k));
            // At B = 3 a 40-tick status effect is applied and method_5648(true) is set; seal and
            // imprison clear both if the target is not taken.
            if (B == 3) {
                t.method_6092(new class_1293(class_1294.field_5905, 40, 0, false, false, false));
                t.method_5648(true);
            }
            s.world.method_14199(class_2398.field_23190, centre.field_1352, centre.field_1351, centre.field_1350, 6,
                    s.half, s.height * 0.4, s.half, 0.05);

            // At B == CRUSH the seal finishes: prison mode hands the target to SealedVoid, other
            // modes kill it.
            if (B == CRUSH) {
                burst(s);
                if (s.mode == Mode.PRISON) imprison(s, centre);
                else seal(s);
                s.done = true;
            }
        }
    }

    private static void fly(Seal s) {
        class_243 to = chest(s.target);
        class_243 d = to.method_1020(s.tag.pos);
        double len = d.method_1033();
        // Locks when within 1.1 blocks of the chest point or after FLIGHT_MAX ticks, so a fleeing
        // target is still caught by age 41.
        if (len < 1.1 || s.age > FLIGHT_MAX) {
            lock(s);
            return;
        }
        // Each flight step is capped at 1.15 blocks, and the tag faces along its travel direction.
        class_243 step = d.method_1021(Math.min(len, 1.15) / len);
        s.tag.at(s.tag.pos.method_1019(step)).facing(step);
        s.tag.roll(s.tag.roll + 28f);
        if (s.age % 2 == 0)
            s.world.method_14199(class_2398.field_11207, s.tag.pos.field_1352, s.tag.pos.field_1351,
                    s.tag.pos.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
    }

    private static void lock(Seal s) {
        class_1309 t = s.target;
        s.tag.remove();
        s.lockedAt = s.age;
        s.anchor = t.method_19538();
        s.half = t.method_17681() * 0.5f + 0.55f;
        s.height = t.method_17682() + 0.5f;
        s.discSize = Math.max(1.4f, t.method_17682() * 0.95f);

        class_243 centre = discCentre(s);
        s.disc = FxEngine.spawn(s.world, (byte) 59, centre)
                .color(PINK).scale(0.3f).flags(s.variant())
                .facing(s.caster.method_33571().method_1020(centre));

        // Players and bosses get the shorter hold. lockTicks covers the whole bind plus 4 ticks,
        // or 52 ticks for the other modes, which outlasts the crush ending at L = 44.
        s.hold = t instanceof class_1657 || DaoV6.isBoss(t)
                ? BIND_STRONG : BIND_MOB;
        int lockTicks = s.mode == Mode.BIND ? CRUSH + s.hold + 4 : 52;
        t.method_37222(new class_1293(ArcanaEffects.STONE_CAGE, lockTicks, 0, false, false, true), s.caster);
        if (s.mode == Mode.BIND)
            t.method_37222(new class_1293(class_1294.field_5909, lockTicks, 6, false, false, true), s.caster);

        // Hits with SwordDao.impact at 0.5f on lock; shatter uses 1.5f.
        SwordDao.impact(s.world, s.caster, t, s.spell, s.ctx, 0.5f);

        s.world.method_14199(dust(PINK, 1.6f),
                centre.field_1352, centre.field_1351, centre.field_1350, 30, 0.4, 0.5, 0.4, 0.0);
        s.world.method_14199(class_2398.field_11207, centre.field_1352, centre.field_1351, centre.field_1350, 16,
                0.2, 0.2, 0.2, 0.15);
        sound(s.world, centre, class_3417.field_14703, 1f, 1.8f);
        sound(s.world, centre, class_3417.field_15119, 1f, 0.7f);
    }

    private static void openCage(Seal s) {
        if (s.disc != null) {
            s.disc.remove();
            s.disc = null;
        }
        s.cage = FxEngine.spawn(s.world, (byte) 60, s.anchor)
                .color(PINK).scale(s.half * 1.6f).facing(0, s.height);
        s.ground = FxEngine.spawn(s.world, (byte) 61,
                s.anchor.method_1031(0, 0.02, 0)).color(PINK).scale(s.half * 2.6f);
        sound(s.world, s.anchor, class_3417.field_43154, 1.4f, 0.6f);
        sound(s.world, s.anchor, class_3417.field_24063, 1.2f, 0.5f);
    }

    private static void pin(Seal s) {
        class_1309 t = s.target;
        // Keeps only downward vertical speed, so a pinned target can fall but never rise or slide.
        t.method_18800(0, Math.min(0, t.method_18798().field_1351), 0);
        t.field_6037 = true;
        if (t instanceof class_1308 m) {
            m.method_5942().method_6340();
            m.method_5980(null);
        }
        // Non-player targets drifting more than 0.2 blocks (squared distance 0.04) are snapped
        // back to the anchor, with height capped 0.2 above it.
        if (!(t instanceof class_1657)
                && t.method_19538().method_1025(s.anchor) > 0.04) {
            t.method_5859(s.anchor.field_1352, Math.min(t.method_23318(), s.anchor.field_1351 + 0.2),
                    s.anchor.field_1350);
        }
    }

    /**
     * Players and bosses are never sealable. Others qualify at or below half health, or always
     * when max health is 40 or less: max 100 needs health ≤ 50, while max 20 always qualifies.
     */
    public static boolean canSeal(class_1309 t) {
        return !(t instanceof class_1657) && !DaoV6.isBoss(t)
                && (t.method_6032() <= t.method_6063() * 0.5f || t.method_6063() <= 40f);
    }

    /**
     * Runs once at L = 32. Both outcomes switch the cage to flag 8; only a sealable target gets
     * the orb and core that the crush phase moves and scales.
     */
    private static void decide(Seal s) {
        s.sealable = s.mode == Mode.PRISON ? SealedVoid.canCapture(s.target) : canSeal(s.target);
        if (s.sealable) {
            class_243 centre = s.anchor.method_1031(0, s.height * 0.5, 0);
            s.orb = FxEngine.spawn(s.world, (byte) 10, centre).color(PINK).scale(0.4f);
            s.core = FxEngine.spawn(s.world, (byte) 10, centre).color(WHITE).scale(0.2f);
            s.cage.flags(8);
            sound(s.world, centre, class_3417.field_23116, 1f, 1.5f);
        } else {
            s.cage.flags(8);
            sound(s.world, s.anchor, class_3417.field_23117.comp_349(), 1f, 1.3f);
        }
    }

    private static void edgeSparks(Seal s) {
        class_5819 r = s.world.field_9229;
        // Picks a random point on the square outline of half-width half around the anchor: x on
        // one side, z anywhere along it. Half the time the offsets are swapped to land on a z side
        // instead. Height is random within the cage.
        double x = s.anchor.field_1352 + (r.method_43056() ? s.half : -s.half);
        double z = s.anchor.field_1350 + (r.method_43058() * 2 - 1) * s.half;
        if (r.method_43056()) {
            double t = x - s.anchor.field_1352;
            x = s.anchor.field_1352 + (z - s.anchor.field_1350);
            z = s.anchor.field_1350 + t;
        }
        s.world.method_14199(dust(HOT, 0.9f),
                x, s.anchor.field_1351 + r.method_43058() * s.height, z, 2, 0.02, 0.1, 0.02, 0.0);
    }

    private static void burst(Seal s) {
        class_243 c = s.anchor.method_1031(0, s.height * 0.5, 0);
        s.world.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 40, 0.3, 0.3, 0.3, 0.22);
        s.world.method_14199(class_2398.field_11248, c.field_1352, c.field_1351, c.field_1350, 24, 0.2, 0.2, 0.2, 0.18);
        s.world.method_14199(dust(WHITE, 1.2f), c.field_1352, c.field_1351, c.field_1350, 30, 0.8, 0.8, 0.8, 0.0);
        s.world.method_14199(dust(PINK, 1.2f), c.field_1352, c.field_1351, c.field_1350, 20, 0.6, 0.6, 0.6, 0.0);
        sound(s.world, c, class_3417.field_26942, 1.4f, 1.4f);
        sound(s.world, c, class_3417.field_14709, 0.6f, 1.9f);
        sound(s.world, c, class_3417.field_14941, 1f, 1.2f);
    }

    private static void imprison(Seal s, class_243 centre) {
        class_1309 t = s.target;
        // If the capture is refused, the B = 3 effect and flag are undone and the target stays in
        // the world.
        if (!SealedVoid.capture(s.caster, t)) {
            t.method_6016(class_1294.field_5905);
            t.method_5648(false);
            return;
        }
        FxEngine.Obj cube = FxEngine.spawn(s.world, (byte) 60,
                centre.method_1031(0, -0.15, 0)).color(PINK).scale(0.16f).facing(0, 0.32f)
                .flags(9);
        // A small cube flies to the caster for up to 40 ticks as the visual of the captured
        // target.
        flyers.add(new Flyer(cube, s.caster, new int[] {40}));
        sound(s.world, centre, class_3417.field_19197, 1.2f, 1.4f);
        sound(s.world, centre, class_3417.field_14879, 1f, 0.7f);
    }

    private static void seal(Seal s) {
        class_1309 t = s.target;
        // The damage is max(1000, 4 × max health), so a 300-health target takes 1200. If it
        // survives, the B = 3 effect and flag are removed.
        t.field_6008 = 0;
        t.method_5643(s.world.method_48963().method_48815(s.caster, s.caster),
                Math.max(1000f, t.method_6063() * 4f));
        if (t.method_5805()) {
            t.method_6016(class_1294.field_5905);
            t.method_5648(false);
        }
    }

    /**
     * True only for bind seals that have already locked, not while the tag is still flying.
     */
    public static boolean bound(class_1309 t) {
        for (Seal s : seals)
            if (s.mode == Mode.BIND && s.target == t && s.lockedAt >= 0) return true;
        return false;
    }

    private static void unbind(Seal s) {
        class_243 c = s.anchor.method_1031(0, s.height * 0.5, 0);
        s.world.method_14199(dust(HOT, 1.2f),
                c.field_1352, c.field_1351, c.field_1350, 30, s.half, s.height * 0.4, s.half, 0.0);
        sound(s.world, c, class_3417.field_26979, 1f, 1.2f);
        s.target.method_6016(class_1294.field_5909);
    }

    private static void shatter(Seal s) {
        class_1309 t = s.target;
        SwordDao.impact(s.world, s.caster, t, s.spell, s.ctx, 1.5f);
        t.method_37222(new class_1293(class_1294.field_5911, 100, 1), s.caster);
        t.method_37222(new class_1293(class_1294.field_5909, 60, 1), s.caster);
        class_243 c = s.anchor.method_1031(0, s.height * 0.5, 0);
        s.world.method_14199(dust(PINK, 1.5f),
                c.field_1352, c.field_1351, c.field_1350, 50, s.half, s.height * 0.4, s.half, 0.0);
        s.world.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 24, s.half,
                s.height * 0.4, s.half, 0.2);
        sound(s.world, c, class_3417.field_15081, 1.4f, 0.8f);
        sound(s.world, c, class_3417.field_26942, 1.2f, 0.6f);
    }

    private static void cleanup(Seal s) {
        // Removes every effect object that may exist. The ground ring is instead faded with flag 8
        // and expired after 12 ticks, and the stone cage effect is lifted early from a living
        // target.
        s.tag.remove();
        for (FxEngine.Obj o : new FxEngine.Obj[] {s.disc, s.cage, s.orb, s.core})
            if (o != null) o.remove();
        if (s.ground != null) {
            s.ground.flags(8);
            FxEngine.expire(s.ground, 12);
        }
        if (s.target.method_5805()) s.target.method_6016(ArcanaEffects.STONE_CAGE);
    }

    private static class_243 discCentre(Seal s) {
        // The disc floats above the target's head: at least 0.55 of its height, and at least
        // discSize + 0.1 up, which is 1.81 for discSize 1.71.
        return s.anchor.method_1031(0, Math.max(s.target.method_17682() * 0.55, s.discSize + 0.1), 0);
    }

    static class_243 chest(class_1309 t) {
        // Aim point for the flying tag: 55% of the target's height above its feet.
        return t.method_19538().method_1031(0, t.method_17682() * 0.55, 0);
    }

    private static void sound(class_3218 world, class_243 pos, class_3414 sound,
            float vol, float pitch) {
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, sound, class_3419.field_15248,
                vol, pitch);
    }

    // dust particle from a packed 0xRRGGBB colour
    private static class_2390 dust(int c, float size) {
        // For PINK 0xFF3C8C this gives red 255/255 = 1.0, green 60/255 ≈ 0.235 and blue 140/255 ≈
        // 0.549.
        return new class_2390(new Vector3f((c >> 16 & 0xff) / 255f, (c >> 8 & 0xff) / 255f, (c & 0xff) / 255f),
                size);
    }
}
