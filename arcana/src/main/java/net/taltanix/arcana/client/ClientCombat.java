/*
 * Runs the client side of the combat system. register() binds the dodge key, hooks Better Combat's
 * attack-start and attack-hit events, and installs receivers for the qi, hit-effect, animation,
 * perfect-dodge and mana packets; each receiver reads its fields on the network thread and hands
 * the state change to client.execute. tick() runs once per client tick: it counts down the flash
 * timers and dodge cooldown, drains dodge key presses into tryDodge, and regenerates the local qi
 * display. The static qi values are a client-side prediction that QI_SYNC overwrites, and reset()
 * restores them.
 */
package net.taltanix.arcana.client;

import java.lang.reflect.Method;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.taltanix.arcana.combat.CombatConfig;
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

/** Client wiring for the combat overhaul: dodge key, attack start/hit, server packets. */
@Environment(EnvType.CLIENT)
public final class ClientCombat {
    /**
     * Translation key of the controls category that lists the dodge binding.
     */
    public static final String CATEGORY = "key.categories.taltanix_arcana";
    /**
     * Stays null until register() runs, and tick() reads it without a check, so register() must be
     * called first.
     */
    public static class_304 DODGE;
    /** Client copies of the qi values for the HUD, updated by server syncs. */
    public static float qi = CombatConfig.QI_MAX, qiMax = CombatConfig.QI_MAX;
    /**
     * Set to 1 when hasQi denies an action and lowered by 0.1 per tick, so it lasts about ten
     * ticks.
     */
    public static float qiFlash = 0;   // flashes the HUD when an action is denied
    /**
     * Tick counter that PERFECT_DODGE sets to 16 and tick() counts down to 0.
     */
    public static int perfectFlash = 0;
    /**
     * Ticks left before tryDodge accepts another dodge; set from DODGE_COOLDOWN.
     */
    private static int dodgeCooldown = 0;

    public static void register() {
        // Left Alt dodges (rebindable).
        DODGE = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.taltanix_arcana.dodge", class_3675.class_307.field_1668, 342, CATEGORY));

        // Report the started attack to the server.
        BetterCombatClientEvents.ATTACK_START.register((player, hand) -> {
            // Field order is combo current, combo total, animation id, heavy flag, direction,
            // airborne flag, and the server must read them in this same order.
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(hand.combo().current());
            buf.method_10804(hand.combo().total());
            // Animation id is capped at 128 characters.
            String anim = hand.attack().animation();
            // A null animation is sent as an empty string, so the reader always gets a string.
            buf.method_10788(anim == null ? "" : anim, 128);
            buf.writeBoolean(isHeavy(player, hand));
            buf.method_10804(direction(player));
            // Airborne means neither on the ground nor in water, which is the same test tryDodge
            // uses to refuse a dodge.
            buf.writeBoolean(!player.method_24828() && !player.method_5799());
            ClientPlayNetworking.send(ArcanaPackets.COMBO_STATE, buf);
            ComboHud.swung();
        });

        // Local feedback when an attack lands
        BetterCombatClientEvents.ATTACK_HIT.register((player, hand, targets, cursorTarget) -> {
            // A swing that hits no targets gives no local feedback.
            if (targets.isEmpty()) return;
            // Heavy here means the last swing of a combo of at least two, e.g. 3 of 3; a
            // single-hit combo (1 of 1) never qualifies, whatever isHeavy says.
            boolean heavy = hand.combo().total() >= 2 && hand.combo().current() == hand.combo().total();
            Feedback.hitStop(player, heavy ? CombatConfig.HITSTOP_FINISHER : CombatConfig.HITSTOP_NORMAL);
            Feedback.shake(heavy ? 0.45f : 0.22f);
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.QI_SYNC, (client, handler, buf, sender) -> {
            // Both floats are read inside the handler, before it returns, and only the captured
            // values are applied on the client thread.
            float v = buf.readFloat(), m = buf.readFloat();
            client.execute(() -> {
                qi = v;
                qiMax = m;
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.HIT_FX, (client, h, buf, s) -> {
            // Payload is three VarInts (attacker id, victim id, hit kind) followed by the stagger
            // flag.
            int attacker = buf.method_10816(), victim = buf.method_10816(), kind = buf.method_10816();
            boolean stagger = buf.readBoolean();
            client.execute(() -> onHitFx(client, attacker, victim, kind, stagger));
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.PLAY_ANIM, (client, h, buf, s) -> {
            int eid = buf.method_10816(), anim = buf.method_10816();
            client.execute(() -> {
                // The packet is dropped when no world is loaded.
                if (client.field_1687 == null) return;
                // Only player entities are animated, and an index outside ANIMS is ignored.
                if (client.field_1687.method_8469(eid) instanceof class_742 p
                        && anim >= 0 && anim < ArcanaPackets.ANIMS.length) {
                    ArcanaAnimations.play(p, ArcanaPackets.ANIMS[anim]);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.PERFECT_DODGE, (client, h, buf, s) -> {
            // The VarInt payload is read and discarded; only the arrival of the packet matters.
            buf.method_10816();
            client.execute(() -> {
                perfectFlash = 16;
                Feedback.shake(0.30f);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.MANA_SYNC, (client, h, buf, s) -> {
            float mana = buf.readFloat(), max = buf.readFloat(), regen = buf.readFloat();
            int realm = buf.method_10816();
            long xp = buf.method_10792(), next = buf.method_10792();
            // Insight is an optional trailing field; defaults to 1 when absent.
            float insight = buf.isReadable() ? buf.readFloat() : 1f;
            client.execute(() -> {
                Cultivation.ClientView.insight = insight;
                Cultivation.ClientView.mana = mana;
                Cultivation.ClientView.max = max;
                Cultivation.ClientView.regen = regen;
                // The old realm is compared before it is overwritten, so the 60-tick flash starts
                // only when the realm rises.
                if (realm > Cultivation.ClientView.realm) QiHud.realmFlash = 60;
                Cultivation.ClientView.realm = realm;
                Cultivation.ClientView.xp = xp;
                Cultivation.ClientView.xpToNext = next;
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
        class_746 player = client.field_1724;
        // With no player, queued key presses are still consumed, so they cannot fire a dodge once
        // a player appears.
        if (player == null) { while (DODGE.method_1436()) {} return; }

        while (DODGE.method_1436()) tryDodge(client);
        ComboHud.tick();

        // Local display regenerates between server syncs.
        if (qi < qiMax) qi = Math.min(qiMax, qi + 0.175f);
    }

    /**
     * Every condition must hold: a player exists, alive, not a spectator and not riding,
     * field_1755 is null, and the player lacks the STAGGER effect.
     */
    private static boolean canAct(class_310 c) {
        class_746 p = c.field_1724;
        return p != null && p.method_5805() && !p.method_7325() && c.field_1755 == null
                && !p.method_6059(ArcanaEffects.STAGGER) && !p.method_5765();
    }
    /**
     * A player for whom method_7337 is true passes regardless of qi. Otherwise a shortfall sets
     * qiFlash and denies; the !(qi >= cost) form also denies when qi is NaN.
     */
    private static boolean hasQi(class_310 c, float cost) {
        if (!c.field_1724.method_7337() && !(qi >= cost)) {
            qiFlash = 1f;
            return false;
        }
        return true;
    }

    private static void tryDodge(class_310 c) {
        class_746 p = c.field_1724;
        // Checks run in order (able to act, cooldown, ground or water, qi), and the first one that
        // fails ends the dodge with no side effects.
        if (!canAct(c) || dodgeCooldown > 0) return;
        if (!p.method_24828() && !p.method_5799()) return;  // ground/water only
        if (!hasQi(c, CombatConfig.DODGE_COST)) return;

        // Map movement keys to a direction index.
        float f = p.field_3913.field_3905, s = p.field_3913.field_3907;
        int dir;
        // Example: f=1 and s=1 tie, so the sideways branch is skipped and f > 0.1 picks forward
        // roll 3. With no keys held, f is forced to -1 so the vector points backward. dir also
        // indexes ANIMS and is sent to the server.
        if (Math.abs(s) > Math.abs(f)) dir = s > 0 ? 1 : 2;        // sideways
        else if (f > 0.1f) dir = 3;                                 // forward roll
        else { dir = 0; f = -1; s = 0; }                            // backstep default

        // Converts the yaw from degrees to radians.
        float yaw = p.method_36454() * 0.017453292F;
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 left = new class_243(class_3532.method_15362(yaw), 0, class_3532.method_15374(yaw));
        // Combines the input as f * forward + s * left; a backstep (f=-1, s=0) gives exactly
        // -forward.
        class_243 v = fwd.method_1021(f).method_1019(left.method_1021(s));
        // A barely-held sideways key can leave a tiny vector (squared length under 1e-4), so it
        // falls back to straight backward before normalize.
        if (v.method_1027() < 1e-4) v = fwd.method_1021(-1);
        v = v.method_1029();
        // Horizontal speed is 1.15 on land and 0.5 in water, and every dodge adds a fixed 0.12
        // upward lift.
        double speed = p.method_5799() ? 0.5 : 1.15;
        p.method_18800(v.field_1352 * speed, 0.12, v.field_1350 * speed);
        // The dodge owns the body for its duration: drop any queued attack so
        // a mid-roll swing can't follow it.
        if (c.field_1761 != null)
            ((net.bettercombat.api.MinecraftClient_BetterCombat) c).cancelUpswing();
        // dir is always 0 to 3 here, so only the first four ANIMS entries are used as dodge
        // animations.
        ArcanaAnimations.play(p, ArcanaPackets.ANIMS[dir]);

        // Local particle puff around the body for instant feedback.
        for (int i = 0; i < 10; i++)
            c.field_1687.method_8406(class_2398.field_11204,
                    p.method_23317() + (p.method_6051().method_43058() - 0.5) * 0.6,
                    p.method_23318() + 0.2 + p.method_6051().method_43058(),
                    p.method_23321() + (p.method_6051().method_43058() - 0.5) * 0.6,
                    -v.field_1352 * 0.1, 0.01, -v.field_1350 * 0.1);
        // hasQi already guaranteed qi >= DODGE_COST, so the local deduction cannot go negative.
        if (!p.method_7337()) qi -= CombatConfig.DODGE_COST;
        dodgeCooldown = CombatConfig.DODGE_COOLDOWN; // small debounce so it isn't repeated spam
        class_2540 buf = PacketByteBufs.create();
        // The server receives only the direction index.
        buf.method_10804(dir);
        ClientPlayNetworking.send(ArcanaPackets.DODGE, buf);
    }

    /**
     * Makes the reflective lookup run once; abcoSpecial stays null if the class or method is
     * absent.
     */
    private static boolean abcoChecked;
    private static java.lang.reflect.Method abcoSpecial;

    /** Whether the attack counts as heavy (special). */
    static boolean isHeavy(class_746 player, AttackHand hand) {
        // Prefer ABCO's own special-attack classifier when it is installed.
        if (!abcoChecked) {
            // Set before the lookup, so a failed lookup is not retried on every swing.
            abcoChecked = true;
            try {
                abcoSpecial = Class.forName("me.anticode.abco.api.ExpandedAttackHand")
                        .getMethod("antisBetterCombatOverhauls$isSpecialAttack");
            } catch (Throwable ignored) {
                abcoSpecial = null;
            }
        }
        if (abcoSpecial != null) {
            try {
                // Any failure during invoke counts as not heavy and does not fall back to
                // sneaking.
                return (boolean) abcoSpecial.invoke(hand);
            } catch (Throwable ignored) {
                return false;
            }
        }
        // Without ABCO, sneaking marks a heavy attack.
        return player.method_5715();
    }

    /** Stick direction at swing time: 1 forward, 2 backward, 3 left, 4 right; 0 neutral. */
    static int direction(class_746 p) {
        float f = p.field_3913.field_3905;
        float s = p.field_3913.field_3907;
        // Example: f=0.05 and s=0 is neutral, which becomes 1 while method_5624 is true. f=-1 and
        // s=1 tie, so the forward/backward test wins and returns 2.
        if (Math.abs(f) < 0.1f && Math.abs(s) < 0.1f) return p.method_5624() ? 1 : 0;
        if (Math.abs(f) >= Math.abs(s)) return f > 0 ? 1 : 2;
        return s > 0 ? 3 : 4;
    }

    /** Hit-stop, screen shake and particles from the server's hit event. */
    private static void onHitFx(class_310 c, int attacker, int victim, int kind, boolean stagger) {
        if (c.field_1687 == null) return;
        class_1297 a = c.field_1687.method_8469(attacker);
        class_1297 v = c.field_1687.method_8469(victim);
        boolean mine = c.field_1724 != null && attacker == c.field_1724.method_5628();
        // kinds 2 and 3 are big hits
        boolean big = kind == 2 || kind == 3;
        // Hit-stop: other attackers' animations freeze; the local player gets
        // a stop only on big hits.
        if (a instanceof class_742 ap && !mine)
            Feedback.hitStop(ap, big ? CombatConfig.HITSTOP_HEAVY : kind == 1 ? CombatConfig.HITSTOP_FINISHER : CombatConfig.HITSTOP_NORMAL);
        // Attacks made by the local player get a heavy hit-stop and a 0.6 shake only on big hits,
        // plus a 0.35 shake when the hit staggered.
        if (mine) {
            if (big) { Feedback.hitStop(c.field_1724, CombatConfig.HITSTOP_HEAVY); Feedback.shake(0.6f); }
            if (stagger) Feedback.shake(0.35f);
        }
        // A victim id equal to the local player id shakes the view even when the attacker entity
        // is not loaded.
        if (c.field_1724 != null && victim == c.field_1724.method_5628())
            Feedback.shake(big ? 0.50f : 0.20f);   // taking a hit shakes your view
        // Particles need a living victim entity present in the client world.
        if (!(v instanceof class_1309 target)) return;
        // Big hits spawn 18 particles and stagger-only hits spawn 10; the particle type follows
        // the stagger flag, not the hit size.
        if (big || stagger) {
            for (int i = 0; i < (big ? 18 : 10); i++)
                c.field_1687.method_8406(stagger ? class_2398.field_11205 : class_2398.field_11208,
                        target.method_23317(), target.method_23323(0.6), target.method_23321(),
                        (target.method_6051().method_43058() - 0.5) * 0.8,
                        target.method_6051().method_43058() * 0.5,
                        (target.method_6051().method_43058() - 0.5) * 0.8);
        }
    }

    /**
     * Flash timers are not reset here and run out on their own in tick().
     */
    public static void reset() {
        qiMax = CombatConfig.QI_MAX;
        qi = CombatConfig.QI_MAX;
        dodgeCooldown = 0;
        Feedback.clear();
    }
}
