/*
 * Static table from a bare item id, without namespace, to two colours packed as 0xRRGGBB ints,
 * filled once by the static initialiser when the class first loads. Every value holds exactly two
 * ints, so indexes 0 and 1 are valid, and MAP.get on an id missing from the table returns null.
 */
package net.taltanix.arcana.combat;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only classes in the combat package can see the table.
 */
final class WeaponColors {
    private WeaponColors() {}

    /** itemId -> pair of RGB colours. */
    static final Map<String, int[]> MAP = new HashMap<>();

    static {
        // m is the same object as MAP, only a shorter name for the puts. HashMap.put replaces the
        // value of an equal key, so adding an id that already appears would silently drop its
        // first pair.
        var m = MAP;
        // In each int the high byte is red, the middle green and the low blue, the layout
        // Fists.rgb unpacks by shifting 16 and 8 bits and dividing each byte by 255.
        m.put("arcane_greatsword", new int[]{0x54ADFF, 0x5C5FD6});
        m.put("sapphire_greatsword", new int[]{0x5EBBFE, 0x6556CB});
        m.put("runeblade", new int[]{0xF16FFF, 0x26354B});
        m.put("greatsword", new int[]{0xF26BFF, 0xFBD6FE});
        m.put("verdant_longsword", new int[]{0x3CE8AA, 0xFFFFF8});
        m.put("gilded_crystal_staff", new int[]{0xF7E694, 0xF7FDFF});
        m.put("gilded_sickle", new int[]{0xB2D1EF, 0xF0E19B});
        m.put("frostlight_sword", new int[]{0x4DA6FE, 0x6BFFFA});
        m.put("heart_sword", new int[]{0xFCD895, 0xFFA9A7});
        m.put("hammer", new int[]{0xFFBDFD, 0xFED6FD});
        m.put("regal_greatsword", new int[]{0xBF9A4D, 0xA03A38});
        m.put("regal_hatchet", new int[]{0xAC7937, 0x9B352E});
        m.put("amethyst_longsword", new int[]{0xF2FDF7, 0xCEE9E8});
        m.put("skull_hook", new int[]{0x97FA82, 0x71A29E});
        m.put("skull_staff", new int[]{0xFFFFFE, 0xFEFFFF});
        m.put("gilded_wand", new int[]{0xFFEDA5, 0xFFFBFF});
        m.put("heart_staff", new int[]{0xFFDC9F, 0xF876D6});
        m.put("poseidon_trident", new int[]{0x47ECED, 0xF35E85});
        m.put("hook_axe", new int[]{0xF36BFF, 0x26354B});
        m.put("skull_sickle", new int[]{0x8DF175, 0x71A29E});
        // This pair is independent of the single tint Fists.color returns for the same id, so
        // editing one table leaves the other unchanged.
        m.put("vajra_gauntlets", new int[]{0xFFE38E, 0xD8FFA0});
        m.put("gilded_halberd", new int[]{0xFAE9A1, 0xBFD9FC});
        m.put("glacier_greatsword", new int[]{0xAEFFD4, 0x5DA1D1});
        m.put("skull_mace", new int[]{0x8CF171, 0x75A3A1});
        m.put("longsword", new int[]{0xD458DA, 0xEEC0F1});
        m.put("iron_cleaver", new int[]{0xA2C9DA, 0xB4828E});
        m.put("moonveil_ember", new int[]{0xFFA546, 0x740C5D});
        m.put("gilded_broadsword", new int[]{0xBFD9F8, 0xFDE7A1});
        m.put("moonveil_jade", new int[]{0x570E64, 0x69B7B1});
        m.put("skull_sword", new int[]{0xFBFFFF, 0x7DF060});
        m.put("dagger", new int[]{0xFFADFF, 0x26354B});
        m.put("starlight_rapier", new int[]{0xCBFFFA, 0xFFC255});
        m.put("trident", new int[]{0xF170FF, 0xFBD6FE});
        m.put("spear", new int[]{0xF06DFF, 0xFAD6FE});
        m.put("double_axe", new int[]{0xF36CFF, 0x26354B});
        // With vajra_gauntlets above, these three put every id of Fists.GAUNTLETS in the table.
        m.put("tigerclaw_gauntlets", new int[]{0xF2A422, 0xD6ECF8});
        m.put("stormfist_gauntlets", new int[]{0xF4FF9A, 0x9AE8FF});
        m.put("emberheart_knuckles", new int[]{0xFF9A3A, 0xFFDBB9});
        m.put("gilded_blade", new int[]{0xC9E1FC, 0xFCE1A1});
        m.put("heart_double_axe", new int[]{0xFFDC99, 0xFEA79D});
        m.put("scythe", new int[]{0xF06DFE, 0xFAD6FE});
        m.put("regal_battleaxe", new int[]{0xC09B4E, 0x77283B});
        m.put("riftblade", new int[]{0xB2FDFE, 0x5D8ECB});
        m.put("double_blade", new int[]{0xFDB5FE, 0xFDD6FE});
        m.put("heart_hammer", new int[]{0xFEDB94, 0xFEFFFF});
        m.put("gilded_crescent_axe", new int[]{0xE5C173, 0xFEFFFF});
        m.put("sunforged_sword", new int[]{0xF2C26A, 0x26354B});
        m.put("candle_staff", new int[]{0xFFB347, 0x3A2E2A});
        m.put("rose_rapier", new int[]{0xD7263D, 0x3E8E41});
        m.put("seraph_eye_spear", new int[]{0xF4EEDC, 0x5B8DEF});
        m.put("rimeheart_runeblade", new int[]{0x9FE3FF, 0x24476B});
        m.put("widowfang", new int[]{0x1E1A22, 0xC8102E});
        m.put("celestial_lance", new int[]{0xF2C94C, 0x3D6FD8});
        m.put("prism_pearl_staff", new int[]{0xF6B6E8, 0x2E2433});
        m.put("void_eye_staff", new int[]{0xE8C268, 0x14101C});
        m.put("ember_branch_staff", new int[]{0xFF7A1A, 0x3B2418});
        m.put("enchanter_scythe", new int[]{0xB57BFF, 0x2A2230});
        // MAP and its arrays stay mutable after loading: writing into an array returned by get
        // changes that colour for every later lookup.
        m.put("summoned_crystal_sword", new int[]{0x9AD1FF, 0xC9A7FF});
    }
}
