/*
 * Keeps one ward bubble per player in a static map, advanced each server tick by tick, which runs
 * tickBubbles and then charges mana for Construct wings. The bubbles are created by raise and
 * removed by lower, by clear, or by tickBubbles once the owner stops using a RoseAegisItem or a
 * big bubble runs out of mana. modify is the damage hook. Bastion cancels damage outright;
 * otherwise the bubble covering the target absorbs ranged hits by spending its owner's mana, or
 * shatters when the mana is short. bastion and hammer are one-shot Construct abilities that spawn
 * FxEngine visuals and time their animation and area effects through Scheduler. The map has no
 * locking.
 */
package net.taltanix.arcana.spell;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.item.RoseAegisItem;
import net.taltanix.arcana.mixin.PersistentProjectileAccessor;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_8103;

import org.joml.Vector3f;

/** Rose Aegis ward bubbles, Construct abilities and their passive effects. */
public final class Wards {
    /**
     * Colours are 0xRRGGBB ints, which rgb splits into 0..1 channels for dust particles.
     */
    public static final int ROSE = 0xFF7ACB, JADE = 0x3FE88A;
    /**
     * These are target radii. A bubble starts at 0.4 and grows by a quarter of its target each
     * tick, so both sizes reach full size on the fourth tick: small goes 0.4, 0.95, 1.5, 2.05,
     * then 2.2 (capped).
     */
    public static final float SMALL_RADIUS = 2.2F, BIG_RADIUS = 4.5F;

    /** A raised ward bubble together with its visual. */
    private static final class Bubble {
        /**
         * The owner pays the mana for every hit and for the big bubble's upkeep, and its UUID is
         * the map key.
         */
        final class_3222 owner;
        final boolean big;
        final FxEngine.Obj fx;
        float radius;       // interception radius, grows towards the target size
        /**
         * Counts down the ticks of the enlarged, flagged visual shown after an absorbed hit or a
         * reflection; it is set to 3 and decremented in tickBubbles.
         */
        int pulse;
        Bubble(class_3222 owner, boolean big, FxEngine.Obj fx) { this.owner = owner; this.big = big; this.fx = fx; }
        /**
         * Recomputed from the owner on every call, so the bubble follows its owner instead of
         * staying where it was raised.
         */
        class_243 center() { return owner.method_19538().method_1031(0, owner.method_17682() * 0.5, 0); }
    }

    /**
     * Holds at most one bubble per player UUID, so raising again replaces the entry.
     */
    private static final Map<UUID, Bubble> bubbles = new HashMap<>();
    private static final Random rng = new Random();

    public static boolean raised(class_1657 player) { return bubbles.containsKey(player.method_5667()); }

    public static void raise(class_3222 player, boolean big) {
        // A quiet lower first removes any earlier bubble's visual, so replacing the map entry
        // cannot leave an orphaned FxEngine object.
        lower(player, false);
        class_3218 world = player.method_51469();
        FxEngine.Obj fx = FxEngine.spawn(world, (byte) 49, player.method_19538().method_1031(0, player.method_17682() * 0.5, 0))
                .scale(0.4F).color(ROSE);
        Bubble bubble = new Bubble(player, big, fx);
        // The bubble starts small; tickBubbles grows it toward SMALL_RADIUS or BIG_RADIUS.
        bubble.radius = 0.4F;
        bubbles.put(player.method_5667(), bubble);
        world.method_8396(null, player.method_24515(), class_3417.field_43154, class_3419.field_15248, 1.2F, big ? 0.8F : 1.3F);
    }

    public static void lower(class_3222 player, boolean shattered) {
        Bubble bubble = bubbles.remove(player.method_5667());
        // Repeated calls, or calls without a raised bubble, do nothing.
        if (bubble == null) return;
        bubble.fx.remove();
        // Only a shattered bubble bursts with particles and sound. The particle spread is 0.6 of
        // the radius, for example 1.32 at full small size.
        if (shattered) {
            class_3218 world = player.method_51469();
            class_243 center = bubble.center();
            world.method_14199(new class_2390(rgb(ROSE), 1.4F), center.field_1352, center.field_1351, center.field_1350,
                    60, bubble.radius * 0.6, bubble.radius * 0.6, bubble.radius * 0.6, 0.0);
            world.method_8396(null, player.method_24515(), class_3417.field_26942, class_3419.field_15248, 1.4F, 0.8F);
        }
    }

    /** Bubble protecting this entity: its own bubble first, then any big bubble covering a player. */
    private static Bubble protector(class_1309 entity) {
        // The entity's own bubble wins. Only players can also shelter inside someone else's big
        // bubble in the same world. They are tested by the squared distance from the bubble centre
        // to their mid-height point, compared with radius squared. With overlapping bubbles, the
        // first match in HashMap order is used.
        Bubble own = bubbles.get(entity.method_5667());
        if (own != null) return own;
        if (!(entity instanceof class_1657)) return null;
        for (Bubble bubble : bubbles.values()) {
            if (!bubble.big || bubble.owner.method_37908() != entity.method_37908()) continue;
            class_243 mid = entity.method_19538().method_1031(0, entity.method_17682() * 0.5, 0);
            if (bubble.center().method_1025(mid) < bubble.radius * bubble.radius) return bubble;
        }
        return null;
    }

    /** Adjusts incoming damage for Bastion and for ward bubbles, which absorb attacks by spending mana. */
    public static float modify(class_1309 target, class_1282 source, float amount) {
        // Construct Bastion: blocks all damage except sources carrying the bypass tag.
        if (target.method_6059(net.taltanix.arcana.registry.ArcanaEffects.BASTION) && !source.method_48789(net.minecraft.class_8103.field_42242)) {
            // Particles are only spawned when the world is a class_3218; the damage is cancelled
            // either way.
            if (target.method_37908() instanceof class_3218 sw) sw.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 6, 0.6, 0.6, 0.6, 0.1);
            return 0.0F;
        }
        // Zero or negative damage and sources with the bypass tag pass through untouched.
        if (amount <= 0 || source.method_48789(class_8103.field_42242)) return amount;
        // A source qualifies if it has either linked entity or carries the second tag. Damage
        // whose method_5529 entity is the target itself is never absorbed.
        boolean ranged = source.method_5529() != null || source.method_5526() != null || source.method_48789(class_8103.field_42249);
        if (!ranged || source.method_5529() == target) return amount;
        Bubble bubble = protector(target);
        if (bubble == null) return amount;
        // The cost is 1.2 times the damage for big bubbles and 1.5 times for small ones, with a
        // minimum of 2. For example, 6 damage on a small bubble costs 9 mana, and 1 damage costs
        // 2.
        float cost = Math.max(2.0F, amount * (bubble.big ? 1.2F : 1.5F));
        // Owners for whom method_7337 is true never pay and never shatter. Otherwise a shortfall
        // shatters the bubble, puts the held item on a 100-tick cooldown, ends its use, and lets
        // half the damage through.
        if (!bubble.owner.method_7337() && Cultivation.currentMana(bubble.owner) < cost) {
            lower(bubble.owner, true);
            bubble.owner.method_7357().method_7906(bubble.owner.method_6030().method_7909(), 100);
            bubble.owner.method_6075();
            return amount * 0.5F;
        }
        Cultivation.spend(bubble.owner, cost);
        bubble.pulse = 3;
        class_3218 world = (class_3218) target.method_37908();
        // The effect position is pushed from the centre out to the bubble wall along the direction
        // of the hit. A near-zero direction keeps the centre, so a zero vector is never
        // normalised.
        class_243 hit = source.method_5510() != null ? source.method_5510() : bubble.center();
        class_243 dir = hit.method_1020(bubble.center());
        class_243 at = dir.method_1027() > 1.0E-4 ? bubble.center().method_1019(dir.method_1029().method_1021(bubble.radius)) : bubble.center();
        world.method_14199(new class_2390(rgb(ROSE), 1.1F), at.field_1352, at.field_1351, at.field_1350, 14, 0.25, 0.25, 0.25, 0.0);
        world.method_8396(null, class_2338.method_49638(at), class_3417.field_26982, class_3419.field_15248, 1.2F, 0.9F + rng.nextFloat() * 0.4F);
        // A paid hit is absorbed completely.
        return 0.0F;
    }

    private static void tickBubbles() {
        var it = bubbles.values().iterator();
        while (it.hasNext()) {
            Bubble bubble = it.next();
            class_3222 owner = bubble.owner;
            // A bubble survives only while its owner is alive, not removed, and actively using a
            // RoseAegisItem. Otherwise it is dropped quietly through the iterator, which avoids
            // modifying the map during iteration.
            boolean held = owner.method_5805() && !owner.method_31481() && owner.method_6115()
                    && owner.method_6030().method_7909() instanceof RoseAegisItem;
            if (!held) { bubble.fx.remove(); it.remove(); continue; }

            float target = bubble.big ? BIG_RADIUS : SMALL_RADIUS;
            bubble.radius = Math.min(target, bubble.radius + target * 0.25F);
            class_243 center = bubble.center();
            // While pulsing, the visual is 7% larger and has flag 8 set. The roll advances 0.6
            // each tick.
            bubble.fx.at(center).scale(bubble.radius * (bubble.pulse > 0 ? 1.07F : 1.0F)).flags(bubble.pulse > 0 ? 8 : 0).roll(bubble.fx.roll + 0.6F);
            if (bubble.pulse > 0) bubble.pulse--;

            class_3218 world = owner.method_51469();
            if (bubble.big) {
                // Big bubble: drains mana every tick to stay open.
                if (!owner.method_7337()) {
                    // The upkeep is 0.6 mana per tick. A shortfall shatters the bubble inline,
                    // with the same effects as lower(owner, true) plus the cooldown, because
                    // calling lower would modify the map mid-iteration.
                    if (Cultivation.currentMana(owner) < 0.6F) {
                        it.remove();
                        bubble.fx.remove();
                        world.method_14199(new class_2390(rgb(ROSE), 1.4F), center.field_1352, center.field_1351, center.field_1350,
                                60, bubble.radius * 0.6, bubble.radius * 0.6, bubble.radius * 0.6, 0.0);
                        world.method_8396(null, owner.method_24515(), class_3417.field_26942, class_3419.field_15248, 1.4F, 0.8F);
                        owner.method_7357().method_7906(owner.method_6030().method_7909(), 100);
                        owner.method_6075();
                        continue;
                    }
                    Cultivation.spend(owner, 0.6F);
                }
                // This 5-tick effect is reapplied every tick, so it lasts only while the big
                // bubble stays open.
                owner.method_6092(new class_1293(class_1294.field_5909, 5, 3, true, false, false));
            }

            // Reflect incoming projectiles off the bubble wall.
            double r = bubble.radius;
            // The search box is padded 2 blocks past the radius, but the real contact test below
            // uses radius plus 0.8.
            class_238 box = new class_238(center, center).method_1014(r + 2.0);
            for (class_1676 projectile : world.method_8390(class_1676.class, box,
                    e -> !e.method_31481() && e.method_24921() != owner)) {
                // Arrows stuck in the ground are ignored.
                if (projectile instanceof class_1665 arrow && ((PersistentProjectileAccessor) arrow).taltanixArcana$inGround()) continue;
                class_243 to = projectile.method_19538().method_1020(center);
                double dist = to.method_1033();
                if (dist > r + 0.8 || dist < 0.01) continue;
                class_243 velocity = projectile.method_18798();
                // Only projectiles moving toward the centre bounce. Outgoing ones, including those
                // just reflected, are left alone, so they do not bounce again every tick.
                if (velocity.method_1026(to) >= 0.0) continue;
                class_243 normal = to.method_1021(1.0 / dist);
                // Mirrors the velocity across the outward normal and keeps 80% of it. For example,
                // a velocity of (0,0,-1) with normal (0,0,1) becomes (0,0,0.8).
                class_243 out = velocity.method_1020(normal.method_1021(2.0 * velocity.method_1026(normal))).method_1021(0.8);
                projectile.method_18800(out.field_1352, out.field_1351, out.field_1350);
                // Reassigning the owner also makes the filter above skip this projectile from now
                // on.
                projectile.method_7432(owner);
                projectile.field_6037 = true;
                bubble.pulse = 3;
                world.method_8396(null, projectile.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.2F, 1.2F);
            }

            // Push hostile mobs (any non-player for the small bubble) out of the bubble.
            for (class_1309 mob : world.method_8390(class_1309.class, box,
                    e -> e != owner && e.method_5805() && (e instanceof class_1569
                            || (!bubble.big && !(e instanceof class_1657))))) {
                // Players are never pushed, even if the predicate admits them as class_1569.
                if (mob instanceof class_1657) continue;
                class_243 to = mob.method_19538().method_1031(0, mob.method_17682() * 0.5, 0).method_1020(center);
                double dist = to.method_1033();
                // Half the mob's width is added to the radius, so wide mobs are pushed on contact.
                // A mob at the exact centre has no direction and is skipped.
                if (dist > r + mob.method_17681() * 0.5 || dist < 0.01) continue;
                // The push is horizontal only, 0.45 outward plus 0.08 upward.
                class_243 push = new class_243(to.field_1352, 0.0, to.field_1350).method_1029().method_1021(0.45);
                mob.method_5762(push.field_1352, 0.08, push.field_1350);
                mob.field_6037 = true;
            }
        }
    }

    /**
     * Bonus damage is 1.5 per realm ordinal: 0 in the first realm, 3.0 in the third.
     */
    private static float power(class_3222 owner) { return Cultivation.data(owner).realm.ordinal() * 1.5F; }

    /** Construct Bastion: a two-piece chest drops over the player, a quake knocks nearby enemies back, and Bastion and Immovable are applied. */
    public static void bastion(class_3222 owner) {
        class_3218 world = owner.method_51469();
        class_243 pos = owner.method_19538();
        // The chest and lid start 4 blocks above the position captured here. Over ticks 1 to 4
        // they drop one block per tick, ending at that position even if the owner moves.
        FxEngine.Obj chest = FxEngine.spawn(world, (byte) 53, pos.method_1031(0, 4, 0)).facing(owner.method_36454(), 0).scale(2.4F).color(JADE);
        FxEngine.Obj lid = FxEngine.spawn(world, (byte) 54, pos.method_1031(0, 4, 0)).facing(owner.method_36454(), 0).scale(2.4F).color(JADE);
        for (int i = 1; i <= 4; i++) {
            int k = i;
            Scheduler.later(i, () -> { class_243 at = pos.method_1031(0, 4 - k, 0); chest.at(at); lid.at(at); });
        }
        // The quake fires on tick 4, when the drop ends.
        Scheduler.later(4, () -> {
            world.method_8396(null, class_2338.method_49638(pos), class_3417.field_14823, class_3419.field_15248, 1.6F, 0.6F);
            world.method_8396(null, class_2338.method_49638(pos), class_3417.field_14833, class_3419.field_15248, 0.6F, 1.4F);
            world.method_14199(new class_2390(rgb(JADE), 1.6F), pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 50, 1.6, 0.1, 1.6, 0.0);
            // Each enemy from Fx.enemiesNear takes 4 plus power damage and is thrown horizontally
            // away from the quake with 0.45 lift. An enemy standing exactly on pos is thrown along
            // +x.
            for (class_1309 mob : Fx.enemiesNear(world, owner, pos, 4.5, 3.0)) {
                class_243 away = mob.method_19538().method_1020(pos).method_18805(1, 0, 1);
                if (away.method_1027() < 0.01) away = new class_243(1, 0, 0);
                away = away.method_1029();
                mob.method_5643(world.method_48963().method_48802(owner), 4.0F + power(owner));
                mob.method_5762(away.field_1352 * 1.1, 0.45, away.field_1350 * 1.1);
                mob.field_6037 = true;
            }
        });
        // For these 64 ticks, modify returns 0 for the owner except against bypass-tagged damage.
        owner.method_6092(new class_1293(net.taltanix.arcana.registry.ArcanaEffects.BASTION, 64, 0, false, true, true));
        owner.method_6092(new class_1293(net.taltanix.arcana.registry.ArcanaEffects.IMMOVABLE, 64, 0, false, false, false));
        // Tilt the lid step by step near the end of the effect.
        for (int i = 0; i < 6; i++) {
            int k = i;
            // The lid pitch steps 0, -15, through -75 over ticks 60 to 65, before both visuals
            // expire at tick 68.
            Scheduler.later(60 + k, () -> lid.facing(lid.yaw, -k * 15.0F));
        }
        Scheduler.later(60, () -> world.method_8396(null, class_2338.method_49638(pos), class_3417.field_14982, class_3419.field_15248, 1.4F, 0.7F));
        FxEngine.expire(chest, 68); FxEngine.expire(lid, 68);
    }

    /** Construct hammer: a hammer head swings down in front of the player and launches nearby enemies upward. */
    public static void hammer(class_3222 owner) {
        class_3218 world = owner.method_51469();
        // The hammer lands 2.6 blocks ahead along the horizontal part of the look direction.
        class_243 flat = owner.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 at = owner.method_19538().method_1019(flat.method_1021(2.6));
        FxEngine.Obj fx = FxEngine.spawn(world, (byte) 52, at.method_1031(0, 2.2, 0)).facing(flat).scale(2.4F).color(JADE);
        for (int i = 1; i <= 6; i++) {
            int k = i;
            // The pitch runs -56, -42, -28, -14, 0, 14 over ticks 1 to 6.
            Scheduler.later(i, () -> fx.facing(fx.yaw, -70.0F + k * 14.0F));
        }
        // Impact comes on tick 6 with the last swing frame. Each enemy takes 10 plus power damage
        // and is launched straight up at 0.7.
        Scheduler.later(6, () -> {
            world.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.2, at.field_1350, 3, 1.0, 0.1, 1.0, 0.0);
            world.method_14199(new class_2390(rgb(JADE), 1.8F), at.field_1352, at.field_1351 + 0.2, at.field_1350, 60, 2.0, 0.2, 2.0, 0.0);
            world.method_8396(null, class_2338.method_49638(at), class_3417.field_15152, class_3419.field_15248, 0.8F, 1.3F);
            for (class_1309 mob : Fx.enemiesNear(world, owner, at, 3.5, 3.0)) {
                mob.method_5643(world.method_48963().method_48802(owner), 10.0F + power(owner));
                mob.method_5762(0.0, 0.7, 0.0);
                mob.field_6037 = true;
            }
        });
        // The visual outlives the impact by 6 ticks.
        FxEngine.expire(fx, 12);
    }

    /** Per server tick: updates ward bubbles and drains mana for Construct wings. */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        tickBubbles();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_6059(net.taltanix.arcana.registry.ArcanaEffects.CONSTRUCT_WINGS) && !player.method_7337()) {
                // Wings cost 0.4 mana per tick while field_7479 of method_31549 is set, otherwise
                // 0.15. Owners for whom method_7337 is true are skipped.
                float drain = player.method_31549().field_7479 ? 0.4F : 0.15F;
                // When mana falls short, the wings effect is removed and a message is shown, with
                // no partial charge.
                if (Cultivation.currentMana(player) < drain) {
                    player.method_6016(net.taltanix.arcana.registry.ArcanaEffects.CONSTRUCT_WINGS);
                    player.method_7353(net.minecraft.class_2561.method_43471("message.taltanix_arcana.construct.wings_fade"), true);
                } else {
                    Cultivation.spend(player, drain);
                    // The jade trail is only drawn on every third server tick.
                    if (player.method_31549().field_7479 && server.method_3780() % 3 == 0) {
                        player.method_51469().method_14199(new class_2390(rgb(JADE), 0.9F), player.method_23317(), player.method_23318() + 1.1, player.method_23321(), 2, 0.5, 0.2, 0.5, 0.0);
                    }
                }
            }
        }
    }

    /**
     * Every visual is removed before the map is emptied, so none are left in the world.
     */
    public static void clear() { bubbles.values().forEach(bubble -> bubble.fx.remove()); bubbles.clear(); }

    static Vector3f rgb(int color) {
        // Each channel is shifted out and divided by 255. For example, ROSE 0xFF7ACB gives (1.0,
        // 0.478, 0.796).
        return new Vector3f(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F);
    }

    private static float wrap(float value) { return class_3532.method_15393(value); }
}
