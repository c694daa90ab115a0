/*
 * Runs the summon system's shared server-side state: slot attributes that cap live summons, a
 * per-owner focus mark, a per-owner ward, staff registration and a scan for Create kinetic speed.
 * summon() reads the slot cap through slots(), fades the owner's oldest summons of the same role
 * through summonsOf(), then spawns. Marks and wards live in static maps keyed by owner UUID that
 * store the world and an expiry tick; register() must run so each server tick prunes them and
 * draws their particles, and so both maps are emptied when the server stops. registerAttributes()
 * and registerItems() write to the game registries and are meant to run once at startup.
 */
package net.taltanix.arcana.summon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.Cultivation;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.jetbrains.annotations.Nullable;

/** Summon slots, focus marks, wards, summon staves and Create kinetic queries. */
public final class Minions {
    private Minions() {}

    // ==================== slots ====================

    public static final net.minecraft.class_1320 MINION_SLOTS =
            new net.minecraft.class_1329("attribute.name.taltanix_arcana.minion_slots", 1.0, 0.0, 20.0).method_26829(true);
    /**
     * Both slot attributes are built from 1.0, 0.0 and 20.0; slots() floors the value, and a value
     * of 0 makes summon() refuse.
     */
    public static final net.minecraft.class_1320 SENTRY_SLOTS =
            new net.minecraft.class_1329("attribute.name.taltanix_arcana.sentry_slots", 1.0, 0.0, 20.0).method_26829(true);
    public static final net.minecraft.class_2960 MINION_SLOTS_ID = ArcanaMod.id("minion_slots");
    public static final net.minecraft.class_2960 SENTRY_SLOTS_ID = ArcanaMod.id("sentry_slots");

    /**
     * Each id is checked before registering, so a second call leaves the existing attribute in
     * place instead of registering it twice.
     */
    public static void registerAttributes() {
        if (!net.minecraft.class_7923.field_41190.method_10250(MINION_SLOTS_ID))
            net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41190, MINION_SLOTS_ID, MINION_SLOTS);
        if (!net.minecraft.class_7923.field_41190.method_10250(SENTRY_SLOTS_ID))
            net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41190, SENTRY_SLOTS_ID, SENTRY_SLOTS);
    }

    /** How many live summons of this role the player can hold (1 if the attribute is missing). */
    public static int slots(net.minecraft.class_1657 player, SummonKind.Role role) {
        // Sentries read SENTRY_SLOTS; every other role, spell summons included, reads
        // MINION_SLOTS.
        net.minecraft.class_1324 inst = player.method_5996(
                role == SummonKind.Role.SENTRY ? SENTRY_SLOTS : MINION_SLOTS);
        // Floors fractional values, so 2.7 gives 2; a player without the attribute instance gets
        // 1.
        return inst == null ? 1 : (int) Math.floor(inst.method_6194());
    }

    // ==================== Mark the Focus ====================

    record Mark(UUID target, net.minecraft.class_3218 world, long until) {}
    /**
     * One mark per owner: marking a new target replaces the old entry.
     */
    private static final Map<UUID, Mark> MARKS = new HashMap<>();

    public static final int MARK_TICKS = 240;       // 12 s
    public static final float MARK_BONUS = 1.15F;

    /** Marks the target as the focus of the owner's summons. */
    public static void mark(net.minecraft.class_3222 owner, net.minecraft.class_1309 target) {
        net.minecraft.class_3218 world = owner.method_51469();
        // Expiry is world time plus MARK_TICKS, so a mark set at tick 1000 counts through tick
        // 1240, because the checks use > until.
        Mark prev = MARKS.put(owner.method_5667(),
                new Mark(target.method_5667(), world, world.method_8510() + MARK_TICKS));
        if (prev != null && prev.target.equals(target.method_5667())) return; // refreshed, no fanfare
        world.method_8396(null, target.method_24515(), net.minecraft.class_3417.field_17617,
                net.minecraft.class_3419.field_15248, 0.9F, 0.7F);
        world.method_8396(null, owner.method_24515(), net.minecraft.class_3417.field_14627,
                net.minecraft.class_3419.field_15248, 0.3F, 0.6F);
        ring(world, target, 18, 1.6F);
        // The focus chat message is only sent when the owner already has at least one non-spell
        // summon in this world.
        if (!summonsOf(world, owner.method_5667()).isEmpty())
            owner.method_7353(net.minecraft.class_2561.method_43469("message.taltanix_arcana.focus",
                    target.method_5476()).method_27692(net.minecraft.class_124.field_1060), true);
    }

    /** The owner's marked target while the mark holds and the target lives, else null. */
    @Nullable
    public static net.minecraft.class_1309 focus(net.minecraft.class_3218 world, UUID owner) {
        // Returns null on a world mismatch, so a mark set in one dimension does nothing in
        // another.
        Mark mark = MARKS.get(owner);
        if (mark == null || mark.world != world || world.method_8510() > mark.until) return null;
        // Looks the target up by UUID and returns it only if it is a living class_1309 whose
        // method_5805 holds.
        return world.method_14190(mark.target) instanceof net.minecraft.class_1309 t && t.method_5805() ? t : null;
    }

    /** Whether e is the owner's current, unexpired focus. */
    public static boolean isFocus(net.minecraft.class_3218 world, UUID owner, net.minecraft.class_1309 e) {
        // Unlike focus, this only compares UUIDs and time and does no entity lookup or life check,
        // so it stays true for a dead target until the mark expires.
        Mark mark = MARKS.get(owner);
        return mark != null && mark.world == world && world.method_8510() <= mark.until
                && mark.target.equals(e.method_5667());
    }

    /**
     * Draws count dust particles evenly around the target above its head; the world-time term
     * turns the ring a little each tick, so 18 points sit 20 degrees apart and drift.
     */
    private static void ring(net.minecraft.class_3218 world, net.minecraft.class_1309 target, int count, float scale) {
        net.minecraft.class_2390 dust = new net.minecraft.class_2390(
                new org.joml.Vector3f(0.45F, 0.95F, 0.30F), scale);
        double y = target.method_23318() + target.method_17682() + 0.35;
        // The radius never falls below 0.45, so small mobs still get a visible ring.
        double r = Math.max(0.45, target.method_17681() * 0.6);
        for (int i = 0; i < count; i++) {
            double a = (double) i / count * Math.PI * 2 + world.method_8510() * 0.15;
            world.method_14199(dust, target.method_23317() + Math.cos(a) * r, y,
                    target.method_23321() + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Called at the end of each server tick: expired marks are dropped every tick, while the life
     * check and the small ring only run when the mark's world time is a multiple of 6.
     */
    private static void tickMarks(net.minecraft.server.MinecraftServer server) {
        for (Iterator<Map.Entry<UUID, Mark>> it = MARKS.entrySet().iterator(); it.hasNext();) {
            Mark m = it.next().getValue();
            if (m.world.method_8510() > m.until) { it.remove(); continue; }
            if (m.world.method_8510() % 6 != 0) continue;
            // A target that has despawned or died ends the mark early.
            if (!(m.world.method_14190(m.target) instanceof net.minecraft.class_1309 t) || !t.method_5805()) {
                it.remove();
                continue;
            }
            ring(m.world, t, 8, 1.0F); // smaller ring while the mark lasts
        }
    }

    // ==================== Ward ====================

    record Shield(net.minecraft.class_3218 world, long until) {}
    /**
     * Keyed by the warded entity's UUID, which tickShields later uses to look the entity up.
     */
    private static final Map<UUID, Shield> SHIELDS = new HashMap<>();

    public static final int SHIELD_TICKS = 200; // 10 s

    /** Wards the owner against the next blow for SHIELD_TICKS. */
    static void shield(net.minecraft.class_3218 world, net.minecraft.class_1309 owner, SummonEntity from) {
        // Re-warding extends the expiry to SHIELD_TICKS from now, but the sound and particles only
        // play for a new ward.
        boolean had = SHIELDS.containsKey(owner.method_5667());
        SHIELDS.put(owner.method_5667(), new Shield(world, world.method_8510() + SHIELD_TICKS));
        owner.method_5646();
        if (had) return;
        world.method_8396(null, owner.method_24515(), net.minecraft.class_3417.field_19195,
                net.minecraft.class_3419.field_15248, 1.0F, 1.4F);
        world.method_14199(net.minecraft.class_2398.field_11241, owner.method_23317(),
                owner.method_23323(0.5), owner.method_23321(), 20, 0.5, 0.8, 0.5, 0.05);
    }

    /** Consumes the ward; true if it was still active and absorbs the blow. */
    public static boolean popShield(net.minecraft.class_1309 victim) {
        // The ward is removed before any check, so an expired ward, or one set in another world,
        // is discarded and the blow goes through.
        Shield shield = SHIELDS.remove(victim.method_5667());
        if (shield == null || victim.method_37908() != shield.world
                || shield.world.method_8510() > shield.until) return false;
        shield.world.method_14199(net.minecraft.class_2398.field_11202, victim.method_23317(),
                victim.method_23323(0.5), victim.method_23321(), 40, 0.6, 0.8, 0.6, 0.20);
        shield.world.method_14199(net.minecraft.class_2398.field_11241, victim.method_23317(),
                victim.method_23323(0.5), victim.method_23321(), 24, 0.6, 0.8, 0.6, 0.10);
        shield.world.method_8396(null, victim.method_24515(), net.minecraft.class_3417.field_15065,
                net.minecraft.class_3419.field_15248, 1.2F, 0.8F);
        shield.world.method_8396(null, victim.method_24515(), net.minecraft.class_3417.field_14737,
                net.minecraft.class_3419.field_15248, 0.6F, 1.4F);
        return true;
    }

    /**
     * Prunes expired wards every tick; every 4th tick it drops wards whose entity is gone or dead
     * and scatters six glints over the survivors.
     */
    private static void tickShields() {
        for (Iterator<Map.Entry<UUID, Shield>> it = SHIELDS.entrySet().iterator(); it.hasNext();) {
            Map.Entry<UUID, Shield> e = it.next();
            Shield s = e.getValue();
            if (s.world.method_8510() > s.until) { it.remove(); continue; }
            if (s.world.method_8510() % 4 != 0) continue;
            if (!(s.world.method_14190(e.getKey()) instanceof net.minecraft.class_1309 u) || !u.method_5805()) {
                it.remove();
                continue;
            }
            // Soap-bubble shimmer: scattered glints over the body's own silhouette.
            net.minecraft.class_2390 dust = new net.minecraft.class_2390(
                    new org.joml.Vector3f(0.50F, 0.85F, 1.0F), 0.9F);
            // Random angles a around and b from top to bottom place each glint on an ellipsoid
            // around the body's middle, with a horizontal radius of at least 0.7 and a vertical
            // reach of 0.6 of method_17682.
            for (int i = 0; i < 6; i++) {
                double a = s.world.field_9229.method_43058() * Math.PI * 2;
                double b = s.world.field_9229.method_43058() * Math.PI;
                double r = Math.max(0.7, u.method_17681() * 1.1);
                s.world.method_14199(dust, u.method_23317() + Math.cos(a) * Math.sin(b) * r,
                        u.method_23323(0.5) + Math.cos(b) * u.method_17682() * 0.6,
                        u.method_23321() + Math.sin(a) * Math.sin(b) * r, 1, 0, 0, 0, 0);
            }
        }
    }

    // ==================== summon / dismiss ====================

    /** Live summons of the owner in this world, excluding spell-role summons. */
    public static java.util.List<SummonEntity> summonsOf(net.minecraft.class_3218 world, UUID owner) {
        java.util.ArrayList<SummonEntity> out = new java.util.ArrayList<>();
        // Walks every entity in the world on each call, so its cost grows with the entity count.
        for (net.minecraft.class_1297 e : world.method_27909())
            if (e instanceof SummonEntity s && s.method_5805() && owner.equals(s.owner)
                    && s.kind.role != SummonKind.Role.SPELL) out.add(s);
        return out;
    }

    /**
     * Summon one creature against the slot cap. Over the cap, the OLDEST of the
     * same role fade to make room.
     */
    @Nullable
    public static SummonEntity summon(net.minecraft.class_3222 player, SummonKind kind,
                                      net.spell_power.api.SpellSchool school, net.minecraft.class_243 pos) {
        net.minecraft.class_3218 world = player.method_51469();
        // A cap of zero or less is reported to the player and spawns nothing, without touching
        // existing summons.
        int cap = slots(player, kind.role);
        if (cap <= 0) {
            player.method_7353(net.minecraft.class_2561.method_43471("message.taltanix_arcana.no_slots")
                    .method_27692(net.minecraft.class_124.field_1061), true);
            return null;
        }
        // Only summons of the same role compete for the cap, so minions never displace sentries.
        java.util.ArrayList<SummonEntity> same = new java.util.ArrayList<>();
        for (SummonEntity s : summonsOf(world, player.method_5667()))
            if (s.kind.role == kind.role) same.add(s);
        // Sorting by negated field_6012 puts the highest value first.
        same.sort(java.util.Comparator.comparingInt(s -> -s.field_6012)); // oldest first
        // Fades size - cap + 1 summons, leaving cap - 1 so the new one fits: with cap 2 and 3
        // live, indices 0 and 1 fade. When size is below cap the loop does not run.
        for (int i = 0; i <= same.size() - cap; i++) same.get(i).fade(world);

        // The spell power is rolled once per summon from the player's power in the staff's school,
        // so two casts can produce summons of different strength.
        float spellPower = (float) net.spell_power.api.SpellPower.getSpellPower(school, player).randomValue();
        int realm = Cultivation.data(player).realm.ordinal();
        SummonEntity entity = Summons.spawn(world, kind, player, pos, spellPower, realm, 0);
        if (entity != null) {
            // Reports the count after the spawn, capped: cap 2 with 3 same-role summons before
            // shows 2 of 2.
            int live = Math.min(cap, same.size() + 1);
            player.method_7353(net.minecraft.class_2561.method_43469(
                    kind.role == SummonKind.Role.SENTRY ? "message.taltanix_arcana.sentry_slots"
                            : "message.taltanix_arcana.minion_slots", live, cap)
                    .method_27692(net.minecraft.class_124.field_1080), true);
        }
        return entity;
    }

    /** Dismiss your own summons (all or one kind), with a fade. Returns how many. */
    public static int dismiss(net.minecraft.class_3222 player, @Nullable SummonKind kind) {
        // A null kind dismisses every non-spell summon the player owns; otherwise only exact kind
        // matches are counted and faded.
        int n = 0;
        for (SummonEntity s : summonsOf(player.method_51469(), player.method_5667())) {
            if (kind != null && s.kind != kind) continue;
            s.fade(player.method_51469());
            n++;
        }
        return n;
    }

    // ==================== Create kinetics ====================

    /** Strongest nearby Create kinetic block speed, or 0 when there is none. */
    public static float kineticSpeedNear(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        // Scans a 5 by 3 by 5 box of 75 positions centred on pos and keeps the largest absolute
        // speed, so reversed rotation counts as fast.
        float best = 0;
        for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                pos.method_10069(-2, -1, -2), pos.method_10069(2, 1, 2))) {
            Object be = world.method_8321(p);
            if (be == null || !isKinetic(be.getClass())) continue;
            try {
                // getSpeed is called through reflection so this compiles without Create; a missing
                // method, or a return value that does not cast to float, skips the block.
                float speed = Math.abs((float) be.getClass().getMethod("getSpeed").invoke(be));
                best = Math.max(best, speed);
            } catch (ReflectiveOperationException | ClassCastException ignored) {
                // unexpected API: skip this block
            }
        }
        return best;
    }

    /**
     * Caches the kinetic check per block entity class so the superclass walk runs once per class.
     */
    private static final Map<Class<?>, Boolean> KINETIC = new HashMap<>();
    private static boolean isKinetic(Class<?> c) {
        // Matches the Create base class by name anywhere up the superclass chain, so subclasses
        // from other mods count too.
        return KINETIC.computeIfAbsent(c, k -> {
            for (Class<?> x = k; x != null; x = x.getSuperclass())
                if (x.getName().equals("com.simibubi.create.content.kinetics.base.KineticBlockEntity"))
                    return true;
            return false;
        });
    }

    // ==================== staves and item registry ====================

    public static final Map<String, net.minecraft.class_1792> ITEMS = new java.util.LinkedHashMap<>();

    /**
     * Registers each summon staff and the whip into the item registry and records them in ITEMS by
     * id, in insertion order.
     */
    public static void registerItems() {
        staff("briarwood_scepter", SummonKind.BRAMBLELING, () -> net.taltanix.arcana.ArcanaSchools.NATURE,
                net.minecraft.class_1814.field_8907);
        staff("ashbone_staff", SummonKind.HOUND, () -> net.spell_power.api.SpellSchools.FIRE,
                net.minecraft.class_1814.field_8907);
        staff("cogheart_baton", SummonKind.SCARAB, () -> net.spell_power.api.SpellSchools.ARCANE,
                net.minecraft.class_1814.field_8907);
        staff("moonpool_wand", SummonKind.TIDEMOTE, () -> net.spell_power.api.SpellSchools.FROST,
                net.minecraft.class_1814.field_8907);
        staff("stormfeather_rod", SummonKind.KITE, () -> net.spell_power.api.SpellSchools.LIGHTNING,
                net.minecraft.class_1814.field_8903);
        staff("gravebell_staff", SummonKind.SQUIRE, () -> net.spell_power.api.SpellSchools.SOUL,
                net.minecraft.class_1814.field_8903);
        staff("starfall_crook", SummonKind.MOTH, () -> net.spell_power.api.SpellSchools.ARCANE,
                net.minecraft.class_1814.field_8903);

        // The whip is registered directly instead of through staff() because it is a WhipItem with
        // its own material and attack values.
        ITEMS.put("thornlash", net.minecraft.class_2378.method_10230(
                net.minecraft.class_7923.field_41178, ArcanaMod.id("thornlash"),
                new WhipItem(net.minecraft.class_1834.field_8923, 1, -2.2F, new net.minecraft.class_1792.class_1793()
                        .method_7895(600).method_7894(net.minecraft.class_1814.field_8907))));
    }

    /**
     * The school is handed on as a Supplier and is not evaluated here.
     */
    private static void staff(String id, SummonKind kind, java.util.function.Supplier<net.spell_power.api.SpellSchool> school,
                              net.minecraft.class_1814 rarity) {
        ITEMS.put(id, net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41178,
                ArcanaMod.id(id), new SummonStaffItem(new net.minecraft.class_1792.class_1793()
                        .method_7895(400).method_7894(rarity), kind, school)));
    }

    /**
     * Without this hookup marks and wards never expire or draw particles.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> { tickMarks(server); tickShields(); });
        // Emptying both maps on server stop keeps stored world references from carrying over to
        // the next server start in the same process.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(server -> { MARKS.clear(); SHIELDS.clear(); });
    }
}
