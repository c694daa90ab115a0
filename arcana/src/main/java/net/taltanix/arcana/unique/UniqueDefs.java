/*
 * Defines the fixed list of Unique talents and an id-indexed map built from it at class
 * initialisation, so both views hold the same entries in the same order. Relics reads the colour
 * from here for each relic it registers, which makes this table the source of every relic's
 * primary colour.
 */
package net.taltanix.arcana.unique;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Unique talents, each backed by a Relic of the same id.
 */
public final class UniqueDefs {
    private UniqueDefs() {}

    /** One Unique talent / Relic. {@code icon} is a vanilla item id. */
    public record Def(String id, String icon, int color, int cooldown, long goal) {}

    /**
     * Immutable list in declaration order; List.of rejects null elements and cannot be modified
     * afterwards. Every skill name Relics registers must appear here as an id, since its
     * registration dereferences the looked-up entry.
     */
    public static final List<Def> ALL = List.of(
            new Def("twin_fang",        "netherite_sword", 0x8CF6FF, 600,  4000),
            new Def("sacred_bulwark",   "shield",         0xFFE08A, 900,  1500),
            new Def("gale_sovereign",   "feather",        0xD8F5EC, 500,  50),
            new Def("sky_reaver",       "elytra",         0xFF8A2A, 700,  100),
            new Def("tempest_emperor",  "lightning_rod",  0xC48CFF, 900,  150),
            new Def("glacial_throne",   "blue_ice",       0x9AD8FF, 900,  300),
            new Def("sun_crown",        "blaze_rod",      0xFFB040, 900,  400),
            new Def("abyss_walker",     "ender_eye",      0x8A4DFF, 900,  150),
            new Def("soul_reaper",      "wither_skeleton_skull", 0x7CF5C8, 900, 1500),
            new Def("crimson_covenant", "redstone",       0xE8304A, 900,  30000),
            new Def("titan_heart",      "netherite_chestplate", 0xC9A26B, 800, 10000),
            new Def("arcane_sovereign", "enchanted_book", 0xB58CFF, 800,  2000),
            new Def("hawkeye",          "bow",            0xE8C46A, 700,  2500),
            new Def("wild_sovereign",   "bone",           0x6BD66B, 1200, 300),
            new Def("deep_king",        "diamond_pickaxe",0x5FD8FF, 1200, 25000),
            new Def("world_tree",       "flowering_azalea",0x7CE860, 900, 4000),
            new Def("grand_architect",  "scaffolding",    0xFFD36A, 800,  25000),
            new Def("leviathan",        "trident",        0x3FA9F5, 900,  600),
            new Def("midas",            "gold_block",     0xFFC640, 800,  800),
            new Def("iron_fist",        "iron_ingot",     0xFF7A4A, 600,  300),
            new Def("undying",          "totem_of_undying",0x9AE8A0, 1200, 100),
            new Def("dragonslayer",     "dragon_head",    0xFF4A6A, 1200, 3),
            new Def("saint_of_dawn",    "beacon",         0xFFF2A8, 900,  8),
            new Def("chronos",          "clock",          0xE6E9F0, 1500, 150));

    /**
     * Declared after ALL because static initialisers run top to bottom; if this block ran first it
     * would iterate a null list. A duplicate id in ALL would leave only the later Def in the map.
     */
    public static final Map<String, Def> BY_ID = new LinkedHashMap<>();
    static { for (Def d : ALL) BY_ID.put(d.id(), d); }

    /**
     * Null-tolerant lookup: a null or unknown id yields null instead of throwing.
     */
    public static Def get(String id) { return id == null ? null : BY_ID.get(id); }
}
