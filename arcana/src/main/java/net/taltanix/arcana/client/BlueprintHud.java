/*
 * Keeps a client copy of the server's blueprint-building progress and draws it as a panel.
 * register installs a receiver for BLUEPRINT_STEP and the HUD render hook. Each packet is parsed
 * into locals on the receiving thread, then handed to the client executor, where the static fields
 * are replaced together so render sees one packet's data. A packet whose flag is false clears
 * file, which hides the panel. The changed timestamp drives a 600 ms tint each time the step or
 * file changes.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

/** In-game overlay for blueprint building: shows the active .nbt blueprint, the
 *  current step, a progress bar and the materials for the step with "have/need"
 *  counts sent by the server. */
@Environment(EnvType.CLIENT)
public final class BlueprintHud {

    private BlueprintHud() {}

    /** One material requirement: the stack to render, how many needed, how many owned. */
    @Environment(EnvType.CLIENT)
    record Row(class_1799 stack, int need, int have) {}

    private static String file;
    private static int step, total;
    /**
     * The list is cleared and refilled on each packet, never merged with the previous one.
     */
    private static final java.util.List<Row> rows = new java.util.ArrayList<>();
    // Time of the last step change, in milliseconds, for the flash.
    private static long changed;

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.BLUEPRINT_STEP, (c, handler, buf, resp) -> {
            // Packet layout: a flag, and only when it is true a file name, the step, the total, a
            // row count n, and then n entries of item id, need and have.
            final boolean on = buf.readBoolean();
            String f = null; int s = 0, t = 0;
            final java.util.List<Row> parsed = new java.util.ArrayList<>();
            if (on) {
                f = buf.method_19772();
                s = buf.method_10816();
                t = buf.method_10816();
                int n = buf.method_10816();
                for (int i = 0; i < n; i++) {
                    String id = buf.method_19772();
                    int need = buf.method_10816();
                    int have = buf.method_10816();
                    parsed.add(new Row(new class_1799(
                            class_7923.field_41178.method_10223(new class_2960(id))), need, have));
                }
            }
            // Final copies are needed so the lambda run on the client thread can capture them.
            final String fF = f; final int sF = s, tF = t;
            c.execute(() -> {
                // The flash restarts when the panel is switched off, when the step differs, or
                // when a new file is named; repeating the same step of the same file does not
                // restart it.
                if (fF == null || sF != step || !fF.equals(file)) changed = System.currentTimeMillis();
                file = fF; step = sF; total = tF;
                rows.clear();
                rows.addAll(parsed);
            });
        });
        HudRenderCallback.EVENT.register(BlueprintHud::render);
    }

    private static void render(class_332 g, float tick) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn while no blueprint is active, no player exists, or field_1842 is set.
        if (file == null || mc.field_1724 == null || mc.field_1690.field_1842) return;
        class_327 f = mc.field_1772;

        // Columns are clamped to between 1 and 4, and grid rows are rounded up. For example, 6
        // materials give 4 columns and 2 rows, while 0 materials give 1 column and 0 rows.
        int cols = Math.max(1, Math.min(4, rows.size()));
        int mrows = (rows.size() + cols - 1) / cols;
        int innerW = cols * 40;                       // 16px icon + room for the count label
        // With 4 columns the panel is 172 wide, and its height is 14+22+2*20+12 = 88 for two grid
        // rows.
        int w = Math.max(150, innerW + 12);
        int h = 14 + 22 + mrows * 20 + 12;            // title + progress + material grid + hint
        int x = 6, y = 40;

        // Step-change flash: briefly tint the panel when the step changes.
        float flash = Math.max(0f, 1f - (System.currentTimeMillis() - changed) / 600f);
        // Drop shadow + panel.
        g.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0x40000000);
        g.method_25294(x, y, x + w, y + h, 0xE8EEF1F5);
        g.method_25294(x, y, x + w, y + 14, 0xF02A70D8);
        g.method_25294(x, y + 14, x + w, y + 15, 0xFF5FD8FF);
        if (flash > 0f) g.method_25294(x, y, x + w, y + h, (((int) (flash * 90f)) << 24) | 0x5FD8FF);

        // Title row — selected blueprint name.
        String name = file.endsWith(".nbt") ? file.substring(0, file.length() - 4) : file;
        g.method_51439(f, class_2561.method_43469("hud.taltanix_arcana.blueprint.title",
                f.method_27523(name, w - 70)), x + 5, y + 3, 0xFFFFFFFF, false);

        // Progress row — "Step a/n" label plus a filled bar.
        class_5250 progress = class_2561.method_43469("hud.taltanix_arcana.blueprint.step", step, total);
        g.method_51439(f, progress, x + 5, y + 19, 0xFF3C4450, false);
        // The bar starts 6 pixels after the label and fills the rest of the row.
        int barX = x + 5 + 6 + f.method_27525(progress);
        int barW = w - 12 - f.method_27525(progress) - 6;
        g.method_25294(barX, y + 21, barX + barW, y + 25, 0xFFC8CED6);
        // The fill counts finished steps, step-1, over total. For example, step 3 of 5 on a
        // 100-pixel bar fills 40. The Math.max calls keep step 0 and total 0 from going negative
        // or dividing by zero.
        g.method_25294(barX, y + 21, barX + (int) ((float) (barW * Math.max(0, step - 1)) / Math.max(1, total)), y + 25, 0xFF3CB050);

        // Material grid — icon + "have/need".
        boolean ready = true;
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            // Cells are 40 by 20 and are filled row by row.
            int cx = x + 6 + (i % cols) * 40, cy = y + 32 + (i / cols) * 20;
            g.method_51427(r.stack(), cx, cy);
            boolean ok = r.have() >= r.need();
            if (!ok) ready = false;
            // Only the displayed have value is capped at 999; the ok check uses the real count.
            String count = Math.min(r.have(), 999) + "/" + r.need();
            var ms = g.method_51448();
            ms.method_22903();
            // The z offset of 200 places the count label in front of the icon drawn just before
            // it.
            ms.method_46416(cx + 17, cy + 5, 200f);
            ms.method_22905(0.75f, 0.75f, 1f);
            g.method_51433(f, count, 0, 0, ok ? 0xFF2E9A30 : 0xFFC03828, false);
            ms.method_22909();
        }

        // ready stays true only if every row is satisfied, so an empty material list shows the
        // ready hint.
        class_5250 foot = class_2561.method_43471(ready
                ? "hud.taltanix_arcana.blueprint.ready" : "hud.taltanix_arcana.blueprint.gather");
        // Footer hint at 0.75 scale.
        var ms = g.method_51448();
        ms.method_22903();
        ms.method_46416(x + 5, y + h - 10, 0f);
        ms.method_22905(0.75f, 0.75f, 1f);
        // The trim width is divided by 0.75 because the text is drawn at three-quarter scale; a
        // 150-wide panel allows 186 unscaled pixels.
        g.method_51433(f, f.method_27523(foot.getString(), (int) ((w - 10) / 0.75f)), 0, 0, ready ? 0xFF2A70D8 : 0xFF7A8492, false);
        ms.method_22909();
    }
}
