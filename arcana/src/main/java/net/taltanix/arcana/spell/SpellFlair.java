/*
 * Maps known spell ids to an element kind and colour, then listens to two server events to draw
 * particles, sounds and FxEngine objects around them. A player's SPELL_CAST stores the spell and
 * world tick in last and plays the channel burst from cast(). Damage that player later deals is
 * matched against that record in the ALLOW_DAMAGE listener and, inside the time window, plays the
 * hit() burst on the target. register() fills SPELLS and attaches both listeners, so nothing
 * appears before it runs; clear() drops the per-player and per-target state. Timed effects use
 * Scheduler.later callbacks that check alive() before touching an object FxEngine may already have
 * expired.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.fx.FxEngine;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;
import net.spell_engine.api.spell.event.SpellEvents;

import org.joml.Vector3f;

/**
 * Vanilla vfx produced observing SpellEvents
 */
public final class SpellFlair {
    /**
     * Static-only holder; never instantiated.
     */
    private SpellFlair() {
    }

    /**
     * Selects the branch taken in both cast() and hit(); several spell ids can share one kind.
     */
    enum Kind {
        SLASH, BOLT, EARTH, THUNDER, GOLD, WATER, VOID, SOUL, FROST, FIRE, NATURE, HOLY, BLOOD, AIR
    }

    /**
     * Pairs a kind with a 0xRRGGBB colour that tints the shared rings, flashes and dust of both
     * bursts.
     */
    record F(Kind kind, int color) {
    }

    /**
     * Keyed by the bare spell id passed to put(); a repeated id would replace its earlier entry.
     */
    private static final Map<String, F> SPELLS = new HashMap<>();

    /**
     * Keyed by caster UUID; each recognised cast overwrites the entry, so hits are always
     * attributed to that player's most recent known spell.
     */
    private static final Map<UUID, Last> last = new HashMap<>();
    /**
     * Keyed by the target's integer entity id, holding the tick of its last impact burst; the
     * cooldown is per target, shared across all casters.
     */
    private static final Map<Integer, Long> lastHit = new HashMap<>();

    /**
     * Builds one F per id, so ids listed together get the same kind and colour.
     */
    private static void put(Kind k, int color, String... ids) {
        for (var id : ids) SPELLS.put(id, new F(k, color));
    }

    public static void register() {
        put(Kind.SLASH, 0x8CF6FF, "severing_line", "qi_slash");
        put(Kind.FROST, 0x9AD8FF, "cold_moon_slash", "glacier_spear", "frost_nova");
        put(Kind.EARTH, 0xC8A070, "stone_fist", "monolith_cage");
        put(Kind.FIRE, 0xFF7A1A, "magma_vein", "ember_bolt", "wick_flame");
        put(Kind.THUNDER, 0xC48CFF, "thunderclap_slash", "thunder_step", "thunder_palm", "chain_lightning");
        put(Kind.SOUL, 0x7CF5C8, "soul_bolt", "life_drain");
        put(Kind.BOLT, 0xB58CFF, "arcane_bolt");
        // A separate call because prism_bolt shares BOLT with arcane_bolt but needs its own
        // colour.
        put(Kind.BOLT, 0xF6B6E8, "prism_bolt");
        put(Kind.GOLD, 0xFFC640, "golden_bolt", "vajra_fist", "lions_roar");
        put(Kind.BLOOD, 0xE8304A, "blood_bolt", "blood_needles");
        put(Kind.WATER, 0x3FA8FF, "water_prison");
        put(Kind.VOID, 0x8A4DFF, "void_bolt", "blink", "gravity_well");
        put(Kind.HOLY, 0xFFE38E, "radiant_spear");
        put(Kind.NATURE, 0x6BD66B, "thornvine_snare");
        put(Kind.AIR, 0xE6F4FF, "gale_leap");

        // Only server-side player casts are handled; any other caster is ignored.
        SpellEvents.SPELL_CAST.register(args -> {
            if (args.caster() instanceof class_3222 p) {
                // Takes the spell's registry key and reduces it to the path of its id, which is
                // what the SPELLS keys hold; a spell with no key maps to "".
                var id = args.spell().method_40230().map(k -> k.method_29177().method_12832()).orElse("");
                var f = SPELLS.get(id);
                // Unknown spells return before touching last, so an earlier known cast's window
                // stays open for later damage.
                if (f == null) return;
                var world = p.method_51469();
                // The cast is recorded before the effects spawn; the tick is the world time that
                // the damage listener compares against.
                last.put(p.method_5667(), new Last(f, world.method_8510()));
                cast(world, p, f);
            }
        });

        // ---- spell damage = "your spell landed" → impact burst ----
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((e, src, amount) -> {
            // Requires a player attacker, excludes self-damage, and skips damage sources of the
            // field_42320 type.
            if (src.method_5529() instanceof class_3222 p && e != p && !src.method_49708(class_8111.field_42320)) {
                if (e.method_37908() instanceof class_3218 world) {
                    // Missing when the player has cast no recognised spell since start or since
                    // clear(), which suppresses the burst.
                    var l = last.get(p.method_5667());
                    // hits within 100 ticks of the cast; at most one burst per target every 6 ticks
                    if (l != null && world.method_8510() - l.tick < 100
                            && world.method_8510() - lastHit.getOrDefault(e.method_5628(), -100L) >= 6) {
                        // Stamped before hit() so the cooldown applies even if several damage
                        // events reach this listener in the same tick.
                        lastHit.put(e.method_5628(), world.method_8510());
                        hit(world, p, e, l.f);
                    }
                }
            }
            // Always allows the damage; the listener only observes and never cancels.
            return true;
        });
    }

    /**
     * Resets both maps, so no later damage matches a cast made before the call.
     */
    public static void clear() {
        last.clear();
        lastHit.clear();
    }

    /**
     * Snapshot of one cast: its F and the world tick it happened on.
     */
    private record Last(F f, long tick) {
    }

    // ---- emit helpers ----

    private static class_2390 dust(int c, float size) {
        // Splits 0xRRGGBB into 0–1 floats; 0x8CF6FF gives about 0.549, 0.965 and 1.0.
        return new class_2390(new Vector3f((c >> 16 & 0xFF) / 255f, (c >> 8 & 0xFF) / 255f, (c & 0xFF) / 255f), size);
    }

    /**
     * Expanding ring; flat on the ground when {@code ground} is set
     */
    private static void ring(class_3218 world, class_243 at, int color, float s0, float s1, int ticks, boolean ground) {
        // FxEngine object type 5, starting at s0 in the given colour.
        var o = FxEngine.spawn(world, (byte) 5, at).scale(s0).color(color);
        if (ground) o.flags(2);
        else o.flags(8);
        // Queues one scale step per tick; with s0 0.6, s1 2.8 and 20 ticks, tick 10 sets 0.6 + 2.2
        // × 10 / 20 = 1.7 and tick 20 reaches 2.8.
        for (int k = 1; k <= ticks; k++) {
            // s is recomputed inside the loop so each lambda captures its own value.
            float s = s0 + (s1 - s0) * k / ticks;
            Scheduler.later(k, () -> {
                // The alive() check lets a step that arrives after the object is gone do nothing.
                if (o.alive()) o.scale(s);
            });
        }
        // Expires one tick after the last scale step so the full size s1 is shown before removal.
        FxEngine.expire(o, ticks + 1);
    }

    private static void flash(class_3218 world, class_243 at, int color, float scale, int ticks) {
        // FxEngine object type 10 at full scale, which drops to 70% after two ticks and expires
        // after the given tick count.
        var o = FxEngine.spawn(world, (byte) 10, at).scale(scale).color(color);
        Scheduler.later(2, () -> {
            if (o.alive()) o.scale(scale * 0.7f);
        });
        FxEngine.expire(o, ticks);
    }

    /**
     * Emits n particles evenly spaced on a horizontal circle of radius r around c.
     */
    private static void shockwave(class_3218 world, class_243 c, class_2394 p, double r, int n) {
        for (int k = 0; k < n; k++) {
            // Angle step is 2π / n; with n = 24 each particle sits 15° from the next.
            double a = Math.PI * 2 * k / n;
            double dx = Math.cos(a), dz = Math.sin(a);
            // With count 0 the delta values act as a direction, scaled by the 0.25 speed, so each
            // particle moves outward from the centre with a slight upward drift.
            world.method_14199(p, c.field_1352 + dx * r, c.field_1351, c.field_1350 + dz * r, 0, dx, 0.02, dz, 0.25);
        }
    }

    private static void sound(class_3218 world, class_243 at, class_3414 s, float vol, float pitch) {
        // A null player excludes no one, so all nearby players hear the sound at the given
        // position.
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, s, class_3419.field_15248, vol, pitch);
    }

    // ---- cast: channel burst + projectile-matched signature ----

    private static void cast(class_3218 world, class_3222 p, F f) {
        int c = f.color;
        // Lifted 0.06 above the feet so ground effects are not buried in the block surface.
        class_243 feet = p.method_19538().method_1031(0, 0.06, 0);
        class_243 look = p.method_5720();
        // The casting hand: 0.7 along the look direction from the eyes, then 0.35 down.
        class_243 hand = p.method_33571().method_1019(look.method_1021(0.7)).method_1031(0, -0.35, 0);

        // Everyone gets the gather: ground ring flash + rising ribbon at the feet.
        ring(world, feet, c, 0.6f, 2.8f, 20, true);
        // Every cast also gets a 6-tick hand flash, whatever its kind.
        flash(world, hand, c, 1.1f, 6);
        class_2390 d = dust(c, 1.3f);
        // A spiral of 28 dust points: each step turns 0.45 rad and climbs 0.07, so the last
        // reaches 1.89 up after about 1.9 turns at radius 0.9.
        for (int k = 0; k < 28; k++) {
            double a = k * 0.45, h = k * 0.07;
            world.method_14199(d, feet.field_1352 + Math.cos(a) * 0.9, feet.field_1351 + h, feet.field_1350 + Math.sin(a) * 0.9, 1, 0, 0, 0, 0);
        }

        // Kind-specific signature on top of the shared gather; every Kind value has a branch.
        switch (f.kind) {
            case SLASH, FROST -> { // One blade arc, forward and smaller.
                // The crescent starts 0.6 further ahead of the hand and is flung along look at 1.1
                // per unit, scaled up and tinted with the spell colour.
                var o = FxEngine.fling(world, FxEngine.crescentFor(c), hand.method_1019(look.method_1021(0.6)), look.method_1021(1.1), 0.0, 14).scale(2.2f).color(c).flags(1);
                // Frost and slash lean opposite ways, +20 and −20 roll, and also differ by the
                // snowflake burst and a higher sound pitch.
                o.facing(look).roll(f.kind == Kind.FROST ? 20 : -20);
                if (f.kind == Kind.FROST)
                    world.method_14199(class_2398.field_28013, hand.field_1352, hand.field_1351, hand.field_1350, 24, 0.4, 0.3, 0.4, 0.05);
                sound(world, hand, class_3417.field_14706, 1f, f.kind == Kind.FROST ? 1.5f : 1.2f);
            }
            case BOLT -> {
                // A wide fast spray from the hand plus a tighter, slower inner puff.
                world.method_14199(class_2398.field_11215, hand.field_1352, hand.field_1351, hand.field_1350, 30, 0.5, 0.5, 0.5, 0.6);
                world.method_14199(class_2398.field_11207, hand.field_1352, hand.field_1351, hand.field_1350, 8, 0.15, 0.15, 0.15, 0.05);
            }
            case EARTH -> {
                // A block-state particle built from a fixed block's default state, sent outward as
                // a ring around the feet.
                shockwave(world, feet, new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()), 0.6, 24);
                sound(world, feet, class_3417.field_15026, 1f, 0.6f);
            }
            case THUNDER -> {
                world.method_14199(class_2398.field_29644, hand.field_1352, hand.field_1351, hand.field_1350, 30, 0.3, 0.3, 0.3, 0.3);
                // Arc from the palm toward where the caster is looking.
                ThunderDao.arc(world, hand, hand.method_1019(look.method_1021(2.5)).method_1031(0, 0.3, 0));
                sound(world, hand, class_3417.field_14865, 0.35f, 1.8f);
            }
            case GOLD -> {
                // A small upright ring (flags 8, not ground) grows at the hand over 8 ticks.
                ring(world, hand, c, 0.4f, 1.4f, 8, false);
                world.method_14199(class_2398.field_29643, hand.field_1352, hand.field_1351, hand.field_1350, 16, 0.4, 0.4, 0.4, 0.4);
                sound(world, hand, class_3417.field_17265, 0.6f, 1.6f);
            }
            case WATER -> {
                world.method_14199(class_2398.field_11202, feet.field_1352, feet.field_1351 + 0.3, feet.field_1350, 40, 0.8, 0.2, 0.8, 0.2);
                world.method_14199(class_2398.field_11241, hand.field_1352, hand.field_1351, hand.field_1350, 20, 0.4, 0.4, 0.4, 0.05);
                sound(world, hand, class_3417.field_14810, 0.6f, 1.3f);
            }
            case VOID -> {
                world.method_14199(class_2398.field_23190, feet.field_1352, feet.field_1351 + 1.0, feet.field_1350, 40, 0.5, 0.8, 0.5, 0.08);
                // Uses a fixed dark flash colour instead of f.color, layered over the shared hand
                // flash.
                flash(world, hand, 0x2A1450, 1.4f, 5);
            }
            case SOUL -> {
                world.method_14199(class_2398.field_23114, hand.field_1352, hand.field_1351, hand.field_1350, 14, 0.3, 0.3, 0.3, 0.04);
                world.method_14199(class_2398.field_22246, feet.field_1352, feet.field_1351 + 0.1, feet.field_1350, 16, 0.6, 0.05, 0.6, 0.02);
                sound(world, hand, class_3417.field_23060, 1.2f, 0.8f);
            }
            case FIRE -> {
                world.method_14199(class_2398.field_11240, hand.field_1352, hand.field_1351, hand.field_1350, 22, 0.25, 0.25, 0.25, 0.06);
                world.method_14199(class_2398.field_11239, feet.field_1352, feet.field_1351 + 0.2, feet.field_1350, 5, 0.5, 0.1, 0.5, 0);
                sound(world, hand, class_3417.field_15013, 0.8f, 1.1f);
            }
            case NATURE -> {
                world.method_14199(class_2398.field_11211, feet.field_1352, feet.field_1351 + 0.3, feet.field_1350, 20, 0.8, 0.3, 0.8, 0);
                world.method_14199(class_2398.field_28803, hand.field_1352, hand.field_1351, hand.field_1350, 20, 0.6, 0.4, 0.6, 0);
                sound(world, feet, class_3417.field_28565, 1f, 0.8f);
            }
            case HOLY -> {
                // FxEngine object type 45 placed 0.9 above eye height, living 10 ticks.
                var sun = FxEngine.spawn(world, (byte) 45, p.method_33571().method_1031(0, 0.9, 0)).scale(0.9f).color(c);
                FxEngine.expire(sun, 10);
                world.method_14199(class_2398.field_11207, hand.field_1352, hand.field_1351, hand.field_1350, 16, 0.3, 0.3, 0.3, 0.08);
            }
            case BLOOD -> {
                // Uses a fixed dust colour rather than f.color, so every blood spell shares the
                // same cast spray.
                world.method_14199(dust(0x8A0C1E, 1.6f), hand.field_1352, hand.field_1351, hand.field_1350, 24, 0.35, 0.35, 0.35, 0);
                world.method_14199(class_2398.field_11209, hand.field_1352, hand.field_1351, hand.field_1350, 6, 0.3, 0.3, 0.3, 0.1);
            }
            case AIR -> {
                // Same shockwave helper as EARTH, but with a different particle, 28 points and a
                // tighter 0.5 radius.
                shockwave(world, feet, class_2398.field_11204, 0.5, 28);
                sound(world, feet, class_3417.field_14869, 1f, 1.4f);
            }
        }
    }

    // ---- impact: shared ring + type own feature ----

    private static void hit(class_3218 world, class_3222 p, class_1309 e, F f) {
        int c = f.color;
        // Every impact effect is anchored at this chest point or at the target's feet.
        class_243 chest = ThunderDao.chest(e);
        class_243 feet = e.method_19538().method_1031(0, 0.06, 0);
        // Shared impact: flash at the chest, ground ring and dust shockwave at the feet.
        flash(world, chest, c, 2.0f, 5);
        // Ground ring on the target grows from 0.5 to 3.2 over 16 ticks, a wider reach than the
        // cast ring.
        ring(world, feet, c, 0.5f, 3.2f, 16, true);
        // Dust ring 0.2 above the feet in the spell colour, sent outward at 30 evenly spaced
        // angles.
        shockwave(world, feet.method_1031(0, 0.2, 0), dust(c, 1.5f), 0.4, 30);

        // Kind-specific layer on top of the shared impact.
        switch (f.kind) {
            case SLASH -> {
                // Two crescents rolled +45 and −45 form an X on the target, each facing along the
                // caster's line of sight from eyes to chest.
                for (float r : new float[]{45f, -45f}) {
                    var o = FxEngine.spawn(world, FxEngine.crescentFor(c), chest).scale(1.8f).color(c);
                    o.facing(chest.method_1020(p.method_33571())).roll(r);
                    FxEngine.expire(o, 6);
                }
                world.method_14199(class_2398.field_11227, chest.field_1352, chest.field_1351, chest.field_1350, 3, 0.4, 0.3, 0.4, 0);
                sound(world, chest, class_3417.field_15213, 1f, 1.3f);
            }
            case BOLT -> {
                world.method_14199(class_2398.field_11208, chest.field_1352, chest.field_1351, chest.field_1350, 30, 0.4, 0.4, 0.4, 0.4);
                world.method_14199(class_2398.field_11207, chest.field_1352, chest.field_1351, chest.field_1350, 14, 0.2, 0.2, 0.2, 0.15);
                sound(world, chest, class_3417.field_26979, 1f, 1.2f);
            }
            case EARTH -> {
                shockwave(world, feet, new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()), 0.5, 30);
                world.method_14199(class_2398.field_17430, feet.field_1352, feet.field_1351 + 0.2, feet.field_1350, 6, 0.5, 0.1, 0.5, 0.01);
                sound(world, feet, class_3417.field_15152, 0.5f, 1.4f);
            }
            case THUNDER -> {
                // Bolt strikes from the sky down to the chest.
                ThunderDao.arc(world, chest.method_1031(0, 7, 0), chest);
                world.method_14199(class_2398.field_29644, chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.4, 0.6, 0.4, 0.4);
                sound(world, chest, class_3417.field_14956, 0.6f, 1.5f);
            }
            case GOLD -> {
                // Upright ring around the chest, larger than the GOLD cast ring (2.0 against 1.4).
                ring(world, chest, c, 0.5f, 2.0f, 8, false);
                world.method_14199(class_2398.field_29643, chest.field_1352, chest.field_1351, chest.field_1350, 24, 0.5, 0.5, 0.5, 0.5);
                sound(world, chest, class_3417.field_17265, 0.8f, 1.2f);
            }
            case WATER -> {
                world.method_14199(class_2398.field_11202, chest.field_1352, chest.field_1351, chest.field_1350, 50, 0.5, 0.6, 0.5, 0.3);
                world.method_14199(class_2398.field_11238, feet.field_1352, feet.field_1351, feet.field_1350, 30, 0.4, 0.2, 0.4, 0.2);
                sound(world, chest, class_3417.field_14737, 1f, 1.2f);
            }
            case VOID -> {
                var o = FxEngine.spawn(world, (byte) 44, chest).scale(1.4f).color(c);
                // Shrinks after 3 ticks, gone after 7.
                Scheduler.later(3, () -> {
                    if (o.alive()) o.scale(0.6f);
                });
                FxEngine.expire(o, 7);
                world.method_14199(class_2398.field_23190, chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.5, 0.6, 0.5, 0.1);
                sound(world, chest, class_3417.field_14879, 0.7f, 0.6f);
            }
            case SOUL -> {
                // Faces the caster and rises half a block after 4 ticks.
                var s = FxEngine.spawn(world, (byte) 13, chest.method_1031(0, 0.6, 0)).scale(0.9f).color(c);
                // Facing vector runs from the target's position toward the caster's.
                s.facing(p.method_19538().method_1020(e.method_19538()));
                Scheduler.later(4, () -> {
                    if (s.alive()) s.at(s.pos.method_1031(0, 0.5, 0));
                });
                FxEngine.expire(s, 10);
                world.method_14199(class_2398.field_23114, chest.field_1352, chest.field_1351, chest.field_1350, 20, 0.4, 0.5, 0.4, 0.05);
                sound(world, chest, class_3417.field_23060, 1.5f, 0.6f);
            }
            case FROST -> {
                world.method_14199(class_2398.field_28013, chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.5, 0.6, 0.5, 0.08);
                // Six shards flung outward in a circle.
                for (int k = 0; k < 6; k++) {
                    // Six angles 60° apart; each shard gets horizontal speed 0.35 in its direction
                    // plus 0.3 upward.
                    double a = Math.PI * 2 * k / 6.0;
                    FxEngine.fling(world, (byte) 7, chest, new class_243(Math.cos(a) * 0.35, 0.3, Math.sin(a) * 0.35), 0.05, 14).scale(0.6f).color(c);
                }
                sound(world, chest, class_3417.field_15081, 0.9f, 1.4f);
            }
            case FIRE -> {
                world.method_14199(class_2398.field_11240, chest.field_1352, chest.field_1351, chest.field_1350, 40, 0.4, 0.5, 0.4, 0.1);
                world.method_14199(class_2398.field_11239, chest.field_1352, chest.field_1351, chest.field_1350, 8, 0.3, 0.3, 0.3, 0);
                world.method_14199(class_2398.field_11237, chest.field_1352, chest.field_1351 + 0.4, chest.field_1350, 8, 0.3, 0.3, 0.3, 0.02);
                sound(world, chest, class_3417.field_14970, 0.8f, 0.8f);
            }
            case NATURE -> {
                world.method_14199(class_2398.field_11211, chest.field_1352, chest.field_1351, chest.field_1350, 24, 0.5, 0.6, 0.5, 0);
                world.method_14199(dust(0x2F6428, 1.4f), feet.field_1352, feet.field_1351 + 0.3, feet.field_1350, 30, 0.6, 0.3, 0.6, 0);
                sound(world, chest, class_3417.field_17615, 1f, 0.9f);
            }
            case HOLY -> {
                var o = FxEngine.spawn(world, (byte) 45, chest).scale(1.3f).color(c);
                // Oriented along the caster-to-target line, like the slash crescents.
                o.facing(chest.method_1020(p.method_33571()));
                FxEngine.expire(o, 8);
                // Tall vertical spread of 1.2 centred 1.5 above the chest, giving a column of
                // particles over the target.
                world.method_14199(class_2398.field_11207, chest.field_1352, chest.field_1351 + 1.5, chest.field_1350, 20, 0.15, 1.2, 0.15, 0.02);
                sound(world, chest, class_3417.field_14891, 0.6f, 1.8f);
            }
            case BLOOD -> {
                // The same fixed dust colour as the BLOOD cast, larger and denser at the chest.
                world.method_14199(dust(0x8A0C1E, 1.8f), chest.field_1352, chest.field_1351, chest.field_1350, 36, 0.4, 0.5, 0.4, 0);
                world.method_14199(class_2398.field_11209, chest.field_1352, chest.field_1351, chest.field_1350, 10, 0.3, 0.3, 0.3, 0.15);
                world.method_14199(class_2398.field_18304, chest.field_1352, chest.field_1351, chest.field_1350, 6, 0.3, 0.2, 0.3, 0);
                sound(world, chest, class_3417.field_17614, 1f, 0.8f);
            }
            case AIR -> {
                world.method_14199(class_2398.field_11204, chest.field_1352, chest.field_1351, chest.field_1350, 24, 0.5, 0.5, 0.5, 0.1);
                world.method_14199(class_2398.field_11227, chest.field_1352, chest.field_1351, chest.field_1350, 2, 0.3, 0.3, 0.3, 0);
                sound(world, chest, class_3417.field_14869, 1f, 1.6f);
            }
        }
    }
}
