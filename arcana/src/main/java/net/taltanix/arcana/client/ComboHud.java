/*
 * Drives a combat HUD from server packets and local ticks. MOVE_USED packets record, per move key,
 * the world time at which the move is ready again and its full cooldown length. MOVE_NAME packets
 * play a move animation on the named player entity. When that entity is the local player, they
 * also start a 30-tick flash of the move name and a shake. tick() counts the flash down and
 * swung() stamps the last swing time. render() draws the flash and, while armed, the current
 * style's move list with greyed rows and cooldown bars.
 */
package net.taltanix.arcana.client;

import java.util.HashMap;
import java.util.Map;

import net.taltanix.arcana.combat.MartialMoves;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Move list and cooldown readout for the six move keys, drawn at the right edge while fighting.
 *
 * Cooldowns are announced by the server rather than counted here.
 */
@Environment(EnvType.CLIENT)
public final class ComboHud {

    /**
     * render indexes this by move position, so a style's moves array can have at most six entries.
     */
    private static final String[] KEYS = {"W", "S", "A/D", "Jump", "L L", "Parry"};

    /**
     * A missing key reads as 0 in render, so a move never announced is never cooling.
     */
    private static final Map<String, Long> readyAt = new HashMap<>();
    /**
     * Holds the full cooldown announced for each key. render divides by it to scale the
     * remaining-time bar.
     */
    private static final Map<String, Integer> length = new HashMap<>();
    /**
     * Starting at -1000 makes now - lastSwing at least 1000 for any non-negative world time. The
     * list therefore stays hidden until a swing or a sneak.
     */
    private static long lastSwing = -1000;
    private static String flash = null;
    private static int flashTicks = 0;

    public static void register() {
        // The payload is read as a string then a var-int, an order the sender must match. The maps
        // are only touched inside client.execute, on the client thread that renders.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.MOVE_USED, (client, handler, buf, sender) -> {
            String key = buf.method_19772();
            int cooldown = buf.method_10816();
            client.execute(() -> {
                if (client.field_1687 == null) return;
                // At world time 1000, a cooldown of 60 makes the move ready at 1060.
                readyAt.put(key, client.field_1687.method_8510() + cooldown);
                length.put(key, cooldown);
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.MOVE_NAME, (client, handler, buf, sender) -> {
            // This packet carries the var-int entity id before the move key, the reverse of
            // MOVE_USED.
            int id = buf.method_10816();
            String key = buf.method_19772();
            client.execute(() -> {
                if (client.field_1687 != null && client.field_1687.method_8469(id) instanceof class_742 other) {
                    ArcanaAnimations.play(other, "move_" + key, true);
                }
                if (client.field_1724 != null && id == client.field_1724.method_5628()) {
                    flash = key;
                    flashTicks = 30;
                    Feedback.shake(0.35f);
                }
            });
        });
    }

    /** Records the world time of the local player's last swing. */
    public static void swung() {
        var client = class_310.method_1551();
        if (client.field_1687 != null) lastSwing = client.field_1687.method_8510();
    }

    public static void tick() {
        if (flashTicks > 0) flashTicks--;
    }

    public static void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Nothing is drawn when there is no player, when field_1690.field_1842 is set, or while
        // field_1755 holds a value.
        if (player == null || client.field_1690.field_1842 || client.field_1755 != null) return;

        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        class_327 tr = client.field_1772;

        if (flashTicks > 0 && flash != null) {
            // The flash stays fully opaque from 30 down to 10 ticks, then fades. At 5 ticks, t is
            // 0.5 and the alpha is 127.
            float t = Math.min(1f, flashTicks / 10f);
            int a = (int) (t * 255) << 24;
            class_5250 msg = class_2561.method_43471("move.taltanix_arcana." + flash);
            ctx.method_51448().method_22903();
            // Translating before scaling keeps the text centred. The -width/2 offset is applied in
            // scaled space, and the push/pop pair confines both transforms to the flash.
            ctx.method_51448().method_46416(sw / 2f, sh / 2f + 18f, 0);
            ctx.method_51448().method_22905(1.4f, 1.4f, 1f);
            ctx.method_51439(tr, msg, -tr.method_27525(msg) / 2, 0, a | 0xFFE6A0, true);
            ctx.method_51448().method_22909();
        }

        MartialMoves.Style style = MartialMoves.style(player.method_6047());
        if (style == null) return;
        long now = client.field_1687.method_8510();
        // Shown for a while after a swing, or while sneaking.
        boolean armed = now - lastSwing < 120 || player.method_5715();
        if (!armed) return;

        MartialMoves.Move[] moves = MartialMoves.moves(style);
        int x = sw - 132;
        int y = sh / 2 - 44;

        // The backdrop covers the header row above y plus 11 pixels per move row.
        ctx.method_25294(x - 4, y - 14, sw - 4, y + moves.length * 11 + 2, 0x60000000);
        ctx.method_51439(tr, class_2561.method_43469("hud.taltanix_arcana.moves",
            class_2561.method_43471("hud.taltanix_arcana.style." + style.name().toLowerCase())), x, y - 11, 0xFFE6A0, true);

        for (int i = 0; i < moves.length; i++) {
            MartialMoves.Move move = moves[i];
            long ready = readyAt.getOrDefault(move.key(), 0L);
            boolean cooling = ready > now;
            // A row also greys out when ClientCombat.qi is below the move's cost, except when
            // method_7337 is true.
            boolean starved = !player.method_7337() && ClientCombat.qi < move.qi();
            int c = cooling || starved ? 0x707070 : 0xE8F0FF;
            ctx.method_51433(tr, KEYS[i], x, y + i * 11, cooling ? 0x606060 : style == null ? 0xFFFFFF : 0xFF000000 | style.color, true);
            ctx.method_51439(tr, class_2561.method_43471("move.taltanix_arcana." + move.key()), x + 30, y + i * 11, c, true);
            if (cooling) {
                int len = Math.max(1, length.getOrDefault(move.key(), 1));
                // Math.max avoids dividing by a zero length. With a length of 60 and 30 ticks
                // left, the bar is 96 × 30 / 60 = 48 pixels wide.
                int w = (int) ((float) (96L * (ready - now)) / len);
                // & binds before |, so the colour works out to 0xA0FFFFFF: white at alpha 0xA0.
                ctx.method_25294(x + 30, y + i * 11 + 9, x + 30 + w, y + i * 11 + 10, 0xA0FFFFFF & 0xA0000000 | 0x00FFFFFF);
            }
        }
        // The hint sits 4 pixels below the last move row.
        ctx.method_51439(tr, class_2561.method_43471("hud.taltanix_arcana.moves_hint"), x, y + moves.length * 11 + 4,
            0x909090, true);
    }

    private ComboHud() {}
}
