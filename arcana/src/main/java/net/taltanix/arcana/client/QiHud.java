package net.taltanix.arcana.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;

import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.Realm;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1306;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * The two resource HUDs.
 *
 * <p><b>Mana</b> is a small bar left of the hotbar. It fades in while mana
 * changes, is below its maximum, a cast is denied or a realm flash runs, and
 * shakes with a red wash on a denied cast.
 *
 * <p><b>Magic</b> shows the current level and the realm gauge. With
 * <i>spiffyhud</i> and its <i>hud_left.png</i> asset present it is drawn as a
 * glowing vine; otherwise as a thin purple bar laid over the XP bar. Both
 * flash gold on a level-up or a realm breakthrough.
 */
@Environment(EnvType.CLIENT)
public final class QiHud {
    private static final int WIDTH = 64;
    private static final int HEIGHT = 5;

    private static float shown = 100f;
    private static float manaShown = 100f;
    /** Ticks left of the gold flash for a realm breakthrough. */
    public static int realmFlash = 0;

    public static void render(class_332 ctx, float tickDelta) {
        var client = class_310.method_1551();
        var player = client.field_1724;
        // With no player, the HUD hidden or the method_7325 check true, the frame ends here before
        // any state is touched, so smoothing, flash countdowns and mana sampling all pause until
        // drawing resumes.
        if (player == null || client.field_1690.field_1842 || player.method_7325()) {
            return;
        }

        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        renderMana(ctx, client, sw, sh, tickDelta);
        renderMagic(ctx, client, sw, sh);
    }

    private static float realmShown = -1f; // smoothed realm-gauge fill; -1 until the first sample
    private static int lastLevel = -1;
    private static int levelFlash = 0;
    private static Boolean vineHud;   // sampled once, on first use

    private static void renderMagic(class_332 ctx, class_310 client, int sw, int sh) {
        long xp = Cultivation.ClientView.xp;
        long next = Cultivation.ClientView.xpToNext;
        Realm realm = Realm.of(Cultivation.ClientView.realm);
        int lv = Realm.magicLevel(realm, xp);

        // lastLevel starts at -1, so the first sample after joining only records the level and
        // never starts a flash.
        if (lastLevel >= 0 && lv > lastLevel) {
            levelFlash = 60; // gold flash on level-up
        }
        lastLevel = lv;
        // The flash counts down once per rendered frame, not per tick, so its real length depends
        // on frame rate.
        if (levelFlash > 0) {
            levelFlash--;
        }

        // next <= 0 marks the peak and shows a full gauge; otherwise xp 30 of next 120 gives 0.25,
        // labelled 25.
        float prog = next <= 0 ? 1f : class_3532.method_15363((float) xp / next, 0f, 1f);
        // Eases 15% of the way toward prog each frame; the -1 sentinel makes the first sample snap
        // instead of sliding up from zero.
        realmShown = realmShown < 0 ? prog : class_3532.method_16439(0.15F, realmShown, prog);
        String name = class_2561.method_43471(realm.translationKey()).getString();
        String label = (next <= 0
                ? class_2561.method_43469("hud.taltanix_arcana.magic_peak", lv, name, Math.round(prog * 100))
                : class_2561.method_43469("hud.taltanix_arcana.magic_line", lv, name, Math.round(prog * 100))
        ).getString();

        if (vineHud()) {
            renderVines(ctx, client, sw, sh, label);
        } else {
            renderOnXpBar(ctx, client, sw, sh, label);
        }
    }

    static boolean vineHud() {
        // Checked once and cached for the session, so adding or removing the asset takes effect
        // only after a restart.
        if (vineHud == null) {
            Path dir = FabricLoader.getInstance().getGameDir();
            vineHud = FabricLoader.getInstance().isModLoaded("spiffyhud")
                    && Files.exists(dir.resolve("config/fancymenu/assets/hud_left.png"));
        }
        return vineHud;
    }

    // ── vine mode ────────────────────────────────────────────────────────────

    private static final class_2960 VINE_TEX =
            new class_2960("taltanix_arcana", "textures/gui/vine_glow.png");

    /** Size of one vine strip. The 206x88 sheet holds the glow layer at v = 0 and the base layer at v = 44. */
    static final int VINE_W = 206, VINE_H = 44;

    /** Draws columns [start, end) of the vine strip at row {@code v}, tinted with the given colour. */
    private static void vine(class_332 ctx, int x, int y, int start, int end, int v,
                             float r, float g, float b, float a) {
        if (end <= start) {
            return;
        }
        ctx.method_51422(r, g, b, a);
        // Width is end - start and height is one 44-pixel strip, so v picks the layer (0 glow, 44
        // base) inside the 206x88 sheet.
        ctx.method_25290(VINE_TEX, x + start, y, start, v, end - start, VINE_H, 206, 88);
    }

    private static void renderVines(class_332 ctx, class_310 client, int sw, int sh, String label) {
        var player = client.field_1724;
        // Anchors the 206-wide strip at sw/2 - 103; with sw 480 that is x 137.
        int x = sw / 2 - 175 + 72;
        int y = sh - 66;
        float time = player.field_6012 + client.method_1488();
        float flash = levelFlash / 60f;
        float progress = realmShown;

        // The lit part of the vine grows from the left with the realm gauge.
        int[][] lit = {{0, Math.round(VINE_W * progress)}};

        RenderSystem.enableBlend();
        // One slow breath on the base layer's opacity.
        float pulse = 0.32F + 0.12F * class_3532.method_15374(time * 0.12F);
        // ...plus one brighter band that travels along the lit part.
        int band = 18;
        // The band cycles over 206 + 18 columns, starting 18 left of the strip so it slides in
        // from the edge; time 100 gives 140 - 18 = 122. Parts outside the lit span clip to an
        // empty range, which vine() skips.
        int bx = (int) ((time * 1.4F) % (VINE_W + band)) - band;
        for (int[] sg : lit) {
            if (sg[1] <= sg[0]) {
                continue;
            }
            // Base first, then glow, then the band, so each later layer blends over the earlier
            // ones.
            vine(ctx, x, y, sg[0], sg[1], VINE_H, 0.77F, 0.55F, 1.0F, pulse);   // the base breathes
            vine(ctx, x, y, sg[0], sg[1], 0, 0.8F, 0.63F, 1.0F, 0.55F);
            vine(ctx, x, y, Math.max(sg[0], bx), Math.min(sg[1], bx + band), 0, 1.0F, 1.0F, 1.0F, 0.45F);
        }
        if (flash > 0 || realmFlash > 0) {
            float glow = Math.max(flash, realmFlash / 60F);
            // gold flash over the whole vine on a level-up or breakthrough
            vine(ctx, x, y, 0, VINE_W, VINE_H, 1.0F, 0.88F, 0.54F, glow * 0.8F);
            vine(ctx, x, y, 0, VINE_W, 0, 1.0F, 0.88F, 0.54F, glow * 0.7F);
        }
        // Reset the tint so the label and later HUD draws are not coloured.
        ctx.method_51422(1, 1, 1, 1);
        RenderSystem.disableBlend();

        small(ctx, client.field_1772, label, sw / 2f, sh - 66 + 6, 0.6F, flash > 0 ? 0xFFFFE08A : 0xFFD6C2FF, true);
    }

    // ── fallback: the same bar laid onto the XP bar ──────────────────────────

    /** Draws the realm gauge over the XP bar, only while the XP bar itself is shown. */
    private static void renderOnXpBar(class_332 ctx, class_310 client, int sw, int sh, String label) {
        var player = client.field_1724;
        // Draws nothing unless method_2913 reports the XP bar, and not while method_45773 returns
        // a value.
        if (client.field_1761 == null || !client.field_1761.method_2913() || player.method_45773() != null) {
            return;
        }
        // 182 is the XP bar width; realmShown 0.5 gives 91. The bar > 2 check keeps the inset fill
        // from x + 1 to x + bar - 1 at least one pixel wide.
        int bar = Math.round(182F * realmShown);
        int x = sw / 2 - 91, y = sh - 29;
        ctx.method_25294(x + 1, y + 1, x + 181, y + 3, 0xAA0C0A1E);
        if (bar > 2) {
            // purple gradient fill
            ctx.method_25296(x + 1, y + 1, x + bar - 1, y + 3, 0xFFC58CFF, 0xFF7A4CD8);
            ctx.method_25294(x + 1, y + 1, x + bar - 1, y + 2, 0x66FFFFFF); // highlight row
            if (levelFlash > 0 || realmFlash > 0) {
                // the flash warms the fill toward gold
                int a = (int) (Math.max(levelFlash, realmFlash) / 60F * 160);
                ctx.method_25294(x + 1, y + 1, x + bar - 1, y + 3, (a << 24) | 0xFFE08A);
            }
        }
        small(ctx, client.field_1772, label, x + 1, y - 6, 0.6F,
                levelFlash > 0 ? 0xFFFFE08A : 0xFFD6C2FF, false);
    }

    /** Draws {@code s} scaled by {@code sc} at (x, y), optionally centred on x. */
    private static void small(class_332 ctx, class_327 tr, String s,
                              float x, float y, float sc, int color, boolean centre) {
        ctx.method_51448().method_22903();
        // Centring subtracts half the scaled width, since the scale is applied after the
        // translate.
        ctx.method_51448().method_46416(centre ? x - (tr.method_1727(s) * sc) / 2f : x, y, 0);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_51433(tr, s, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    // ── mana: a small bar left of the hotbar ─────────────────────────────────

    private static final class_2960 MANA_TEX =
            new class_2960("taltanix_arcana", "textures/gui/mana_bar.png");
    private static float manaAlpha = 0f;   // zero at rest, fades up only while mana is in flux (spent or
    private static float lastMana = -1f;   //   regenerating) and away again once steady.
    private static int manaSeen = 0;       //   (-1 = not yet sampled, so login never seeds a fade.)

    private static void renderMana(class_332 ctx, class_310 client, int sw, int sh, float tickDelta) {
        var player = client.field_1724;
        // Floored at 1 so the fill fraction never divides by zero.
        float max = Math.max(1.0F, Cultivation.ClientView.max);
        float mana = Cultivation.ClientView.mana;
        boolean denied = Cultivation.ClientView.deniedFlash > 0;

        // Show the bar while mana changes, is below its maximum, on a denied cast or during a realm flash.
        if (lastMana >= 0 && Math.abs(mana - lastMana) > 0.01F || mana < max - 0.5F || denied || realmFlash > 0) {
            manaSeen = player.field_6012;
        }
        lastMana = mana;
        // Stays visible for 40 ticks after the last trigger.
        boolean show = player.field_6012 - manaSeen < 40; // ~2s after the last flux
        // Fades in at 0.12 and out at 0.04 per frame, scaled up by tickDelta but never below one
        // step.
        manaAlpha = class_3532.method_15363(manaAlpha + (show ? 0.12F : -0.04F) * Math.max(1f, tickDelta), 0f, 1f);
        if (manaAlpha <= 0.02F) {
            return;                                      // invisible — nothing to draw
        }

        // manaShown moves 30% toward the real value each frame and starts at 100.
        manaShown = class_3532.method_16439(0.30F, manaShown, mana);
        float frac = class_3532.method_15363(manaShown / max, 0f, 1f);

        // Left of the hotbar; moved further left when the offhand slot is shown on that side.
        int x = sw / 2 - 91 - 8 - 104;
        int y = sh - 17;
        // Shifts 29 more pixels left while the off-hand stack is non-empty and method_6068 equals
        // field_6183.
        if (!player.method_6079().method_7960() && player.method_6068() == class_1306.field_6183) {
            x -= 29;
        }

        // Slides down a few pixels as it fades out.
        y += Math.round((1F - manaAlpha) * 6F);

        RenderSystem.enableBlend();
        // Horizontal jitter of at most 1.2 pixels, and only during a denial.
        float shake = denied ? (float) Math.sin(player.field_6012 * 2.1) * 1.2F : 0F;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(shake, 0F, 0F);
        ctx.method_51422(1, 1, 1, manaAlpha); // every quad below inherits the fade

        // frame
        ctx.method_25290(MANA_TEX, x, y, 0, 0, 104, 14, 128, 32);

        // 88 pixels of fill track; frac 0.5 gives 44.
        int fill = Math.round(88.0F * frac);
        if (fill > 0) {
            // the fill texture scrolls slowly
            int flow = (int) ((player.field_6012 + tickDelta) * 0.5F) % 64;
            ctx.method_25290(MANA_TEX, x + 14, y + 3, flow, 16.0F, fill, 8, 128, 32);
        }

        // the icon glows brighter the fuller the pool
        ctx.method_51422(1, 1, 1, manaAlpha * (0.25F + 0.75F * frac));
        ctx.method_25290(MANA_TEX, x, y, 104.0F, 0.0F, 14, 14, 128, 32);
        if (denied) { // red wash on a denied cast
            ctx.method_51422(1, 0.3F, 0.35F, manaAlpha * 0.6F);
            ctx.method_25290(MANA_TEX, x, y, 0, 0, 104, 14, 128, 32);
        }
        // Restore neutral white for later draws.
        ctx.method_51422(1, 1, 1, 1F);

        // The number, centred on the bar, fading with it and gold during a realm flash.
        int ta = Math.max(5, (int) (manaAlpha * 255));
        String label = Math.round(mana) + " / " + Math.round(max);
        float sc = 0.55F;
        ctx.method_51448().method_22903();
        // Centres the text on x + 58, using the scaled width.
        ctx.method_51448().method_46416(x + 58
                        - client.field_1772.method_1727(label) * sc / 2f, y + 5, 0);
        ctx.method_51448().method_22905(sc, sc, 1f);
        if (manaAlpha > 0.1F) { // too faint to read below this
            ctx.method_51433(client.field_1772, label, 0, 0,
                    (ta << 24) | (realmFlash > 0 ? 0xFFE08A : 0xF0EBFF), true);
        }
        ctx.method_51448().method_22909();

        // Pops the shake translation pushed before the frame was drawn.
        ctx.method_51448().method_22909();
        RenderSystem.disableBlend();
    }

    // Linear RGB blend of two colours; currently unused.
    private static int blend(int a, int b, float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        int ar = a >> 16 & 0xFF, ag = a >> 8 & 0xFF, ab = a & 0xFF;
        int br = b >> 16 & 0xFF, bg = b >> 8 & 0xFF, bb = b & 0xFF;
        return 0xFF000000 | class_3532.method_48781(t, ar, br) << 16
                | class_3532.method_48781(t, ag, bg) << 8 | class_3532.method_48781(t, ab, bb);
    }
}
