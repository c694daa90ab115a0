/*
 * Declares the mod's gear and registers it: tools in three tiers, a fishing rod, a crossbow and
 * six perk bows. Each is registered in class_7923.field_41178 and stored in ITEMS under its id.
 * Tier fields feed the class_1832 getters, and settings picks rarity and method_24359 per tier.
 * The bows share one perk handler, which register installs as an ENTITY_LOAD listener so a new
 * arrow from a drawn Bow receives that bow's perk.
 */
package net.taltanix.arcana.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1814;
import net.minecraft.class_1821;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1856;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** Tool tiers, bows and other gear items, registered by id. */
public final class GearItems {
    private GearItems() {
    }

    /**
     * Constant arguments follow the constructor order durability, speed, damage, level, enchant,
     * repair item, so PINK has 2600 durability, speed 12, damage 4, level 4 and enchant 18.
     */
    public enum Tier implements class_1832 {
        PINK(2600, 12f, 4f, 4, 18, class_1802.field_27063),
        SKULL(2400, 9.5f, 4f, 4, 15, class_1802.field_22020),
        HEART(1900, 11f, 3f, 3, 22, class_1802.field_8477);

        private final int durability;
        private final int level;
        private final int enchant;
        private final float speed;
        private final float damage;
        private final class_1792 repair;

        Tier(int durability, float speed, float damage, int level, int enchant, class_1792 repair) {
            this.durability = durability;
            this.speed = speed;
            this.damage = damage;
            this.level = level;
            this.enchant = enchant;
            this.repair = repair;
        }

        @Override public int method_8025() { return durability; }
        @Override public float method_8027() { return speed; }
        @Override public float method_8028() { return damage; }
        @Override public int method_8024() { return level; }
        @Override public int method_8026() { return enchant; }
        /**
         * Builds a repair ingredient from the single repair item on each call.
         */
        @Override public class_1856 method_8023() { return class_1856.method_8091(repair); }
    }

    /**
     * Keeps insertion order, so iteration follows the calls in register; each value is the item
     * returned by the registry call.
     */
    public static final Map<String, class_1792> ITEMS = new LinkedHashMap<>();

    public static final class Rod extends class_1787 {
        Rod(class_1792.class_1793 settings) { super(settings); }
        /**
         * Rod, Crossbow and Bow all return 22 from method_7837.
         */
        @Override public int method_7837() { return 22; }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.heart_fishing_rod").method_27692(class_124.field_1076));
        }
    }

    public static final class Crossbow extends class_1764 {
        Crossbow(class_1792.class_1793 settings) { super(settings); }
        @Override public int method_7837() { return 22; }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.heart_crossbow").method_27692(class_124.field_1076));
        }
    }

    /**
     * BOWS rows name these constants for Perk.valueOf, so renaming one needs its row changed too.
     */
    public enum Perk { POISON, BURN, PIERCE, POWER, ROOT, CRIT }

    public static final class Bow extends class_1753 {
        public final Perk perk;

        Bow(Perk perk, class_1792.class_1793 settings) { super(settings); this.perk = perk; }

        @Override public int method_7837() { return 22; }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
            tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.bow." + perk.name().toLowerCase(Locale.ROOT))
                    .method_27692(class_124.field_1076));
        }

        /** Apply this bow's perk to a freshly-fired arrow. */
        public void onArrow(class_1665 arrow) {
            switch (perk) {
                case POISON -> { if (arrow instanceof class_1667 pa)
                    pa.method_7463(new class_1293(class_1294.field_5899, 80, 1)); }
                case BURN -> arrow.method_5639(100);
                // Raises the value to at least 2 but keeps a higher one: 0 becomes 2, 4 stays 4.
                case PIERCE -> arrow.method_7451((byte) Math.max(2, arrow.method_7447()));
                // Scales by a quarter: 2.0 becomes 2.5.
                case POWER -> arrow.method_7438(arrow.method_7448() * 1.25);
                case ROOT -> { if (arrow instanceof class_1667 pa)
                    pa.method_7463(new class_1293(class_1294.field_5909, 60, 2)); }
                case CRIT -> arrow.method_7439(true);
            }
        }

        public static void register() {
            // When a new arrow appears, apply the perk of the bow its shooter is drawing;
            // the command tag keeps the perk from being applied twice.
            ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
                // Only arrows whose field_6012 is 0 are handled, and only if their shooter is a
                // class_1309 whose method_6115 is true; the bow is read from that shooter's
                // method_6030 stack.
                if (!(entity instanceof class_1665 arrow) || arrow.field_6012 > 0) return;
                class_1297 shooter = arrow.method_24921();
                if (!(shooter instanceof class_1309 owner) || !owner.method_6115()) return;
                class_1792 held = owner.method_6030().method_7909();
                if (held instanceof Bow bow && !arrow.method_5752().contains("taltanix_bow")) {
                    arrow.method_5780("taltanix_bow");
                    bow.onArrow(arrow);
                }
            });
        }
    }

    /**
     * Each row pairs a registry id with a Perk constant name; a name Perk lacks makes valueOf
     * throw IllegalArgumentException during register.
     */
    public static final String[][] BOWS = {
            {"widowstring", "POISON"},
            {"crimson_recurve", "BURN"},
            {"voidstring_bow", "PIERCE"},
            {"heart_bow", "POWER"},
            {"verdant_longbow", "ROOT"},
            {"amethyst_bow", "CRIT"},
    };

    private static class_1792.class_1793 settings(Tier tier) {
        // HEART gear gets rarity field_8903 and no method_24359; PINK and SKULL get field_8904
        // plus method_24359.
        class_1792.class_1793 settings = new class_1792.class_1793().method_7894(tier == Tier.HEART ? class_1814.field_8903 : class_1814.field_8904);
        return tier == Tier.HEART ? settings : settings.method_24359();
    }

    private static void add(String id, class_1792 item) {
        // The id goes through ArcanaMod.id for registration, while ITEMS keys the bare id.
        ITEMS.put(id, class_2378.method_10230(class_7923.field_41178, ArcanaMod.id(id), item));
    }

    public static void register() {
        add("pick", new class_1810(Tier.PINK, 1, -2.8f, settings(Tier.PINK)));
        add("skull_pickaxe", new class_1810(Tier.SKULL, 1, -2.8f, settings(Tier.SKULL)));
        add("skull_axe", new class_1743(Tier.SKULL, 5.0f, -3.0f, settings(Tier.SKULL)) {});
        add("skull_spade", new class_1821(Tier.SKULL, 1.5f, -3.0f, settings(Tier.SKULL)));
        add("heart_pickaxe", new class_1810(Tier.HEART, 1, -2.8f, settings(Tier.HEART)));
        add("heart_axe", new class_1743(Tier.HEART, 5.0f, -3.0f, settings(Tier.HEART)) {});
        add("heart_shovel", new class_1821(Tier.HEART, 1.5f, -3.0f, settings(Tier.HEART)));
        add("heart_hoe", new class_1794(Tier.HEART, -3, 0.0f, settings(Tier.HEART)) {});
        // The rod, bows and crossbow build their own settings instead of calling settings(tier),
        // with method_7895 of 256, 900 and 1000 and rarity field_8903.
        add("heart_fishing_rod", new Rod(new class_1792.class_1793().method_7895(256).method_7894(class_1814.field_8903)));
        for (String[] b : BOWS)
            add(b[0], new Bow(Perk.valueOf(b[1]), new class_1792.class_1793().method_7895(900).method_7894(class_1814.field_8903)));
        add("heart_crossbow", new Crossbow(new class_1792.class_1793().method_7895(1000).method_7894(class_1814.field_8903)));
        // Each call of register also adds one more ENTITY_LOAD listener along with the items.
        Bow.register();
    }
}
