/*
 * Defines the mod's enchantments as Simple instances, then enters them into the enchantment
 * registry in register. Each instance is fixed by a rarity, a target, the equipment slots it works
 * in, a maximum level, a power curve and an item test. Simple derives its power range from base
 * and perLevel and decides item acceptance from its predicate. weapon and caster are the shared
 * predicates for the hand-held enchantments.
 */
package net.taltanix.arcana.registry;

import java.util.function.Predicate;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_1304;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1886;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.spell_engine.api.item.weapon.StaffItem;

public final class ArcanaEnchantments {
    private ArcanaEnchantments() {}

    /**
     * One-slot array shared by the four enchantments that list only this slot.
     */
    private static final class_1304[] HAND = {class_1304.field_6173};

    /**
     * method_8182 is the low end of the power range at a level, and method_20742 is the high end,
     * 30 above it. With base 10 and perLevel 10, level 1 spans 10 to 40 and level 3 spans 30 to
     * 60.
     */
    public static class Simple extends class_1887 {
        private final int max;
        private final Predicate<class_1799> accepts;
        private final int base;
        private final int perLevel;

        public Simple(class_1887.class_1888 rarity, class_1886 target, class_1304[] slots,
                       int max, int base, int perLevel, Predicate<class_1799> accepts) {
            super(rarity, target, slots);
            this.max = max;
            this.accepts = accepts;
            this.base = base;
            this.perLevel = perLevel;
        }

        @Override public int method_8183() { return max; }
        @Override public int method_8182(int level) { return base + (level - 1) * perLevel; }
        @Override public int method_20742(int level) { return method_8182(level) + 30; }
        /**
         * Acceptance comes from the predicate alone, so the target given to the constructor plays
         * no part in this method.
         */
        @Override public boolean method_8192(class_1799 stack) { return accepts.test(stack); }
    }

    /**
     * Matches by item class: swords, axes and staffs. caster accepts a staff before calling this,
     * so there it only decides for swords and axes.
     */
    private static boolean weapon(class_1799 stack) {
        var item = stack.method_7909();
        return item instanceof class_1829 || item instanceof class_1743 || item instanceof StaffItem;
    }
    /**
     * Staffs always qualify. Other weapons qualify only if their registry id is in the
     * "taltanix_arcana" namespace.
     */
    private static boolean caster(class_1799 stack) {
        return stack.method_7909() instanceof StaffItem
                || (weapon(stack) && class_7923.field_41178.method_10221(stack.method_7909()).method_12836().equals("taltanix_arcana"));
    }

    public static final class_1887 QI_SIPHON = new Simple(class_1887.class_1888.field_9090, class_1886.field_9074, HAND,
            3, 10, 10, ArcanaEnchantments::weapon);
    public static final class_1887 SPELL_ECHO = new Simple(class_1887.class_1888.field_9088, class_1886.field_9074, HAND,
            3, 15, 10, ArcanaEnchantments::caster);
    /**
     * With five levels and perLevel 8, level 5 needs power between 37 and 67.
     */
    public static final class_1887 DAO_FOCUS = new Simple(class_1887.class_1888.field_9090, class_1886.field_9074, HAND,
            5, 5, 8, ArcanaEnchantments::caster);
    public static final class_1887 SEEKING = new Simple(class_1887.class_1888.field_9088, class_1886.field_9070, HAND,
            2, 15, 12, stack -> stack.method_7909() instanceof class_1753);
    public static final class_1887 LIFEBOUND = new Simple(class_1887.class_1888.field_9090, class_1886.field_9082,
            new class_1304[]{class_1304.field_6173, class_1304.field_6171}, 3, 10, 10,
            stack -> stack.method_7909() instanceof class_1819);
    /**
     * The predicate asks the same target the enchantment is registered with, so the item test and
     * the target agree.
     */
    public static final class_1887 MANA_SHELL = new Simple(class_1887.class_1888.field_9088, class_1886.field_9071,
            new class_1304[]{class_1304.field_6174}, 3, 12, 10,
            stack -> class_1886.field_9071.method_8177(stack.method_7909()));

    public static void register() {
        reg("qi_siphon", QI_SIPHON);
        reg("spell_echo", SPELL_ECHO);
        reg("dao_focus", DAO_FOCUS);
        reg("seeking", SEEKING);
        reg("lifebound", LIFEBOUND);
        reg("mana_shell", MANA_SHELL);
    }

    private static void reg(String id, class_1887 e) {
        class_2378.method_10230(class_7923.field_41176, ArcanaMod.id(id), e);
    }
}
