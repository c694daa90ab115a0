package net.taltanix.arcana.client;

import java.util.HashSet;
import java.util.Set;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.spell_engine.api.item.SpellItemData;

/**
 * Renders the listed weapons and spellbook items with crafted 3-D models
 * (their {@code item/3d/*} models).
 *
 * <p>A {@link ModelLoadingPlugin} pulls the 3-D models into the baked set, and
 * {@link #swap} hands one out in place of the item's normal model.
 *
 * <p>The 3-D model is keyed by the item's path, so {@code item/3d/<path>}
 * resolves to {@code assets/taltanix_arcana/models/item/3d/<path>.json}.
 */
@Environment(EnvType.CLIENT)
public final class Weapon3D {

    private Weapon3D() {}

    /** The weapons that get a 3-D model. */
    public static final Set<String> WEAPONS = Set.of(
            "amethyst_longsword", "arcane_greatsword", "ashbone_staff", "briarwood_scepter", "candle_staff",
            "celestial_lance", "cogheart_baton", "dagger", "double_axe", "double_blade", "ember_branch_staff",
            "enchanter_scythe", "frostlight_sword", "gilded_blade", "gilded_broadsword", "gilded_crescent_axe",
            "gilded_crystal_staff", "gilded_halberd", "gilded_sickle", "gilded_wand", "glacier_greatsword",
            "gravebell_staff", "greatsword", "hammer", "heart_double_axe", "heart_hammer", "heart_staff",
            "heart_sword", "hook_axe", "iron_cleaver", "longsword", "moonpool_wand", "moonveil_ember",
            "moonveil_jade", "poseidon_trident", "prism_pearl_staff", "regal_battleaxe", "regal_greatsword",
            "regal_hatchet", "relic_abyss_walker", "relic_arcane_sovereign", "relic_chronos",
            "relic_crimson_covenant", "relic_deep_king", "relic_dragonslayer", "relic_gale_sovereign",
            "relic_glacial_throne", "relic_grand_architect", "relic_hawkeye", "relic_iron_fist", "relic_leviathan",
            "relic_midas", "relic_sacred_bulwark", "relic_saint_of_dawn", "relic_sky_reaver", "relic_soul_reaper",
            "relic_sun_crown", "relic_tempest_emperor", "relic_titan_heart", "relic_twin_fang", "relic_undying",
            "relic_wild_sovereign", "relic_world_tree", "riftblade", "rimeheart_runeblade", "rose_rapier",
            "runeblade", "sapphire_greatsword", "scythe", "seraph_eye_spear", "skull_hook", "skull_mace",
            "skull_sickle", "skull_staff", "skull_sword", "spear", "starfall_crook", "starlight_rapier",
            "stormfeather_rod", "summoned_crystal_sword", "sunforged_sword", "thornlash", "trident",
            "verdant_longsword", "void_eye_staff", "widowfang"
    );

    /** The spellbook items that get a 3-D model (the blank grimoire + the spell books). */
    public static final Set<String> BOOKS = Set.of(
            "blank_grimoire",
            "spell_book/dao_grimoire",
            "spell_book/sword_dao", "spell_book/golden_dao", "spell_book/radiant_dao",
            "spell_book/thunder_dao", "spell_book/blood_dao", "spell_book/mist_dao",
            "spell_book/phoenix_dao", "spell_book/void_dao", "spell_book/death_dao",
            "spell_book/air_dao", "spell_book/water_dao", "spell_book/earth_dao",
            "spell_book/hunters_path", "spell_book/farmers_path",
            "spell_book/miners_path", "spell_book/builders_path",
            "spell_book/summoners_codex"
    );

    /** The full set of items that get a 3-D model (weapons + books). */
    public static final Set<String> MODELLED = union(WEAPONS, BOOKS);

    @SafeVarargs
    private static Set<String> union(Set<String>... sets) {
        var s = new HashSet<String>();
        for (var x : sets) s.addAll(x);
        // Copying into an unmodifiable set drops any path listed in both WEAPONS and BOOKS, so
        // each model is requested only once.
        return Set.copyOf(s);
    }

    /** Pulls every {@code 3d} model into the baked set so {@link #swap} can hand it out. */
    public static void register() {
        ModelLoadingPlugin.register(ctx -> {
            for (var id : MODELLED) {
                // Book ids keep their "spell_book/" prefix, so these models sit one folder deeper,
                // under item/3d/spell_book/.
                ctx.addModels(ArcanaMod.id("item/3d/" + id));
            }
        });
    }

    /**
     * Returns the 3-D model for a modelled item, or {@code model} otherwise. In the
     * {@code field_4317}, {@code field_4318} and {@code field_4319} views only the mod's
     * own weapons are swapped. A Spell Engine item-model override decides which 3-D
     * model is used.
     */
    public static class_1087 swap(class_1799 stack, class_811 transformType, class_1087 model) {
        // An empty stack and the field_4315 view always keep the normal model.
        if (stack.method_7960() || transformType == class_811.field_4315) return model;

        var stock = class_7923.field_41178.method_10221(stack.method_7909());
        var id = stock;
        var key = id.method_12832();
        // In these flat placements, books and foreign items keep their normal model.
        var flatPlace = transformType == class_811.field_4317 || transformType == class_811.field_4318
                || transformType == class_811.field_4319;
        // This check uses the stock registry id, before any Spell Engine override is read. In
        // these views a book or another mod's item can never switch to a 3-D model, even when it
        // carries an override that names a weapon.
        if (flatPlace && (!stock.method_12836().equals("taltanix_arcana") || !WEAPONS.contains(key))) return model;
        // A Spell Engine item-model override wins over the stock id.
        if (SpellItemData.hasItemModel(stack)) {
            var look = SpellItemData.getItemModel(stack);
            // A null override leaves the stock id and path in place.
            if (look != null) {
                id = look;
                // The leading "item/" is stripped so the override path lines up with the set
                // entries. For example, "item/dagger" becomes "dagger", and "dagger" stays
                // "dagger".
                key = look.method_12832().startsWith("item/") ? look.method_12832().substring("item/".length())
                        : look.method_12832();
            }
        }
        // Both the namespace and the path must match. An override from another namespace keeps the
        // normal model, even on one of this mod's modelled items.
        if (!id.method_12836().equals("taltanix_arcana") || !MODELLED.contains(key)) return model;

        var manager = class_310.method_1551().method_1554();
        var threeD = manager.getModel(ArcanaMod.id("item/3d/" + key));
        // Falls back to the normal model when the lookup gives null or method_4744(), for example
        // when no JSON exists for the path.
        return (threeD != null && threeD != manager.method_4744()) ? threeD : model;
    }
}
