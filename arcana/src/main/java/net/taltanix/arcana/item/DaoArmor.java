/*
 * Registers eleven four-piece armor sets, one extra helmet and one wing item, and runs their
 * behavior from server events. registerItems builds the Piece items into ITEMS. register hooks the
 * server tick, spell releases, damage and death checks, and respawns. Each piece adds 2.0 to its
 * set's school attribute in its own slot. fullSet decides whether every stack in the wearer's
 * armor list comes from one set. When that result changes, tick swaps set-wide modifiers and then
 * applies per-set effects. The static maps worn and cooldown hold per-player set state and
 * per-entity timers, and clear empties both.
 */
package net.taltanix.arcana.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.ThunderDao;
import net.fabricmc.fabric.api.entity.event.v1.FabricElytraItem;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1770;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1856;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.event.SpellEvents;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** Dao armor sets. Each piece adds to its set's school; a full set adds
 *  school power, passive effects and on-hit reactions. */
public final class DaoArmor {
    private DaoArmor() {}

    /**
     * Each constant carries a key, a primary color and an accent color as 0xRRGGBB, a trophy
     * string, a supplied school attribute and a sound. The key is used in item ids, tooltip keys
     * and the material name. The school is read through a Supplier, so the attribute is fetched
     * only when get() is called, not when the enum initializes.
     */
    public enum Set implements class_1741 {
        SKULL    ("skull",     0x7CFF6A, 0xB07AD0, "abyssal_veil",  () -> ArcanaSchools.VOID_ATTRIBUTE,    class_3417.field_21866),
        HEART    ("heart",     0xFF6AB0, 0xFFD27A, "titan_ember_heart", () -> SpellSchools.FIRE.ownedAttribute(),  class_3417.field_14761),
        GILDED   ("gilded",    0xF2C14E, 0x5B8CFF, "saint_blade_shard",() -> SpellSchools.ARCANE.ownedAttribute(), class_3417.field_15191),
        POSEIDON ("poseidon",  0x3FC8C8, 0xFF5A78, "moonsilver_tear",  () -> ArcanaSchools.WATER_ATTRIBUTE,   class_3417.field_15103),
        ZEUS     ("zeus",      0xFFD83A, 0xBFF4FF, "herald_eye",       () -> SpellSchools.LIGHTNING.ownedAttribute(), class_3417.field_14862),
        FROSTBOUND("frostbound",0x8FE8FF, 0xF0FAFF, "moonsilver_tear", () -> SpellSchools.FROST.ownedAttribute(),    class_3417.field_15103),
        STONEGUARD("stoneguard",0xFFB040, 0xB8A890, "heartwood_core",   () -> ArcanaSchools.EARTH_ATTRIBUTE,   class_3417.field_21866),
        THORNWARDEN("thornwarden",0x7CFF6A,0x9AD86A,"heartwood_core",   () -> ArcanaSchools.NATURE_ATTRIBUTE,  class_3417.field_14581),
        BLOODREAVER("bloodreaver",0xFF2A40,0x8A6A70,"cinder_signet",   () -> ArcanaSchools.BLOOD_ATTRIBUTE,   class_3417.field_21866),
        SKYWARD  ("skyward",   0x9AE8FF, 0xFFFFFF, "herald_eye",       () -> ArcanaSchools.AIR_ATTRIBUTE,     class_3417.field_14966),
        SUNFORGED("sunforged", 0xFFD040, 0xE0702A, "saint_blade_shard",() -> ArcanaSchools.GOLDEN_ATTRIBUTE, class_3417.field_14761);

        public final String key, trophy;
        public final int color, accent;
        public final Supplier<class_1320> school;
        private final class_3414 sound;
        Set(String key, int color, int accent, String trophy, Supplier<class_1320> school, class_3414 sound) {
            this.key = key; this.color = color; this.accent = accent; this.trophy = trophy; this.school = school; this.sound = sound;
        }

        /**
         * Both arrays are indexed by the slot index that the armor type yields, so they must keep
         * four entries matching that index range.
         */
        private static final int[] BASE_DURABILITY = {13, 15, 16, 11};
        private static final int[] PROTECTION      = {3, 6, 8, 3};

        /**
         * The base value for the slot index is scaled by 38. For example, index 1 gives 15 * 38 =
         * 570, and index 3 gives 11 * 38 = 418.
         */
        @Override public int method_48402(class_1738.class_8051 type) { return BASE_DURABILITY[type.method_48399().method_5927()] * 38; }
        @Override public int method_48403(class_1738.class_8051 type) { return PROTECTION[type.method_48399().method_5927()]; }
        /**
         * The other overrides return constants shared by every set, except the sound and the name.
         * The name is "taltanix_" plus the key, for example taltanix_zeus.
         */
        @Override public int method_7699() { return 20; }
        @Override public class_3414 method_7698() { return sound; }
        @Override public class_1856 method_7695() { return class_1856.method_8091(class_1802.field_8477); }
        @Override public String method_7694() { return "taltanix_" + key; }
        @Override public float method_7700() { return 3.0F; }
        @Override public float method_24355() { return 0.05F; }
    }

    /**
     * Empty until registerItems runs; it then holds one list per set with four items in PIECES
     * order. The EnumMap iterates in Set declaration order.
     */
    public static final Map<Set, List<class_1792>> ITEMS = new EnumMap<>(Set.class);
    /**
     * Parallel to PIECES: index i picks both the armor type passed to Piece and the id suffix, so
     * both arrays must stay in the same order.
     */
    private static final class_1738.class_8051[] TYPES = {class_1738.class_8051.field_41934, class_1738.class_8051.field_41935, class_1738.class_8051.field_41936, class_1738.class_8051.field_41937};
    public static final String[] PIECES = {"helmet", "chestplate", "leggings", "boots"};

    /**
     * One fixed UUID per piece index, shared by every set. A set's pieces in different slots
     * therefore get distinct modifier ids, and the ids stay the same from run to run.
     */
    private static final UUID[] PIECE_UUID = {
            UUID.fromString("7a0b1c2d-0001-4e5f-8a9b-0c1d2e3f4a01"), UUID.fromString("7a0b1c2d-0002-4e5f-8a9b-0c1d2e3f4a02"),
            UUID.fromString("7a0b1c2d-0003-4e5f-8a9b-0c1d2e3f4a03"), UUID.fromString("7a0b1c2d-0004-4e5f-8a9b-0c1d2e3f4a04")};
    /**
     * Reused for whichever school tick targets, so setting it on one school attribute never
     * collides with the per-piece modifiers.
     */
    private static final UUID SET_POWER = UUID.fromString("7a0b1c2d-0005-4e5f-8a9b-0c1d2e3f4a05");
    private static final UUID SET_SPEED = UUID.fromString("7a0b1c2d-0006-4e5f-8a9b-0c1d2e3f4a06");

    /**
     * Armor piece that knows its set and its index into TYPES and PIECUID.
     */
    public static final class Piece extends class_1738 {
        public final Set set;
        private final int index;
        /**
         * Built lazily on the first request for the piece's own slot, then reused for every later
         * call.
         */
        private Multimap<class_1320, class_1322> modifiers;

        Piece(Set set, int index) {
            // The set itself is passed as the material, so durability, protection and sound come
            // from the Set overrides above.
            super(set, TYPES[index], new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359());
            this.set = set; this.index = index;
        }

        @Override
        public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
            // Any other slot gets an empty map, so the piece contributes nothing unless it sits in
            // its own slot.
            if (slot != method_7685()) return ImmutableMultimap.of();
            // The superclass modifiers are merged with +2.0 on the set's school under the piece's
            // index UUID. This is also the first point where the school supplier is evaluated.
            if (modifiers == null) {
                var b = ImmutableMultimap.<class_1320, class_1322>builder();
                b.putAll(super.method_7844(slot));
                b.put(set.school.get(), new class_1322(PIECE_UUID[index], "Dao armor", 2.0, class_1322.class_1323.field_6328));
                modifiers = b.build();
            }
            return modifiers;
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            // Adds four lines: the set name in the set color, a bonus header, a shared power line,
            // and a set-specific bonus line in the accent color. Each translation key is built
            // from set.key.
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.armor_set." + set.key)
                    .method_27694(s -> s.method_36139(set.color)));
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.armor_set.bonus").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43471("tooltip.taltanix_arcana.armor_set.power"))
                    .method_27692(class_124.field_1063));
            tooltip.add(class_2561.method_43470(" ").method_10852(class_2561.method_43471("tooltip.taltanix_arcana.armor_set." + set.key + ".bonus"))
                    .method_27694(s -> s.method_36139(set.accent)));
        }
    }

    /**
     * Must run before ITEMS, HORNED_HELM or HEART_WINGS are read. It registers ids such as
     * zeus_helmet: 44 set pieces plus the two single items.
     */
    public static void registerItems() {
        for (Set set : Set.values()) {
            List<class_1792> list = new ArrayList<>();
            for (int i = 0; i < 4; i++) list.add(class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(set.key + "_" + PIECES[i]), new Piece(set, i)));
            ITEMS.put(set, list);
        }
        HORNED_HELM = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("horned_helm"), new HornedHelm());
        HEART_WINGS = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("heart_wings"), new HeartWings());
    }

    /**
     * Both stay null until registerItems assigns them.
     */
    public static class_1792 HORNED_HELM, HEART_WINGS;

    /**
     * Single-constant material for HornedHelm; every value is fixed and its name is
     * taltanix_horned.
     */
    public enum Horned implements class_1741 {
        INSTANCE;
        @Override public int method_48402(class_1738.class_8051 type) { return 440; }
        @Override public int method_48403(class_1738.class_8051 type) { return 4; }
        @Override public int method_7699() { return 15; }
        @Override public class_3414 method_7698() { return class_3417.field_21866; }
        @Override public class_1856 method_7695() { return class_1856.method_8091(class_1802.field_22020); }
        @Override public String method_7694() { return "taltanix_horned"; }
        @Override public float method_7700() { return 5.0F; }
        @Override public float method_24355() { return 0.2F; }
    }

    /** Helmet that adds attack damage while worn. */
    public static final class HornedHelm extends class_1738 {
        /**
         * Uses the same armor type as TYPES[0], which is the type given to the helmet pieces.
         */
        HornedHelm() { super(Horned.INSTANCE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()); }
        private static final UUID DAMAGE = UUID.fromString("7a0b1c2d-0007-4e5f-8a9b-0c1d2e3f4a07");
        private Multimap<class_1320, class_1322> modifiers;

        @Override
        public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
            if (slot != method_7685()) return ImmutableMultimap.of();
            // Same lazy caching as Piece: the superclass modifiers are merged with +1.0 under the
            // DAMAGE UUID, and only in the item's own slot.
            if (modifiers == null) {
                var b = ImmutableMultimap.<class_1320, class_1322>builder();
                b.putAll(super.method_7844(slot));
                b.put(class_5134.field_23721, new class_1322(DAMAGE, "Horned Helm", 1.0, class_1322.class_1323.field_6328));
                modifiers = b.build();
            }
            return modifiers;
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.horned_helm").method_27694(s -> s.method_36139(0xFF5AE8)));
        }
    }

    /** Elytra-type wings. */
    public static final class HeartWings extends class_1770 implements FabricElytraItem {
        /**
         * Wing item configured with a value of 864 in its settings; the rest of its flight
         * behavior comes from the superclass and FabricElytraItem.
         */
        HeartWings() { super(new class_1792.class_1793().method_7895(864).method_7894(class_1814.field_8904).method_24359()); }
        /**
         * Accepts either of two ingredient items and rejects everything else.
         */
        @Override public boolean method_7878(class_1799 stack, class_1799 ingredient) { return ingredient.method_31574(class_1802.field_8614) || ingredient.method_31574(class_1802.field_8695); }
        @Override public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.heart_wings").method_27694(s -> s.method_36139(0xFF6AB0)));
        }
    }

    // ── Behavior ────────────────────────────────────────────────────

    public static void register() {
        // Call once at startup. tick is invoked every server tick but does work only on every
        // tenth one.
        ServerTickEvents.END_SERVER_TICK.register(DaoArmor::tick);
        SpellEvents.SPELL_CAST.register(args -> {
            // Only the release action of a cast triggers the flare; other cast actions are
            // ignored.
            if (args.action() != SpellCast.Action.RELEASE) return;
            // Client-side casters are skipped because particles are spawned through the server
            // world.
            if (!(args.caster().method_37908() instanceof class_3218 w)) return;
            Set set = fullSet(args.caster());
            if (set != null) castFlare(w, args.caster(), set);
        });
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(DaoArmor::allowDamage);
        ServerLivingEntityEvents.ALLOW_DEATH.register(DaoArmor::allowDeath);
        // A respawned player is a new entity without the set modifiers, so its entry is dropped.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> worn.remove(newPlayer.method_5667()));
    }

    /** Particle flare in the set's colors when a full-set wearer releases a spell. */
    static void castFlare(class_3218 w, class_1309 e, Set set) {
        // Uses a 10-tick cooldown per caster under "flare", so rapid releases give at most one
        // flare per 10 ticks.
        if (!ready(e, "flare", 10)) return;
        var primary = new class_2390(rgb(set.color), 1.1F);
        var secondary = new class_2390(rgb(set.accent), 0.9F);
        double y = e.method_23318() + 1.0;
        // 18 particles are spaced 2π/18 apart (20 degrees) on a circle of radius 0.9 at waist
        // height. Even indices use the primary color and odd indices use the accent.
        for (int i = 0; i < 18; i++) {
            double ang = i / 18.0 * Math.PI * 2.0, r = 0.9;
            w.method_14199(i % 2 == 0 ? primary : secondary,
                    e.method_23317() + Math.cos(ang) * r, y, e.method_23321() + Math.sin(ang) * r, 1, 0, 0.02, 0, 0);
        }
        // The switch covers every constant, so a new Set constant needs its own case here.
        class_2400 own = switch (set) {
            case SKULL -> class_2398.field_23190;
            case HEART -> class_2398.field_11240;
            case GILDED -> class_2398.field_11207;
            case POSEIDON -> class_2398.field_28479;
            case ZEUS -> class_2398.field_29644;
            case FROSTBOUND -> class_2398.field_28013;
            case STONEGUARD -> class_2398.field_29642;
            case THORNWARDEN -> class_2398.field_11211;
            case BLOODREAVER -> class_2398.field_11209;
            case SKYWARD -> class_2398.field_11204;
            case SUNFORGED -> class_2398.field_29643;
        };
        w.method_14199(own, e.method_23317(), e.method_23320() + 0.3, e.method_23321(), 10, 0.35, 0.2, 0.35, 0.03);
    }

    /** The worn set (every armor piece from the same set), or null. */
    @Nullable
    public static Set fullSet(class_1309 e) {
        // found stays null if the armor list yields nothing, so an entity with no armor stacks
        // also gets null.
        Set found = null;
        for (class_1799 s : e.method_5661()) {
            // The first stack that is not a Piece, including an empty slot, ends the search with
            // null. A mix of sets does the same below.
            if (!(s.method_7909() instanceof Piece p)) return null;
            if (found == null) found = p.set;
            else if (found != p.set) return null;
        }
        return found;
    }

    /**
     * Last set recorded by tick for each player UUID; an absent key means no set was seen.
     */
    private static final Map<UUID, Set> worn = new HashMap<>();
    private static final Map<UUID, Long> cooldown = new HashMap<>();

    /**
     * Checks and arms a timer in one call: a true result starts the cooldown, so callers put ready
     * last in their && chains to spend it only when every other condition has passed.
     */
    private static boolean ready(class_1309 e, String what, int ticks) {
        long now = e.method_37908().method_8510();
        // The action name's hash is XORed into the high bits, so one entity gets separate timers
        // for "flare", "phase", "zap", "blade" and "rebirth".
        UUID key = new UUID(e.method_5667().getMostSignificantBits() ^ what.hashCode(), e.method_5667().getLeastSignificantBits());
        Long until = cooldown.get(key);
        // The time comes from the entity's world. With now = 1000 and ticks = 40, until becomes
        // 1040: a check at 1039 fails and one at 1040 passes.
        if (until != null && until > now) return false;
        cooldown.put(key, now + ticks);
        return true;
    }

    private static void tick(MinecraftServer server) {
        // Every check below that uses a larger modulus (20, 40, 60, 100) is a multiple of 10, so
        // those steps still fire on schedule.
        if (server.method_3780() % 10 != 0) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            Set set = fullSet(p);
            Set prev = worn.get(p.method_5667());
            // Modifier swaps, the equip flash and the message happen only when the worn set
            // differs from the last recorded one.
            if (prev != set) {
                // The old school's power and the movement-speed modifier are zeroed before the new
                // set's values are applied, so switching sets never leaves both schools boosted.
                if (prev != null) Cultivation.setModifier(p.method_5996(prev.school.get()), SET_POWER, "Dao armor set", 0.0, class_1322.class_1323.field_6330);
                Cultivation.setModifier(p.method_5996(class_5134.field_23719), SET_SPEED, "Dao armor set", 0.0, class_1322.class_1323.field_6331);
                if (set != null) {
                    Cultivation.setModifier(p.method_5996(set.school.get()), SET_POWER, "Dao armor set", 0.2, class_1322.class_1323.field_6330);
                    // Only ZEUS adds 0.12 speed; every other set leaves the zeroed speed modifier
                    // in place.
                    if (set == Set.ZEUS) Cultivation.setModifier(p.method_5996(class_5134.field_23719), SET_SPEED, "Dao armor set", 0.12, class_1322.class_1323.field_6331);
                    class_3218 w = p.method_51469();
                    // The equip flash is 40 colored particles, a sound and a message naming the
                    // set, shown once per change.
                    w.method_14199(new class_2390(rgb(set.color), 1.3F), p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 40, 0.4, 0.8, 0.4, 0);
                    w.method_8396(null, p.method_24515(), class_3417.field_14891, class_3419.field_15248, 0.6F, 1.6F);
                    p.method_7353(class_2561.method_43469("message.taltanix_arcana.armor_set",
                            class_2561.method_43471("tooltip.taltanix_arcana.armor_set." + set.key)).method_27694(s -> s.method_36139(set.color)), true);
                }
                // Entries are keyed by player UUID and stay until clear() or a respawn, so a
                // returning player keeps the last recorded set.
                if (set == null) worn.remove(p.method_5667()); else worn.put(p.method_5667(), set);
            }
            if (set == null) {
                // While no set is worn, periodically clear the set power
                // modifier from every school.
                if (prev == null && server.method_3780() % 100 == 0) {
                    for (Set any : Set.values()) Cultivation.setModifier(p.method_5996(any.school.get()), SET_POWER, "Dao armor set", 0.0, class_1322.class_1323.field_6330);
                }
                // Without a set, the outline and per-set effects below are skipped.
                continue;
            }
            class_3218 w = p.method_51469();

            // passive outline
            if (server.method_3780() % 20 == 0)
                w.method_14199(new class_2390(rgb(server.method_3780() % 40 == 0 ? set.color : set.accent), 0.8F),
                        p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 3, 0.35, 0.1, 0.35, 0);

            // Most effects last 40 ticks and are reapplied every 10, so they persist while the set
            // is worn and lapse shortly after it is removed. SKULL's effect is given 260 ticks.
            switch (set) {
                case SKULL -> p.method_6092(new class_1293(class_1294.field_5925, 260, 0, true, false, true));
                case HEART -> {
                    p.method_6092(new class_1293(class_1294.field_5918, 40, 0, true, false, true));
                    // rebirth handled in ALLOW_DEATH
                }
                case POSEIDON -> { // amphibious
                    p.method_6092(new class_1293(class_1294.field_5923, 40, 0, true, false, true));
                    if (p.method_5799()) p.method_6092(new class_1293(class_1294.field_5900, 40, 0, true, false, true));
                    // Heals 1.0 every 60 ticks when the world condition holds and health is below
                    // maximum.
                    if (w.method_23886() && server.method_3780() % 60 == 0 && p.method_6032() < p.method_6063()) p.method_6025(1.0F);
                }
                case STONEGUARD -> {
                    p.method_6092(new class_1293(class_1294.field_5907, 40, 0, true, false, true));
                }
                case THORNWARDEN -> {
                    // Heals 1.0 every 60 ticks when both world checks at the block above the
                    // player pass and health is below maximum.
                    if (w.method_8530() && w.method_8311(p.method_24515().method_10084()) && server.method_3780() % 60 == 0 && p.method_6032() < p.method_6063()) p.method_6025(1.0F);
                }
                case SKYWARD -> { // sneak while falling to glide down
                    p.method_6092(new class_1293(class_1294.field_5913, 40, 1, true, false, true));
                    // Applies a 20-tick effect only while sneaking, off the ground and with
                    // negative vertical velocity.
                    if (p.method_5715() && !p.method_24828() && p.method_18798().field_1351 < 0) p.method_6092(new class_1293(class_1294.field_5906, 20, 0, true, false, true));
                }
                case SUNFORGED -> {
                    p.method_6092(new class_1293(class_1294.field_5917, 40, 0, true, false, true));
                    p.method_6092(new class_1293(class_1294.field_5926, 40, 0, true, false, true));
                }
                // GILDED, ZEUS, FROSTBOUND and BLOODREAVER act through allowDamage.
                default -> { }
            }
        }
    }

    /** Set reactions when the wearer is hit, and on-hit effects of the wearer's melee. */
    private static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        // Only players trigger wearer reactions; any other target skips straight to the
        // outgoing-melee check.
        Set set = (target instanceof class_1657) ? fullSet(target) : null;
        if (set != null && target.method_37908() instanceof class_3218 w) {
            // The attacker is the source entity when it is a living entity other than the target
            // itself, otherwise null.
            class_1309 attacker = source.method_5529() instanceof class_1309 l && l != target ? l : null;
            // SKULL has a 15% chance, a 40-tick cooldown, and excludes damage whose type matches
            // field_42347. Returning false cancels the hit entirely, so no later reaction or
            // outgoing hook runs for it.
            if (set == Set.SKULL && !source.method_49708(class_8111.field_42347)
                    && target.method_6051().method_43057() < 0.15F && ready(target, "phase", 40)) {
                w.method_14199(class_2398.field_23190, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 40, 0.4, 0.8, 0.4, 0.05);
                w.method_14199(new class_2390(rgb(0xFF4DA6), 1.2F), target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 16, 0.4, 0.8, 0.4, 0);
                w.method_8396(null, target.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.6F, 1.5F);
                return false;
            }
            // FROSTBOUND applies a 50-tick effect at amplifier 1 to the attacker and raises its
            // counter by 60, capped at method_32315.
            if (set == Set.FROSTBOUND && attacker != null) {
                attacker.method_37222(new class_1293(class_1294.field_5909, 50, 1), target);
                attacker.method_32317(Math.min(attacker.method_32315(), attacker.method_32312() + 60));
                w.method_14199(class_2398.field_28013, attacker.method_23317(), attacker.method_23323(0.5), attacker.method_23321(), 10, 0.3, 0.4, 0.3, 0.02);
            }
            // ZEUS draws an arc and, one tick later, deals 4.0 to a still-alive attacker, credited
            // to the wearer. A 40-tick "zap" cooldown limits it.
            if (set == Set.ZEUS && attacker != null && ready(target, "zap", 40)) {
                ThunderDao.arc(w, ThunderDao.chest(target), ThunderDao.chest(attacker));
                Scheduler.later(1, () -> { if (attacker.method_5805()) attacker.method_5643(w.method_48963().method_48815(target, target), 4.0F); });
                w.method_8396(null, target.method_24515(), class_3417.field_14956, class_3419.field_15248, 0.4F, 1.9F);
            }
        }
        // — on-hit hooks on the wearer's outgoing melee —
        if (source.method_5529() instanceof class_3222 p && source.method_5526() == p
                && source.method_49708(class_8111.field_42320)) {
            Set mine = fullSet(p);
            if (mine == Set.BLOODREAVER) {
                // Heals a sixth of the damage dealt; for example, 9.0 damage heals 1.5.
                p.method_6025(amount / 6.0F);
                p.method_51469().method_14199(new class_2390(rgb(mine.color), 1.0F), target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.25, 0.3, 0.25, 0);
            }
            // GILDED has a 25% chance per qualifying hit and a 20-tick "blade" cooldown.
            if (mine == Set.GILDED && p.method_6051().method_43057() < 0.25F && ready(p, "blade", 20)) {
                class_3218 w = p.method_51469();
                // Blade trail falling onto the target, then a delayed follow-up strike.
                class_243 at = ThunderDao.chest(target);
                class_243 from = at.method_1031(0, 3.2, 0);
                // Nine points are interpolated from 3.2 blocks above the target's chest down to
                // the chest, at steps i/8, alternating two colors.
                for (int i = 0; i <= 8; i++) {
                    var q = from.method_35590(at, i / 8.0);
                    w.method_14199(new class_2390(rgb(i % 2 == 0 ? 0x8CF6FF : 0xFFFFFF), 1.1F), q.field_1352, q.field_1351, q.field_1350, 2, 0.03, 0.03, 0.03, 0);
                }
                w.method_14199(class_2398.field_11227, at.field_1352, at.field_1351, at.field_1350, 1, 0, 0, 0, 0);
                w.method_14199(class_2398.field_11207, at.field_1352, at.field_1351, at.field_1350, 8, 0.2, 0.2, 0.2, 0.08);
                w.method_8396(null, target.method_24515(), class_3417.field_15213, class_3419.field_15248, 0.7F, 1.6F);
                // Two ticks later the target takes 4.0 more damage from the wearer, but only if it
                // is still alive.
                Scheduler.later(2, () -> {
                    if (!target.method_5805()) return;
                    target.field_6008 = 0; // ignore iframes for the follow-up
                    target.method_5643(w.method_48963().method_48815(p, p), 4.0F);
                });
            }
        }
        // Every path that reaches here lets the damage proceed.
        return true;
    }

    private static boolean allowDeath(class_1309 e, class_1282 source, float amount) {
        // Death goes ahead unless the victim is a server player in a full HEART set whose
        // 6000-tick "rebirth" cooldown is ready. Because ready is checked last, the cooldown is
        // spent only for such players.
        if (!(e instanceof class_3222 p) || fullSet(p) != Set.HEART || !ready(p, "rebirth", 6000)) return true;
        class_3218 w = p.method_51469();
        // Health is set to 30% of maximum; for example, a maximum of 20 gives 6.0.
        p.method_6033(p.method_6063() * 0.3F);
        p.method_5646();
        p.method_6092(new class_1293(class_1294.field_5924, 100, 1));
        p.method_6092(new class_1293(class_1294.field_5918, 400, 0));
        // nova
        for (class_1309 t : Fx.enemiesNear(w, p, p.method_19538(), 5, 5)) {
            t.method_5639(5);
            t.method_5643(w.method_48963().method_48815(p, p), 6.0F);
        }
        // three delayed fire rings of increasing radius
        for (int r = 0; r < 3; r++) {
            final int k = r;
            // Rings fire at 0, 3 and 6 ticks with radii 1.5, 3.1 and 4.7, each made of 28
            // particles. k is copied so each lambda keeps its own ring index.
            Scheduler.later(k * 3, () -> {
                double rad = 1.5 + k * 1.6;
                for (int i = 0; i < 28; i++) {
                    double a = i * Math.PI * 2.0 / 28.0;
                    w.method_14199(class_2398.field_11240, p.method_23317() + Math.cos(a) * rad, p.method_23318() + 0.3, p.method_23321() + Math.sin(a) * rad, 1, 0, 0.05, 0, 0.02);
                }
            });
        }
        w.method_14199(new class_2390(rgb(0xFFE27A), 2.0F), p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 60, 0.5, 1.2, 0.5, 0);
        w.method_8396(null, p.method_24515(), class_3417.field_14931, class_3419.field_15248, 0.8F, 1.3F);
        w.method_8396(null, p.method_24515(), class_3417.field_14970, class_3419.field_15248, 1.0F, 0.6F);
        p.method_7353(class_2561.method_43471("message.taltanix_arcana.phoenix_rebirth").method_27692(class_124.field_1065), true);
        // Returning false cancels this death after the rebirth has been applied.
        return false;
    }

    /**
     * Splits 0xRRGGBB into 0–1 floats; for example, 0xFFD83A gives (1.0, 216/255 ≈ 0.847, 58/255 ≈
     * 0.227).
     */
    static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 0xFF) / 255F, ((c >> 8) & 0xFF) / 255F, (c & 0xFF) / 255F);
    }

    /**
     * Emptying worn makes the next tick treat every player's current set as a change and apply it
     * again.
     */
    public static void clear() { worn.clear(); cooldown.clear(); }
}
