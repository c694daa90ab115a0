/*
 * Fires arrows when a player releases this bow. pull turns the hold time into a factor between 0
 * and 1, and that factor decides whether the shot happens, how fast each arrow goes and whether
 * the SUN ignite case applies. GALE fires three arrows and every other power fires one; each arrow
 * gets damage scaled by damageMult and extras from the stack's enchantment levels, then goes
 * through WeaponArts.track. The tooltip shows the power and the two tuning values.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.registry.ArcanaEnchantments;
import net.taltanix.arcana.spell.WeaponArts;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

/** Bow with directly defined draw speed, damage multiplier and special arrow power. */
public class ArcanaBowItem extends class_1753 {
    public final WeaponArts.Arrow power;
    /**
     * Ticks of use for a full draw; the tooltip divides it by 20 and shows it as seconds.
     */
    public final float drawTicks;
    /**
     * Multiplies each arrow's base damage before the field_9103 enchantment bonus is added.
     */
    public final float damageMult;

    public ArcanaBowItem(class_1792.class_1793 settings, WeaponArts.Arrow power, float drawTicks, float damageMult) {
        super(settings);
        this.power = power;
        this.drawTicks = drawTicks;
        this.damageMult = damageMult;
    }

    /**
     * Divides the hold ticks by drawTicks to get t, eases it with (t*t + 2t)/3 and caps it at 1.
     * With drawTicks 20: 10 ticks gives t 0.5 and (0.25+1)/3 ≈ 0.417; 20 ticks gives 1; 30 ticks
     * gives 1.75, which is capped to 1.
     */
    public float pull(int useTicks) {
        float f = useTicks / drawTicks;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(1.0F, f);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        // Only players shoot; any other user gets no arrow, no sound and no ammo use.
        if (!(user instanceof class_1657 player)) return;
        boolean infinity = player.method_31549().field_7477
                || class_1890.method_8225(class_1893.field_9125, stack) > 0;
        class_1799 ammo = player.method_18808(stack);
        // With no ammo, the shot goes ahead only when infinity is true, and then a new field_8107
        // stack is used, so the rest of the method always has a non-empty ammo stack.
        if (ammo.method_7960() && !infinity) return;
        if (ammo.method_7960()) ammo = new class_1799(class_1802.field_8107);

        // Hold time is method_7881 minus the remaining ticks. With drawTicks 20, 2 ticks gives
        // about 0.07 and returns early, while 3 ticks gives about 0.107 and fires.
        float f = this.pull(this.method_7881(stack) - remainingUseTicks);
        if (f < 0.1F) return;
        // dummyAmmo is later used to set field_7572 on the arrow and to skip the ammo decrement.
        boolean dummyAmmo = infinity && ammo.method_31574(class_1802.field_8107);

        // Arrow spawning and the method_7956 call run only when world.field_9236 is false; the
        // sounds, ammo decrement and stat below run either way.
        if (!world.field_9236) {
            int count = power == WeaponArts.Arrow.GALE ? 3 : 1;
            for (int i = 0; i < count; i++) {
                class_1744 ammoItem = ammo.method_7909() instanceof class_1744 a ? a : (class_1744) class_1802.field_8107;
                class_1665 arrow = ammoItem.method_7702(world, ammo, player);
                // Yaw offsets are -10, 0 and +10 for a GALE volley (count 3), and 0 for a single
                // arrow.
                float spread = (i - (count - 1) / 2.0F) * 10.0F;
                // Ignite needs SUN and full pull: the speed argument becomes f*4.2 instead of
                // f*3.0, the last argument drops from 1 to 0, and damage doubles below.
                boolean ignite = power == WeaponArts.Arrow.SUN && f >= 1.0F;
                arrow.method_24919(player, player.method_36455(), player.method_36454() + spread, 0.0F,
                        f * (ignite ? 4.2F : 3.0F), ignite ? 0.0F : 1.0F);
                if (f >= 1.0F) arrow.method_7439(true);
                // Example: base 2, damageMult 1.5, no ignite and enchantment level 3 gives 3 +
                // (1.5 + 0.5) = 5. The local int named power shadows the field, so the later
                // checks use this.power.
                double dmg = arrow.method_7448() * this.damageMult * (ignite ? 2.0D : 1.0D);
                int power = class_1890.method_8225(class_1893.field_9103, stack);
                if (power > 0) dmg += power * 0.5D + 0.5D;
                arrow.method_7438(dmg);
                int punch = class_1890.method_8225(class_1893.field_9116, stack);
                if (punch > 0) arrow.method_7449(punch);
                if (class_1890.method_8225(class_1893.field_9126, stack) > 0) arrow.method_5639(100);
                if (this.power == WeaponArts.Arrow.FROST) arrow.method_7451((byte) 3);
                if (ignite) {
                    arrow.method_7451((byte) 10);
                    arrow.method_5875(true);
                }
                // Extra GALE arrows, dummyAmmo shots, and field_7477 players shooting field_8236
                // or field_8087 get field_7572 set to field_7594; the first arrow of any other
                // shot keeps its default.
                if (i > 0 || dummyAmmo || (player.method_31549().field_7477 && (ammo.method_31574(class_1802.field_8236) || ammo.method_31574(class_1802.field_8087)))) {
                    arrow.field_7572 = class_1665.class_1666.field_7594;
                }
                WeaponArts.track(arrow, this.power, f >= 1.0F, class_1890.method_8225(ArcanaEnchantments.SEEKING, stack));
                world.method_8649(arrow);
            }
            // Runs once per release after the loop, so a three-arrow GALE volley costs the same 1
            // as a single shot.
            stack.method_7956(1, player, p -> p.method_20236(player.method_6058()));
        }

        // The pitch adds f*0.5, so a full draw raises it by 0.5 over the random base.
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14600, class_3419.field_15248, 1.0F, 1.0F / (world.method_8409().method_43057() * 0.4F + 1.2F) + f * 0.5F);
        if (this.power == WeaponArts.Arrow.SUN && f >= 1.0F) {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14703, class_3419.field_15248, 0.8F, 1.8F);
        }
        // The ammo stack drops by 1 per release, not per arrow. When it empties, it is passed to
        // the inventory's method_7378.
        if (!dummyAmmo && !player.method_31549().field_7477) {
            ammo.method_7934(1);
            if (ammo.method_7960()) player.method_31548().method_7378(ammo);
        }
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.power").method_27692(class_124.field_1065));
        // Swaps the item key prefix for the power tooltip prefix to build a per-bow key; a key
        // without that prefix passes through unchanged.
        tooltip.add(class_2561.method_43471(this.method_7876().replace("item.taltanix_arcana.",
                "tooltip.taltanix_arcana.power.")).method_27692(class_124.field_1080));
        // Example: drawTicks 30 shows as 1.5 s.
        tooltip.add(class_2561.method_43470("x" + damageMult + " arrow damage, " + drawTicks / 20f + " s draw")
                .method_27692(class_124.field_1063));
    }
}
