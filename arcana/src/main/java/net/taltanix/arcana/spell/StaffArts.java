/*
 * Registers five spells. Each is built by the shared bolt helper from a Bolt record: model byte,
 * packed 0xRRGGBB color, scale, trail particle, cast and hit sounds, and pitch. Each handler picks
 * a target, sends a particle burst and the cast sound from a point just ahead of the caster, then
 * hands off to DaoV4.homing with an impact callback and a final burst.
 */
package net.taltanix.arcana.spell;

import net.taltanix.arcana.fx.FxEngine;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/** Homing staff bolts; register() wires each one into the spell palette. */
public final class StaffArts {
    private StaffArts() {}

    private record Bolt(byte model, int color, float scale, class_2394 trail, class_3414 cast, class_3414 hit, float pitch) {}

    public static void register() {
        // The color 0xFFC640 splits into r 255/255 = 1.0, g 198/255 ≈ 0.78 and b 64/255 ≈ 0.25 for
        // the dust tint. The hit sound plays at pitch 1.6 × 0.8 = 1.28.
        bolt("golden_bolt", new Bolt((byte) 10, 0xFFC640, 0.9F, class_2398.field_11207, class_3417.field_26980, class_3417.field_17265, 1.6F));
        bolt("blood_bolt", new Bolt((byte) 10, 0xC8102E, 0.85F, class_2398.field_11209, class_3417.field_14858, class_3417.field_17614, 1.3F));
        bolt("arcane_bolt", new Bolt((byte) 10, 0xB58CFF, 0.75F, class_2398.field_11215, class_3417.field_14545, class_3417.field_14905, 1.8F));
        bolt("prism_bolt", new Bolt((byte) 10, 0xF6B6E8, 0.85F, class_2398.field_11207, class_3417.field_26945, class_3417.field_43154, 1.5F));
        bolt("wick_flame", new Bolt((byte) 10, 0xFFA43A, 0.7F, class_2398.field_11240, class_3417.field_15013, class_3417.field_14970, 1.4F));
    }

    private static void bolt(String name, Bolt b) {
        SpellPalette.register(name, (w, spell, caster, targets, ctx, loc) -> {
            // Only a class_3218 world goes on; any other world returns false before anything is
            // spawned or played.
            if (!(w instanceof class_3218 world)) return false;
            class_1309 target = SwordDao.aimedTarget(targets, caster);
            // If frontEnemy also yields null, dir falls back to caster.method_5720(). The bolt
            // still launches and the handler returns true even without a target.
            if (target == null) target = ThunderDao.frontEnemy(world, caster, spell.comp_349().range, 0.9);
            class_243 tip = caster.method_33571()
                    .method_1019(caster.method_5720().method_1021(0.9))
                    .method_1031(0, -0.15, 0);
            class_243 dir = target != null ? ThunderDao.chest(target).method_1020(tip) : caster.method_5720();
            float r = ((b.color >> 16) & 0xFF) / 255F;
            float g = ((b.color >> 8) & 0xFF) / 255F;
            float bl = (b.color & 0xFF) / 255F;
            class_2390 dust = new class_2390(new Vector3f(r, g, bl), 1.4F);
            world.method_14199(dust, tip.field_1352, tip.field_1351, tip.field_1350, 10, 0.15, 0.15, 0.15, 0);
            world.method_14199(b.trail, tip.field_1352, tip.field_1351, tip.field_1350, 6, 0.1, 0.1, 0.1, 0.05);
            world.method_43128(null, tip.field_1352, tip.field_1351, tip.field_1350,
                    b.cast, class_3419.field_15248, 1.0F, b.pitch);
            DaoV4.homing(world, caster, b.model, b.color, b.scale, tip, dir, target,
                    1.3, 0.3, 36, 0.8,
                    v -> SwordDao.impact(world, caster, v, spell, ctx, 1.0F),
                    p -> {
                        // Reuses the dust built at launch, so the impact burst carries the same
                        // tint as the cast burst.
                        world.method_14199(dust, p.field_1352, p.field_1351, p.field_1350, 26, 0.35, 0.35, 0.35, 0);
                        world.method_14199(b.trail, p.field_1352, p.field_1351, p.field_1350, 12, 0.3, 0.3, 0.3, 0.15);
                        FxEngine.expire(FxEngine.spawn(world, (byte) 10, p).scale(1.3F).color(b.color), 4);
                        world.method_43128(null, p.field_1352, p.field_1351, p.field_1350,
                                b.hit, class_3419.field_15248, 0.9F, b.pitch * 0.8F);
                    });
            return true;
        });
    }
}
