/*
 * Throwing-star item in three kinds, each carrying a translation id and a damage value. On use it
 * plays a sound, then, when world.field_9236 is false, spawns one or three ShurikenEntity
 * projectiles that carry this item's Kind. It then consumes the thrown stars unless the user is in
 * creative and sets a cooldown. The tooltip shows the kind's damage value.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.entity.ShurikenEntity;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * Throwing stars in three kinds: steel, venom and storm.
 * Sneaking throws a three-star spread.
 */
public class ShurikenItem extends class_1792 {
    /**
     * The damage here is what the tooltip displays; the Kind itself is handed to each spawned
     * ShurikenEntity.
     */
    public enum Kind {
        STEEL("steel_shuriken", 6.0f),
        VENOM("venom_shuriken", 4.5f),
        STORM("storm_shuriken", 5.0f);

        public final String id;
        public final float damage;

        Kind(String id, float damage) {
            this.id = id;
            this.damage = damage;
        }
    }

    public final Kind kind;

    public ShurikenItem(class_1792.class_1793 settings, Kind kind) {
        super(settings);
        this.kind = kind;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // sneaking volleys (needs 3 stars, or creative)
        int count = user.method_5715() && (stack.method_7947() >= 3 || user.method_7337()) ? 3 : 1;
        // The sound plays before the side check, so it runs on both sides.
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14873,
                class_3419.field_15248, 0.6f, 1.8f);
        if (!world.field_9236) {
            for (int i = 0; i < count; i++) {
                ShurikenEntity star = new ShurikenEntity(world, user, kind);
                // Each star gets a new stack of this item.
                star.method_16940(new class_1799(this));
                // In a volley, i = 0, 1, 2 gives yaw offsets of -12, 0 and +12 degrees around the
                // user's facing.
                float spread = count == 1 ? 0f : (i - 1) * 12f;
                star.method_24919(user, user.method_36455(), user.method_36454() + spread, 0f, 2.2f, 0.6f);
                world.method_8649(star);
            }
        }
        // Subtracts 1 or 3, matching the number of stars thrown.
        if (!user.method_7337()) stack.method_7934(count);
        // The cooldown is 6 after a single throw and 14 after a volley.
        user.method_7357().method_7906(this, count == 1 ? 6 : 14);
        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The key comes from the lowercased enum name, not from Kind.id; VENOM, for example,
        // resolves to "tooltip.taltanix_arcana.shuriken.venom" with 4.5 as its argument.
        tooltip.add(class_2561.method_43469("tooltip.taltanix_arcana.shuriken." + kind.name().toLowerCase(),
                kind.damage).method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.shuriken.use")
                .method_27695(class_124.field_1063, class_124.field_1056));
    }
}
