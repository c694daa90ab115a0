/*
 * Runs a death-themed spell school: each of ten spell ids is bound to a custom delivery handler,
 * and two living-entity hooks handle damage rules and deaths. Handlers create entries in five
 * static registries (minions, steeds, ghosts, possessions, domains), all keyed by UUID. tick()
 * must be called every server tick; it advances each registry and ends entries on expiry, death or
 * a lost owner, restoring any entity state they changed. Delayed steps go through Scheduler.later,
 * and clear() empties all five registries at once. Summons carry a command tag so that copies no
 * longer tracked in memory are discarded when they load.
 */
package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.mixin.MobEntityAccessor;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1506;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1569;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.event.SpellHandlers;
import net.spell_engine.internals.SpellExecution;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class DeathDao {

    /**
     * Command tag written onto every summoned mob and steed; the load hook and afterDeath test for
     * it to tell summons apart from ordinary mobs.
     */
    public static final String TAG = "taltanix_summon";

    /**
     * Binds each spell id, namespaced through ArcanaMod.id, to its handler, then hooks damage,
     * death and entity load; the handlers rely on tick() being driven separately.
     */
    public static void register() {
        delivery("soul_bolt", DeathDao::soulBolt);
        delivery("life_drain", DeathDao::lifeDrain);
        delivery("raise_dead", DeathDao::raiseDead);
        delivery("ghost_walk", DeathDao::ghostWalk);
        delivery("undead_steed", DeathDao::undeadSteed);
        delivery("soul_reap", DeathDao::soulReap);
        delivery("soul_swap", DeathDao::soulSwap);
        delivery("soul_possession", DeathDao::soulPossession);
        delivery("army_of_the_dead", DeathDao::armyOfTheDead);
        delivery("death_domain", DeathDao::deathDomain);

        ServerLivingEntityEvents.ALLOW_DAMAGE.register(DeathDao::allowDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(DeathDao::afterDeath);

        // Summons that are no longer tracked (e.g. left over from an
        // earlier session) are discarded as soon as they load.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // The maps live only in memory, so after a restart they are empty and every tagged
            // entity that loads is discarded; summons still tracked this session survive chunk
            // reloads.
            if (entity.method_5752().contains(TAG)
                    && !minions.containsKey(entity.method_5667())
                    && !steeds.containsKey(entity.method_5667())) {
                entity.method_31472();
            }
        });
    }

    /**
     * Thin wrapper so every delivery id gets the mod's namespace.
     */
    private static void delivery(String name, SpellHandlers.CustomDelivery handler) {
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), handler);
    }

    // -- shared VFX ------------------------------------------------------

    private static final Vector3f SOUL_V = new Vector3f(0.49f, 0.96f, 0.78f);
    /**
     * RGB components in the 0–1 range for the two dust colours; SOUL_V is the main tint and DARK_V
     * marks every third beam point.
     */
    private static final Vector3f DARK_V = new Vector3f(0.12f, 0.30f, 0.25f);

    /**
     * Spawns count tinted dust particles spread evenly on all three axes, plus a quarter as many
     * of a second particle (never fewer than one) at 60% of the spread with slight speed; count 30
     * gives 7 extras, count 2 gives 1.
     */
    private static void soulDust(class_3218 world, class_243 p,
                                               int count, double spread) {
        world.method_14199(new class_2390(SOUL_V, 1.3f),
                p.field_1352, p.field_1351, p.field_1350, count, spread, spread, spread, 0.0);
        world.method_14199(class_2398.field_23114, p.field_1352, p.field_1351, p.field_1350,
                Math.max(1, count / 4), spread * 0.6, spread * 0.6, spread * 0.6, 0.03);
    }

    /**
     * Draws a dotted line whose step count is the length divided by 0.3, but at least 4; a 3-block
     * beam gets 10 steps, so 11 points, with points 0, 3, 6 and 9 in the dark colour.
     */
    private static void beam(class_3218 world, class_243 from,
                                           class_243 to) {
        class_243 d = to.method_1020(from);
        int steps = Math.max(4, (int) (d.method_1033() / 0.3));
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_1019(d.method_1021(i / (double) steps));
            world.method_14199(i % 3 == 0 ? new class_2390(DARK_V, 1.0f)
                            : new class_2390(SOUL_V, 1.0f),
                    p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0.0);
        }
        // Unit direction scaled by -0.25; with a particle count of 0 the three offsets act as a
        // velocity, so one particle drifts from the far end back toward the start.
        class_243 v = d.method_1029().method_1021(-0.25);
        world.method_14199(class_2398.field_23114, to.field_1352, to.field_1351, to.field_1350, 0,
                v.field_1352, v.field_1351, v.field_1350, 1.0);
    }

    /** Engine hit that actually reports how much damage landed. */
    private static float drain(class_3218 world, class_1309 caster,
                                             class_1309 victim,
                                             class_6880<Spell> spell,
                                             SpellExecution.ImpactContext ctx,
                                             float mult) {
        // Health plus absorption is sampled before and after SwordDao.impact; the difference is
        // what landed, absorbed damage included. For example 20+4 before and 15+0 after returns 9;
        // any net gain during the hit is clamped to 0.
        float before = victim.method_6032() + victim.method_6067();
        SwordDao.impact(world, caster, victim, spell, ctx, mult);
        return Math.max(0,
                before - victim.method_6032() - victim.method_6067());
    }

    // -- summoning infrastructure ---------------------------------------

    private record Minion(class_1308 mob, UUID owner, long expires) {}

    /**
     * Minions by mob UUID, in insertion order; summon adds entries, while tickMinions and clear
     * remove them.
     */
    private static final Map<UUID, Minion> minions = new LinkedHashMap<>();

    /**
     * Linear scan that counts only living minions, so a dead mob not yet pruned by tickMinions is
     * left out.
     */
    public static int minionCount(class_1657 owner) {
        int n = 0;
        for (Minion m : minions.values()) {
            if (m.owner.equals(owner.method_5667()) && m.mob.method_5805()) n++;
        }
        return n;
    }

    /**
     * Same filter as minionCount, but collected into a new list that callers can change without
     * touching the registry.
     */
    public static List<class_1308> minionsOf(class_1657 owner) {
        ArrayList<class_1308> list = new ArrayList<>();
        for (Minion m : minions.values()) {
            if (m.owner.equals(owner.method_5667()) && m.mob.method_5805()) {
                list.add(m.mob);
            }
        }
        return list;
    }

    /**
     * Plain membership test, so a minion that died this tick still counts until tickMinions prunes
     * it.
     */
    public static boolean isMinion(class_1297 e) {
        return minions.containsKey(e.method_5667());
    }

    /**
     * Looks in minions first, then steeds; returns null for anything in neither, which ally and
     * allowDamage read as unowned.
     */
    private static @Nullable UUID ownerOf(class_1297 e) {
        Minion m = minions.get(e.method_5667());
        if (m != null) return m.owner;
        Steed s = steeds.get(e.method_5667());
        return s != null ? s.owner : null;
    }

    /** Rises from the ground and serves its owner until it expires. */
    static class_1308 summon(class_3218 world, class_1309 owner,
                                          class_1299<? extends class_1308> type,
                                          class_243 pos,
                                          int seconds, boolean knight) {
        // Entity creation can yield null; summon then returns null before anything is tracked, and
        // the scheduled callers ignore the return value.
        class_1308 mob = type.method_5883(world);
        if (mob == null) return null;
        // With ground found, the spawn point is the block above it; otherwise the requested
        // position is used as is.
        class_2338 ground = ArcanaSpells.findGround(world, pos);
        class_243 at = ground != null
                ? class_243.method_24955(ground.method_10084()) : pos;
        // Random yaw within 20 degrees either side of the owner's facing, because nextFloat * 40 -
        // 20 spans -20 to +20.
        float yaw = owner.method_36454() + world.field_9229.method_43057() * 40f - 20f;
        // Placed 1.6 blocks below the surface so the emergence steps can lift it up through the
        // ground.
        mob.method_5808(at.field_1352, at.field_1351 - 1.6, at.field_1350, yaw, 0);
        mob.method_5943(world, world.method_8404(class_2338.method_49638(at)),
                class_3730.field_16471, null, null);
        if (mob instanceof class_1642 z) z.method_7217(false);
        // Drop the mob's own targeting; tickMinions picks its targets.
        ((MobEntityAccessor) mob).taltanixArcana$targetSelector().method_35113(g -> true);
        // Marks the entity as a summon so untracked ones can be discarded on load.
        mob.method_5780(TAG);
        // Knights get a fixed translated name; other summons get one built from the owner's
        // display name.
        mob.method_5665(knight
                ? class_2561.method_43471("entity.taltanix_arcana.death_knight")
                : class_2561.method_43469("entity.taltanix_arcana.minion", owner.method_5477()));
        mob.method_5880(knight);
        // The head slot is always filled; knights also get four more slots, and other mobs of the
        // class_1642 kind get a held item only when their main hand is empty.
        mob.method_5673(class_1304.field_6169, new class_1799(
                knight ? class_1802.field_22027 : class_1802.field_8283));
        if (knight) {
            mob.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
            mob.method_5673(class_1304.field_6172, new class_1799(class_1802.field_8396));
            mob.method_5673(class_1304.field_6166, new class_1799(class_1802.field_8660));
            mob.method_5673(class_1304.field_6173, new class_1799(class_1802.field_22022));
            // The knight's base maximum health is raised to 80 before health is set, so the value
            // is not capped by the old maximum.
            class_1324 hp = mob.method_5996(class_5134.field_23716);
            if (hp != null) hp.method_6192(80);
            mob.method_6033(80);
        } else if (mob instanceof class_1642 && mob.method_6047().method_7960()) {
            mob.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));
        }
        // Summons never drop their gear.
        for (class_1304 slot : class_1304.values()) {
            mob.method_5946(slot, 0f);
        }

        // The owner's realm bonus scales the effect strengths below.
        int realm = SwordDao.realmBonus(owner);
        // Seconds become ticks at 20 per second; 60 seconds gives 1200, which is used both for the
        // effect lengths and for the expiry stamp.
        int ticks = seconds * 20;
        mob.method_6092(new class_1293(class_1294.field_5918, ticks, 0, false, false));
        mob.method_6092(new class_1293(class_1294.field_5904, ticks, 0, false, false));
        // Amplifier is realm/2, plus one for a knight, capped at 3; realm 3 gives 1 for a minion
        // and 2 for a knight, and realm 8 hits the cap.
        mob.method_6092(new class_1293(class_1294.field_5910,
                ticks, Math.min(3, realm / 2 + (knight ? 1 : 0)), false, false));
        // Added only when realm is above 0, with amplifier realm-1 capped at 4; realm 1 gives 0
        // and realm 7 gives 4.
        if (realm > 0) {
            mob.method_6092(new class_1293(class_1294.field_5914,
                    ticks, Math.min(4, realm - 1), false, false));
        }
        // Health is set to the maximum only after the knight attribute change and the effects are
        // applied.
        mob.method_6033(mob.method_6063());
        // Frozen while underground: AI disabled, no gravity and no clipping, so it can sit inside
        // blocks until the step scheduled at tick 13 undoes all three.
        mob.method_5977(true); mob.method_5875(true); mob.field_5960 = true;
        // Expiry is stored as an absolute world time, which tickMinions compares against the
        // current time.
        minions.put(mob.method_5667(), new Minion(mob, owner.method_5667(), world.method_8510() + ticks));
        // The mob is tracked before it is spawned, so the load hook sees its UUID in the map and
        // does not discard it.
        world.method_8649(mob);
        // Emergence: climbs out of the ground over twelve ticks.
        class_2680 state = ArcanaSpells.surfaceState(world,
                class_2338.method_49638(at).method_10074());
        // Step tt raises the mob by 1.6*tt/12 from its sunken height, about 0.133 blocks per tick,
        // reaching the surface at tt=12; dust appears on every third step, and each step is
        // skipped once the mob is dead.
        for (int t = 1; t <= 12; t++) {
            // The loop variable is copied because the lambda needs an effectively final value.
            int tt = t;
            Scheduler.later(t, () -> {
                if (!mob.method_5805()) return;
                mob.method_5808(at.field_1352, at.field_1351 - 1.6 + 1.6 * tt / 12.0,
                        at.field_1350, mob.method_36454(), 0);
                world.method_14199(new class_2388(class_2398.field_11217, state),
                        at.field_1352, at.field_1351 + 0.1, at.field_1350, 6, 0.35, 0.05, 0.35, 0.1);
                if (tt % 3 == 0) soulDust(world, at.method_1031(0, 0.3, 0), 6, 0.4);
            });
        }
        // Snaps the mob to the exact surface point and restores AI, gravity and clipping; a mob
        // that died first is left unchanged.
        Scheduler.later(13, () -> {
            if (!mob.method_5805()) return;
            mob.method_5808(at.field_1352, at.field_1351, at.field_1350, mob.method_36454(), 0);
            mob.method_5977(false); mob.method_5875(false); mob.field_5960 = false;
        });
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14905,
                class_3419.field_15248, 0.5f, 0.6f);
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_28601,
                class_3419.field_15248, 1.2f, 0.6f);
        return mob;
    }

    /**
     * True for the owner itself, and for any minion or steed whose recorded owner is that UUID;
     * null is never an ally.
     */
    private static boolean ally(UUID owner, @Nullable class_1297 e) {
        if (e == null) return false;
        if (e.method_5667().equals(owner)) return true;
        return owner.equals(ownerOf(e));
    }

    /**
     * Picks targets in priority order: whoever last hit the owner, then whoever the owner attacked
     * within PlayerSafety.FIGHT_TICKS of its last attack, then the nearest hostile to the minion;
     * allies are skipped at every stage.
     */
    private static @Nullable class_1309 pickTarget(class_3218 world, class_1308 mob,
                                                   class_1309 owner, UUID ownerId) {
        class_1309 attacker = owner.method_6065();
        if (attacker != null && attacker.method_5805() && !ally(ownerId, attacker)) return attacker;
        class_1309 attacking = owner.method_6052();
        if (attacking != null && attacking.method_5805() && !ally(ownerId, attacking)
                && owner.field_6012 - owner.method_6083() < PlayerSafety.FIGHT_TICKS) {
            return attacking;
        }
        // Starting bestD at 256, which is 16 squared, limits the fallback to hostiles within 16
        // blocks of the minion. The search box extends 16 blocks around the owner, so a hostile 20
        // blocks from the minion is ignored.
        class_1309 best = null; double bestD = 256;
        for (class_1308 e : world.method_8390(class_1308.class,
                owner.method_5829().method_1014(16),
                e -> e instanceof class_1569 && e.method_5805())) {
            if (ally(ownerId, e)) continue;
            double d = e.method_5858(mob);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    /**
     * Walks minions through an explicit iterator so entries can be removed mid-loop without a
     * concurrent modification error.
     */
    private static void tickMinions(MinecraftServer server) {
        Iterator<Minion> it = minions.values().iterator();
        while (it.hasNext()) {
            Minion m = it.next();
            class_1308 mob = m.mob;
            // A dead or removed mob is only dropped from the registry, with no particles.
            if (!mob.method_5805() || mob.method_31481()) { it.remove(); continue; }
            class_3218 world = (class_3218) mob.method_37908();
            class_3222 owner = server.method_3760().method_14602(m.owner);
            // Owner offline, dead or in another world, or the expiry time reached: the mob
            // vanishes in a burst of particles and is discarded.
            if (owner == null || !owner.method_5805() || owner.method_37908() != world
                    || world.method_8510() >= m.expires) {
                soulDust(world, mob.method_19538().method_1031(0, 1, 0), 30, 0.4);
                world.method_14199(class_2398.field_11237, mob.method_23317(), mob.method_23318() + 1,
                        mob.method_23321(), 12, 0.3, 0.5, 0.3, 0.02);
                world.method_8396(null, mob.method_24515(), class_3417.field_14877,
                        class_3419.field_15251, 0.5f, 0.6f);
                mob.method_31472();
                it.remove();
                continue;
            }
            // Mobs with AI off (still emerging) are skipped, and the rest think only every 10
            // ticks, staggered by entity id; at time 1003, id 7 runs because 1010 % 10 is 0.
            if (mob.method_5987() || (world.method_8510() + mob.method_5628()) % 10 != 0) continue;
            class_1309 target = mob.method_5968();
            // A target that has died or turned out to be an ally is dropped so that pickTarget can
            // choose again.
            if (target != null && (!target.method_5805() || ally(m.owner, target))) {
                mob.method_5980(null); target = null;
            }
            if (target == null) {
                target = pickTarget(world, mob, owner, m.owner);
                if (target != null) mob.method_5980(target);
            }
            // Leash: recall when far, follow when idle.
            double d = mob.method_5858(owner);
            // Beyond 28 blocks the minion is moved next to the owner with a random Gaussian offset
            // on each horizontal axis, and its current path is stopped.
            if (d > 28 * 28) {
                mob.method_5808(
                        owner.method_23317() + world.field_9229.method_43059(),
                        owner.method_23318(), owner.method_23321() + world.field_9229.method_43059(),
                        mob.method_36454(), 0);
                mob.method_5942().method_6340();
            } else if (target == null && d > 25) {
                mob.method_5942().method_6335(owner, 1.2);
            }
            // Occasional soul wisps above the summon.
            if (world.field_9229.method_43048(3) == 0) {
                world.method_14199(class_2398.field_23114,
                        mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.8, mob.method_23321(),
                        1, 0.2, 0.2, 0.2, 0.01);
            }
        }
    }

    // -- Raise Dead ------------------------------------------------------

    private static boolean raiseDead(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        // Client worlds return false; the server path always returns true, even if a scheduled
        // summon later fails.
        if (!(w instanceof class_3218 world)) return false;
        // Two minions plus one per realm level, up to 8; realm 3 gives 5.
        int count = Math.min(8, 2 + SwordDao.realmBonus(caster));
        class_243 look = Fx.flatLook(caster);
        for (int i = 0; i < count; i++) {
            // Fans the summons around the flat look direction at 0.6-radian spacing centred on it;
            // with count 3 the angles are -0.6, 0 and 0.6.
            double a = (i - (count - 1) / 2.0) * 0.6;
            class_243 dir = look.method_1024((float) a);
            // Alternates distance, with even indices at 2.2 blocks and odd ones at 3.0, so
            // neighbours do not stand in one row.
            class_243 pos = caster.method_19538()
                    .method_1019(dir.method_1021(2.2 + (i % 2) * 0.8));
            class_1299<? extends class_1588> type = (i % 2 == 0)
                    ? class_1299.field_6051 : class_1299.field_6137;
            // Summons start 3 ticks apart and last 60 seconds; positions are fixed at cast time.
            Scheduler.later(i * 3, () -> summon(world, caster, type, pos, 60, false));
        }
        DaoV4.ring(world, caster.method_19538(), 0x7CF5C8, 3f, 30);
        world.method_8396(null, caster.method_24515(), class_3417.field_15163,
                class_3419.field_15248, 0.5f, 1.4f);
        return true;
    }

    // -- Army of the Dead --------------------------------------------------

    private static boolean armyOfTheDead(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets,
                                         SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Five plus two per realm level, capped at 13; realm 4 reaches the cap.
        int count = Math.min(13, 5 + SwordDao.realmBonus(caster) * 2);
        List<class_1299<? extends class_1308>> kinds = List.of(class_1299.field_6051,
                class_1299.field_6137, class_1299.field_6071, class_1299.field_6098, class_1299.field_6076);
        for (int i = 0; i < count; i++) {
            // Evenly spaced around a 3.5-block circle; with 5 summons the spacing is 72 degrees,
            // and the five kinds cycle by index.
            double a = i * Math.PI * 2.0 / count;
            class_243 pos = caster.method_19538()
                    .method_1031(Math.cos(a) * 3.5, 0, Math.sin(a) * 3.5);
            class_1299<? extends class_1308> type = kinds.get(i % kinds.size());
            // The ring summons go out every 2 ticks starting at tick 4, and each lasts 90 seconds.
            Scheduler.later(4 + i * 2, () -> summon(world, caster, type, pos, 90, false));
        }
        // The knight comes 6 ticks after the last ring summon, two blocks ahead of where the
        // caster stands when the task runs, not where it stood at cast time.
        Scheduler.later(4 + count * 2 + 6, () -> summon(world, caster, class_1299.field_6051,
                caster.method_19538().method_1019(Fx.flatLook(caster).method_1021(2)), 90, true));
        DaoV4.ring(world, caster.method_19538(), 0x7CF5C8, 5f, 60);
        for (int k = 0; k < 3; k++) {
            // Three dust bursts 8 ticks apart, each placed at the caster's position when it fires.
            Scheduler.later(k * 8, () -> soulDust(world, caster.method_19538().method_1031(0, 0.2, 0), 60, 3.0));
        }
        world.method_8396(null, caster.method_24515(), class_3417.field_14792,
                class_3419.field_15248, 0.6f, 1.2f);
        world.method_8396(null, caster.method_24515(), class_3417.field_19167,
                class_3419.field_15248, 1f, 0.5f);
        return true;
    }

    // -- Undead Steed ------------------------------------------------------

    private record Steed(class_1506 horse, UUID owner, long expires, long[] lastRidden) {}

    /**
     * Steeds by horse UUID; undeadSteed keeps at most one per caster.
     */
    private static final Map<UUID, Steed> steeds = new LinkedHashMap<>();

    /**
     * True only while the caster's steed is alive; a dead one awaiting pruning does not count.
     */
    public static boolean hasSteed(class_1657 p) {
        for (Steed s : steeds.values()) {
            if (s.owner.equals(p.method_5667()) && s.horse.method_5805()) return true;
        }
        return false;
    }

    private static boolean undeadSteed(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Any earlier steed of this caster is discarded and dropped before the new one exists.
        steeds.values().removeIf(s -> {
            if (!s.owner.equals(caster.method_5667())) return false;
            s.horse.method_31472(); return true;
        });
        class_1506 horse = class_1299.field_6075.method_5883(world);
        if (horse == null) return false;
        horse.method_5808(caster.method_23317(), caster.method_23318(), caster.method_23321(),
                caster.method_36454(), 0);
        horse.method_6766(true);
        horse.method_6732(caster.method_5667());
        horse.method_6576(null);
        horse.method_5780(TAG);
        horse.method_5665(class_2561.method_43469("entity.taltanix_arcana.steed", caster.method_5477()));
        // Speed grows with the caster's realm.
        class_1324 speed = horse.method_5996(class_5134.field_23719);
        // Base speed grows by 0.02 per realm level; realm 3 gives 0.48.
        if (speed != null) speed.method_6192(0.42 + 0.02 * SwordDao.realmBonus(caster));
        class_1324 jump = horse.method_5996(class_5134.field_23728);
        if (jump != null) jump.method_6192(1.0);
        class_1324 hp = horse.method_5996(class_5134.field_23716);
        if (hp != null) hp.method_6192(40);
        horse.method_6033(40);
        horse.method_6092(new class_1293(class_1294.field_5918,
                20 * 180, 0, false, false));
        // Lasts three minutes; tickSteeds also dismisses it after ten unridden seconds.
        steeds.put(horse.method_5667(), new Steed(horse, caster.method_5667(),
                world.method_8510() + 20L * 180, new long[] { world.method_8510() }));
        world.method_8649(horse);
        // The horse is spawned before the caster mounts it.
        caster.method_5873(horse, true);
        soulDust(world, caster.method_19538().method_1031(0, 0.8, 0), 60, 0.8);
        world.method_14199(class_2398.field_22246, caster.method_23317(),
                caster.method_23318() + 0.3, caster.method_23321(), 40, 0.8, 0.2, 0.8, 0.05);
        world.method_8396(null, caster.method_24515(), class_3417.field_14984,
                class_3419.field_15248, 1.2f, 0.8f);
        world.method_8396(null, caster.method_24515(), class_3417.field_15214,
                class_3419.field_15248, 0.7f, 0.6f);
        return true;
    }

    /**
     * Each tick stamps lastRidden while the horse carries a passenger, then checks whether to
     * dismiss it.
     */
    private static void tickSteeds(MinecraftServer server) {
        Iterator<Steed> it = steeds.values().iterator();
        while (it.hasNext()) {
            Steed s = it.next();
            class_1506 horse = s.horse;
            // A dead or removed horse is just forgotten.
            if (!horse.method_5805() || horse.method_31481()) { it.remove(); continue; }
            class_3218 world = (class_3218) horse.method_37908();
            long now = world.method_8510();
            if (horse.method_5782()) s.lastRidden[0] = now;
            class_3222 owner = server.method_3760().method_14602(s.owner);
            // Dismissed when the owner is offline, after three minutes, or after more than 200
            // idle ticks; passengers are put off before the horse is discarded.
            if (owner == null || now >= s.expires || now - s.lastRidden[0] > 200) {
                horse.method_5772();
                soulDust(world, horse.method_19538().method_1031(0, 1, 0), 40, 0.6);
                world.method_8396(null, horse.method_24515(), class_3417.field_14721,
                        class_3419.field_15254, 0.6f, 1.0f);
                horse.method_31472();
                it.remove();
                continue;
            }
            // Trail particles only while ridden, above a small squared speed, and on even ticks.
            if (horse.method_5782() && horse.method_18798().method_37268() > 0.02
                    && now % 2 == 0) {
                world.method_14199(class_2398.field_22246,
                        horse.method_23317(), horse.method_23318() + 0.2, horse.method_23321(),
                        2, 0.3, 0.1, 0.3, 0.01);
            }
        }
    }

    // -- Ghost Walk --------------------------------------------------------

    private static final Set<UUID> ghosts = new HashSet<>();

    private static boolean ghostWalk(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // 160 ticks plus 20 per realm level; realm 2 gives 200 ticks, or 10 seconds.
        int ticks = 160 + 20 * SwordDao.realmBonus(caster);
        caster.method_6092(new class_1293(ArcanaEffects.GHOST_WALK,
                ticks, 0, false, false, true));
        caster.method_6092(new class_1293(class_1294.field_5905,
                ticks, 0, false, false, false));
        // Gravity is turned off here, and tickGhosts keeps it off for tracked players until the
        // effect ends.
        caster.method_5875(true);
        // Only players are tracked, since only they are ever looked up again.
        if (caster instanceof class_3222) ghosts.add(caster.method_5667());
        // Disengage every mob nearby that targets the caster.
        forgetMe(world, caster);
        soulDust(world, caster.method_19538().method_1031(0, 1, 0), 50, 0.5);
        world.method_8396(null, caster.method_24515(), class_3417.field_14898,
                class_3419.field_15248, 1.0f, 0.6f);
        world.method_8396(null, caster.method_24515(), class_3417.field_23060,
                class_3419.field_15248, 2.0f, 0.8f);
        return true;
    }

    /**
     * Clears the target of every mob within 32 blocks that is aimed at e, except e's own minions
     * and steed.
     */
    private static void forgetMe(class_3218 world, class_1309 e) {
        for (class_1308 mob : world.method_8390(class_1308.class,
                e.method_5829().method_1014(32), m -> m.method_5968() == e)) {
            if (!ally(e.method_5667(), mob)) mob.method_5980(null);
        }
    }

    /**
     * Reads the effect itself, not the ghosts set, so it also covers casters that are not players.
     */
    public static boolean isGhost(class_1309 e) {
        return e.method_6059(ArcanaEffects.GHOST_WALK);
    }

    /**
     * Keeps active ghosts weightless, resets their fall distance, and re-runs forgetMe every 5
     * ticks; once the effect is gone, it restores gravity and frees the player from blocks.
     */
    private static void tickGhosts(MinecraftServer server) {
        Iterator<UUID> it = ghosts.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            class_3222 p = server.method_3760().method_14602(id);
            // Offline players stay tracked, so gravity is restored once they are back.
            if (p == null) continue;
            class_3218 world = p.method_51469();
            if (p.method_6059(ArcanaEffects.GHOST_WALK)) {
                p.method_5875(true);
                // Resetting fall distance every tick means landing after a long float does no fall
                // damage.
                p.field_6017 = 0;
                if (world.method_8510() % 5 == 0) forgetMe(world, p);
                if (world.method_8510() % 2 == 0) {
                    soulDust(world, p.method_19538().method_1031(0, 1, 0), 2, 0.3);
                }
                continue;
            }
            // While a possession is running for this player, gravity is left as it is.
            if (!possessions.containsKey(id)) p.method_5875(false);
            unstick(p);
            it.remove();
        }
    }

    /** Moves the player to the nearest free spot above if stuck inside blocks. */
    static void unstick(class_3222 p) {
        class_3218 world = p.method_51469();
        if (world.method_17892(p)) return;
        class_243 base = p.method_19538();
        // Searches 25 heights from the current block row upward; at each height it tries the block
        // centre and its four side neighbours. A player at x 10.7, z -3.4 is tried at 10.5, -3.5
        // first. If none fits, the player is not moved.
        for (int dy = 0; dy <= 24; dy++) {
            for (double[] off : new double[][] { {0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1} }) {
                class_243 at = new class_243(
                        Math.floor(base.field_1352) + 0.5 + off[0], Math.floor(base.field_1351) + dy,
                        Math.floor(base.field_1350) + 0.5 + off[1]);
                // The player's box is shifted by the offset to the candidate spot, so the fit is
                // tested without moving anyone.
                class_238 box = p.method_5829()
                        .method_997(at.method_1020(p.method_19538()));
                if (world.method_8587(p, box)) {
                    p.method_14251(world, at.field_1352, at.field_1351, at.field_1350,
                            p.method_36454(), p.method_36455());
                    soulDust(world, at.method_1031(0, 1, 0), 20, 0.4);
                    return;
                }
            }
        }
    }

    // -- Soul Possession -----------------------------------------------------

    private static final class Possession {
        class_3222 caster;
        class_1309 target;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        long start, end;
        boolean hadAi, hadNoGravity;
    }

    /**
     * Keyed by caster UUID, so a caster can hold at most one body at a time.
     */
    private static final Map<UUID, Possession> possessions = new HashMap<>();
    /**
     * 300 ticks, or 15 seconds; the effects are given 5 ticks more so they outlast the tick-driven
     * end.
     */
    public static final int POSSESSION_TICKS = 300;

    public static boolean isPossessing(class_1657 p) {
        return possessions.containsKey(p.method_5667());
    }

    /**
     * Scans all possessions by identity to see whether e is already someone's body.
     */
    public static boolean isPossessed(class_1309 e) {
        for (Possession p : possessions.values()) {
            if (p.target == e) return true;
        }
        return false;
    }

    private static boolean soulPossession(class_1937 w, class_6880<Spell> spell, class_1309 c,
                                          List<SpellExecution.DeliveryTarget> targets,
                                          SpellExecution.ImpactContext ctx, class_243 loc) {
        // Only a player on the server can possess, and only while not already possessing.
        if (!(w instanceof class_3218 world) || !(c instanceof class_3222 caster)) return false;
        if (possessions.containsKey(caster.method_5667())) return false;
        // The aimed target is preferred; the fallback looks for an enemy in front within spell
        // range, using a 0.7 alignment factor.
        class_1309 target = SwordDao.aimedTarget(targets, c);
        if (target == null) target = ThunderDao.frontEnemy(world, c, spell.comp_349().range, 0.7);
        // Rejected: no target, the class_1528 and class_1510 kinds, a body already taken, or a
        // player who is possessing someone.
        if (target == null || target instanceof class_1528
                || target instanceof class_1510
                || isPossessed(target)
                || (target instanceof class_1657 tp && isPossessing(tp))) {
            world.method_8396(null, c.method_24515(), class_3417.field_15102,
                    class_3419.field_15248, 0.6f, 1.6f);
            return true;  // bosses and bodies already taken can't be possessed
        }
        Possession p = new Possession();
        p.caster = caster;
        p.target = target;
        p.spell = spell;
        p.ctx = ctx;
        p.start = world.method_8510();
        p.end = p.start + POSSESSION_TICKS;
        if (target instanceof class_1308 mob) {
            // Records whether AI was already off, so release restores the body's exact earlier
            // state.
            p.hadAi = mob.method_5987();
            // The possessed body stays frozen until released.
            mob.method_5977(true);
            mob.method_5980(null);
        }
        p.hadNoGravity = target.method_5740();
        target.method_6092(new class_1293(ArcanaEffects.POSSESSED,
                POSSESSION_TICKS + 5, 0, false, true, true));
        // A possessed player gets a 40-tick effect and an action-bar message.
        if (target instanceof class_3222 tp) {
            tp.method_6092(new class_1293(
                    class_1294.field_38092, 40, 0, false, false));
            tp.method_7353(class_2561.method_43471("message.taltanix_arcana.possessed")
                    .method_27692(class_124.field_1062), true);
        }
        caster.method_6092(new class_1293(ArcanaEffects.SOUL_VESSEL,
                POSSESSION_TICKS + 5, 0, false, false, true));
        caster.method_6092(new class_1293(class_1294.field_5905,
                POSSESSION_TICKS + 5, 0, false, false, false));
        // The possession is registered before the teleport, so isPossessing already holds while
        // the caster is inside the body.
        possessions.put(caster.method_5667(), p);
        // The soul crosses on a beam and the caster moves into the body.
        beam(world, ThunderDao.chest(caster), ThunderDao.chest(target));
        // The caster moves onto the body's position, keeping its own rotation.
        caster.method_14251(world, target.method_23317(), target.method_23318(), target.method_23321(),
                caster.method_36454(), caster.method_36455());
        soulDust(world, ThunderDao.chest(target), 60, 0.5);
        world.method_8396(null, target.method_24515(), class_3417.field_14898,
                class_3419.field_15248, 1.2f, 0.5f);
        world.method_8396(null, target.method_24515(), class_3417.field_38068,
                class_3419.field_15248, 1.5f, 1.0f);
        caster.method_7353(class_2561.method_43469("message.taltanix_arcana.possess.start",
                target.method_5476()).method_27692(class_124.field_1062), true);
        return true;
    }

    /**
     * Ends possessions on death, removal, a world change, the time limit, or sneaking, and
     * otherwise drives the body from the caster.
     */
    private static void tickPossessions(MinecraftServer server) {
        Iterator<Possession> it = possessions.values().iterator();
        while (it.hasNext()) {
            Possession p = it.next();
            class_3222 c = p.caster;
            class_1309 t = p.target;
            class_3218 world = (class_3218) t.method_37908();
            long now = world.method_8510();
            // Sneaking ends it only after the first 10 ticks, so a sneak held while casting does
            // not cancel it at once.
            boolean over = c.method_31481() || !c.method_5805()
                    || !t.method_5805() || t.method_31481()
                    || c.method_37908() != t.method_37908()
                    || now >= p.end
                    || (c.method_5715() && now - p.start > 10);
            // release never touches the map, so removing through the iterator afterwards is the
            // only removal.
            if (over) { release(p, world); it.remove(); continue; }
            // The body follows the caster's position and gaze.
            t.method_18799(class_243.field_1353);
            // AI is forced off again if something turned it back on.
            if (t instanceof class_1308 mob && !mob.method_5987()) {
                mob.method_5977(true);
                mob.method_5980(null);
            }
            t.field_5960 = true;
            t.field_6017 = 0;
            // A player body is moved through its network handler to the caster's position and
            // gaze; other bodies get position, head yaw and body yaw set directly.
            if (t instanceof class_3222 tp) {
                tp.field_13987.method_14363(c.method_23317(), c.method_23318(), c.method_23321(),
                        c.method_36454(), c.method_36455());
            } else {
                t.method_5808(c.method_23317(), c.method_23318(), c.method_23321(),
                        c.method_36454(), c.method_36455());
                t.method_5847(c.method_5791());
                t.method_5636(c.method_36454());
            }
            if (now % 3 == 0) {
                class_243 head = t.method_19538().method_1031(
                        0, t.method_17682() + 0.2, 0);
                world.method_14199(class_2398.field_23114,
                        head.field_1352, head.field_1351, head.field_1350, 1, 0.2, 0.1, 0.2, 0.01);
                world.method_14199(new class_2390(SOUL_V, 0.9f),
                        head.field_1352, head.field_1351, head.field_1350, 2, 0.25, 0.1, 0.25, 0.0);
            }
        }
    }

    /**
     * Undoes the possession: restores the AI and gravity flags, turns clipping back on, and
     * removes the three effects.
     */
    private static void release(Possession p, class_3218 world) {
        class_1309 t = p.target;
        class_3222 c = p.caster;
        if (t instanceof class_1308 mob) mob.method_5977(p.hadAi);
        t.field_5960 = false;
        t.method_5875(p.hadNoGravity);
        t.method_6016(ArcanaEffects.POSSESSED);
        c.method_6016(ArcanaEffects.SOUL_VESSEL);
        c.method_6016(class_1294.field_5905);
        // The exit hit, repositioning and debuffs happen only if both are alive and in the same
        // world.
        if (c.method_5805() && t.method_5805() && c.method_37908() == t.method_37908()) {
            // Aims 1.4 blocks behind the body along the caster's flat look; the caster is moved
            // there only if its box fits.
            class_243 back = Fx.flatLook(c).method_1021(-1.4);
            class_243 at = t.method_19538().method_1019(back);
            class_238 box = c.method_5829().method_997(
                    at.method_1020(c.method_19538()));
            if (world.method_8587(c, box)) {
                c.method_14251(world, at.field_1352, at.field_1351, at.field_1350,
                        c.method_36454(), c.method_36455());
            }
            // Leaving the body strikes it with the spell.
            SwordDao.impact(world, c, t, p.spell, p.ctx, 1.0f);
            // The emptied body is left weakened and slowed.
            t.method_6092(new class_1293(
                    class_1294.field_5909, 20 * 2, 2, false, true));
            t.method_6092(new class_1293(
                    class_1294.field_5911, 20 * 3, 1, false, true));
        }
        soulDust(world, ThunderDao.chest(t), 50, 0.5);
        world.method_8396(null, t.method_24515(), class_3417.field_23060,
                class_3419.field_15248, 2.0f, 0.7f);
        c.method_7353(class_2561.method_43471("message.taltanix_arcana.possess.end")
                .method_27692(class_124.field_1062), true);
        // Runs even when the caster was not moved, in case it ended up inside blocks.
        unstick(c);
    }

    /** Ends the caster's possession early. */
    public static void endPossession(class_1657 caster) {
        // Removing the entry first keeps tickPossessions from releasing the same possession twice.
        Possession p = possessions.remove(caster.method_5667());
        if (p != null) release(p, (class_3218) p.target.method_37908());
    }

    // -- Soul Bolt -------------------------------------------------------------

    private static boolean soulBolt(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets,
                                    SpellExecution.ImpactContext ctx, class_243 loc) {
        // Client worlds return false.
        if (!(w instanceof class_3218 world)) return false;
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        if (target == null) target = ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.85);
        class_243 start = ThunderDao.hand(caster);
        // One bolt plus one per three realm levels; realm 5 gives 2 bolts, fired 4 ticks apart.
        int bolts = 1 + SwordDao.realmBonus(caster) / 3;
        // Start point and prey are fixed at cast time, but each bolt aims at the prey's chest as
        // it stands when that bolt fires.
        class_1309 prey = target;
        for (int i = 0; i < bolts; i++) {
            Scheduler.later(i * 4, () -> {
                // With no prey, the bolt flies along the caster's look direction.
                class_243 dir = prey != null
                        ? ThunderDao.chest(prey).method_1020(start)
                        : caster.method_5720();
                world.method_43128(null, start.field_1352, start.field_1351, start.field_1350,
                        class_3417.field_14898,
                        class_3419.field_15248, 1f, 1.4f);
                DaoV4.homing(world, caster, (byte) 13, 0x7CF5C8,
                        1.3f, start, dir, prey, 1.25, 0.25, 40, 0.8,
                        v -> {
                            float dealt = drain(world, caster, v,
                                    spell, ctx, 1.0f);
                            // Heals the caster by a fifth of the damage that landed; a 10-point
                            // hit heals 2.
                            caster.method_6025(dealt * 0.2f);
                        },
                        p -> {
                            soulDust(world, p, 24, 0.4);
                            world.method_14199(class_2398.field_38002,
                                    p.field_1352, p.field_1351, p.field_1350, 6, 0.3, 0.3, 0.3, 0.05);
                            world.method_43128(null, p.field_1352, p.field_1351, p.field_1350,
                                    class_3417.field_15027,
                                    class_3419.field_15248, 0.8f, 0.6f);
                        });
            });
        }
        return true;
    }

    // -- Life Drain ---------------------------------------------------------------

    private static boolean lifeDrain(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                     List<SpellExecution.DeliveryTarget> targets,
                                     SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Candidates lie within spell range, horizontally and vertically.
        ArrayList<class_1309> victims = new ArrayList<>(
                Fx.enemiesNear(world, caster, caster.method_19538(),
                        spell.comp_349().range, spell.comp_349().range));
        // Sorted by squared distance, nearest first.
        victims.sort(Comparator.comparingDouble(e -> e.method_5858(caster)));
        int n = 0;
        float total = 0;
        for (class_1309 v : victims) {
            // The post-increment check lets exactly three victims through; the fourth breaks out
            // of the loop.
            if (n++ >= 3) break;
            beam(world, ThunderDao.chest(v), ThunderDao.chest(caster));
            total += drain(world, caster, v, spell, ctx, 1.0f);
        }
        if (total > 0) {
            // Heals half the total; hits of 6, 4 and 0 heal 5, and the heart particle shows only
            // when something landed.
            caster.method_6025(total * 0.5f);
            world.method_14199(class_2398.field_11201, caster.method_23317(),
                    caster.method_23318() + 2.1, caster.method_23321(), 1, 0.2, 0.1, 0.2, 0);
        }
        world.method_8396(null, caster.method_24515(), class_3417.field_14813,
                class_3419.field_15248, 0.4f, 0.5f);
        return true;
    }

    // -- Soul Reap ----------------------------------------------------------------

    private static boolean soulReap(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets,
                                    SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // Radius is the spell range, but never below 4.
        double radius = Math.max(4, spell.comp_349().range);
        class_243 c = caster.method_19538().method_1031(0, 1, 0);
        float yaw0 = caster.method_36454();
        // A scythe sweeps across the front before the hit lands.
        FxEngine.Obj scythe = FxEngine.spawn(world, (byte) 14, c)
                .scale((float) radius * 0.75f).color(0x7CF5C8).flags(4);
        for (int t = 0; t <= 6; t++) {
            int tt = t;
            Scheduler.later(t, () -> {
                // Seven frames one tick apart, from yaw0+90 down to yaw0-270 in 60-degree steps,
                // sweeping a full turn.
                float yaw = yaw0 + 90 - tt * 60;
                class_243 dir =
                        class_243.method_1030(0, yaw);
                scythe.at(c.method_1019(dir.method_1021(radius * 0.35)))
                        .facing(dir);
            });
        }
        // Shrunk nearly to nothing at tick 7, then expired at tick 9.
        Scheduler.later(7, () -> scythe.scale(0.01f));
        FxEngine.expire(scythe, 9);
        world.method_8396(null, caster.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.4f, 0.5f);
        world.method_8396(null, caster.method_24515(), class_3417.field_14588,
                class_3419.field_15248, 0.5f, 1.4f);
        Scheduler.later(2, () -> {
        // The swing lands first; the blast follows it.
        float healed = 0;
        // The centre stays at its cast-time point; enemies within the radius and 2.5 vertically
        // are hit at tick 2.
        for (class_1309 v : Fx.enemiesNear(world, caster, c, radius, 2.5)) {
            drain(world, caster, v, spell, ctx, 1.0f);
            beam(world, ThunderDao.chest(v), ThunderDao.chest(caster));
            // Healing is a flat 1.5 per enemy hit, whatever damage landed; 4 enemies heal 6.
            healed += 1.5f;
        }
        if (healed > 0) caster.method_6025(healed);
        world.method_14199(new class_2390(SOUL_V, 1.6f),
                c.field_1352, c.field_1351, c.field_1350, 70, radius * 0.5, 0.3, radius * 0.5, 0.0);
        });
        return true;
    }

    // -- Soul Swap -----------------------------------------------------------------

    private static boolean soulSwap(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                    List<SpellExecution.DeliveryTarget> targets,
                                    SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        class_1309 target = SwordDao.aimedTarget(targets, caster);
        if (target == null) target = ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.85);
        // No target still returns true, so the cast is spent.
        if (target == null) return true;
        // Both positions are captured before either teleport, so each ends at the other's original
        // spot.
        class_243 a = caster.method_19538();
        class_243 b = target.method_19538();
        beam(world, ThunderDao.chest(caster), ThunderDao.chest(target));
        soulDust(world, a.method_1031(0, 1, 0), 40, 0.5);
        soulDust(world, b.method_1031(0, 1, 0), 40, 0.5);
        world.method_14199(class_2398.field_11237, a.field_1352, a.field_1351 + 1, a.field_1350, 20, 0.4, 0.6, 0.4, 0.02);
        world.method_14199(class_2398.field_11237, b.field_1352, b.field_1351 + 1, b.field_1350, 20, 0.4, 0.6, 0.4, 0.02);
        // Server players are moved with the player teleport; other entities have their position
        // set directly.
        if (target instanceof class_3222 tp) {
            tp.method_14251(world, a.field_1352, a.field_1351, a.field_1350,
                    tp.method_36454(), tp.method_36455());
        } else {
            target.method_5808(a.field_1352, a.field_1351, a.field_1350, target.method_36454(), target.method_36455());
        }
        if (caster instanceof class_3222 cp) {
            cp.method_14251(world, b.field_1352, b.field_1351, b.field_1350,
                    cp.method_36454(), cp.method_36455());
        } else {
            caster.method_5808(b.field_1352, b.field_1351, b.field_1350, caster.method_36454(), caster.method_36455());
        }
        // The hit lands after the swap.
        SwordDao.impact(world, caster, target, spell, ctx, 1.0f);
        world.method_43128(null, a.field_1352, a.field_1351, a.field_1350, class_3417.field_14879,
                class_3419.field_15248, 1f, 0.6f);
        world.method_43128(null, b.field_1352, b.field_1351, b.field_1350, class_3417.field_14898,
                class_3419.field_15248, 1f, 0.6f);
        return true;
    }

    // -- Death Domain ---------------------------------------------------------------

    private static final class Domain {
        class_1309 caster;
        class_6880<Spell> spell;
        SpellExecution.ImpactContext ctx;
        long end;
        double radius;
        FxEngine.Obj ring, ring2;
        final List<FxEngine.Obj> skulls = new ArrayList<>();
    }

    /**
     * Keyed by caster UUID; a recast replaces the old domain.
     */
    private static final Map<UUID, Domain> domains = new HashMap<>();

    public static boolean hasDomain(class_1309 e) {
        return domains.containsKey(e.method_5667());
    }

    private static boolean deathDomain(class_1937 w, class_6880<Spell> spell, class_1309 caster,
                                       List<SpellExecution.DeliveryTarget> targets,
                                       SpellExecution.ImpactContext ctx, class_243 loc) {
        if (!(w instanceof class_3218 world)) return false;
        // The old domain's FX objects are removed before the new ones are spawned.
        Domain old = domains.remove(caster.method_5667());
        if (old != null) closeDomain(old);
        Domain d = new Domain();
        d.caster = caster;
        d.spell = spell;
        d.ctx = ctx;
        // Radius is the spell range, but never below 8; it lasts 240 ticks, or 12 seconds.
        d.radius = Math.max(8, spell.comp_349().range);
        d.end = world.method_8510() + 20 * 12;
        d.ring = FxEngine.spawn(world, (byte) 5, caster.method_19538().method_1031(0, 0.05, 0))
                .scale((float) d.radius).color(0x7CF5C8).flags(10);
        d.ring2 = FxEngine.spawn(world, (byte) 5, caster.method_19538().method_1031(0, 6, 0))
                .scale((float) d.radius * 0.6f).color(0x7CF5C8).flags(2);
        for (int i = 0; i < 6; i++) {
            d.skulls.add(FxEngine.spawn(world, (byte) 13, caster.method_19538())
                    .scale(1.1f).color(0x7CF5C8).flags(1));
        }
        domains.put(caster.method_5667(), d);
        world.method_8396(null, caster.method_24515(), class_3417.field_14792,
                class_3419.field_15248, 0.5f, 0.6f);
        world.method_8396(null, caster.method_24515(), class_3417.field_22459.comp_349(),
                class_3419.field_15248, 2.0f, 1.0f);
        return true;
    }

    /**
     * Removes only the FX objects; callers drop the map entry themselves.
     */
    private static void closeDomain(Domain d) {
        d.ring.remove();
        d.ring2.remove();
        d.skulls.forEach(FxEngine.Obj::remove);
    }

    /**
     * Each tick keeps the domain centred on the caster, animates its FX, and every 20 ticks hits
     * nearby enemies.
     */
    private static void tickDomains(MinecraftServer server) {
        Iterator<Domain> it = domains.values().iterator();
        while (it.hasNext()) {
            Domain d = it.next();
            class_1309 c = d.caster;
            class_3218 world = (class_3218) c.method_37908();
            long now = world.method_8510();
            if (!c.method_5805() || c.method_31481() || now >= d.end) {
                closeDomain(d); it.remove(); continue;
            }
            class_243 center = c.method_19538();
            // The two rings spin in opposite directions at rates proportional to world time.
            d.ring.at(center.method_1031(0, 0.05, 0)).roll(now * 1.5f);
            d.ring2.at(center.method_1031(0, 6, 0)).roll(-now * 2.0f);
            for (int i = 0; i < d.skulls.size(); i++) {
                // The skulls sit 60 degrees apart and orbit at 0.08 radians per tick (one lap in
                // about 79 ticks), at 70% of the radius. They bob between 2.2±0.6 blocks and face
                // along their path.
                double a = now * 0.08 + i * Math.PI * 2 / d.skulls.size();
                class_243 p = center.method_1031(
                        Math.cos(a) * d.radius * 0.7, 2.2 + 0.6 * Math.sin(now * 0.15 + i),
                        Math.sin(a) * d.radius * 0.7);
                d.skulls.get(i).at(p).facing(
                        new class_243(-Math.sin(a), 0, Math.cos(a)));
            }
            if (now % 4 == 0) {
                class_5819 r = world.field_9229;
                // A random point in the disc, used every 4 ticks for two particles a radian apart.
                double a = r.method_43057() * Math.PI * 2, rr = r.method_43057() * d.radius;
                world.method_14199(class_2398.field_23114,
                        center.field_1352 + Math.cos(a) * rr, center.field_1351 + 0.2,
                        center.field_1350 + Math.sin(a) * rr, 2, 0.2, 0.1, 0.2, 0.03);
                world.method_14199(class_2398.field_38002,
                        center.field_1352 + Math.cos(a + 1) * rr, center.field_1351 + 0.2,
                        center.field_1350 + Math.sin(a + 1) * rr, 1, 0.2, 0.1, 0.2, 0.03);
            }
            if (now % 20 == 0) {
                // Once per second, enemies within the radius and 4 vertically take the spell hit
                // and get a short rising beam.
                for (class_1309 v : Fx.enemiesNear(world, c, center, d.radius, 4)) {
                    SwordDao.impact(world, c, v, d.spell, d.ctx, 1.0f);
                    beam(world, ThunderDao.chest(v), ThunderDao.chest(v).method_1031(0, 1.5, 0));
                }
                world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                        class_3417.field_38060, class_3419.field_15248, 0.35f, 0.6f);
            }
        }
    }

    // -- Perks ------------------------------------------------------------------------

    private static void afterDeath(class_1309 entity, class_1282 source) {
        // Mobs only; players, minions and tagged entities never rise.
        if (!(entity.method_37908() instanceof class_3218 world)) return;
        // Mobs slain inside a death domain rise again as the caster's minions.
        if (entity instanceof class_1657 || isMinion(entity)
                || entity.method_5752().contains(TAG)) return;
        if (!(entity instanceof class_1308)) return;
        // The first matching domain in the same world wins, by squared distance to its caster; the
        // return stops overlapping domains from raising two copies.
        for (Domain d : domains.values()) {
            if (d.caster.method_37908() != world) continue;
            if (d.caster.method_5858(entity) > d.radius * d.radius) continue;
            // Six listed kinds rise as their own type; every other mob rises as the default kind.
            class_1299<? extends class_1308> type = entity.method_5864() == class_1299.field_6137
                    || entity.method_5864() == class_1299.field_6098
                    || entity.method_5864() == class_1299.field_6076
                    || entity.method_5864() == class_1299.field_6071
                    || entity.method_5864() == class_1299.field_6123
                    || entity.method_5864() == class_1299.field_6050
                    ? castType(entity.method_5864()) : class_1299.field_6051;
            class_243 pos = entity.method_19538();
            // Raised 20 ticks later for 45 seconds, and only if the caster is still alive then.
            Scheduler.later(20, () -> {
                if (d.caster.method_5805()) summon(world, d.caster, type, pos, 45, false);
            });
            return;
        }
    }

    /**
     * Unchecked cast, reached only with the six kinds listed in afterDeath.
     */
    @SuppressWarnings("unchecked")
    private static class_1299<? extends class_1308> castType(class_1299<?> t) {
        return (class_1299<? extends class_1308>) t;
    }

    /**
     * Returning false cancels the damage. Sources carrying the class_8103 tag always pass; a
     * possessing caster's body blocks everything else.
     */
    private static boolean allowDamage(class_1309 victim, class_1282 source, float amount) {
        if (source.method_48789(class_8103.field_42242)) return true;
        // The caster's body can't be hurt while their soul possesses another.
        if (victim.method_6059(ArcanaEffects.SOUL_VESSEL)) return false;
        // Ghosts can't be hurt by attackers.
        class_1297 attacker = source.method_5529();
        if (attacker != null && victim.method_6059(ArcanaEffects.GHOST_WALK)) return false;
        if (attacker == null) return true; // damage without an attacker is never blocked
        // Friendly fire off for owners and their summons (both directions).
        UUID victimOwner = ownerOf(victim);
        UUID attackerOwner = ownerOf(attacker);
        if (attackerOwner != null && (attackerOwner.equals(victim.method_5667())
                || attackerOwner.equals(victimOwner))) return false;
        return victimOwner == null || !victimOwner.equals(attacker.method_5667());
    }

    // -- lifecycle ----------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        tickMinions(server);
        tickSteeds(server);
        tickGhosts(server);
        tickPossessions(server);
        tickDomains(server);
    }

    /**
     * Wipes all five registries; possessed bodies get their AI, clipping and gravity back but no
     * exit hit, message or debuff, while minions and steeds are discarded outright.
     */
    public static void clear() {
        for (Possession p : new ArrayList<>(possessions.values())) {
            if (p.target instanceof class_1308 mob) mob.method_5977(p.hadAi);
            p.target.field_5960 = false;
            p.target.method_5875(p.hadNoGravity);
        }
        possessions.clear();
        minions.values().forEach(m -> m.mob.method_31472());
        minions.clear();
        steeds.values().forEach(s -> { s.horse.method_5772(); s.horse.method_31472(); });
        steeds.clear();
        domains.values().forEach(DeathDao::closeDomain);
        domains.clear();
        ghosts.clear();
    }
}
