/*
 * Summons the boss for this item's BossKind beside the clicked block, provided the world is a
 * class_3218, is not a domain and its method_8407 is not field_5801. If any of these fails, the
 * user gets the "sigil.cannot" message and the use fails with the sigil kept. On success the boss
 * is built from Domain.TYPES, placed, added to the world with particles and a sound, and given the
 * user through method_5980, and only then is one sigil taken.
 */
package net.taltanix.arcana.item;

import java.util.List;

import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.domain.DomainBoss;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/** Consumable: used on a block to summon its boss against the clicked face. */
public class BossSigilItem extends class_1792 {
    /**
     * Selects both the entity type looked up in Domain.TYPES and the entity name key shown in the
     * tooltip.
     */
    public final BossKind kind;

    public BossSigilItem(class_1792.class_1793 settings, BossKind kind) {
        super(settings);
        this.kind = kind;
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        if (!(ctx.method_8045() instanceof class_3218 world)) return class_1269.field_5812;
        class_1657 player = ctx.method_8036();
        if (Domain.isDomain(world) || world.method_8407() == class_1267.field_5801) {
            if (player != null) player.method_7353(class_2561.method_43471("message.taltanix_arcana.sigil.cannot")
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }
        // The spawn block is the clicked block moved one step toward the clicked face, so clicking
        // the top of a block at y 64 puts the boss at y 65.
        class_2338 spawnAt = ctx.method_8037().method_10093(ctx.method_8038());
        // The cast relies on each Domain.TYPES entry creating a DomainBoss; a null result ends the
        // use as field_5814 and keeps the sigil.
        DomainBoss boss = (DomainBoss) Domain.TYPES.get(kind).method_5883(world);
        if (boss == null) return class_1269.field_5814;
        // Adding 0.5 centres the boss on the block; its angle is the user's method_36454 plus 180,
        // or 0 when no player used the item.
        boss.method_5808(spawnAt.method_10263() + 0.5, spawnAt.method_10264(), spawnAt.method_10260() + 0.5,
                player == null ? 0 : player.method_36454() + 180, 0);
        world.method_8649(boss);
        world.method_14199(class_2398.field_23190, boss.method_23317(), boss.method_23318() + 1, boss.method_23321(), 120, 1.0, 1.5, 1.0, 0.3);
        world.method_8396(null, spawnAt, class_3417.field_14792, class_3419.field_15251, 1.4f, 0.8f);
        if (player != null) boss.method_5980(player);
        // A null user always consumes the sigil; a player only does when method_7337 is false.
        if (player == null || !player.method_7337()) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 ctx) {
        tooltip.add(class_2561.method_43469("item.taltanix_arcana.sigil.tooltip", class_2561.method_43471("entity.taltanix_arcana." + kind.key))
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.taltanix_arcana.sigil.warning").method_27695(class_124.field_1079, class_124.field_1056));
    }
}
