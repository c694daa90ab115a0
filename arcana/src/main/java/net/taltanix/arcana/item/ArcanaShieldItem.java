/*
 * Defines a shield item that holds one of four Power values, a packed color and an extra repair
 * item. Each block calls onBlock, which shows a ward and colored particles just in front of the
 * player, then applies that power's block effect to the player or the attacker; onParry applies a
 * separate per-power effect. Both hooks cast the player's world to class_3218, so callers must
 * pass a player whose world is one. parryHeal exposes a per-power number for callers outside this
 * class.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.ShieldDao;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** Shield with one of four powers that act on every block and on a parry. */
public class ArcanaShieldItem extends class_1819 {
    public enum Power { LOTUS, BELL, FROST, STORM }

    private final Power power;
    /**
     * Packed RGB with red in bits 16–23, green in 8–15 and blue in 0–7; the ward takes it whole
     * and rgb splits it for the particle.
     */
    private final int color;
    /**
     * Accepted by method_7878 in addition to whatever the superclass accepts.
     */
    private final class_1792 repair;

    public ArcanaShieldItem(class_1792.class_1793 settings, Power power, int color, class_1792 repair) {
        super(settings);
        this.power = power;
        this.color = color;
        this.repair = repair;
    }

    public Power power() {
        return power;
    }

    public int color() {
        return color;
    }

    /**
     * LOTUS returns 6 and every other power returns 1.
     */
    public float parryHeal() {
        return power == Power.LOTUS ? 6.0F : 1.0F;
    }

    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return ingredient.method_31574(repair) || super.method_7878(stack, ingredient);
    }

    /**
     * Both key methods return method_7869 whatever the stack holds, so every stack of one shield
     * item shares a key; the tooltip appends ".tooltip" to it.
     */
    @Override
    public String method_7876() {
        return this.method_7869();
    }

    @Override
    public String method_7866(class_1799 stack) {
        return this.method_7869();
    }

    /**
     * Example: 0xFF8000 gives (1.0, 128/255 ≈ 0.502, 0.0).
     */
    private Vector3f rgb() {
        return new Vector3f(
                ((color >> 16) & 0xFF) / 255.0F,
                ((color >> 8) & 0xFF) / 255.0F,
                (color & 0xFF) / 255.0F);
    }

    /** Called for every successful block with this shield. */
    public void onBlock(class_3222 player, @Nullable class_1309 attacker, float amount) {
        class_3218 world = (class_3218) player.method_37908();
        // Brief ward effect in front of the defender, in the shield's color, that grows before it expires.
        class_243 front = player.method_33571().method_1019(player.method_5720().method_1021(0.8)).method_1031(0, -0.4, 0);
        FxEngine.Obj ward = FxEngine.spawn(world, (byte) 5, front)
                .facing(player.method_5720()).scale(0.9F).color(color).flags(8);
        Scheduler.later(2, () -> ward.scale(1.3F));
        FxEngine.expire(ward, 5);
        world.method_14199(new class_2390(rgb(), 1.2F), front.field_1352, front.field_1351, front.field_1350, 16, 0.35, 0.35, 0.35, 0);

        switch (power) {
            case LOTUS -> {
                // Heals a flat 1.5 on every block, whatever amount was blocked.
                player.method_6025(1.5F);
                world.method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 6, 0.4, 0.5, 0.4, 0);
            }
            case BELL -> {
                world.method_8396(null, player.method_24515(), class_3417.field_17265, class_3419.field_15248, 0.7F, 1.6F);
                // Reflects 30% of the blocked amount, but at least 1: a 10 hit reflects 3 and a 2
                // hit reflects 1. It only reaches attackers whose method_5858 to the player is
                // under 25.
                if (attacker != null && attacker.method_5858(player) < 25.0D) {
                    attacker.method_5643(world.method_48963().method_48818(player), Math.max(1.0F, amount * 0.3F));
                }
            }
            case FROST -> {
                // The only block effect with no distance check; any non-null attacker gets
                // field_5909 with 60 and 2.
                if (attacker != null) attacker.method_37222(new class_1293(class_1294.field_5909, 60, 2), player);
                world.method_14199(class_2398.field_28013, front.field_1352, front.field_1351, front.field_1350, 14, 0.3, 0.3, 0.3, 0.05);
            }
            case STORM -> {
                // Deals a flat 2.5 whatever the blocked amount, then draws an arc from front to a
                // point 0.6 of the attacker's method_17682 above its position.
                if (attacker != null && attacker.method_5858(player) < 25.0D) {
                    attacker.method_5643(world.method_48963().method_48809(), 2.5F);
                    ShieldDao.arc(world, front, attacker.method_19538().method_1031(0, attacker.method_17682() * 0.6, 0));
                }
            }
        }
    }

    /** A successful parry of an incoming hit. */
    public void onParry(class_3222 player, @Nullable class_1309 attacker) {
        class_3218 world = (class_3218) player.method_37908();
        switch (power) {
            case LOTUS -> {
                // Buffs every class_1657 in the player's box grown by 6, if method_5805 holds for
                // it, then shows the bloom at the player's position.
                for (class_1309 ally : world.method_8390(class_1309.class, player.method_5829().method_1014(6.0), e -> e instanceof class_1657 && e.method_5805())) {
                    ally.method_37222(new class_1293(class_1294.field_5924, 80, 1), player);
                }
                ShieldDao.lotusBloom(world, player.method_19538(), 2.5F, 30);
            }
            case BELL -> ShieldDao.bellShockwave(world, player, 5.0D, 1.2D);
            case FROST -> {
                // The parry uses a threshold of 64, wider than the 25 used by the block effects.
                if (attacker != null && attacker.method_5858(player) < 64.0D) {
                    attacker.method_37222(new class_1293(ArcanaEffects.FROZEN, 50, 0, false, true, true), player);
                }
            }
            // The attacker is passed on even when it is null, together with 3 and 5.0F.
            case STORM -> ShieldDao.chainFrom(world, player, attacker, 3, 5.0F);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The key follows method_7876, so it is the same for every stack of one shield item.
        tooltip.add(class_2561.method_43471(this.method_7876() + ".tooltip").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.shield.block").method_27695(class_124.field_1063, class_124.field_1056));
    }
}
