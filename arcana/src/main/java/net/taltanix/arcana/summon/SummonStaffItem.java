/*
 * Turns a right-click with the staff into either a dismissal or a summon of its fixed SummonKind,
 * handing the real work to Minions. Crouch-use goes to Minions.dismiss and reports the count.
 * Otherwise a spawn point is picked and passed with the staff's school to Minions.summon: a
 * raycast hit on a block top for sentries, or a fixed offset from the player for every other role.
 * Only a non-null summon costs the player a cooldown and one point of durability, and plays a
 * sound.
 */
package net.taltanix.arcana.summon;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.spell_power.api.SpellSchool;

import org.jetbrains.annotations.Nullable;

/** A staff that summons its creature on right-click, with the staff's school, through {@link Minions#summon}. */
public class SummonStaffItem extends class_1792 {
    public final SummonKind kind;
    /**
     * Resolved with get() at each summon, not when the item is built.
     */
    private final Supplier<SpellSchool> school;

    public SummonStaffItem(class_1792.class_1793 settings, SummonKind kind, Supplier<SpellSchool> school) {
        super(settings);
        this.kind = kind;
        this.school = school;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        var stack = user.method_5998(hand);
        // Users that are not class_3222 get the stack back at once, so dismissing and summoning
        // only run for class_3222 players.
        if (!(user instanceof class_3222 player)) return class_1271.method_29237(stack, true);
        // Crouch-use dismisses this kind instead of summoning; the message reports how many were dismissed.
        if (player.method_5715()) {
            int called = Minions.dismiss(player, kind);
            player.method_7353(class_2561.method_43469("message.taltanix_arcana.dismissed", called,
                    class_2561.method_43471("entity.taltanix_arcana." + kind.key)).method_27692(class_124.field_1080), true);
            return class_1271.method_22427(stack);
        }
        // Sentries go where you are looking (raycast, 6 blocks) and only onto the top face of a block.
        // Followers summon at the caster's side.
        class_243 at;
        if (kind.role == SummonKind.Role.SENTRY) {
            class_243 eyes = player.method_33571();
            class_3965 hit = world.method_17742(new class_3959(eyes,
                    eyes.method_1019(player.method_5828(1f).method_1021(6.0)),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, player));
            // A miss, or a hit on a side or bottom face, fails here without using up any cooldown
            // or durability.
            if (hit.method_17783() != class_239.class_240.field_1332 || hit.method_17780() != class_2350.field_11036) {
                player.method_7353(class_2561.method_43471("message.taltanix_arcana.sentry_place").method_27692(class_124.field_1061), true);
                return class_1271.method_22431(stack);
            }
            at = hit.method_17784();
        } else {
            // Converts degrees to radians. The offset (-sin yaw, cos yaw) × 1.6 lands 1.6 blocks
            // along the facing yaw at foot height: yaw 90° gives (-1.6, 0, 0), and yaw 0 gives (0,
            // 0, 1.6).
            float yaw = player.method_36454() * 0.017453292f;
            at = player.method_19538().method_1031(-class_3532.method_15374(yaw) * 1.6, 0, class_3532.method_15362(yaw) * 1.6);
        }
        var summoned = Minions.summon(player, kind, school.get(), at);
        // When Minions returns no creature, this early return skips the cooldown, sound and
        // durability cost.
        if (summoned == null) return class_1271.method_22431(stack);
        // Puts a 20-tick cooldown on this item.
        player.method_7357().method_7906(this, 20);
        world.method_8396(null, player.method_24515(), class_3417.field_14606, class_3419.field_15248, 0.5f, 1.5f);
        player.method_23667(hand, true);
        // Takes one point of durability; the callback runs for this hand if the stack breaks.
        stack.method_7956(1, player, p -> p.method_20236(hand));
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The description key is built from the item's registry path, so a staff registered as X
        // reads item.taltanix_arcana.X.desc.
        String base = "item.taltanix_arcana." + class_7923.field_41178.method_10221(this).method_12832();
        tooltip.add(class_2561.method_43471(kind.role == SummonKind.Role.SENTRY
                ? "tooltip.taltanix_arcana.sentry" : "tooltip.taltanix_arcana.minion")
                .method_27692(class_124.field_1077));
        tooltip.add(class_2561.method_43471(base + ".desc").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.taltanix_arcana.staff_use").method_27692(class_124.field_1063));
    }
}
