/*
 * Holds a fixed table that maps namespaced spell ids to a school and a tier, filled by the static
 * initializer when the class is first loaded. Each entry is stored as an Info record in an
 * insertion-ordered map, and the school number doubles as an index into SCHOOL_KEYS to get the
 * school's key string. Callers look spells up one at a time through get or walk the read-only ALL
 * view, which yields entries in the same order as the put calls below. The map is written only
 * from the static block.
 */
package net.taltanix.arcana.spell;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Metadata for every spell, keyed by spell id: school (index into SCHOOL_KEYS) and tier.
 */
public final class SpellCatalog {

    /**
     * School is a position in SCHOOL_KEYS, not a key itself, so school 4 resolves to "thunder";
     * tier is a small rank, running from 1 to 4 across the entries registered here.
     */
    public record Info(int school, int tier) {}

    /** School keys, indexed by {@link Info#school()}. */
    public static final String[] SCHOOL_KEYS = {
            "sword", "golden", "mist", "earth", "thunder", "death",
            "water", "blood", "air", "other", "archery", "miner", "farmer", "builder", "phoenix", "radiant", "void"};

    /**
     * LinkedHashMap keeps the order of first insertion, so iteration follows the put sequence;
     * registering an id a second time would replace its Info but leave it in its original
     * position.
     */
    private static final Map<String, Info> MAP = new LinkedHashMap<>();
    /**
     * An unmodifiable view over MAP rather than a copy, so it exists before the static block runs
     * yet still shows every entry added there; attempts to modify the map through it throw
     * UnsupportedOperationException.
     */
    public static final Map<String, Info> ALL = Collections.unmodifiableMap(MAP);

    /**
     * Only the static block calls this, so no entry can be added or changed once class
     * initialization finishes.
     */
    private static void put(String id, int school, int tier) { MAP.put(id, new Info(school, tier)); }

    /**
     * Returns null both for a null id and for any id with no entry, so callers must handle null
     * before reading school or tier; ids must match exactly, including the namespace prefix.
     */
    public static Info get(String id) { return id == null ? null : MAP.get(id); }

    static {
        // sword (3)
        put("taltanix_arcana:flying_sword", 0, 1);
        put("taltanix_arcana:sword_halo", 0, 2);
        put("taltanix_arcana:ten_thousand_swords", 0, 3);
        // earth (3)
        put("taltanix_arcana:earthen_surge", 3, 1);
        put("taltanix_arcana:monolith_cage", 3, 2);
        put("taltanix_arcana:magma_vein", 3, 3);
        // mist (3)
        put("taltanix_arcana:mist_step", 2, 1);
        put("taltanix_arcana:frost_palm", 2, 1);
        put("taltanix_arcana:cloud_veil", 2, 2);
        // sword branch (7)
        put("taltanix_arcana:qi_slash", 0, 1);
        put("taltanix_arcana:sword_qi_control", 0, 2);
        put("taltanix_arcana:severing_line", 0, 2);
        put("taltanix_arcana:sword_rain", 0, 3);
        // Several spells may share a school and tier: sword_domain and heaven_splitting_slash are
        // both school 0, tier 4, and nothing here requires a tier to be unique within a school.
        put("taltanix_arcana:sword_domain", 0, 4);
        put("taltanix_arcana:heaven_splitting_slash", 0, 4);
        // Entries under a heading need not be in ascending tier order; sword_flight at tier 2
        // follows two tier 4 spells, and iteration over ALL keeps that order.
        put("taltanix_arcana:sword_flight", 0, 2);
        // golden (10)
        put("taltanix_arcana:golden_bell", 1, 1);
        put("taltanix_arcana:vajra_fist", 1, 1);
        put("taltanix_arcana:lions_roar", 1, 2);
        put("taltanix_arcana:diamond_body", 1, 2);
        put("taltanix_arcana:golden_chains", 1, 2);
        put("taltanix_arcana:iron_skin_mantra", 1, 1);
        put("taltanix_arcana:bell_toll", 1, 3);
        put("taltanix_arcana:buddha_palm", 1, 4);
        put("taltanix_arcana:rebound_stance", 1, 3);
        put("taltanix_arcana:immovable_mountain", 1, 4);
        // mist (7)
        put("taltanix_arcana:cold_moon_slash", 2, 2);
        put("taltanix_arcana:glacier_spear", 2, 2);
        put("taltanix_arcana:mist_walker", 2, 2);
        put("taltanix_arcana:frozen_lotus", 2, 3);
        put("taltanix_arcana:frost_nova", 2, 1);
        put("taltanix_arcana:thousand_mist_steps", 2, 3);
        put("taltanix_arcana:blizzard_domain", 2, 4);
        // earth (7)
        put("taltanix_arcana:stone_fist", 3, 1);
        put("taltanix_arcana:quake_stomp", 3, 2);
        put("taltanix_arcana:rampart", 3, 2);
        put("taltanix_arcana:block_wings", 3, 3);
        put("taltanix_arcana:quicksand", 3, 2);
        put("taltanix_arcana:meteor_fall", 3, 3);
        put("taltanix_arcana:mountain_crush", 3, 4);
        // sword, thunder and other schools (23)
        put("taltanix_arcana:sword_light", 0, 1);
        put("taltanix_arcana:sword_barrage", 0, 2);
        put("taltanix_arcana:sword_wall", 0, 2);
        put("taltanix_arcana:sword_storm", 0, 3);
        put("taltanix_arcana:celestial_sword", 0, 4);
        put("taltanix_arcana:thunder_palm", 4, 1);
        put("taltanix_arcana:lightning_spear", 4, 1);
        put("taltanix_arcana:thunder_step", 4, 2);
        put("taltanix_arcana:chain_lightning", 4, 2);
        put("taltanix_arcana:storm_aura", 4, 2);
        put("taltanix_arcana:heavenly_tribulation", 4, 3);
        put("taltanix_arcana:thunder_dragon", 4, 3);
        put("taltanix_arcana:nine_heavens_thunder", 4, 4);
        put("taltanix_arcana:thunderclap_slash", 4, 2);
        // vajra_sweep is filed under golden (index 1) and the next three entries under mist (index
        // 2), even though they sit in this block, because only the numeric argument decides the
        // school.
        put("taltanix_arcana:vajra_sweep", 1, 2);
        put("taltanix_arcana:moonfrost_crescents", 2, 2);
        put("taltanix_arcana:frost_dragon", 2, 3);
        put("taltanix_arcana:absolute_zero", 2, 4);
        put("taltanix_arcana:thousand_hands", 1, 3);
        put("taltanix_arcana:heavenly_bell_quake", 1, 3);
        put("taltanix_arcana:boulder_barrage", 3, 2);
        put("taltanix_arcana:earth_dragon", 3, 3);
        put("taltanix_arcana:meteor_swarm", 3, 4);
        // death (10)
        put("taltanix_arcana:soul_bolt", 5, 1);
        put("taltanix_arcana:life_drain", 5, 1);
        put("taltanix_arcana:raise_dead", 5, 2);
        put("taltanix_arcana:ghost_walk", 5, 2);
        put("taltanix_arcana:undead_steed", 5, 2);
        put("taltanix_arcana:soul_reap", 5, 2);
        put("taltanix_arcana:soul_swap", 5, 2);
        put("taltanix_arcana:soul_possession", 5, 3);
        put("taltanix_arcana:army_of_the_dead", 5, 3);
        put("taltanix_arcana:death_domain", 5, 4);
        // wards
        put("taltanix_arcana:lotus_sanctuary", 1, 2);
        put("taltanix_arcana:bell_bulwark", 1, 2);
        put("taltanix_arcana:mirror_ward", 2, 2);
        put("taltanix_arcana:storm_bulwark", 4, 2);
        // water (6)
        put("taltanix_arcana:water_whip", 6, 1);
        put("taltanix_arcana:tidal_wave", 6, 2);
        put("taltanix_arcana:water_prison", 6, 2);
        put("taltanix_arcana:healing_rain", 6, 2);
        put("taltanix_arcana:maelstrom", 6, 3);
        put("taltanix_arcana:tsunami", 6, 4);
        // blood (6)
        put("taltanix_arcana:blood_needles", 7, 1);
        put("taltanix_arcana:hemorrhage", 7, 2);
        put("taltanix_arcana:blood_bending", 7, 3);
        put("taltanix_arcana:blood_pact", 7, 2);
        put("taltanix_arcana:puppet_strings", 7, 3);
        put("taltanix_arcana:crimson_moon", 7, 4);
        // air (6)
        put("taltanix_arcana:wind_blade", 8, 1);
        put("taltanix_arcana:gale_leap", 8, 1);
        put("taltanix_arcana:wind_ward", 8, 2);
        put("taltanix_arcana:vacuum", 8, 2);
        put("taltanix_arcana:tornado", 8, 3);
        put("taltanix_arcana:heavenly_hurricane", 8, 4);
        // other (1) and golden (2)
        put("taltanix_arcana:mana_stealer", 9, 2);
        put("taltanix_arcana:skypillar_slam", 1, 3);
        put("taltanix_arcana:staff_whirl", 1, 2);
        // archery (7)
        put("taltanix_arcana:piercing_arrow", 10, 1);
        put("taltanix_arcana:split_volley", 10, 1);
        put("taltanix_arcana:hunters_mark", 10, 2);
        put("taltanix_arcana:arrow_rain", 10, 2);
        put("taltanix_arcana:blast_arrow", 10, 3);
        put("taltanix_arcana:homing_swarm", 10, 3);
        put("taltanix_arcana:arrow_storm", 10, 4);
        // miner (6)
        put("taltanix_arcana:ore_sense", 11, 1);
        put("taltanix_arcana:stone_shatter", 11, 1);
        put("taltanix_arcana:tunnel_bore", 11, 2);
        put("taltanix_arcana:lantern_wisp", 11, 1);
        put("taltanix_arcana:magnet_pull", 11, 2);
        put("taltanix_arcana:forge_palm", 11, 2);
        // farmer (6)
        put("taltanix_arcana:verdant_pulse", 12, 1);
        put("taltanix_arcana:reap_and_sow", 12, 1);
        put("taltanix_arcana:till_field", 12, 1);
        put("taltanix_arcana:shepherds_call", 12, 2);
        put("taltanix_arcana:thornvine_snare", 12, 2);
        put("taltanix_arcana:harvest_feast", 12, 3);
        // builder (9)
        put("taltanix_arcana:stone_stride", 13, 1);
        put("taltanix_arcana:rising_pillar", 13, 1);
        put("taltanix_arcana:raise_wall", 13, 2);
        put("taltanix_arcana:phantom_steps", 13, 1);
        put("taltanix_arcana:clear_brush", 13, 1);
        put("taltanix_arcana:construct_wings", 13, 3);
        put("taltanix_arcana:construct_hammer", 13, 2);
        put("taltanix_arcana:construct_bastion", 13, 3);
        put("taltanix_arcana:blueprint_weave", 13, 3);
        // phoenix (6)
        put("taltanix_arcana:ember_bolt", 14, 1);
        put("taltanix_arcana:flame_dash", 14, 2);
        put("taltanix_arcana:fire_wall", 14, 2);
        put("taltanix_arcana:inferno_ring", 14, 2);
        put("taltanix_arcana:falling_star", 14, 3);
        put("taltanix_arcana:phoenix_rebirth", 14, 4);
        // radiant (6)
        put("taltanix_arcana:radiant_spear", 15, 1);
        put("taltanix_arcana:mending_light", 15, 1);
        put("taltanix_arcana:sanctuary", 15, 2);
        put("taltanix_arcana:blessing", 15, 2);
        put("taltanix_arcana:sunbeam", 15, 3);
        put("taltanix_arcana:judgment", 15, 4);
        // void (11)
        put("taltanix_arcana:void_bolt", 16, 1);
        put("taltanix_arcana:blink", 16, 1);
        put("taltanix_arcana:gravity_well", 16, 2);
        put("taltanix_arcana:void_cloak", 16, 2);
        put("taltanix_arcana:rift_cut", 16, 3);
        put("taltanix_arcana:event_horizon", 16, 4);
        put("taltanix_arcana:sealing_talisman", 16, 3);
        put("taltanix_arcana:binding_talisman", 16, 2);
        put("taltanix_arcana:shroud_talisman", 16, 2);
        put("taltanix_arcana:talisman_chant", 16, 3);
        // As the final put, prison_talisman is the last entry produced when iterating ALL.
        put("taltanix_arcana:prison_talisman", 16, 4);
    }
}
