/*
 * Registers the mod's weapons, shuriken, shields, boss loot, cultivation items, manuals and effect
 * props in one pass of register(), then creates two creative item groups that list them. Each
 * weapon row in WEAPONS is turned into a mace, sword or staff object by its Kind, given attack,
 * speed and spell-power modifiers from weapon() and its innate spell ids, and recorded in
 * WEAPON_ITEMS. The other items are kept in the static fields and maps declared here, which stay
 * null or empty until register() fills them. The group lambdas and allScrolls() read those fields,
 * so register() has to have run first.
 */
package net.taltanix.arcana.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.item.DaoScrollItem;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.spell_engine.api.item.ItemAttributeModifiers;
import net.spell_power.api.SpellSchools;

/**
 * Holds only static state: every item field below is null, and every map or list is empty, until
 * register() has run.
 */
public final class ArcanaItems {

    // Fixed modifier ids, shared by every weapon item.
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /**
     * Used for the attack speed modifier that weapon() builds. Like the other two ids, the same
     * value is used for every weapon row, so these ids do not tell weapons apart.
     */
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    /**
     * Id for the optional spell-power modifier. weapon() uses it only when the row's attribute
     * supplier returned a non-null attribute.
     */
    private static final UUID SPELL_POWER_ID = UUID.fromString("6a3e4f2c-7f1b-4d55-8f0a-5e5e00000001");

    /**
     * Key of the main item group, built from the registry key of class_7923.field_44687 and the
     * mod-scoped path "arcana". register() passes this same key to method_39197 when it creates
     * that group.
     */
    public static final class_5321<class_1761> GROUP_KEY = class_5321.method_29179(class_7923.field_44687.method_30517(), ArcanaMod.id("arcana"));
    /**
     * Key of the second group, whose entries are only the bound scroll stacks from allScrolls().
     */
    public static final class_5321<class_1761> SCROLL_GROUP_KEY = class_5321.method_29179(class_7923.field_44687.method_30517(), ArcanaMod.id("scrolls"));

    /**
     * Selects the item class in register(). MACE and SWORD have their own branches, while STAFF
     * and WAND both fall to the last branch and become a StaffItem.
     */
    public enum Kind { SWORD, STAFF, WAND, MACE }

    /**
     * One weapon row. id is the registry path, durability goes to method_7895 and rarity to
     * method_7894. damage and speed feed weapon(), power supplies the spell attribute and
     * powerAmount is its value. innate is a comma-separated list of spell paths; register() splits
     * it on commas without trimming, so entries must not carry spaces.
     */
    public record WeaponSpec(String id, Kind kind, class_1832 material, int durability, class_1814 rarity,
                             double damage, double speed, Supplier<class_1320> power,
                             double powerAmount, String innate) {}

    /**
     * Order matters: register() walks this list front to back, which fixes the insertion order of
     * WEAPON_ITEMS and so the order weapons appear in the main group. The attribute suppliers are
     * only called inside register(), so building this list at class load does not read the
     * SpellSchools or ArcanaSchools attributes.
     */
    public static final List<WeaponSpec> WEAPONS = List.of(
            new WeaponSpec("arcane_greatsword", Kind.SWORD, class_1834.field_8930, 1200, class_1814.field_8903, 8.0, -2.3, () -> SpellSchools.ARCANE.ownedAttribute(), 5.0, "flying_sword"),
            new WeaponSpec("sapphire_greatsword", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.3, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "qi_slash"),
            new WeaponSpec("runeblade", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 7.0, "sword_rain"),
            new WeaponSpec("greatsword", Kind.SWORD, class_1834.field_22033, 2400, class_1814.field_8904, 17.5, -3.0, () -> SpellSchools.ARCANE.ownedAttribute(), 9.5, "heaven_splitting_slash"),
            new WeaponSpec("verdant_longsword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 6.5, "severing_line"),
            new WeaponSpec("gilded_crystal_staff", Kind.STAFF, class_1834.field_8923, 1300, class_1814.field_8903, 8.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 7.0, "golden_bolt,golden_bell"),
            new WeaponSpec("gilded_sickle", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 13.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 6.5, "vajra_sweep"),
            new WeaponSpec("frostlight_sword", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.2, () -> SpellSchools.FROST.ownedAttribute(), 5.5, "cold_moon_slash"),
            new WeaponSpec("heart_sword", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 12.0, -2.4, () -> SpellSchools.FROST.ownedAttribute(), 8.0, "thousand_mist_steps"),
            new WeaponSpec("hammer", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 16.0, -3.2, () -> ArcanaSchools.EARTH_ATTRIBUTE, 8.0, "quake_stomp"),
            new WeaponSpec("regal_greatsword", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 9.5, -2.3, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.5, "stone_fist"),
            new WeaponSpec("regal_hatchet", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.3, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.5, "monolith_cage"),
            new WeaponSpec("amethyst_longsword", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.LIGHTNING.ownedAttribute(), 7.0, "thunderclap_slash"),
            new WeaponSpec("skull_hook", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 13.0, -2.7, () -> SpellSchools.SOUL.ownedAttribute(), 8.0, "soul_reap"),
            new WeaponSpec("skull_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.5, () -> SpellSchools.SOUL.ownedAttribute(), 8.5, "soul_bolt"),
            new WeaponSpec("gilded_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> SpellSchools.ARCANE.ownedAttribute(), 5.0, "arcane_bolt,qi_slash"),
            new WeaponSpec("heart_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 8.5, "blood_bolt,hemorrhage"),
            new WeaponSpec("poseidon_trident", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 9.0, -2.6, () -> ArcanaSchools.WATER_ATTRIBUTE, 4.0, "water_prison"),
            new WeaponSpec("hook_axe", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 14.0, -3.0, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5.0, "thunder_step"),
            new WeaponSpec("skull_sickle", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 8.0, -2.0, () -> SpellSchools.SOUL.ownedAttribute(), 4.5, "life_drain"),
            new WeaponSpec("vajra_gauntlets", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 7.0, -1.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 4.5, "vajra_fist"),
            new WeaponSpec("gilded_halberd", Kind.SWORD, class_1834.field_8930, 1800, class_1814.field_8904, 12.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 5.0, "lions_roar"),
            new WeaponSpec("glacier_greatsword", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.0, -3.0, () -> SpellSchools.FROST.ownedAttribute(), 5.0, "glacier_spear"),
            new WeaponSpec("skull_mace", Kind.MACE, class_1834.field_8930, 2000, class_1814.field_8904, 12.0, -2.9, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.0, "stone_fist"),
            new WeaponSpec("longsword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "severing_line"),
            new WeaponSpec("iron_cleaver", Kind.SWORD, class_1834.field_22033, 2300, class_1814.field_8904, 15.5, -3.0, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.0, "quake_stomp"),
            new WeaponSpec("moonveil_ember", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.0, -3.0, () -> SpellSchools.FIRE.ownedAttribute(), 5.0, "magma_vein"),
            new WeaponSpec("gilded_broadsword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8903, 10.5, -2.5, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 4.5, "iron_skin_mantra"),
            new WeaponSpec("moonveil_jade", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 9.5, -2.1, () -> SpellSchools.FROST.ownedAttribute(), 5.0, "mist_step"),
            new WeaponSpec("skull_sword", Kind.SWORD, class_1834.field_22033, 1900, class_1814.field_8904, 10.5, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "severing_line"),
            new WeaponSpec("dagger", Kind.SWORD, class_1834.field_8930, 1200, class_1814.field_8903, 6.5, -1.5, () -> SpellSchools.ARCANE.ownedAttribute(), 4.0, "mist_step"),
            new WeaponSpec("starlight_rapier", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 8.0, -1.9, () -> ArcanaSchools.AIR_ATTRIBUTE, 4.5, "gale_leap"),
            new WeaponSpec("trident", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.3, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 5.0, "blood_needles"),
            new WeaponSpec("spear", Kind.SWORD, class_1834.field_8930, 1800, class_1814.field_8904, 11.0, -2.8, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5.0, "lightning_spear"),
            new WeaponSpec("double_axe", Kind.SWORD, class_1834.field_22033, 2100, class_1814.field_8904, 14.5, -3.1, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.0, "boulder_barrage"),
            new WeaponSpec("tigerclaw_gauntlets", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 6.5, -1.6, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 4.0, "hemorrhage"),
            new WeaponSpec("stormfist_gauntlets", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 6.5, -1.6, () -> SpellSchools.LIGHTNING.ownedAttribute(), 4.5, "thunder_palm"),
            new WeaponSpec("emberheart_knuckles", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 7.0, -1.8, () -> SpellSchools.FIRE.ownedAttribute(), 4.5, "ember_bolt"),
            new WeaponSpec("gilded_blade", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.0, -3.0, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 5.0, "iron_skin_mantra"),
            new WeaponSpec("heart_double_axe", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.5, -3.1, () -> SpellSchools.FIRE.ownedAttribute(), 5.0, "fire_wall"),
            new WeaponSpec("scythe", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 13.5, -2.8, () -> SpellSchools.SOUL.ownedAttribute(), 5.0, "soul_reap"),
            new WeaponSpec("regal_battleaxe", Kind.SWORD, class_1834.field_8930, 1900, class_1814.field_8904, 12.5, -2.8, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5.0, "lightning_spear"),
            new WeaponSpec("riftblade", Kind.SWORD, class_1834.field_22033, 1900, class_1814.field_8904, 10.5, -2.2, () -> ArcanaSchools.VOID_ATTRIBUTE, 5.0, "blink"),
            new WeaponSpec("double_blade", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.3, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 5.0, "blood_needles"),
            new WeaponSpec("heart_hammer", Kind.SWORD, class_1834.field_22033, 2300, class_1814.field_8904, 16.5, -3.3, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.0, "quake_stomp"),
            new WeaponSpec("gilded_crescent_axe", Kind.SWORD, class_1834.field_8930, 1900, class_1814.field_8904, 13.0, -2.9, () -> ArcanaSchools.NATURE_ATTRIBUTE, 5.0, "thornvine_snare"),
            new WeaponSpec("sunforged_sword", Kind.SWORD, class_1834.field_22033, 2100, class_1814.field_8904, 14.0, -2.8, () -> SpellSchools.HEALING.ownedAttribute(), 5.0, "radiant_spear"),
            new WeaponSpec("candle_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> SpellSchools.FIRE.ownedAttribute(), 8.5, "wick_flame,inferno_ring"),
            new WeaponSpec("rose_rapier", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 8.0, -1.9, () -> ArcanaSchools.NATURE_ATTRIBUTE, 4.5, "thornvine_snare"),
            new WeaponSpec("seraph_eye_spear", Kind.SWORD, class_1834.field_8930, 1800, class_1814.field_8904, 11.0, -2.8, () -> SpellSchools.HEALING.ownedAttribute(), 5.0, "radiant_spear,sunbeam"),
            new WeaponSpec("rimeheart_runeblade", Kind.SWORD, class_1834.field_22033, 2300, class_1814.field_8904, 15.5, -3.0, () -> SpellSchools.FROST.ownedAttribute(), 5.5, "glacier_spear,frost_nova"),
            new WeaponSpec("widowfang", Kind.SWORD, class_1834.field_22033, 1900, class_1814.field_8904, 10.5, -2.2, () -> SpellSchools.SOUL.ownedAttribute(), 5.0, "life_drain"),
            new WeaponSpec("celestial_lance", Kind.SWORD, class_1834.field_8930, 1900, class_1814.field_8904, 11.5, -2.8, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5.0, "lightning_spear,chain_lightning"),
            new WeaponSpec("prism_pearl_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> SpellSchools.ARCANE.ownedAttribute(), 8.5, "prism_bolt,arcane_bolt"),
            new WeaponSpec("void_eye_staff", Kind.STAFF, class_1834.field_8923, 1300, class_1814.field_8904, 6.5, -2.6, () -> ArcanaSchools.VOID_ATTRIBUTE, 8.5, "void_bolt,gravity_well"),
            new WeaponSpec("ember_branch_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> SpellSchools.FIRE.ownedAttribute(), 8.5, "ember_bolt,fire_wall"),
            new WeaponSpec("enchanter_scythe", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 13.5, -2.8, () -> SpellSchools.SOUL.ownedAttribute(), 5.0, "soul_bolt,soul_reap"),
            new WeaponSpec("summoned_crystal_sword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "flying_sword,sword_barrage")
    );

    /**
     * Maps registry path to weapon object and is filled by the first loop of register().
     * LinkedHashMap keeps the WEAPONS order for the group listing.
     */
    public static final Map<String, class_1792> WEAPON_ITEMS = new LinkedHashMap<>();
    /**
     * Each name becomes a plain item registered under "fx/" plus the name, for example "fx/halo".
     * None of these items is kept in a field or added to a group.
     */
    public static final String[] FX_PROPS = {"blade", "qi_crescent", "frost_crescent", "gold_crescent",
            "golden_palm", "bell", "wing_feather", "wing_bat", "wing_energy", "halo"};

    /**
     * Alias of the "arcane_greatsword" entry, set after the weapon loop. The cast holds because
     * that row is Kind.SWORD.
     */
    public static net.spell_engine.api.item.weapon.SpellSwordItem SPIRIT_SWORD;
    /**
     * Alias of the "regal_greatsword" entry, which the SWORD branch builds as a SpellSwordItem.
     */
    public static class_1792 EARTHSHAKER_STAFF;
    /**
     * Alias of the "frostlight_sword" entry. It is null if that id is absent from WEAPONS.
     */
    public static class_1792 MISTVEIL_STAFF;

    // ---- cultivation items ----
    public static DaoScrollItem DAO_SCROLL;
    /**
     * Registered with method_7889(1) and listed in the main group as a plain item, next to a
     * separate stack from GrimoireItem.create().
     */
    public static class_1792 BLANK_GRIMOIRE;
    public static class_1792 MANA_STEALER_SCROLL;
    /**
     * QI_PILL and FOUNDATION_PILL differ only in their PillItem.Kind and their rarity, field_8907
     * against field_8903.
     */
    public static net.taltanix.arcana.item.PillItem QI_PILL;
    public static net.taltanix.arcana.item.PillItem FOUNDATION_PILL;
    /**
     * Holds one manual per ManualItem.Kind, appended in enum order. Because this is a list and not
     * a map, each call of register() appends the manuals again.
     */
    public static final java.util.List<class_1792> MANUALS = new java.util.ArrayList<>();

    // ---- combat loadout items ----
    public static final java.util.Map<String, net.taltanix.arcana.item.ArcanaShieldItem> SHIELDS = new LinkedHashMap<>();
    /**
     * Maps shuriken kind id to item, filled in ShurikenItem.Kind declaration order.
     */
    public static final java.util.Map<String, net.taltanix.arcana.item.ShurikenItem> SHURIKEN = new LinkedHashMap<>();

    // ---- boss loot ----
    public static class_1792 ROSE_AEGIS;
    public static class_1792 CONSTRUCT_RING;
    public static class_1792 DAO_FRUIT;
    /**
     * Maps domain boss key to sigil item. Only bosses whose domain flag is set get an entry.
     */
    public static final java.util.Map<String, class_1792> SIGILS = new LinkedHashMap<>();
    /**
     * Maps boss key to effigy, for the three guardian bosses listed in register().
     */
    public static final java.util.Map<String, class_1792> EFFIGIES = new LinkedHashMap<>();
    /**
     * Keyed by the first element of each TROPHY_IDS pair, not by the trophy's registry path.
     */
    public static final java.util.Map<String, class_1792> TROPHIES = new LinkedHashMap<>();
    public static class_1792 LUNAR_OFFERING;

    /** boss kind key -> trophy item id. */
    public static final String[][] TROPHY_IDS = {
            {"sword_saint", "saint_blade_shard"}, {"abyss_queen", "abyssal_veil"},
            {"ember_titan", "titan_ember_heart"}, {"grove_warden", "heartwood_core"},
            {"cinder_duke", "cinder_signet"}, {"void_herald", "herald_eye"},
            {"lunar_matriarch", "moonsilver_tear"}
    };

    /**
     * Steps run in this order: weapons, shuriken, weapon aliases, shields, boss loot, other
     * modules' items, grimoire, scrolls, pills, manuals, fx props, then the two groups. The
     * aliases depend on the weapon loop having run, and allScrolls() depends on DAO_SCROLL being
     * set.
     */
    public static void register() {
        // Handles each row on its own: build the settings, build the modifiers, pick the class,
        // register it, attach its spells, then record it.
        for (WeaponSpec w : WEAPONS) {
            // The settings start from the row's durability and rarity only; no stack size is set
            // for weapons.
            class_1792.class_1793 settings = new class_1792.class_1793().method_7895(w.durability()).method_7894(w.rarity());
            // Only rows using class_1834.field_22033 as material get method_24359. For example,
            // "greatsword" gets it and "arcane_greatsword", which uses field_8930, does not.
            if (w.material() == class_1834.field_22033) settings = settings.method_24359();
            // power().get() is called here. If it returns null, weapon() leaves out the
            // spell-power modifier instead of failing.
            ItemAttributeModifiers attributes = weapon(w.damage(), w.speed(), w.power().get(), w.powerAmount());

            class_1792 item;
            // In every branch the modifiers are attached after construction through setAttributes,
            // so each constructor sees only the material and the settings.
            if (w.kind() == Kind.MACE) {
                net.taltanix.arcana.item.StonebreakerMaceItem mace =
                        new net.taltanix.arcana.item.StonebreakerMaceItem(w.material(), settings);
                mace.setAttributes(attributes);
                item = mace;
            } else if (w.kind() == Kind.SWORD) {
                net.spell_engine.api.item.weapon.SpellSwordItem sword =
                        new net.spell_engine.api.item.weapon.SpellSwordItem(w.material(), settings);
                sword.setAttributes(attributes);
                item = sword;
            } else {
                net.spell_engine.api.item.weapon.StaffItem staff =
                        new net.spell_engine.api.item.weapon.StaffItem(w.material(), settings);
                staff.setAttributes(attributes);
                item = staff;
            }
            // The item is registered under its mod-scoped id before its spell data is attached.
            class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(w.id()), item);
            // For example, "golden_bolt,golden_bell" yields two ids, ArcanaMod.id("golden_bolt")
            // and ArcanaMod.id("golden_bell"). A single name yields a one-element list.
            java.util.List<class_2960> innateIds = java.util.Arrays.stream(w.innate().split(","))
                    .map(ArcanaMod::id).toList();
            // Gives the item a magic-weapon spell container that holds the innate ids in the order
            // they are written in the row.
            net.spell_engine.api.item.SpellItemData.defaults(item)
                    .spellContainer(net.spell_engine.api.spell.container.SpellContainers.forMagicWeapon()
                            .withSpellIds(innateIds));
            // If WEAPONS held the same id twice, the later item would replace the earlier map
            // entry here, after both had been passed to method_10230.
            WEAPON_ITEMS.put(w.id(), item);
        }

        // ---- shuriken (stacking projectile) ----
        for (var k : net.taltanix.arcana.item.ShurikenItem.Kind.values()) {
            // Every shuriken gets method_7889(16). The STEEL kind gets rarity field_8906 and every
            // other kind gets field_8903. The map stores the value that method_10230 returns.
            SHURIKEN.put(k.id, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(k.id),
                    new net.taltanix.arcana.item.ShurikenItem(
                            new class_1792.class_1793().method_7889(16).method_7894(k == net.taltanix.arcana.item.ShurikenItem.Kind.STEEL
                                    ? class_1814.field_8906 : class_1814.field_8903), k)));
        }

        // These lookups must follow the weapon loop; run any earlier, they would return null.
        SPIRIT_SWORD = (net.spell_engine.api.item.weapon.SpellSwordItem) WEAPON_ITEMS.get("arcane_greatsword");
        EARTHSHAKER_STAFF = WEAPON_ITEMS.get("regal_greatsword");
        MISTVEIL_STAFF = WEAPON_ITEMS.get("frostlight_sword");

        // Each call passes id, power, a colour, durability, rarity, a repair item and exactly one
        // innate spell path to shield().
        shield("heart_shield", net.taltanix.arcana.item.ArcanaShieldItem.Power.LOTUS,
                0x6CF0A0, 900, class_1814.field_8903, class_1802.field_8687, "lotus_sanctuary");
        shield("gilded_crest_shield", net.taltanix.arcana.item.ArcanaShieldItem.Power.BELL,
                0xFFC640, 1100, class_1814.field_8903, class_1802.field_8695, "bell_bulwark");
        shield("gilded_crystal_shield", net.taltanix.arcana.item.ArcanaShieldItem.Power.FROST,
                0x9AD8FF, 900, class_1814.field_8903, class_1802.field_8081, "mirror_ward");
        shield("skull_shield", net.taltanix.arcana.item.ArcanaShieldItem.Power.STORM,
                0xC48CFF, 1200, class_1814.field_8904, class_1802.field_27022, "storm_bulwark");

        // Stored in ROSE_AEGIS but registered under the path "rune_shield", so lookups by id must
        // use that path.
        ROSE_AEGIS = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("rune_shield"),
                new net.taltanix.arcana.item.RoseAegisItem(
                        new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
        CONSTRUCT_RING = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("construct_ring"),
                new net.taltanix.arcana.item.ConstructRingItem(
                        new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
        DAO_FRUIT = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("dao_fruit"),
                new net.taltanix.arcana.item.DaoFruitItem(
                        new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8904)));

        // One sigil per domain boss
        for (net.taltanix.arcana.domain.BossKind k : net.taltanix.arcana.domain.BossKind.values()) {
            // Bosses without the domain flag are skipped, so SIGILS can hold fewer entries than
            // BossKind has values.
            if (!k.domain) continue;
            // The item path is the boss key plus "_sigil", and the item is also given the BossKind
            // itself.
            SIGILS.put(k.key, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(k.key + "_sigil"),
                    new net.taltanix.arcana.item.BossSigilItem(
                            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359(), k)));
        }
        // One effigy per guardian boss, bound to its dimension
        for (Object[] e : new Object[][]{
                {net.taltanix.arcana.domain.BossKind.GROVE_WARDEN, class_1937.field_25179},
                {net.taltanix.arcana.domain.BossKind.CINDER_DUKE, class_1937.field_25180},
                {net.taltanix.arcana.domain.BossKind.VOID_HERALD, class_1937.field_25181}}) {
            // Each pair is cast back from Object. A pair written in the wrong order fails here
            // with a ClassCastException.
            net.taltanix.arcana.domain.BossKind k = (net.taltanix.arcana.domain.BossKind) e[0];
            // This generic cast is unchecked: at run time only the raw class_5321 type is checked,
            // not its type parameter.
            class_5321<class_1937> dim = (class_5321<class_1937>) e[1];
            // The path is the boss key plus "_effigy", and the item is bound to both the boss and
            // its dimension key.
            EFFIGIES.put(k.key, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(k.key + "_effigy"),
                    new net.taltanix.arcana.item.EffigyItem(
                            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359(), k, dim)));
        }
        LUNAR_OFFERING = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("lunar_offering"),
                new net.taltanix.arcana.item.LunarOfferingItem(
                        new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
        // Boss trophies
        for (String[] t : TROPHY_IDS) {
            // The registry path comes from the second element, while the map key and the
            // TrophyItem argument come from the first. For example, "ember_titan" maps to an item
            // registered as "titan_ember_heart".
            TROPHIES.put(t[0], class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(t[1]),
                    new net.taltanix.arcana.item.TrophyItem(
                            new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8904).method_24359(), t[0])));
        }

        // The main group's entry lambda reads the ITEMS maps and fields of several of these
        // classes, so their items need to be registered by the time that lambda runs.
        net.taltanix.arcana.item.DaoArmor.registerItems();
        net.taltanix.arcana.item.MagicPacks.registerItems();
        net.taltanix.arcana.spell.SealedVoid.registerItems();
        net.taltanix.arcana.item.GearItems.register();
        net.taltanix.arcana.summon.Minions.registerItems();
        net.taltanix.arcana.unique.RelicItem.registerItems();

        BLANK_GRIMOIRE = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("blank_grimoire"),
                new net.taltanix.arcana.item.GrimoireItem(
                        new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
        // Unlike most items here, no rarity is set; only method_7889(16).
        MANA_STEALER_SCROLL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("mana_stealer_scroll"),
                new net.taltanix.arcana.item.ManaStealerScrollItem(
                        new class_1792.class_1793().method_7889(16)));
        // DAO_SCROLL must be set before allScrolls() or the scroll group icon runs, since every
        // scroll stack is made from it.
        DAO_SCROLL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("dao_scroll"),
                new DaoScrollItem(new class_1792.class_1793().method_7889(16)));
        QI_PILL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("qi_gathering_pill"),
                new net.taltanix.arcana.item.PillItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907),
                        net.taltanix.arcana.item.PillItem.Kind.QI_GATHERING));
        FOUNDATION_PILL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("foundation_pill"),
                new net.taltanix.arcana.item.PillItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903),
                        net.taltanix.arcana.item.PillItem.Kind.FOUNDATION));

        // Manuals are registered under each kind's id and kept in MANUALS.
        for (net.taltanix.arcana.item.ManualItem.Kind kind : net.taltanix.arcana.item.ManualItem.Kind.values()) {
            // Rarity follows the kind's cap: a cap of 5 or less, such as 3, gives field_8904, and
            // a cap of 6 or more gives field_8903.
            class_1792 manual = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(kind.id),
                    new net.taltanix.arcana.item.ManualItem(
                            new class_1792.class_1793().method_7889(16).method_7894(kind.cap <= 5 ? class_1814.field_8904 : class_1814.field_8903), kind));
            MANUALS.add(manual);
        }

        for (String prop : FX_PROPS) {
            // The result of method_10230 is discarded, so these props can only be found again
            // through the registry by their id.
            class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("fx/" + prop), new class_1792(new class_1792.class_1793().method_7889(1)));
        }

        // Main group: its icon supplier builds a fresh one-item stack of "sapphire_greatsword" on
        // each call, and its title is a translatable text key.
        class_2378.method_39197(class_7923.field_44687, GROUP_KEY, FabricItemGroup.builder()
                .method_47320(() -> new class_1799(WEAPON_ITEMS.get("sapphire_greatsword")))
                .method_47321(class_2561.method_43471("itemGroup.taltanix_arcana.arcana"))
                .method_47317((context, entries) -> {
                    WEAPON_ITEMS.values().forEach(entries::method_45421);
                    SHURIKEN.values().forEach(entries::method_45421);
                    SHIELDS.values().forEach(entries::method_45421);
                    net.taltanix.arcana.item.GearItems.ITEMS.values().forEach(entries::method_45421);
                    net.taltanix.arcana.summon.Minions.ITEMS.values().forEach(entries::method_45421);
                    entries.method_45421(ROSE_AEGIS);
                    entries.method_45421(CONSTRUCT_RING);
                    entries.method_45421(DAO_FRUIT);
                    SIGILS.values().forEach(entries::method_45421);
                    EFFIGIES.values().forEach(entries::method_45421);
                    entries.method_45421(LUNAR_OFFERING);
                    TROPHIES.values().forEach(entries::method_45421);
                    // Each value of DaoArmor.ITEMS is itself iterated, so every item in every
                    // collection is added.
                    net.taltanix.arcana.item.DaoArmor.ITEMS.values().forEach(l -> l.forEach(entries::method_45421));
                    entries.method_45421(net.taltanix.arcana.item.DaoArmor.HORNED_HELM);
                    entries.method_45421(net.taltanix.arcana.item.DaoArmor.HEART_WINGS);
                    net.taltanix.arcana.item.MagicPacks.SIGILS.values().forEach(entries::method_45421);
                    entries.method_45421(net.taltanix.arcana.spell.SealedVoid.CUBE);
                    entries.method_45421(BLANK_GRIMOIRE);
                    entries.method_45421(net.taltanix.arcana.sparring.Sparring.CORE_ITEM);
                    // method_45420 takes a stack rather than an item, so the stack returned by
                    // create() is added as built, separate from the plain BLANK_GRIMOIRE entry.
                    entries.method_45420(net.taltanix.arcana.item.GrimoireItem.create());
                    entries.method_45421(MANA_STEALER_SCROLL);
                    entries.method_45421(QI_PILL);
                    entries.method_45421(FOUNDATION_PILL);
                    MANUALS.forEach(entries::method_45421);
                })
                .method_47324());
        // Scroll group: its icon is a scroll bound to "taltanix_arcana:ten_thousand_swords", and
        // its entries are the stacks from allScrolls(), rebuilt on each collection.
        class_2378.method_39197(class_7923.field_44687, SCROLL_GROUP_KEY, FabricItemGroup.builder()
                .method_47320(() -> DaoScrollItem.of(DAO_SCROLL, "taltanix_arcana:ten_thousand_swords"))
                .method_47321(class_2561.method_43471("itemGroup.taltanix_arcana.scrolls"))
                .method_47317((context, entries) -> allScrolls().forEach(entries::method_45420))
                .method_47324());
    }

    /**
     * Registers one shield, gives it a shield spell container with exactly one innate spell id,
     * and records it in SHIELDS under the same path used for the registry.
     */
    private static void shield(String id, net.taltanix.arcana.item.ArcanaShieldItem.Power power,
                               int color, int durability, class_1814 rarity, class_1792 repair, String innate) {
        // Durability and rarity go into the settings, while power, colour and repair item go to
        // the ArcanaShieldItem constructor.
        var item = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(id),
                new net.taltanix.arcana.item.ArcanaShieldItem(
                        new class_1792.class_1793().method_7895(durability).method_7894(rarity), power, color, repair));
        // forShield takes a single id, so innate here is one spell path, unlike the comma lists in
        // WEAPONS.
        net.spell_engine.api.item.SpellItemData.defaults(item)
                .spellContainer(net.spell_engine.api.spell.container.SpellContainers
                        .forShield(ArcanaMod.id(innate)));
        SHIELDS.put(id, item);
    }

    /** One bound scroll per catalogued spell. */
    public static java.util.List<class_1799> allScrolls() {
        // The order follows the iteration order of SpellCatalog.ALL's key set. An empty catalog
        // gives an empty list, and so an empty scroll group.
        var list = new java.util.ArrayList<class_1799>();
        for (String id : net.taltanix.arcana.spell.SpellCatalog.ALL.keySet()) {
            // Each stack is built new from DAO_SCROLL, so register() must already have set
            // DAO_SCROLL.
            list.add(DaoScrollItem.of(DAO_SCROLL, id));
        }
        return list;
    }

    /**
     * Builds main-hand modifiers for one weapon: damage and speed always, spell power only when an
     * attribute is given. All three use operation field_6328.
     */
    private static ItemAttributeModifiers weapon(double damage, double speed, class_1320 power, double powerAmount) {
        // The damage modifier is damage - 1.0: "arcane_greatsword" with 8.0 gets 7.0, and
        // "greatsword" with 17.5 gets 16.5. Speed is added unchanged, for example -2.3.
        var builder = ItemAttributeModifiers.builder()
                .add(class_5134.field_23721,
                        new class_1322(ATTACK_DAMAGE_ID, "Weapon modifier", damage - 1.0,
                                class_1322.class_1323.field_6328), ItemAttributeModifiers.Slot.MAINHAND)
                .add(class_5134.field_23723,
                        new class_1322(ATTACK_SPEED_ID, "Weapon modifier", speed,
                                class_1322.class_1323.field_6328), ItemAttributeModifiers.Slot.MAINHAND);
        // A null attribute leaves out the spell-power modifier entirely, and powerAmount is then
        // unused.
        if (power != null) {
            // For example, "arcane_greatsword" adds 5.0 to whatever attribute its supplier
            // returned.
            builder.add(power, new class_1322(SPELL_POWER_ID, "Dao focus", powerAmount,
                    class_1322.class_1323.field_6328), ItemAttributeModifiers.Slot.MAINHAND);
        }
        // register() hands the built result to setAttributes on the weapon object.
        return builder.build();
    }
}
