/*
 * Registers one entity type per SummonKind, the summon spells that spawn them, and a damage filter
 * that stops summons and their owners from hurting each other. It also holds the targeting rules
 * the summons use and the abilities they cast. The static lists orbs, patches and wells are shared
 * state: the spawning methods only append to them, and the end-of-tick handler advances them in
 * the order orbs, patches, wells. Each entry is removed when its counter runs out or it lands, and
 * all three lists are emptied when the server stops. register must run before any lookup in TYPES.
 */
package net.taltanix.arcana.summon;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.domain.DomainBoss;
import net.taltanix.arcana.spell.DeathDao;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1321;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.spell_engine.api.spell.event.SpellHandlers;

import org.jetbrains.annotations.Nullable;

/**
 * The summon spells, the "what do I attack" logic shared by every summon,
 * and the lingering effects summons leave behind.
 */
public final class Summons {
    /**
     * A holder of static members only; the private constructor keeps it from being instantiated.
     */
    private Summons() {}

    /**
     * Filled once per kind by register. kindOf, spawn and eyeling all read it, and TYPES.get(kind)
     * returns null until register has run.
     */
    public static final Map<SummonKind, class_1299<SummonEntity>> TYPES =
            new EnumMap<>(SummonKind.class);
    /**
     * A sentry's search radius in blocks, measured around the sentry itself; pickTarget compares
     * against its square, 256, because it uses squared distances.
     */
    public static final double SENTRY_RANGE = 16.0;

    // ── registration ─────────────────────────────────────────────────────

    public static void register() {
        // Every SummonKind gets an entity type, including kinds such as EYELING that no spell
        // below spawns directly, because eyeling spawns them from TYPES.
        for (SummonKind kind : SummonKind.values()) {
            // The registry id comes from kind.key, and spawn builds the name translation key from
            // the same key. The hitbox comes from kind.width and kind.height, and
            // trackRangeBlocks(64) is the tracking distance the builder is given.
            class_1299<SummonEntity> type = class_2378.method_10230(class_7923.field_41177,
                    ArcanaMod.id(kind.key),
                    FabricEntityTypeBuilder.create(class_1311.field_17715, SummonEntity::new)
                            .dimensions(class_4048.method_18385(kind.width, kind.height))
                            .trackRangeBlocks(64)
                            .build());
            // TYPES is keyed by kind and stores the registered type; kindOf does the reverse
            // lookup.
            TYPES.put(kind, type);
            // Default attributes are registered per kind, and SummonEntity.attributes(kind)
            // supplies them. spawn later changes only the max-health value on top of these.
            FabricDefaultAttributeRegistry.register(type, SummonEntity.attributes(kind));
        }

        // Each call binds a spell id to a kind and to the number spawned per cast. For example,
        // summon_acolytes spawns two ACOLYTE entities and summon_eyestalkers three STALKER
        // entities, fanned out by the delivery in spell.
        spell("summon_maw", SummonKind.MAW, 1);
        spell("summon_wraith", SummonKind.REAPER, 1);
        spell("summon_wyrm", SummonKind.DRAGON, 1);
        spell("summon_acolytes", SummonKind.ACOLYTE, 2);
        spell("summon_hood", SummonKind.HOOD, 1);
        spell("summon_eyestalkers", SummonKind.STALKER, 3);

        // A minion shield can absorb a hit that isn't from a summon. Summons
        // never hurt their owner or the owner's other summons, and an owner
        // never hurts their own summons directly.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, src, amount) -> {
            // The shield check comes first. It applies only to positive damage whose method_5529
            // is set or whose source carries one of the two tags, and only when method_5526 is not
            // a summon. Returning false from an ALLOW_DAMAGE listener cancels the damage, so a
            // popped shield blocks the whole hit.
            if (amount > 0
                    && (src.method_5529() != null
                        || src.method_48789(class_8103.field_42247) || src.method_48789(class_8103.field_42249))
                    && !(src.method_5526() instanceof SummonEntity)
                    && Minions.popShield(victim)) return false; // shield took the hit
            // The attacker here is method_5526 of the source, so the friendly-fire rule below
            // applies when a summon itself is that entity.
            class_1297 attacker = src.method_5526();
            // The rule needs the summon to have an owner. It blocks the hit when the victim's UUID
            // equals that owner, or when the victim is another summon with the same owner UUID.
            if (attacker instanceof SummonEntity s && s.owner != null
                    && (victim.method_5667().equals(s.owner)
                        || (victim instanceof SummonEntity v && s.owner.equals(v.owner)))) {
                return false;
            }
            // The owner rule compares method_5529's UUID with the summon's owner. It lets the hit
            // through when method_5526 is a summon, because that case was already decided by the
            // previous check.
            if (victim instanceof SummonEntity v
                    && v.owner != null
                    && src.method_5529() != null
                    && src.method_5529().method_5667().equals(v.owner)
                    && !(src.method_5526() instanceof SummonEntity)) {
                return false;
            }
            // Anything that reached this point passes through unchanged.
            return true;
        });

        // Each server tick advances the orbs, fire patches and gravity wells.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(srv -> { tickOrbs(); tickPatches(); tickWells(); });
        // Drop everything pending when the server stops.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(srv -> { orbs.clear(); patches.clear(); wells.clear(); });
    }

    /**
     * Maps a registered type back to its kind by identity comparison over the EnumMap. An
     * unregistered type or null gets MAW, so callers always receive a kind.
     */
    public static SummonKind kindOf(class_1299<?> type) {
        for (Map.Entry<SummonKind, class_1299<SummonEntity>> e : TYPES.entrySet()) {
            if (e.getValue() == type) return e.getKey();
        }
        return SummonKind.MAW;
    }

    // ── spells ───────────────────────────────────────────────────────────

    public static List<SummonEntity> summonsOf(class_3218 world, UUID owner, SummonKind kind) {
        // Walks every entity in the world.
        java.util.ArrayList<SummonEntity> out = new java.util.ArrayList<>();
        // Only entities that pass method_5805 and whose owner equals the given UUID are kept.
        // Summons with a null owner never match, because the comparison is made on the argument's
        // equals.
        for (class_1297 e : world.method_27909()) {
            if (e instanceof SummonEntity s && s.method_5805()
                    && owner.equals(s.owner) && (kind == null || s.kind == kind)) out.add(s);
        }
        return out;
    }

    /**
     * Wraps a kind and count into a custom spell delivery. Each cast computes power and realm
     * once, fades summons over the cap, then schedules the spawns.
     */
    private static void spell(String name, SummonKind kind, int count) {
        // Returning false tells the spell engine the delivery did not happen; that happens only
        // when the world is not a class_3218.
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), (world, spell, caster, targets, ctx, loc) -> {
            if (!(world instanceof class_3218 sw)) return false;
            // Spell power is rolled once per cast from the spell's school, so every summon of one
            // cast shares the same power value.
            float power = (float) net.spell_power.api.SpellPower.getSpellPower(spell.comp_349().school, caster).randomValue();
            // Realm is the ordinal of the player's cultivation realm. Non-player casters get realm
            // 0, so they get no life or health bonus in spawn.
            int realm = caster instanceof class_1657 p ? net.taltanix.arcana.cultivation.Cultivation.data(p).realm.ordinal() : 0;
            // Over the cap, the summons with the least life left fade first.
            List<SummonEntity> have = summonsOf(sw, caster.method_5667(), kind);
            // Sorting ascending by life puts the summons closest to expiring first, so they are
            // the ones faded.
            have.sort(java.util.Comparator.comparingInt(s -> s.life));
            // Fades existing + count − cap summons. For example, with 3 existing, count 2 and cap
            // 4, the loop runs for i = 0 only and fades the one with the least life. The inner i <
            // size guard covers a count above the cap, where the loop would otherwise index past
            // the list.
            for (int i = 0; i < have.size() + count - kind.cap; i++) {
                if (i < have.size()) have.get(i).fade(sw);
            }
            // 0.017453292 is π/180, turning the caster's yaw in degrees into radians for the sin
            // and cos below.
            float yaw = caster.method_36454() * 0.017453292F;
            // A horizontal unit vector in the caster's facing, built as (−sin yaw, 0, cos yaw).
            class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0.0, class_3532.method_15362(yaw));
            for (int i = 0; i < count; i++) {
                // Centres the fan on the facing direction. For count 3 this gives i = 0, 1, 2 and
                // angles −0.9, 0, 0.9 radians; for count 1 it gives 0.
                double a = (i - (count - 1) / 2.0) * 0.9;
                class_243 dir = fwd.method_1024((float) a);
                // DRAGON spawns 3.5 blocks out and 1.5 up, MAW 2.2 out and 1.2 up, and every other
                // kind 2.2 out at the caster's height.
                class_243 pos = caster.method_19538()
                        .method_1019(dir.method_1021(kind == SummonKind.DRAGON ? 3.5 : 2.2))
                        .method_1031(0, kind == SummonKind.DRAGON ? 1.5 : (kind == SummonKind.MAW ? 1.2 : 0), 0);
                // The lambda needs an effectively final copy of the loop index to pass as spawn's
                // index.
                final int k = i;
                // Spawns are staggered by i * 4 in Scheduler.later: 0, 4 and 8 for three summons.
                // pos, power and realm were computed at cast time, so a caster who moves before
                // the delay ends does not move the spawn point.
                net.taltanix.arcana.spell.Scheduler.later(i * 4, () -> spawn(sw, kind, caster, pos, power, realm, k));
            }
            return true;
        });
    }

    /**
     * Creates one summon from TYPES and applies owner, power, realm, life and scaled health. It
     * places, names and adds the entity to the world, then plays the arrival effect. It returns
     * null only when the entity factory returns null.
     */
    static SummonEntity spawn(class_3218 world, SummonKind kind, net.minecraft.class_1309 owner, class_243 pos, float power, int realm, int index) {
        SummonEntity e = TYPES.get(kind).method_5883(world);
        // No field is set and nothing is spawned when the factory yields null; the scheduled
        // callers ignore the result.
        if (e == null) return null;
        e.owner = owner.method_5667();
        e.power = power;
        e.realm = realm;
        // Each realm adds 5 to the base lifeSeconds before converting at 20 per second. For
        // example, lifeSeconds 30 at realm 2 gives (30 + 10) * 20 = 800.
        e.life = (kind.lifeSeconds + realm * 5) * 20;
        // Max health scales with the caster's realm.
        class_1324 hp = e.method_5996(class_5134.field_23716);
        // Each realm adds 25%. For example, base health 20 at realm 2 gives 20 * 1.5 = 30. When
        // the attribute is absent the default is kept.
        if (hp != null) hp.method_6192(kind.health * (1 + 0.25 * realm));
        // Sets current health to the just-raised max, so the summon arrives at full health rather
        // than at the old default.
        e.method_6033(e.method_6063());
        // Faces the owner's yaw with zero pitch, so the summon looks the way the caster was facing
        // when the spawn ran.
        e.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, owner.method_36454(), 0);
        // The display name is built from the owner's name and the kind's translation key
        // entity.taltanix_arcana.<key>.
        e.method_5665(class_2561.method_43469("entity.taltanix_arcana.summon_of",
                new Object[]{owner.method_5477(), class_2561.method_43471("entity.taltanix_arcana." + kind.key)}));
        e.method_5880(false);
        // The entity must be in the world before arrive, because arrive reads its position and
        // size for the particles and sound.
        world.method_8649(e);
        arrive(world, e);
        return e;
    }

    /** The summoning prop: a color-tinted column + ring. */
    private static void arrive(class_3218 world, SummonEntity e) {
        // kind.color is packed as 0xRRGGBB.
        int c = e.kind.color;
        // Splits the packed colour into 0–1 floats. For example, 0xFF8020 gives r = 1.0, g =
        // 128/255 ≈ 0.50 and b = 32/255 ≈ 0.13.
        org.joml.Vector3f rgb = new org.joml.Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
        class_2390 dust = new class_2390(rgb, 1.6f);
        double x = e.method_23317(), y = e.method_23318(), z = e.method_23321();
        // 28 dust points evenly spaced on a ring of radius 1.2 just above the summon's feet.
        for (int i = 0; i < 28; i++) {
            double a = (i / 28.0) * Math.PI * 2;
            world.method_14199(dust, x + Math.cos(a) * 1.2, y + 0.1, z + Math.sin(a) * 1.2, 1, 0, 0.05, 0, 0);
        }
        // The column is centred at half height and spread over half the entity's width and height,
        // so larger kinds get a larger cloud.
        world.method_14199(dust, x, y + e.method_17682() / 2, z, 30, e.method_17681() * 0.5, e.method_17682() * 0.5, e.method_17681() * 0.5, 0);
        world.method_14199(class_2398.field_23190, x, y + e.method_17682() / 2, z, 30, 0.4, e.method_17682() * 0.4, 0.4, 0.05);
        world.method_8396(null, e.method_24515(), class_3417.field_15193, class_3419.field_15248, 0.8f, 1.1f);
        if (e.kind == SummonKind.DRAGON) world.method_8396(null, e.method_24515(), class_3417.field_14671, class_3419.field_15248, 0.5f, 1.6f);
    }

    // ── targeting & hostility ────────────────────────────────────────────

    /**
     * True for domain guardians, the wither, the ender dragon and anything
     * with at least 150 max health.
     */
    public static boolean isBoss(net.minecraft.class_1309 e) {
        // Any one condition is enough. The 150 threshold is checked on method_6063, the same value
        // spawn raises, so a summon with at least 150 max health also counts.
        return e instanceof DomainBoss
                || e instanceof net.minecraft.class_1528 // wither
                || e instanceof net.minecraft.class_1510  // ender dragon
                || e.method_6063() >= 150f;
    }

    /**
     * Decides whether summon s may treat e as an enemy. The exclusions are checked in order, and
     * the final default is true, so any entity not excluded counts as hostile.
     */
    static boolean hostileTo(SummonEntity s, class_1309 e) {
        // A summon without an owner is hostile to nothing; a summon is never hostile to itself or
        // to its owner.
        if (s.owner == null || e == s || e.method_5667().equals(s.owner)) return false;
        if (e instanceof SummonEntity o && s.owner.equals(o.owner)) return false;
        // Entities DeathDao.isMinion reports are never targets.
        if (DeathDao.isMinion(e)) return false;
        if (e instanceof class_1321 t && s.owner.equals(t.method_6139())) return false; // the owner's tamed pets
        // Players are the one opt-in case: they are hostile only under the two conditions below,
        // never by default.
        if (e instanceof class_1657 p) {
            // Players only when focused, or when fighting the owner.
            class_1309 o = s.owner();
            if (o != null && s.method_37908() instanceof class_3218 w && Minions.isFocus(w, s.owner, p)) return true;
            // The player must be the owner's method_6065 or method_6052 entity, the same two the
            // owner branch of pickTarget reads first.
            return o != null && (o.method_6065() == p || o.method_6052() == p);
        }
        return true;
    }

    /** The owner's fight first, then the current target, then the nearest hostile. */
    @Nullable
    static class_1309 pickTarget(class_3218 world, SummonEntity s, class_1309 owner) {
        // Sentries keep a live target, else take the nearest visible hostile
        // within 16 blocks of themselves.
        if (s.kind.role == SummonKind.Role.SENTRY) {
            // A sentry keeps a live current target without rechecking hostility or distance.
            class_1309 cur = s.method_5968();
            if (cur != null && cur.method_5805()) return cur;
            class_1309 best = null;
            // Starting the best distance at the squared range means only mobs strictly inside 16
            // blocks can win.
            double bestD = SENTRY_RANGE * SENTRY_RANGE;
            // The box around the sentry is only a coarse filter; hostileTo, the line-of-sight
            // check and the squared-distance comparison do the real selection.
            for (class_1308 e : world.method_8390(class_1308.class, s.method_5829().method_1014(SENTRY_RANGE),
                    e -> e instanceof class_1569 && e.method_5805())) {
                if (hostileTo(s, e) && s.method_6057(e)) {
                    double d = e.method_5858(s);
                    if (d < bestD) { bestD = d; best = e; }
                }
            }
            return best;
        }
        // Whatever attacked the owner, or what the owner recently attacked.
        class_1309 a = owner.method_6065();
        if (a != null && a.method_5805() && hostileTo(s, a)) return a;
        class_1309 b = owner.method_6052();
        // The owner's target is used only while owner.field_6012 − owner.method_6083() is under
        // 200, so an older target is skipped.
        if (b != null && b.method_5805() && hostileTo(s, b) && owner.field_6012 - owner.method_6083() < 200) return b;
        class_1309 cur = s.method_5968();
        if (cur != null && cur.method_5805()) return cur;
        // Nearest hostile around the owner.
        class_1309 best = null;
        // The search is centred on the owner's box but ranks by squared distance to the summon,
        // and only mobs under 18 blocks away win.
        double bestD = 18.0 * 18.0;
        // Only class_1569 mobs that pass method_5805 are scanned here, so players are never picked
        // by this nearest-hostile fallback.
        for (class_1308 e : world.method_8390(class_1308.class, owner.method_5829().method_1014(18.0),
                e -> e instanceof class_1569 && e.method_5805())) {
            if (!hostileTo(s, e)) continue;
            double d = e.method_5858(s);
            // Hounds rate a moving target as if it were closer.
            if (s.kind == SummonKind.HOUND && e.method_18798().method_37268() > 0.004)
                d = Math.max(0, d - 36);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    // ── area effects ─────────────────────────────────────────────────────

    /** A patch of ground that burns summons' enemies for a while. */
    record FirePatch(class_3218 world, SummonEntity from, class_243 pos, double radius, int[] left) {}
    /**
     * Active fire patches, appended by firePatch and advanced and pruned by tickPatches on each
     * server tick.
     */
    private static final java.util.List<FirePatch> patches = new java.util.ArrayList<>();

    /**
     * The int[] wrapper gives the record a mutable countdown, since record fields cannot be
     * reassigned.
     */
    static void firePatch(class_3218 world, SummonEntity from, class_243 pos, double radius, int ticks) {
        patches.add(new FirePatch(world, from, pos, radius, new int[]{ticks}));
    }

    /**
     * Counts each patch down by one per tick. It draws particles on even ticks and damages on
     * multiples of 10, and drops the patch when the count reaches zero.
     */
    private static void tickPatches() {
        java.util.Iterator<FirePatch> it = patches.iterator();
        while (it.hasNext()) {
            FirePatch p = it.next();
            // The decrement comes first, so a patch created with ticks = 40 acts for 39 ticks and
            // is removed when the count hits 0. A patch created with ticks 1 or less is removed on
            // its first tick.
            int t = --p.left()[0];
            if (t <= 0) { it.remove(); continue; }
            class_243 c = p.pos();
            // On even ticks three particles are drawn; every sixth tick uses the alternate
            // particle type.
            if (t % 2 == 0) {
                for (int i = 0; i < 3; i++) {
                    double a = p.world().field_9229.method_43058() * Math.PI * 2;
                    // Taking the square root of a uniform random value spreads the points evenly
                    // over the disc's area instead of bunching them at the centre.
                    double r = Math.sqrt(p.world().field_9229.method_43058()) * p.radius();
                    p.world().method_14199(t % 6 == 0 ? class_2398.field_27783 : class_2398.field_11240,
                            c.field_1352 + Math.cos(a) * r, c.field_1351 + 0.05, c.field_1350 + Math.sin(a) * r, 1, 0, 0.02, 0, 0.01);
                }
            }
            if (t % 10 == 0) { // once a half second the ground bites
                // The box extends radius sideways and 1 vertically. The filter then keeps entities
                // whose squared distance to the centre is under radius² + 1.
                for (class_1309 e : p.world().method_8390(class_1309.class,
                        new net.minecraft.class_238(c, c).method_1009(p.radius(), 1, p.radius()),
                        // With the summon alive: its enemies; otherwise any hostile mob.
                        e -> e.method_5805() && e.method_5707(c) < p.radius() * p.radius() + 1
                                && (p.from().method_5805() ? hostileTo(p.from(), e) : e instanceof class_1569)
                                && (e instanceof class_1569 || (p.from().method_5805() && e == p.from().method_5968())))) {
                    // With a live summon the damage goes through its hit and dmg methods with base
                    // 1.5 and factor 0.12. Otherwise a flat 1.5 from the world's damage sources is
                    // applied.
                    if (p.from().method_5805()) p.from().hit(e, p.from().dmg(1.5f, 0.12f));
                    else e.method_5643(p.world().method_48963().method_48794(), 1.5f);
                    // Every entity hit is also set alight by method_5639(2).
                    e.method_5639(2);
                }
            }
        }
    }

    /**
     * A gravity well: pulls nearby hostile mobs (bosses excepted) toward its
     * center, then bursts after WELL_TICKS ticks.
     */
    record Well(class_3218 world, SummonEntity from, class_243 pos, int[] age) {}
    /**
     * Active gravity wells, appended by well and advanced by tickWells. A RIFT orb hit also
     * appends one from inside tickOrbs.
     */
    private static final java.util.List<Well> wells = new java.util.ArrayList<>();
    /**
     * The burst tick. The pull runs from age 8 up to 45, and at 46 the well bursts and is removed.
     */
    static final int WELL_TICKS = 46;

    /**
     * Adds a well with age 0 and plays its opening sound at the block containing pos.
     */
    static void well(class_3218 world, SummonEntity from, class_243 pos) {
        wells.add(new Well(world, from, pos, new int[]{0}));
        world.method_8396(null, class_2338.method_49638(pos), class_3417.field_14669, class_3419.field_15254, 0.25f, 2.0f);
    }

    private static void tickWells() {
        java.util.Iterator<Well> it = wells.iterator();
        while (it.hasNext()) {
            Well w = it.next();
            // Age is incremented before use, so the first tick sees t = 1.
            int t = ++w.age()[0];
            class_243 c = w.pos();
            class_3218 world = w.world();
            // The orbit radius swings between 0.6 and 1.8 as sin(0.4 t) runs from −1 to 1.
            double r = 1.2 + 0.6 * Math.sin(t * 0.4);
            // Four dust points, a quarter turn apart, rotate by 0.35 radians per tick and are
            // stacked 0.2 higher each.
            for (int i = 0; i < 4; i++) {
                double a = t * 0.35 + i * Math.PI / 2;
                world.method_14199(new class_2390(new org.joml.Vector3f(0.7f, 0.4f, 1.0f), 1.1f),
                        c.field_1352 + Math.cos(a) * r, c.field_1351 + 0.2 + i * 0.2, c.field_1350 + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
            if (t % 2 == 0) world.method_14199(class_2398.field_23190, c.field_1352, c.field_1351 + 0.5, c.field_1350, 3, 0.6, 0.5, 0.6, 0.05);

            // The summon's state is read once per tick: a live summon decides hostility with
            // hostileTo, and a dead one falls back to any class_1569 mob.
            boolean live = w.from().method_5805();
            // The first 7 ticks only draw; the pull acts on ages 8 to 45 and skips bosses.
            if (t >= 8 && t < WELL_TICKS) { // the pull
                for (class_1309 e : world.method_8390(class_1309.class, new net.minecraft.class_238(c, c).method_1014(5.5),
                        e -> e.method_5805() && e instanceof class_1569
                                && (live ? hostileTo(w.from(), e) : e instanceof class_1569) && !isBoss(e))) {
                    // The offset from the mob to the centre; its length is the mob's distance.
                    class_243 d = c.method_1020(e.method_19538());
                    double len = d.method_1033();
                    // Mobs closer than 0.6 are left alone, which also keeps the division below
                    // away from a near-zero length.
                    if (len < 0.6 || len > 5.5) continue;
                    // Scaling by 0.09 / len gives a pull of fixed size 0.09 toward the centre
                    // whatever the distance.
                    class_243 pull = d.method_1021(0.09 / len);
                    // The mob keeps 80% of its velocity and gains the pull. The vertical part is
                    // clamped to at least 0 and given 0.01 more, so the well never drags a mob
                    // downward.
                    e.method_18799(e.method_18798().method_1021(0.8)
                            .method_1031(pull.field_1352, Math.max(0, pull.field_1351) + 0.01, pull.field_1350));
                    e.field_6037 = true;
                }
            }
            if (t >= WELL_TICKS) { // the burst
                // The burst box reaches 3 blocks, and the squared-distance test below 9 trims it
                // to a sphere of radius 3.
                for (class_1309 e : world.method_8390(class_1309.class, new net.minecraft.class_238(c, c).method_1014(3.0),
                        // Live well: only the summon's enemies. Otherwise:
                        // any hostile mob caught in it.
                        e -> e.method_5805() && e.method_5707(c) < 9
                                && (live ? hostileTo(w.from(), e) && (e instanceof class_1569 || e == w.from().method_5968()) : e instanceof class_1569))) {
                    // A live summon deals base 4.0 and factor 0.35 through its hit and dmg
                    // methods. Otherwise a flat 4.0 from method_48831 is applied.
                    if (live) w.from().hit(e, w.from().dmg(4.0f, 0.35f));
                    else e.method_5643(world.method_48963().method_48831(), 4.0f);
                }
                world.method_14199(class_2398.field_11214, c.field_1352, c.field_1351 + 0.5, c.field_1350, 40, 0.2, 0.2, 0.2, 1.2);
                world.method_14199(class_2398.field_17909, c.field_1352, c.field_1351 + 0.5, c.field_1350, 1, 0, 0, 0, 0);
                world.method_8396(null, class_2338.method_49638(c), class_3417.field_14941, class_3419.field_15254, 0.8f, 0.5f);
                world.method_8396(null, class_2338.method_49638(c), class_3417.field_14895, class_3419.field_15254, 0.8f, 0.6f);
                // Removal through the iterator keeps the loop valid while entries are dropped.
                it.remove();
            }
        }
    }

    /** The enemies inside [r] of a point. */
    private static List<class_1309> enemiesNear(class_3218 world, SummonEntity s, class_243 c, double r) {
        // A sphere test with squared distance ≤ r². Beyond hostility, a mob must be a class_1569
        // or be the summon's current target.
        return world.method_8390(class_1309.class, new net.minecraft.class_238(c, c).method_1014(r),
                e -> e.method_5805() && e.method_5707(c) <= r * r && hostileTo(s, e)
                        && (e instanceof class_1569 || e == s.method_5968()));
    }

    // ── unit abilities ───────────────────────────────────────────────────

    /** A thin dusted particle line between two points. */
    static void beam(class_3218 world, class_243 from, class_243 to, org.joml.Vector3f color, class_2394 spark) {
        // The particle count follows the beam's length.
        class_243 d = to.method_1020(from);
        // About one step every 0.25 blocks, with at least 4. For example, a 3-block beam gives 12
        // steps, that is 13 dust points, with sparks at i = 0, 4, 8 and 12.
        int steps = Math.max(4, (int) (d.method_1033() / 0.25));
        class_2390 dust = new class_2390(color, 1.1f);
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_1019(d.method_1021(i / (double) steps));
            world.method_14199(dust, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0);
            if (i % 4 == 0) world.method_14199(spark, p.field_1352, p.field_1351, p.field_1350, 1, 0.03, 0.03, 0.03, 0);
        }
        // A denser burst of sparks marks the end point.
        world.method_14199(spark, to.field_1352, to.field_1351, to.field_1350, 8, 0.15, 0.15, 0.15, 0.08);
    }

    /**
     * Spawns one EYELING from a maw, copying the maw's owner, power and realm and aiming it at
     * target. i picks its place in the fan.
     */
    static void eyeling(class_3218 world, SummonEntity maw, net.minecraft.class_1309 owner, class_1309 target, int i) {
        SummonEntity e = TYPES.get(SummonKind.EYELING).method_5883(world);
        if (e == null) return;
        e.owner = maw.owner;
        e.power = maw.power;
        e.realm = maw.realm;
        // Eyelings get base lifeSeconds only; no realm bonus is added as spawn does.
        e.life = SummonKind.EYELING.lifeSeconds * 20;
        // The eyeling starts at the maw's mid-height.
        class_243 p = maw.method_19538().method_1031(0, maw.method_17682() * 0.5, 0);
        e.method_5808(p.field_1352, p.field_1351, p.field_1350, maw.method_36454(), 0);
        // Burst outward fanning from the maw.
        double a = maw.method_36454() * 0.017453292f + (i - 1) * 0.9;
        // A horizontal speed of 0.4 along the fan angle plus 0.25 upward gives the launch.
        e.method_18800(-Math.sin(a) * 0.4, 0.25, Math.cos(a) * 0.4);
        // The target is set before the entity is added to the world, so it starts with it.
        e.method_5980(target);
        world.method_8649(e);
    }

    /** The reaper's sweep: a frontal arc that hits and slows enemies nearby. */
    static void reaperSweep(class_3218 world, SummonEntity s) {
        // Uses field_6283 rather than the spawn yaw, converted to radians with π/180.
        float yaw = s.field_6283 * 0.017453292f;
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 c = s.method_19538().method_1031(0, 1, 0);
        // 17 points from −0.6π to +0.6π (about ±108°) at 2.6 blocks out, lifted by up to 0.6 at
        // the middle so the arc bows upward.
        for (int i = 0; i <= 16; i++) { // the scythe's arc
            double a = ((i / 16.0) - 0.5) * Math.PI * 1.2;
            class_243 dir = fwd.method_1024((float) a);
            class_243 p = c.method_1019(dir.method_1021(2.6)).method_1031(0, Math.sin(i / 16.0 * Math.PI) * 0.6, 0);
            world.method_14199(class_2398.field_22246, p.field_1352, p.field_1351, p.field_1350, 2, 0.05, 0.05, 0.05, 0.02);
        }
        world.method_8396(null, s.method_24515(), class_3417.field_14706, class_3419.field_15254, 0.9f, 0.6f);
        world.method_8396(null, s.method_24515(), class_3417.field_23060, class_3419.field_15254, 1.2f, 0.8f);
        // Enemies are gathered within 4 blocks of a point 1 above the reaper's feet.
        for (class_1309 e : enemiesNear(world, s, c, 4.0)) {
            class_243 to = e.method_19538().method_1020(s.method_19538()).method_1029();
            // The direction to the enemy is normalized, so the check is on the cosine. Anything
            // with a cosine of −0.3 or more, within about 107° of forward, is hit.
            if (to.method_1026(fwd) < -0.3) continue; // behind the blade
            // Non-bosses also get the effect for 50 at amplifier 0.
            s.hit(e, s.dmg(7.5f, 0.6f));
            if (!isBoss(e)) e.method_6092(new class_1293(class_1294.field_5909, 50, 0));
            world.method_14199(class_2398.field_23114, e.method_23317(), e.method_23318() + e.method_17682() / 2, e.method_23321(), 6, 0.2, 0.3, 0.2, 0.03);
        }
    }

    /** A held cone of frost breath: damage, freezing and slowness. */
    static void breath(class_3218 world, SummonEntity s, class_1309 target) {
        world.method_8396(null, s.method_24515(), class_3417.field_14934, class_3419.field_15254, 0.8f, 1.5f);
        world.method_8396(null, s.method_24515(), class_3417.field_26942, class_3419.field_15254, 1.2f, 0.7f);
        class_2390 blue = new class_2390(new org.joml.Vector3f(0.35f, 0.7f, 1.0f), 1.3f);
        class_2390 pale = new class_2390(new org.joml.Vector3f(0.8f, 0.95f, 1.0f), 0.9f);
        // Schedules 14 pulses at delays 4 to 17. Each pulse reads the summon's current facing and
        // the target's current position.
        for (int t = 4; t < 18; t++) { // held, pulsing for ~14 ticks
            int tt = t;
            net.taltanix.arcana.spell.Scheduler.later(t, () -> {
                // A pulse whose summon is no longer alive does nothing, which ends the breath
                // early.
                if (!s.method_5805()) return;
                float yaw = s.field_6283 * 0.017453292f;
                // The mouth sits 0.7 ahead along the current facing at 72% of the summon's height.
                class_243 mouth = s.method_19538().method_1031(
                        -class_3532.method_15374(yaw) * 0.7, s.method_17682() * 0.72, class_3532.method_15362(yaw) * 0.7);
                // Aim where the target IS this pulse (it may have moved).
                class_243 aim = (target.method_5805()
                        ? target.method_19538().method_1031(0, target.method_17682() * 0.5, 0)
                        : mouth.method_1031(-class_3532.method_15374(yaw) * 8.0f, -2, class_3532.method_15362(yaw) * 8.0f))
                        .method_1020(mouth).method_1029();
                // Ten particles per pulse at random distances up to 9 along the aim. Their
                // sideways scatter grows with distance, 0.12 per block, so the cone widens.
                for (int i = 0; i < 10; i++) {
                    double r = world.field_9229.method_43058() * 9.0;
                    class_243 p = mouth.method_1019(aim.method_1021(r));
                    p = p.method_1031(world.field_9229.method_43059() * r * 0.12,
                            world.field_9229.method_43059() * r * 0.12, world.field_9229.method_43059() * r * 0.12);
                    world.method_14199(i % 3 == 0 ? pale : blue, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                    if (i % 4 == 0) world.method_14199(class_2398.field_28013, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0.02);
                }
                // Only even delays deal damage: 4, 6, …, 16, seven damage pulses in all.
                if (tt % 2 != 0) return; // damage at 10/s
                // The search sphere of radius 5 is centred 4.5 along the aim, and the length and
                // angle checks below then trim it.
                for (class_1309 e : enemiesNear(world, s, mouth.method_1019(aim.method_1021(4.5)), 5.0)) {
                    class_243 to = e.method_19538().method_1031(0, e.method_17682() / 2f, 0).method_1020(mouth);
                    if (to.method_1033() > 9.5) continue;
                    // A cosine of 0.82 is about 35° from the aim.
                    if (to.method_1029().method_1026(aim) < 0.82) continue; // ~34° half-angle cone
                    e.field_6008 = 0; // reset the hurt cooldown
                    s.hit(e, s.dmg(2.4f, 0.2f));
                    // Each hit adds 40 to method_32315 but never sets it above method_32312 + 12.
                    e.method_32317(java.lang.Math.min(e.method_32315() + 40, e.method_32312() + 12));
                    // Non-bosses get the effect for 40 at amplifier 1.
                    if (!isBoss(e)) e.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                }
            });
        }
    }

    /**
     * The ward: when the owner is within 12 blocks, grants absorption and a
     * short regeneration, drawn as a beam from the hood to the owner.
     */
    static void hoodWard(class_3218 world, SummonEntity s, net.minecraft.class_1309 owner) {
        // 144 is 12 squared, compared against method_5858.
        if (s.method_5858(owner) > 144) return; // out of range
        // The amplifier rises with realm in steps of three and stops at 2: realms 0–2 give 0,
        // realms 3–5 give 1, and realm 6 and above give 2.
        owner.method_6092(new class_1293(class_1294.field_5898, 160, Math.min(2, s.realm / 3), false, true));
        // Both effects pass false and true as their last two flags.
        owner.method_6092(new class_1293(class_1294.field_5924, 60, 0, false, true));
        beam(world, s.method_19538().method_1031(0, 1, 0), owner.method_19538().method_1031(0, 1, 0),
                new org.joml.Vector3f(1f, 0.6f, 0.2f), class_2398.field_11215);
        // 20 dust points on a ring of radius 0.9 at the owner's chest height.
        for (int i = 0; i < 20; i++) { // a little ring of dust around the owner
            double a = (i / 20.0) * Math.PI * 2;
            world.method_14199(new class_2390(new org.joml.Vector3f(0.35f, 0.45f, 0.85f), 1.0f),
                    owner.method_23317() + Math.cos(a) * 0.9, owner.method_23318() + 1.0, owner.method_23321() + Math.sin(a) * 0.9, 1, 0, 0.3, 0, 0);
        }
        world.method_8396(null, owner.method_24515(), class_3417.field_26980, class_3419.field_15248, 1f, 1.3f);
    }

    // ── visible projectiles ──────────────────────────────────────────────

    static final class Orb {
        /**
         * The visual and impact style codes. EMBER has no case of its own and falls to the default
         * branch in both switches.
         */
        static final int FIRE = 0, ARCANE = 1, EMBER = 2, THORN = 3, THORN_SLOW = 4, BOLT = 5, WATER = 6, RIFT = 7;
        final class_3218 world;
        final SummonEntity from;
        final class_1309 target;
        final float damage;
        final int type;
        final double speed;
        class_243 pos, vel;
        /**
         * The remaining lifetime, counted down once per tick; the orb is dropped when it reaches
         * 0, after about 70 ticks.
         */
        int life = 70;
        Orb(class_3218 w, SummonEntity f, class_1309 t, class_243 p, double sp, float d, int ty) {
            world = w; from = f; target = t; pos = p; speed = sp; damage = d; type = ty;
            // The first velocity points at the target's mid-height at speed sp, plus a 0.12 upward
            // lift, so the first step arcs slightly.
            vel = t.method_19538().method_1031(0, t.method_17682() / 2, 0).method_1020(p).method_1029().method_1021(sp).method_1031(0, 0.12, 0);
        }
    }
    /**
     * Orbs in flight, advanced and removed by tickOrbs; each keeps its world, summon and target.
     */
    private static final java.util.List<Orb> orbs = new java.util.ArrayList<>();

    static void orb(class_3218 world, SummonEntity from, class_1309 target, class_243 pos, double speed, float damage, int type) {
        orbs.add(new Orb(world, from, target, pos, speed, damage, type));
    }

    /**
     * Each tick steers every orb toward the target's current centre, moves it, draws its trail,
     * and on contact applies damage and the type's impact.
     */
    private static void tickOrbs() {
        java.util.Iterator<Orb> it = orbs.iterator();
        while (it.hasNext()) {
            Orb o = it.next();
            // An orb is dropped without effect when its life runs out, when its target fails
            // method_5805, or when the target is in a different world from the orb.
            if (--o.life <= 0 || !o.target.method_5805() || o.target.method_37908() != o.world) { it.remove(); continue; }
            // The target's centre is recomputed each tick, so orbs home on a moving target.
            class_243 c = o.target.method_19538().method_1031(0, o.target.method_17682() / 2, 0);
            class_243 want = c.method_1020(o.pos).method_1029().method_1021(o.speed);
            // The blend weight toward the ideal heading.
            double steer = o.type == Orb.BOLT ? 0.5 : 0.25; // bolts steer harder
            // The blend is renormalized to speed, so the orb turns without speeding up or slowing
            // down. For example, the default weight keeps 75% of the old heading and adds 25% of
            // the new one.
            o.vel = o.vel.method_1021(1 - steer).method_1019(want.method_1021(steer)).method_1029().method_1021(o.speed);
            // One step per tick of length speed.
            o.pos = o.pos.method_1019(o.vel);
            net.minecraft.class_3218 w = o.world;
            switch (o.type) {
                case Orb.FIRE -> {
                    w.method_14199(net.minecraft.class_2398.field_11240, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 3, 0.08, 0.08, 0.08, 0.01);
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(1f, 0.55f, 0.1f), 1.5f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.02, 0.02, 0.02, 0);
                    if (o.life % 3 == 0) w.method_14199(net.minecraft.class_2398.field_11251, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.05, 0.05, 0.05, 0);
                }
                case Orb.ARCANE -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.45f, 0.55f, 1f), 1.3f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.04, 0.04, 0.04, 0);
                    w.method_14199(net.minecraft.class_2398.field_11207, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.02, 0.02, 0.02, 0);
                }
                case Orb.THORN, Orb.THORN_SLOW -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.35f, 0.7f, 0.2f), 0.9f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.03, 0.03, 0.03, 0);
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.45f, 0.3f, 0.15f), 0.7f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.02, 0.02, 0.02, 0);
                    if (o.type == Orb.THORN_SLOW) w.method_14199(net.minecraft.class_2398.field_28803, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.05, 0.05, 0.05, 0);
                }
                case Orb.BOLT -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.95f, 0.7f, 0.3f), 0.8f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.02, 0.02, 0.02, 0);
                    w.method_14199(net.minecraft.class_2398.field_11205, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0, 0, 0, 0);
                }
                case Orb.WATER -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.35f, 0.75f, 1f), 1.2f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.04, 0.04, 0.04, 0);
                    w.method_14199(net.minecraft.class_2398.field_11241, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.03, 0.03, 0.03, 0);
                    if (o.life % 2 == 0) w.method_14199(net.minecraft.class_2398.field_18306, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.05, 0.05, 0.05, 0);
                }
                case Orb.RIFT -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.7f, 0.4f, 1.0f), 1.3f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.04, 0.04, 0.04, 0);
                    w.method_14199(net.minecraft.class_2398.field_23190, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 1, 0.03, 0.03, 0.03, 0.01);
                }
                default -> {
                    w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(1f, 0.6f, 0.2f), 1.3f), o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.04, 0.04, 0.04, 0);
                    w.method_14199(net.minecraft.class_2398.field_11215, o.pos.field_1352, o.pos.field_1351, o.pos.field_1350, 2, 0.05, 0.05, 0.05, 0.1);
                }
            }
            // Contact radius is max(0.8, width × 0.7), compared squared. For example, width 0.6
            // gives 0.42 and so 0.8, while width 2.0 gives 1.4.
            if (o.pos.method_1025(c) < Math.max(0.8, o.target.method_17681() * 0.7) * Math.max(0.8, o.target.method_17681() * 0.7)) {
                // The damage path matches the wells: the summon's hit while it is alive, otherwise
                // a flat damage source.
                if (o.from.method_5805()) o.from.hit(o.target, o.damage);
                else o.target.method_5643(o.world.method_48963().method_48831(), o.damage);
                switch (o.type) {
                    case Orb.FIRE -> {
                        o.target.method_5639(4);
                        w.method_14199(net.minecraft.class_2398.field_11240, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.3, 0.3, 0.08);
                        w.method_14199(net.minecraft.class_2398.field_11239, c.field_1352, c.field_1351, c.field_1350, 3, 0.2, 0.2, 0.2, 0);
                        w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_14821, net.minecraft.class_3419.field_15254, 0.6f, 1.2f);
                    }
                    case Orb.THORN, Orb.THORN_SLOW -> {
                        // The slowing thorn skips bosses; plain THORN only shows its particles and
                        // sound.
                        if (o.type == Orb.THORN_SLOW && !isBoss(o.target)) {
                            o.target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 40, 2));
                            w.method_14199(new net.minecraft.class_2390(new org.joml.Vector3f(0.3f, 0.6f, 0.15f), 1.3f), c.field_1352, c.field_1351 - 0.4, c.field_1350, 16, 0.35, 0.4, 0.35, 0);
                            w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_17617, net.minecraft.class_3419.field_15254, 0.8f, 0.6f);
                        }
                        w.method_14199(net.minecraft.class_2398.field_17741, c.field_1352, c.field_1351, c.field_1350, 6, 0.2, 0.2, 0.2, 0.02);
                        w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_15151, net.minecraft.class_3419.field_15254, 0.5f, 1.4f);
                    }
                    case Orb.WATER -> {
                        // Douses a burning target.
                        o.target.method_5646();
                        w.method_14199(net.minecraft.class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 20, 0.3, 0.3, 0.3, 0.1);
                        w.method_14199(net.minecraft.class_2398.field_11241, c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.05);
                        w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_14737, net.minecraft.class_3419.field_15254, 0.4f, 1.5f);
                    }
                    case Orb.RIFT -> {
                        // Opens a gravity well where the target stands.
                        well(w, o.from, o.target.method_19538());
                        // The well is appended to wells during tickOrbs. Because tickWells runs
                        // after tickOrbs in the same handler, the new well gets its first tick in
                        // this same server tick.
                        w.method_14199(net.minecraft.class_2398.field_23190, c.field_1352, c.field_1351, c.field_1350, 14, 0.3, 0.3, 0.3, 0.05);
                    }
                    case Orb.BOLT -> {
                        w.method_14199(net.minecraft.class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 8, 0.15, 0.15, 0.15, 0.2);
                        w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_24062, net.minecraft.class_3419.field_15254, 0.7f, 1.3f);
                    }
                    default -> {
                        // ARCANE, EMBER and any other unlisted code land here; only ARCANE uses
                        // its own particle type.
                        w.method_14199(o.type == Orb.ARCANE ? net.minecraft.class_2398.field_11207 : net.minecraft.class_2398.field_29643, c.field_1352, c.field_1351, c.field_1350, 10, 0.2, 0.2, 0.2, 0.08);
                        w.method_8396(null, o.target.method_24515(), net.minecraft.class_3417.field_26982, net.minecraft.class_3419.field_15254, 0.8f, 1.6f);
                    }
                }
                // The orb is removed only on contact or through the expiry checks above.
                it.remove();
            }
        }
    }
}
