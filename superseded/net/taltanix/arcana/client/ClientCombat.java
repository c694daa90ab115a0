/*
 * Runs the local player's combat on the client: it predicts qi spending and regeneration, turns
 * dodge and heavy key presses into motion, animations and packets, and plays hit-stop, shake and
 * particles for hits. register must run first, since it creates both key bindings and installs the
 * Better Combat listeners and packet receivers. Receivers read their payload on the network thread
 * and apply it through client.execute, so the static fields are written on the same thread that
 * tick and the input handlers use. QI_SYNC overwrites the predicted qi.
 */
package net.taltanix.arcana.client;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/** Client combat layer: qi prediction, dodge/heavy input and hit feedback. */
@Environment(EnvType.CLIENT)
public final class ClientCombat {
    public static final String CATEGORY = "key.categories.taltanix_arcana";
    public static class_304 DODGE, HEAVY;

    // Synced combat state + client-side qi prediction between sync packets.
    public static float qi = 100f, qiMax = 100f;
    /**
     * Set to 1 by hasQi when an action is denied and lowered by 0.1 each tick, so it fades over
     * about ten ticks.
     */
    public static float qiFlash = 0f;            // HUD pulse when an action is denied
    public static int perfectFlash = 0;          // perfect-dodge flash timer

    /**
     * Tick counts: a dodge sets 8 and a heavy sets 25, and each tick lowers them by one until they
     * reach zero.
     */
    private static int dodgeCooldown = 0, heavyCooldown = 0;
    /**
     * -1 means no slam is pending. tryHeavy sets it to 9 and tick counts it down; while it is
     * positive, neither a dodge nor another heavy can start.
     */
    private static int heavyStrikeIn = -1;       // ticks until the slam connects

    public static void register() {
        DODGE = KeyBindingHelper.registerKeyBinding(new class_304("key.taltanix_arcana.dodge", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, CATEGORY));
        HEAVY = KeyBindingHelper.registerKeyBinding(new class_304("key.taltanix_arcana.heavy", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, CATEGORY));

        // Report the combo slot so the server knows how far into the chain you are.
        BetterCombatClientEvents.ATTACK_START.register((player, hand) -> {
            class_2540 buf = PacketByteBufs.create();
            // Payload order is the current combo index, the combo length, then the attack's
            // animation name capped at 128 characters, with an empty string when there is none.
            buf.method_10804(hand.combo().current());
            buf.method_10804(hand.combo().total());
            buf.method_10788(hand.attack().animation() == null ? "" : hand.attack().animation(), 128);
            ClientPlayNetworking.send(ArcanaPackets.COMBO_STATE, buf);
        });

        // Hit feedback: a combo finisher freezes and shakes harder than ordinary hits.
        BetterCombatClientEvents.ATTACK_HIT.register((player, hand, targets, cursorTarget) -> {
            if (targets.isEmpty()) return;
            // A finisher needs a chain of at least two hits and the last slot: hit 3 of 3 counts,
            // but hit 2 of 3 and a lone 1 of 1 do not.
            boolean finisher = hand.combo().total() >= 2 && hand.combo().current() == hand.combo().total();
            Feedback.hitStop(player, finisher ? 4 : 2);
            Feedback.shake(finisher ? 0.45f : 0.22f);
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.QI_SYNC, (client, h, buf, rs) -> {
            float q = buf.readFloat(), m = buf.readFloat();
            client.execute(() -> { qi = q; qiMax = m; });
        });
        // The whole fight's visceral layer rides one packet: who, who, how hard.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.HIT_FX, (client, h, buf, rs) -> {
            // Read order must match the server's write order: attacker id, target id, intensity,
            // then the stagger flag.
            int attacker = buf.method_10816(), target = buf.method_10816();
            int intensity = buf.method_10816(); boolean staggered = buf.readBoolean();
            client.execute(() -> onHitFx(client, attacker, target, intensity, staggered));
        });
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.PLAY_ANIM, (client, h, buf, rs) -> {
            int pid = buf.method_10816(), anim = buf.method_10816();
            client.execute(() -> {
                if (client.field_1687 == null) return;
                class_1297 e = client.field_1687.method_8469(pid);
                // Unknown entities, non-players and indices outside ANIMS are ignored, so an
                // out-of-range index never reaches the array.
                if (e instanceof class_742 p
                        && anim >= 0 && anim < ArcanaPackets.ANIMS.length) {
                    ArcanaAnimations.play(p, ArcanaPackets.ANIMS[anim]);
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.PERFECT_DODGE, (client, h, buf, rs) -> {
            // The payload's int is read and discarded; the flash and shake play whatever value it
            // holds.
            buf.method_10816();
            client.execute(() -> {
                perfectFlash = 16;
                Feedback.shake(0.3f);
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.MANA_SYNC, (client, h, buf, rs) -> {
            float mana = buf.readFloat(), max = buf.readFloat(), regen = buf.readFloat();
            int realm = buf.method_10816(); long xp = buf.method_10792(), next = buf.method_10792();
            // insight is optional at the end of the packet and defaults to 1 when no bytes remain.
            float insight = buf.isReadable() ? buf.readFloat() : 1f;
            client.execute(() -> {
                Cultivation.ClientView.insight = insight;
                Cultivation.ClientView.mana = mana; Cultivation.ClientView.max = max; Cultivation.ClientView.regen = regen;
                // Compared before realm is overwritten, so only a rise (say 2 to 3) starts the
                // 60-tick HUD flash; an equal or lower realm does not.
                if (realm > Cultivation.ClientView.realm) QiHud.realmFlash = 60;
                Cultivation.ClientView.realm = realm; Cultivation.ClientView.xp = xp; Cultivation.ClientView.xpToNext = next;
            });
        });
    }

    public static void tick(class_310 client) {
        Feedback.tick();
        if (Cultivation.ClientView.deniedFlash > 0) Cultivation.ClientView.deniedFlash--;
        if (QiHud.realmFlash > 0) QiHud.realmFlash--;
        if (qiFlash > 0) qiFlash -= 0.1f;
        if (perfectFlash > 0) perfectFlash--;
        if (dodgeCooldown > 0) dodgeCooldown--;
        if (heavyCooldown > 0) heavyCooldown--;

        class_746 player = client.field_1724;
        if (player == null) {
            // With no player, queued presses are drained so they don't fire later as dodges or
            // slams.
            while (DODGE.method_1436()) {} while (HEAVY.method_1436()) {}
            return;
        }

        // The slam connects on its animation beat.
        if (heavyStrikeIn > 0 && --heavyStrikeIn == 0) {
            heavyStrikeIn = -1;
            ClientPlayNetworking.send(ArcanaPackets.HEAVY_STRIKE, PacketByteBufs.create());
            Feedback.shake(0.5f);
        }

        while (DODGE.method_1436()) tryDodge(client);
        while (HEAVY.method_1436()) tryHeavy(client);

        // 0.175 per tick at 20 ticks per second is 3.5 qi per second, capped at qiMax.
        if (qi < qiMax) qi = Math.min(qiMax, qi + 0.175f); // 3.5 qi per second, predicted
    }

    /** True if the player isn't in the middle of something committed. */
    private static boolean canAct(class_310 client) {
        class_746 p = client.field_1724;
        return p != null && p.method_5805() && !p.method_7325()
                && client.field_1755 == null
                && !p.method_6059(ArcanaEffects.STAGGER)
                && !p.method_5765();
    }

    private static boolean hasQi(class_310 client, float cost) {
        // Creative players pass at no cost. Otherwise a shortfall, such as 20 qi against a cost of
        // 22, flashes the HUD and blocks the action.
        if (client.field_1724.method_7337()) return true;
        if (qi >= cost) return true;
        qiFlash = 1f;
        return false;
    }

    private static void tryDodge(class_310 client) {
        class_746 p = client.field_1724;
        if (!canAct(client) || dodgeCooldown > 0 || heavyStrikeIn > 0) return;
        // A dodge needs the player on the ground or in water; water also cuts the push from 1.15
        // to 0.5.
        if (!p.method_24828() && !p.method_5799()) return;
        if (!hasQi(client, 22)) return;

        // Dodge direction from WASD, relative to the player's yaw. Backstep when idle.
        float f = p.field_3913.field_3905, s = p.field_3913.field_3907;
        int dir = 0;   // 0 = back, 1 = left, 2 = right, 3 = forward
        // Sideways input wins when its magnitude exceeds forward input, and positive strafe means
        // left. Otherwise only forward input above 0.1 counts; anything else, including holding
        // back, becomes a backstep with inputs forced to -1 and 0.
        if (Math.abs(s) > Math.abs(f)) { dir = s > 0 ? 1 : 2; }
        else if (f > 0.1f) { dir = 3; }
        else { f = -1f; s = 0f; } // default: step straight back
        float yaw = p.method_36454() * 0.017453292F;
        // Yaw is in radians here. At yaw 0, fwd is (0,0,1) and left is (1,0,0), so input f 1, s 0
        // pushes along +Z.
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 left = new class_243(class_3532.method_15362(yaw), 0, class_3532.method_15374(yaw));
        class_243 vel = fwd.method_1021(f).method_1019(left.method_1021(s));
        if (vel.method_1027() < 1.0E-4) vel = fwd.method_1021(-1);
        vel = vel.method_1029();

        double force = p.method_5799() ? 0.5 : 1.15;
        // Replaces the current velocity: the unit direction times force horizontally, with a fixed
        // 0.12 lift.
        p.method_18800(vel.field_1352 * force, 0.12, vel.field_1350 * force);

        // Cancel your own swing so the dodge takes over.
        if (client.field_1761 != null) ((MinecraftClient_BetterCombat) client).cancelUpswing();
        // Relies on the first four ANIMS entries matching dir 0 to 3.
        ArcanaAnimations.play(p, ArcanaPackets.ANIMS[dir]);
        for (int i = 0; i < 10; i++) client.field_1687.method_8406(class_2398.field_11204,
                p.method_23317() + (p.method_6051().method_43058() - 0.5) * 0.6, p.method_23318() + 0.2 + p.method_6051().method_43058(),
                p.method_23321() + (p.method_6051().method_43058() - 0.5) * 0.6, -vel.field_1352 * 0.1, 0.01, -vel.field_1350 * 0.1);

        // Only the local prediction is charged; the direction is then sent to the server.
        if (!p.method_7337()) qi -= 22f;
        dodgeCooldown = 8;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(dir);
        ClientPlayNetworking.send(ArcanaPackets.DODGE, buf);
    }

    private static void tryHeavy(class_310 client) {
        class_746 p = client.field_1724;
        if (!canAct(client) || heavyCooldown > 0 || heavyStrikeIn > 0) return;
        if (!hasQi(client, 30)) return;
        ((MinecraftClient_BetterCombat) client).cancelUpswing();
        ArcanaAnimations.play(p, "heavy_slam");
        if (!p.method_7337()) qi -= 30f;
        heavyCooldown = 25;
        heavyStrikeIn = 9;
        ClientPlayNetworking.send(ArcanaPackets.HEAVY_START, PacketByteBufs.create());
    }

    private static void onHitFx(class_310 client, int attackerId, int targetId, int intensity, boolean staggered) {
        if (client.field_1687 == null) return;
        class_1297 attacker = client.field_1687.method_8469(attackerId);
        class_1297 target = client.field_1687.method_8469(targetId);
        boolean mine = client.field_1724 != null && attackerId == client.field_1724.method_5628();
        // Intensity 2 or 3 counts as big. Another player attacking gets a 5-tick hit-stop on a big
        // hit, 4 on intensity 1 and 2 otherwise.
        boolean big = intensity == 2 || intensity == 3;
        // Other attackers: a tiny freeze so every connect has weight.
        if (attacker instanceof class_742 ap && !mine) {
            Feedback.hitStop(ap, big ? 5 : intensity == 1 ? 4 : 2);
        }
        if (mine) {
            if (big) { Feedback.hitStop(client.field_1724, 5); Feedback.shake(0.6f); }   // you felt the impact
            if (staggered) Feedback.shake(0.35f);                                    // you broke someone
        }
        if (client.field_1724 != null && targetId == client.field_1724.method_5628()) {
            Feedback.shake(big ? 0.5f : 0.2f);                                       // you got hit
        }
        // Impact burst on the target — bigger when something bigger connected.
        if (target instanceof class_1309 le && (big || staggered)) {
            // Only living targets hit big or staggered get particles: 18 for big, else 10, and the
            // stagger particle type takes priority.
            for (int i = 0; i < (big ? 18 : 10); i++) {
                client.field_1687.method_8406(staggered ? class_2398.field_11205 : class_2398.field_11208,
                        le.method_23317(), le.method_23323(0.6), le.method_23321(),
                        (le.method_6051().method_43058() - 0.5) * 0.8, le.method_6051().method_43058() * 0.5,
                        (le.method_6051().method_43058() - 0.5) * 0.8);
            }
        }
    }

    /** Drop all local combat state, e.g. on disconnect. */
    public static void reset() {
        // Qi returns to the 100/100 default until the next sync; the flash timers are left to run
        // down on their own.
        qiMax = 100f; qi = 100f;
        heavyStrikeIn = -1; heavyCooldown = 0; dodgeCooldown = 0;
        Feedback.clear();
    }
}
