/*
 * Runs the client half of parrying. register binds a key, sets up two packet receivers and adds a
 * shield model predicate. tick consumes key presses and ages the shared warning list, and render
 * draws the HUD from that same list and from the flash counter. THREAT packets add or replace one
 * Warn per attacker id. PARRY_FX packets remove that attacker's Warn and start the parried flash,
 * a camera shake and a hit-stop. The receivers pass their changes through client.execute and do
 * not edit the list directly. reset clears all of this state.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.item.ArcanaShieldItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaItems;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import net.minecraft.class_5272;
import net.minecraft.class_746;

import org.joml.Vector3f;

/**
 * Client side of the parry mechanic: the keybind, the telegraphs above attackers and the
 * warning/parried HUD.
 */
@Environment(EnvType.CLIENT)
public final class ClientParry {
    /** The rebindable parry key. */
    public static class_304 PARRY;

    /**
     * Counts the ticks until another parry may be sent. Each accepted press sets it to
     * Parry.KEY_COOLDOWN, and tick lowers it by one.
     */
    private static int cooldown = 0;

    /**
     * Counts the ticks left on the parried banner. A PARRY_FX packet sets it to 24, and render
     * also uses it for the banner's scale and fade.
     */
    private static int parriedFlash = 0;

    /** A telegraph currently shown above an attacker. */
    @Environment(EnvType.CLIENT)
    private static final class Warn {
        /**
         * Network id of the attacker. It is used both to look up the entity and to replace or drop
         * this entry.
         */
        int attackerId;
        /**
         * Starting tick count from the packet; render divides left by it to size the ring.
         */
        int total;
        /**
         * Goes below zero: the entry keeps drawing particles until it is removed at -7, but render
         * ignores negative values.
         */
        int left; // counts down; <=8 ticks means the window is open
    }

    /**
     * Holds at most one entry per attacker id, because each THREAT packet first removes any older
     * entry with the same id.
     */
    private static final List<Warn> warns = new ArrayList<>();

    public static void register() {
        // 67 is GLFW_KEY_C
        PARRY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.taltanix_arcana.parry", class_3675.class_307.field_1668,
                67, "key.categories.taltanix_arcana"));

        // THREAT carries two var-ints, attacker id then tick count, read in that order before the
        // work is handed to client.execute.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.THREAT, (client, handler, buf, sender) -> {
            int attacker = buf.method_10816();
            int ticks = buf.method_10816();
            client.execute(() -> {
                // Replacing the entry rather than adding another restarts the countdown when the
                // same attacker threatens again.
                warns.removeIf(w -> w.attackerId == attacker);
                Warn w = new Warn();
                w.attackerId = attacker;
                w.total = ticks;
                w.left = ticks;
                warns.add(w);
                if (client.field_1724 != null) {
                    client.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.6F, 1.8F);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.PARRY_FX, (client, handler, buf, sender) -> {
            int attacker = buf.method_10816();
            // The second var-int is read and discarded.
            buf.method_10816();
            client.execute(() -> {
                parriedFlash = 24;
                warns.removeIf(w -> w.attackerId == attacker);
                Feedback.shake(0.45F);
                if (client.field_1724 != null) {
                    Feedback.hitStop(client.field_1724, 4);
                }
            });
        });

        // Shields show their blocking model while raised.
        class_2960 blocking = new class_2960("blocking");
        // Every shield in ArcanaItems.SHIELDS gets a predicate that returns 1 only while
        // method_6115 holds and method_6030 is that same stack.
        for (ArcanaShieldItem shield : ArcanaItems.SHIELDS.values()) {
            class_5272.method_27879(shield, blocking, (stack, world, entity, seed) ->
                    entity != null && entity.method_6115() && entity.method_6030() == stack ? 1F : 0F);
        }
    }

    public static void tick(class_310 client) {
        // Counters step down before presses are handled, so a press is accepted again
        // Parry.KEY_COOLDOWN ticks after the last accepted one.
        if (cooldown > 0) cooldown--;
        if (parriedFlash > 0) parriedFlash--;

        class_746 player = client.field_1724;
        // With no player, presses are still consumed so they cannot fire a parry later, and stale
        // warnings are dropped.
        if (player == null) {
            while (PARRY.method_1436()) { /* drain presses while there is no player */ }
            warns.clear();
            return;
        }

        // A parry cancels Better Combat's pending swing, plays the parry animation and tells the server.
        while (PARRY.method_1436()) {
            // Presses that fail these checks are still consumed by the loop and are not kept for
            // later.
            if (cooldown <= 0 && client.field_1755 == null && player.method_5805()) {
                // Setting the cooldown inside the loop allows at most one parry per tick, even if
                // several presses are queued.
                cooldown = Parry.KEY_COOLDOWN;
                ((MinecraftClient_BetterCombat) client).cancelUpswing();
                ArcanaAnimations.play(player, "parry_strike");
                // The PARRY packet carries no data.
                ClientPlayNetworking.send(ArcanaPackets.PARRY, PacketByteBufs.create());
            }
        }

        var it = warns.iterator();
        while (it.hasNext()) {
            Warn w = it.next();
            // Example: a 20-tick threat reaches left 8 after 12 ticks, which opens the window, and
            // is removed when left hits -7, 27 ticks in.
            w.left--;
            if (w.left < -6) { it.remove(); continue; }
            var e = client.field_1687.method_8469(w.attackerId);
            // An attacker that is not found keeps its entry and timing and simply draws nothing.
            if (e == null) continue;
            // Uses the same threshold of 8 as render, so the particles switch from red to amber
            // when the HUD switches to the parry label.
            boolean active = w.left <= 8;
            Vector3f color = active ? new Vector3f(1F, 0.85F, 0.25F) : new Vector3f(1F, 0.15F, 0.10F);
            // Three dust particles are stacked from half a block above the attacker's top, at
            // offsets 0, 0.35 and 0.55.
            double y = e.method_23318() + e.method_17682() + 0.5;
            client.field_1687.method_8406(new class_2390(color, 1.4F), e.method_23317(), y, e.method_23321(), 0, 0, 0);
            client.field_1687.method_8406(new class_2390(color, 1.0F), e.method_23317(), y + 0.35, e.method_23321(), 0, 0, 0);
            client.field_1687.method_8406(new class_2390(color, 1.0F), e.method_23317(), y + 0.55, e.method_23321(), 0, 0, 0);
        }
    }

    /** HUD: shrinking ring for the soonest threat, plus a short "parried" flash. */
    public static void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1690.field_1842 || client.field_1724 == null) return;
        int cx = ctx.method_51421() / 2;
        int cy = ctx.method_51443() / 2;

        // Only non-negative warnings compete; on a tie the first in list order wins.
        Warn soonest = null;
        for (Warn w : warns) {
            if (w.left < 0) continue;
            if (soonest == null || w.left < soonest.left) soonest = w;
        }
        if (soonest != null) {
            // tickDelta smooths the ring between ticks. Example: left 10, total 20, delta 0.5
            // gives progress 0.475 and radius 10 + 12 = 22.
            float progress = class_3532.method_15363((soonest.left - tickDelta) / soonest.total, 0, 1);
            boolean active = soonest.left <= 8;
            int color = active ? 0xFFFFD040 : 0xFFFF3A2A;
            int r = 10 + (int) (progress * 26);
            ring(ctx, cx, cy, r, color);
            // Fixed inner ring at radius 9, just inside the smallest moving ring of 10.
            ring(ctx, cx, cy, 9, 0x88FFFFFF);
            class_5250 label = class_2561.method_43471(active ? "hud.taltanix_arcana.parry"
                    : "hud.taltanix_arcana.incoming");
            int tw = client.field_1772.method_27525(label);
            ctx.method_27535(client.field_1772, label, cx - tw / 2, cy + 40, color);
            // Small "!" in the centre of the ring.
            ctx.method_27535(client.field_1772, class_2561.method_43470("!"), cx - 1, cy - 4, color);
        }

        if (parriedFlash > 0) {
            class_5250 label = class_2561.method_43471("hud.taltanix_arcana.parried");
            // At 24 the banner has scale 2.32 and full alpha. Alpha falls only once the counter is
            // below 10, down to 25 at 1.
            float scale = 1.6F + parriedFlash * 0.03F;
            int alpha = (int) (255 * Math.min(1F, parriedFlash / 10F));
            // Push and pop keep the translate and scale from affecting later HUD drawing.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, cy - 34, 0);
            ctx.method_51448().method_22905(scale, scale, 1F);
            int tw = client.field_1772.method_27525(label);
            // x is -tw/2, so the label is centred on the translated point 34 pixels above the
            // screen centre and grows around it.
            ctx.method_27535(client.field_1772, label, -tw / 2, 0, (alpha << 24) | 0xFFD040);
            ctx.method_51448().method_22909();
        }
    }

    private static void ring(class_332 ctx, int cx, int cy, int r, int color) {
        // Draws r*3 two-pixel squares, with a minimum of 24, so larger rings stay evenly dotted;
        // radius 22 gives 66 dots.
        int n = Math.max(24, r * 3);
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            int x = cx + (int) Math.round(Math.cos(a) * r);
            int y = cy + (int) Math.round(Math.sin(a) * r);
            ctx.method_25294(x, y, x + 2, y + 2, color);
        }
    }

    public static void reset() {
        // Clears the warnings and both counters so none of them carry over.
        warns.clear();
        parriedFlash = 0;
        cooldown = 0;
    }
}
