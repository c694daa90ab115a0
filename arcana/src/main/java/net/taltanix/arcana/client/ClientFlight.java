/*
 * Moves the local player each client tick according to flight status effects, and draws particle
 * trails for every player in the world. tick() draws the trails first, then picks one mode.
 * GHOST_WALK takes priority and changes only vertical speed. BLOCK_WINGS without SWORD_FLIGHT gets
 * glide thrust and a sprint boost, and SWORD_FLIGHT steers velocity toward a look-relative target.
 * Each mode resets field_6017 every tick, which the wings comment ties to fall damage.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.joml.Vector3f;

/** Effect-driven flight, handled locally, plus the particle trails of flying players. */
@Environment(EnvType.CLIENT)
public final class ClientFlight {
    private static final org.joml.Vector3f CYAN = new org.joml.Vector3f(0.55f, 0.96f, 1f);

    public static void tick(class_310 client) {
        class_746 p = client.field_1724;
        // Without a player or a world, nothing runs, not even trails.
        if (p == null || client.field_1687 == null) return;

        trails(client); // always, even when the local player isn't flying

        // Ghost Walk: jump/sneak float up and down
        if (p.method_6059(ArcanaEffects.GHOST_WALK)) {
            ghost(client, p);
            // Returning here means Ghost Walk overrides sword flight and wings while it is active.
            return;
        }

        boolean sword = p.method_6059(ArcanaEffects.SWORD_FLIGHT);
        boolean wings = p.method_6059(ArcanaEffects.BLOCK_WINGS);
        if (!sword && !wings) return;

        if (p.method_7325() || p.method_5765()) return;

        // Wings alone use their own handling.
        if (wings && !sword) { wings(client, p); return; }

        class_744 in = p.field_3913;
        boolean up = in.field_3904;
        boolean down = in.field_3903;
        float fwd = in.field_3905;
        float strafe = in.field_3907;
        // On the ground, flight starts only while jump is held, which is how the player takes off.
        if (p.method_24828() && !up) return; // only fly once airborne

        // Sets this ability flag every tick while sword flight steers; the wings branch reads the
        // same flag for its sprint boost.
        p.method_31549().field_7479 = true;
        boolean fast = client.field_1690.field_1867.method_1434() || p.method_5624();
        // Sword flight is always active on this path, so speed is 1.9 while sprinting or holding
        // the sprint key, and 1.0 otherwise.
        double speed = sword ? (fast ? 1.9 : 1.0) : (fast ? 1.45 : 0.80);
        class_243 look = p.method_5720();
        float yaw = p.method_36454() * 0.017453292F;
        class_243 right = new class_243(-class_3532.method_15362(yaw), 0, -class_3532.method_15374(yaw)); // view-relative strafe
        // W/S follows the camera look (look up to climb).
        class_243 want = look.method_1021(fwd * speed)
                .method_1019(right.method_1021(-strafe * speed * 0.7));
        // Jump adds 0.6 * speed upward and sneak subtracts the same amount, so holding both
        // cancels out.
        want = want.method_1031(0, (up ? speed * 0.6 : 0) - (down ? speed * 0.6 : 0), 0);
        // Idle bob is 0.03 * sin(age * 0.15), a cycle of about 42 ticks.
        if (fwd == 0 && strafe == 0 && !up && !down)
            want = new class_243(0, 0.03 * class_3532.method_15374(p.field_6012 * 0.15f), 0); // gentle idle hover bob

        // Blend toward the commanded velocity.
        class_243 v = p.method_18798().method_35590(want, sword ? 0.35 : 0.25);
        // Blending covers 35% of the remaining gap each tick: from rest toward a target of 1.0,
        // the speed goes to 0.35, then to 0.5775.
        p.method_18799(v);
        p.field_6017 = 0;
    }

    /** Block Wings: no fall damage; while gliding, sprint or forward thrusts
     *  along the look direction; while flying, sprint speeds up horizontal movement. */
    private static void wings(class_310 c, class_746 p) {
        p.field_6017 = 0;
        // Thrust adds 0.06 * look plus 8% of the gap to 1.5 * look. Example: looking along x with
        // vx=0 adds 0.18; at vx=1.5 it adds only 0.06.
        if (p.method_6128()) {
            boolean thrust = c.field_1690.field_1867.method_1434() || p.field_3913.field_3905 > 0;
            if (thrust) {
                class_243 look = p.method_5720();
                class_243 v = p.method_18798();
                p.method_18799(v.method_1031(look.field_1352 * 0.06 + (look.field_1352 * 1.5 - v.field_1352) * 0.08,
                        look.field_1351 * 0.06 + (look.field_1351 * 1.5 - v.field_1351) * 0.08,
                        look.field_1350 * 0.06 + (look.field_1350 * 1.5 - v.field_1350) * 0.08));
                // Plays the sound once every 8 ticks of age rather than every tick.
                if (p.field_6012 % 8 == 0)   // periodic sound while boosting
                    c.field_1687.method_8486(p.method_23317(), p.method_23318(), p.method_23321(),
                            class_3417.field_14869, class_3419.field_15248, 0.5f, 1.4f, false);
            }
        } else if (p.method_31549().field_7479 && c.field_1690.field_1867.method_1434()) {
            class_243 v = p.method_18798();
            // Multiplies horizontal speed by 1.06 every tick the sprint key is held, so the boost
            // compounds.
            p.method_18800(v.field_1352 * 1.06, v.field_1351, v.field_1350 * 1.06);
        }
    }

    /**
     * Colour of the Ghost Walk dust particles.
     */
    private static final org.joml.Vector3f SOUL = new org.joml.Vector3f(0.49f, 0.96f, 0.78f);

    private static void ghost(class_310 c, class_746 p) {
        class_744 in = p.field_3913;
        // Jump gives a target of 0.32 up, sneak 0.32 down, and no key gives 0; jump wins when both
        // are held.
        double vy = in.field_3904 ? 0.32 : (in.field_3903 ? -0.32 : 0);
        class_243 v = p.method_18798();
        // Moves halfway toward the target each tick: with no keys, a vy of -0.4 becomes -0.2, then
        // -0.1, settling into a hover. Horizontal motion is untouched.
        p.method_18800(v.field_1352, class_3532.method_16436(0.5, v.field_1351, vy), v.field_1350);
        p.field_6017 = 0;
    }

    /** Per-effect particle trails for every player in the world. */
    private static void trails(class_310 c) {
        class_5819 r = c.field_1687.field_9229;
        for (class_1657 other : c.field_1687.method_18456()) {
            class_243 pos = other.method_19538();
            // The soul dust appears on half of the ticks, and the extra particle on a quarter of
            // those, about one tick in eight.
            if (other.method_6059(ArcanaEffects.GHOST_WALK) && r.method_43048(2) == 0) {
                c.field_1687.method_8406(new class_2390(SOUL, 1.1f),
                        pos.field_1352 + r.method_43059() * 0.3, pos.field_1351 + 0.2 + r.method_43057() * 1.6,
                        pos.field_1350 + r.method_43059() * 0.3, 0, 0.01, 0);
                if (r.method_43048(4) == 0)
                    c.field_1687.method_8406(class_2398.field_23114, pos.field_1352, pos.field_1351 + 1, pos.field_1350, 0, 0.02, 0);
            }
            // Grounded players show only the Ghost Walk trail.
            if (other.method_24828()) continue;
            if (other.method_6059(ArcanaEffects.SWORD_FLIGHT)) {
                // Takes a point 1.2 blocks behind the body yaw, so the trail follows the body's
                // facing, not the head's.
                class_243 back = class_243.method_1030(0, other.field_6283).method_1021(-1.2);
                if (r.method_43048(2) == 0)
                    c.field_1687.method_8406(class_2398.field_11207,
                            pos.field_1352 + back.field_1352 + r.method_43059() * 0.12, pos.field_1351 - 0.1,
                            pos.field_1350 + back.field_1350 + r.method_43059() * 0.12, 0, -0.01, 0);
            }
            if (other.method_6059(ArcanaEffects.BLOCK_WINGS)) {
                // Wings drop two block particles every tick, plus a third kind on about one tick
                // in three.
                for (int i = 0; i < 2; i++)
                    c.field_1687.method_8406(new class_2388(class_2398.field_11217,
                                    class_2246.field_10340.method_9564()),
                            pos.field_1352 + r.method_43059() * 0.6, pos.field_1351 + 1.0, pos.field_1350 + r.method_43059() * 0.6,
                            0, -0.1, 0);
                if (r.method_43048(3) == 0)
                    c.field_1687.method_8406(class_2398.field_17430, pos.field_1352, pos.field_1351 + 0.8, pos.field_1350, 0, -0.02, 0);
            }
        }
    }
}
