/*
 * Keeps one of three construct modes in the stack's "construct" integer tag and runs the selected
 * mode on use. Sneak-use only advances the mode, announces it and plays a sound. Plain use checks
 * mana, runs the mode through ArcanaEffects or Wards, then spends the mode's cost and starts its
 * cooldown. Only class_3222 users are acted on; any other user gets method_22427 with the stack
 * unchanged. The tooltip reads the same tag to mark the current mode.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.Wards;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/** Sneak-right-click cycles mode; right-click fires it. */
public class ConstructRingItem extends class_1792 {
    /**
     * The tag stores the ordinal, so reordering these constants changes which mode existing stacks
     * hold; cost goes to Cultivation.spend and cooldown to method_7906.
     */
    public enum Mode {
        WINGS("wings", 10f, 20),
        BASTION("bastion", 35f, 900),
        HAMMER("hammer", 18f, 50);

        public final String key;
        public final float cost;
        public final int cooldown;

        Mode(String key, float cost, int cooldown) {
            this.key = key;
            this.cost = cost;
            this.cooldown = cooldown;
        }
    }

    public ConstructRingItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static Mode mode(class_1799 stack) {
        // A stack without the tag reads as 0, WINGS; floorMod wraps any stored value into 0..2, so
        // 4 reads as BASTION and -1 as HAMMER.
        int i = stack.method_7969() == null ? 0 : stack.method_7969().method_10550("construct");
        return Mode.values()[Math.floorMod(i, Mode.values().length)];
    }

    public static void setMode(class_1799 stack, Mode m) {
        stack.method_7948().method_10569("construct", m.ordinal());
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!(user instanceof class_3222 player)) return class_1271.method_22427(stack);

        if (player.method_5715()) {
            // Advances cyclically: HAMMER is ordinal 2, 2 + 1 is 3, and 3 % 3 wraps back to WINGS.
            Mode next = Mode.values()[(mode(stack).ordinal() + 1) % Mode.values().length];
            setMode(stack, next);
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.construct.mode",
                    class_2561.method_43471("construct.taltanix_arcana." + next.key)).method_27692(class_124.field_1060), true);
            world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1, 1.6f);
            return class_1271.method_22427(stack);
        }

        Mode mode = mode(stack);
        // Using WINGS while its effect is active just removes the effect, with no mana check, cost
        // or cooldown.
        if (mode == Mode.WINGS && player.method_6059(ArcanaEffects.CONSTRUCT_WINGS)) {
            player.method_6016(ArcanaEffects.CONSTRUCT_WINGS);
            return class_1271.method_22427(stack);
        }
        // A user whose method_7337 is true skips the mana check but still reaches
        // Cultivation.spend below.
        if (!player.method_7337() && Cultivation.currentMana(player) < mode.cost) return deny(player, stack);

        boolean done = switch (mode) {
            case WINGS -> {
                player.method_6092(new class_1293(ArcanaEffects.CONSTRUCT_WINGS, -1, 0, false, false, true));
                world.method_8396(null, player.method_24515(), class_3417.field_14966, class_3419.field_15248, 1, 1.4f);
                yield true;
            }
            case BASTION -> {
                Wards.bastion(player);
                yield true;
            }
            case HAMMER -> {
                Wards.hammer(player);
                yield true;
            }
        };
        if (!done) return class_1271.method_22431(stack);
        Cultivation.spend(player, mode.cost);
        // The cooldown is set on this item rather than on a mode, so the 900 from BASTION is keyed
        // to the ring as a whole.
        if (mode.cooldown > 0) player.method_7357().method_7906(this, mode.cooldown);
        return class_1271.method_22427(stack);
    }

    private class_1271<class_1799> deny(class_3222 player, class_1799 stack) {
        player.method_7353(class_2561.method_43471("message.taltanix_arcana.construct.no_mana").method_27692(class_124.field_1061), true);
        return class_1271.method_22431(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
        tooltip.add(class_2561.method_43469("message.taltanix_arcana.construct.mode", class_2561.method_43471("construct.taltanix_arcana." + mode(stack).key))
                .method_27692(class_124.field_1060));
        // Lists every mode's description, coloured field_1068 for the stack's current mode and
        // field_1063 for the others.
        for (Mode m : Mode.values())
            tooltip.add(class_2561.method_43470(" - ").method_10852(class_2561.method_43471("construct.taltanix_arcana." + m.key + ".desc"))
                    .method_27692(m == mode(stack) ? class_124.field_1068 : class_124.field_1063));
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.construct_ring.tooltip").method_27695(class_124.field_1080, class_124.field_1056));
    }
}
