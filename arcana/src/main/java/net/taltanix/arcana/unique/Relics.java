/*
 * Holds a fixed table of relic records keyed by skill id, filled once when the class is first
 * initialised. Each entry is built by a helper that takes every combat field except the primary
 * colour, which it copies from the UniqueDefs entry with the same id. UniqueDefs must therefore
 * list every skill registered here, or class initialisation fails on a null lookup. Callers read
 * relics through the lookup method or by iterating the ordered map, which yields them in
 * registration order.
 */
package net.taltanix.arcana.unique;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Relics, one per Unique talent, each with a self-contained combat
 * signature: damage, swing speed, element, combo moves, mobility, charges,
 * wings, halo, orbit, aura and colours live in one record.
 */
public final class Relics {
    /**
     * Private constructor, because the class only exposes static data and lookups and is never
     * instantiated.
     */
    private Relics() {}

    /** Moves a relic's four-step combo is built from. */
    public enum Move {
        /**
         * A combo array may repeat a constant: glacial_throne uses SPIKES as both its first and
         * last step, and titan_heart starts and ends with SLAM.
         */
        WAVE, CROSS, LUNGE, RISING, SPIN, SLAM, FLURRY, PIERCE, STEP, PULL,
        RAIN, SPIKES, BEAM, ECHO, ORBIT
    }

    /** Element of a relic. */
    public enum Elem { NONE, FIRE, FROST, STORM, VOID, HOLY, BLOOD, NATURE, GOLD, SOUL, WATER, EARTH, WIND, TIME, ARCANE }

    /** Movement ability the relic grants. */
    public enum Mobility { FLIGHT, JUMPS, DASH, BLINK, WALLRUN, GLIDE, STEPS }

    /** Wings the relic shows. */
    public enum Wings { NONE, FEATHER, BAT, ENERGY }

    /**
     * Immutable record of one relic's data. The color field is the primary colour copied from the
     * talent table at registration, and color2 is the secondary colour given in the static table.
     * itemId concatenates the prefix with skill, so twin_fang gives relic_twin_fang. copies
     * returns 2 only for the twin_fang skill and 1 for every other one.
     */
    public record Relic(String skill, String parent, int damage, float speed,
                        Elem elem, Move[] moves, Mobility mobility, int charges,
                        Wings wings, boolean halo, int orbit, String aura,
                        int color, int color2) {
        /** The item id this relic resolves to (relic_<skill>). */
        public String itemId() { return "relic_" + skill; }
        /** Twin Fang comes as two copies. */
        public int copies() { return skill.equals("twin_fang") ? 2 : 1; }
    }

    /**
     * Packs a combo into a fresh four-element array, keeping the argument order, so every relic
     * registered below holds exactly four moves in its own array.
     */
    private static Move[] m(Move a, Move b, Move c, Move d) { return new Move[]{a, b, c, d}; }

    /**
     * Insertion-ordered map from skill id to relic, filled by the static block below, so iteration
     * follows registration order. A second registration of the same id would replace the earlier
     * value while keeping its original position.
     */
    public static final Map<String, Relic> BY_SKILL = new LinkedHashMap<>();
    static {
        // Each call supplies skill, parent id, damage, speed, element, combo, mobility, charges,
        // wings, halo, orbit, aura and secondary colour, but no primary colour. For twin_fang the
        // stored colours become 0x8CF6FF from its talent entry and 0xFFFFFF from this row.
        r("twin_fang",       "bettercombat:sword",   13, -2.2f, Elem.NONE,
                m(Move.CROSS, Move.FLURRY, Move.LUNGE, Move.ECHO),   Mobility.DASH,   2, Wings.NONE,    false, 2, "fang",    0xFFFFFF);
        r("sacred_bulwark",  "bettercombat:mace",     15, -2.8f, Elem.HOLY,
                m(Move.SLAM, Move.PULL, Move.SPIN, Move.SLAM),       Mobility.JUMPS,  1, Wings.FEATHER, true,  4, "holy",    0xFFFFFF );
        r("gale_sovereign",  "bettercombat:katana",   12, -2.0f, Elem.WIND,
                m(Move.WAVE, Move.RISING, Move.LUNGE, Move.SPIN),    Mobility.JUMPS,  3, Wings.FEATHER, false, 0, "wind",    0xFFFFFF);
        r("sky_reaver",      "bettercombat:glaive",   14, -2.6f, Elem.FIRE,
                m(Move.RISING, Move.SPIN, Move.PIERCE, Move.SLAM),   Mobility.FLIGHT, 0, Wings.ENERGY,  false, 0, "ember",   0xFFE08A);
        r("tempest_emperor", "bettercombat:halberd",  15, -2.8f, Elem.STORM,
                m(Move.PIERCE, Move.SPIN, Move.WAVE, Move.RAIN),     Mobility.BLINK,  3, Wings.NONE,    true,  3, "storm",   0xFFFFFF );
        r("glacial_throne",  "bettercombat:claymore", 17, -3.0f, Elem.FROST,
                m(Move.SPIKES, Move.WAVE, Move.SLAM, Move.SPIKES),   Mobility.DASH,   2, Wings.ENERGY,  false, 4, "frost",   0xFFFFFF);
        r("sun_crown",       "bettercombat:sword",    13, -2.3f, Elem.FIRE,
                m(Move.WAVE, Move.LUNGE, Move.CROSS, Move.BEAM),     Mobility.JUMPS,  2, Wings.NONE,    true,  0, "flame",   0xFFF2A8);
        r("abyss_walker",    "bettercombat:rapier",   11, -1.9f, Elem.VOID,
                m(Move.PIERCE, Move.STEP, Move.FLURRY, Move.PULL),   Mobility.BLINK,  3, Wings.NONE,    false, 3, "void",    0x1A0A2E);
        r("soul_reaper",     "bettercombat:scythe",   15, -2.7f, Elem.SOUL,
                m(Move.SPIN, Move.PULL, Move.WAVE, Move.RAIN),       Mobility.DASH,   2, Wings.BAT,     false, 0, "soul",    0x203830);
        r("crimson_covenant","bettercombat:sword",    13, -2.1f, Elem.BLOOD,
                m(Move.FLURRY, Move.LUNGE, Move.CROSS, Move.SPIN),   Mobility.DASH,   2, Wings.BAT,     false, 0, "blood",   0x3A0810);
        r("titan_heart",     "bettercombat:hammer",   18, -3.2f, Elem.EARTH,
                m(Move.SLAM, Move.RISING, Move.SPIKES, Move.SLAM),   Mobility.JUMPS,  1, Wings.NONE,    false, 0, "stone",   0x6A5A48);
        r("arcane_sovereign","bettercombat:sword",    13, -2.3f, Elem.ARCANE,
                m(Move.ORBIT, Move.WAVE, Move.PIERCE, Move.RAIN),    Mobility.BLINK,  3, Wings.NONE,    true,  3, "arcane",  0x6BE4FF);
        r("hawkeye",         "bettercombat:spear",    13, -2.5f, Elem.NONE,
                m(Move.PIERCE, Move.WAVE, Move.PIERCE, Move.RAIN),   Mobility.WALLRUN,1, Wings.NONE,    false, 3, "gold",    0xFFFFFF );
        r("wild_sovereign",  "bettercombat:claw",     10, -1.6f, Elem.NATURE,
                m(Move.FLURRY, Move.LUNGE, Move.RISING, Move.PULL),  Mobility.WALLRUN,2, Wings.NONE,    false, 0, "beast",   0xD8F5B0);
        r("deep_king",       "bettercombat:mace",     15, -2.8f, Elem.EARTH,
                m(Move.SPIKES, Move.SLAM, Move.PIERCE, Move.SPIKES), Mobility.DASH,   2, Wings.NONE,    false, 5, "gem",     0xFFFFFF );
        r("world_tree",      "bettercombat:glaive",   14, -2.6f, Elem.NATURE,
                m(Move.SPIKES, Move.PULL, Move.SPIN, Move.SLAM),     Mobility.GLIDE,  1, Wings.FEATHER, false, 0, "petal",   0xFFB0D8);
        r("grand_architect", "bettercombat:hammer",   17, -3.1f, Elem.EARTH,
                m(Move.SPIKES, Move.SLAM, Move.RAIN, Move.SPIKES),   Mobility.STEPS,  0, Wings.NONE,    true,  3, "build",   0xFFFFFF );
        r("leviathan",       "bettercombat:trident",  14, -2.6f, Elem.WATER,
                m(Move.PIERCE, Move.SPIN, Move.WAVE, Move.PULL),     Mobility.DASH,   3, Wings.NONE,    false, 0, "tide",    0xC8F4FF);
        r("midas",           "bettercombat:mace",     15, -2.8f, Elem.GOLD,
                m(Move.SLAM, Move.FLURRY, Move.RAIN, Move.SLAM),     Mobility.JUMPS,  2, Wings.NONE,    true,  5, "gold",    0xFFF2A8);
        r("iron_fist",       "bettercombat:claw",     10, -1.4f, Elem.NONE,
                m(Move.FLURRY, Move.RISING, Move.LUNGE, Move.FLURRY),Mobility.WALLRUN,1, Wings.NONE,    false, 0, "fist",    0xFFE08A);
        r("undying",         "bettercombat:claymore", 17, -3.0f, Elem.SOUL,
                m(Move.SLAM, Move.SPIN, Move.PULL, Move.WAVE),       Mobility.JUMPS,  1, Wings.BAT,     false, 0, "grave",   0x1A3020);
        r("dragonslayer",    "bettercombat:claymore", 18, -3.0f, Elem.FIRE,
                m(Move.CROSS, Move.RISING, Move.PIERCE, Move.SLAM),  Mobility.FLIGHT, 0, Wings.BAT,     false, 0, "dragon",  0x401018);
        r("saint_of_dawn",   "bettercombat:spear",    14, -2.5f, Elem.HOLY,
                m(Move.PIERCE, Move.BEAM, Move.WAVE, Move.RAIN),     Mobility.FLIGHT, 0, Wings.FEATHER, true,  0, "holy",    0xFFFFFF );
        r("chronos",         "bettercombat:katana",   12, -2.0f, Elem.TIME,
                m(Move.FLURRY, Move.STEP, Move.ECHO, Move.SPIN),     Mobility.BLINK,  3, Wings.NONE,    true,  2, "time",    0xC8A050);
    }

    /** Registers a relic; its primary colour comes from the matching Unique talent. */
    private static void r(String skill, String parent, int damage, float speed,
                          Elem elem, Move[] moves, Mobility mobility, int charges,
                          Wings wings, boolean halo, int orbit, String aura, int c2) {
        // Resolves the talent before building the record. An id absent from UniqueDefs makes get
        // return null, and the color() call then throws a NullPointerException inside static
        // initialisation. The first call here also triggers UniqueDefs' own initialisation, which
        // completes before the lookup returns.
        BY_SKILL.put(skill, new Relic(skill, parent, damage, speed, elem, moves,
                mobility, charges, wings, halo, orbit, aura,
                UniqueDefs.get(skill).color(), c2));
    }

    /**
     * Returns null both for a null id and for an id that was never registered, so callers must
     * check the result before use.
     */
    public static Relic get(String skill) { return skill == null ? null : BY_SKILL.get(skill); }
}
