/*
 * Draws server-side particle bursts, plus sounds on heavy hits, when a player with a styled weapon
 * lands a hit. impact reads the held stack's style and palette, then sets a target point at 0.55
 * of the target's height and a flat forward/right frame from the player's view. Next it switches
 * on style to lay out particle shapes through that frame, and finally adds a shared puff and a
 * per-style sound for finisher kinds. Every coloured particle goes through dust, which turns a
 * packed RGB int into a dust effect.
 */
package net.taltanix.arcana.combat;

import net.taltanix.arcana.net.ArcanaPackets;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.joml.Vector3f;

/**
 * Per-move coloured particle bursts on impact — pure feedback. Colours come from
 * the per-weapon palette (WeaponColors), looked up by the item's id, with the
 * style colour as fallback.
 */
public final class WeaponFeel {

    private WeaponFeel() {}

    /**
     * Returns a two-entry palette, primary then secondary; if the weapon id has no palette entry,
     * the style's own colour is paired with white (0xFFFFFF).
     */
    public static int[] colors(String id, MartialMoves.Style fallback) {
        int[] c = WeaponColors.MAP.get(id);
        return c != null ? c : new int[]{fallback.color, 0xFFFFFF};
    }

    /** kind 1, 2 and 3 are finishers (bigger burst plus flash and sound).
     *  Only generates feedback for styled ("move") weapons. */
    public static void impact(class_3222 p, class_1309 target, int kind) {
        // Only the main-hand stack is checked; if it maps to no style, no particles or sounds are
        // made.
        class_1799 st = p.method_6047();
        MartialMoves.Style sty = MartialMoves.style(st);
        if (sty == null) return;
        // The palette key is the path of the item's registry id, without its namespace.
        String id = class_7923.field_41178.method_10221(st.method_7909()).method_12832();
        int[] c = colors(id, sty);
        class_3218 sv = p.method_51469();
        // Finishers scale most shape sizes by k = 1.6, so a 0.9 slash half-width becomes 1.44.
        boolean finisher = kind == ArcanaPackets.HIT_HEAVY || kind == ArcanaPackets.HIT_COUNTER || kind == ArcanaPackets.HIT_FINISHER;
        float k = finisher ? 1.6f : 1.0f;

        class_243 t = new class_243(target.method_23317(), target.method_23323(0.55), target.method_23321());
        class_243 look = p.method_5720();
        // Drops the vertical part of the look vector so the shapes stay level when the player
        // looks up or down.
        class_243 fwd = new class_243(look.field_1352, 0, look.field_1350);
        // Looking almost straight up or down leaves a near-zero vector (squared length under
        // 1e-4), so +X is used rather than normalizing it.
        fwd = fwd.method_1027() < 1e-4 ? new class_243(1, 0, 0) : fwd.method_1029();
        // Horizontal vector perpendicular to fwd: fwd (1,0,0) gives right (0,0,1).
        class_243 right = new class_243(-fwd.field_1350, 0, fwd.field_1352);

        switch (sty) {
            case BLADE -> {
                // bright slash arc: a curved sweep of element colour
                double side = (p.method_6051().method_43056() ? 1 : -1) * 0.55;
                // Thirteen points with tt from -1 to 1; colours alternate on even and odd i.
                for (int i = -6; i <= 6; i++) {
                    double tt = i / 6.0;
                    // The arc tilts by side, a random ±0.55, and sags and bows back at its middle:
                    // at tt = 0 and k = 1 the point is 0.15 below and 0.35 behind the target
                    // point.
                    class_243 pt = t.method_1019(right.method_1021(tt * 0.9 * k))
                            .method_1031(0, tt * side * k - (1 - tt * tt) * 0.15 * k, 0)
                            .method_1020(fwd.method_1021((1 - tt * tt) * 0.35));
                    dust(sv, pt, (i & 1) == 0 ? c[0] : c[1], 0.9f * k, 1);
                }
            }
            case GREAT -> {
                // ground shockwave ring + cloud burst
                double gy = target.method_23318() + 0.05;
                // A ring of 14 points (22 for finishers), with radius 1.1·k, so 1.76 for a
                // finisher, just above the target's feet.
                int ring = finisher ? 22 : 14;
                for (int i = 0; i < ring; i++) {
                    double a = 2 * Math.PI * i / ring;
                    class_243 pt = new class_243(target.method_23317() + Math.cos(a) * 1.1 * k, gy,
                            target.method_23321() + Math.sin(a) * 1.1 * k);
                    dust(sv, pt, (i & 1) == 0 ? c[0] : c[1], 1.2f * k, 1);
                }
                // Block particles come from the block under the target, skipped when it is air or
                // has the excluded render type.
                class_2680 bs = sv.method_8320(target.method_24515().method_10074());
                if (!bs.method_26215() && bs.method_26217() != class_2464.field_11455)
                    sv.method_14199(new class_2388(class_2398.field_11217, bs),
                            target.method_23317(), gy + 0.1, target.method_23321(),
                            finisher ? 30 : 12, 0.6 * k, 0.05, 0.6 * k, 0.15);
                // Six dust particles at size 2.0·k, spread by dust around the target point.
                dust(sv, t, c[0], 2.0f * k, 6);
            }
            case POLE -> {
                // spear thrust: a long trail along the look direction through the target
                for (int i = -3; i <= 8; i++) {
                    // Points run from 3 steps behind to 8 steps beyond the target; at k = 1 that
                    // is 0.66 behind to 1.76 ahead.
                    class_243 pt = t.method_1019(fwd.method_1021(i * 0.22 * k));
                    // The last three points (i = 6..8) switch to the secondary colour at a smaller
                    // size, forming the tail.
                    dust(sv, pt, i > 5 ? c[1] : c[0], (i > 5 ? 0.7f : 1.0f) * k, 1);
                }
                // Offset one block forward from the target point; the count is 6, or (int)(9.6) =
                // 9 for finishers.
                sv.method_14199(class_2398.field_11205, t.field_1352 + fwd.field_1352, t.field_1351,
                        t.field_1350 + fwd.field_1350, (int) (6f * k), 0.1, 0.1, 0.1, 0.25);
            }
            case DAGGER -> {
                // quick twin cross-strikes
                for (int i = -4; i <= 4; i++) {
                    // Both diagonals share tt, rising and falling along right to form an X; tt
                    // reaches ±0.55·k.
                    double tt = i / 4.0 * 0.55 * k;
                    dust(sv, t.method_1019(right.method_1021(tt)).method_1031(0, tt, 0), c[0], 0.75f * k, 1);
                    dust(sv, t.method_1019(right.method_1021(tt)).method_1031(0, -tt, 0), c[1], 0.75f * k, 1);
                }
            }
            default -> {
            }
        }
        // Ordinary hits end here; everything below is for finisher kinds only.
        if (!finisher) return;
        // shared finisher punch
        sv.method_14199(class_2398.field_11207, t.field_1352, t.field_1351, t.field_1350, 8, 0.25, 0.25, 0.25, 0.12);
        // Sounds play at the target's block position, not at the player.
        class_2338 pos = target.method_24515();
        switch (sty) {
            case BLADE -> sv.method_8396(null, pos, class_3417.field_15213, class_3419.field_15248, 0.6f, 1.5f);
            case GREAT -> {
                sv.method_8396(null, pos, class_3417.field_15152, class_3419.field_15248, 0.35f, 1.7f);
                sv.method_8396(null, pos, class_3417.field_14785, class_3419.field_15248, 0.3f, 0.6f);
            }
            case POLE -> sv.method_8396(null, pos, class_3417.field_15104, class_3419.field_15248, 0.8f, 1.1f);
            case DAGGER -> sv.method_8396(null, pos, class_3417.field_14706, class_3419.field_15248, 0.5f, 1.9f);
            default -> {
            }
        }
    }

    /**
     * n above 1 spreads particles 0.25 on each axis; a single particle sits exactly at pt.
     */
    private static void dust(class_3218 sv, class_243 pt, int col, float size, int n) {
        // Unpacks 0xRRGGBB into 0–1 floats, so 0xFF8000 becomes (1.0, 0.502, 0.0); size is capped
        // at 4.
        sv.method_14199(new class_2390(new Vector3f(
                        ((col >> 16) & 0xFF) / 255f, ((col >> 8) & 0xFF) / 255f, (col & 0xFF) / 255f),
                Math.min(4f, size)), pt.field_1352, pt.field_1351, pt.field_1350, n,
                n > 1 ? 0.25 : 0, n > 1 ? 0.25 : 0, n > 1 ? 0.25 : 0, 0);
    }
}
