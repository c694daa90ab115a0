package net.taltanix.arcana.spell;

import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4590;
import net.minecraft.class_7923;
import net.minecraft.class_8104;
import net.minecraft.class_8113;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.target.EntityRelations;
import net.spell_engine.internals.target.SpellTarget;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Item-display helpers for spell effects, plus aiming and targeting utilities.
 */
public final class Fx {

    /** Stack of the FX prop item {@code fx/<name>}. */
    public static class_1799 prop(String name) {
        // The item id is the mod namespace with path fx/<name>.
        var item = class_7923.field_41178.method_10223(ArcanaMod.id("fx/" + name));
        return new class_1799(item);
    }

    /**
     * Spawns a full-bright item display showing {@code item} and discards it after
     * {@code lifeTicks}. Returns null if the display could not be created or spawned.
     */
    public static class_8113.class_8122 spawnItem(class_3218 level, class_243 pos, class_1799 item, float yaw,
                                                 float pitch, float size,
                                                 Quaternionf designPose, int lifeTicks) {
        var display = class_1299.field_42456.method_5883(level);
        if (display == null) return null;

        display.method_48897(item);
        display.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        display.method_48849(transform(new Vector3f(), size, designPose));
        // Block and sky light are both 15, so lighting does not affect the display.
        display.method_48846(new class_8104(15, 15));
        display.method_48861(2.0F);
        // Tagged so that untracked leftovers can be recognised and removed when loaded.
        display.method_5780("taltanix_arcana_fx");

        // Discarding is scheduled only after a successful spawn, so a failed spawn leaves no
        // pending task.
        if (!FxDisplays.track(level, display)) return null;

        Scheduler.later(lifeTicks, () -> FxDisplays.discard(display));
        return display;
    }

    /** Display transform: {@code pose} as left rotation, uniform scale, and the unflip as right rotation. */
    public static class_4590 transform(Vector3f translation, float scale, Quaternionf pose) {
        // Both quaternions are copied, so later changes to the caller's pose cannot change this
        // transform, and the transform cannot change UNFLIP.
        return new class_4590(translation, new Quaternionf(pose), new Vector3f(scale),
                new Quaternionf(UNFLIP));
    }

    /** Half turn about Y. */
    private static final Quaternionf UNFLIP = new Quaternionf().rotationY((float) Math.PI);

    /** Interpolates a display to a new transform over {@code ticks}, starting immediately. */
    public static void morph(class_8113 display, Vector3f translation,
                             float scale, Quaternionf pose, int ticks) {
        // Null or already removed displays are ignored, so late scheduled calls do nothing.
        if (display == null || display.method_31481()) return;
        display.method_48849(transform(translation, scale, pose));
        // Start delay 0 begins the interpolation on the next update, not after a pause.
        display.method_49744(0);
        display.method_48853(ticks);
    }

    /** Snap a display to a position, for follow-style loops that track a moving target. */
    public static void move(class_8113 display, class_243 pos, float yaw, float pitch) {
        if (display == null || display.method_31481()) return;
        display.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
    }

    /** Horizontal facing as a unit vector. */
    public static class_243 flatLook(class_1309 caster) {
        // Degrees to radians (π/180). Pitch is ignored, so the result always has length 1. Yaw 0
        // gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        float yaw = caster.method_36454() * 0.017453292F;
        return new class_243(-class_3532.method_15374(yaw), 0.0, class_3532.method_15362(yaw));
    }

    /**
     * The block hit under the crosshair within {@code range}, or the end of the range on a miss.
     */
    public static class_243 aimPoint(class_1309 caster, double range) {
        class_243 eye = caster.method_33571();
        class_243 reach = eye.method_1019(caster.method_5720().method_1021(range));
        class_3965 hit = caster.method_37908().method_17742(new class_3959(eye, reach,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        return hit.method_17783() == class_239.class_240.field_1333
                ? reach : hit.method_17784();
    }

    /**
     * Ground position under the first delivery target other than the caster, else under the
     * caster's aim point; falls back to the point itself when no ground is found.
     */
    public static class_243 groundTarget(class_3218 level, class_1309 caster,
                                         List<SpellExecution.DeliveryTarget> targets, double range) {
        class_243 at = null;
        for (var t : targets) {
            // Only the first non-caster entity is used; the targets after it are ignored.
            if (t.entity() != null && t.entity() != caster) {
                at = t.entity().method_19538();
                break;
            }
        }
        if (at == null) {
            at = aimPoint(caster, range);
        }
        class_2338 ground = ArcanaSpells.findGround(level, at);
        // The position is the bottom centre of the block above the ground, so it stands on top of
        // the ground.
        return ground != null ? class_243.method_24955(ground.method_10084()) : at;
    }

    // ---- shared foes -----------------------------------------------------------------------

    /** Foes near a point, as selected by {@link ArcanaSpells#victimsNear}. */
    public static List<class_1309> enemiesNear(class_3218 level, class_1309 caster, class_243 at,
                                               double radius, double padY) {
        return ArcanaSpells.victimsNear(level, caster, at, radius, padY);
    }

    /** Foes within {@code radius} of the segment from {@code a} to {@code b}. */
    public static List<class_1309> enemiesAlong(class_3218 level, class_1309 caster,
                                                class_243 a, class_243 b, double radius) {
        // The box spans the segment, padded by radius plus one block, to gather candidates. Exact
        // tests follow in the filter.
        class_238 box = new class_238(a, b).method_1014(radius + 1.0);
        // Dead entities, spectating players and the caster are excluded. Spell Engine relations
        // decide whether harm is allowed.
        return level.method_8390(class_1309.class, box,
                e -> e != caster && e.method_5805()
                        && !(e instanceof class_1657 player && player.method_7325())
                        && (e.method_5829().method_1014(radius).method_1006(a)
                                || e.method_5829().method_1014(radius).method_992(a, b).isPresent())
                        && EntityRelations.actionAllowed(
                                SpellTarget.FocusMode.AREA, SpellTarget.Intent.HARMFUL, caster, e));
    }
}
