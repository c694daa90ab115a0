/*
 * Runs boss fights inside a separate dimension. expand pulls nearby players in after a growing
 * dome effect. begin then builds a seeded, themed arena at a random far grid point, replaces the
 * boss with a copy whose health is scaled to the party, and places the players on a ring around
 * it. tick keeps those players inside the arena and removes a fight once its boss is gone or its
 * players are. transform reshapes blocks and decor when the boss changes phase, and onBossDeath
 * drops loot scaled to the party. Running fights live only in the static fights list, while field
 * fights stay on their boss; each player's return point is written to their ArcanaData before
 * teleport and cleared by sendHome or by a respawn outside the domain.
 */
package net.taltanix.arcana.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.SpellCatalog;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3749;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Boss domains: a boss swallows nearby players into a private arena in a separate dimension.
 *  Leaving the arena walls you back in rather than killing you. Registers the boss entity types,
 *  builds the arenas and hands out the loot.*/
public final class Domain {

    /** The dimension that hosts every domain arena. */
    public static final class_5321<class_1937> WORLD = class_5321.method_29179(class_7924.field_41223, ArcanaMod.id("domain"));

    /** S2C: boss kind and phase, so the client can theme the arena. */
    public static final class_2960 THEME_PACKET = ArcanaMod.id("domain_theme");

    /** Radius around the boss within which players are pulled into the domain. */
    public static final int PULL_RANGE = 24;
    /** Radius of the circular arena floor. */
    public static final int ARENA_RADIUS = 30;
    /** Ticks the dome takes to grow before the fight moves into the domain. */
    public static final int EXPAND_TICKS = 30;
    /** Ticks between the boss's end and everyone being sent home. */
    public static final int COLLAPSE_TICKS = 160;

    /**
     * Filled by register with one entity type per BossKind; begin looks the type up here to spawn
     * the replacement boss, and kindOf reverses the mapping by identity.
     */
    public static final Map<BossKind, class_1299<DomainBoss>> TYPES = new EnumMap<>(BossKind.class);

    /** One running fight: the boss, the players inside with it and its current phase.
     *  Kept in memory only. */
    public static final class Fight {
        public final BossKind kind;
        /**
         * Arena centre: the floor layer sits one block below it, and players and boss are placed
         * at its y.
         */
        public final class_2338 center;
        /**
         * IDs of the players pulled in, kept in insertion order with no duplicates; tick prunes it
         * to the current participants on every run, and rescue checks it to decide whether a
         * returning player still belongs here.
         */
        public final Set<UUID> players = new LinkedHashSet<>();
        /**
         * Extra mobs tied to the fight; this class only discards them, when the fight ends or
         * empties.
         */
        public final List<class_1309> minions = new ArrayList<>();
        public DomainBoss boss;
        /**
         * Starts at 1 and is set by transform; rescue re-sends it so a player who logs back in
         * sees the current phase.
         */
        public int phase = 1;
        // Visual ornaments only; not saved.
        final List<Decor> decor = new ArrayList<>();
        /** Countdown while collapsing, a negative value while it stands. */
        int collapse = -1;
        /**
         * Advanced only by tickDecor; it drives each decor object's orbit angle, bob and roll.
         */
        int age = 0;
        /** A fight held where the boss stands, outside the domain; it has no arena
         *  and is not kept in {@link #fights}.*/
        public final boolean field;

        Fight(BossKind kind, class_2338 center) { this(kind, center, false); }
        Fight(BossKind kind, class_2338 center, boolean field) {
            this.kind = kind; this.center = center; this.field = field;
        }
        /**
         * True from the moment tick sees the boss gone until the countdown reaches zero and the
         * fight is removed.
         */
        public boolean collapsing() { return collapse >= 0; }
    }

    /** An effect object orbiting the arena centre. */
    record Decor(FxEngine.Obj obj, double radius, double height, double angle,
                 double speed, float spin, boolean down) {}

    /**
     * Every non-field fight: begin appends, tick removes through its iterator, and clear empties
     * it.
     */
    private static final List<Fight> fights = new ArrayList<>();
    /**
     * Shared by arena placement, loot counts and drop velocities; the arena layout uses its own
     * seeded Random instead.
     */
    private static final Random rng = new Random();

    /**
     * For each BossKind, builds an entity type with the kind's width and height and a 96-block
     * tracking range, registers it under the kind's key, stores it in TYPES and attaches the
     * kind's attributes, then hooks the join and respawn events.
     */
    public static void register() {
        for (BossKind kind : BossKind.values()) {
            FabricEntityTypeBuilder<DomainBoss> builder = FabricEntityTypeBuilder.create(class_1311.field_6302, DomainBoss::new)
                    .dimensions(class_4048.method_18385(kind.width, kind.height))
                    .trackRangeBlocks(96);
            // Only these two kinds are immune to fire.
            if (kind == BossKind.EMBER_TITAN || kind == BossKind.CINDER_DUKE)
                builder = builder.fireImmune();
            class_1299<DomainBoss> type = class_2378.method_10230(class_7923.field_41177,
                    ArcanaMod.id(kind.key), builder.build());
            TYPES.put(kind, type);
            FabricDefaultAttributeRegistry.register(type, DomainBoss.attributes(kind));
        }
        // Players who log back in inside the domain are re-themed or sent home.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> rescue(handler.field_14140)));
        DomainKeep.register();
        // A player who respawns inside the domain goes through rescue, which re-themes them if a
        // running fight still lists them and otherwise sends them home.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldP, newP, alive) -> {
            if (!isDomain(newP.method_37908())) {
                clearReturn(newP); // respawned outside: the stored return point is no longer needed
            } else {
                rescue(newP);
            }
        });
    }

    /**
     * Identity match against TYPES first; if that fails, the registry path is compared with each
     * kind's key, and SWORD_SAINT is returned when neither matches.
     */
    public static BossKind kindOf(class_1299<?> type) {
        for (var e : TYPES.entrySet()) if (e.getValue() == type) return e.getKey();
        // Fall back to matching the registry path.
        String id = class_7923.field_41177.method_10221(type).method_12832();
        for (BossKind k : BossKind.values()) if (k.key.equals(id)) return k;
        return BossKind.SWORD_SAINT;
    }

    public static boolean isDomain(class_1937 w) { return w.method_27983() == WORLD; }

    /**
     * A linear scan comparing boss references, so a boss that is not the exact entity stored by
     * begin yields null.
     */
    public static Fight fightOf(DomainBoss boss) {
        // Field fights live on the boss; real fights are keyed by identity in one list.
        if (boss.fieldFight != null) return boss.fieldFight;
        for (Fight f : fights) if (f.boss == boss) return f;
        return null;
    }

    /**
     * The returned list is a read-only view, so callers still see fights added or removed later.
     */
    public static List<Fight> fights() { return Collections.unmodifiableList(fights); }

    /** A fight bound to the boss itself, with no domain arena.
     *  Not in {@link #fights}, hence invisible to {@link #tick}. */
    static Fight fieldFight(DomainBoss boss, class_2338 home) {
        // Marked as a field fight, so tick never sees it and transform only records its phase; its
        // centre is the given home position.
        Fight f = new Fight(boss.kind, home, true);
        f.boss = boss;
        return f;
    }

    /**
     * Builds a fresh list on each call; it is empty when there is no boss or the boss has no
     * server.
     */
    public static List<class_3222> participants(Fight f) {
        var list = new ArrayList<class_3222>();
        if (f.boss == null || f.boss.method_5682() == null) return list;
        if (f.field) {
            // Field fights count every live, non-spectator, non-creative player in the boss's
            // world within 40 blocks, compared as a squared distance of 1600.
            if (f.boss.method_37908() instanceof class_3218 w) for (var p : w.method_18456())
                if (p.method_5805() && !p.method_7325() && !p.method_7337()
                        && p.method_5858(f.boss) < 40 * 40) list.add(p);
            return list;
        }
        MinecraftServer server = f.boss.method_5682();
        // Domain fights resolve each stored UUID; offline players come back null and are skipped,
        // and anyone no longer in the domain dimension is excluded, while creative players are not
        // filtered here.
        for (UUID id : f.players) {
            class_3222 p = server.method_3760().method_14602(id);
            if (p != null && p.method_5805() && !p.method_7325() && isDomain(p.method_37908())) list.add(p);
        }
        return list;
    }

    /** Swallows the surrounding players into an interior arena and starts the match. */
    public static boolean expand(DomainBoss boss) {
        // Refuses while a pull is already pending, inside the domain itself, or outside a server
        // world; true means the move into the domain has been scheduled.
        if (boss.expanding || isDomain(boss.method_37908())
                || !(boss.method_37908() instanceof class_3218 world)) return false;
        MinecraftServer server = world.method_8503();
        class_3218 domain = server.method_3847(WORLD);
        if (domain == null) {
            ArcanaMod.LOG.warn("Domain dimension missing; the boss fights in the open");
            return false;
        }
        // Pull every living, non-spectator, non-creative player in range.
        List<class_3222> pulled = world.method_18766(p -> p.method_5805() && !p.method_7325()
                && !p.method_7337()
                && p.method_5858(boss) < (double)(PULL_RANGE * PULL_RANGE));
        // With nobody within 24 blocks (576 squared), the boss simply keeps fighting where it
        // stands and nothing is changed.
        if (pulled.isEmpty()) return false;
        // Set before anything is scheduled, so repeated calls during the 30-tick wind-up return
        // false.
        boss.expanding = true;
        class_243 at = boss.method_19538();
        FxEngine.Obj dome = FxEngine.spawn(world, FxEngine.HEX_DOME, at.method_1031(0, 1, 0))
                .scale(1f).color(boss.kind.color).flags(FxEngine.PULSE);
        // One resize per tick: at tick i the dome scale is 1 + 0.8·i, so it reaches 25 at tick 30
        // and is expired two ticks later.
        for (int i = 1; i <= EXPAND_TICKS; i++) {
            int step = i;
            Scheduler.later(i, () -> dome.scale(1f + step * 0.8f));
        }
        FxEngine.expire(dome, EXPAND_TICKS + 2);
        world.method_8396(null, boss.method_24515(), class_3417.field_38067,
                class_3419.field_15251, 2f, 0.6f);
        world.method_8396(null, boss.method_24515(), class_3417.field_14981,
                class_3419.field_15251, 1.2f, 0.8f);
        // Announce the domain to everyone pulled in.
        class_5250 title = class_2561.method_43471("message.taltanix_arcana.domain.title")
                .method_27692(class_124.field_1067).method_27694(s -> s.method_36139(boss.kind.color));
        class_5250 sub = class_2561.method_43471("message.taltanix_arcana.domain." + boss.kind.key)
                .method_27692(class_124.field_1056);
        for (class_3222 p : pulled) {
            p.field_13987.method_14364(new class_5905(5, 40, 15));
            p.field_13987.method_14364(new class_5904(title));
            p.field_13987.method_14364(new class_5903(sub));
        }
        // UUIDs are kept rather than player objects, so the delayed task resolves again who is
        // still online.
        List<UUID> ids = new ArrayList<>();
        for (class_3222 p : pulled) ids.add(p.method_5667());
        // After EXPAND_TICKS the task does nothing if the boss has died, and keeps only players
        // still alive and in the same world; if none remain it clears expanding so a later call
        // can try again.
        Scheduler.later(EXPAND_TICKS, () -> {
            if (!boss.method_5805()) return;
            List<class_3222> players = new ArrayList<>();
            for (UUID id : ids) {
                class_3222 player = server.method_3760().method_14602(id);
                if (player != null && player.method_5805() && player.method_37908() == world)
                    players.add(player);
            }
            if (players.isEmpty()) {
                boss.expanding = false;
                return;
            }
            begin(server, domain, boss, players);
        });
        return true;
    }

    /** Relocates players + boss to a fresh domain location far from anything else. */
    public static Fight begin(MinecraftServer server, class_3218 domain, DomainBoss old,
                              List<class_3222> players) {
        // A random spot on a 64-block grid, far from other arenas.
        class_2338 center = new class_2338(
                (rng.nextInt(20000) - 10000) * 64, 100, (rng.nextInt(20000) - 10000) * 64);
        // The centre's x and z are (nextInt(20000) − 10000) · 64, so they range from −640000 to
        // 639936 in steps of 64, always at y 100.
        Fight fight = new Fight(old.kind, center);
        // The arena is built before the new boss is spawned, so it lands on a finished floor.
        buildArena(domain, center, old.kind);
        // Fresh boss at the centre keeping the old one's health ratio;
        // max health grows with each extra player.
        DomainBoss boss = TYPES.get(old.kind).method_5883(domain);
        // The ratio is read before the old boss is discarded; for example, 150 of 300 health gives
        // 0.5.
        float ratio = old.method_6032() / old.method_6063();
        old.method_31472();
        boss.method_5808(center.method_10263() + 0.5, center.method_10264(), center.method_10260() + 0.5, 0, 0);
        class_1324 hp = boss.method_5996(class_5134.field_23716);
        // Each player beyond the first adds half the base health: three players give base × 2, and
        // a single player leaves it unchanged.
        hp.method_6192(old.kind.health * (1 + 0.5 * (players.size() - 1)));
        // Set only after the maximum is raised, so a ratio of 0.5 with three players yields
        // exactly half of the doubled maximum.
        boss.method_6033((float)(boss.method_6063() * ratio));
        // The new boss starts flagged as expanding, so expand refuses it at once.
        boss.expanding = true;
        domain.method_8649(boss);
        fight.boss = boss;
        // The fight is listed before any player moves, so rescue and tick can already find it.
        fights.add(fight);
        for (int i = 0; i < players.size(); i++) {
            class_3222 p = players.get(i);
            ArcanaData data = Cultivation.data(p);
            // Remember where the player came from before moving them.
            data.domainReturnDim = p.method_37908().method_27983().method_29177().toString();
            data.domainX = p.method_23317(); data.domainY = p.method_23318(); data.domainZ = p.method_23321();
            data.dirty = true;
            // Spread players on a circle, facing the centre.
            double angle = 2 * Math.PI * i / players.size();
            double x = center.method_10263() + 0.5 + Math.sin(angle) * 14;
            double z = center.method_10260() + 0.5 - Math.cos(angle) * 14;
            // The yaw comes from atan2 of the vector from the player to the centre, scaled to
            // degrees and shifted by −90, so each player starts facing the boss.
            float yaw = (float)(class_3532.method_15349(center.method_10260() + 0.5 - z, center.method_10263() + 0.5 - x)
                    * 57.2957763671875) - 90f;
            p.method_14251(domain, x, center.method_10264(), z, yaw, 0);
            p.field_6017 = 0;
            fight.players.add(p.method_5667());
            // Every arriving player is told the kind with phase 1.
            sendTheme(p, old.kind);
        }
        phaseOneDecor(fight, domain);
        domain.method_8396(null, center, class_3417.field_14671,
                class_3419.field_15251, 2f, 0.7f);
        return fight;
    }

    private static void sendTheme(class_3222 p, BossKind kind) {
        sendTheme(p, kind, 1);
    }

    /** Tells the client which boss theme and phase to show. */
    private static void sendTheme(class_3222 p, BossKind kind, int phase) {
        // The payload is two integers, written in order as kind ordinal and then phase, so the
        // client's mapping depends on the declaration order of BossKind.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(kind.ordinal());
        buf.method_10804(phase);
        ServerPlayNetworking.send(p, THEME_PACKET, buf);
    }

    /** Boss title card in the accent colour with the phase subtitle. */
    static void phaseTitle(class_3222 p, DomainBoss boss, int phase) {
        p.field_13987.method_14364(new class_5905(5, 50, 20));
        p.field_13987.method_14364(new class_5904(
                class_2561.method_43471("entity.taltanix_arcana." + boss.kind.key)
                        .method_27692(class_124.field_1067)
                        .method_27694(s -> s.method_36139(boss.accent()))));
        p.field_13987.method_14364(new class_5903(
                class_2561.method_43471("message.taltanix_arcana.boss." + boss.kind.key + ".title" + phase)
                        .method_27692(class_124.field_1056)));
    }

    /**
     * Spawns count objects whose start angles are spread evenly (2π·i/count) at the given height
     * over the centre; each one moves out to its radius on the next tickDecor.
     */
    private static void addDecor(Fight f, class_3218 w, byte model, int color, float scale,
                                 int count, double radius, double height, double speed,
                                 float spin, boolean down) {
        for (int i = 0; i < count; i++) {
            FxEngine.Obj o = FxEngine.spawn(w, model, class_243.method_24955(f.center).method_1031(0, height, 0))
                    .scale(scale).color(color).flags(FxEngine.PULSE);
            f.decor.add(new Decor(o, radius, height, 2 * Math.PI * i / count, speed, spin, down));
        }
    }

    /**
     * The effect objects are removed before the list is emptied, so no orphaned object keeps
     * orbiting.
     */
    private static void clearDecor(Fight f) {
        f.decor.forEach(d -> d.obj().remove());
        f.decor.clear();
    }

    /**
     * Each object moves speed radians per tick around the centre; at 0.004 a full orbit takes
     * about 1571 ticks. It also bobs up to 0.6 blocks, with a phase offset taken from its start
     * angle.
     */
    private static void tickDecor(Fight f) {
        f.age++;
        for (Decor d : f.decor) {
            double angle = d.angle() + f.age * d.speed();
            class_243 c = class_243.method_24955(f.center);
            class_243 pos = c.method_1031(Math.cos(angle) * d.radius(),
                    d.height() + Math.sin(f.age * 0.05 + d.angle() * 3) * 0.6,
                    Math.sin(angle) * d.radius());
            d.obj().at(pos);
            // Downward objects point straight down; the others face along (−sin, 0, cos), which is
            // the direction of travel for a positive speed.
            if (d.down()) d.obj().facing(new class_243(0, -1, 0)).roll(f.age * d.spin());
            else d.obj().facing(new class_243(-Math.sin(angle), 0, Math.cos(angle)))
                    .roll(f.age * d.spin());
        }
    }

    /** First-phase props for the themed arenas. */
    private static void phaseOneDecor(Fight f, class_3218 w) {
        // Only three kinds receive first-phase props; every other kind starts with an empty sky.
        switch (f.kind) {
            case SWORD_SAINT -> addDecor(f, w, FxEngine.SPIRIT_SWORD, BossKind.SWORD_SAINT.color,
                    2.4f, 8, 27, 11, 0.004, 0f, true);
            case ABYSS_QUEEN -> {
                addDecor(f, w, FxEngine.SKULL, 0x7CF5C8, 1.8f, 5, 24, 9, 0.012, 0f, false);
                addDecor(f, w, FxEngine.VOID_ORB, BossKind.ABYSS_QUEEN.color, 1.4f, 3, 6, 16, -0.006, 4f, false);
            }
            case EMBER_TITAN -> addDecor(f, w, FxEngine.METEOR, BossKind.EMBER_TITAN.color,
                        2.2f, 5, 26, 14, 0.006, 3f, false);
        }
    }

    /** Reshapes the arena for a new phase. Field fights only record the phase. */
    public static void transform(Fight f, int phase) {
        // The phase is recorded first, so field fights and fights whose boss is gone still track
        // it.
        f.phase = phase;
        if (f.field) return; // field fights have no arena geometry
        if (f.boss == null || !(f.boss.method_37908() instanceof class_3218 world)) return;
        // Every participant learns the new phase before the blocks change.
        for (var p : participants(f)) sendTheme(p, f.kind, phase);
        int flags = 18; // notify listeners and force the state, without neighbour updates
        class_2338 c = f.center;
        int R = ARENA_RADIUS;
        switch (f.kind) {
            case SWORD_SAINT -> {
                // The ring lines change their block.
                for (int dx = -R; dx <= R; dx++)
                    for (int dz = -R; dz <= R; dz++) {
                        // The whole square at floor level is scanned, but only ring blocks match,
                        // and those lie inside the disc.
                        class_2338 pos = c.method_10069(dx, -1, dz);
                        if (world.method_8320(pos).method_27852(class_2246.field_10205))
                            world.method_8652(pos, class_2246.field_10174.method_9564(), flags);
                    }
                // The great swords vanish, leaving a burst of particles.
                for (int i = 0; i < 8; i++) {
                    // The 5×5 column, 11 blocks high, covers the whole great sword built by
                    // greatSword (blade y 0–6, guard y 7 reaching two blocks out, y 8–10); the
                    // floor block beneath is then swapped.
                    class_2338 base = pillarBase(c, i);
                    for (int y = 0; y < 11; y++)
                        for (int ox = -2; ox <= 2; ox++)
                            for (int oz = -2; oz <= 2; oz++) {
                                class_2338 pos = base.method_10069(ox, y, oz);
                                if (!world.method_8320(pos).method_26215())
                                    world.method_8652(pos, class_2246.field_10124.method_9564(), flags);
                            }
                    world.method_14199(class_2398.field_11207, base.method_10263() + 0.5,
                            base.method_10264() + 4, base.method_10260() + 0.5, 40, 0.4, 3, 0.4, 0.1);
                    world.method_8652(base.method_10074(),
                            class_2246.field_10174.method_9564(), flags);
                }
                // The sword arena's decor is replaced completely rather than added to.
                clearDecor(f);
                addDecor(f, world, FxEngine.SPIRIT_SWORD, f.boss.accent(), 2.8f, 12, 28, 9, 0.012, 0f, true);
                addDecor(f, world, FxEngine.QI_SWORD, BossKind.SWORD_SAINT.color,
                        2f, 8, 9, 14, -0.02, 0f, true);
                world.method_8396(null, c, class_3417.field_14896, class_3419.field_15251, 2f, 1.2f);
            }
            case ABYSS_QUEEN -> {
                // The ring lines change and the border becomes a two-block wall.
                for (int dx = -R; dx <= R; dx++)
                    for (int dz = -R; dz <= R; dz++) {
                        // The disc test matches the one in buildArena, so the corners of the
                        // square are left untouched.
                        double d = Math.sqrt(dx * dx + dz * dz);
                        class_2338 pos = c.method_10069(dx, -1, dz);
                        if (d > ARENA_RADIUS + 0.5) continue;
                        if (world.method_8320(pos).method_27852(class_2246.field_27159))
                            world.method_8652(pos, class_2246.field_22090.method_9564(), flags);
                        // The band from 28.5 to 29.5 is the ring just inside the rim built at d >
                        // 29.5; its floor is replaced and a block is placed on top, thickening the
                        // wall inward.
                        if (d > ARENA_RADIUS - 1.5 && d <= ARENA_RADIUS - 0.5) {
                            world.method_8652(pos, class_2246.field_22090.method_9564(), flags);
                            world.method_8652(pos.method_10084(), class_2246.field_22089.method_9564(), flags);
                        }
                    }
                clearDecor(f);
                addDecor(f, world, FxEngine.SKULL, f.boss.accent(), 2.2f, 8, 25, 8, 0.02, 0f, false);
                addDecor(f, world, FxEngine.SOUL_CRESCENT, BossKind.ABYSS_QUEEN.color,
                        3f, 4, 12, 13, -0.01, 6f, false);
                addDecor(f, world, FxEngine.VOID_ORB, 0x0A0418, 3f, 1, 0, 20, 0, 2f, false);
                world.method_8396(null, c, class_3417.field_38067, class_3419.field_15251, 2f, 0.8f);
            }
            case EMBER_TITAN -> {
                // The veins change; from phase three on the rings change too.
                for (int dx = -R; dx <= R; dx++)
                    for (int dz = -R; dz <= R; dz++) {
                        class_2338 pos = c.method_10069(dx, -1, dz);
                        class_2680 st = world.method_8320(pos);
                        // Veins take the same block as the arena's heart; ring blocks change only
                        // once the phase reaches 3.
                        if (st.method_27852(class_2246.field_10280)) {
                            world.method_8652(pos, class_2246.field_10092.method_9564(), flags);
                        } else if (phase >= 3 && st.method_27852(class_2246.field_23869)) {
                            world.method_8652(pos, class_2246.field_22122.method_9564(), flags);
                        }
                    }
                // This arena keeps its earlier decor: phase 2 adds fireballs beside the meteors,
                // and any other phase adds a sun disc over the centre.
                if (phase == 2) {
                    addDecor(f, world, FxEngine.FIREBALL, f.boss.accent(), 1.8f, 6, 10, 12, -0.015, 5f, false);
                } else {
                    addDecor(f, world, FxEngine.SUN_DISC, 0xFFF2A8, 4f, 1, 0, 22, 0, 1f, true);
                }
                world.method_8396(null, c, class_3417.field_15152, class_3419.field_15251, 2f, 0.4f);
            }
        }
    }

    /** Base of the i-th of eight pillars, evenly spaced just inside the arena rim. */
    static class_2338 pillarBase(class_2338 c, int i) {
        // The 22.5-degree offset puts the pillars between the sword arena's eight spokes; for i =
        // 0 this gives an offset of (25, 0, 10) at radius 27.
        double angle = 2 * Math.PI * i / 8 + Math.PI / 8;
        return c.method_10069((int) Math.round(Math.cos(angle) * (ARENA_RADIUS - 3)), 0,
                (int) Math.round(Math.sin(angle) * (ARENA_RADIUS - 3)));
    }

    /** Builds the themed arena floor, rim and pillars around c. */
    static void buildArena(class_3218 w, class_2338 c, BossKind kind) {
        // Each kind picks five blocks (floor, accent, ring line, rim, under), and every kind other
        // than the two named falls back to the third palette and its layout.
        class_2680 floor, accent, ringLine, rim, under;
        switch (kind) {
            case SWORD_SAINT -> {
                floor = class_2246.field_9978.method_9564();
                accent = class_2246.field_27114.method_9564();
                ringLine = class_2246.field_10205.method_9564();
                rim = class_2246.field_23868.method_9564();
                under = class_2246.field_10153.method_9564();
            }
            case ABYSS_QUEEN -> {
                floor = class_2246.field_23874.method_9564();
                accent = class_2246.field_22423.method_9564();
                ringLine = class_2246.field_27159.method_9564();
                rim = class_2246.field_10540.method_9564();
                under = class_2246.field_23869.method_9564();
            }
            default -> {
                floor = class_2246.field_29032.method_9564();
                accent = class_2246.field_10280.method_9564();
                ringLine = class_2246.field_23869.method_9564();
                rim = class_2246.field_23873.method_9564();
                under = class_2246.field_22091.method_9564();
            }
        }
        int R = ARENA_RADIUS;
        // Load every chunk the arena touches before writing.
        for (int cx = (c.method_10263() - R - 4) >> 4; cx <= (c.method_10263() + R + 4) >> 4; cx++)
            for (int cz = (c.method_10260() - R - 4) >> 4; cz <= (c.method_10260() + R + 4) >> 4; cz++)
                w.method_8497(cx, cz);
        // Uses the same flag value as transform.
        int flags = 18;
        // Random draws happen cell by cell in dx-then-dz order and then continue into the pillars,
        // so a change in whether a floor cell draws shifts every later pillar.
        Random rand = new Random(c.method_10063()); // seeded by the centre, so the same spot builds the same
        for (int dx = -R; dx <= R; dx++)
            for (int dz = -R; dz <= R; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > R + 0.5) continue;
                class_2338 pos = c.method_10069(dx, -1, dz);
                double ang = Math.toDegrees(Math.atan2(dz, dx));
                class_2680 b = floor;
                switch (kind) {
                    case SWORD_SAINT -> {
                        // A star: eight spokes, three rings, bright heart.
                        boolean spoke = d > 4 && Math.abs(((ang % 45) + 45) % 45 - 22.5) > 21.4;
                        boolean ring = Math.abs(d - 9) < 0.5 || Math.abs(d - 18) < 0.5
                                || Math.abs(d - 3) < 0.5;
                        // Only the exact centre (d = 0) gets the brightest block. In the
                        // checkerboard branch, adding 64 keeps dx and dz positive (dx ≥ −30), so
                        // integer division rounds the same way on every side and the tiles are
                        // 3×3.
                        if (d < 3) b = d < 1 ? class_2246.field_10174.method_9564() : class_2246.field_27114.method_9564();
                        else if (ring) b = ringLine;
                        else if (spoke) b = accent;
                        else if ((((dx + 64) / 3) + ((dz + 64) / 3)) % 2 == 0 && d > 18)
                            b = class_2246.field_23868.method_9564(); // checkerboard outside the outer ring
                    }
                    case ABYSS_QUEEN -> {
                        // Six spokes, three rings, dark core.
                        boolean spoke = d > 3 && Math.abs(((ang % 60) + 60) % 60 - 30) > 28.6;
                        boolean ring = Math.abs(d - 7) < 0.5 || Math.abs(d - 15) < 0.5
                                || Math.abs(d - 23) < 0.5;
                        // Only cells that are neither core, ring nor spoke draw from rand, at an
                        // 8% chance of a scattered block.
                        if (d < 2.5) b = class_2246.field_10540.method_9564();
                        else if (ring) b = ringLine;
                        else if (spoke) b = accent;
                        else if (rand.nextFloat() < 0.08f) b = class_2246.field_23880.method_9564();
                    }
                    default -> {
                        // Wavy veins, two rings, a hot heart in the middle and scattered stones.
                        double wobble = Math.sin(d * 0.7 + Math.floor((ang + 180) / 51.4)) * 4;
                        boolean vein = d > 3
                                && Math.abs(((ang + wobble) % 51.4 + 51.4) % 51.4 - 25.7) > 24.6;
                        boolean ring = Math.abs(d - 11) < 0.5 || Math.abs(d - 21) < 0.5;
                        // Here veins win over rings; the second random draw happens only when the
                        // first one misses, giving about 12% and then about 5% for the two
                        // scattered blocks.
                        if (d < 2.5) b = class_2246.field_10092.method_9564();
                        else if (vein) b = accent;
                        else if (ring) b = ringLine;
                        else if (rand.nextFloat() < 0.12f) b = class_2246.field_22091.method_9564();
                        else if (rand.nextFloat() < 0.06f) b = class_2246.field_29031.method_9564();
                    }
                }
                // Every disc cell gets three layers: the pattern block at y − 1, the under block
                // at y − 2 and a foundation at y − 3.
                w.method_8652(pos, b, flags);
                w.method_8652(pos.method_10074(), under, flags);
                w.method_8652(pos.method_10087(2), class_2246.field_28896.method_9564(), flags); // foundation layer
                // Rim cells beyond 29.5 get a wall two blocks high, or one block high for
                // EMBER_TITAN.
                if (d > R - 0.5) {
                    w.method_8652(pos.method_10084(), rim, flags);
                    if (kind != BossKind.EMBER_TITAN) w.method_8652(pos.method_10086(2), rim, flags);
                }
            }
        // Eight pillars at pillarBase positions, one structure per kind, drawing on rand after the
        // floor.
        for (int i = 0; i < 8; i++) {
            class_2338 base = pillarBase(c, i);
            switch (kind) {
                case SWORD_SAINT -> greatSword(w, base, i, flags);
                case ABYSS_QUEEN -> spire(w, base, flags, rand);
                default -> brokenPillar(w, base, flags, rand);
            }
        }
    }

    /** A great sword standing upright on its pillar base. */
    private static void greatSword(class_3218 w, class_2338 base, int i, int flags) {
        // Pillars 0, 3, 4 and 7 lie within 22.5 degrees of the x axis and get their guard along x,
        // the others along z, so the guard runs roughly toward the centre.
        boolean alongX = i % 4 == 0 || i % 4 == 3; // the guard axis follows the pillar's position
        int ox = alongX ? 1 : 0;
        int oz = alongX ? 0 : 1;
        // The blade rises y 0–6 with a different top block, and side edges are added at y 1–5.
        for (int y = 0; y < 7; y++) { // blade with an edge on each side
            w.method_8652(base.method_10086(y), y < 6 ? class_2246.field_9978.method_9564()
                    : class_2246.field_10437.method_9564(), flags);
            if (y >= 1 && y < 6) {
                w.method_8652(base.method_10069(ox, y, oz), class_2246.field_10271.method_9564(), flags);
                w.method_8652(base.method_10069(-ox, y, -oz), class_2246.field_10271.method_9564(), flags);
            }
        }
        // The guard is five blocks wide at y 7, with different blocks on its two outer ends.
        w.method_8652(base.method_10086(7), class_2246.field_10205.method_9564(), flags); // guard
        w.method_8652(base.method_10069(ox, 7, oz), class_2246.field_10205.method_9564(), flags);
        w.method_8652(base.method_10069(-ox, 7, -oz), class_2246.field_10205.method_9564(), flags);
        w.method_8652(base.method_10069(2 * ox, 7, 2 * oz), class_2246.field_27138.method_9564(), flags);
        w.method_8652(base.method_10069(-2 * ox, 7, -2 * oz), class_2246.field_27138.method_9564(), flags);
        w.method_8652(base.method_10086(8), class_2246.field_10010.method_9564(), flags);
        w.method_8652(base.method_10086(9), class_2246.field_10010.method_9564(), flags);
        w.method_8652(base.method_10086(10), class_2246.field_10174.method_9564(), flags); // tip
    }

    /** Dark obelisk with a wide foot and a capped top. */
    private static void spire(class_3218 w, class_2338 base, int flags, Random rand) {
        for (int y = 0; y < 10; y++) {
            // Radius 1 for y 0–2 makes a 3×3 foot, and above that the shaft is a single column up
            // to y 9.
            int r = y < 3 ? 1 : 0; // 3x3 foot, 1x1 shaft
            for (int ox = -r; ox <= r; ox++)
                for (int oz = -r; oz <= r; oz++) {
                    // At y 2 the four corners are skipped, so the foot is a full square at y 0–1
                    // and a plus shape at y 2.
                    if (r == 1 && Math.abs(ox) + Math.abs(oz) == 2 && y > 1) continue; // round the foot a little
                    class_2680 b = rand.nextFloat() < 0.18f ? class_2246.field_22423.method_9564()
                            : class_2246.field_10540.method_9564();
                    w.method_8652(base.method_10069(ox, y, oz), b, flags);
                }
        }
        w.method_8652(base.method_10086(10), class_2246.field_27161.method_9564(), flags);
        // Two blocks stand on opposite sides of the shaft at y 3, two blocks out along z; the
        // second is set with one property changed.
        w.method_8652(base.method_10069(0, 3, -2), class_2246.field_22110.method_9564(), flags);
        w.method_8652(base.method_10069(0, 3, 2), class_2246.field_22110.method_9564()
                .method_11657(class_3749.field_16545, false), flags);
    }

    /** A pillar of random height with a crumbled top edge. */
    private static void brokenPillar(class_3218 w, class_2338 base, int flags, Random rand) {
        // Height is 3 to 6 blocks, drawn from the arena's seeded rand.
        int h = 3 + rand.nextInt(4);
        for (int y = 0; y < h; y++) {
            for (int ox = -1; ox <= 1; ox++)
                for (int oz = -1; oz <= 1; oz++) {
                    // Only the top layer loses blocks, each with a 30% chance, and the centre
                    // column is always kept.
                    if (y == h - 1 && rand.nextFloat() < 0.3f && !(ox == 0 && oz == 0)) continue; // crooked edge
                    w.method_8652(base.method_10069(ox, y, oz),
                            y % 3 == 2 ? class_2246.field_23151.method_9564() : class_2246.field_22091.method_9564(),
                            flags);
                }
        }
        for (int ox = -1; ox <= 1; ox++)
            for (int oz = -1; oz <= 1; oz++) {
                if (ox == 0 && oz == 0) continue;
                w.method_8652(base.method_10069(ox, h, oz),
                        class_2246.field_23873.method_9564(), flags); // ruined crown
            }
        w.method_8652(base.method_10086(h), class_2246.field_10164.method_9564(), flags);
        // Written after the top block, this replaces the centre of the pillar's highest layer.
        w.method_8652(base.method_10086(h - 1), class_2246.field_10092.method_9564(), flags);
    }

    /**
     * Processes every listed fight once per call: prune players, move decor, run the collapse
     * countdown, remove fights left empty, then wall in stragglers.
     */
    public static void tick(MinecraftServer server) {
        if (fights.isEmpty()) return;
        Iterator<Fight> it = fights.iterator();
        while (it.hasNext()) {
            Fight f = it.next();
            // Participants are computed once and used for pruning, messages and the wall check
            // alike.
            List<class_3222> players = participants(f);
            // Drop players who are no longer taking part.
            f.players.removeIf(id -> players.stream().noneMatch(p -> p.method_5667().equals(id))
                    && !offlineButPending(server, id));
            tickDecor(f);
            // A boss counts as gone when it is null, dead or removed.
            boolean bossGone = f.boss == null || !f.boss.method_5805() || f.boss.method_31481();
            // The countdown starts only once and is not restarted on later calls.
            if (bossGone && !f.collapsing()) f.collapse = COLLAPSE_TICKS;
            if (f.collapsing()) {
                // Countdown shown every two seconds, then everyone goes home.
                if (f.collapse % 40 == 0 && f.collapse > 0)
                    for (var p : players)
                        p.method_7353(class_2561.method_43469("message.taltanix_arcana.domain.collapsing",
                                f.collapse / 20).method_27694(s -> s.method_36139(f.kind.color)), true);
                // The post-decrement triggers removal on the call that finds 0, that is 160 calls
                // after the first countdown call; messages appear at 160, 120, 80 and 40, reading
                // 8, 6, 4 and 2 seconds.
                if (f.collapse-- <= 0) {
                    clearDecor(f);
                    for (var p : players) sendHome(p);
                    f.minions.forEach(class_1297::method_31472);
                    it.remove();
                }
                continue;
            }
            // An empty fight discards its boss and minions. Players who left are not moved here;
            // rescue sends them home when they next join or respawn in the domain.
            if (players.isEmpty()) {
                // Everyone left: remove the boss and its minions.
                clearDecor(f);
                if (f.boss != null) f.boss.method_31472();
                f.minions.forEach(class_1297::method_31472);
                it.remove();
                continue;
            }
            // Players outside the arena are put back just inside the wall.
            for (class_3222 p : players) {
                // Out of bounds means more than 32 blocks from the centre horizontally, or more
                // than 8 below or 40 above the centre's y.
                double dx = p.method_23317() - (f.center.method_10263() + 0.5);
                double dz = p.method_23321() - (f.center.method_10260() + 0.5);
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > ARENA_RADIUS + 2 || p.method_23318() < f.center.method_10264() - 8
                        || p.method_23318() > f.center.method_10264() + 40) {
                    // Scales the offset down to 26 blocks in the same direction: a player 40
                    // blocks out along +x gets k = 0.65 and lands 26 blocks out. Within 0.1 blocks
                    // of the axis, k = 0 puts them at the centre column.
                    double k = d > 0.1 ? (ARENA_RADIUS - 4) / d : 0;
                    p.method_14251(p.method_51469(), f.center.method_10263() + 0.5 + dx * k, f.center.method_10264(),
                            f.center.method_10260() + 0.5 + dz * k, p.method_36454(), p.method_36455());
                    p.field_6017 = 0;
                    p.method_7353(class_2561.method_43471("message.taltanix_arcana.domain.wall")
                            .method_27692(class_124.field_1080), true);
                }
            }
        }
    }

    // Offline players are never kept in a fight.
    private static boolean offlineButPending(MinecraftServer server, UUID id) { return false; }

    /** Drops the loot, scaled by the number of participants, and records the kill. */
    static void onBossDeath(DomainBoss boss) {
        // Without a fight, n is 1, no kills are recorded and no victory message is sent.
        Fight f = fightOf(boss);
        class_3218 w = (class_3218) boss.method_37908();
        class_243 at = boss.method_19538();
        // n is the number of players alive in the fight at death, with a minimum of 1.
        int n = f == null ? 1 : Math.max(1, participants(f).size());
        List<class_1799> loot = new ArrayList<>();
        for (int i = 0; i < n; i++) loot.add(new class_1799(ArcanaItems.DAO_FRUIT));
        loot.add(new class_1799(class_1802.field_8477, 4 + rng.nextInt(5)));
        List<String> themed = themedScrolls(boss.kind);
        // 2 + n scrolls, each picked at random from the themed list, which may repeat; none are
        // added if the list is empty. With three players: 3 fruits, 5 scrolls, 6 trophies and 1800
        // experience.
        for (int i = 0; i < 2 + n && !themed.isEmpty(); i++)
            loot.add(DaoScrollItem.of(ArcanaItems.DAO_SCROLL, themed.get(rng.nextInt(themed.size()))));
        class_1792 trophy = ArcanaItems.TROPHIES.get(boss.kind.key);
        if (trophy != null) loot.add(new class_1799(trophy, 2 * n));
        // Kills are credited to participants as they stand at the moment of death.
        if (f != null) for (var p : participants(f)) Cultivation.data(p).bossKill(boss.kind.key);
        for (class_1799 stack : loot) {
            // Each stack pops upward at 0.4 with a random horizontal drift of up to ±0.15 on x and
            // z.
            class_1542 drop = new class_1542(w, at.field_1352, at.field_1351 + 1, at.field_1350, stack,
                    (rng.nextDouble() - 0.5) * 0.3, 0.4, (rng.nextDouble() - 0.5) * 0.3);
            drop.method_6988();
            drop.method_35190();
            w.method_8649(drop);
        }
        // Experience scales with the party size.
        class_1303.method_31493(w, at, 600 * n);
        w.method_8396(null, boss.method_24515(), class_3417.field_15195,
                class_3419.field_15251, 1.5f, 1f);
        if (f != null) for (var p : participants(f))
            p.method_7353(class_2561.method_43469("message.taltanix_arcana.domain.victory",
                    class_2561.method_43471("entity.taltanix_arcana." + boss.kind.key))
                    .method_27692(class_124.field_1065), false);
    }

    /** Spells of tier 3 and up from the schools that match the boss. */
    static List<String> themedScrolls(BossKind kind) {
        // The switch must name every BossKind; the numbers are matched against each catalog
        // entry's school.
        Set<Integer> schools = switch (kind) {
            case SWORD_SAINT -> Set.of(0, 1, 4, 8);
            case ABYSS_QUEEN -> Set.of(2, 5, 7, 16);
            case EMBER_TITAN -> Set.of(3, 6, 14, 15);
            case GROVE_WARDEN -> Set.of(3, 6, 8, 12);
            case CINDER_DUKE -> Set.of(7, 14, 4, 0);
            case VOID_HERALD -> Set.of(16, 2, 5, 8);
            case LUNAR_MATRIARCH -> Set.of(15, 6, 1, 2);
        };
        List<String> list = new ArrayList<>();
        for (var e : SpellCatalog.ALL.entrySet())
            if (schools.contains(e.getValue().school()) && e.getValue().tier() >= 3) list.add(e.getKey());
        return list;
    }

    /** Returns the player to where they entered, or to the overworld spawn if that world is gone. */
    static void sendHome(class_3222 p) {
        // Uses the stored dimension when it still exists and is not the domain itself; otherwise
        // the player goes to the overworld spawn.
        ArcanaData d = Cultivation.data(p);
        MinecraftServer server = p.method_5682();
        class_3218 dest = null;
        if (d.domainReturnDim != null)
            dest = server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(d.domainReturnDim)));
        if (dest == null || isDomain(dest)) {
            dest = server.method_30002();
            class_2338 spawn = dest.method_43126();
            p.method_14251(dest, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                    p.method_36454(), p.method_36455());
        } else {
            p.method_14251(dest, d.domainX, d.domainY, d.domainZ, p.method_36454(), p.method_36455());
        }
        p.field_6017 = 0;
        // The return point is cleared only after the teleport, so a failed lookup still falls back
        // to spawn first.
        clearReturn(p);
    }

    /**
     * Marks the data dirty only when there was a return point to drop.
     */
    static void clearReturn(class_3222 p) {
        ArcanaData d = Cultivation.data(p);
        if (d.domainReturnDim == null) return;
        d.domainReturnDim = null;
        d.dirty = true;
    }

    /** For a player found in the domain: re-send the theme if they belong to a running fight,
     *  otherwise send them home. */
    static void rescue(class_3222 p) {
        // Does nothing outside the domain; otherwise scans the listed fights for the player's ID.
        if (!isDomain(p.method_37908())) return;
        for (Fight f : fights)
            if (f.players.contains(p.method_5667())) {
                sendTheme(p, f.kind, f.phase);
                return;
            }
        sendHome(p);
    }

    /** Removes all decor and forgets every fight. */
    public static void clear() {
        // Only decor and the list are cleared; bosses, minions and players inside the domain are
        // left where they are.
        fights.forEach(Domain::clearDecor);
        fights.clear();
    }

    private static class_243 unused() { return class_243.field_1353; }
}
