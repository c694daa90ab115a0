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

/** Client-side flight for sword riders, block wings and ghost walk, plus trails. */
@Environment(EnvType.CLIENT)
public final class ClientFlight {
    private static final Vector3f CYAN = new Vector3f(0.55f, 0.96f, 1f);

    /**
     * Trails are drawn for every player before any check on the local player, so others' trails
     * show even when you aren't flying.
     */
    public static void tick(class_310 client) {
        class_746 p = client.field_1724;
        if (p == null || client.field_1687 == null) return;
        trails(client);
        // Ghost walk takes precedence over sword and wings.
        if (p.method_6059(ArcanaEffects.GHOST_WALK)) {
            ghost(client, p);
            return;
        }
        // Sword flight is free flight; wings alone have their own handling.
        boolean sword = p.method_6059(ArcanaEffects.SWORD_FLIGHT);
        boolean wings = p.method_6059(ArcanaEffects.BLOCK_WINGS);
        // Spectators and riders are left to vanilla movement.
        if ((!sword && !wings) || p.method_7325() || p.method_5765()) return;
        // Wings without the sword: glide thrust only.
        if (wings && !sword) {
            wings(client, p);
            return;
        }

        class_744 in = p.field_3913;
        boolean up = in.field_3904;
        boolean down = in.field_3903;
        float fwd = in.field_3905;
        float strafe = in.field_3907;
        // On the ground, the sword does nothing until jump is held.
        if (p.method_24828() && !up) return;

        // Keep the player in the flying state while airborne on the sword.
        p.method_31549().field_7479 = true;

        boolean sprintish = client.field_1690.field_1867.method_1434() || p.method_5624();
        double speed = sword
                ? (sprintish ? 1.9 : 1.0)   // true talisman sword flight
                : (sprintish ? 1.45 : 0.8); // wings: brisk cruise

        class_243 look = p.method_5720();
        // a right vector relative to yaw, for strafing
        float yaw = p.method_36454() * 0.017453292F;
        class_243 right = new class_243(
                -class_3532.method_15362(yaw), 0, -class_3532.method_15374(yaw));

        // Strafe runs at 70% of the forward speed.
        class_243 want = look.method_1021(fwd * speed)
                .method_1019(right.method_1021(-strafe * speed * 0.7));
        // Climb while holding jump, descend while holding sneak.
        want = want.method_1031(0, (up ? speed * 0.60 : 0) - (down ? speed * 0.60 : 0), 0);
        // The idle bob has an amplitude of 0.03, with a period of about 42 ticks (2π / 0.15).
        if (fwd == 0 && strafe == 0 && !up && !down) {
            // hover gently when idle: a soft vertical bob
            want = new class_243(0,
                    0.03 * class_3532.method_15374(p.field_6012 * 0.15f), 0);
        }

        // Velocity moves 35% of the way toward the target each tick, which smooths starts and
        // stops.
        class_243 v = p.method_18798().method_35590(want, sword ? 0.35 : 0.25);
        p.method_18799(v);
        // Clearing fall distance means landing after flight deals no damage.
        p.field_6017 = 0;
    }

    /** Block wings: while gliding, thrust toward the look direction; while flying,
     *  holding sprint builds horizontal speed. */
    private static void wings(class_310 client, class_746 p) {
        // Clearing fall distance every tick means landing with wings deals no damage.
        p.field_6017 = 0;
        if (p.method_6128()) {
            // While gliding, thrust where you look and steer velocity toward it.
            boolean boost = client.field_1690.field_1867.method_1434() || p.field_3913.field_3905 > 0f;
            if (boost) {
                class_243 look = p.method_5720();
                class_243 v = p.method_18798();
                // Each tick adds 0.06 along the look vector plus 8% of the gap to look times 1.5.
                // From rest looking level, the first tick adds 0.06 + 0.12 = 0.18.
                double homing = 0.08;
                double force = 1.5;
                p.method_18799(v.method_1031(
                        look.field_1352 * 0.06 + (look.field_1352 * force - v.field_1352) * homing,
                        look.field_1351 * 0.06 + (look.field_1351 * force - v.field_1351) * homing,
                        look.field_1350 * 0.06 + (look.field_1350 * force - v.field_1350) * homing));
                // The sound plays once every 8 ticks while boosting.
                if (p.field_6012 % 8 == 0) {
                    client.field_1687.method_8486(p.method_23317(), p.method_23318(), p.method_23321(),
                            class_3417.field_14869,
                            class_3419.field_15248, 0.5f, 1.4f, false);
                }
            }
        } else if (p.method_31549().field_7479 && client.field_1690.field_1867.method_1434()) {
            // flying with sprint held: build horizontal speed
            class_243 v = p.method_18798();
            // The 1.06 factor compounds each tick while sprint is held.
            p.method_18800(v.field_1352 * 1.06, v.field_1351, v.field_1350 * 1.06);
        }
    }

    /** Soul-green dust colour for ghost-walk trails. */
    private static final Vector3f SOUL = new Vector3f(0.49f, 0.96f, 0.78f);

    /** Ghost walk: jump climbs, sneak sinks, horizontal motion is left alone. */
    private static void ghost(class_310 client, class_746 p) {
        class_744 in = p.field_3913;
        // Vertical speed eases halfway toward ±0.32 or 0 each tick. With jump held from rest it
        // goes 0.16, then 0.24.
        double vy = in.field_3904 ? 0.32 : in.field_3903 ? -0.32 : 0.0;
        class_243 v = p.method_18798();
        p.method_18800(v.field_1352, class_3532.method_16436(0.5, v.field_1351, vy), v.field_1350);
        p.field_6017 = 0;
    }

    /** Local trails for every player: ghost-walk glow, sword-qi trail, wing dust. */
    private static void trails(class_310 client) {
        // Uses the world's random source for every loaded player, including the local one.
        class_5819 r = client.field_1687.field_9229;
        for (class_1657 pe : client.field_1687.method_18456()) {
            class_243 pos = pe.method_19538();
            // The soul-candle afterglow: the spirit leaks out as it drifts.
            if (pe.method_6059(ArcanaEffects.GHOST_WALK) && r.method_43048(2) == 0) {
                client.field_1687.method_8406(new class_2390(SOUL, 1.1f),
                        pos.field_1352 + r.method_43059() * 0.3, pos.field_1351 + 0.2 + r.method_43057() * 1.6,
                        pos.field_1350 + r.method_43059() * 0.3, 0, 0.01, 0);
                if (r.method_43048(4) == 0)
                    client.field_1687.method_8406(class_2398.field_23114,
                            pos.field_1352, pos.field_1351 + 1.0, pos.field_1350, 0, 0.02, 0);
            }
            // Grounded players get only the ghost-walk glow.
            if (pe.method_24828()) continue;
            if (pe.method_6059(ArcanaEffects.SWORD_FLIGHT)) {
                // The sword trail starts 1.2 blocks behind the body's yaw.
                class_243 back = class_243
                        .method_1030(0, pe.field_6283).method_1021(-1.2);
                for (int i = 0; i < 2; i++) {
                    client.field_1687.method_8406(new class_2390(CYAN, 1f),
                            pos.field_1352 + back.field_1352 + r.method_43059() * 0.15, pos.field_1351 - 0.1,
                            pos.field_1350 + back.field_1350 + r.method_43059() * 0.15, 0, 0, 0);
                }
                if (r.method_43048(2) == 0)
                    client.field_1687.method_8406(class_2398.field_11207,
                            pos.field_1352 + back.field_1352, pos.field_1351 - 0.1, pos.field_1350 + back.field_1350, 0, -0.01, 0);
            }
            if (pe.method_6059(ArcanaEffects.BLOCK_WINGS)) {
                for (int i = 0; i < 2; i++) {
                    client.field_1687.method_8406(new class_2388(
                            class_2398.field_11217,
                            class_2246.field_10340.method_9564()),
                            pos.field_1352 + r.method_43059() * 0.6, pos.field_1351 + 1.0, pos.field_1350 + r.method_43059() * 0.6,
                            0, -0.1, 0);
                }
                if (r.method_43048(3) == 0)
                    client.field_1687.method_8406(class_2398.field_17430,
                            pos.field_1352, pos.field_1351 + 0.8, pos.field_1350, 0, -0.02, 0);
            }
        }
    }
}
