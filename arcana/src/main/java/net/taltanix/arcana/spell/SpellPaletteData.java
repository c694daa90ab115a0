/*
 * Holds a fixed lookup table from namespaced spell ids to three-int arrays. A static initializer
 * fills it once, when the class is first initialized. No methods are defined to read or change it,
 * so any class in the same package uses the package-private MAP field directly, and the private
 * constructor leaves nothing to instantiate. Because the table is filled during class
 * initialization, any thread that uses the class afterwards sees every entry the initializer put,
 * without further synchronization.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.Map;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated and
 * serves purely as a holder for the static table.
 */
public final class SpellPaletteData {
    /**
     * The field reference is final but the HashMap stays mutable, so code in this package can
     * still put, replace or remove entries after initialization. A put whose key is already
     * present silently replaces the earlier array. HashMap iteration order does not follow the
     * order of the puts below, so code that walks the map must not rely on this listing order. A
     * missing key makes get return null, so get("qi_slash")[0] throws NullPointerException.
     * getOrDefault lets a caller supply a fallback array instead.
     */
    static final Map<String,int[]> MAP = new HashMap<>();
    static {
        // Every key carries the full "taltanix_arcana:" prefix. A lookup with only the path part,
        // such as "flying_sword", finds nothing. Each value holds exactly three ints, and callers
        // that index 0 to 2 depend on that length. Every value here is below 16777216, so each
        // fits in 24 bits.
        MAP.put("taltanix_arcana:flying_sword", new int[]{4642751, 5954529, 15201008});
        // Each put stores its own new int[], and get hands back that same array instance every
        // time. Writing into the result, for example setting index 0 of the sword_halo array,
        // changes what every later lookup of that key returns.
        MAP.put("taltanix_arcana:sword_halo", new int[]{7206115, 8819961, 15135986});
        MAP.put("taltanix_arcana:ten_thousand_swords", new int[]{2484201, 3949553, 15135731});
        // A full-key lookup of qi_slash yields {5105142, 6842363, 15069940}, so get(...)[2] is
        // 15069940. Each of the three is under 16777216, so shifting any of them right by 24 gives
        // 0.
        MAP.put("taltanix_arcana:qi_slash", new int[]{5105142, 6842363, 15069940});
        MAP.put("taltanix_arcana:sword_qi_control", new int[]{9172472, 10266875, 15135732});
        MAP.put("taltanix_arcana:severing_line", new int[]{2738403, 4147692, 15135219});
        MAP.put("taltanix_arcana:sword_rain", new int[]{7918056, 9409519, 15200498});
        MAP.put("taltanix_arcana:sword_domain", new int[]{6077404, 7436006, 15200242});
        MAP.put("taltanix_arcana:heaven_splitting_slash", new int[]{3580374, 4935137, 15199986});
        MAP.put("taltanix_arcana:sword_flight", new int[]{1032958, 2968831, 15069685});
        MAP.put("taltanix_arcana:sword_light", new int[]{1286137, 2898431, 15068916});
        MAP.put("taltanix_arcana:sword_barrage", new int[]{5424888, 7112957, 15069428});
        MAP.put("taltanix_arcana:sword_wall", new int[]{1834744, 3779583, 15070708});
        MAP.put("taltanix_arcana:sword_storm", new int[]{4910550, 6475508, 15135729});
        MAP.put("taltanix_arcana:celestial_sword", new int[]{6270709, 7901178, 15134196});
        MAP.put("taltanix_arcana:earthen_surge", new int[]{8866106, 10657085, 15789033});
        // The three ints are not ascending in every entry. Here the first, 13850930, is about
        // twice the second, 6872646, so callers must address the slots by index and not assume any
        // ordering between them.
        MAP.put("taltanix_arcana:monolith_cage", new int[]{13850930, 6872646, 15919847});
        MAP.put("taltanix_arcana:magma_vein", new int[]{12220499, 7653476, 15789289});
        MAP.put("taltanix_arcana:stone_fist", new int[]{12078875, 4643097, 15985639});
        MAP.put("taltanix_arcana:quake_stomp", new int[]{11036468, 5162549, 15854824});
        MAP.put("taltanix_arcana:rampart", new int[]{13924391, 5890361, 15920359});
        MAP.put("taltanix_arcana:block_wings", new int[]{15043642, 7728464, 15985894});
        MAP.put("taltanix_arcana:quicksand", new int[]{8283189, 4560953, 15789801});
        MAP.put("taltanix_arcana:meteor_fall", new int[]{11761940, 3462161, 15986406});
        MAP.put("taltanix_arcana:mountain_crush", new int[]{14724667, 7006544, 15986663});
        MAP.put("taltanix_arcana:boulder_barrage", new int[]{13605409, 5563435, 15921127});
        MAP.put("taltanix_arcana:earth_dragon", new int[]{12164443, 8636267, 15789801});
        MAP.put("taltanix_arcana:meteor_swarm", new int[]{9779997, 9483293, 15919847});
        MAP.put("taltanix_arcana:mist_step", new int[]{10865358, 11982300, 15396847});
        MAP.put("taltanix_arcana:frost_palm", new int[]{11525863, 11513322, 15266033});
        MAP.put("taltanix_arcana:cloud_veil", new int[]{9678550, 12560097, 15330544});
        MAP.put("taltanix_arcana:cold_moon_slash", new int[]{11449838, 14133232, 15198706});
        MAP.put("taltanix_arcana:glacier_spear", new int[]{13685231, 14004200, 15329777});
        MAP.put("taltanix_arcana:mist_walker", new int[]{9277409, 13738986, 15263985});
        MAP.put("taltanix_arcana:frozen_lotus", new int[]{13167345, 11188717, 15266033});
        MAP.put("taltanix_arcana:frost_nova", new int[]{12238555, 13285854, 15395823});
        MAP.put("taltanix_arcana:thousand_mist_steps", new int[]{9553382, 11054830, 15265522});
        MAP.put("taltanix_arcana:blizzard_domain", new int[]{11717103, 11446256, 15199218});
        MAP.put("taltanix_arcana:moonfrost_crescents", new int[]{11382229, 13154527, 15395567});
        MAP.put("taltanix_arcana:frost_dragon", new int[]{10264809, 12560623, 15263986});
        MAP.put("taltanix_arcana:absolute_zero", new int[]{9296615, 10800623, 15200498});
        MAP.put("taltanix_arcana:mirror_ward", new int[]{10211549, 11521512, 15331313});
        MAP.put("taltanix_arcana:golden_bell", new int[]{15641184, 16021656, 15986150});
        MAP.put("taltanix_arcana:vajra_fist", new int[]{15106829, 16290329, 16051685});
        // Equal ints recur across keys: 16051685 is the third value here and also for vajra_fist
        // and bell_bulwark. The map is keyed only on the id string, so such repeats are stored
        // independently and never collide.
        MAP.put("taltanix_arcana:lions_roar", new int[]{16225824, 16620344, 16051685});
        MAP.put("taltanix_arcana:diamond_body", new int[]{16696396, 16760938, 16117733});
        MAP.put("taltanix_arcana:golden_chains", new int[]{16035595, 16489250, 16052453});
        MAP.put("taltanix_arcana:iron_skin_mantra", new int[]{16305771, 16564613, 16052453});
        MAP.put("taltanix_arcana:bell_toll", new int[]{16366888, 16750913, 16052453});
        MAP.put("taltanix_arcana:buddha_palm", new int[]{16309543, 16624704, 16052965});
        MAP.put("taltanix_arcana:rebound_stance", new int[]{15518733, 16289056, 16052965});
        MAP.put("taltanix_arcana:immovable_mountain", new int[]{16641029, 16750370, 16118757});
        MAP.put("taltanix_arcana:vajra_sweep", new int[]{16378441, 16690019, 16053221});
        MAP.put("taltanix_arcana:thousand_hands", new int[]{14981382, 16658954, 16052197});
        MAP.put("taltanix_arcana:heavenly_bell_quake", new int[]{16380465, 16684618, 16053477});
        MAP.put("taltanix_arcana:lotus_sanctuary", new int[]{15787887, 16166023, 15987430});
        MAP.put("taltanix_arcana:bell_bulwark", new int[]{16491837, 16734313, 16051685});
        MAP.put("taltanix_arcana:skypillar_slam", new int[]{14268439, 15612961, 15987174});
        MAP.put("taltanix_arcana:staff_whirl", new int[]{15456062, 15887190, 15987430});
        MAP.put("taltanix_arcana:thunder_palm", new int[]{6378214, 15633513, 15263731});
        MAP.put("taltanix_arcana:lightning_spear", new int[]{8612087, 15465602, 15263220});
        MAP.put("taltanix_arcana:thunder_step", new int[]{10975725, 14152849, 15460083});
        MAP.put("taltanix_arcana:chain_lightning", new int[]{9449974, 12713034, 15525364});
        MAP.put("taltanix_arcana:storm_aura", new int[]{12817402, 14876058, 15525364});
        MAP.put("taltanix_arcana:heavenly_tribulation", new int[]{11880168, 11595869, 15722227});
        MAP.put("taltanix_arcana:thunder_dragon", new int[]{13982713, 12516982, 15853044});
        MAP.put("taltanix_arcana:nine_heavens_thunder", new int[]{14775806, 13631379, 15853045});
        MAP.put("taltanix_arcana:thunderclap_slash", new int[]{15871486, 10420044, 16049653});
        // The second int here, 16769896, exceeds the third, 15328757, as it also does for
        // dragon_breath and hemorrhage. No single slot can be assumed to hold an entry's largest
        // value.
        MAP.put("taltanix_arcana:storm_bulwark", new int[]{8080637, 16769896, 15328757});
        MAP.put("taltanix_arcana:soul_bolt", new int[]{4044642, 5196234, 15331819});
        MAP.put("taltanix_arcana:life_drain", new int[]{4252542, 14636779, 15201259});
        MAP.put("taltanix_arcana:raise_dead", new int[]{6213023, 14250450, 15266285});
        MAP.put("taltanix_arcana:ghost_walk", new int[]{1689741, 15275732, 15135727});
        MAP.put("taltanix_arcana:undead_steed", new int[]{6808500, 15433194, 15201006});
        MAP.put("taltanix_arcana:soul_reap", new int[]{2735018, 14166705, 15266545});
        MAP.put("taltanix_arcana:soul_swap", new int[]{1174415, 14165749, 15135982});
        MAP.put("taltanix_arcana:soul_possession", new int[]{1953222, 15082176, 15201266});
        MAP.put("taltanix_arcana:army_of_the_dead", new int[]{8444063, 12489955, 15266283});
        MAP.put("taltanix_arcana:death_domain", new int[]{6221720, 12220150, 15135723});
        // Small values are fine too. 940752 and 717720 are both positive and far below the 24-bit
        // bound, and here the first again exceeds the second.
        MAP.put("taltanix_arcana:water_whip", new int[]{940752, 717720, 15133684});
        MAP.put("taltanix_arcana:tidal_wave", new int[]{3908090, 5625087, 15068660});
        MAP.put("taltanix_arcana:water_prison", new int[]{745972, 2272506, 15068148});
        MAP.put("taltanix_arcana:healing_rain", new int[]{3566308, 5025516, 15133427});
        MAP.put("taltanix_arcana:maelstrom", new int[]{932044, 692462, 15133172});
        MAP.put("taltanix_arcana:tsunami", new int[]{3360228, 4824813, 15132915});
        MAP.put("taltanix_arcana:blood_needles", new int[]{11016268, 13112919, 15984619});
        MAP.put("taltanix_arcana:hemorrhage", new int[]{15862854, 16356387, 16049641});
        MAP.put("taltanix_arcana:blood_bending", new int[]{12063530, 14321680, 15984360});
        MAP.put("taltanix_arcana:blood_pact", new int[]{14615562, 16754691, 16049637});
        MAP.put("taltanix_arcana:puppet_strings", new int[]{10819851, 13079048, 16050150});
        MAP.put("taltanix_arcana:crimson_moon", new int[]{15157270, 15781419, 15985126});
        MAP.put("taltanix_arcana:wind_blade", new int[]{9695908, 10549197, 15135721});
        MAP.put("taltanix_arcana:gale_leap", new int[]{11330744, 11523560, 15331818});
        MAP.put("taltanix_arcana:wind_ward", new int[]{11138517, 10534903, 15135726});
        MAP.put("taltanix_arcana:vacuum", new int[]{7134592, 8508391, 15266537});
        MAP.put("taltanix_arcana:tornado", new int[]{8776390, 10338033, 15201006});
        MAP.put("taltanix_arcana:heavenly_hurricane", new int[]{6352741, 7927536, 15135719});
        MAP.put("taltanix_arcana:mana_stealer", new int[]{14708940, 8752361, 15919088});
        MAP.put("taltanix_arcana:piercing_arrow", new int[]{13882210, 14579062, 15856104});
        MAP.put("taltanix_arcana:split_volley", new int[]{12963362, 14861357, 15921895});
        MAP.put("taltanix_arcana:hunters_mark", new int[]{11331344, 16053536, 15791334});
        MAP.put("taltanix_arcana:arrow_rain", new int[]{10472247, 14144586, 15725032});
        MAP.put("taltanix_arcana:blast_arrow", new int[]{11264583, 15460701, 15660007});
        MAP.put("taltanix_arcana:homing_swarm", new int[]{8239920, 13554486, 15593960});
        MAP.put("taltanix_arcana:arrow_storm", new int[]{14346777, 15902000, 15922150});
        MAP.put("taltanix_arcana:ore_sense", new int[]{12559750, 9945806, 15724010});
        MAP.put("taltanix_arcana:stone_shatter", new int[]{13809277, 10064093, 15855337});
        MAP.put("taltanix_arcana:tunnel_bore", new int[]{12884082, 8621521, 15789289});
        MAP.put("taltanix_arcana:lantern_wisp", new int[]{13216871, 8288725, 15789801});
        MAP.put("taltanix_arcana:magnet_pull", new int[]{12815960, 6979280, 15789545});
        MAP.put("taltanix_arcana:forge_palm", new int[]{11573099, 8028864, 15724010});
        MAP.put("taltanix_arcana:verdant_pulse", new int[]{8774178, 15426104, 15594470});
        MAP.put("taltanix_arcana:reap_and_sow", new int[]{8703568, 13359459, 15528424});
        MAP.put("taltanix_arcana:till_field", new int[]{5026590, 11784989, 15397607});
        MAP.put("taltanix_arcana:shepherds_call", new int[]{4123155, 12907304, 15332326});
        MAP.put("taltanix_arcana:thornvine_snare", new int[]{4841540, 12052826, 15200999});
        MAP.put("taltanix_arcana:harvest_feast", new int[]{3392326, 9425985, 15266281});
        MAP.put("taltanix_arcana:stone_stride", new int[]{2551213, 6944061, 15135983});
        MAP.put("taltanix_arcana:rising_pillar", new int[]{1177566, 2817482, 15070451});
        MAP.put("taltanix_arcana:dragon_breath", new int[]{12599551, 16736480, 16312575});
        MAP.put("taltanix_arcana:wither_skulls", new int[]{3158072, 5953791, 15266040});
        MAP.put("taltanix_arcana:sonic_boom", new int[]{940650, 2943216, 14745599});
        MAP.put("taltanix_arcana:elder_curse", new int[]{5941400, 10152144, 15794168});
        MAP.put("taltanix_arcana:guardian_beam", new int[]{3840680, 16760928, 16775392});
        // The third value, 16777200, is only 16 below the 16777216 bound stated above. The 24-bit
        // fit holds but leaves little room, since anything past 16777215 would need a 25th bit.
        MAP.put("taltanix_arcana:evoker_fangs", new int[]{9079448, 15261872, 16777200});
        MAP.put("taltanix_arcana:ravager_charge", new int[]{6968384, 13148272, 16773344});
        MAP.put("taltanix_arcana:crossbow_barrage", new int[]{5914672, 13152400, 16775408});
        MAP.put("taltanix_arcana:blueprint_weave", new int[]{2781400, 6281471, 15792895});
        MAP.put("taltanix_arcana:raise_wall", new int[]{3331740, 4645005, 15201006});
        MAP.put("taltanix_arcana:phantom_steps", new int[]{6551751, 8256693, 15070447});
        MAP.put("taltanix_arcana:clear_brush", new int[]{3470786, 5110684, 15070448});
        MAP.put("taltanix_arcana:construct_wings", new int[]{4323739, 6028916, 15070445});
        MAP.put("taltanix_arcana:construct_hammer", new int[]{2156492, 3665807, 15135729});
        MAP.put("taltanix_arcana:construct_bastion", new int[]{3529435, 4908194, 15201010});
        MAP.put("taltanix_arcana:ember_bolt", new int[]{15737369, 16206129, 16049894});
        MAP.put("taltanix_arcana:flame_dash", new int[]{16536629, 16514897, 16050149});
        MAP.put("taltanix_arcana:fire_wall", new int[]{16542235, 14548791, 16116453});
        MAP.put("taltanix_arcana:inferno_ring", new int[]{15744312, 16242000, 16049894});
        MAP.put("taltanix_arcana:falling_star", new int[]{15888950, 15923278, 16050918});
        MAP.put("taltanix_arcana:phoenix_rebirth", new int[]{16209412, 16645915, 16050917});
        MAP.put("taltanix_arcana:radiant_spear", new int[]{14929836, 15250095, 15855337});
        MAP.put("taltanix_arcana:mending_light", new int[]{16444089, 16512668, 16052454});
        MAP.put("taltanix_arcana:sanctuary", new int[]{15790992, 15267999, 15987686});
        MAP.put("taltanix_arcana:blessing", new int[]{16374416, 16575131, 16052453});
        MAP.put("taltanix_arcana:sunbeam", new int[]{16381648, 16184737, 15987430});
        MAP.put("taltanix_arcana:judgment", new int[]{14608029, 15068586, 15790568});
        MAP.put("taltanix_arcana:void_bolt", new int[]{7617749, 11882720, 15460338});
        MAP.put("taltanix_arcana:blink", new int[]{12460007, 15676741, 15853299});
        MAP.put("taltanix_arcana:gravity_well", new int[]{15797965, 16340518, 16049650});
        MAP.put("taltanix_arcana:void_cloak", new int[]{14434481, 15040341, 15919087});
        MAP.put("taltanix_arcana:rift_cut", new int[]{15752375, 16163188, 15984366});
        MAP.put("taltanix_arcana:event_horizon", new int[]{7933948, 16722609, 15525364});
        MAP.put("taltanix_arcana:sealing_talisman", new int[]{16727180, 16750280, 16774650});
        MAP.put("taltanix_arcana:binding_talisman", new int[]{16734888, 16756952, 16774650});
        MAP.put("taltanix_arcana:shroud_talisman", new int[]{15213084, 16750192, 16773354});
        MAP.put("taltanix_arcana:talisman_chant", new int[]{16729648, 16756864, 16773354});
        // The initializer ends here. Keys are only compared at lookup time, so an id stored
        // misspelled or without its prefix is accepted without complaint and simply never matches
        // a correctly formed lookup.
        MAP.put("taltanix_arcana:prison_talisman", new int[]{14699224, 14708991, 16774650});
    }
    /**
     * Private and empty, so no instance is ever created; the table is reached only through the
     * static field.
     */
    private SpellPaletteData() {}
}
