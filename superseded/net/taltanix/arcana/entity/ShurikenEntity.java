/*
 * Keeps one shuriken kind as its only state: the throwing constructor sets it, the save and load
 * hooks carry it under the "Kind" key, and every other method reads it. The tick hook picks the
 * client trail particle from it, the item lookup resolves its stack, and the entity-hit hook picks
 * the extra effect. The static register() must run before any shuriken is thrown, because the
 * owner constructor passes the TYPE it assigns.
 */
package net.taltanix.arcana.entity;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.ShurikenItem;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.ThunderDao;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/** A thrown shuriken. On an entity hit it deals the kind's damage plus the kind's effect (venom poison or a chain
 * lightning jump) and may drop back as an item; on a block hit it drops. It despawns after 100 ticks in flight. */
public class ShurikenEntity extends class_3857 {

    /**
     * Null until register() runs, so the three-argument constructor depends on registration having
     * happened first.
     */
    public static class_1299<ShurikenEntity> TYPE;

    /**
     * Entities built through the type factory (the two-argument constructor) start as STEEL until
     * method_5749 reads a saved kind.
     */
    private ShurikenItem.Kind kind = ShurikenItem.Kind.STEEL;

    public ShurikenEntity(class_1299<? extends ShurikenEntity> type, class_1937 world) {
        super(type, world);
    }

    public ShurikenEntity(class_1937 world, class_1309 owner, ShurikenItem.Kind kind) {
        super(TYPE, owner, world);
        this.kind = kind;
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41177, ArcanaMod.id("shuriken"),
                FabricEntityTypeBuilder.create(class_1311.field_17715, ShurikenEntity::new)
                        .dimensions(class_4048.method_18385(0.3F, 0.3F))
                        .trackRangeBlocks(64).trackedUpdateRate(10).build());
    }

    public ShurikenItem.Kind kind() { return kind; }

    @Override protected class_1792 method_16942() {
        // Resolves the item by kind.id, so the pickup stack and the thrown stack follow whatever
        // kind is currently set.
        return class_7923.field_41178.method_10223(ArcanaMod.id(kind.id));
    }

    @Override protected float method_7490() { return 0.01F; }

    @Override public void method_5773() {
        super.method_5773();
        // The client-side check plus the even-tick test emits one particle every second tick, for
        // example on ticks 2, 4 and 6.
        if (method_37908().field_9236 && field_6012 % 2 == 0) {
            class_2400 p = switch (kind) {
                case VENOM -> class_2398.field_11246;
                case STORM -> class_2398.field_29644;
                default -> class_2398.field_11205;
            };
            method_37908().method_8406(p, method_23317(), method_23318(), method_23321(), 0, 0, 0);
        }
        // Discards the entity once field_6012 passes 100, on both sides, whether or not it hit
        // anything.
        if (field_6012 > 100) method_31472();
    }

    @Override protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        // The client skips all of the hit logic below.
        if (!(method_37908() instanceof class_3218 world)) return;
        if (!(hit.method_17782() instanceof class_1309 target)) return;
        class_1297 owner = method_24921();
        target.field_6008 = 0;
        target.method_5643(world.method_48963().method_48811(this, owner), kind.damage);
        world.method_8396(null, target.method_24515(), class_3417.field_15151, class_3419.field_15248, 0.7f, 1.6f);
        switch (kind) {
            case VENOM -> target.method_37222(new class_1293(class_1294.field_5899, 80, 1), owner);
            case STORM -> {
                if (owner instanceof class_1309 lo) {
                    // Scans nearby candidates, skips the struck target, arcs to and hits the first
                    // other one for 4, then stops, so at most two entities are struck per throw.
                    // With an owner that is not a class_1309, no jump happens but the particle
                    // burst still plays.
                    for (class_1309 e : Fx.enemiesNear(world, lo, target.method_19538(), 6, 3)) {
                        if (e == target) continue;
                        ThunderDao.arc(world, ThunderDao.chest(target), ThunderDao.chest(e));
                        e.field_6008 = 0;
                        e.method_5643(world.method_48963().method_48815(this, owner), 4);
                        break;     // one extra jump only
                    }
                }
                world.method_14199(class_2398.field_29644, target.method_23317(),
                        target.method_23323(0.6D), target.method_23321(), 16, 0.3D, 0.4D, 0.3D, 0.2D);
            }
            default -> {}
        }
        // Half the time the star can be picked up again.
        if (field_5974.method_43056()) dropStar();
        // Removed after every server-side entity hit, whether or not a star was dropped.
        method_31472();
    }

    @Override protected void method_24920(class_3965 hit) {
        super.method_24920(hit);
        // Sound, drop and removal run only on the server.
        if (method_37908().field_9236) return;
        method_37908().method_8396(null, method_24515(), class_3417.field_24062, class_3419.field_15248, 0.6f, 1.8f);
        dropStar();
        method_31472();
    }

    private void dropStar() {
        // An owner that is a class_1657 with method_7337 true gets no item back; otherwise exactly
        // one stack is spawned.
        if (method_24921() instanceof class_1657 p && p.method_7337()) return;
        method_5775(new class_1799(method_16942()));
    }

    @Override public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The enum constant name is what method_5749 parses back with valueOf.
        nbt.method_10582("Kind", kind.name());
    }

    @Override public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // An unrecognised name makes valueOf throw, and the catch keeps the current kind instead.
        try { kind = ShurikenItem.Kind.valueOf(nbt.method_10558("Kind")); }
        catch (IllegalArgumentException ignored) {}
    }
}
