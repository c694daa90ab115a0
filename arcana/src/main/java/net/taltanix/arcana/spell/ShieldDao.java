/*
 * Runs four ward-style spell deliveries and keeps their lasting state in two static lists that the
 * server tick advances. Each delivery returns false unless the level is a class_3218, spawns its
 * visual object, then appends a Ward or a Lotus entry whose end is the current game time plus a
 * fixed tick count. tick must run once per server tick: it drives each live ward by kind, pulses
 * lotus heals every 20 ticks, and drops entries whose time is up or whose owner fails its checks.
 * A damage listener works alongside the mirror ward's effect, and clear empties both lists.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;
import net.spell_power.api.SpellPower;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** Ward-type techniques, registered as custom spell deliveries and
 *  updated every server tick. */
public final class ShieldDao {
    /**
     * Float colour for dust particles; JADE_C carries the jade tint in the packed int form that
     * FxEngine.color takes.
     */
    private static final Vector3f JADE = new Vector3f(0.45f, 1f, 0.65f);
    public static final int JADE_C = 0x6cf0a0;

    /**
     * One active ward: end is the absolute game tick at which it lapses, fx is the visual that
     * tick moves and finally removes, and kind picks the branch in tick; spell and ctx are kept so
     * the storm branch can hand them to SwordDao.impact.
     */
    private record Ward(class_1309 owner, long end, class_6880<Spell> spell,
                        SpellExecution.ImpactContext ctx, FxEngine.Obj fx,
                        int kind) {}

    /**
     * One list for all worlds; each entry finds its world through its owner on every tick.
     */
    private static final List<Ward> wards = new ArrayList<>();
    /**
     * Kind tags; the shown handlers put only BELL, MIRROR or STORM into wards, while lotus
     * sanctuaries go to their own list.
     */
    private static final int LOTUS = 0, BELL = 1, MIRROR = 2, STORM = 3;
    /**
     * A healing spot fixed at the cast position; its world is stored because, unlike a ward, it
     * does not follow its owner.
     */
    private record Lotus(class_3218 world, class_243 at, class_1309 owner,
                         long end, float heal) {}
    private static final List<Lotus> lotuses = new ArrayList<>();

    /**
     * Binds the four delivery ids to their handlers and adds the damage listener; each call adds
     * another listener, so it belongs in one-time initialization.
     */
    public static void register() {
        delivery("lotus_sanctuary", ShieldDao::lotusSanctuary);
        delivery("bell_bulwark", ShieldDao::bellBulwark);
        delivery("mirror_ward", ShieldDao::mirrorWard);
        delivery("storm_bulwark", ShieldDao::stormBulwark);

        // Mirror ward: a direct attacker hitting the warded entity is briefly frozen.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, src, amt) -> {
            // The check is made on the victim, so only the warded entity itself can trigger the
            // freeze.
            if (victim.method_6059(ArcanaEffects.MIRROR_WARD)) {
                var attacker = src.method_5529();
                // Requiring the direct source to be the attacker excludes hits delivered through a
                // projectile, whose direct source differs; la != victim skips self-inflicted
                // damage.
                if (attacker instanceof class_1309 la
                        && src.method_5526() == la && la != victim) {
                    // FROZEN lasts 24 ticks and is credited to the victim as its source.
                    la.method_37222(new class_1293(ArcanaEffects.FROZEN, 24, 0,
                            false, true, true), victim);
                }
            }
            // Always true, so the ward never cancels or lowers the damage; the freeze is its only
            // effect.
            return true;
        });
    }

    private static void delivery(String name, SpellHandlers.CustomDelivery h) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), h);
    }

    /** Lightning arc between two points, delegated to ThunderDao. */
    public static void arc(class_3218 world, class_243 from, class_243 to) {
        ThunderDao.arc(world, from, to);
    }

    /** Lotus bloom: a flat ring growing over 6 ticks plus 8 radial sparks. */
    public static void lotusBloom(class_3218 world, class_243 at, float r, int lifetime) {
        // Starts at scale 0.3, then six scheduled steps grow it to r*step/6; with r = 6 it reads
        // 1, 2, 3, 4, 5, 6 over ticks 1 to 6.
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5,
                at.method_1031(0, 0.06, 0)).scale(0.3f).color(JADE_C).flags(2);
        for (int i = 1; i <= 6; i++) {
            final int step = i;
            Scheduler.later(i, () -> ring.scale(r * step / 6f));
        }
        // Lifetime is separate from the six-tick growth; lotusSanctuary passes 160 to match its
        // healing span.
        FxEngine.expire(ring, lifetime);
        // Eight sparks at angles PI*i/4, one every 45 degrees, start on a circle of radius r*0.5
        // and drift outward at 0.05 horizontally with 0.12 upward.
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * i / 4;
            class_243 p = at.method_1031(Math.cos(a) * r * 0.5, 0.2, Math.sin(a) * r * 0.5);
            FxEngine.fling(world, (byte) 7, p,
                    new class_243(Math.cos(a) * 0.05, 0.12, Math.sin(a) * 0.05), 0,
                    20).scale(0.6f).color(0xffb8e0);
        }
        // Spread scales with r (0.4 r sideways) so the dust covers the bloom footprint.
        world.method_14199(new class_2390(JADE, 1.4f), at.field_1352, at.field_1351 + 0.3, at.field_1350,
                50, r * 0.4, 0.2, r * 0.4, 0);
        world.method_14199(class_2398.field_43379, at.field_1352, at.field_1351 + 1.2, at.field_1350,
                30, r * 0.4, 0.4, r * 0.4, 0.02);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                class_3417.field_43154, class_3419.field_15248, 1.2f, 1.3f);
    }

    /**
     * The gold ring grows to r over 8 ticks (r = 5 gives 0.625 per step) and lasts 10 ticks, while
     * enemies in range are pushed out.
     */
    public static void bellShockwave(class_3218 world, class_1309 p, double r, double strength) {
        class_243 at = p.method_19538();
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5,
                at.method_1031(0, 0.08, 0)).scale(0.5f).color(0xffc640).flags(2);
        for (int i = 1; i <= 8; i++) {
            final int step = i;
            Scheduler.later(i, () -> ring.scale((float) r * step / 8f));
        }
        FxEngine.expire(ring, 10);
        world.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15248, 2f, 0.6f);
        world.method_8396(null, p.method_24515(), class_3417.field_19167, class_3419.field_15248, 1.5f, 0.8f);
        world.method_14199(new class_2390(new Vector3f(1f, 0.8f, 0.3f), 1.8f),
                at.field_1352, at.field_1351 + 0.5, at.field_1350, 80, r * 0.5, 0.3, r * 0.5, 0);
        for (class_1309 e : Fx.enemiesNear(world, p, at, r, 3)) {
            // The vertical component is zeroed first so height difference doesn't shrink the
            // horizontal push.
            class_243 d = e.method_19538().method_1020(at).method_18805(1, 0, 1);
            // An enemy standing on the centre has no direction to normalize, so it is skipped
            // rather than pushed along a zero vector.
            if (d.method_1027() < 1.0E-4) continue;
            // Unit direction times strength: with strength 1.3 an enemy due east gets 1.3 east
            // plus the fixed 0.35 upward.
            d = d.method_1029().method_1021(strength);
            e.method_5762(d.field_1352, 0.35, d.field_1350);
            e.field_6037 = true;
            // STAGGER lasts 20 ticks and is credited to p.
            e.method_37222(new class_1293(ArcanaEffects.STAGGER, 20, 0, false, true, true), p);
        }
    }

    /** Chains lightning from the caster through up to {@code bounces} enemies,
     *  starting with {@code first} when given. */
    public static void chainFrom(class_3218 world, class_1309 p, @Nullable class_1309 first,
                                 int bounces, float perHit) {
        // The first arc starts at the caster's chest; each later arc starts where the previous one
        // landed.
        class_243 from = ThunderDao.chest(p);
        // Ids from method_5628 of every entity struck, so no target is hit twice in one chain.
        HashSet<Integer> hit = new HashSet<>();
        class_1309 cur = first;
        for (int i = 0; i < bounces; i++) {
            // Only the first hop can use first, and only if it is non-null and not yet in hit; cur
            // is reset at the end of every loop, so each later hop searches.
            if (cur == null || !hit.add(cur.method_5628())) {
                cur = null;
                // Candidates within 8 of the caster are ranked by method_5707 from the current arc
                // start; only scores below 64 qualify and the lowest wins.
                double best = 64;
                for (class_1309 e : Fx.enemiesNear(world, p, p.method_19538(), 8, 4)) {
                    if (hit.contains(e.method_5628())) continue;
                    double d = e.method_5707(from);
                    if (d < best) { best = d; cur = e; }
                }
                // Running out of unstruck candidates ends the chain early: with bounces = 3 and
                // one enemy nearby, only one arc fires.
                if (cur == null) break;
                hit.add(cur.method_5628());
            }
            class_243 to = ThunderDao.chest(cur);
            arc(world, from, to);
            // Every hop deals the same perHit amount; nothing falls off along the chain.
            cur.method_5643(world.method_48963().method_48809(), perHit);
            world.method_14199(class_2398.field_29644, to.field_1352, to.field_1351, to.field_1350,
                    20, 0.3, 0.3, 0.3, 0.4);
            from = to;
            cur = null;
        }
        // The closing sound plays even when no hop fired.
        world.method_8396(null, p.method_24515(), class_3417.field_14956, class_3419.field_15248, 1f, 1.6f);
    }

    /**
     * Rolls a random value from the caster's spell power in the spell's own school, so results
     * differ per cast.
     */
    private static float power(class_1309 p, class_6880<Spell> spell) {
        return (float) SpellPower.getSpellPower(spell.comp_349().school, p).randomValue();
    }

    private static boolean lotusSanctuary(class_1937 level, class_6880<Spell> spell,
                                          class_1309 p, List<SpellExecution.DeliveryTarget> t,
                                          SpellExecution.ImpactContext ctx, class_243 point) {
        // Any level that is not a class_3218 returns false with no state added; each handler opens
        // with this guard.
        if (!(level instanceof class_3218 world)) return false;
        class_243 at = p.method_19538();
        // Heal per pulse is 1.5 plus 12% of the rolled power: power 50 gives 1.5 + 6 = 7.5.
        float heal = 1.5f + power(p, spell) * 0.12f;
        // Anchored where the caster stood when casting; the sanctuary stays there if the caster
        // moves.
        lotuses.add(new Lotus(world, at, p, world.method_8510() + 160, heal));
        // The bloom's radius comes from the spell's range, while the heal radius in tick is fixed
        // at 6.
        lotusBloom(world, at, spell.comp_349().range, 160);
        return true;
    }

    private static boolean bellBulwark(class_1937 level, class_6880<Spell> spell,
                                       class_1309 p, List<SpellExecution.DeliveryTarget> t,
                                       SpellExecution.ImpactContext ctx, class_243 point) {
        if (!(level instanceof class_3218 world)) return false;
        // Starts 6 above the caster and drops over five scheduled steps to 6 - 6.05*step/5: 4.79,
        // 3.58, 2.37, 1.16, then -0.05, the offset tick keeps it at, so tracking carries on from
        // there.
        FxEngine.Obj bell = FxEngine.spawn(world, (byte) 6,
                        p.method_19538().method_1031(0, 6, 0))
                .scale(2.4f).color(0xffc640).flags(8);
        for (int i = 1; i <= 5; i++) {
            final int step = i;
            Scheduler.later(i, () -> bell.at(p.method_19538().method_1031(0, 6 - 6.05 * step / 5, 0)));
        }
        // The 120-tick ward matches the 120-tick BULWARK given to the caster.
        wards.add(new Ward(p, world.method_8510() + 120, spell, ctx, bell, BELL));
        p.method_6092(new class_1293(ArcanaEffects.BULWARK, 120, 0, false, false, true));
        world.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15248, 1.6f, 0.8f);
        return true;
    }

    private static boolean mirrorWard(class_1937 level, class_6880<Spell> spell,
                                      class_1309 p, List<SpellExecution.DeliveryTarget> t,
                                      SpellExecution.ImpactContext ctx, class_243 point) {
        if (!(level instanceof class_3218 world)) return false;
        // Centred 1 above the caster, the height where tick keeps the ring and aims reflections.
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5,
                        p.method_19538().method_1031(0, 1, 0))
                .scale(2.2f).color(0x9ad8ff).flags(8);
        // The ward entry drives projectile reflection in tick, while the MIRROR_WARD effect, also
        // 100 ticks, drives the freeze in the damage listener.
        wards.add(new Ward(p, world.method_8510() + 100, spell, ctx, ring, MIRROR));
        p.method_6092(new class_1293(ArcanaEffects.MIRROR_WARD, 100, 0, false, false, true));
        world.method_14199(class_2398.field_28013, p.method_23317(), p.method_23318() + 1,
                p.method_23321(), 60, 1, 1, 1, 0.05);
        world.method_8396(null, p.method_24515(), class_3417.field_14843, class_3419.field_15248, 1.4f, 1.6f);
        return true;
    }

    private static boolean stormBulwark(class_1937 level, class_6880<Spell> spell,
                                        class_1309 p, List<SpellExecution.DeliveryTarget> t,
                                        SpellExecution.ImpactContext ctx, class_243 point) {
        if (!(level instanceof class_3218 world)) return false;
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5,
                        p.method_19538().method_1031(0, 0.9, 0))
                .scale(3f).color(0xc48cff).flags(8);
        // The storm ward and its STORM_BULWARK effect both last 160 ticks.
        wards.add(new Ward(p, world.method_8510() + 160, spell, ctx, ring, STORM));
        p.method_6092(new class_1293(ArcanaEffects.STORM_BULWARK, 160, 0, false, false, true));
        world.method_8396(null, p.method_24515(), class_3417.field_14896, class_3419.field_15248, 0.8f, 1.6f);
        return true;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Ward> it = wards.iterator();
        while (it.hasNext()) {
            Ward w = it.next();
            class_1309 p = w.owner;
            // Time comes from the owner's current world each tick, so a ward follows its owner
            // between worlds.
            class_3218 ww = (class_3218) p.method_37908();
            long now = ww.method_8510();
            // A ward ends when its owner fails either status check or game time reaches end; end
            // itself is excluded.
            boolean alive = p.method_5805() && !p.method_31481() && now < w.end;
            if (alive) {
                switch (w.kind) {
                    case BELL -> {
                        w.fx.at(p.method_19538().method_1031(0, -0.05, 0));
                        // Each living class_1657 within the box grown by 3 gets an 8-tick BULWARK
                        // whenever it lacks one or has under 4 ticks left, so it is topped up
                        // about every 4 ticks and lapses soon after leaving.
                        for (class_1657 ally : ww.method_8390(class_1657.class,
                                p.method_5829().method_1014(3), class_1309::method_5805)) {
                            var bb = ally.method_6112(ArcanaEffects.BULWARK);
                            if (bb == null || bb.method_5584() < 4)
                                ally.method_6092(new class_1293(ArcanaEffects.BULWARK, 8, 0, false, false, true));
                        }
                        // Projectiles within 3.5 whose owner is not a class_1657, ownerless ones
                        // included, are removed with a spark burst and chime.
                        for (class_1676 pr : ww.method_8390(class_1676.class,
                                p.method_5829().method_1014(3.5),
                                e -> !(e.method_24921() instanceof class_1657))) {
                            ww.method_14199(class_2398.field_29644, pr.method_23317(),
                                    pr.method_23318(), pr.method_23321(), 10, 0.1, 0.1, 0.1, 0.2);
                            ww.method_8396(null, pr.method_24515(), class_3417.field_17265, class_3419.field_15248, 0.5f, 2);
                            pr.method_31472();
                        }
                    }
                    case MIRROR -> {
                        // Spins 12 degrees per tick, a full turn every 30 ticks.
                        w.fx.at(p.method_19538().method_1031(0, 1, 0)).roll((now * 12) % 360);
                        for (class_1676 pr : ww.method_8390(class_1676.class,
                                p.method_5829().method_1014(3), e -> e.method_24921() != p)) {
                            class_243 toward = p.method_19538().method_1031(0, 1, 0)
                                    .method_1020(pr.method_19538());
                            // Only projectiles still moving toward the ring centre are reflected;
                            // ones already heading away are left alone.
                            if (pr.method_18798().method_1026(toward) <= 0) continue;
                            var owner = pr.method_24921();
                            // Aims back at the shooter's eye position when there is an owner,
                            // otherwise reverses the current heading.
                            class_243 back = owner != null
                                    ? owner.method_33571().method_1020(pr.method_19538()).method_1029()
                                    : pr.method_18798().method_1029().method_1021(-1);
                            // Reflected speed never drops below 1: a projectile at 0.4 leaves at
                            // 1, one at 2.5 keeps 2.5.
                            double speed = Math.max(1, pr.method_18798().method_1033());
                            pr.method_18799(back.method_1021(speed));
                            // For class_1668, the three fields are overwritten with a tenth of the
                            // new direction, so none keeps the old heading.
                            if (pr instanceof class_1668 fb) {
                                fb.field_7601 = back.field_1352 * 0.1;
                                fb.field_7600 = back.field_1351 * 0.1;
                                fb.field_7599 = back.field_1350 * 0.1;
                            }
                            // With p as owner, any hit the projectile lands is credited to the
                            // ward holder.
                            pr.method_7432(p);
                            pr.field_6037 = true;
                            ww.method_14199(class_2398.field_28013, pr.method_23317(),
                                    pr.method_23318(), pr.method_23321(), 12, 0.15, 0.15, 0.15, 0.08);
                            ww.method_8396(null, pr.method_24515(), class_3417.field_26982, class_3419.field_15248, 1, 1.8f);
                        }
                    }
                    case STORM -> {
                        // Spins 20 degrees per tick.
                        w.fx.at(p.method_19538().method_1031(0, 0.9, 0)).roll((now * 20) % 360);
                        // Every 10th game tick each enemy within 4 gets an arc and a
                        // SwordDao.impact using the ward's stored spell and context at factor 1.
                        if (now % 10 == 0) {
                            class_243 c = ThunderDao.chest(p);
                            for (class_1309 e : Fx.enemiesNear(ww, p, p.method_19538(), 4, 3)) {
                                ThunderDao.arc(ww, c, ThunderDao.chest(e));
                                SwordDao.impact(ww, p, e, w.spell, w.ctx, 1f);
                            }
                        }
                        // Every 3rd tick one spark appears on a 1.6-radius circle at angle now*0.7
                        // radians, so successive sparks jump 2.1 radians around the caster.
                        if (now % 3 == 0) {
                            double a = now * 0.7;
                            class_243 pt = p.method_19538().method_1031(Math.cos(a) * 1.6, 1, Math.sin(a) * 1.6);
                            ww.method_14199(class_2398.field_29644, pt.field_1352, pt.field_1351, pt.field_1350,
                                    3, 0.1, 0.2, 0.1, 0.1);
                        }
                    }
                }
                // A live ward skips the cleanup below and stays in the list.
                continue;
            }
            // Bell wards end with a shockwave of radius 5 and strength 1.3, but only if the owner
            // still passes method_5805.
            if (w.kind == BELL && p.method_5805()) {
                bellShockwave(ww, p, 5, 1.3);
            }
            // The visual is removed here because nothing else drops it once the entry leaves the
            // list.
            w.fx.remove();
            // Removing through the iterator lets the list shrink during the walk without a
            // ConcurrentModificationException.
            it.remove();
        }

        Iterator<Lotus> lt = lotuses.iterator();
        while (lt.hasNext()) {
            Lotus l = lt.next();
            long now = l.world.method_8510();
            // Lotuses end at their end tick or when the owner is flagged by method_31481; the
            // owner's other state does not matter.
            if (now >= l.end || l.owner.method_31481()) { lt.remove(); continue; }
            // Pulses fall only on game ticks divisible by 20, so a 160-tick sanctuary pulses 8
            // times.
            if (now % 20 != 0) continue;
            // The box (12, 4, 12 around the spot) is a coarse prefilter; the predicate keeps
            // living class_1657 within distance 6 of the anchor.
            for (class_1657 a : l.world.method_8390(class_1657.class,
                    class_238.method_30048(l.at, 12, 4, 12),
                    e -> e.method_5805() && e.method_19538().method_1022(l.at) <= 6)) {
                // Each pulse applies the stored heal and clears two class_1294 effects.
                a.method_6025(l.heal);
                a.method_6016(class_1294.field_5899);
                a.method_6016(class_1294.field_5920);
                l.world.method_14199(class_2398.field_11201, a.method_23317(), a.method_23318() + 2.1,
                        a.method_23321(), 1, 0.2, 0.1, 0.2, 0);
            }
            // The jade dust is emitted on every pulse, even when nobody is in range.
            l.world.method_14199(new class_2390(JADE, 1.2f), l.at.field_1352, l.at.field_1351 + 0.2,
                    l.at.field_1350, 30, 2.5, 0.1, 2.5, 0);
        }
    }

    /**
     * Matches the owner by identity across all ward kinds; lotuses are not counted.
     */
    public static boolean hasWard(class_1309 p) {
        for (Ward w : wards) if (w.owner == p) return true;
        return false;
    }

    /**
     * Ward visuals are removed before the entries are dropped; a Lotus holds no visual handle to
     * remove.
     */
    public static void clear() {
        wards.forEach(w -> w.fx.remove());
        wards.clear();
        lotuses.clear();
    }
}
