/*
 * Builds the client half of the spell system: key bindings, a grimoire tooltip, a spell picker
 * screen and a HUD for the unique skill. register() runs once to bind the keys and install the
 * packet receivers, the tooltip hook and the HUD hook. Each receiver reads its whole payload on
 * the network thread, then copies the values into the shared static fields on the client thread
 * through execute. tick() polls the keys every client tick and opens screens or sends UNIQUE_CAST.
 * renderUnique() and the picker read those fields each frame, and reset() puts every one back to
 * its starting value.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.unique.UniqueDefs;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import org.lwjgl.glfw.GLFW;

/** Client-side spellcasting UI: key bindings, the grimoire spell picker, grimoire tooltips,
 *  the insight/unique sync receivers and the unique skill HUD (cooldown readout + cast callout). */
@Environment(EnvType.CLIENT)
public final class ClientMagic {

    /**
     * Created in register(); tick() and the picker read WHEEL, so register() must run before
     * either is used.
     */
    public static class_304 WHEEL;
    public static class_304 INSIGHT;
    public static class_304 UNIQUE;

    // unique cooldown HUD (world-time end + total for the fill fraction)
    static long uniqueReadyAt = 0;
    /**
     * Cooldown length in ticks from the last UNIQUE_CD packet; 0 means no cooldown bar is drawn.
     */
    static int uniqueCdTotal = 0;

    // unique identity HUD: my id + broadcast holder roster + progress, and the live cast
    // flash (callout).
    public static String myUnique = null;
    /**
     * Unique id to holder name, replaced as a whole by each UNIQUE_ROSTER packet.
     */
    public static final Map<String, String> uniqueHolders = new HashMap<>();
    /**
     * Unique id to a progress number, filled from the same roster packet and keyed the same way as
     * uniqueHolders.
     */
    public static final Map<String, Long> uniqueProgress = new HashMap<>();
    private static String calloutSkill;
    private static String calloutWho;
    /**
     * Starts far in the past, so the age worked out in renderUnique is already over 60 ticks and
     * no callout shows until a UNIQUE_CALLOUT packet sets it.
     */
    private static long calloutAt = -1000;
    /**
     * True when the callout's caster is the local player; renderUnique then draws it larger and
     * lower, and the packet handler shakes the view.
     */
    private static boolean calloutMine;

    // arcane insight state mirrored from INSIGHT_SYNC
    public static final Set<String> insight = new LinkedHashSet<>();
    /**
     * Starting value 2 matches the one reset() restores; an INSIGHT_SYNC packet overwrites it.
     */
    public static int points = 2;
    public static int bonusPoints = 0;
    public static long kills = 0;
    public static final Set<String> bosses = new LinkedHashSet<>();
    /** Feat key -> value, from the INSIGHT_SYNC payload. */
    public static final Map<String, Long> webFeats = new HashMap<>();

    // tap (< HOLD_TICKS) vs hold (>= HOLD_TICKS) detection for the wheel key
    static final int HOLD_TICKS = 4;

    /**
     * Registers the hooks only; it keeps no guard against a second call, so it should run once
     * during client start-up.
     */
    public static void register() {
        WHEEL = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.taltanix_arcana.wheel", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J,
                "key.categories.taltanix_arcana"));
        // Opens the picker only when no screen is showing; method_18858 queues the screen change
        // so it runs later on the client thread.
        GrimoireItem.openPicker = () -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 == null) mc.method_18858(() -> mc.method_1507(new WheelScreen()));
        };
        // Hover info for every grimoire: the prepared/library counts plus the key hints.
        ItemTooltipCallback.EVENT.register((stack, ctx, list) -> {
            // The tooltip hook fires for every item stack, so non-grimoires leave at once.
            if (!GrimoireItem.isGrimoire(stack)) return;
            SpellContainer c = SpellContainerHelper.containerFromItemStack(stack);
            // A stack with no spell container counts as having zero prepared spells.
            int prep = c == null ? 0 : c.spell_ids().size();
            list.add(class_2561.method_43469(
                    "tooltip.taltanix_arcana.grimoire.count", prep,
                    GrimoireItem.PREPARED,
                    GrimoireItem.library(stack).size())
                    .method_27692(class_124.field_1075));
            // The hint shows the wheel key's current bound name, so it follows any rebinding.
            list.add(class_2561.method_43469("tooltip.taltanix_arcana.grimoire.open",
                    WHEEL.method_16007()).method_27692(class_124.field_1080));
            list.add(class_2561.method_43471("tooltip.taltanix_arcana.grimoire.learn")
                    .method_27692(class_124.field_1080));
        });
        INSIGHT = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.taltanix_arcana.insight", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K,
                "key.categories.taltanix_arcana"));
        UNIQUE = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.taltanix_arcana.unique", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U,
                "key.categories.taltanix_arcana"));

        // The payload is one varint: the cooldown length in ticks.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.UNIQUE_CD, (c, h, buf, s) -> {
            int t = buf.method_10816();
            c.execute(() -> {
                if (c.field_1687 != null) {
                    uniqueCdTotal = t;
                    // Stores an absolute world-time end, e.g. at world time 1000 with t = 200 the
                    // skill is ready at 1200; the HUD counts down against this.
                    uniqueReadyAt = c.field_1687.method_8510() + t;
                }
            });
        });
        // Payload: the local player's unique id (empty when none), a count n, then n entries of
        // id, holder name and a long progress value.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.UNIQUE_ROSTER, (c, h, buf, s) -> {
            String mine = buf.method_19772();
            int n = buf.method_10816();
            Map<String, String> holders = new HashMap<>();
            Map<String, Long> prog = new HashMap<>();
            for (int i = 0; i < n; i++) {
                String id = buf.method_19772();
                holders.put(id, buf.method_19772());
                prog.put(id, buf.method_10792());
            }
            // Maps are built apart and then swapped in on the client thread, so the HUD never
            // reads a half-filled roster.
            c.execute(() -> {
                myUnique = mine.isEmpty() ? null : mine;
                uniqueHolders.clear(); uniqueHolders.putAll(holders);
                uniqueProgress.clear(); uniqueProgress.putAll(prog);
            });
        });
        // Payload: the caster's entity id, then the unique skill id.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.UNIQUE_CALLOUT, (c, h, buf, s) -> {
            int eid = buf.method_10816();
            String id = buf.method_19772();
            c.execute(() -> {
                if (c.field_1687 == null) return;
                class_1297 e = c.field_1687.method_8469(eid);
                calloutSkill = id;
                // If the caster entity is not loaded on this client, the caster name is left
                // empty.
                calloutWho = e == null ? "" : e.method_5476().getString();
                calloutMine = c.field_1724 != null && eid == c.field_1724.method_5628();
                calloutAt = c.field_1687.method_8510();
                // Only the local player's own casts shake the screen.
                if (calloutMine) Feedback.shake(0.45f);
            });
        });
        HudRenderCallback.EVENT.register(ClientMagic::renderUnique);

        // Payload: points, a count of insight ids, the ids, and then optional bonus points, kills,
        // a boss list and a feat map.
        ClientPlayNetworking.registerGlobalReceiver(ArcanaPackets.INSIGHT_SYNC, (client, h, buf, s) -> {
            int p = buf.method_10816();
            int n = buf.method_10816();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < n; i++) ids.add(buf.method_10800(64));
            // Each trailing field is read only if bytes remain, so a shorter packet still parses
            // and the missing parts fall back to 0 or empty.
            int bonus = buf.isReadable() ? buf.method_10816() : 0;
            long k = buf.isReadable() ? buf.method_10792() : 0;
            List<String> bs = new ArrayList<>();
            if (buf.isReadable()) {
                int nb = buf.method_10816();
                for (int i = 0; i < nb; i++) bs.add(buf.method_10800(64));
            }
            Map<String, Long> wf = new HashMap<>();
            if (buf.isReadable()) {
                int nf = buf.method_10816();
                for (int i = 0; i < nf; i++) {
                    String key = buf.method_10800(64);
                    wf.put(key, buf.method_10792());
                }
            }
            // All mirrored insight state is replaced together on the client thread, so screens
            // never mix old and new values.
            client.execute(() -> {
                points = p;
                bonusPoints = bonus;
                insight.clear();
                insight.addAll(ids);
                kills = k;
                bosses.clear();
                bosses.addAll(bs);
                webFeats.clear();
                webFeats.putAll(wf);
            });
        });
    }

    /**
     * Polls the three keys once per client tick; method_1436 returns queued presses one at a time,
     * hence the while loops.
     */
    public static void tick(class_310 client) {
        if (client.field_1724 == null) {
            // drain queued presses while no player is present
            while (WHEEL.method_1436()) { }
            while (INSIGHT.method_1436()) { }
            while (UNIQUE.method_1436()) { }
            return;
        }
        // wheel: tap (quick release) opens the picker; hold opens the action wheel.
        boolean held = WHEEL.method_1434();
        // Presses are discarded so the queue cannot grow; only the held state drives the wheel.
        while (WHEEL.method_1436()) { } // press events are unused; timing uses the held state below
        if (client.field_1755 == null) {
            if (held) {
                // Counts ticks the key is held with no screen open; at exactly the fourth tick the
                // action wheel opens, once. After that a screen is open and the counter stops
                // advancing until wheelClosed() or a release resets it.
                if (++wheelHeld == HOLD_TICKS) client.method_1507(new ActionWheelScreen(true));
            } else {
                // A release after 1 to 3 held ticks is a tap and opens the picker; e.g. holding
                // for 2 ticks and letting go opens WheelScreen, while a release with the counter
                // at 4 opens nothing.
                if (wheelHeld > 0 && wheelHeld < HOLD_TICKS) client.method_1507(new WheelScreen());
                wheelHeld = 0;
            }
        }
        while (INSIGHT.method_1436()) {
            // Each queued press opens the insight tree only while no screen is showing; presses
            // beyond the first find a screen already open and do nothing.
            if (client.field_1755 == null) client.method_1507(new InsightTreeScreen());
        }
        while (UNIQUE.method_1436()) {
            // The cast request carries an empty payload; the server decides whether the skill can
            // fire.
            if (client.field_1755 == null)
                ClientPlayNetworking.send(ArcanaPackets.UNIQUE_CAST, PacketByteBufs.create());
        }
    }

    /**
     * Hold counter for the wheel key, shared between tick() and wheelClosed().
     */
    private static int wheelHeld = 0;

    /** Resets the wheel key's hold counter. */
    static void wheelClosed() {
        wheelHeld = 0;
    }

    /**
     * Puts every mirrored field back to its declared starting value, with no unique, no cooldown
     * and a callout old enough to stay hidden.
     */
    public static void reset() {
        webFeats.clear();
        insight.clear();
        points = 2;
        bonusPoints = 0;
        kills = 0;
        bosses.clear();
        myUnique = null;
        uniqueHolders.clear();
        uniqueProgress.clear();
        uniqueReadyAt = 0;
        uniqueCdTotal = 0;
        calloutSkill = null;
        calloutWho = null;
        calloutAt = -1000;
        calloutMine = false;
    }

    /**
     * Draws a one-pixel outline as four thin fills along the edges of the w by h box.
     */
    static void ring(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    // ---------------------------------------------------------------- the wheel
    @Environment(EnvType.CLIENT)
    static final class WheelScreen extends class_437 {
        /**
         * ROW is the list row pitch, and LW and RW are the widths of the library and prepared
         * panels.
         */
        static final int ROW = 22, LW = 190, RW = 150;

        WheelScreen() { super(class_2561.method_43471("screen.taltanix_arcana.wheel.title")); }

        @Override public boolean method_25421() { return false; }

        /**
         * Looks up the player's grimoire again on every call, so the screen follows the book if it
         * changes while open.
         */
        private class_1799 book() {
            return field_22787.field_1724 == null ? null
                    : GrimoireItem.find(field_22787.field_1724);
        }
        private List<String> prepared(class_1799 book) {
            var c = SpellContainerHelper.containerFromItemStack(book);
            return c == null ? List.of() : c.spell_ids();
        }
        private double scroll;
        private String filter = "";

        /**
         * Filters by case-insensitive substring on the display name and sorts by display name, so
         * on-screen row order and click row order match.
         */
        private List<String> library(class_1799 book) {
            List<String> out = new ArrayList<>();
            for (String id : GrimoireItem.library(book)) {
                if (!filter.isEmpty() && !GrimoireItem.spellName(id)
                        .getString().toLowerCase().contains(filter)) continue;
                out.add(id);
            }
            out.sort(Comparator.comparing(s -> GrimoireItem.spellName(s).getString()));
            return out;
        }
        /**
         * Layout is worked out from the screen size each time: with height 240, top is 20 and
         * listH is max(66, 240 - 70 - 20 - 24) = 126.
         */
        private int top() { return field_22790 / 2 - 100; }
        private int listH() { return Math.max(66, field_22790 - 70 - top() - 24); }
        /**
         * Centres both panels and their 10 px gap together; with width 400, left is 200 - 175 = 25
         * and rightX is 225.
         */
        private int left() { return field_22789 / 2 - (LW + RW + 10) / 2; }
        private int rightX() { return left() + LW + 10; }
        /**
         * Total row height minus the visible height; e.g. 10 spells give 220 - 126 = 94 px of
         * scroll, and a list that fits gives 0.
         */
        private int maxScroll(int n) { return Math.max(0, n * ROW - listH()); }

        private void icon(class_332 ctx, String sid, int x, int y) {
            class_2960 id = new class_2960(sid);
            // The icon texture sits at <namespace>:textures/spell/<path>.png for the spell id.
            class_2960 path = new class_2960(id.method_12836(), "textures/spell/" + id.method_12832() + ".png");
            ctx.method_25290(path, x, y, 0f, 0f, 16, 16, 16, 16);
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
            List<String> prep = prepared(book), lib = library(book);
            // Clamps the scroll every frame, because the wheel handler moves it without bounds and
            // filtering can shorten the list.
            scroll = Math.max(0, Math.min(scroll, maxScroll(lib.size())));
            int x = left(), y = top(), h = listH();
            ctx.method_27534(field_22793,
                    field_22785.method_27661().method_27692(class_124.field_1065), cx, y - 34, 0xFFFFFF);
            ctx.method_27534(field_22793,
                    class_2561.method_43469("screen.taltanix_arcana.wheel.hint", prep.size(),
                            GrimoireItem.PREPARED), cx, y - 22, 0xA0A0A0);
            // ---- left: library ----
            ctx.method_27535(field_22793,
                    class_2561.method_43469("screen.taltanix_arcana.wheel.library", lib.size()),
                    x, y - 10, 0xE0C080);
            ctx.method_25294(x, y, x + LW, y + h, 0xC0100C18);
            ring(ctx, x, y, LW, h, 0xFF6A5030);
            String hover = null;
            // Rows are clipped to the inside of the library frame; the matching method_44380 call
            // below ends the clipping.
            ctx.method_44379(x + 1, y + 1, x + LW - 1, y + h - 1);
            for (int i = 0; i < lib.size(); i++) {
                int ry = y + 2 + i * ROW - (int) scroll;
                // Skips rows wholly outside the visible area; partly visible rows are still drawn
                // and cut by the clip.
                if (ry + ROW < y || ry > y + h) continue;
                String sid = lib.get(i);
                boolean on = prep.contains(sid);
                // Hover is limited to the visible part of the row, so a row cut off by the frame
                // cannot be hovered outside it.
                boolean over = mx >= x && mx < x + LW - 6 && my >= Math.max(y, ry)
                        && my < Math.min(y + h, ry + ROW - 2);
                if (over) hover = sid;
                ctx.method_25294(x + 2, ry, x + LW - 8, ry + ROW - 2,
                        on ? 0xA0504010 : (over ? 0xA0302840 : 0x60181420));
                icon(ctx, sid, x + 5, ry + 2);
                ctx.method_25303(field_22793, field_22793.method_27523(
                                GrimoireItem.spellName(sid).getString(), 140),
                        x + 25, ry + 6, on ? 0xFFD870 : 0xFFFFFF);
                if (on) ctx.method_27535(field_22793, class_2561.method_43470("✔"),
                        x + LW - 20, ry + 6, 0xFFD870);
            }
            ctx.method_44380();
            int ms = maxScroll(lib.size());
            if (ms > 0) {
                // The thumb size follows the visible share with a 14 px minimum; with h = 126 and
                // 10 rows, 126 * 126 / 220 = 72 px, placed at y + 54 * scroll / 94.
                int barH = Math.max(14, h * h / (lib.size() * ROW));
                int by = y + (int) ((h - barH) * (scroll / ms));
                ctx.method_25294(x + LW - 5, y + 1, x + LW - 1, y + h - 1, 0x80000000);
                ctx.method_25294(x + LW - 5, by, x + LW - 1, by + barH, 0xFFB08850);
            }
            // ---- right: prepared bar ----
            int px = rightX();
            ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.wheel.prepared"),
                    px, y - 10, 0xFFD870);
            for (int i = 0; i < GrimoireItem.PREPARED; i++) {
                // Prepared slots are 22 px tall on a 26 px pitch; the click handler uses the same
                // numbers to find slots.
                int sy = y + i * 26;
                boolean over = mx >= px && mx < px + RW && my >= sy && my < sy + ROW;
                ctx.method_25294(px, sy, px + RW, sy + ROW, over ? 0xC0403018 : 0xC0181008);
                ring(ctx, px, sy, RW, ROW, i < prep.size() ? 0xFFFFC640 : 0xFF403020);
                ctx.method_27535(field_22793, class_2561.method_43470(String.valueOf(i + 1)), px + 4, sy + 7, 0x907050);
                if (i < prep.size()) {
                    // Only filled slots can be hovered, so empty slots show no tooltip.
                    if (over) hover = prep.get(i);
                    icon(ctx, prep.get(i), px + 14, sy + 3);
                    ctx.method_25303(field_22793, field_22793.method_27523(
                                    GrimoireItem.spellName(prep.get(i)).getString(), 110),
                            px + 34, sy + 7, 0xFFE8B0);
                } else {
                    ctx.method_27535(field_22793,
                            class_2561.method_43471("screen.taltanix_arcana.wheel.free"),
                            px + 34, sy + 7, 0x605040);
                }
            }
            ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.wheel.controls"),
                    px, y + 156 + 2, 0x808080);
            if (!filter.isEmpty())
                ctx.method_27535(field_22793, class_2561.method_43469("screen.taltanix_arcana.wheel.search", filter),
                        x, y + h + 4, 0xC0C0FF);
            else
                ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.wheel.type"),
                        x, y + h + 4, 0x707070);
            if (hover != null) { // hover shows the spell name and its description
                class_2960 id = new class_2960(hover);
                List<class_2561> tip = new ArrayList<>();
                tip.add(GrimoireItem.spellName(hover)
                        .method_27661().method_27692(class_124.field_1065));
                // The description key is spell.<namespace>.<path>.description, wrapped to 200 px;
                // each wrapped line becomes a plain grey line in the tooltip.
                for (var line : field_22793.method_1728(class_2561.method_43471("spell."
                                + id.method_12836() + "." + id.method_12832() + ".description"), 200))
                    tip.add(class_2561.method_43470(textOf(line)).method_27692(class_124.field_1080));
                ctx.method_51434(field_22793, tip, mx, my);
            }
            super.method_25394(ctx, mx, my, delta);
        }

        /**
         * Joins an ordered text back into a plain string by code point, dropping its styling.
         */
        private static String textOf(class_5481 t) {
            StringBuilder sb = new StringBuilder();
            t.accept((i, style, cp) -> { sb.appendCodePoint(cp); return true; });
            return sb.toString();
        }

        private void send(String id, boolean unprepare) {
            class_2540 buf = PacketByteBufs.create();
            // A leading "-" asks the server to unprepare the spell; with no prefix it asks to
            // prepare it.
            buf.method_10814((unprepare ? "-" : "") + id);
            ClientPlayNetworking.send(ArcanaPackets.GRIMOIRE_PREPARE, buf);
        }

        @Override
        public boolean method_25402(double mx, double my, int button) {
            class_1799 book = book();
            if (book == null) return super.method_25402(mx, my, button);
            List<String> lib = library(book), prep = prepared(book);
            int x = left(), y = top(), h = listH();
            if (mx >= x && mx < x + LW - 6 && my >= y && my < y + h) {
                // Turns the mouse y into a row index with the same 2 px offset and scroll the
                // render uses; e.g. my = y + 2 + 50 with scroll 0 gives row 2.
                int i = (int) ((my - y - 2 + scroll) / ROW);
                if (i >= 0 && i < lib.size()) {
                    String sid = lib.get(i);
                    // Right-click, or left-click on an already prepared spell while method_25442()
                    // is true, sends an unprepare; any other click sends a prepare.
                    send(sid, button == 1 || (prep.contains(sid) && button == 0
                            && method_25442()));
                    return true;
                }
            }
            int px = rightX();
            // Only filled slots react; a right-click unprepares that spell and any other button
            // sends a prepare for it.
            for (int i = 0; i < prep.size(); i++) {
                int sy = y + i * 26;
                if (mx >= px && mx < px + RW && my >= sy && my < sy + ROW) {
                    send(prep.get(i), button == 1);
                    return true;
                }
            }
            return super.method_25402(mx, my, button);
        }

        @Override
        public boolean method_25401(double mx, double my, double amount) {
            // Each wheel step moves two rows (44 px) with no bound here; the next render clamps
            // it.
            scroll -= amount * ROW * 2;
            return true;
        }

        @Override
        public boolean method_25400(char chr, int mods) {
            // Only letters, digits and spaces join the search, in lower case, and the list jumps
            // back to the top.
            if (Character.isLetterOrDigit(chr) || chr == ' ') {
                filter += Character.toLowerCase(chr); scroll = 0; return true;
            }
            return super.method_25400(chr, mods);
        }

        @Override
        public boolean method_25404(int key, int scan, int mods) {
            if (key == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) {
                filter = filter.substring(0, filter.length() - 1); return true;
            }
            // The wheel key closes the picker only while the search is empty; otherwise the key
            // press passes on and its letter is typed into the filter.
            if (filter.isEmpty() && WHEEL.method_1417(key, scan)) { method_25419(); return true; }
            return super.method_25404(key, scan, mods);
        }
    }

    // ---------------------------------------------------------------- unique HUD
    public static void renderUnique(class_332 ctx, float delta) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without a player or a world, or while the method_1690 field_1842 flag
        // is set.
        if (mc.field_1724 == null || mc.field_1690.field_1842 || mc.field_1687 == null) return;
        int sw = ctx.method_51421(), sh = ctx.method_51443();
        long now = mc.field_1687.method_8510();
        // Age in ticks since the callout, with the partial tick added for smooth fading.
        float age = (now - calloutAt) + delta;
        UniqueDefs.Def def = UniqueDefs.get(calloutSkill);
        // The callout shows for 60 ticks, only for a skill id UniqueDefs knows, and only while no
        // screen is open.
        if (def != null && age < 60f && mc.field_1755 == null) {
            // Fades in over 4 ticks and out over the last 10; e.g. at age 2 alpha is 0.5, and at
            // age 55 it is min(1, 5/10) = 0.5.
            float in = Math.min(1f, age / 4f), out = Math.min(1f, (60f - age) / 10f);
            float a = Math.min(in, out);
            class_327 tr = mc.field_1772;
            class_5250 name = class_2561.method_43471("unique.taltanix_arcana." + calloutSkill);
            class_5250 sub = class_2561.method_43469("screen.taltanix_arcana.unique.callout",
                    class_2561.method_43471("unique.taltanix_arcana." + calloutSkill), calloutWho);
            float sc = calloutMine ? 1.6f : 1.2f;
            int nw = (int) (tr.method_27525(name) * sc);
            int bw = Math.max(nw, tr.method_27525(sub)) + 40;
            // bloom: the slab widens from the middle as it fades in
            bw = (int) (bw * (0.6f + 0.4f * in));
            int y = calloutMine ? 36 : 22;
            int x = sw / 2 - bw / 2;
            int bh = (int) (12 * sc) + 14;
            // Alpha is scaled to 0-255 and moved into the top byte of the ARGB colour; the
            // background slab tops out at 208.
            int al = (int) (a * 255) << 24;
            ctx.method_25294(x, y, x + bw, y + bh, (int) (a * 208) << 24 | 0xEEF1F5); // background slab
            ctx.method_25294(x, y + bh - 2, x + bw, y + bh, al | 0xF2A33A);          // bottom accent line
            ctx.method_25294(x, y, x + 3, y + bh, al | (def.color() & 0xFFFFFF));     // skill-colour stripes
            ctx.method_25294(x + bw - 3, y, x + bw, y + bh, al | (def.color() & 0xFFFFFF));
            // Text is drawn only once alpha passes 0.1; the slab and stripes are drawn at any
            // alpha.
            if (a > 0.1f) {
                // scaled skill name, caster line under it
                ctx.method_51448().method_22903();
                // The matrix is pushed, moved to the slab centre and scaled, so the name is drawn
                // at half its unscaled width to the left of centre and comes out centred at the
                // larger size.
                ctx.method_51448().method_46416(sw / 2f, y + 3, 0);
                ctx.method_51448().method_22905(sc, sc, 1f);
                ctx.method_51439(tr, name, -tr.method_27525(name) / 2, 0, al | 0x3C4450, false);
                ctx.method_51448().method_22909();
                ctx.method_51439(tr, sub, sw / 2 - tr.method_27525(sub) / 2, y + bh - 12,
                        al | 0xC97A14, false);
            }
        }
        // The cooldown badge shows only when the player holds a unique.
        if (myUnique == null) return;
        int x = sw / 2 + 98, y = sh - 22;
        ctx.method_25294(x - 1, y - 1, x + 21, y + 21, 0xC0F2A33A);
        ctx.method_25294(x, y, x + 20, y + 20, 0xC0101620);
        ctx.method_51427(InsightTreeScreen.uniqueStack(myUnique), x + 2, y + 2);
        long left = uniqueReadyAt - now;
        if (left > 0 && uniqueCdTotal > 0) {
            // The dark overlay height is the share of cooldown left; e.g. 50 of 200 ticks left
            // gives 5 of 20 px.
            int hgt = (int) (20 * Math.min(1.0, (double) left / uniqueCdTotal));
            ctx.method_51448().method_22903();
            // Pushed forward on the z axis so the overlay and number draw over the item icon.
            ctx.method_51448().method_46416(0, 0, 200); // over the item icon
            ctx.method_25294(x, y + 20 - hgt, x + 20, y + 20, 0xB0000000);
            // Ticks are turned into whole seconds rounded up, so 21 ticks left shows 2 and 1 tick
            // shows 1.
            String sec = String.valueOf((left + 19) / 20);
            ctx.method_25303(mc.field_1772, sec, x + 10 - mc.field_1772.method_1727(sec) / 2, y + 6, 0xFFFFFF);
            ctx.method_51448().method_22909();
        }
    }

}
