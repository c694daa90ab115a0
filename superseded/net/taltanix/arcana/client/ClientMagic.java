/*
 * Runs the client half of the grimoire and insight systems: it registers the wheel and insight
 * keys, fills grimoire tooltips, and keeps a static mirror of insight points and learned ids that
 * the server fills through INSIGHT_SYNC. tick must run every client tick after register. It counts
 * how long the wheel key is held to pick the action wheel or the preparation screen. WheelScreen
 * reads the held grimoire stack and sends GRIMOIRE_PREPARE requests, and InsightScreen draws the
 * DaoPassives chains from the mirror and sends INSIGHT_LEARN or INSIGHT_RESET. Neither screen
 * changes local state itself; what they show changes only when the stack or the mirror changes.
 */
package net.taltanix.arcana.client;

import java.util.LinkedHashSet;
import java.util.Set;

import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

/** Client side magic surfaces that mirror the server: the grimoire preparation
 *  screen and its tooltip, and the insight tree. */
@Environment(EnvType.CLIENT)
public final class ClientMagic {

    /**
     * Both bindings stay null until register runs, and tick, the tooltip and both screens
     * dereference them, so register must come first.
     */
    public static class_304 WHEEL;
    public static class_304 INSIGHT;

    /** Learned insight passive ids, mirrored from the server. */
    public static final Set<String> insight = new LinkedHashSet<>();
    /**
     * Total insight points; the insight screen shows points minus learned ids as free. It starts
     * at 2, reset restores 2, and each sync overwrites it.
     */
    public static int points = 2;

    /**
     * Consecutive ticks the wheel key must be down to count as a hold: down for 4 ticks opens the
     * action wheel on the fourth, while releasing after 1 to 3 ticks counts as a tap.
     */
    static final int HOLD_TICKS = 4;

    /**
     * Meant to run once at client start; a second call would register the same key names and
     * handlers again.
     */
    public static void register() {
        WHEEL = KeyBindingHelper.registerKeyBinding(new class_304("key.taltanix_arcana.wheel",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_J, "key.categories.taltanix_arcana"));
        // Opens the preparation screen only when no screen is already showing, and the open is
        // queued as a task on the client rather than done inside the caller.
        GrimoireItem.openPicker = () -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 == null) mc.method_18858(() -> mc.method_1507(new WheelScreen()));
        };
        // Grimoire tooltip: prepared and library counts, plus the wheel binding.
        ItemTooltipCallback.EVENT.register((stack, ctx, lines) -> {
            // Any stack that is not a grimoire keeps its tooltip unchanged.
            if (!GrimoireItem.isGrimoire(stack)) return;
            net.spell_engine.api.spell.container.SpellContainer c =
                    net.spell_engine.api.spell.container.SpellContainerHelper.containerFromItemStack(stack);
            // A stack without a spell container counts as zero prepared; 6 is the fixed slot count
            // shown, matching the six slots WheelScreen draws.
            int prep = c == null ? 0 : c.spell_ids().size();
            lines.add(class_2561.method_43469("tooltip.taltanix_arcana.grimoire.count",
                            prep, 6, GrimoireItem.library(stack).size())
                    .method_27692(class_124.field_1075));
            lines.add(class_2561.method_43469("tooltip.taltanix_arcana.grimoire.open",
                    WHEEL.method_16007()).method_27692(class_124.field_1080));
            lines.add(class_2561.method_43471("tooltip.taltanix_arcana.grimoire.learn")
                    .method_27692(class_124.field_1080));
        });
        INSIGHT = KeyBindingHelper.registerKeyBinding(new class_304("key.taltanix_arcana.insight",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, "key.categories.taltanix_arcana"));
        // Payload order is points, then a count n, then n ids each read with a 64-character cap;
        // the reads must match the sender's write order exactly.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_SYNC, (client, handler, buf, sender) -> {
            int p = buf.method_10816();
            int n = buf.method_10816();
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (int i = 0; i < n; i++) ids.add(buf.method_10800(64));
            // The buffer is read where the packet arrives, but the mirror is changed inside
            // client.execute so the render code never reads a half-filled set; clearing first
            // makes the set exactly the server's list, duplicates collapsing in the set.
            client.execute(() -> { points = p; insight.clear(); insight.addAll(ids); });
        });
    }

    /**
     * Must be called once per client tick, since wheelHeld counts ticks and HOLD_TICKS is measured
     * in them.
     */
    public static void tick(class_310 client) {
        // Holding the wheel key opens the action wheel; a quick tap opens
        // the grimoire preparation screen instead.
        if (client.field_1724 == null) {
            // With no player, queued presses of both keys are drained so they don't fire later
            // when a world loads; wheelHeld keeps its value.
            while (WHEEL.method_1436()) { }
            while (INSIGHT.method_1436()) { }
            return;
        }
        // The held state is sampled before draining; holds are detected from it, so queued presses
        // are discarded to stop them piling up.
        boolean down = WHEEL.method_1434();
        while (WHEEL.method_1436()) { }
        // Counting only runs with no screen open, so while a screen is open wheelHeld stays
        // frozen; wheelClosed is the way to clear it then.
        if (client.field_1755 == null) {
            if (down) {
                // The pre-increment test fires once, as the count reaches 4; the action wheel is
                // then open, so counting stops there.
                if (++wheelHeld == HOLD_TICKS) client.method_1507(new ActionWheelScreen(true));
            } else {
                // A release after 1 to 3 ticks opens the preparation screen; a release after
                // HOLD_TICKS or more opens nothing, and either way the count goes back to zero.
                if (wheelHeld > 0 && wheelHeld < HOLD_TICKS) client.method_1507(new WheelScreen());
                wheelHeld = 0;
            }
        }
        // Every queued insight press is drained, but only the first can open the screen, because
        // the check then sees a screen open.
        while (INSIGHT.method_1436()) {
            if (client.field_1755 == null) client.method_1507(new InsightScreen());
        }
    }

    private static int wheelHeld = 0;

    /**
     * Clears the hold counter so the next press of the wheel key starts counting from zero.
     */
    static void wheelClosed() { wheelHeld = 0; }

    /** Clears the local insight mirror and restores the starting points. */
    public static void reset() {
        insight.clear();
        points = 2;
    }

    // --- drawing helpers ---

    static void ring(class_332 ctx, int x, int y, int w, int h, int color) {
        // Draws a one-pixel border inside the w by h box with four thin fills (top, bottom, left,
        // right); the corner pixels are painted twice.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    // --- grimoire preparation screen ---

    @Environment(EnvType.CLIENT)
    static final class WheelScreen extends class_437 {
        /**
         * Row height in pixels, left list width and right slot panel width; ROW drives both
         * drawing and the click index maths.
         */
        static final int ROW = 22, LW = 190, RW = 150;
        /**
         * Pixel offset into the library list; it can leave range after mouse scrolling until the
         * next render clamps it to zero through maxScroll.
         */
        private double scroll;
        /**
         * Lowercased search text; only letters, digits and spaces are ever appended.
         */
        private String filter = "";

        WheelScreen() { super(class_2561.method_43471("screen.taltanix_arcana.wheel.title")); }

        @Override
        public boolean method_25421() { return false; }

        /**
         * Null when there is no player or no grimoire is found; render then shows the empty
         * message and clicks fall through to the base screen.
         */
        private class_1799 book() {
            return field_22787.field_1724 == null ? null : GrimoireItem.find(field_22787.field_1724);
        }

        /**
         * An empty list when the stack has no spell container, so callers never need a null check.
         */
        private java.util.List<String> prepared(class_1799 book) {
            net.spell_engine.api.spell.container.SpellContainer c =
                    net.spell_engine.api.spell.container.SpellContainerHelper.containerFromItemStack(book);
            return c == null ? java.util.List.of() : c.spell_ids();
        }

        /**
         * Builds a filtered copy sorted by display name; render and click both call this, so row i
         * points to the same spell in both as long as the library and filter don't change between
         * them.
         */
        private java.util.List<String> library(class_1799 book) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (String id : GrimoireItem.library(book))
                if (filter.isEmpty()
                        || GrimoireItem.spellName(id).getString().toLowerCase().contains(filter))
                    out.add(id);
            out.sort(java.util.Comparator.comparing(sid -> GrimoireItem.spellName(sid).getString()));
            return out;
        }

        // Geometry sits relative to the screen centre, below the centred title.
        private int top() { return field_22790 / 2 - 100; }
        /**
         * List height left below the title, at least 66: for a screen 240 high, top is 20 and the
         * height is 240 − 70 − 20 − 24 = 126.
         */
        private int listH() { return Math.max(66, field_22790 - 70 - top() - 24); }
        /**
         * LW plus a 10-pixel gap plus RW is 350, so starting 175 left of centre centres both
         * panels together.
         */
        private int left() { return field_22789 / 2 - 175; }
        private int rightX() { return left() + LW + 10; }

        /**
         * Pixels the content overflows the list: 10 spells give 220, so with a height of 126 the
         * limit is 94; lists that fit give 0.
         */
        private int maxScroll(int n) { return Math.max(0, n * ROW - listH()); }

        private void icon(class_332 ctx, String sid, int x, int y) {
            // A spell id namespace:path maps to the texture namespace:textures/spell/path.png,
            // drawn as a 16 by 16 image.
            class_2960 id = new class_2960(sid);
            ctx.method_25290(new class_2960(id.method_12836(),
                    "textures/spell/" + id.method_12832() + ".png"), x, y, 0, 0, 16, 16, 16, 16);
        }

        @Override
        public void method_25394(class_332 ctx, int mx, int my, float delta) {
            method_25420(ctx);
            class_1799 book = book();
            int cx = field_22789 / 2;
            if (book == null) {
                ctx.method_27534(field_22793,
                        class_2561.method_43471("screen.taltanix_arcana.wheel.empty"), cx, field_22790 / 2, 0xFFFFFF);
                return;
            }
            java.util.List<String> prep = prepared(book);
            java.util.List<String> lib = library(book);
            int ms = maxScroll(lib.size());
            // Clamped each frame because typing, scrolling or a library change can leave the old
            // offset past the end of the current list.
            scroll = Math.max(0, Math.min(scroll, ms));

            int x = left(), y = top(), h = listH();
            ctx.method_27534(field_22793,
                    field_22785.method_27661().method_27692(class_124.field_1065), cx, y - 34, 0xFFFFFF);
            ctx.method_27534(field_22793,
                    class_2561.method_43469("screen.taltanix_arcana.wheel.hint",
                            prep.size(), 6), cx, y - 22, 0xA0A0A0);
            ctx.method_27535(field_22793,
                    class_2561.method_43469("screen.taltanix_arcana.wheel.library", lib.size()),
                    x, y - 10, 0xE0C080);

            // left: the whole library, scrollable
            ctx.method_25294(x, y, x + LW, y + h, 0xC0100C18);
            ring(ctx, x, y, LW, h, 0xFF6A5030);
            String hover = null;
            // Rows are clipped to the list's inner area until the matching call after the loop, so
            // rows scrolled half out don't draw over the border.
            ctx.method_44379(x + 1, y + 1, x + LW - 1, y + h - 1);
            for (int i = 0; i < lib.size(); i++) {
                // Row top moves up by the scroll offset; rows lying wholly outside the list are
                // skipped.
                int ry = y + 2 + i * ROW - (int) scroll;
                if (ry + ROW < y || ry > y + h) continue;
                String sid = lib.get(i);
                boolean on = prep.contains(sid);
                // The hover area leaves out the six-pixel scrollbar strip, the two-pixel gap under
                // each row and any part of a row clipped outside the list.
                boolean over = mx >= x && mx < x + LW - 6 && my >= Math.max(y, ry)
                        && my < Math.min(y + h, ry + ROW - 2);
                if (over) hover = sid;
                ctx.method_25294(x + 2, ry, x + LW - 8, ry + ROW - 2,
                        on ? 0xA0504010 : over ? 0xA0302840 : 0x60181420);
                icon(ctx, sid, x + 5, ry + 2);
                ctx.method_25303(field_22793, field_22793.method_27523(
                                GrimoireItem.spellName(sid).getString(), LW - 50), x + 25, ry + 6,
                        on ? 0xFFD870 : 0xFFFFFF);
                if (on) ctx.method_27535(field_22793, class_2561.method_43470("\u2714"), x + LW - 20, ry + 6, 0xFFD870);
            }
            ctx.method_44380();
            if (ms > 0) { // scrollbar
                // The thumb height follows the share of content visible, h*h over content height:
                // 126*126/220 gives 72, never less than 14. ms above zero means the list isn't
                // empty, so the divisor is never zero.
                int barH = Math.max(14, h * h / (lib.size() * ROW));
                // The thumb moves down the free track in step with scroll/ms.
                int by = y + (int) ((h - barH) * (scroll / ms));
                ctx.method_25294(x + LW - 5, y + 1, x + LW - 1, y + h - 1, 0x80000000);
                ctx.method_25294(x + LW - 5, by, x + LW - 1, by + barH, 0xFFB08850);
            }

            // right: the 6 prepared slots
            int px = rightX();
            ctx.method_27535(field_22793,
                    class_2561.method_43471("screen.taltanix_arcana.wheel.prepared"), px, y - 10, 0xFFD870);
            for (int i = 0; i < 6; i++) {
                // Slot i sits i*(ROW+4) below the top, the same formula the click handler uses to
                // find slots.
                int sy = y + i * (ROW + 4);
                boolean over = mx >= px && mx < px + RW && my >= sy && my < sy + ROW;
                ctx.method_25294(px, sy, px + RW, sy + ROW, over ? 0xC0403018 : 0xC0181008);
                ring(ctx, px, sy, RW, ROW, i < prep.size() ? 0xFFFFC640 : 0xFF403020);
                ctx.method_27535(field_22793, class_2561.method_43470(String.valueOf(i + 1)), px + 4, sy + 7, 0x907050);
                if (i < prep.size()) {
                    // Only filled slots can set the tooltip; empty slots show the free label.
                    if (over) hover = prep.get(i);
                    icon(ctx, prep.get(i), px + 14, sy + 3);
                    ctx.method_25303(field_22793, field_22793.method_27523(
                                    GrimoireItem.spellName(prep.get(i)).getString(), RW - 40), px + 34, sy + 7,
                            0xFFE8B0);
                } else {
                    ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.wheel.free"),
                            px + 34, sy + 7, 0x605040);
                }
            }

            // Controls text goes just below the sixth slot.
            int hy = y + 6 * (ROW + 4); // controls line
            ctx.method_27535(field_22793,
                    class_2561.method_43471("screen.taltanix_arcana.wheel.controls"), px, hy + 2, 0x808080);
            if (!filter.isEmpty()) {
                ctx.method_27535(field_22793, class_2561.method_43469("screen.taltanix_arcana.wheel.search", filter),
                        x, y + h + 4, 0xC0C0FF);
            } else {
                ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.wheel.type"),
                        x, y + h + 4, 0x707070);
            }
            if (hover != null) {
                // The tooltip is the spell name plus its description, looked up under
                // spell.<namespace>.<path>.description and wrapped at 200 pixels; each wrapped
                // line is flattened to plain text and greyed, so any styling in the description is
                // lost.
                var id = new class_2960(hover);
                java.util.List<class_2561> tip = new java.util.ArrayList<>();
                tip.add(GrimoireItem.spellName(hover).method_27661().method_27692(class_124.field_1065));
                for (class_5481 line : field_22793.method_1728(
                        class_2561.method_43471("spell." + id.method_12836() + "." + id.method_12832() + ".description"), 200))
                    tip.add(class_2561.method_43470(textOf(line)).method_27692(class_124.field_1080));
                ctx.method_51434(field_22793, tip, mx, my);
            }
            super.method_25394(ctx, mx, my, delta);
        }

        /**
         * Collects the code points of a wrapped line in order and ignores their style.
         */
        private static String textOf(class_5481 t) {
            StringBuilder sb = new StringBuilder();
            t.accept((i, style, cp) -> { sb.appendCodePoint(cp); return true; });
            return sb.toString();
        }

        private void send(String id, boolean unprepare) {
            class_2540 buf = PacketByteBufs.create();
            // The request is a single string; a leading "-" marks an unprepare, and no prefix asks
            // to prepare the spell.
            buf.method_10814((unprepare ? "-" : "") + id);
            ClientPlayNetworking.send(ArcanaPackets.GRIMOIRE_PREPARE, buf);
        }

        @Override
        public boolean method_25402(double mx, double my, int button) {
            class_1799 book = book();
            if (book == null) return super.method_25402(mx, my, button);
            java.util.List<String> lib = library(book), prep = prepared(book);
            int x = left(), y = top(), h = listH();
            if (mx >= x && mx < x + LW - 6 && my >= y && my < y + h) {
                // Inverts the row formula: with my at y+50 and scroll 0 the index is 48/22 = 2,
                // and with scroll 30 it is 78/22 = 3. The gap below each row counts as that row.
                int i = (int) ((my - y - 2 + scroll) / ROW);
                if (i >= 0 && i < lib.size()) {
                    String sid = lib.get(i);
                    // shift-click a prepared one (or right-click anything) to unprepare
                    send(sid, button == 1 || (prep.contains(sid) && button == 0 && method_25442()));
                    return true;
                }
            }
            int px = rightX();
            // Only filled slots respond: a left-click resends the id with no prefix, and a
            // right-click unprepares it.
            for (int i = 0; i < prep.size(); i++) {
                int sy = y + i * (ROW + 4);
                if (mx >= px && mx < px + RW && my >= sy && my < sy + ROW) {
                    send(prep.get(i), button == 1);
                    return true;
                }
            }
            return super.method_25402(mx, my, button);
        }

        @Override
        public boolean method_25401(double mx, double my, double amount) {
            // Each scroll notch moves 44 pixels, and a positive amount moves toward the top; the
            // range is enforced only at the next render.
            scroll -= amount * ROW * 2;
            return true;
        }

        @Override
        public boolean method_25400(char chr, int mods) {
            if (Character.isLetterOrDigit(chr) || chr == ' ') {
                // The list changes with each typed character, so scroll returns to the top.
                filter += Character.toLowerCase(chr);
                scroll = 0;
                return true;
            }
            return super.method_25400(chr, mods);
        }

        @Override
        public boolean method_25404(int key, int scan, int mods) {
            // Backspace is handled here only while there is text to remove; otherwise it goes on
            // to the base screen.
            if (key == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) {
                filter = filter.substring(0, filter.length() - 1);
                return true;
            }
            // The wheel key closes the screen only with an empty filter, so during a search its
            // letter is typed into the filter.
            if (filter.isEmpty() && ClientMagic.WHEEL.method_1417(key, scan)) {
                method_25419();
                return true;
            }
            return super.method_25404(key, scan, mods);
        }
    }

    // --- insight tree ---

    @Environment(EnvType.CLIENT)
    static final class InsightScreen extends class_437 {
        /**
         * Dao panel width and height, and the height of each node row inside a panel.
         */
        static final int PW = 132, PH = 70, NH = 17;
        /**
         * One border and title colour per dao, indexed by the dao's position in DaoPassives.DAOS.
         */
        static final int[] COLORS = {0x8CF6FF, 0xFFC640, 0xDFF6FF, 0xC9A26B, 0xB8C8FF,
                0x7CF5C8, 0x3FA9F5, 0xE8304A, 0xD8F5EC};

        InsightScreen() { super(class_2561.method_43471("screen.taltanix_arcana.insight.title")); }

        @Override
        public boolean method_25421() { return false; }

        /**
         * Daos sit in three columns spaced 136 pixels apart, the block centred by starting 202
         * left of centre.
         */
        private int left() { return field_22789 / 2 - 202; }
        private int top() { return field_22790 / 2 - 109 + 8; }

        private int[] nodeBox(int dao, int i) {
            // Dao d sits at column d%3 and row d/3, and node i starts 12 pixels under the panel
            // title: d=4, i=1 gives x = left+140 and y = top+74+12+17 = top+103. The box is inset
            // 4 pixels on each side and is NH−2 high.
            int x = left() + (dao % 3) * 136, y = top() + (dao / 3) * (PH + 4) + 12 + i * NH;
            return new int[]{x + 4, y, PW - 8, NH - 2};
        }

        private boolean resetHover(int mx, int my) {
            // The reset button is a 70 by 11 box at the top right edge of the three columns, in
            // line with the title; render draws it from the same numbers.
            int x = left() + PW * 3 + 8 - 70, y = top() - 20;
            return mx >= x && mx < x + 70 && my >= y && my < y + 11;
        }

        @Override
        public void method_25394(class_332 ctx, int mx, int my, float delta) {
            method_25420(ctx);
            // Free points are total points minus ids learned; available nodes take the green look
            // only while this is above zero.
            int free = points - insight.size();
            ctx.method_27535(field_22793, field_22785.method_27661().method_27692(class_124.field_1065),
                    left(), top() - 20, 0xFFFFFF);
            ctx.method_27535(field_22793, class_2561.method_43469("screen.taltanix_arcana.insight.points",
                    free, points), left(), top() - 10, 0xC0C0C0);
            int rx = left() + PW * 3 + 8 - 70, ry = top() - 20;
            ctx.method_25294(rx, ry, rx + 70, ry + 11, resetHover(mx, my) ? 0xC0602020 : 0x80301010);
            ctx.method_27534(field_22793,
                    class_2561.method_43471("screen.taltanix_arcana.insight.reset").method_27692(class_124.field_1061),
                    rx + 35, ry + 2, 0xFFFFFF);
            java.util.List<class_2561> tip = null;
            for (int d = 0; d < DaoPassives.DAOS.length; d++) {
                String dao = DaoPassives.DAOS[d];
                int px = left() + (d % 3) * 136, py = top() + (d / 3) * (PH + 4);
                ctx.method_25294(px, py, px + PW, py + PH, 0xB0101018);
                ring(ctx, px, py, PW, PH, 0xFF000000 | COLORS[d]);
                ctx.method_27535(field_22793, class_2561.method_43471("insight.taltanix_arcana.dao." + dao),
                        px + 4, py + 2, COLORS[d]);
                var row = DaoPassives.NODES.get(dao);
                for (int i = 0; i < row.size(); i++) {
                    String id = row.get(i);
                    int[] b = nodeBox(d, i);
                    boolean owned = insight.contains(id);
                    // Each dao is a chain: a node is open when not yet learned and it is first in
                    // its row or the node before it is learned.
                    boolean open = !owned && (i == 0 || insight.contains(row.get(i - 1)));
                    boolean over = mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
                    int bg = owned ? 0xC0605010 : open && free > 0
                            ? (over ? 0xC0205030 : 0xA0183020) : 0x90202028;
                    ctx.method_25294(b[0], b[1], b[0] + b[2], b[1] + b[3], bg);
                    ring(ctx, b[0], b[1], b[2], b[3], owned ? 0xFFFFC640 : open ? 0xFF40C070 : 0xFF404048);
                    ctx.method_27535(field_22793, class_2561.method_43471("insight.taltanix_arcana." + id),
                            b[0] + 3, b[1] + 4, owned ? 0xFFE8A0 : open ? 0xFFFFFF : 0x808080);
                    if (over) {
                        tip = new java.util.ArrayList<>();
                        tip.add(class_2561.method_43471("insight.taltanix_arcana." + id).method_27692(class_124.field_1065));
                        tip.add(class_2561.method_43471("insight.taltanix_arcana." + id + ".desc")
                                .method_27692(class_124.field_1080));
                        tip.add(class_2561.method_43471(owned ? "screen.taltanix_arcana.insight.owned"
                                : open ? "screen.taltanix_arcana.insight.cost"
                                        : "screen.taltanix_arcana.insight.locked")
                                .method_27692(owned ? class_124.field_1054 : open ? class_124.field_1060 : class_124.field_1063));
                    }
                }
            }
            super.method_25394(ctx, mx, my, delta);
            // The tooltip is drawn after the base render so it sits on top of everything else.
            if (tip != null) ctx.method_51434(field_22793, tip, mx, my);
        }

        @Override
        public boolean method_25402(double mx, double my, int button) {
            if (resetHover((int)mx, (int)my)) {
                // Sends an empty INSIGHT_RESET; the local mirror stays the same until a sync
                // arrives.
                ClientPlayNetworking.send(ArcanaPackets.INSIGHT_RESET, PacketByteBufs.create());
                return true;
            }
            for (int d = 0; d < DaoPassives.DAOS.length; d++) {
                var row = DaoPassives.NODES.get(DaoPassives.DAOS[d]);
                for (int i = 0; i < row.size(); i++) {
                    int[] b = nodeBox(d, i);
                    // A click sends a learn request for any node hit, whether owned, locked or
                    // free; the screen changes only once the mirror is updated.
                    if (mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3]) {
                        class_2540 buf = PacketByteBufs.create();
                        buf.method_10814(row.get(i));
                        ClientPlayNetworking.send(ArcanaPackets.INSIGHT_LEARN, buf);
                        return true;
                    }
                }
            }
            return super.method_25402(mx, my, button);
        }

        @Override
        public boolean method_25404(int key, int scan, int mods) {
            // The insight key toggles the screen closed, matching how it opened it.
            if (ClientMagic.INSIGHT.method_1417(key, scan)) { method_25419(); return true; }
            return super.method_25404(key, scan, mods);
        }
    }
}
