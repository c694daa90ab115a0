/*
 * Builds and registers the mod's weapons, bows, throwing stars, shields, grimoire, scrolls, pills,
 * manuals and effect props in one register() pass, then two creative tabs. Weapons are
 * data-driven: each WeaponSpec row becomes an item whose class follows its Kind, gets attack and
 * spell-power modifiers from weapon(), and gets its innate spells attached through SpellItemData.
 * Most registered items are also kept in a public static map, list or field. The tab callbacks
 * read those collections, so register() must fill them before a tab is shown. The typed shortcuts
 * such as SPIRIT_SWORD are read back out of WEAPON_ITEMS after the weapon loop.
 */
package net.taltanix.arcana.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.item.ArcanaBowItem;
import net.taltanix.arcana.item.ArcanaShieldItem;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.item.ManaStealerScrollItem;
import net.taltanix.arcana.item.ManualItem;
import net.taltanix.arcana.item.PillItem;
import net.taltanix.arcana.item.ShurikenItem;
import net.taltanix.arcana.item.StonebreakerMaceItem;
import net.taltanix.arcana.spell.SpellCatalog;
import net.taltanix.arcana.spell.WeaponArts;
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
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.spell_engine.api.item.ItemAttributeModifiers;
import net.spell_engine.api.item.SpellItemData;
import net.spell_engine.api.item.weapon.SpellSwordItem;
import net.spell_engine.api.item.weapon.StaffItem;
import net.spell_engine.api.spell.container.SpellContainers;
import net.spell_power.api.SpellSchools;

/**
 * Holds only static members; every collection below stays empty and every non-final field stays
 * null until register() runs.
 */
public final class ArcanaItems {
    /**
     * Fixed modifier ids used by weapon() for every weapon it builds, so each weapon's attack
     * damage, attack speed and spell power modifiers carry these same three ids whatever the item.
     */
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static final UUID SPELL_POWER_ID = UUID.fromString("6a3e4f2c-7f1b-4d55-8f0a-5e5e00000001");
    /**
     * Registry keys for the two creative tabs, built through ArcanaMod.id so they share the mod's
     * namespace; register() binds a built group to each key.
     */
    public static final class_5321<class_1761> GROUP_KEY = class_5321.method_29179(class_7923.field_44687.method_30517(), ArcanaMod.id("arcana"));
    public static final class_5321<class_1761> SCROLL_GROUP_KEY = class_5321.method_29179(class_7923.field_44687.method_30517(), ArcanaMod.id("scrolls"));

    /**
     * Selects the item class in register(): MACE makes a StonebreakerMaceItem, SWORD a
     * SpellSwordItem, and both STAFF and WAND fall through to StaffItem, so a WAND row differs
     * from a STAFF row only in the numbers it carries.
     */
    public enum Kind {
        SWORD, STAFF, WAND, MACE
    }

    /**
     * One weapon row. durability and rarity go into the item settings, damage, speed, power and
     * powerAmount feed weapon(), and material also decides whether method_24359 is applied. power
     * is a Supplier, so the attribute is read only when register() runs, not when this list is
     * built. innate holds one or more spell ids separated by commas, each later passed through
     * ArcanaMod.id.
     */
    public record WeaponSpec(String id, Kind kind, class_1832 material, int durability, class_1814 rarity,
                             double damage, double speed, Supplier<class_1320> power, double powerAmount,
                             String innate /* comma-separated */) {}

    /** Every Arcana weapon. */
    public static final List<WeaponSpec> WEAPONS = List.of(
            new WeaponSpec("spirit_sword", Kind.SWORD, class_1834.field_8930, 1200, class_1814.field_8903, 8.0, -2.3, () -> SpellSchools.ARCANE.ownedAttribute(), 5, "flying_sword"),
            new WeaponSpec("earthshaker_staff", Kind.STAFF, class_1834.field_8923, 900, class_1814.field_8903, 5.5, -3.0, () -> ArcanaSchools.EARTH_ATTRIBUTE, 6.5, "earthen_surge"),
            new WeaponSpec("mistveil_staff", Kind.STAFF, class_1834.field_8923, 900, class_1814.field_8903, 4.0, -2.4, () -> SpellSchools.FROST.ownedAttribute(), 6.5, "frost_palm"),
            new WeaponSpec("azure_cloud_blade", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.3, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "qi_slash"),
            new WeaponSpec("starfall_jian", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 7.0, "sword_rain"),
            new WeaponSpec("heaven_splitter", Kind.SWORD, class_1834.field_22033, 2400, class_1814.field_8904, 17.5, -3.0, () -> SpellSchools.ARCANE.ownedAttribute(), 9.5, "heaven_splitting_slash"),
            new WeaponSpec("verdant_vow", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 6.5, "severing_line"),
            new WeaponSpec("vajra_khakkhara", Kind.STAFF, class_1834.field_8923, 1300, class_1814.field_8903, 8.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 7.0, "golden_bell"),
            new WeaponSpec("temple_glaive", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 13.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 6.5, "vajra_sweep"),
            new WeaponSpec("frostmoon_katana", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.2, () -> SpellSchools.FROST.ownedAttribute(), 5.5, "cold_moon_slash"),
            new WeaponSpec("mist_fan", Kind.STAFF, class_1834.field_8923, 1000, class_1814.field_8903, 6.0, -2.0, () -> SpellSchools.FROST.ownedAttribute(), 7.0, "mist_walker"),
            new WeaponSpec("crimson_covenant", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 12.0, -2.4, () -> SpellSchools.FROST.ownedAttribute(), 8.0, "thousand_mist_steps"),
            new WeaponSpec("mountain_hammer", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 16.0, -3.2, () -> ArcanaSchools.EARTH_ATTRIBUTE, 8.0, "quake_stomp"),
            new WeaponSpec("obsidian_fang", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 9.5, -2.3, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.5, "stone_fist"),
            new WeaponSpec("rootheart_blade", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.5, -2.3, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5.5, "monolith_cage"),
            new WeaponSpec("thunderclap_jian", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.LIGHTNING.ownedAttribute(), 7.0, "thunderclap_slash"),
            new WeaponSpec("stormcaller_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.5, -2.6, () -> SpellSchools.LIGHTNING.ownedAttribute(), 8.0, "chain_lightning"),
            new WeaponSpec("gravewarden_scythe", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 13.0, -2.7, () -> SpellSchools.SOUL.ownedAttribute(), 8.0, "soul_reap"),
            new WeaponSpec("soulbinder_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.5, () -> SpellSchools.SOUL.ownedAttribute(), 8.5, "soul_bolt"),
            new WeaponSpec("tidecaller_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> ArcanaSchools.WATER_ATTRIBUTE, 5, "water_whip"),
            new WeaponSpec("bloodthorn_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 5, "blood_needles"),
            new WeaponSpec("zephyr_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> ArcanaSchools.AIR_ATTRIBUTE, 5, "wind_blade"),
            new WeaponSpec("sparkwood_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5, "thunder_palm"),
            new WeaponSpec("gravecandle_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> SpellSchools.SOUL.ownedAttribute(), 5, "soul_bolt"),
            new WeaponSpec("jade_scholar_wand", Kind.WAND, class_1834.field_8923, 700, class_1814.field_8903, 3.0, -1.8, () -> SpellSchools.ARCANE.ownedAttribute(), 5, "qi_slash"),
            new WeaponSpec("skypillar_staff", Kind.STAFF, class_1834.field_22033, 2400, class_1814.field_8904, 11.0, -2.6, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 7.0, "staff_whirl,skypillar_slam"),
            new WeaponSpec("deepcurrent_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> ArcanaSchools.WATER_ATTRIBUTE, 8.5, "tidal_wave"),
            new WeaponSpec("hemomancer_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.6, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 8.5, "hemorrhage"),
            new WeaponSpec("galecrown_staff", Kind.STAFF, class_1834.field_8923, 1200, class_1814.field_8904, 6.0, -2.5, () -> ArcanaSchools.AIR_ATTRIBUTE, 8.5, "tornado"),
            new WeaponSpec("riverflow_spear", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 9.0, -2.6, () -> ArcanaSchools.WATER_ATTRIBUTE, 4, "water_prison"),
            new WeaponSpec("bloodfang_dagger", Kind.SWORD, class_1834.field_8930, 1300, class_1814.field_8903, 6.5, -1.6, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 4, "blood_pact"),
            new WeaponSpec("galeblade_saber", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 9.0, -2.2, () -> ArcanaSchools.AIR_ATTRIBUTE, 4, "gale_leap"),
            new WeaponSpec("thunderbreaker_axe", Kind.SWORD, class_1834.field_22033, 2000, class_1814.field_8904, 14.0, -3.0, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5, "thunder_step"),
            new WeaponSpec("soulchain_sickle", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 8.0, -2.0, () -> SpellSchools.SOUL.ownedAttribute(), 4.5, "life_drain"),
            new WeaponSpec("vajra_gauntlets", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8903, 7.0, -1.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 4.5, "vajra_fist"),
            new WeaponSpec("jade_guandao", Kind.SWORD, class_1834.field_8930, 1800, class_1814.field_8904, 12.0, -2.8, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 5, "lions_roar"),
            new WeaponSpec("glacier_greatsword", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.0, -3.0, () -> SpellSchools.FROST.ownedAttribute(), 5, "glacier_spear"),
            new WeaponSpec("stonebreaker_mace", Kind.MACE, class_1834.field_8930, 2000, class_1814.field_8904, 12.0, -2.9, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5, "stone_fist"),
            new WeaponSpec("phantom_blade", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "severing_line"),
            new WeaponSpec("mountainsplit_greatsword", Kind.SWORD, class_1834.field_22033, 2300, class_1814.field_8904, 15.5, -3.0, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5, "quake_stomp"),
            new WeaponSpec("emberwake_greatsword", Kind.SWORD, class_1834.field_22033, 2200, class_1814.field_8904, 15.0, -3.0, () -> SpellSchools.FIRE.ownedAttribute(), 5, "magma_vein"),
            new WeaponSpec("jadeguard_broadsword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8903, 10.5, -2.5, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 4.5, "iron_skin_mantra"),
            new WeaponSpec("tidebreaker_broadsword", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8903, 10.5, -2.5, () -> ArcanaSchools.WATER_ATTRIBUTE, 4.5, "tidal_wave"),
            new WeaponSpec("sakura_veil_katana", Kind.SWORD, class_1834.field_8930, 1600, class_1814.field_8904, 9.5, -2.1, () -> SpellSchools.FROST.ownedAttribute(), 5, "mist_step"),
            new WeaponSpec("voidmoon_katana", Kind.SWORD, class_1834.field_22033, 1900, class_1814.field_8904, 10.5, -2.2, () -> SpellSchools.ARCANE.ownedAttribute(), 5.5, "severing_line"),
            new WeaponSpec("viperfang_dagger", Kind.SWORD, class_1834.field_8930, 1200, class_1814.field_8903, 6.0, -1.5, () -> SpellSchools.SOUL.ownedAttribute(), 4, "life_drain"),
            new WeaponSpec("shadowstep_dagger", Kind.SWORD, class_1834.field_8930, 1200, class_1814.field_8903, 6.5, -1.5, () -> SpellSchools.ARCANE.ownedAttribute(), 4, "mist_step"),
            new WeaponSpec("silverwind_rapier", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 8.0, -1.9, () -> ArcanaSchools.AIR_ATTRIBUTE, 4.5, "gale_leap"),
            new WeaponSpec("twinfang_glaive", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8904, 10.0, -2.3, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 5, "blood_needles"),
            new WeaponSpec("skyrender_lance", Kind.SWORD, class_1834.field_8930, 1800, class_1814.field_8904, 11.0, -2.8, () -> SpellSchools.LIGHTNING.ownedAttribute(), 5, "lightning_spear"),
            new WeaponSpec("twinmoon_waraxe", Kind.SWORD, class_1834.field_22033, 2100, class_1814.field_8904, 14.5, -3.1, () -> ArcanaSchools.EARTH_ATTRIBUTE, 5, "boulder_barrage"),
            new WeaponSpec("monkspine_battlestaff", Kind.SWORD, class_1834.field_8930, 1700, class_1814.field_8903, 9.0, -2.3, () -> ArcanaSchools.GOLDEN_ATTRIBUTE, 5, "vajra_sweep"),
            new WeaponSpec("tigerclaw_gauntlets", Kind.SWORD, class_1834.field_8930, 1500, class_1814.field_8903, 6.5, -1.6, () -> ArcanaSchools.BLOOD_ATTRIBUTE, 4, "hemorrhage")
    );

    /**
     * Filled in WEAPONS order by register(); the LinkedHashMap keeps that order, so the arsenal
     * tab lists weapons as the table does. Keys are the spec ids, and a later put with the same id
     * would replace the earlier value.
     */
    public static final Map<String, class_1792> WEAPON_ITEMS = new LinkedHashMap<>();
    /**
     * Filled by bow() in call order; the arsenal tab lists these right after the weapons.
     */
    public static final Map<String, ArcanaBowItem> BOWS = new LinkedHashMap<>();
    /** Effect prop items, registered under "fx/". */
    public static final String[] FX_PROPS = {"blade", "qi_crescent", "frost_crescent", "gold_crescent", "golden_palm", "bell"};
    /**
     * Typed shortcuts assigned from WEAPON_ITEMS by cast, so the matching spec rows must keep the
     * kinds that produce these classes.
     */
    public static SpellSwordItem SPIRIT_SWORD;
    public static StaffItem EARTHSHAKER_STAFF;
    public static StaffItem MISTVEIL_STAFF;
    /**
     * Both allScrolls() and the scroll tab icon build stacks from this item, so both need
     * register() to have run first.
     */
    public static DaoScrollItem DAO_SCROLL;
    public static class_1792 BLANK_GRIMOIRE;
    public static class_1792 MANA_STEALER_SCROLL;
    public static PillItem QI_PILL;
    public static PillItem FOUNDATION_PILL;
    /**
     * Manual items in ManualItem.Kind declaration order, as added by register().
     */
    public static final List<class_1792> MANUALS = new ArrayList<>();
    /**
     * Filled by shield() and by the shuriken loop, each keyed by the same id its item is
     * registered under.
     */
    public static final Map<String, ArcanaShieldItem> SHIELDS = new LinkedHashMap<>();
    public static final Map<String, ShurikenItem> SHURIKEN = new LinkedHashMap<>();

    /**
     * Must run before any of the static item fields or collections are read. Order inside matters
     * where a later step reads an earlier one, such as the casts from WEAPON_ITEMS and the tab
     * icons.
     */
    public static void register() {
        for (WeaponSpec w : WEAPONS) {
            // Each weapon starts from its own durability and rarity; the only other thing from the
            // spec that goes into settings is the method_24359 call below.
            class_1792.class_1793 settings = new class_1792.class_1793().method_7895(w.durability()).method_7894(w.rarity());
            // Only rows whose material is class_1834.field_22033 take this extra setting, for
            // example heaven_splitter and mountain_hammer; field_8930 and field_8923 rows skip it.
            if (w.material() == class_1834.field_22033) {
                settings = settings.method_24359();
            }
            // power().get() runs here, so the attribute it returns must already exist when
            // register() is called; a null result is accepted and only drops the spell-power
            // modifier in weapon().
            ItemAttributeModifiers attributes = weapon(w.damage(), w.speed(), w.power().get(), w.powerAmount());
            class_1792 item;
            // Each branch keeps the concrete type long enough to call setAttributes, then widens
            // it to item for the shared steps below.
            if (w.kind() == Kind.MACE) {
                var mace = new StonebreakerMaceItem(w.material(), settings);
                mace.setAttributes(attributes);
                item = mace;
            } else if (w.kind() == Kind.SWORD) {
                var sword = new SpellSwordItem(w.material(), settings);
                sword.setAttributes(attributes);
                item = sword;
            } else {
                // Reached by both STAFF and WAND rows.
                var staff = new StaffItem(w.material(), settings);
                staff.setAttributes(attributes);
                item = staff;
            }
            // Registered under the spec id in the mod namespace, so "spirit_sword" becomes
            // ArcanaMod.id("spirit_sword").
            class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(w.id()), item);
            // Splits on commas without trimming: "staff_whirl,skypillar_slam" yields two ids, a
            // single name yields one, and a space after a comma would stay part of the next id.
            List<class_2960> innateIds = Arrays.stream(w.innate().split(",")).map(ArcanaMod::id).toList();
            // Every weapon, sword, mace or staff, gets a magic-weapon spell container holding
            // exactly these innate ids, attached to the same instance that was just registered.
            SpellItemData.defaults(item).spellContainer(SpellContainers.forMagicWeapon().withSpellIds(innateIds));
            // This entry is how the arsenal tab and the typed shortcuts below find the item by its
            // spec id.
            WEAPON_ITEMS.put(w.id(), item);
        }
        // Arcane bows.
        bow("stormstring_bow", WeaponArts.Arrow.STORM, 20, 1.4f, 700, class_1814.field_8904);
        bow("frostwind_bow", WeaponArts.Arrow.FROST, 20, 1.3f, 700, class_1814.field_8903);
        bow("soulseeker_bow", WeaponArts.Arrow.SEEKER, 20, 1.3f, 700, class_1814.field_8903);
        bow("sunpiercer_longbow", WeaponArts.Arrow.SUN, 32, 1.6f, 900, class_1814.field_8904);
        bow("galeburst_bow", WeaponArts.Arrow.GALE, 22, 1.0f, 700, class_1814.field_8903);
        // Throwing stars, one per kind.
        for (ShurikenItem.Kind kind : ShurikenItem.Kind.values()) {
            // One star per ShurikenItem.Kind value, registered and stored under kind.id. All use
            // method_7889(16); STEEL alone gets field_8906 rarity, and every other kind gets
            // field_8903.
            SHURIKEN.put(kind.id, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(kind.id),
                    new ShurikenItem(new class_1792.class_1793().method_7889(16).method_7894(
                            kind == ShurikenItem.Kind.STEEL ? class_1814.field_8906 : class_1814.field_8903), kind)));
        }

        // Must follow the weapon loop, which fills WEAPON_ITEMS. The casts hold because
        // spirit_sword is a SWORD row and both staves are STAFF rows; changing one of those kinds
        // would throw ClassCastException here.
        SPIRIT_SWORD = (SpellSwordItem) WEAPON_ITEMS.get("spirit_sword");
        EARTHSHAKER_STAFF = (StaffItem) WEAPON_ITEMS.get("earthshaker_staff");
        MISTVEIL_STAFF = (StaffItem) WEAPON_ITEMS.get("mistveil_staff");

        // Arcane shields.
        shield("jade_lotus_aegis", ArcanaShieldItem.Power.LOTUS, 0x6CF0A0, 900, class_1814.field_8903,
                class_1802.field_8687, "lotus_sanctuary");
        shield("golden_bell_bulwark", ArcanaShieldItem.Power.BELL, 0xFFC640, 1100, class_1814.field_8903,
                class_1802.field_8695, "bell_bulwark");
        shield("frostmirror_shield", ArcanaShieldItem.Power.FROST, 0x9AD8FF, 900, class_1814.field_8903,
                class_1802.field_8081, "mirror_ward");
        shield("stormwall_shield", ArcanaShieldItem.Power.STORM, 0xC48CFF, 1200, class_1814.field_8904,
                class_1802.field_27022, "storm_bulwark");

        // Grimoires + scrolls + care items.
        BLANK_GRIMOIRE = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("blank_grimoire"),
                new GrimoireItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
        // The grimoire, scrolls and pills get fixed settings and are kept in static fields.
        // DAO_SCROLL is assigned before the tabs because the scroll tab icon and allScrolls()
        // build stacks from it.
        MANA_STEALER_SCROLL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("mana_stealer_scroll"),
                new ManaStealerScrollItem(new class_1792.class_1793().method_7889(16)));
        DAO_SCROLL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("dao_scroll"),
                new DaoScrollItem(new class_1792.class_1793().method_7889(16)));
        // Both pills share PillItem and method_7889(16); they differ only in rarity and
        // PillItem.Kind.
        QI_PILL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("qi_gathering_pill"),
                new PillItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907), PillItem.Kind.QI_GATHERING));
        FOUNDATION_PILL = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("foundation_pill"),
                new PillItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903), PillItem.Kind.FOUNDATION));
        for (ManualItem.Kind kind : ManualItem.Kind.values()) {
            // Rarity follows the manual kind's cap: a cap of 5 or less gives field_8904 and
            // anything higher gives field_8903, so cap 5 maps to field_8904 and cap 6 to
            // field_8903.
            var manual = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(kind.id),
                    new ManualItem(new class_1792.class_1793().method_7889(16).method_7894(kind.cap <= 5 ? class_1814.field_8904 : class_1814.field_8903), kind));
            MANUALS.add(manual);
        }

        // Each prop is registered as a plain class_1792 under an "fx/" path, for example
        // "fx/qi_crescent". They are kept in no field and neither tab lists them, so other code
        // reaches them only by registry id.
        for (String prop : FX_PROPS) {
            class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("fx/" + prop),
                    new class_1792(new class_1792.class_1793().method_7889(1)));
        }

        // Two creative tabs: the arsenal, and the complete scroll library.
        class_2378.method_39197(class_7923.field_44687, GROUP_KEY,
                FabricItemGroup.builder()
                        .method_47320(() -> new class_1799(WEAPON_ITEMS.get("azure_cloud_blade")))
                        .method_47321(class_2561.method_43471("itemGroup.taltanix_arcana.arcana"))
                        .method_47317((context, entries) -> {
                            // The entries callback reads the collections when the tab contents are
                            // built, after register() has filled them. Their insertion order
                            // becomes the tab order: weapons, bows, throwing stars, shields, then
                            // the single items.
                            WEAPON_ITEMS.values().forEach(entries::method_45421);
                            BOWS.values().forEach(entries::method_45421);
                            SHURIKEN.values().forEach(entries::method_45421);
                            SHIELDS.values().forEach(entries::method_45421);
                            entries.method_45421(BLANK_GRIMOIRE);
                            // Next to the plain blank grimoire item, a prepared stack from
                            // GrimoireItem.create() is added through method_45420, the
                            // stack-taking form also used for the scroll stacks.
                            entries.method_45420(GrimoireItem.create());
                            entries.method_45421(MANA_STEALER_SCROLL);
                            entries.method_45421(QI_PILL);
                            entries.method_45421(FOUNDATION_PILL);
                            // Manuals come last, in ManualItem.Kind order.
                            MANUALS.forEach(entries::method_45421);
                        })
                        .method_47324());
        // The scroll library tab uses a DAO_SCROLL stack for the ten_thousand_swords id as its
        // icon and lists one stack per SpellCatalog entry from allScrolls().
        class_2378.method_39197(class_7923.field_44687, SCROLL_GROUP_KEY,
                FabricItemGroup.builder()
                        .method_47320(() -> DaoScrollItem.of(DAO_SCROLL, "taltanix_arcana:ten_thousand_swords"))
                        .method_47321(class_2561.method_43471("itemGroup.taltanix_arcana.scrolls"))
                        .method_47317((context, entries) -> allScrolls().forEach(entries::method_45420))
                        .method_47324());
    }

    /**
     * Registers one bow and records it in BOWS under its id; unlike weapons and shields, a bow
     * gets no spell container here. power, drawTicks and damage go straight to ArcanaBowItem:
     * sunpiercer_longbow passes 32 draw ticks and 1.6 damage, against 20 and 1.4 for
     * stormstring_bow.
     */
    private static void bow(String id, WeaponArts.Arrow power, float drawTicks, float damage, int durability, class_1814 rarity) {
        var item = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(id),
                new ArcanaBowItem(
                        new class_1792.class_1793().method_7895(durability).method_7894(rarity), power, drawTicks, damage));
        BOWS.put(id, item);
    }

    /**
     * Registers one shield, passing power, color and the repair item to ArcanaShieldItem. It then
     * gives the shield a spell container holding exactly one innate spell id, passed through
     * ArcanaMod.id, and records the shield in SHIELDS under its registry id.
     */
    private static void shield(String id, ArcanaShieldItem.Power power, int color, int durability, class_1814 rarity,
                               class_1792 repair, String innate) {
        var item = class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(id),
                new ArcanaShieldItem(new class_1792.class_1793().method_7895(durability).method_7894(rarity), power, color, repair));
        SpellItemData.defaults(item).spellContainer(SpellContainers.forShield(ArcanaMod.id(innate)));
        SHIELDS.put(id, item);
    }

    /**
     * Builds a fresh list on each call with one DAO_SCROLL stack per key of SpellCatalog.ALL, in
     * that map's iteration order; an empty catalog gives an empty list. It needs DAO_SCROLL to be
     * set, so it works only after register().
     */
    public static List<class_1799> allScrolls() {
        var list = new ArrayList<class_1799>();
        for (String id : SpellCatalog.ALL.keySet()) {
            list.add(DaoScrollItem.of(DAO_SCROLL, id));
        }
        return list;
    }

    /**
     * Builds main-hand modifiers for one spec. Attack damage is stored as damage minus 1.0, so a
     * spec damage of 8.0 becomes a 7.0 modifier, while speed is stored unchanged, so -2.3 stays
     * -2.3. Every modifier here uses operation field_6328.
     */
    private static ItemAttributeModifiers weapon(double damage, double speed, class_1320 power, double powerAmount) {
        var builder = ItemAttributeModifiers.builder()
                .add(class_5134.field_23721,
                        new class_1322(ATTACK_DAMAGE_ID, "Weapon modifier", damage - 1.0,
                                class_1322.class_1323.field_6328),
                        ItemAttributeModifiers.Slot.MAINHAND)
                .add(class_5134.field_23723,
                        new class_1322(ATTACK_SPEED_ID, "Weapon modifier", speed,
                                class_1322.class_1323.field_6328),
                        ItemAttributeModifiers.Slot.MAINHAND);
        // A null attribute skips the spell-power modifier and leaves only attack damage and speed.
        // Otherwise powerAmount is added as given, for example 6.5 for earthshaker_staff.
        if (power != null) {
            builder.add(power, new class_1322(SPELL_POWER_ID, "Dao focus", powerAmount,
                            class_1322.class_1323.field_6328),
                    ItemAttributeModifiers.Slot.MAINHAND);
        }
        return builder.build();
    }
}
