/*
 * Builds a fixed map from namespaced spell id to school and tier once, in a static initializer,
 * and exposes it read-only. The school is an index into SCHOOL_KEYS, so school 1 reads as "golden"
 * and school 4 as "thunder". Iterating ALL follows insertion order, and get gives single lookups
 * that accept null.
 */
package net.taltanix.arcana.spell;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Static table of spell ids to their school index (into SCHOOL_KEYS) and tier. */
public final class SpellCatalog {
    /**
     * school is a zero-based index into SCHOOL_KEYS; tier values in the table run from 1 to 4.
     */
    public record Info(int school, int tier) {}

    /**
     * Position is meaning here: entries store only the number, so reordering this array changes
     * the school of every spell.
     */
    public static final String[] SCHOOL_KEYS = {
            "sword", "golden", "mist", "earth", "thunder",
            "death", "water", "blood", "air", "other"};

    /**
     * LinkedHashMap keeps put order, so iterating ALL yields spells in the order listed below.
     */
    private static final Map<String, Info> MAP = new LinkedHashMap<>();
    /**
     * A read-only view over MAP rather than a copy; the only writes go through put during class
     * initialization.
     */
    public static final Map<String, Info> ALL = Collections.unmodifiableMap(MAP);

    /**
     * Putting an id that is already present replaces its Info but leaves its place in iteration
     * order unchanged.
     */
    private static void put(String id, int school, int tier) {
        MAP.put(id, new Info(school, tier));
    }

    static {
        // Sword school
        put("taltanix_arcana:flying_sword", 0, 1);
        // Ids carry the taltanix_arcana namespace; lookups need the full string, not the bare
        // path.
        put("taltanix_arcana:sword_halo", 0, 2);
        put("taltanix_arcana:ten_thousand_swords", 0, 3);
        // Earth
        put("taltanix_arcana:earthen_surge", 3, 1);
        put("taltanix_arcana:monolith_cage", 3, 2);
        put("taltanix_arcana:magma_vein", 3, 3);
        // Mist
        put("taltanix_arcana:mist_step", 2, 1);
        put("taltanix_arcana:frost_palm", 2, 1);
        put("taltanix_arcana:cloud_veil", 2, 2);
        // Sword techniques
        put("taltanix_arcana:qi_slash", 0, 1);
        put("taltanix_arcana:sword_qi_control", 0, 2);
        put("taltanix_arcana:severing_line", 0, 2);
        put("taltanix_arcana:sword_rain", 0, 3);
        // Tier 4 is the highest rank used; sword entries here span tiers 1 to 4.
        put("taltanix_arcana:sword_domain", 0, 4);
        put("taltanix_arcana:heaven_splitting_slash", 0, 4);
        put("taltanix_arcana:sword_flight", 0, 2);
        // Golden bell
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
        // Mist
        put("taltanix_arcana:cold_moon_slash", 2, 2);
        put("taltanix_arcana:glacier_spear", 2, 2);
        put("taltanix_arcana:mist_walker", 2, 2);
        put("taltanix_arcana:frozen_lotus", 2, 3);
        // Tier does not follow list order: tier-1 frost_nova comes after tier-3 frozen_lotus.
        put("taltanix_arcana:frost_nova", 2, 1);
        put("taltanix_arcana:thousand_mist_steps", 2, 3);
        put("taltanix_arcana:blizzard_domain", 2, 4);
        // Earth
        put("taltanix_arcana:stone_fist", 3, 1);
        put("taltanix_arcana:quake_stomp", 3, 2);
        put("taltanix_arcana:rampart", 3, 2);
        put("taltanix_arcana:block_wings", 3, 3);
        put("taltanix_arcana:quicksand", 3, 2);
        put("taltanix_arcana:meteor_fall", 3, 3);
        put("taltanix_arcana:mountain_crush", 3, 4);
        // Sword
        put("taltanix_arcana:sword_light", 0, 1);
        put("taltanix_arcana:sword_barrage", 0, 2);
        put("taltanix_arcana:sword_wall", 0, 2);
        put("taltanix_arcana:sword_storm", 0, 3);
        put("taltanix_arcana:celestial_sword", 0, 4);
        // Thunder
        put("taltanix_arcana:thunder_palm", 4, 1);
        put("taltanix_arcana:lightning_spear", 4, 1);
        put("taltanix_arcana:thunder_step", 4, 2);
        put("taltanix_arcana:chain_lightning", 4, 2);
        put("taltanix_arcana:storm_aura", 4, 2);
        put("taltanix_arcana:heavenly_tribulation", 4, 3);
        put("taltanix_arcana:thunder_dragon", 4, 3);
        put("taltanix_arcana:nine_heavens_thunder", 4, 4);
        // Hybrid melee/spell techniques
        put("taltanix_arcana:thunderclap_slash", 4, 2);
        put("taltanix_arcana:vajra_sweep", 1, 2);
        put("taltanix_arcana:moonfrost_crescents", 2, 2);
        put("taltanix_arcana:frost_dragon", 2, 3);
        put("taltanix_arcana:absolute_zero", 2, 4);
        put("taltanix_arcana:thousand_hands", 1, 3);
        put("taltanix_arcana:heavenly_bell_quake", 1, 3);
        put("taltanix_arcana:boulder_barrage", 3, 2);
        put("taltanix_arcana:earth_dragon", 3, 3);
        put("taltanix_arcana:meteor_swarm", 3, 4);
        // Death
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
        // Shield/ward family
        put("taltanix_arcana:lotus_sanctuary", 1, 2);
        put("taltanix_arcana:bell_bulwark", 1, 2);
        put("taltanix_arcana:mirror_ward", 2, 2);
        put("taltanix_arcana:storm_bulwark", 4, 2);
        // Water, blood, air and other
        put("taltanix_arcana:water_whip", 6, 1);
        put("taltanix_arcana:tidal_wave", 6, 2);
        put("taltanix_arcana:water_prison", 6, 2);
        put("taltanix_arcana:healing_rain", 6, 2);
        put("taltanix_arcana:maelstrom", 6, 3);
        put("taltanix_arcana:tsunami", 6, 4);
        put("taltanix_arcana:blood_needles", 7, 1);
        put("taltanix_arcana:hemorrhage", 7, 2);
        put("taltanix_arcana:blood_bending", 7, 3);
        put("taltanix_arcana:blood_pact", 7, 2);
        put("taltanix_arcana:puppet_strings", 7, 3);
        put("taltanix_arcana:crimson_moon", 7, 4);
        put("taltanix_arcana:wind_blade", 8, 1);
        put("taltanix_arcana:gale_leap", 8, 1);
        put("taltanix_arcana:wind_ward", 8, 2);
        put("taltanix_arcana:vacuum", 8, 2);
        put("taltanix_arcana:tornado", 8, 3);
        put("taltanix_arcana:heavenly_hurricane", 8, 4);
        // Index 9 resolves to "other", the last slot of SCHOOL_KEYS.
        put("taltanix_arcana:mana_stealer", 9, 2);
        put("taltanix_arcana:skypillar_slam", 1, 3);
        put("taltanix_arcana:staff_whirl", 1, 2);
    }

    /** Null-safe lookup; returns null for unknown ids. */
    public static Info get(String spellId) {
        // The null test comes first so MAP.get never sees null; a null result can mean either
        // case, so callers cannot tell them apart.
        return spellId == null ? null : MAP.get(spellId);
    }
}
