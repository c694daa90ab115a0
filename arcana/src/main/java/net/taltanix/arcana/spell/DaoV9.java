/*
 * Registers named spell delivery handlers with SpellPalette and keeps the lingering state those
 * spells leave in static lists: simulated projectiles, arrow rains, light wisps, item magnets,
 * block-placing strides, temporary phantom blocks, damage or heal zones, gravity wells, event
 * horizons, ore markers and rebirth records. A handler works only on a class_3218 world, the type
 * the server hands out from method_3738; it does its immediate work and then either finishes or
 * appends a record. tick advances every list, applies the effects and drops records whose end tick
 * has passed or whose caster was removed; all durations are counted in world ticks, so it expects
 * one call per tick. The ALLOW_DEATH hook consumes a phoenix record, modify scales incoming damage
 * for marked, scorched or cloak-ambush hits, and clear empties every list and removes its visuals.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1429;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_2358;
import net.minecraft.class_2372;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2555;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4849;
import net.minecraft.class_5819;
import net.minecraft.class_6089;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Delivery handlers for the archery, geomancy, farming, building, fire, radiance and
 * void spells, together with the per-tick state they leave behind.
 */
public final class DaoV9 {

    /**
     * Packed 0xRRGGBB colours, passed to FxEngine color() and unpacked by dust(); for example ARCH
     * splits into red 0xE8, green 0xC4 and blue 0x6A.
     */
    public static final int ARCH = 0xE8C46A;
    public static final int NATURE = 0x6BD66B;
    public static final int VOID = 0x8A4DFF;
    public static final int FIRE = 0xFF7A2A;
    public static final int RADIANT = 0xFFF2A8;
    public static final int MINE = 0xB8A27A;

    /**
     * One shared generator for the random parts that are not tied to the world's own random
     * source: rain drop spots, vine radii, sanctuary sparkle offsets, the extra orb when smelting,
     * and the rift knockback direction.
     */
    private static final Random rng = new Random();

    /**
     * Binds each spell name to its handler. The lambda parameters are world, spell entry, caster,
     * delivery targets, impact context and location, and the lambdas fix the tuning values each
     * variant passes to the shared helpers. The death listener is registered here as well, so this
     * method sets up both the spells and the phoenix save.
     */
    public static void register() {
        // ── Archery ───────────────────────────────────────────────
        delivery("piercing_arrow", (w, s, c, t, x, l) -> arrow(w, s, c, t, x, 0f, 2.4, true, 1f));
        // Five non-piercing arrows fanned at yaw offsets of -18, -9, 0, 9 and 18 degrees. Only the
        // centre arrow plays the shot sound, and the handler reports success whatever the
        // individual arrows return.
        delivery("split_volley", (w, s, c, t, x, l) -> {
            for (int i = -2; i <= 2; i++) arrow(w, s, c, t, x, i * 9f, 2.0, false, 1f);
            return true;
        });
        delivery("hunters_mark", DaoV9::huntersMark);
        // Arrow rain covers radius 5 for 80 ticks and damages every 5 ticks. Arrow storm below
        // uses radius 8, 120 ticks and a 4-tick period, and because 8 is above 6 it also drops
        // four visual arrows per tick instead of two.
        delivery("arrow_rain", (w, s, c, t, x, l) -> rain(w, s, c, t, x, 5.0, 80, 5));
        delivery("blast_arrow", DaoV9::blastArrow);
        delivery("homing_swarm", DaoV9::homingSwarm);
        delivery("arrow_storm", (w, s, c, t, x, l) -> rain(w, s, c, t, x, 8.0, 120, 4));
        // ── Geomancy ──────────────────────────────────────────────
        delivery("ore_sense", DaoV9::oreSense);
        delivery("stone_shatter", DaoV9::stoneShatter);
        delivery("tunnel_bore", DaoV9::tunnelBore);
        delivery("lantern_wisp", DaoV9::lanternWisp);
        delivery("magnet_pull", DaoV9::magnetPull);
        delivery("forge_palm", DaoV9::forgePalm);
        // ── Farming ───────────────────────────────────────────────
        delivery("verdant_pulse", DaoV9::verdantPulse);
        delivery("reap_and_sow", DaoV9::reapAndSow);
        delivery("till_field", DaoV9::tillField);
        delivery("shepherds_call", DaoV9::shepherdsCall);
        delivery("thornvine_snare", DaoV9::thornvine);
        delivery("harvest_feast", DaoV9::harvestFeast);
        // ── Building ──────────────────────────────────────────────
        delivery("stone_stride", DaoV9::stoneStride);
        delivery("rising_pillar", DaoV9::risingPillar);
        delivery("raise_wall", DaoV9::raiseWall);
        delivery("phantom_steps", DaoV9::phantomSteps);
        delivery("clear_brush", DaoV9::clearBrush);
        // ── Fire ──────────────────────────────────────────────────
        delivery("ember_bolt", (w, s, c, t, x, l) -> bolt(w, s, c, t, x, (byte) 41, FIRE, 1.7, 0.9f, class_2398.field_11240, e -> burnIt(e, 4)));
        delivery("flame_dash", DaoV9::flameDash);
        delivery("fire_wall", DaoV9::fireWall);
        delivery("inferno_ring", DaoV9::infernoRing);
        delivery("falling_star", DaoV9::fallingStar);
        delivery("phoenix_rebirth", DaoV9::phoenixRebirth);
        // ── Grace ─────────────────────────────────────────────────
        delivery("radiant_spear", (w, s, c, t, x, l) -> bolt(w, s, c, t, x, (byte) 43, RADIANT, 2.0, 1.1f, class_2398.field_11207, e -> {
            // Undead hit by the spear are set alight.
            if (e.method_5999()) e.method_5639(3);
        }));
        delivery("mending_light", DaoV9::mendingLight);
        delivery("sanctuary", DaoV9::sanctuary);
        delivery("blessing", DaoV9::blessing);
        delivery("sunbeam", DaoV9::sunbeam);
        delivery("judgment", DaoV9::judgment);
        // ── Void ──────────────────────────────────────────────────
        delivery("void_bolt", (w, s, c, t, x, l) -> bolt(w, s, c, t, x, (byte) 44, VOID, 1.5, 0.7f, class_2398.field_23190, e -> {
        }));
        delivery("blink", DaoV9::blink);
        delivery("gravity_well", DaoV9::gravityWell);
        delivery("void_cloak", DaoV9::voidCloak);
        delivery("rift_cut", DaoV9::riftCut);
        delivery("event_horizon", DaoV9::eventHorizon);

        // Phoenix Flame answers one lethal blow.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> !phoenixSave(entity));
    }

    /**
     * Thin forwarding to SpellPalette, which keeps the name-to-handler lookup. Every handler in
     * this class is reached through it.
     */
    private static void delivery(String name, SpellHandlers.CustomDelivery handler) {
        SpellPalette.register(name, handler);
    }

    // ── Helpers ───────────────────────────────────────────────────

    private static void sound(class_3218 w, class_243 p, class_3414 s, float vol, float pitch) {
        // Positional sound at p in the one sound category this class uses for all of its spell
        // sounds. The first argument is null, so no player is passed to the call.
        w.method_43128(null, p.field_1352, p.field_1351, p.field_1350, s, class_3419.field_15248, vol, pitch);
    }

    /**
     * Unpacks a 0xRRGGBB colour into the 0..1 channel floats the dust particle takes; FIRE
     * 0xFF7A2A becomes (1.0, 0.478, 0.165), and size is the particle scale.
     */
    private static class_2390 dust(int color, float size) {
        return new class_2390(new Vector3f(((color >> 16) & 255) / 255f,
                ((color >> 8) & 255) / 255f, (color & 255) / 255f), size);
    }

    /**
     * Doubles damage for entities that pass method_5999, the same check the radiant spear uses to
     * set undead alight. Radiant bolts, sanctuary and sunbeam zones and judgment use this
     * multiplier.
     */
    private static float undeadMult(class_1309 e) {
        return e.method_5999() ? 2.0f : 1.0f;
    }

    /** Sets the target alight and applies SCORCHED for the same number of seconds. */
    private static void burnIt(class_1309 e, int seconds) {
        // The effect duration is converted to ticks, so 4 seconds gives SCORCHED 80 ticks at
        // amplifier 0. modify() reads that effect to raise fire damage.
        e.method_5639(seconds);
        e.method_6092(new class_1293(ArcanaEffects.SCORCHED, seconds * 20, 0, false, true, true));
    }

    /**
     * Delegates target choice to DaoV6.target within the spell's range. The result can be null:
     * bolts and arrows then fall back to the look direction, and hunter's mark gives up.
     */
    @Nullable
    private static class_1309 aimed(class_3218 world, class_1309 caster, List<SpellExecution.DeliveryTarget> targets, double range) {
        return DaoV6.target(world, caster, targets, range);
    }

    /**
     * With a target this is the unit vector from the caster's eyes to the target's chest; without
     * one it is the caster's look vector, so shots still fly straight ahead.
     */
    private static class_243 aimDir(class_1309 caster, @Nullable class_1309 t) {
        return t != null ? ThunderDao.chest(t).method_1020(caster.method_33571()).method_1029()
                : caster.method_5720();
    }

    /** Whether the caster, as a player, may modify the block; breaking also asks the block-break event. */
    static boolean canEdit(class_1309 caster, class_2338 pos, boolean breaking) {
        if (!(caster instanceof class_3222 p) || !(p.method_37908() instanceof class_3218 w)) return false;
        if (!p.method_7294() || !w.method_8505(p, pos) || w.method_31606(pos)) return false;
        if (breaking) {
            class_2680 state = w.method_8320(pos);
            return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(w, p, pos, state, w.method_8321(pos));
        }
        return true;
    }

    /** Breaks the block as the caster would with the given tool, dropping its loot. */
    static boolean breakAs(class_3218 w, class_1309 caster, class_2338 pos, class_1799 tool) {
        class_2680 state = w.method_8320(pos);
        if (state.method_26215() || !canEdit(caster, pos, true)) return false;
        class_2586 be = w.method_8321(pos);
        class_2248.method_9511(state, w, pos, be, caster, tool);
        w.method_8651(pos, false, caster);
        if (caster instanceof class_1657 p)
            PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(w, p, pos, state, be);
        return true;
    }

    /** Soft stone or dirt-like blocks without a block entity. */
    private static boolean mineable(class_3218 w, class_2338 pos) {
        class_2680 s = w.method_8320(pos);
        if (s.method_26215() || w.method_8321(pos) != null) return false;
        float h = s.method_26214(w, pos);
        return h >= 0 && h <= 5.5f
                && (s.method_26164(class_3481.field_33715) || s.method_26164(class_3481.field_33716));
    }

    /**
     * The main-hand stack is kept as the tool only when it passes method_7951 against the default
     * state of class_2246.field_10442; otherwise a fresh class_1802.field_8403 stack stands in.
     * The tool matters only for which loot breakAs drops.
     */
    private static class_1799 pickFor(class_1309 caster) {
        class_1799 main = caster.method_6047();
        return main.method_7951(class_2246.field_10442.method_9564()) ? main : new class_1799(class_1802.field_8403);
    }

    /** Offhand first, then the main inventory; creative players always get a block. */
    @Nullable
    private static class_1799 buildStack(class_3222 p) {
        if (isBuildBlock(p.method_6079())) return p.method_6079();
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.field_7547.size(); i++)
            if (isBuildBlock(inv.field_7547.get(i))) return inv.field_7547.get(i);
        return p.method_7337() ? new class_1799(class_1802.field_20412) : null;
    }

    /**
     * Only block items qualify. Blocks that are class_2237 or class_2346 are excluded, and the
     * default state must pass method_26216 against the empty view at the origin.
     */
    private static boolean isBuildBlock(class_1799 s) {
        if (!(s.method_7909() instanceof class_1747 bi)) return false;
        class_2248 b = bi.method_7711();
        return !(b instanceof class_2237) && !(b instanceof class_2346)
                && b.method_9564().method_26216(class_2682.field_12294, class_2338.field_10980);
    }

    /**
     * Fails unless the target state passes method_45474 and the player may edit the position. It
     * places the default state of the chosen stack's block, plays that block's own place sound,
     * and takes one item except in creative. Every building spell places its blocks through this
     * method.
     */
    private static boolean placeFromInventory(class_3218 w, class_3222 p, class_2338 pos) {
        class_2680 state = w.method_8320(pos);
        if (!state.method_45474() || !canEdit(p, pos, false)) return false;
        class_1799 stack = buildStack(p);
        if (stack == null) return false;
        class_2680 place = ((class_1747) stack.method_7909()).method_7711().method_9564();
        // Never entomb another living entity in a solid block.
        if (!w.method_8333(null, new class_238(pos), e -> e instanceof class_1309 && e != p).isEmpty()
                && place.method_26212(w, pos)) return false;
        w.method_8501(pos, place);
        w.method_8396(null, pos, place.method_26231().method_10598(), class_3419.field_15245, 0.8f, 1.0f);
        if (!p.method_7337()) stack.method_7934(1);
        return true;
    }

    // ── Simulated projectiles ─────────────────────────────────────
    //
    // Bolts fly toward the aim point, leave a particle trail and strike the enemies
    // along their path; homing shots steer toward their target instead.

    private static final class Shot {
        /**
         * Mutable per-shot state. pos and vel change each tick while speed keeps the length that
         * steering restores; life counts the remaining moves. hit holds struck entity ids so no
         * enemy is hit twice by one shot, mult scales the impact, and onEnd runs at the point
         * where the shot stops.
         */
        class_3218 world; class_1309 caster;
        class_6880<Spell> spell; SpellExecution.ImpactContext ctx;
        FxEngine.Obj obj; class_243 pos, vel; double speed; @Nullable class_1309 homing;
        int life; boolean pierce; float mult = 1f; class_2394 trail;
        Set<Integer> hit = new HashSet<>(); Consumer<class_1309> onHit = e -> {};
        @Nullable Consumer<class_243> onEnd; boolean undeadBonus;
    }

    /**
     * Handlers append to this list while casting and tickShots removes finished shots through its
     * iterator; clear empties it.
     */
    private static final List<Shot> shots = new ArrayList<>();

    /**
     * The direction is normalised and scaled, so vel always has length speed. The FX object is
     * created already facing vel, and tickShots moves it along.
     */
    private static Shot shoot(class_3218 w, class_1309 caster, class_6880<Spell> spell,
                              SpellExecution.ImpactContext ctx, byte model, int color, class_243 from, class_243 dir,
                              double speed, float scale, int life, class_2394 trail) {
        Shot s = new Shot();
        s.world = w; s.caster = caster; s.spell = spell; s.ctx = ctx; s.pos = from;
        s.speed = speed; s.vel = dir.method_1029().method_1021(speed); s.life = life; s.trail = trail;
        s.obj = FxEngine.spawn(w, model, from).scale(scale).color(color).facing(s.vel).flags(1);
        shots.add(s);
        return s;
    }

    /**
     * Each tick moves every shot one step: expiry, optional steering, a block ray over the step,
     * enemy hits along the same segment, then the trail. Finished shots are removed through the
     * iterator so the list can shrink during the loop.
     */
    private static void tickShots() {
        var it = shots.iterator();
        while (it.hasNext()) {
            Shot s = it.next();
            // Decrementing before the test gives exactly life moves: with life 12 the shot moves
            // on 12 ticks and ends on the 13th. A removed caster also ends the shot, and end()
            // still runs onEnd at the current position.
            if (--s.life < 0 || s.caster.method_31481()) { end(s, s.pos); it.remove(); continue; }
            if (s.homing != null && s.homing.method_5805()) {
                // Steering blends 25% of the way toward the desired velocity and then restores the
                // speed, which limits how sharply a homing shot can turn. A dead target stops the
                // steering, but homing stays set.
                class_243 want = ThunderDao.chest(s.homing).method_1020(s.pos).method_1029().method_1021(s.speed);
                s.vel = s.vel.method_35590(want, 0.25).method_1029().method_1021(s.speed);
            }
            class_243 next = s.pos.method_1019(s.vel);
            // Walls stop non-homing shots where they are.
            class_3965 hitBlock = s.world.method_17742(new class_3959(
                    s.pos, next, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, s.caster));
            boolean stop = false;
            // The 0.35 margin widens the segment test. A failed add means the enemy was already
            // struck by this shot. A non-piercing shot ends at the first new enemy, with its end
            // point moved to the enemy's mid-height so the end effects appear on the body.
            for (class_1309 e : Fx.enemiesAlong(s.world, s.caster, s.pos, next, 0.35)) {
                if (!s.hit.add(e.method_5628())) continue;
                float m = s.mult * (s.undeadBonus ? undeadMult(e) : 1f);
                SwordDao.impact(s.world, s.caster, e, s.spell, s.ctx, m);
                s.onHit.accept(e);
                if (!s.pierce) { next = e.method_19538().method_1031(0, e.method_17682() / 2, 0); stop = true; break; }
            }
            // The wall test comes after the enemy test, so an enemy standing before the wall is
            // hit in the same tick. Homing shots skip it entirely and pass through blocks.
            if (!stop && s.homing == null && hitBlock.method_17783() == class_239.class_240.field_1332) { next = hitBlock.method_17784(); stop = true; }
            s.pos = next;
            s.obj.at(next).facing(s.vel);
            // Two trail particles at the new position each tick, including the tick on which the
            // shot ends.
            s.world.method_14199(s.trail, next.field_1352, next.field_1351, next.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
            if (stop) { end(s, next); it.remove(); }
        }
    }

    /**
     * Runs for both expiry and impact, so onEnd effects such as the blast arrow's explosion happen
     * even when the shot simply runs out.
     */
    private static void end(Shot s, class_243 at) {
        s.obj.remove();
        if (s.onEnd != null) s.onEnd.accept(at);
    }

    /** Generic forward bolt; onHit runs after each impact. */
    private static boolean bolt(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, byte model,
                                int color, double speed, float scale, class_2394 trail, Consumer<class_1309> onHit) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 t = aimed(world, caster, targets, spell.comp_349().range);
        class_243 dir = aimDir(caster, t);
        Shot s = shoot(world, caster, spell, ctx, model, color, caster.method_33571().method_1031(0, -0.2, 0).method_1019(dir.method_1021(0.8)), dir, speed, scale,
                (int) (spell.comp_349().range / speed) + 2, trail);
        s.onHit = onHit; s.undeadBonus = model == 43;
        s.onEnd = p -> world.method_14199(trail, p.field_1352, p.field_1351, p.field_1350, 14, 0.25, 0.25, 0.25, 0.08);
        sound(world, caster.method_33571(), model == 41 ? class_3417.field_14970
                : model == 44 ? class_3417.field_14879 : class_3417.field_15001, 0.9f, 1.2f);
        return true;
    }

    // ── Archery ───────────────────────────────────────────────────

    private static boolean arrow(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                 List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, float yawOffset, double speed, boolean pierce, float mult) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 t = aimed(world, caster, targets, spell.comp_349().range);
        class_243 dir = aimDir(caster, t).method_1024((float) Math.toRadians(-yawOffset));
        Shot s = shoot(world, caster, spell, ctx, (byte) 40, ARCH,
                caster.method_33571().method_1031(0, -0.15, 0).method_1019(dir.method_1021(0.6)), dir, speed, 1f,
                (int) (spell.comp_349().range / speed) + 2, class_2398.field_11205);
        s.pierce = pierce; s.mult = mult;
        if (yawOffset == 0) sound(world, caster.method_33571(), class_3417.field_14600, 1f, 1.3f);
        return true;
    }

    /**
     * Without a target a player caster gets the no_target message and the cast fails. The target
     * receives HUNTERS_MARK for 240 ticks, which modify() reads for +25% damage, plus a hidden
     * field_5912 effect for the same time. It also loses field_5905, the effect the void cloak
     * grants.
     */
    private static boolean huntersMark(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 t = aimed(world, caster, targets, spell.comp_349().range);
        if (t == null) { if (caster instanceof class_1657 p) p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_target"), true); return false; }
        t.method_37222(new class_1293(ArcanaEffects.HUNTERS_MARK, 240, 0, false, true, true), caster);
        t.method_37222(new class_1293(class_1294.field_5912, 240, 0, false, false, false), caster);
        t.method_6016(class_1294.field_5905);
        class_243 c = ThunderDao.chest(t);
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, t.method_19538().method_1031(0, 0.05, 0))
                .scale(1.2f).color(ARCH).flags(8);
        FxEngine.expire(ring, 30);
        world.method_14199(dust(ARCH, 1.4f), c.field_1352, c.field_1351 + 0.6, c.field_1350, 30, 0.4, 0.6, 0.4, 0);
        sound(world, c, class_3417.field_14636, 1f, 0.7f);
        return true;
    }

    // ── Scatter: rain arrows down and let a tick do the rest ──────

    private record Rain(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                        SpellExecution.ImpactContext ctx, class_243 at, double radius, long end, int every) {}
    /**
     * Active rains. end is an absolute world tick and every is the damage period in ticks.
     */
    private static final List<Rain> rains = new ArrayList<>();

    /**
     * The rain centre comes from Fx.groundTarget. Six arrows are flung upward from the caster as
     * the cast visual, and the ground ring expires after the same number of ticks as the rain, so
     * it marks the area for exactly that long.
     */
    private static boolean rain(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, double radius, int ticks, int every) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 at = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        rains.add(new Rain(world, caster, spell, ctx, at, radius, world.method_8510() + ticks, every));
        for (int i = 0; i < 6; i++) FxEngine.fling(world, (byte) 40, caster.method_33571(),
                new class_243(rng.nextGaussian() * 0.1, 1.6, rng.nextGaussian() * 0.1),
                0.0, 12).color(ARCH);
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, at.method_1031(0, 0.05, 0)).scale((float) radius).color(ARCH).flags(8);
        FxEngine.expire(ring, ticks);
        sound(world, caster.method_33571(), class_3417.field_14600, 1.2f, 0.7f);
        return true;
    }

    /**
     * Rains end at their end tick or when the caster is removed. Damage is keyed to absolute world
     * time rather than the cast tick, so the first hit can come up to every - 1 ticks after
     * casting; an 80-tick rain with period 5 hits 16 times.
     */
    private static void tickRains() {
        var it = rains.iterator();
        while (it.hasNext()) {
            Rain r = it.next();
            long now = r.world.method_8510();
            if (now >= r.end || r.caster.method_31481()) { it.remove(); continue; }
            // Arrows fall from the sky at random spots inside the disc.
            int n = r.radius > 6 ? 4 : 2;
            for (int i = 0; i < n; i++) {
                double a = rng.nextDouble() * Math.PI * 2, d = Math.sqrt(rng.nextDouble()) * r.radius;
                class_243 top = r.at.method_1031(Math.cos(a) * d, 12, Math.sin(a) * d);
                FxEngine.fling(r.world, (byte) 40, top, new class_243(0.05, -1.4, 0.05), 0.02, 9)
                        .color(ARCH).facing(new class_243(0.05, -1, 0.05));
            }
            if (now % 3 == 0) r.world.method_43128(null, r.at.field_1352, r.at.field_1351, r.at.field_1350,
                    class_3417.field_15151, class_3419.field_15248, 0.5f, 0.8f + rng.nextFloat() * 0.4f);
            if (now % r.every == 0) {
                for (class_1309 e : Fx.enemiesNear(r.world, r.caster, r.at, r.radius, 4.0))
                    SwordDao.impact(r.world, r.caster, e, r.spell, r.ctx, 1.0f);
            }
        }
    }

    /**
     * The arrow flies at 2.0 with life range / 2 + 2 and no pierce, so it ends at the first enemy,
     * at a wall or at expiry; onEnd runs in every case.
     */
    private static boolean blastArrow(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 t = aimed(world, caster, targets, spell.comp_349().range);
        class_243 dir = aimDir(caster, t);
        Shot s = shoot(world, caster, spell, ctx, (byte) 40, FIRE, caster.method_33571().method_1019(dir.method_1021(0.6)), dir, 2.0,
                1.2f, (int) (spell.comp_349().range / 2.0f) + 2, class_2398.field_11240);
        // With a zero multiplier the contact impact is still applied, so the shot stops on the
        // enemy and its impact runs, but the blast below is the part that scales with the full
        // multiplier.
        s.mult = 0; // damage comes from the blast alone
        s.onEnd = p -> {
            world.method_14199(class_2398.field_11236, p.field_1352, p.field_1351, p.field_1350, 3, 0.8, 0.5, 0.8, 0);
            world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350, 40, 1.2, 0.6, 1.2, 0.1);
            sound(world, p, class_3417.field_15152, 1f, 1.3f);
            // Blast radius 3.5 with impact multiplier 1. The knockback is horizontal outward at
            // 0.9 plus 0.45 upward. Bosses are not pushed, and neither is an enemy within 0.01
            // blocks of the centre, where there is no direction to normalise.
            for (class_1309 e : Fx.enemiesNear(world, caster, p, 3.5, 3.0)) {
                SwordDao.impact(world, caster, e, spell, ctx, 1f);
                class_243 away = e.method_19538().method_1020(p).method_18805(1, 0, 1);
                if (!DaoV6.isBoss(e) && away.method_1027() > 1e-4) DaoV6.push(e, away.method_1029().method_1021(0.9).method_1031(0, 0.45, 0));
            }
        };
        s.onHit = e -> {};
        sound(world, caster.method_33571(), class_3417.field_14600, 1f, 0.8f);
        return true;
    }

    /**
     * Fails with a no_target message when nothing is near. Eight homing arrows are launched, one
     * per iteration.
     */
    private static boolean homingSwarm(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        HashSet<Integer> taken = new HashSet<>();
        List<class_1309> all = Fx.enemiesNear(world, caster, caster.method_19538(), spell.comp_349().range, 10);
        if (all.isEmpty()) {
            if (caster instanceof class_1657 p) p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            return false;
        }
        // nearestEnemy skips ids already in taken, so the first shots get distinct targets; when
        // it returns null the list is cycled by i modulo its size, so with 3 enemies some of them
        // receive several arrows. Shots start on a circle of radius 1.2 at 45 degree steps,
        // alternating 0.6 and 1.0 above the eyes, launch outward and upward, and then steer at
        // speed 1.1 for up to 70 ticks.
        for (int i = 0; i < 8; i++) {
            class_1309 target = SwordDao.nearestEnemy(world, caster, caster.method_19538(), spell.comp_349().range, taken);
            if (target == null) target = all.get(i % all.size());
            taken.add(target.method_5628());
            double a = i * Math.PI / 4;
            class_243 from = caster.method_33571().method_1031(Math.cos(a) * 1.2, 0.6 + (i % 2) * 0.4, Math.sin(a) * 1.2);
            Shot s = shoot(world, caster, spell, ctx, (byte) 40, ARCH, from,
                    new class_243(Math.cos(a), 1.2, Math.sin(a)), 1.1, 0.9f, 70, class_2398.field_11205);
            s.homing = target;
        }
        sound(world, caster.method_33571(), class_3417.field_14600, 1f, 1.6f);
        return true;
    }

    // ── Geomancy ──────────────────────────────────────────────────

    private record Marker(class_3218 world, class_8113.class_8115 e, long end) {}
    /**
     * Live ore markers with their end ticks; tick() discards each one through FxDisplays.
     */
    private static final List<Marker> markers = new ArrayList<>();

    /** Known ores get their own colour; anything else ending in _ore glows white. */
    private static int oreColor(class_2680 s) {
        if (s.method_26164(class_3481.field_29193)) return 0x505050;
        if (s.method_26164(class_3481.field_28988)) return 0xD8AF93;
        if (s.method_26164(class_3481.field_29195)) return 0xE07A4A;
        if (s.method_26164(class_3481.field_23062)) return 0xFFD84A;
        if (s.method_26164(class_3481.field_28990)) return 0xFF2A2A;
        if (s.method_26164(class_3481.field_28991)) return 0x3060FF;
        if (s.method_26164(class_3481.field_28989)) return 0x40F4FF;
        if (s.method_26164(class_3481.field_29194)) return 0x30E060;
        if (s.method_27852(class_2246.field_22109)) return 0xA040FF;
        if (s.method_27852(class_2246.field_10213)) return 0xF0E8E0;
        String id = class_7923.field_41175.method_10221(s.method_26204()).method_12832();
        return id.endsWith("_ore") ? 0xFFFFFF : -1;
    }

    /**
     * Scans a cube of side 2r + 1 around the caster, so r = 8 reads 17^3 = 4913 block states.
     * Every match becomes a glowing block display copy of the ore, inset inside its block, that
     * lasts 400 ticks.
     */
    private static boolean oreSense(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_2338 c = caster.method_24515();
        int r = (int) spell.comp_349().range, found = 0;
        ArrayList<class_2338> list = new ArrayList<>();
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-r, -r, -r), c.method_10069(r, r, r))) {
            class_2680 s = world.method_8320(pos);
            if (!s.method_26215() && oreColor(s) >= 0) list.add(pos.method_10062());
        }
        // Nearest first, so the cap of 160 drops the farthest ores.
        list.sort(Comparator.comparingDouble(p -> p.method_10262(c)));
        for (class_2338 pos : list) {
            // The post-increment stops the loop once 160 markers exist.
            if (found++ >= 160) break;
            class_2680 s = world.method_8320(pos);
            class_8113.class_8115 d = new class_8113.class_8115(class_1299.field_42460, world);
            class_2487 nbt = new class_2487();
            nbt.method_10566("block_state", class_2512.method_10686(s));
            nbt.method_10569("glow_color_override", oreColor(s));
            // Slightly shrunken box, inset within the block.
            class_2499 matrix = new class_2499();
            // Row-major 4x4 matrix: scale 0.92 on each axis and translation 0.04, so the copy
            // spans 0.04 to 0.96 and sits inside its block without touching the faces.
            for (float v : new float[]{0.92f, 0, 0, 0.04f, 0, 0.92f, 0, 0.04f, 0, 0, 0.92f, 0.04f, 0, 0, 0, 1})
                matrix.add(class_2494.method_23244(v));
            nbt.method_10566("transformation", matrix);
            nbt.method_10548("view_range", 2.0f);
            d.method_5651(nbt);
            // The display is placed at the block's minimum corner, which the translation above
            // matches.
            d.method_5808(pos.method_10263(), pos.method_10264(), pos.method_10260(), 0, 0);
            d.method_5834(true);
            // Tagged and tracked, so a marker saved with an unloading chunk is discarded when it loads again.
            d.method_5780(FxDisplays.TAG);
            FxDisplays.track(world, d);
            markers.add(new Marker(world, d, world.method_8510() + 20 * 20));
        }
        world.method_14199(class_2398.field_22247, caster.method_23317(), caster.method_23318() + 0.2, caster.method_23321(), 60, 3, 0.2, 3, 0.02);
        sound(world, caster.method_19538(), class_3417.field_43154, 1.2f, 0.6f);
        return true;
    }

    /**
     * Casts a 5-block ray with shape mode field_17559 and fails on a miss. It then breaks up to 18
     * blocks: a 3x3 square lying flat on the struck face, two layers deep into the surface.
     */
    private static boolean stoneShatter(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_3965 hit = world.method_17742(new class_3959(caster.method_33571(),
                caster.method_33571().method_1019(caster.method_5720().method_1021(5)),
                class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348, caster));
        if (hit.method_17783() != class_239.class_240.field_1332) return false;
        class_2350 face = hit.method_17780();
        class_2338 center = hit.method_17777();
        class_2350 inward = face.method_10153();
        class_1799 tool = pickFor(caster);
        int broken = 0;
        for (int depth = 0; depth < 2; depth++)
            for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++) {
                // The face's axis decides which two coordinates vary: an X face varies y and z, a
                // Y face varies x and z, and a Z face varies x and y.
                class_2338 p = switch (face.method_10166()) {
                    case field_11048 -> center.method_10069(0, a, b); case field_11052 -> center.method_10069(a, 0, b); default -> center.method_10069(a, b, 0); };
                p = p.method_10079(inward, depth);
                if (mineable(world, p) && breakAs(world, caster, p, tool)) broken++;
            }
        if (broken > 0) {
            class_243 c = class_243.method_24953(center);
            FxEngine.expire(FxEngine.spawn(world, (byte) 46, c.method_1019(class_243.method_24954(face.method_10163()).method_1021(0.6)))
                    .scale(1.4f).color(MINE).facing(caster.method_5720()), 6);
            world.method_14199(class_2398.field_11204, c.field_1352, c.field_1351, c.field_1350, 12, 0.8, 0.8, 0.8, 0.02);
            sound(world, c, class_3417.field_15026, 1.2f, 0.7f);
        }
        // The cast counts as successful only when at least one block broke.
        return broken > 0;
    }

    /**
     * Direction, start block and tool are fixed at cast time, so the tunnel does not follow the
     * caster. Each step runs after 2k ticks and breaks a two-block-high slot; range 12 takes 24
     * ticks. Each block still passes through canEdit inside breakAs.
     */
    private static boolean tunnelBore(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_2350 dir = caster.method_5735();
        class_2338 start = caster.method_24515();
        class_1799 tool = pickFor(caster);
        FxEngine.Obj drill = FxEngine.spawn(world, (byte) 46, caster.method_33571()).scale(1.6f).color(MINE)
                .facing(class_243.method_24954(dir.method_10163()));
        int len = (int) spell.comp_349().range;
        for (int i = 1; i <= len; i++) {
            final int k = i;
            Scheduler.later(i * 2, () -> {
                class_2338 p = start.method_10079(dir, k);
                for (int y = 0; y < 2; y++)
                    if (mineable(world, p.method_10086(y))) breakAs(world, caster, p.method_10086(y), tool);
                drill.at(class_243.method_24953(p.method_10084())).roll(k * 40f);
                world.method_14199(class_2398.field_11204, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 4, 0.4, 0.4, 0.4, 0.02);
                // Every sixth step tries to place the state built from class_2246.field_10099 in
                // the tunnel block itself, and otherwise class_2246.field_10336 in the block
                // beside it. takeItem is the last condition in each test, so a torch item is taken
                // only when the placement will happen.
                if (k % 6 == 0 && caster instanceof class_3222 sp) {
                    // Every sixth block, a torch from the inventory lights the tunnel.
                    class_2338 side = p.method_10093(dir.method_10170());
                    class_2680 torch = class_2246.field_10099.method_9564()
                            .method_11657(class_2555.field_11731, dir.method_10160());
                    if (world.method_8320(p).method_26215() && torch.method_26184(world, p) && canEdit(sp, p, false)
                            && takeItem(sp, class_1802.field_8810)) world.method_8501(p, torch);
                    else if (world.method_8320(side).method_26215() && canEdit(sp, side, false) && takeItem(sp, class_1802.field_8810))
                        world.method_8501(side, class_2246.field_10336.method_9564());
                }
                // The drill visual is removed by the last scheduled step, k equal to len.
                if (k == len) drill.remove();
            });
        }
        sound(world, caster.method_19538(), class_3417.field_16865, 1f, 0.6f);
        return true;
    }

    /**
     * Creative players get true without anything being consumed. Otherwise one item is taken from
     * the first slot holding the item, across all method_5439 slots.
     */
    private static boolean takeItem(class_3222 p, class_1792 item) {
        if (p.method_7337()) return true;
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) if (inv.method_5438(i).method_31574(item)) { inv.method_5438(i).method_7934(1); return true; }
        return false;
    }

    // ── Lantern: an orb that follows the player and lights the way ──

    private static final class Wisp {
        /**
         * light is the position where this wisp last placed its light block, or null when none is
         * placed.
         */
        class_3218 world; class_3222 owner; FxEngine.Obj orb; long end;
        @Nullable class_2338 light;
    }
    private static final List<Wisp> wisps = new ArrayList<>();

    /**
     * Only a class_3222 caster qualifies. Any earlier wisp of the same player is removed, together
     * with its light, so each player has at most one. The wisp lasts 3 * 60 * 20 = 3600 ticks.
     */
    private static boolean lanternWisp(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        wisps.removeIf(old -> { if (old.owner == p) { clearLight(old); old.orb.remove(); return true; } return false; });
        Wisp x = new Wisp(); x.world = world; x.owner = p; x.end = world.method_8510() + 3 * 60 * 20;
        x.orb = FxEngine.spawn(world, (byte) 48, p.method_33571()).scale(0.6f).color(0xFFD27A).flags(8);
        wisps.add(x);
        sound(world, p.method_33571(), class_3417.field_26980, 1f, 1.4f);
        return true;
    }

    /**
     * The block is reset only when the stored position still holds class_2246.field_31037, so a
     * block placed there since then is left alone.
     */
    private static void clearLight(Wisp x) {
        if (x.light != null && x.world.method_8320(x.light).method_27852(class_2246.field_31037)) x.world.method_8501(x.light, class_2246.field_10124.method_9564());
        x.light = null;
    }

    /**
     * The orb follows the player every tick: 0.7 to the side (look rotated 90 degrees) with a bob
     * of sin(t * 0.15) * 0.1. The light moves only every fifth tick, and only when the block above
     * the feet has changed. The old light is cleared first, and a new one is placed only into air,
     * with property 14 and update flag 2.
     */
    private static void tickWisps() {
        var it = wisps.iterator();
        while (it.hasNext()) {
            Wisp x = it.next();
            // A time-out, a removed owner or a change of world ends the wisp, and the light it
            // left behind is cleared.
            if (x.world.method_8510() >= x.end || x.owner.method_31481() || x.owner.method_37908() != x.world) {
                clearLight(x); x.orb.remove(); it.remove(); continue;
            }
            long t = x.world.method_8510();
            class_243 side = x.owner.method_5720().method_1024(1.5707964f).method_1021(0.7);
            x.orb.at(x.owner.method_33571().method_1019(side).method_1031(0, 0.35 + Math.sin(t * 0.15) * 0.1, 0));
            if (t % 5 != 0) continue;
            class_2338 want = x.owner.method_24515().method_10084();
            if (want.equals(x.light)) continue;
            clearLight(x);
            if (x.world.method_8320(want).method_26215()) {
                x.world.method_8652(want, class_2246.field_31037.method_9564()
                        .method_11657(class_6089.field_31187, 14), 2);
                x.light = want;
            }
        }
    }

    /**
     * Active item magnets: owner, absolute end tick, and the pickup radius taken from the spell
     * range.
     */
    private record Magnet(class_3218 world, class_1309 owner, long end, double radius) {}
    private static final List<Magnet> magnets = new ArrayList<>();

    /**
     * Lasts 300 ticks. The radius is the spell range and the magnet follows its owner.
     */
    private static boolean magnetPull(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        magnets.add(new Magnet(world, caster, world.method_8510() + 300, spell.comp_349().range));
        sound(world, caster.method_19538(), class_3417.field_14703, 0.6f, 1.8f);
        return true;
    }

    /**
     * Picks class_1542 and class_1303 entities inside the owner's box grown by the radius, so the
     * reach is a box, not a sphere. Each one's velocity is replaced with 0.45 per tick toward 0.8
     * above the owner's feet, and those within 1 block are left alone.
     */
    private static void tickMagnets() {
        var it = magnets.iterator();
        while (it.hasNext()) {
            Magnet m = it.next();
            if (m.world.method_8510() >= m.end || m.owner.method_31481()) { it.remove(); continue; }
            class_243 c = m.owner.method_19538().method_1031(0, 0.8, 0);
            for (class_1297 e : m.world.method_8390(class_1297.class,
                    m.owner.method_5829().method_1014(m.radius), entity -> entity instanceof class_1542
                            || entity instanceof class_1303)) {
                class_243 to = c.method_1020(e.method_19538());
                if (to.method_1027() < 1) continue;
                e.method_18799(to.method_1029().method_1021(0.45));
                e.field_6037 = true;
                if (m.world.method_8510() % 4 == 0) m.world.method_14199(dust(MINE, 0.7f),
                        e.method_23317(), e.method_23318() + 0.2, e.method_23321(), 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Smelts up to 32 items in total from the main inventory slots. Each stack is matched against
     * a single-item copy for a recipe of type field_17546; n = min(budget, count) items are
     * consumed and the output is scaled by n. Outputs are handed out only after the loop, so new
     * items are not fed back into the same cast; a stack of 40 with a one-item recipe yields 32.
     */
    private static boolean forgePalm(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        int budget = 32, done = 0;
        float xp = 0;
        class_1661 inv = p.method_31548();
        ArrayList<class_1799> outputs = new ArrayList<>();
        for (int i = 0; i < inv.field_7547.size() && budget > 0; i++) {
            class_1799 stack = inv.field_7547.get(i);
            if (stack.method_7960()) continue;
            Optional<class_3861> recipe = world.method_8433().method_8132(class_3956.field_17546,
                    new class_1277(stack.method_46651(1)), world);
            if (recipe.isEmpty()) continue;
            class_1799 out = recipe.get().method_8110(world.method_30349());
            if (out.method_7960()) continue;
            int n = Math.min(budget, stack.method_7947());
            stack.method_7934(n); budget -= n; done += n;
            xp += recipe.get().method_8171() * n;
            outputs.add(out.method_46651(out.method_7947() * n));
        }
        // Nothing smelted sends a grey message and fails the cast.
        if (done == 0) { p.method_7353(class_2561.method_43471("message.taltanix_arcana.nothing_to_smelt")
                .method_27692(class_124.field_1080), true); return false; }
        // Each output is split into pieces no larger than the item's max stack size; a piece that
        // does not fit in the inventory is dropped at the player.
        for (class_1799 out : outputs)
            while (!out.method_7960()) {
                class_1799 part = out.method_7971(Math.min(out.method_7947(), out.method_7914()));
                if (!p.method_31548().method_7394(part)) p.method_7328(part, false);
            }
        // Fractional experience is rounded at random: xp 3.5 gives 3 orbs plus a 50% chance of a
        // fourth.
        int orbs = class_3532.method_15375(xp) + (rng.nextFloat() < (xp - class_3532.method_15375(xp)) ? 1 : 0);
        if (orbs > 0) class_1303.method_31493(world, p.method_19538(), orbs);
        world.method_14199(class_2398.field_11240, p.method_23317(), p.method_23318() + 1, p.method_23321(), 30, 0.4, 0.4, 0.4, 0.05);
        world.method_14199(class_2398.field_11239, p.method_23317(), p.method_23318() + 1, p.method_23321(), 6, 0.3, 0.3, 0.3, 0.05);
        sound(world, p.method_19538(), class_3417.field_15006, 1.4f, 1f);
        sound(world, p.method_19538(), class_3417.field_19198, 0.6f, 1.4f);
        p.method_7353(class_2561.method_43469("message.taltanix_arcana.smelted", done).method_27692(class_124.field_1065), true);
        return true;
    }

    // ── Grove ─────────────────────────────────────────────────────

    private static boolean verdantPulse(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Scans horizontally within r and vertically within 2 of the caster, filtered to a circle
        // by squared distance. r = 6 reads 13 x 5 x 13 = 845 positions. Blocks of class_2372,
        // class_4849 or class_2246.field_28681 are skipped even though they are class_2256.
        if (!(w instanceof class_3218 world)) return false;
        class_2338 c = caster.method_24515();
        int r = (int) spell.comp_349().range, grown = 0;
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-r, -2, -r), c.method_10069(r, 2, r))) {
            class_2680 s = world.method_8320(pos);
            if (!(s.method_26204() instanceof class_2256) || s.method_26204() instanceof class_2372
                    || s.method_27852(class_2246.field_28681) || s.method_26204() instanceof class_4849
                    || pos.method_10262(c) > r * r) continue;
            boolean any = false;
            // The state is re-read each round because a growth step changes it. The loop stops as
            // soon as method_9651 says the block can take no more; a round whose method_9650 roll
            // fails does nothing but still counts toward the three.
            for (int k = 0; k < 3; k++) { // up to three growth rounds
                s = world.method_8320(pos);
                if (!(s.method_26204() instanceof class_2256 g) || !g.method_9651(world, pos, s, false)) break;
                if (g.method_9650(world, world.field_9229, pos, s)) {
                    g.method_9652(world, world.field_9229, pos, s);
                    any = true;
                }
            }
            if (any) {
                grown++;
                world.method_14199(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 0.6, pos.method_10260() + 0.5, 4, 0.3, 0.3, 0.3, 0);
            }
        }
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, caster.method_19538().method_1031(0, 0.05, 0)).scale(r).color(NATURE).flags(8);
        FxEngine.expire(ring, 20);
        sound(world, caster.method_19538(), class_3417.field_33433, 1.2f, 0.8f);
        // Succeeds even when nothing grew; the ring and sound still play.
        return true;
    }

    private static boolean reapAndSow(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Only class_3222 casters, and only crops that pass method_9825 and the breaking variant
        // of canEdit. Loot is computed directly with the main-hand item rather than through
        // breakAs, so no break events fire. The crop is reset to age 0 in place.
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        class_2338 c = p.method_24515();
        int r = (int) spell.comp_349().range, n = 0;
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-r, -2, -r), c.method_10069(r, 2, r))) {
            class_2680 s = world.method_8320(pos);
            if (!(s.method_26204() instanceof class_2302 crop) || !crop.method_9825(s)
                    || !canEdit(p, pos, true)) continue;
            ArrayList<class_1799> drops = new ArrayList<>(class_2248.method_9609(s, world, pos, null, p, p.method_6047()));
            class_1799 seed = crop.method_9574(world, pos, s);
            // One seed is kept back for the replant.
            for (class_1799 d : drops) if (!seed.method_7960() && d.method_31574(seed.method_7909())) { d.method_7934(1); break; }
            world.method_8501(pos, crop.method_9828(0));
            // Drops go to the inventory first; whatever does not fit is dropped at the player.
            for (class_1799 d : drops) if (!d.method_7960() && !p.method_31548().method_7394(d)) p.method_7328(d, false);
            world.method_14199(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 2, 0.3, 0.2, 0.3, 0);
            n++;
        }
        world.method_14199(class_2398.field_11227, p.method_23317(), p.method_23318() + 0.4, p.method_23321(), 6, r * 0.4, 0.1, r * 0.4, 0);
        sound(world, p.method_19538(), class_3417.field_17610, 1.2f, 1.0f);
        return n > 0;
    }

    private static boolean tillField(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Works around the block under the caster's feet, one layer above and below, across a
        // square of side 2r + 1 with no circle filter. Each of the five listed blocks with air
        // above becomes class_2246.field_10362 with property 7.
        class_2338 c = caster.method_24515().method_10074();
        int r = (int) spell.comp_349().range, n = 0;
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-r, -1, -r), c.method_10069(r, 1, r))) {
            class_2680 s = world.method_8320(pos);
            if ((s.method_27852(class_2246.field_10566) || s.method_27852(class_2246.field_10219) || s.method_27852(class_2246.field_10194)
                    || s.method_27852(class_2246.field_10253) || s.method_27852(class_2246.field_28685))
                    && world.method_8320(pos.method_10084()).method_26215() && canEdit(caster, pos, false)) {
                world.method_8501(pos, class_2246.field_10362.method_9564()
                        .method_11657(class_2344.field_11009, 7));
                world.method_14199(class_2398.field_11202, pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 3, 0.3, 0, 0.3, 0);
                n++;
            }
        }
        sound(world, caster.method_19538(), class_3417.field_14846, 1.2f, 0.9f);
        return n > 0;
    }

    /**
     * Every living class_1429 in the box around the caster is sent toward it at speed 1.25 and
     * healed to its method_6063 value. One with method_6109 set gets method_5620(1200, true);
     * otherwise, when it passes method_6482 and the caster is a player, it gets method_6480 with
     * that player.
     */
    private static boolean shepherdsCall(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        List<class_1429> animals = world.method_8390(class_1429.class,
                caster.method_5829().method_1014(spell.comp_349().range), class_1309::method_5805);
        for (class_1429 a : animals) {
            a.method_5942().method_6335(caster, 1.25);
            a.method_6025(a.method_6063());
            if (a.method_6109()) a.method_5620(1200, true);
            else if (a.method_6482() && caster instanceof class_1657 p) a.method_6480(p);
            world.method_14199(class_2398.field_11201, a.method_23317(), a.method_23318() + a.method_17682() + 0.3, a.method_23321(), 2, 0.2, 0.2, 0.2, 0);
        }
        sound(world, caster.method_19538(), class_3417.field_14603, 1f, 0.8f);
        sound(world, caster.method_19538(), class_3417.field_14989.comp_349(), 1f, 1.2f);
        return true;
    }

    private static boolean thornvine(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Ten vines around the ground target at 36 degree steps, each 1 to 3.6 blocks out; their
        // growth is purely visual. The damage and 80 ticks of ROOTED land at once on enemies
        // within 4 blocks of the target.
        if (!(w instanceof class_3218 world)) return false;
        class_243 at = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        for (int i = 0; i < 10; i++) {
            double a = i * Math.PI / 5, d = 1 + rng.nextDouble() * 2.6;
            class_243 p = at.method_1031(Math.cos(a) * d, 0, Math.sin(a) * d);
            // Each vine grows over five ticks.
            FxEngine.Obj vine = FxEngine.spawn(world, (byte) 47, p).scale(0.4f).color(NATURE)
                    .facing(rng.nextFloat() * 360, -80);
            // Each vine grows from 0.4 to 1.4 over five ticks, one scheduled scale step per tick,
            // and expires at tick 80.
            for (int k = 1; k <= 5; k++) { final int s = k; Scheduler.later(k, () -> vine.scale(0.4f + s * 0.2f)); }
            FxEngine.expire(vine, 80);
        }
        for (class_1309 e : Fx.enemiesNear(world, caster, at, 4.0, 3.0)) {
            SwordDao.impact(world, caster, e, spell, ctx, 1f);
            e.method_37222(new class_1293(ArcanaEffects.ROOTED, 80, 0, false, true, true), caster);
        }
        world.method_14199(class_2398.field_17741, at.field_1352, at.field_1351 + 0.3, at.field_1350, 30, 2, 0.3, 2, 0);
        sound(world, at, class_3417.field_17616, 1.4f, 0.6f);
        return true;
    }

    private static boolean harvestFeast(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Covers every living class_1657 in the box, the caster included if it is one, with no
        // ally test. Each gets method_7585(20, 1.0f) and field_5924 for 200 ticks at amplifier 1.
        for (class_1657 p : world.method_8390(class_1657.class, caster.method_5829().method_1014(spell.comp_349().range), class_1309::method_5805)) {
            p.method_7344().method_7585(20, 1.0f);
            p.method_37222(new class_1293(class_1294.field_5924, 200, 1), caster);
            world.method_14199(class_2398.field_11211, p.method_23317(), p.method_23318() + 1.2, p.method_23321(), 12, 0.4, 0.5, 0.4, 0);
        }
        sound(world, caster.method_19538(), class_3417.field_19149, 1f, 0.9f);
        sound(world, caster.method_19538(), class_3417.field_14709, 0.5f, 1.4f);
        return true;
    }

    // ── Building: blocks always come from the inventory (free in creative). ──

    private record Stride(class_3218 world, class_3222 owner, long end) {}
    /**
     * Active strides. Each player has at most one because stoneStride drops any earlier entry
     * before adding.
     */
    private static final List<Stride> strides = new ArrayList<>();

    /**
     * Refuses to start without a usable block stack. Any earlier stride of the same player is
     * replaced, and the new one lasts 200 ticks.
     */
    private static boolean stoneStride(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        if (buildStack(p) == null) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_blocks").method_27692(class_124.field_1080), true);
            return false;
        }
        strides.removeIf(s -> s.owner == p);
        strides.add(new Stride(world, p, world.method_8510() + 200));
        sound(world, p.method_19538(), class_3417.field_14574, 1f, 0.7f);
        return true;
    }

    private static void tickStrides() {
        var it = strides.iterator();
        while (it.hasNext()) {
            Stride s = it.next();
            if (s.world.method_8510() >= s.end || s.owner.method_31481() || s.owner.method_37908() != s.world) { it.remove(); continue; }
            // No block is placed while the owner passes method_5715 or has abilities field_7479
            // set.
            if (s.owner.method_5715() || s.owner.method_31549().field_7479) continue;
            // Place a block just ahead of and below the walking player.
            class_243 v = s.owner.method_18798();
            // The block 0.5 below the feet is looked up two ticks of horizontal velocity ahead: at
            // 0.2 blocks per tick along x, that is 0.4 blocks in front. Vertical speed is ignored.
            class_2338 under = class_2338.method_49637(s.owner.method_23317() + v.field_1352 * 2, s.owner.method_23318() - 0.5, s.owner.method_23321() + v.field_1350 * 2);
            class_2680 state = s.world.method_8320(under);
            if (!state.method_45474()) continue;
            if (!placeFromInventory(s.world, s.owner, under)) continue;
            s.world.method_14199(class_2398.field_11204, under.method_10263() + 0.5, under.method_10264() + 1, under.method_10260() + 0.5, 2, 0.3, 0, 0.3, 0);
            // Fall distance is reset after each placed block, so walking out over a drop does not
            // build up fall damage.
            s.owner.field_6017 = 0;
        }
    }

    /**
     * Measures up to 6 steps, counting a step only while both the block at that height and the one
     * two above it pass method_45474, which keeps headroom. With a solid ceiling at base + 4 the
     * count ends at 2. A height of 0 fails without a message.
     */
    private static boolean risingPillar(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        if (buildStack(p) == null) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_blocks").method_27692(class_124.field_1080), true);
            return false;
        }
        class_2338 base = p.method_24515();
        int height = 0;
        while (height < 6 && world.method_8320(base.method_10086(height + 2)).method_45474()
                && world.method_8320(base.method_10086(height)).method_45474()) height++;
        if (height == 0) return false;
        for (int i = 0; i < height; i++) {
            final int k = i;
            // Every 2 ticks the player is moved up to base + k + 1.05 before the block at base + k
            // is placed, so they stand on top of it. A step that cannot place only ends itself;
            // later scheduled steps still run, and a removed player ends each remaining step.
            Scheduler.later(i * 2, () -> {
                if (p.method_31481()) return;
                class_2338 at = base.method_10086(k);
                p.method_5859(p.method_23317(), base.method_10264() + k + 1.05, p.method_23321());
                if (!placeFromInventory(world, p, at)) return;
                world.method_14199(class_2398.field_11204, at.method_10263() + 0.5, at.method_10264() + 0.5, at.method_10260() + 0.5, 4, 0.4, 0.3, 0.4, 0.02);
                p.field_6017 = 0;
            });
        }
        return true;
    }

    /**
     * The wall is 5 wide and 3 high, centred 3 blocks ahead along the facing and spread along its
     * side axis. Enemies within 3 blocks of the centre are hit and pushed 1.2 along the facing
     * plus 0.4 up, bosses excepted, before any block appears.
     */
    private static boolean raiseWall(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        if (buildStack(p) == null) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_blocks").method_27692(class_124.field_1080), true);
            return false;
        }
        class_2350 dir = p.method_5735();
        class_2350 side = dir.method_10170();
        class_2338 center = p.method_24515().method_10079(dir, 3);
        // Whoever stands where the wall goes up is hit and thrown back.
        for (class_1309 e : Fx.enemiesNear(world, p, class_243.method_24955(center), 3.0, 3.0)) {
            SwordDao.impact(world, p, e, spell, ctx, 1f);
            if (!DaoV6.isBoss(e)) DaoV6.push(e, class_243.method_24954(dir.method_10163()).method_1021(1.2).method_1031(0, 0.4, 0));
        }
        int placed = 0;
        for (int y = 0; y < 3; y++) for (int x = -2; x <= 2; x++) {
            class_2338 at = center.method_10079(side, x).method_10086(y);
            // The delay is y * 3 + |x|, so the bottom centre rises first and the top corners last,
            // at 2 * 3 + 2 = 8 ticks.
            int delay = y * 3 + Math.abs(x);
            Scheduler.later(delay, () -> {
                if (placeFromInventory(world, p, at))
                    world.method_14199(class_2398.field_11204, at.method_10263() + 0.5, at.method_10264() + 0.5, at.method_10260() + 0.5, 3, 0.3, 0.3, 0.3, 0.02);
            });
            // This counts scheduled positions, not blocks actually placed, so it reaches 15 on
            // every cast that gets this far.
            placed++;
        }
        sound(world, class_243.method_24953(center), class_3417.field_14574, 1.4f, 0.6f);
        return placed > 0;
    }

    /**
     * Temporary steps: their positions and the absolute tick at which they are removed.
     */
    private record Phantom(class_3218 world, List<class_2338> blocks, long end) {}
    private static final List<Phantom> phantoms = new ArrayList<>();
    /**
     * The exact state tickPhantoms and clear compare against, so only blocks still in that state
     * are removed.
     */
    private static final class_2680 PHANTOM = class_2246.field_10271.method_9564();
    /**
     * Values of Zone.kind, chosen by the switch in tickZones.
     */
    private static final int Z_FIRE = 0;
    private static final int Z_SANCTUARY = 1;
    private static final int Z_SUN = 2;

    private static boolean phantomSteps(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Walks 1 to range blocks along the flat look direction, 0.5 below the feet. Positions
        // that pass method_45474 and canEdit now get a block after i ticks, so the path builds
        // outward one block per tick. The placement is re-checked when it runs, and the steps last
        // 400 ticks from the cast.
        if (!(w instanceof class_3218 world)) return false;
        class_243 look = Fx.flatLook(caster);
        class_243 base = caster.method_19538().method_1031(0, -0.5, 0);
        ArrayList<class_2338> list = new ArrayList<>();
        for (int i = 1; i <= (int) spell.comp_349().range; i++) {
            class_2338 at = class_2338.method_49638(base.method_1019(look.method_1021(i)));
            if (world.method_8320(at).method_45474() && canEdit(caster, at, false)) {
                Scheduler.later(i, () -> {
                    if (world.method_8320(at).method_45474()) {
                        world.method_8501(at, PHANTOM);
                        world.method_14199(class_2398.field_11207, at.method_10263() + 0.5, at.method_10264() + 1, at.method_10260() + 0.5, 2, 0.3, 0, 0.3, 0.01);
                    }
                });
                // A position is recorded even when its delayed placement is later skipped; removal
                // checks the state, so other blocks there are left untouched.
                list.add(at);
            }
        }
        // No position was placeable, which includes every non-player caster since canEdit refuses
        // them.
        if (list.isEmpty()) return false;
        phantoms.add(new Phantom(world, list, world.method_8510() + 20 * 20));
        sound(world, caster.method_19538(), class_3417.field_26980, 1.2f, 1.2f);
        return true;
    }

    private static void tickPhantoms() {
        var it = phantoms.iterator();
        while (it.hasNext()) {
            Phantom ph = it.next();
            // Records are handled only once their end tick has passed. The whole batch is then
            // removed at once, and only positions still holding the PHANTOM state revert to
            // class_2246.field_10124.
            if (ph.world.method_8510() < ph.end) continue;
            for (class_2338 b : ph.blocks)
                if (ph.world.method_8320(b) == PHANTOM) {
                    ph.world.method_8501(b, class_2246.field_10124.method_9564());
                    ph.world.method_14199(class_2398.field_11207, b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5, 2, 0.3, 0.3, 0.3, 0.01);
                }
            it.remove();
        }
    }

    private static boolean clearBrush(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                      List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Scans a square of side 2r + 1 around the caster, from 2 below to 3 above, filtered to a
        // circle. Positions with a non-empty fluid state are skipped. Brush is any block that
        // passes method_45474 and is not class_2358, or any block in the field_20339 tag, broken
        // with a class_1802.field_8868 stack as the tool.
        if (!(w instanceof class_3218 world)) return false;
        class_2338 c = caster.method_24515();
        int r = (int) spell.comp_349().range, n = 0;
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-r, -2, -r), c.method_10069(r, 3, r))) {
            class_2680 s = world.method_8320(pos);
            if (s.method_26215() || !s.method_26227().method_15769()) continue;
            boolean brush = (s.method_45474() && !(s.method_26204() instanceof class_2358))
                    || s.method_26164(class_3481.field_20339);
            if (brush && pos.method_10262(c) <= r * r
                    && breakAs(world, caster, pos.method_10062(), new class_1799(class_1802.field_8868))) n++;
        }
        world.method_14199(class_2398.field_11227, caster.method_23317(), caster.method_23318() + 0.4, caster.method_23321(),
                8, r * 0.4, 0.1, r * 0.4, 0);
        sound(world, caster.method_19538(), class_3417.field_14975, 1.2f, 0.8f);
        return n > 0;
    }

    // ── Ground zones: ticks that hurt or heal what stands in them ──
    //    kind: 0 burning ground, 1 sanctuary, 2 sunbeam.

    private record Zone(class_3218 world, class_1309 caster, class_6880<Spell> spell,
                        SpellExecution.ImpactContext ctx, List<class_243> points,
                        double radius, long end, int every, float mult, int kind) {}
    /**
     * Active ground zones, ticked by tickZones and shared by the fire, sanctuary and sunbeam
     * spells.
     */
    private static final List<Zone> zones = new ArrayList<>();

    private static boolean flameDash(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Pushes the caster 2.0 along the flat look direction plus 0.15 upward. Then on each of
        // ticks 0 to 6 it samples where the caster is, burns and damages enemies within 1.6 of
        // that point, and resets the caster's fall distance.
        if (!(w instanceof class_3218 world)) return false;
        class_243 look = Fx.flatLook(caster), start = caster.method_19538();
        DaoV6.push(caster, look.method_1021(2.0).method_1031(0, 0.15, 0));
        ArrayList<class_243> points = new ArrayList<>();
        HashSet<Integer> hit = new HashSet<>();
        for (int i = 0; i <= 6; i++) { // the dash burns where he just stood
            final int k = i;
            Scheduler.later(i, () -> {
                class_243 p = caster.method_19538();
                points.add(p);
                caster.field_6017 = 0;
                world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351 + 0.6, p.field_1350, 12, 0.3, 0.5, 0.3, 0.03);
                for (class_1309 e : Fx.enemiesNear(world, caster, p, 1.6, 2.5)) {
                    // The shared hit set lets each enemy take the dash impact and 3 seconds of
                    // burn only once per dash.
                    if (hit.add(e.method_5628())) { SwordDao.impact(world, caster, e, spell, ctx, 1f); burnIt(e, 3); }
                }
                // The seventh sample runs last, so the trail holds all seven points. It is copied
                // into a fire zone lasting 60 ticks that pulses every 10 ticks at multiplier 0.4.
                if (k == 6) zones.add(new Zone(world, caster, spell, ctx, new ArrayList<>(points),
                        1.2, world.method_8510() + 3 * 20, 10, 0.4f, Z_FIRE));
            });
        }
        sound(world, start, class_3417.field_15013, 1f, 0.8f);
        return true;
    }

    private static boolean fireWall(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 at = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // Perpendicular to the flat look direction, so the wall runs across the caster's view.
        class_243 side = Fx.flatLook(caster).method_1024(1.5707964f);
        ArrayList<class_243> points = new ArrayList<>();
        // Nine points spaced 1 block apart, centred on the target; with radius 1.2 each the
        // burning strip spans about 8 + 2 * 1.2 = 10.4 blocks. The zone lasts 120 ticks and pulses
        // every 10 at full multiplier.
        for (int i = -4; i <= 4; i++) points.add(at.method_1019(side.method_1021(i)));
        zones.add(new Zone(world, caster, spell, ctx, points, 1.2, world.method_8510() + 6 * 20, 10, 1f, Z_FIRE));
        sound(world, at, class_3417.field_15013, 1.4f, 0.6f);
        return true;
    }

    private static boolean infernoRing(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 c = caster.method_19538();
        // The particle ring reaches radius r at tick r with r * 8 particles, 48 at the outermost
        // radius 6. The expanding disc model grows at the same rate.
        for (int r = 1; r <= 6; r++) { // the ring walks outward, one block a tick
            final int rr = r;
            Scheduler.later(r, () -> {
                for (int k = 0; k < rr * 8; k++) {
                    double a = k * Math.PI * 2 / (rr * 8);
                    world.method_14199(class_2398.field_11240, c.field_1352 + Math.cos(a) * rr, c.field_1351 + 0.3, c.field_1350 + Math.sin(a) * rr,
                            1, 0.05, 0.1, 0.05, 0.02);
                }
            });
        }
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 45, c.method_1031(0, 0.2, 0)).scale(1f).color(FIRE).facing(0, -90);
        for (int k = 1; k <= 6; k++) { final int s = k; Scheduler.later(k, () -> ring.scale(s * 1.1f)); }
        FxEngine.expire(ring, 8);
        // Damage, 4 seconds of burn and knockback apply to everything in spell range at once; the
        // expanding ring is only a visual. Bosses and an enemy at the exact centre are not pushed.
        for (class_1309 e : Fx.enemiesNear(world, caster, c, spell.comp_349().range, 3.0)) {
            SwordDao.impact(world, caster, e, spell, ctx, 1f);
            burnIt(e, 4);
            class_243 away = e.method_19538().method_1020(c).method_18805(1, 0, 1);
            if (!DaoV6.isBoss(e) && away.method_1027() > 1e-4) DaoV6.push(e, away.method_1029().method_1021(1.1).method_1031(0, 0.4, 0));
        }
        sound(world, c, class_3417.field_14970, 1.4f, 0.6f);
        return true;
    }

    private static boolean fallingStar(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 at = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // The star starts 22 blocks up and 6 back on both horizontal axes and is interpolated to
        // the target over 20 ticks. A radius-5 warning ring marks the impact area until it lands.
        class_243 from = at.method_1031(-6, 22, -6);
        FxEngine.Obj star = FxEngine.spawn(world, (byte) 42, from).scale(2.2f).color(FIRE).flags(4)
                .facing(at.method_1020(from));
        FxEngine.Obj warn = FxEngine.spawn(world, (byte) 5, at.method_1031(0, 0.05, 0)).scale(5).color(FIRE).flags(8);
        for (int i = 1; i <= 20; i++) {
            final int k = i;
            Scheduler.later(i, () -> {
                class_243 p = from.method_35590(at, k / 20.0);
                star.at(p).roll(k * 18f);
                world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350, 8, 0.4, 0.4, 0.4, 0.05);
                world.method_14199(class_2398.field_11237, p.field_1352, p.field_1351, p.field_1350, 3, 0.3, 0.3, 0.3, 0.02);
                // Ticks 1 to 19 only move the star; the impact work below runs on tick 20.
                if (k < 20) return;
                star.remove();
                warn.remove();
                world.method_14199(class_2398.field_11221, at.field_1352, at.field_1351 + 0.5, at.field_1350, 1, 0, 0, 0, 0);
                world.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.5, at.field_1350, 30, 2, 0.4, 2, 0.1);
                sound(world, at, class_3417.field_15152, 2f, 0.7f);
                for (class_1309 e : Fx.enemiesNear(world, caster, at, 5.0, 4.0)) {
                    SwordDao.impact(world, caster, e, spell, ctx, 1f);
                    burnIt(e, 5);
                    class_243 away = e.method_19538().method_1020(at).method_18805(1, 0, 1);
                    // An enemy at the exact centre falls back to class_243.field_1353 instead of
                    // normalising a zero-length vector, so the 1.3 outward push is replaced by the
                    // 0.7 upward part alone. Bosses are not pushed.
                    if (!DaoV6.isBoss(e))
                        DaoV6.push(e, (away.method_1027() > 1e-4 ? away.method_1029() : class_243.field_1353)
                                .method_1021(1.3).method_1031(0, 0.7, 0));
                }
                // Eight points on a radius-2.5 circle plus the centre leave burning ground with
                // radius 1.5 for 80 ticks, pulsing every 10 ticks at multiplier 0.25.
                ArrayList<class_243> ring = new ArrayList<>();
                for (int a = 0; a < 8; a++) ring.add(at.method_1031(Math.cos(a * Math.PI / 4) * 2.5, 0, Math.sin(a * Math.PI / 4) * 2.5));
                ring.add(at);
                zones.add(new Zone(world, caster, spell, ctx, ring, 1.5, world.method_8510() + 4 * 20, 10, 0.25f, Z_FIRE));
            });
        }
        sound(world, from, class_3417.field_14991, 2f, 0.5f);
        return true;
    }

    private record Rebirth(class_6880<Spell> spell, SpellExecution.ImpactContext ctx) {}
    /**
     * Spell and context per caster UUID, kept so the rebirth burst can be applied with the spell
     * that granted it.
     */
    private static final Map<UUID, Rebirth> rebirths = new HashMap<>();

    /**
     * PHOENIX_FLAME and a hidden field_5918 effect both last 1200 ticks. A recast overwrites the
     * caster's earlier record.
     */
    private static boolean phoenixRebirth(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                          List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        caster.method_6092(new class_1293(ArcanaEffects.PHOENIX_FLAME, 1200, 0, false, true, true));
        caster.method_6092(new class_1293(class_1294.field_5918, 1200, 0, false, false, true));
        rebirths.put(caster.method_5667(), new Rebirth(spell, ctx));
        class_243 c = caster.method_19538();
        world.method_14199(class_2398.field_11240, c.field_1352, c.field_1351 + 1, c.field_1350, 80, 0.6, 1.0, 0.6, 0.08);
        sound(world, c, class_3417.field_14991, 1.4f, 0.7f);
        return true;
    }

    /** Called from DaoV9.register's ALLOW_DEATH. */
    static boolean phoenixSave(class_1309 entity) {
        // Only an entity carrying PHOENIX_FLAME on a class_3218 world is saved. The effect is
        // removed at once, so each cast saves at most one death.
        if (!entity.method_6059(ArcanaEffects.PHOENIX_FLAME)) return false;
        if (!(entity.method_37908() instanceof class_3218 world)) return false;
        entity.method_6016(ArcanaEffects.PHOENIX_FLAME);
        // Health is set to half the maximum, so 20 max health comes back at 10.
        entity.method_6033(entity.method_6063() * 0.5f);
        entity.method_5646();
        Rebirth r = rebirths.remove(entity.method_5667());
        class_243 c = entity.method_19538();
        world.method_14199(class_2398.field_11240, c.field_1352, c.field_1351 + 1, c.field_1350, 160, 1.2, 1.2, 1.2, 0.2);
        world.method_14199(class_2398.field_11221, c.field_1352, c.field_1351 + 1, c.field_1350, 1, 0, 0, 0, 0);
        FxEngine.Obj disc = FxEngine.spawn(world, (byte) 45, c.method_1031(0, 1.2, 0)).scale(1f).color(FIRE).facing(0, -90);
        for (int k = 1; k <= 8; k++) { final int s = k; Scheduler.later(k, () -> disc.scale(s * 0.9f)); }
        FxEngine.expire(disc, 10);
        sound(world, c, class_3417.field_14931, 1f, 1.2f);
        // The burst, a radius-6 impact plus 5 seconds of burn, needs the recorded spell. Without a
        // record, for example after tick() dropped it, the entity is still saved but nothing is
        // damaged.
        if (r != null) for (class_1309 e : Fx.enemiesNear(world, entity, c, 6.0, 3.0)) {
            SwordDao.impact(world, entity, e, r.spell, r.ctx, 1f);
            burnIt(e, 5);
        }
        if (entity instanceof class_1657 p) p.method_7353(class_2561.method_43471("message.taltanix_arcana.phoenix_rise")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * Zones end at their end tick or when the caster is removed. Particles are drawn for each
     * point every tick, while damage and healing run only on ticks where world time is a multiple
     * of every, so both depend on absolute time rather than the cast tick.
     */
    private static void tickZones() {
        var it = zones.iterator();
        while (it.hasNext()) {
            Zone z = it.next();
            long now = z.world.method_8510();
            if (now >= z.end || z.caster.method_31481()) { it.remove(); continue; }
            for (class_243 p : z.points) {
                switch (z.kind) {
                    case Z_FIRE -> z.world.method_14199(class_2398.field_11240,
                            p.field_1352, p.field_1351 + 0.4, p.field_1350, 2, 0.3, 0.4, 0.3, 0.01);
                    // Sanctuary sparkles appear only every fourth tick, scattered across a square
                    // twice the radius wide.
                    case Z_SANCTUARY -> { if (now % 4 == 0) z.world.method_14199(class_2398.field_11207,
                            p.field_1352 + (rng.nextDouble() - 0.5) * z.radius * 2, p.field_1351 + 0.2,
                            p.field_1350 + (rng.nextDouble() - 0.5) * z.radius * 2, 3, 0.1, 0.4, 0.1, 0.02); }
                    case Z_SUN -> z.world.method_14199(class_2398.field_11207,
                            p.field_1352, p.field_1351 + rng.nextDouble() * 10, p.field_1350, 4, z.radius * 0.4, 0.5, z.radius * 0.4, 0);
                }
            }
            if (now % z.every != 0) continue;
            // Players are stored negated so they never collide with enemy ids.
            HashSet<Integer> done = new HashSet<>();
            for (class_243 p : z.points) {
                // Healing covers every living player in a box around the point, radius * 2 on the
                // horizontal axes and 4 on the vertical, with no ally test. Sunbeam heals 1;
                // sanctuary heals 2 + power * 0.1, so power 10 heals 3.
                if (z.kind == Z_SANCTUARY || z.kind == Z_SUN) for (class_1657 a : z.world.method_8390(class_1657.class,
                        class_238.method_30048(p, z.radius * 2, 4, z.radius * 2), class_1309::method_5805)) {
                    if (done.add(-a.method_5628())) a.method_6025(z.kind == Z_SUN ? 1f : 2f + DaoV6.power(z.caster, z.spell) * 0.1f);
                }
                for (class_1309 e : Fx.enemiesNear(z.world, z.caster, p, z.radius, 3.0)) {
                    if (!done.add(e.method_5628())) continue;
                    // Sanctuary hurts only class_1569 entities or those that pass method_5999.
                    // Fire zones use a flat multiplier and add 2 seconds of burn, while the two
                    // radiant kinds double damage against entities that pass method_5999.
                    if (z.kind == Z_SANCTUARY && !(e instanceof class_1569) && !e.method_5999()) continue;
                    SwordDao.impact(z.world, z.caster, e, z.spell, z.ctx, z.mult * (z.kind == Z_FIRE ? 1f : undeadMult(e)));
                    if (z.kind == Z_FIRE) burnIt(e, 2);
                }
            }
        }
    }

    // ── Radiance ──────────────────────────────────────────────────

    private static boolean mendingLight(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // A target other than a player, or a class_1321 whose method_35057 is the caster, is
        // replaced by the caster itself. A null target fails both instanceof tests, so the caster
        // heals themselves.
        class_1309 t = SwordDao.aimedTarget(targets, caster);
        if (!(t instanceof class_1657) && !(t instanceof class_1321 tame && tame.method_35057() == caster)) t = caster;
        // Heals 8 + power * 0.5, so power 12 heals 14, then removes field_5899, field_5920 and
        // BLEEDING.
        t.method_6025(8f + DaoV6.power(caster, spell) * 0.5f);
        t.method_6016(class_1294.field_5899);
        t.method_6016(class_1294.field_5920);
        t.method_6016(ArcanaEffects.BLEEDING);
        class_243 c = ThunderDao.chest(t);
        world.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 24, 0.4, 0.6, 0.4, 0.03);
        world.method_14199(class_2398.field_11201, c.field_1352, c.field_1351 + 0.8, c.field_1350, 4, 0.3, 0.2, 0.3, 0);
        FxEngine.Obj halo = FxEngine.spawn(world, (byte) 45, t.method_19538().method_1031(0, t.method_17682() + 0.4, 0)).scale(0.5f).color(RADIANT).facing(0, -90);
        FxEngine.expire(halo, 20);
        sound(world, c, class_3417.field_26980, 1.2f, 1.6f);
        return true;
    }

    private static boolean sanctuary(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // The zone is a single point fixed at the caster's position at cast time and does not
        // follow them. Its radius is the spell range, it lasts 200 ticks and it pulses every 20.
        class_243 at = caster.method_19538();
        zones.add(new Zone(world, caster, spell, ctx, List.of(at), spell.comp_349().range,
                world.method_8510() + 10 * 20, 20, 1f, Z_SANCTUARY));
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, at.method_1031(0, 0.05, 0)).scale(spell.comp_349().range).color(RADIANT).flags(8);
        FxEngine.expire(ring, 200);
        sound(world, at, class_3417.field_14703, 1.2f, 1.4f);
        return true;
    }

    private static boolean blessing(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Every living player in the box, the caster included if it is one, gets field_5898 at
        // amplifier 1 and field_5910 and field_5907, each for 900 ticks.
        for (class_1657 p : world.method_8390(class_1657.class, caster.method_5829().method_1014(spell.comp_349().range), class_1309::method_5805)) {
            p.method_37222(new class_1293(class_1294.field_5898, 900, 1), caster);
            p.method_37222(new class_1293(class_1294.field_5910, 900, 0), caster);
            p.method_37222(new class_1293(class_1294.field_5907, 900, 0), caster);
            FxEngine.Obj halo = FxEngine.spawn(world, (byte) 45, p.method_19538().method_1031(0, p.method_17682() + 0.4, 0)).scale(0.45f).color(RADIANT).facing(0, -90);
            FxEngine.expire(halo, 30);
            world.method_14199(class_2398.field_11207, p.method_23317(), p.method_23318() + 1, p.method_23321(), 20, 0.4, 0.8, 0.4, 0.02);
        }
        sound(world, caster.method_19538(), class_3417.field_19167, 1f, 1.6f);
        return true;
    }

    private static boolean sunbeam(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                   List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 at = Fx.groundTarget(world, caster, targets, spell.comp_349().range);
        // Radius 3 for 80 ticks with a 10-tick pulse, so each player inside is healed 1 per pulse
        // while enemies are struck. The beam model sits 10 blocks above the point.
        zones.add(new Zone(world, caster, spell, ctx, List.of(at), 3.0, world.method_8510() + 4 * 20, 10, 1f, Z_SUN));
        FxEngine.Obj beam = FxEngine.spawn(world, (byte) 45, at.method_1031(0, 10, 0)).scale(3f).color(RADIANT).facing(0, 90).flags(8);
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, at.method_1031(0, 0.05, 0)).scale(3f).color(RADIANT).flags(8);
        FxEngine.expire(beam, 80);
        FxEngine.expire(ring, 80);
        sound(world, at, class_3417.field_14891, 1.6f, 1.2f);
        return true;
    }

    private static boolean judgment(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // The list is copied before sorting by squared distance, and at most the six nearest are
        // struck.
        ArrayList<class_1309> foes = new ArrayList<>(Fx.enemiesNear(world, caster, caster.method_19538(), spell.comp_349().range, 8));
        foes.sort(Comparator.comparingDouble(e -> e.method_5858(caster)));
        if (foes.isEmpty()) {
            if (caster instanceof class_1657 p) p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_target"), true);
            return false;
        }
        for (int i = 0; i < Math.min(6, foes.size()); i++) {
            class_1309 e = foes.get(i);
            // Each spear is staggered by 4 ticks and falls over 6 ticks, so the sixth target is
            // struck at 20 + 6 = 26 ticks.
            final int d = i * 4;
            FxEngine.Obj spear = FxEngine.spawn(world, (byte) 43, e.method_19538().method_1031(0, 14, 0)).scale(2.4f).color(RADIANT).facing(0, 90).flags(4);
            for (int k = 1; k <= 6; k++) {
                final int s = k;
                Scheduler.later(d + k, () -> {
                    // The spear tracks its target's current position and drops 2.3 per tick, from
                    // 14 down to 14 - 6 * 2.3 = 0.2 above the feet.
                    spear.at(e.method_19538().method_1031(0, 14 - s * 2.3, 0));
                    if (s < 6) return;
                    spear.remove();
                    class_243 c = e.method_19538();
                    world.method_14199(class_2398.field_11207, c.field_1352, c.field_1351 + 1, c.field_1350, 40, 0.3, 2.5, 0.3, 0.05);
                    world.method_14199(class_2398.field_17909, c.field_1352, c.field_1351 + 1, c.field_1350, 1, 0, 0, 0, 0);
                    sound(world, c, class_3417.field_14956, 1f, 1.6f);
                    // The strike visuals play even if the target has died in the meantime; only
                    // the damage and the 60-tick STAGGER are skipped. The impact multiplier is
                    // undeadMult, so targets that pass method_5999 take double.
                    if (!e.method_5805()) return;
                    SwordDao.impact(world, caster, e, spell, ctx, undeadMult(e));
                    e.method_37222(new class_1293(ArcanaEffects.STAGGER, 60, 0, false, true, true), caster);
                });
            }
        }
        sound(world, caster.method_19538(), class_3417.field_17265, 1.4f, 0.6f);
        return true;
    }

    // ── Blink ─────────────────────────────────────────────────────

    private static boolean blink(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                 List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_243 look = caster.method_5720(), eye = caster.method_33571();
        class_3965 hit = world.method_17742(new class_3959(eye,
                eye.method_1019(look.method_1021(spell.comp_349().range)),
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, caster));
        // The end point is pulled 0.6 back along the look so the search starts in front of the
        // wall.
        class_243 end = hit.method_17784().method_1020(look.method_1021(0.6)); // stop before the wall, not in it
        class_243 dest = null;
        // Walk back along the line until the caster's box fits somewhere dry.
        for (double back = 0; back < spell.comp_349().range && dest == null; back += 0.5) {
            class_243 p = end.method_1020(look.method_1021(back));
            class_2338 feet = class_2338.method_49637(p.field_1352, p.field_1351 - 1.0, p.field_1350);
            for (int dy = 0; dy <= 2 && dest == null; dy++) {
                class_2338 f = feet.method_10086(dy);
                class_238 box = caster.method_5864().method_18386().method_30231(f.method_10263() + 0.5, f.method_10264(), f.method_10260() + 0.5);
                if (world.method_8587(caster, box) && world.method_8316(f).method_15769())
                    dest = new class_243(f.method_10263() + 0.5, f.method_10264(), f.method_10260() + 0.5);
            }
        }
        if (dest == null) {
            if (caster instanceof class_1657 p) p.method_7353(class_2561.method_43471("message.taltanix_arcana.no_space"), true);
            return false;
        }
        class_243 from = caster.method_19538();
        world.method_14199(class_2398.field_23190, from.field_1352, from.field_1351 + 1, from.field_1350, 40, 0.3, 0.7, 0.3, 0.1);
        class_243 v = caster.method_18798();
        // Players are moved through method_14363 on their field_13987 with their rotation kept;
        // other entities use method_5859.
        if (caster instanceof class_3222 sp) sp.field_13987.method_14363(dest.field_1352, dest.field_1351, dest.field_1350,
                sp.method_36454(), sp.method_36455());
        else caster.method_5859(dest.field_1352, dest.field_1351, dest.field_1350);
        // The velocity from before the jump is restored and fall distance reset, so momentum
        // carries through the blink and no fall damage is stored up.
        caster.method_18799(v);
        caster.field_6037 = true;
        caster.field_6017 = 0;
        world.method_14199(class_2398.field_11214, dest.field_1352, dest.field_1351 + 1, dest.field_1350, 40, 0.3, 0.7, 0.3, 0.6);
        sound(world, from, class_3417.field_14879, 1f, 1.3f);
        sound(world, dest, class_3417.field_14879, 1f, 1.5f);
        return true;
    }

    // ── Gravity ───────────────────────────────────────────────────

    /** A gravity well: pulls enemies toward its centre and, when slam is set, throws them down at the end. */
    private static final class Well {
        /**
         * orb is the visible core; every is the periodic damage period, where 0 or less means no
         * periodic damage; slam chooses the downward slam when the well ends.
         */
        class_3218 world; class_1309 caster; class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx; class_243 at; long end; double radius; int every;
        boolean slam; FxEngine.Obj orb;
    }
    private static final List<Well> wells = new ArrayList<>();

    private static boolean gravityWell(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        // Radius 6 for 40 ticks with slam, and a period of -1, so the only damage comes from the
        // final slam.
        return well(w, spell, caster, targets, ctx, 6.0, 40, -1, true, 1f);
    }

    /** One Event Horizon: six seconds of spiral pull, a short collapse, then a blast. */
    private static final class Hole {
        /**
         * start is the absolute tick the hole opened; every phase in tickHoles is measured from
         * it.
         */
        class_3218 world; class_1309 caster; class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx; class_243 at; long start; FxEngine.Obj fx;
    }
    private static final List<Hole> holes = new ArrayList<>();

    static final int HOLE_GROW = 10;          // ticks (half a second) to open to full size
    static final int HOLE_LIFE = 120;         // 6 s of pull, then the collapse begins
    static final int HOLE_COLLAPSE = 8;       // the last 0.4 s the hole implodes
    static final double HOLE_PULL = 14;       // metres: everything inside is drawn toward the centre
    static final double HOLE_CRUSH = 4.5;     // metres: closer than this, the hole deals damage
    static final double HOLE_BLAST = 8;       // metres: reach of the final blast
    static final float HOLE_SIZE = 1.15f;     // scale of the hole model at full size
    static final float HOLE_BLAST_MULT = 5f;  // impact multiplier of the final blast

    private static boolean eventHorizon(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                        List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        Hole h = new Hole();
        h.world = world; h.caster = caster; h.spell = spell; h.ctx = ctx;
        h.at = Fx.groundTarget(world, caster, targets, spell.comp_349().range).method_1031(0, 3.2, 0);
        h.start = world.method_8510();
        h.fx = FxEngine.spawn(world, (byte) 56, h.at).scale(0.01f).facing(caster.method_36454(), 0);
        holes.add(h);
        sound(world, h.at, class_3417.field_38831, 2f, 0.5f);
        sound(world, h.at, class_3417.field_23116, 1.6f, 0.4f);
        return true;
    }

    /** Number of live event horizons. */
    public static int holes() { return holes.size(); }

    /** Pulls enemies in, harder near the centre and with a tangential swirl; enemies
     *  inside the crush radius take damage every half second. Every hole ends in a blast. */
    private static void tickHoles() {
        // Age is measured from each hole's own start tick, unlike zones and rains, which use
        // absolute time. A hole ends when its caster is removed or when age reaches HOLE_LIFE +
        // HOLE_COLLAPSE = 128; blast() then runs either way.
        var it = holes.iterator();
        while (it.hasNext()) {
            Hole h = it.next();
            class_3218 w = h.world; long t = w.method_8510();
            int age = (int) (t - h.start);
            boolean collapsing = age >= HOLE_LIFE;
            if (h.caster.method_31481() || age >= HOLE_LIFE + HOLE_COLLAPSE) {
                blast(h);
                h.fx.remove();
                it.remove();
                continue;
            }
            // Size: linear open over the first ticks, slow breathing while open,
            // and a shrink to nothing over the collapse.
            float size = age < HOLE_GROW ? HOLE_SIZE * (float) age / HOLE_GROW
                : collapsing ? HOLE_SIZE * (1f - (float) (age - HOLE_LIFE) / HOLE_COLLAPSE) * 0.6f
                : HOLE_SIZE * (1f + 0.04f * class_3532.method_15374(age * 0.35f));
            h.fx.scale(Math.max(0.01f, size));
            spiral(h, age, collapsing);
            if (age % 20 == 0 && !collapsing) {
                sound(w, h.at, class_3417.field_38068, 2f, 0.5f);
                sound(w, h.at, class_3417.field_15045, 2f, 0.5f);
            }
            if (age < HOLE_GROW) continue; // nothing is caught while it is still opening
            double R = HOLE_PULL;
            // The collapse pulls harder.
            double pullScale = collapsing ? 1.8 : 1.0;
            for (class_1309 e : Fx.enemiesNear(w, h.caster, h.at, R, 10)) {
                // Aimed at the enemy's mid-height; enemies within 0.05 blocks are skipped to avoid
                // dividing by that distance.
                class_243 to = h.at.method_1020(e.method_19538().method_1031(0, e.method_17682() / 2, 0));
                double d = to.method_1033();
                if (d < 0.05) continue;
                class_243 in = to.method_1021(1 / d);         // inward unit vector
                double near = 1 - Math.min(1, d / R);         // 1 at the centre, 0 at the rim
                // At 7 blocks out with R = 14, near is 0.5 and the pull is 0.08 + 0.55 * 0.25 =
                // 0.2175 blocks per tick, or 0.3915 during the collapse.
                double pull = (0.08 + 0.55 * near * near) * pullScale; // blocks/tick
                // The swirl is the inward direction turned 90 degrees in the horizontal plane, at
                // 0.6 of the pull outside the crush radius and 0.18 inside it, so caught enemies
                // fall in rather than orbit.
                class_243 swirl = new class_243(-in.field_1350, 0, in.field_1352).method_1021(pull * 0.6 * (d > HOLE_CRUSH ? 1 : 0.3));
                boolean boss = DaoV6.isBoss(e);
                // Bosses feel 18 % of the pull.
                class_243 v = in.method_1021(pull).method_1019(swirl).method_1021(boss ? 0.18 : 1.0);
                double keep = boss ? 0.9 : 0.55;
                // The old velocity is damped to 55% before the pull is added, or to 90% for
                // bosses, which also receive only 18% of the added pull. Fall distance is reset so
                // the lift does not cause fall damage.
                e.method_18799(e.method_18798().method_1021(keep).method_1019(v));
                e.field_6037 = true;
                e.field_6017 = 0;
                // Damage every half second inside the crush radius, harder within two blocks.
                if (age % 10 == 0 && d < HOLE_CRUSH && !collapsing) {
                    SwordDao.impact(w, h.caster, e, h.spell, h.ctx, d < 2 ? 1.5f : 1f);
                    // The crush dust uses HOLE_DUST[2], the violet entry.
                    w.method_14199(new class_2390(HOLE_DUST[2], 1.4f),
                        e.method_23317(), e.method_23318() + e.method_17682() / 2, e.method_23321(), 10, 0.3, 0.4, 0.3, 0);
                }
            }
        }
    }

    /** Dust colours of the spiral arms and the blast ring. */
    private static final Vector3f[] HOLE_DUST = {
        new Vector3f(1.0f, 0.85f, 0.55f),
        new Vector3f(1.0f, 0.48f, 0.16f),
        new Vector3f(0.6f, 0.24f, 1.0f),
        new Vector3f(0.91f, 0.19f, 0.42f),
    };

    /** Spiral arms of dust drawn toward the centre, with debris lifted from the ground below. */
    private static void spiral(Hole h, int age, boolean collapsing) {
        // Each tick draws three arms with two particles each at random radii from 3 to 11. The
        // angle advances 0.18 per tick plus a third of a turn per arm plus log(rad) * 2.2, which
        // bends each arm into a log spiral.
        class_3218 w = h.world;
        class_243 c = h.at;
        class_5819 r = w.method_8409();
        int arms = 3;
        for (int a = 0; a < arms; a++) for (int k = 0; k < 2; k++) {
            double rad = 3 + r.method_43058() * 8;
            double ang = age * 0.18 + a * 6.2831855f / arms + Math.log(rad) * 2.2;
            double x = c.field_1352 + Math.cos(ang) * rad, z = c.field_1350 + Math.sin(ang) * rad;
            double y = c.field_1351 + (r.method_43058() - 0.5) * 1.2;
            // Tangential whirl plus an inward fall.
            double tx = -Math.sin(ang), tz = Math.cos(ang);
            double ix = (c.field_1352 - x) / rad, iz = (c.field_1350 - z) / rad;
            double sp = collapsing ? 0.9 : 0.45;
            // Colour by distance from the centre.
            Vector3f col = HOLE_DUST[(int) Math.min(3.0, rad / 3)];
            w.method_14199(new class_2390(col, 1.3f + (float) (rad * 0.06)),
                x, y, z, 1, 0, 0, 0, 0);
            // Count 0 makes the offsets a velocity.
            w.method_14199(class_2398.field_11207, x, y, z, 0,
                (tx * 0.6 + ix) * sp, (c.field_1351 - y) * 0.15, (tz * 0.6 + iz) * sp, 1);
        }
        if (age % 3 == 0) w.method_14199(class_2398.field_23190, c.field_1352, c.field_1351, c.field_1350,
            8, 2.5, 1.2, 2.5, 0.08);
        // Debris from the ground below, drawn up toward the hole.
        if (age % 4 == 0 && !collapsing) for (int i = 0; i < 3; i++) {
            double rad = 3 + r.method_43058() * 6, ang = r.method_43058() * 6.2831855f;
            class_2338 p = class_2338.method_49637(c.field_1352 + Math.cos(ang) * rad, c.field_1351 - 3.2, c.field_1350 + Math.sin(ang) * rad);
            class_2680 s = w.method_8320(p.method_10074());
            if (!s.method_26215()) w.method_14199(new class_2388(
                class_2398.field_11217, s), p.method_10263() + 0.5, p.method_10264() + 0.1, p.method_10260() + 0.5,
                0, (c.field_1352 - p.method_10263()) * 0.08, 0.6, (c.field_1350 - p.method_10260()) * 0.08, 1);
        }
    }

    /**
     * The visuals always play. The 64-step ring of particles is launched outward at speed 1.4, and
     * the dust ring sits at radius 2.
     */
    private static void blast(Hole h) {
        class_3218 w = h.world;
        class_243 c = h.at;
        w.method_14199(class_2398.field_38908, c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(class_2398.field_11221, c.field_1352, c.field_1351, c.field_1350, 1, 0, 0, 0, 0);
        for (int i = 0; i < 64; i++) {
            double a = i * 6.2831855f / 64;
            w.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 0,
                Math.cos(a) * 1.4, 0, Math.sin(a) * 1.4, 1);
            w.method_14199(new class_2390(HOLE_DUST[i % 4], 2.2f),
                c.field_1352 + Math.cos(a) * 2, c.field_1351, c.field_1350 + Math.sin(a) * 2, 1, 0, 0, 0, 0);
        }
        w.method_14199(class_2398.field_11214, c.field_1352, c.field_1351, c.field_1350, 140, 1.5, 1.5, 1.5, 2);
        sound(w, c, class_3417.field_38830, 2.5f, 0.6f);
        sound(w, c, class_3417.field_15152, 2f, 0.5f);
        if (h.caster.method_31481()) return; // without a caster the blast is only visual
        // Everything within HOLE_BLAST takes the impact at multiplier 5. Non-bosses are thrown out
        // at 1.6 plus 0.7 upward, and an enemy at the exact centre is thrown along +x instead of
        // normalising a zero vector.
        for (class_1309 e : Fx.enemiesNear(w, h.caster, c, HOLE_BLAST, 8)) {
            SwordDao.impact(w, h.caster, e, h.spell, h.ctx, HOLE_BLAST_MULT);
            if (DaoV6.isBoss(e)) continue;
            class_243 out = e.method_19538().method_1020(c).method_18805(1, 0, 1);
            out = out.method_1027() < 0.01 ? new class_243(1, 0, 0) : out.method_1029();
            DaoV6.push(e, out.method_1021(1.6).method_1031(0, 0.7, 0));
        }
    }

    /** A field is owner + radius + tick. */
    private static boolean well(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx,
                                double radius, int ticks, int every, boolean slam, float scale) {
        // The orb sits 2.5 above the ground target for slam wells and 1.8 otherwise. Subtracting
        // 2.45 or 1.75 puts the ring 0.05 above the ground in both cases. The ring expires after
        // the same number of ticks as the well.
        if (!(w instanceof class_3218 world)) return false;
        Well x = new Well(); x.world = world; x.caster = caster; x.spell = spell; x.ctx = ctx;
        x.radius = radius; x.every = every; x.slam = slam;
        x.at = Fx.groundTarget(world, caster, targets, spell.comp_349().range).method_1031(0, slam ? 2.5 : 1.8, 0);
        x.end = world.method_8510() + ticks;
        x.orb = FxEngine.spawn(world, (byte) 44, x.at).scale(scale).color(VOID).flags(8);
        FxEngine.Obj ring = FxEngine.spawn(world, (byte) 5, x.at.method_1023(0, slam ? 2.45 : 1.75, 0))
                .scale((float) radius).color(VOID).flags(8);
        FxEngine.expire(ring, ticks);
        wells.add(x);
        sound(world, x.at, class_3417.field_23116, 1.4f, 0.5f);
        return true;
    }

    private static void tickWells() {
        var it = wells.iterator();
        while (it.hasNext()) {
            Well x = it.next();
            long now = x.world.method_8510();
            // done is computed before the enemy loop, so the last tick still processes caught
            // enemies: a slam well throws them down at 2.2 and strikes once.
            boolean done = now >= x.end || x.caster.method_31481();
            x.orb.roll(now * 12 % 360);
            x.world.method_14199(class_2398.field_23190, x.at.field_1352, x.at.field_1351, x.at.field_1350,
                6, x.radius * 0.3, 0.5, x.radius * 0.3, 0.05);
            // Bosses are skipped entirely, so no well moves or damages them.
            for (class_1309 e : Fx.enemiesNear(x.world, x.caster, x.at, x.radius, 6.0)) {
                if (DaoV6.isBoss(e)) continue;
                class_243 off = x.at.method_1020(e.method_19538().method_1031(0, e.method_17682() / 2, 0));
                if (done && x.slam) {
                    // The well snaps: everything caught is slammed down.
                    DaoV6.push(e, new class_243(0, -2.2, 0));
                    SwordDao.impact(x.world, x.caster, e, x.spell, x.ctx, 1f);
                } else {
                    // The pull speed is a quarter of the distance, capped at 0.5: 1 block gives
                    // 0.25, and 2 or more give 0.5. Slam wells also lift by 0.12, other wells by
                    // 0.02.
                    double speed = Math.min(0.5, off.method_1033() * 0.25);
                    DaoV6.push(e, off.method_1029().method_1021(speed)
                        .method_1031(0, x.slam ? 0.12 : 0.02, 0));
                    // Periodic damage needs a positive period and a distance under 3.5;
                    // gravityWell passes -1, so that well deals damage only when it ends.
                    if (x.every > 0 && now % x.every == 0 && off.method_1033() < 3.5)
                        SwordDao.impact(x.world, x.caster, e, x.spell, x.ctx, 1f);
                }
            }
            if (done) {
                x.orb.remove();
                x.world.method_14199(class_2398.field_11214, x.at.field_1352, x.at.field_1351, x.at.field_1350,
                    80, 1, 1, 1, 1.2);
                sound(x.world, x.at, x.slam ? class_3417.field_15152
                    : class_3417.field_23117.comp_349(), 1.2f, 0.6f);
                it.remove();
            }
        }
    }

    // ── Concealment ───────────────────────────────────────────────

    private static boolean voidCloak(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // VOID_CLOAK lasts 160 ticks, together with hidden field_5905 and field_5904 at amplifier
        // 1 for the same time. modify() ends the cloak on the first direct hit its bearer lands.
        caster.method_6092(new class_1293(ArcanaEffects.VOID_CLOAK, 160, 0, false, true, true));
        caster.method_6092(new class_1293(class_1294.field_5905, 160, 0, false, false, true));
        caster.method_6092(new class_1293(class_1294.field_5904, 160, 1, false, false, true));
        loseTrack(world, caster); // mobs already hunting the caster lose track
        world.method_14199(class_2398.field_23190, caster.method_23317(), caster.method_23318() + 1, caster.method_23321(),
                50, 0.4, 0.8, 0.4, 0.05);
        sound(world, caster.method_19538(), class_3417.field_14941, 1f, 0.8f);
        return true;
    }

    /**
     * Mobs within a 32-block box whose method_5968 is the caster get it cleared with
     * method_5980(null). tick() repeats this every 20 ticks for cloaked players.
     */
    private static void loseTrack(class_3218 world, class_1309 caster) {
        for (class_1308 m : world.method_8390(class_1308.class,
                caster.method_5829().method_1014(32), mob -> mob.method_5968() == caster)) {
            if (DaoV6.isBoss(m)) continue; // bosses keep their target
            m.method_5980(null);
        }
    }

    private static boolean riftCut(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                   List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // The cut starts 0.4 below the eyes and runs the full range, or stops where the ray meets
        // a block.
        class_243 a = caster.method_33571().method_1031(0, -0.4, 0);
        class_243 b = a.method_1019(caster.method_5720().method_1021(spell.comp_349().range));
        class_3965 hit = world.method_17742(new class_3959(a, b,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, caster));
        if (hit.method_17783() == class_239.class_240.field_1332) b = hit.method_17784();
        // A dark seam along the cut.
        int steps = (int) (a.method_1022(b) * 2);
        for (int i = 0; i <= steps; i++) {
            class_243 p = a.method_35590(b, (double) i / Math.max(1, steps));
            world.method_14199(class_2398.field_23190, p.field_1352, p.field_1351, p.field_1350, 3, 0.05, 0.3, 0.05, 0.02);
            world.method_14199(dust(VOID, 1.2f), p.field_1352, p.field_1351, p.field_1350, 1, 0, 0.2, 0, 0);
        }
        FxEngine.Obj cut = FxEngine.spawn(world, FxEngine.crescentFor(VOID), a.method_35590(b, 0.5))
                .scale((float) a.method_1022(b) * 0.5f).color(VOID).facing(caster.method_5720()).roll(90);
        FxEngine.expire(cut, 8);
        // Enemies within 1.2 of the segment take the impact; non-bosses are thrown in a random
        // horizontal direction at 1.3 plus 0.6 upward.
        for (class_1309 e : Fx.enemiesAlong(world, caster, a, b, 1.2)) {
            SwordDao.impact(world, caster, e, spell, ctx, 1f);
            if (DaoV6.isBoss(e)) continue;
            // Thrown clear of the seam.
            double ang = rng.nextDouble() * Math.PI * 2;
            DaoV6.push(e, new class_243(Math.cos(ang) * 1.3, 0.6, Math.sin(ang) * 1.3));
            world.method_14199(class_2398.field_11214, e.method_23317(), e.method_23318() + 1, e.method_23321(), 20, 0.3, 0.6, 0.3, 0.5);
        }
        sound(world, a, class_3417.field_14713, 0.6f, 1.6f);
        sound(world, a, class_3417.field_14706, 1f, 0.6f);
        return true;
    }

    // ── Static damage shaping ─────────────────────────────────────

    /** Scales incoming damage for Hunter's Mark, Scorched and the Void Cloak ambush. */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        // The bonuses multiply: a marked and scorched target hit by fire takes 1.25 * 1.15 =
        // 1.4375 times the damage, and a cloak ambush on top of that brings it to about 2.156.
        if (target.method_6059(ArcanaEffects.HUNTERS_MARK)) amount *= 1.25f;
        // Fire is recognised either by the field_42246 tag or by the spell_power:fire damage type.
        if (target.method_6059(ArcanaEffects.SCORCHED)
                && (source.method_48789(class_8103.field_42246)
                    || source.method_48793().method_40226(new class_2960("spell_power", "fire"))))
            amount *= 1.15f;
        // The first direct blow out of the cloak hits harder and ends the cloak.
        if (source.method_5529() instanceof class_1309 a && a != target && source.method_5526() == a
                && a.method_6059(ArcanaEffects.VOID_CLOAK)) {
            amount *= 1.5f;
            a.method_6016(ArcanaEffects.VOID_CLOAK);
            a.method_6016(class_1294.field_5905);
            if (a.method_37908() instanceof class_3218 w)
                w.method_14199(class_2398.field_23190,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(), 30, 0.3, 0.6, 0.3, 0.1);
        }
        return amount;
    }

    // ── Tick ──────────────────────────────────────────────────────

    public static void tick(MinecraftServer server) {
        tickShots();
        tickRains();
        tickWisps();
        tickMagnets();
        tickStrides();
        tickPhantoms();
        tickZones();
        tickWells();
        tickHoles();
        var it = markers.iterator();
        while (it.hasNext()) {
            Marker m = it.next();
            // A marker is discarded at its end tick, or dropped from the list once it has already
            // been removed; either way it is no longer tracked.
            if (m.world.method_8510() >= m.end || m.e.method_31481()) { FxDisplays.discard(m.e); it.remove(); }
        }
        // The 20-tick gate uses the server's own tick counter, not any world's time.
        if (server.method_3780() % 20 == 0) {
            // Cloaked players keep shaking off pursuers.
            for (class_3218 world : server.method_3738())
                for (class_3222 p : world.method_18456())
                    if (p.method_6059(ArcanaEffects.VOID_CLOAK))
                        loseTrack(world, p);
            // Forget rebirths whose owner no longer carries Phoenix Flame.
            rebirths.keySet().removeIf(id -> {
                for (class_3218 world : server.method_3738()) {
                    class_1297 entity = world.method_14190(id);
                    if (entity instanceof class_1309 l && l.method_6059(ArcanaEffects.PHOENIX_FLAME))
                        return false;
                }
                return true;
            });
        }
    }

    // ── Test hooks ────────────────────────────────────────────────

    /** Live bolts. */
    public static int liveShots() { return shots.size(); }

    /**
     * Resets every list and removes the visuals. Wisp lights and phantom blocks still in their
     * placed state are turned back into class_2246.field_10124 before their lists are emptied, and
     * markers are discarded directly.
     */
    public static void clear() {
        shots.forEach(s -> s.obj.remove());
        shots.clear();
        rains.clear();
        wisps.forEach(x -> { clearLight(x); x.orb.remove(); });
        wisps.clear();
        magnets.clear();
        strides.clear();
        phantoms.forEach(ph -> ph.blocks.forEach(b -> { if (ph.world.method_8320(b) == PHANTOM)
            ph.world.method_8501(b, class_2246.field_10124.method_9564()); }));
        phantoms.clear();
        zones.clear();
        wells.forEach(x -> x.orb.remove());
        wells.clear();
        holes.forEach(x -> x.fx.remove());
        holes.clear();
        markers.forEach(m -> m.e.method_31472());
        markers.clear();
        rebirths.clear();
    }
}
