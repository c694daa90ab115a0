package net.taltanix.arcana.spell;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4590;
import net.minecraft.class_8104;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Display-entity plumbing: block displays, tracking of live effect displays, and removal of
 * tagged displays that are no longer tracked when they load.
 */
public final class FxDisplays {
    public static final String TAG = "taltanix_arcana_fx";

    /**
     * A synchronised set, so each single add, remove or contains call is locked.
     */
    private static final Set<UUID> live =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * A block display, discarded after {@code lifeTicks}. The transform scales about the entity's
     * origin corner, so the display is shifted by half its scale to scale about its centre.
     */
    public static class_8113.class_8115 spawnBlock(class_3218 level, class_243 pos, class_2680 block,
                                                  Vector3f scale, Quaternionf rotation, int lifeTicks) {
        var display = class_1299.field_42460.method_5883(level);
        if (display == null) return null;

        display.method_48883(block);
        display.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0.0F);
        display.method_48849(centered(new Vector3f(), scale, rotation));
        display.method_48861(1.5F);
        display.method_5780(TAG);

        // Marked before spawning so that onEntityLoad, if it runs for this display during the
        // spawn, does not discard it.
        live.add(display.method_5667());
        if (!level.method_8649(display)) {
            live.remove(display.method_5667());
            return null;
        }

        Scheduler.later(lifeTicks, () -> discard(display));
        return display;
    }

    /** Marks the display as live and spawns it; the mark is undone if the spawn fails. */
    static boolean track(class_3218 level, class_8113 display) {
        live.add(display.method_5667());
        if (!level.method_8649(display)) {
            live.remove(display.method_5667());
            return false;
        }
        return true;
    }

    /** Interpolates a block display to a new transform over {@code ticks}, starting immediately. */
    public static void animate(class_8113 display, Vector3f translation,
                               Vector3f scale, Quaternionf rotation, int ticks) {
        if (display == null || display.method_31481()) return;
        display.method_48849(centered(translation, scale, rotation));
        display.method_49744(0);
        display.method_48853(ticks);
    }

    public static void glow(class_8113 display, int blockLight) {
        // Block light should be 0 to 15; sky light is always 15.
        if (display != null) display.method_48846(new class_8104(blockLight, 15));
    }

    private static class_4590 centered(Vector3f translation, Vector3f scale, Quaternionf rotation) {
        var centered = new Vector3f(translation);
        // The half-scale offset is rotated too, so the centre stays at the translation under any
        // rotation. For example, scale (2, 1, 2) with no rotation gives an offset of (-1, -0.5,
        // -1).
        var half = new Vector3f(-0.5F * scale.x, -0.5F * scale.y, -0.5F * scale.z);
        rotation.transform(half);
        centered.add(half);
        return new class_4590(centered, rotation, scale, new Quaternionf());
    }

    /** Stops tracking the display and discards it if it is still present. */
    public static void discard(class_1297 display) {
        live.remove(display.method_5667());
        // The check makes repeated calls harmless.
        if (!display.method_31481()) display.method_31472();
    }

    /** Discards tagged displays that are not tracked as live, such as leftovers from an earlier run. */
    public static void onEntityLoad(class_1297 entity) {
        if (entity instanceof class_8113
                && entity.method_5752().contains(TAG)
                && !live.contains(entity.method_5667())) {
            entity.method_31472();
        }
    }

    public static void clearTracking() {
        // After clearing, any tagged display that loads again counts as a leftover and is
        // discarded.
        live.clear();
    }
}
