package net.taltanix.arcana.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Draws the qi bar (left of the hotbar) and the realm progress on the vanilla
 * experience bar.
 *
 * The qi bar is drawn lazily: it only shows while something changed recently, eased
 * toward the current value, and fades out once the system is quiet, so an idle player
 * with full qi sees no qi bar at all.
 */
@Environment(EnvType.CLIENT)
public final class QiHud {
    private static final int WIDTH = 64;
    private static final int HEIGHT = 5;
    private static float shown = 100f;
    private static float manaShown = 100f;
    /** Ticks remaining for the cultivation gold pulse. */
    public static int realmFlash = 0;
    /**
     * A negative value means nothing has been drawn yet, so the first frame snaps to the real
     * progress instead of easing up from zero.
     */
    private static float realmShown = -1f;

    public static void render(class_332 ctx, float tickDelta) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1690.field_1842 || player.method_7325()) return;
        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        renderMana(ctx, mc, sw, sh, tickDelta);
        renderRealmOnXpBar(ctx, mc, sw, sh);
    }

    /**
     * The realm progress + name drawn ON the vanilla experience bar: the bar fills
     * with how close you are to the next level. The realm name sits just above it,
     * tinted gold while the realm flash is active. At a realm peak the bar is full
     * and the label uses the peak text.
     */
    private static void renderRealmOnXpBar(class_332 ctx, class_310 mc, int sw, int sh) {
        var player = mc.field_1724;
        if (mc.field_1761 == null || !mc.field_1761.method_2913()) return;
        if (player.method_45773() != null) return; // xp bar is replaced while riding a jumpable mount
        long next = Cultivation.ClientView.xpToNext;
        // A non-positive xpToNext marks a realm peak: the bar shows full and the division is never
        // reached. For example, xp 30 of 120 gives 0.25.
        float prog = next <= 0
                ? 1f
                : class_3532.method_15363(
                        (float) Cultivation.ClientView.xp / next, 0f, 1f);
        // Each frame closes 20% of the remaining gap; only the first frame takes the target
        // directly.
        realmShown = realmShown < 0f ? prog : class_3532.method_16439(0.2f, realmShown, prog);

        int x = sw / 2 - 91;
        int y = sh - 32 + 3; // vanilla experience bar row
        // 182 px is the full bar, so progress 0.5 fills 91 px.
        int w = Math.round(182f * realmShown);
        // Dark track behind the filled portion.
        ctx.method_25294(x + 1, y + 1, x + 181, y + 3, 0xAA0C0A1E);
        // The inner fill runs from x+1 to x+w-1, so widths of 2 px or less would be empty or
        // inverted.
        if (w > 2) {
            ctx.method_25296(x + 1, y + 1, x + w - 1, y + 3, 0xFFC58CFF, 0xFF7A4CD8);
            ctx.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0x66FFFFFF); // top highlight
            if (realmFlash > 0) {
                // A brief gold wash over the bar while the realm flash is active.
                ctx.method_25294(x + 1, y + 1, x + w - 1, y + 3,
                        ((int) (realmFlash / 60f * 160f) << 24) | 0xFFE08A);
            }
        }

        // Realm name + progress above the bar, small; gold while flashing.
        var realm = Realm.of(Cultivation.ClientView.realm);
        String name = class_2561.method_43471(realm.translationKey()).getString();
        String label = next <= 0
                ? class_2561.method_43469("hud.taltanix_arcana.realm_peak", new Object[]{name})
                        .getString()
                : class_2561.method_43469(
                                "hud.taltanix_arcana.realm_progress",
                                new Object[]{name, Math.round(prog * 100f)})
                        .getString();
        float s = 0.6f;
        // Scaling after the translate keeps the label's top-left at (x+1, y-6) while shrinking the
        // text to 60%.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x + 1, y - 6, 0);
        ctx.method_51448().method_22905(s, s, 1f);
        ctx.method_51433(mc.field_1772, label, 0, 0, realmFlash > 0 ? 0xFFE08A : 0xD6C2FF, true);
        ctx.method_51448().method_22909();
    }

    // --- Mana bar ----------------------------------------------------------------

    private static final class_2960 MANA_TEX =
            new class_2960("taltanix_arcana", "textures/gui/mana_bar.png");
    private static float manaAlpha = 0f;
    private static float lastMana = -1f;
    private static int manaSeen = 0;

    private static void renderMana(class_332 ctx, class_310 mc, int sw, int sh, float td) {
        var player = mc.field_1724;
        // A floor of 1 keeps the fraction below from dividing by zero or by a negative maximum.
        float max = Math.max(1f, Cultivation.ClientView.max);
        float mana = Cultivation.ClientView.mana;
        boolean denied = Cultivation.ClientView.deniedFlash > 0;
        // Any change above 0.01, qi below full, a denied cast or a realm flash refreshes the
        // activity stamp. A lastMana below zero marks the first frame, so the starting value never
        // counts as a change.
        if ((lastMana >= 0f && Math.abs(mana - lastMana) > 0.01f)
                || mana < max - 0.5f || denied || realmFlash > 0) {
            manaSeen = player.field_6012; // kept visible by activity
        }
        lastMana = mana;
        // The bar stays shown for 40 ticks after the last activity.
        boolean show = player.field_6012 - manaSeen < 40;
        // It fades in at 0.12 per frame and out at 0.04, so it appears in about 9 frames and
        // leaves in about 25.
        manaAlpha = class_3532.method_15363(
                manaAlpha + (show ? 0.12f : -0.04f) * Math.max(1f, td), 0f, 1f);
        // While hidden, manaShown is not eased, so on reappearing it eases from the last drawn
        // value.
        if (manaAlpha <= 0.02f) return;
        manaShown = class_3532.method_16439(0.30f, manaShown, mana);
        float frac = class_3532.method_15363(manaShown / max, 0f, 1f);

        // Hotbar left edge, minus an 8 px gap, minus the 104 px plate width.
        int x = sw / 2 - 91 - 8 - 104; // left of the vanilla hotbar
        int y = sh - 17;
        // The off-hand slot sits left of the hotbar for right-handed players — step our bar left of it.
        if (!player.method_6079().method_7960() && player.method_6068() == class_1306.field_6183) {
            x -= 29; // vanilla off-hand slot width
        }
        // At alpha 0 the bar sits 6 px lower; at alpha 1 it rests in place.
        y += Math.round((1f - manaAlpha) * 6f); // settle upward

        RenderSystem.enableBlend();
        // A 1.2 px horizontal shake driven by the tick count while a cast is denied.
        float shake = denied ? (float) Math.sin(player.field_6012 * 2.1) * 1.2f : 0f;
        // This push is popped at the end of the method, so the shake offset also moves the value
        // label.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(shake, 0, 0);
        ctx.method_51422(1f, 1f, 1f, manaAlpha);
        // Base plate: u=0,v=0, 104x14.
        ctx.method_25290(MANA_TEX, x, y, 0, 0, 104, 14, 128, 32);
        // Fill: up to 88 px wide; the texture scrolls with the tick count so it flows.
        int fill = Math.round(88f * frac);
        if (fill > 0) {
            int flow = (int) ((player.field_6012 + td) * 0.5f) % 64;
            ctx.method_25290(MANA_TEX, x + 14, y + 3, flow, 16, fill, 8, 128, 32);
        }
        // Icon: u=104, alpha follows the fill.
        ctx.method_51422(1f, 1f, 1f, manaAlpha * (0.25f + 0.75f * frac));
        ctx.method_25290(MANA_TEX, x, y, 104, 0, 14, 14, 128, 32);
        if (denied) {
            ctx.method_51422(1f, 0.3f, 0.35f, manaAlpha * 0.6f);
            // The base plate is drawn again with a red tint at 60% alpha as the denied overlay.
            ctx.method_25290(MANA_TEX, x, y, 0, 0, 104, 14, 128, 32);
        }
        // The shader colour is reset so later HUD drawing is not tinted or faded.
        ctx.method_51422(1f, 1f, 1f, 1f);

        // Value overlay, centred on the plate.
        int a = Math.max(5, (int) (manaAlpha * 255f)) << 24;
        String label = Math.round(mana) + " / " + Math.round(max);
        float s = 0.55f; // keep it well inside the plate height
        ctx.method_51448().method_22903();
        // Half the scaled label width is subtracted so the text centres on x+58.
        ctx.method_51448().method_46416(x + 58 - mc.field_1772.method_1727(label) * s / 2f, y + 5, 0);
        ctx.method_51448().method_22905(s, s, 1f);
        // Fade the text with the same alpha as the plate.
        if (manaAlpha > 0.1f)
            ctx.method_51433(mc.field_1772, label, 0, 0, a | (realmFlash > 0 ? 0xFFE08A : 0xF0ECFF), true);
        ctx.method_51448().method_22909();

        ctx.method_51448().method_22909();
        RenderSystem.disableBlend();
    }

    private static int blend(int a, int b, float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return 0xFF000000
                | (class_3532.method_48781(t, ar, br) << 16)
                | (class_3532.method_48781(t, ag, bg) << 8)
                | class_3532.method_48781(t, ab, bb);
    }
}
