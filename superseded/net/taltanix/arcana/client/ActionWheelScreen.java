/*
 * Draws a radial spell picker on the client and sends prepare or unprepare requests for the held
 * grimoire. On opening, the grimoire's library is split by dao through the spell registry,
 * leftovers go to a final other page, and each group is sorted by name and cut into pages of
 * twelve. Each frame the render pass recomputes the slot under the mouse, and the click, key and
 * hold-mode tick handlers act on that hovered id. The current page survives reopening through a
 * static field.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.spell_engine.api.spell.container.SpellContainerHelper;
import net.spell_engine.api.spell.registry.SpellRegistry;

import org.lwjgl.glfw.GLFW;

/**
 * Radial picker over the grimoire's spell library, paged by dao. Clicking a spell (or, in hold mode,
 * releasing the wheel key over it) prepares it; right-clicking a prepared spell unprepares it.
 */
@Environment(EnvType.CLIENT)
final class ActionWheelScreen extends class_437 {
    /**
     * Most slots per page; a dao with 25 spells gets pages of 12, 12 and 1.
     */
    static final int PER_PAGE = 12;
    /**
     * Full-open radius of the slot ring in pixels; HUB is the radius of the central disk, and
     * nothing inside it is hovered.
     */
    static final int R = 78;
    static final int HUB = 30;

    @Environment(EnvType.CLIENT)
    private record Page(String dao, int color, List<String> ids) {}

    /**
     * Shared across screen instances, so a reopened wheel starts on the page it was closed on.
     */
    static int lastPage = 0;

    private final boolean holdMode;
    private final List<Page> pages = new ArrayList<>();
    private int page;
    /**
     * Set by each render pass and read by the tick and click handlers, so they act on the slot
     * under the mouse in the last drawn frame.
     */
    private String hovered;
    private float open;

    ActionWheelScreen(boolean holdMode) {
        super(class_2561.method_43471("screen.taltanix_arcana.action_wheel"));
        this.holdMode = holdMode;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running behind the wheel, which the movement passthrough
        // in the tick relies on.
        return false;
    }

    private class_1799 book() {
        return field_22787 != null && field_22787.field_1724 != null ? GrimoireItem.find(field_22787.field_1724) : null;
    }

    /** What is prepared right now — read live, never snapshotted, so preparing updates the wheel at once. */
    private List<String> prepared() {
        var stack = book();
        var container = stack == null ? null : SpellContainerHelper.containerFromItemStack(stack);
        return container == null ? List.of() : container.spell_ids();
    }

    @Override
    protected void method_25426() {
        pages.clear();
        var stack = book();
        if (stack == null || field_22787.field_1687 == null) return;
        // Removing ids from this set as daos claim them means a spell listed under two daos
        // appears only on the page of the first dao in DAOS order, and a library id listed twice
        // becomes one entry.
        var left = new LinkedHashSet<>(GrimoireItem.library(stack));
        for (int i = 0; i < DaoPassives.DAOS.length; i++) {
            var dao = DaoPassives.DAOS[i];
            var inDao = new ArrayList<String>();
            // Entries come from taltanix_arcana:spell_book/<dao>_dao, and only the ids that are
            // also in the library are kept.
            for (var entry : SpellRegistry.entries(field_22787.field_1687, ArcanaMod.ID + ":spell_book/" + dao + "_dao")) {
                var key = entry.method_40230();
                if (key.isEmpty()) continue;
                var id = key.get().method_29177().toString();
                if (left.remove(id)) inDao.add(id);
            }
            // COLORS is matched to DAOS by index, so it needs at least as many entries as DAOS.
            addPages(dao, ClientMagic.InsightScreen.COLORS[i], inDao);
        }
        // Library spells that no dao claimed are grouped under other; an empty remainder adds no
        // page.
        addPages("other", 0xE0E0E0, new ArrayList<>(left));
        // floorMod wraps a stale index; for example, lastPage 5 with 3 pages opens page 2.
        page = pages.isEmpty() ? 0 : Math.floorMod(lastPage, pages.size());
    }

    private void addPages(String dao, int color, List<String> ids) {
        // Sorts in place by the displayed spell name, so the order follows the current language
        // rather than the id.
        ids.sort(Comparator.comparing(id -> GrimoireItem.spellName(id).getString()));
        for (int i = 0; i < ids.size(); i += PER_PAGE) {
            pages.add(new Page(dao, color, new ArrayList<>(ids.subList(i, Math.min(ids.size(), i + PER_PAGE)))));
        }
    }

    /**
     * Keeps movement working while the wheel is open by copying the real keyboard state of the movement,
     * jump, sneak and sprint keys into their bindings. In hold mode, releasing the wheel key prepares the
     * hovered spell (if not yet prepared) and closes the wheel.
     */
    @Override
    public void method_25393() {
        if (field_22787 == null) return;
        long handle = field_22787.method_22683().method_4490();
        var o = field_22787.field_1690;
        for (var binding : new class_304[]{
                o.field_1894, o.field_1881, o.field_1913, o.field_1849, o.field_1903, o.field_1867, o.field_1832}) {
            var key = KeyBindingHelper.getBoundKeyOf(binding);
            // Only bindings on a keyboard key with a positive code are mirrored, and mouse-bound
            // ones are left as they are.
            if (key.method_1442() == class_3675.class_307.field_1668 && key.method_1444() > 0) {
                class_304.method_1416(key, class_3675.method_15987(handle, key.method_1444()));
            }
        }

        if (holdMode) {
            var keycode = KeyBindingHelper.getBoundKeyOf(ClientMagic.WHEEL);
            // The wheel binding may sit on a mouse button, which is read through GLFW, or on a
            // keyboard key, which is read through the key state.
            boolean down = keycode.method_1442() == class_3675.class_307.field_1672
                    ? GLFW.glfwGetMouseButton(handle, keycode.method_1444()) == GLFW.GLFW_PRESS
                    : keycode.method_1444() > 0 && class_3675.method_15987(handle, keycode.method_1444());
            if (!down) {
                // On release, a spell that is already prepared is left as it is, and releasing
                // over the hub sends nothing before closing.
                if (hovered != null && !prepared().contains(hovered)) send(hovered, false);
                method_25419();
            }
        }
    }

    @Override
    public void method_25419() {
        lastPage = page;
        // release the wheel binding so the key held while the wheel was open does not stay latched
        class_304.method_1416(KeyBindingHelper.getBoundKeyOf(ClientMagic.WHEEL), false);
        ClientMagic.wheelClosed();
        super.method_25419();
    }

    private void send(String id, boolean unprepare) {
        var buf = PacketByteBufs.create();
        // The request is the spell id, prefixed with a minus sign to unprepare; the sound plays
        // locally without waiting for any reply.
        buf.method_10814((unprepare ? "-" : "") + id);
        ClientPlayNetworking.send(ArcanaPackets.GRIMOIRE_PREPARE, buf);
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_5783(unprepare ? class_3417.field_17482 : class_3417.field_17481, 0.8f, 1.2f);
        }
    }

    private void turn(int by) {
        if (pages.isEmpty()) return;
        // Wraps at both ends: with 3 pages, turning -1 from page 0 lands on page 2.
        page = Math.floorMod(page + by, pages.size());
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.3f, 1.6f);
        }
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        turn(amount > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (hovered != null) {
            boolean on = prepared().contains(hovered);
            // Right-click only unprepares a prepared spell and left-click only prepares an
            // unprepared one; any other combination is still consumed, so the click never reaches
            // the base screen.
            if (button == 1 && on) send(hovered, true);
            else if (button == 0 && !on) send(hovered, false);
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_Q) {
            turn(-1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_E) {
            turn(1);
            return true;
        }
        // click mode only: pressing the wheel key again closes the wheel
        if (!holdMode && ClientMagic.WHEEL.method_1417(key, scan)) {
            method_25419();
            return true;
        }
        return super.method_25404(key, scan, mods);
    }

    // --- drawing helpers -------------------

    private static void disk(class_332 ctx, int cx, int cy, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            // Each row spans the chord width at height y; for radius 2 the half widths are 0, 1,
            // 2, 1, 0 from top to bottom.
            int half = (int) Math.sqrt(radius * radius - y * y);
            ctx.method_25294(cx - half, cy + y, cx + half + 1, cy + y + 1, color);
        }
    }

    private static void ringLine(class_332 ctx, int cx, int cy, int radius, int color) {
        // The dot count scales with the radius and never drops below 48, giving 120 dots for the
        // hub of 30 and 384 for a rim of 96.
        int steps = Math.max(48, radius * 4);
        for (int i = 0; i < steps; i++) {
            double a = i * Math.PI * 2 / steps;
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            ctx.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    private static void icon(class_332 ctx, String sid, int x, int y, int size) {
        // the spell's icon lives at textures/spell/<path>.png in the spell's own namespace
        var id = new class_2960(sid);
        var texture = new class_2960(id.method_12836(), "textures/spell/" + id.method_12832() + ".png");
        ctx.method_25293(texture, x, y, size, size, 0.0f, 0.0f, 16, 16, 16, 16);
    }

    private static int alpha(int rgb, int a) {
        // Replaces the top byte of rgb with a; for example, alpha(0xC9A26B, 0xC0) gives
        // 0xC0C9A26B.
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    @Override
    public void method_25420(class_332 ctx) {
        // no vanilla menu background — dim the world instead
        ctx.method_25296(0, 0, field_22789, field_22790, 0x30000000, 0x60000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);
        // open grows by a quarter of delta per frame and caps at 1, so the radius runs from
        // round(78 * 0.6) = 47 up to 78 pixels.
        open = Math.min(1f, open + delta * 0.25f);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // Cleared each frame and set again only when the mouse is outside the hub; there is no
        // outer limit, so any point past the hub picks the nearest slot by angle.
        hovered = null;

        if (pages.isEmpty()) {
            ctx.method_27534(field_22793,
                    class_2561.method_43471(book() == null ? "screen.taltanix_arcana.wheel.empty"
                            : "screen.taltanix_arcana.action_wheel.none"), cx, cy, 0xFFFFFF);
            return;
        }
        var current = pages.get(page);
        var prep = prepared();
        int r = Math.round(R * (0.6f + 0.4f * open));

        // hit-test by angle around the centre, outside the hub
        int count = current.ids().size();
        double dx = mx - cx;
        double dy = my - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        int hover = -1;
        if (dist > HUB - 4 && count > 0) {
            // Adding π/2 makes angle zero point up, where slot 0 sits, and rounding by the slot
            // width picks the nearest slot. With 4 slots, straight up gives 0, right gives 1 and
            // left gives 3, and a point more than half a slot left of up gives -1, which floorMod
            // wraps to 3.
            double a = Math.atan2(dy, dx) + Math.PI / 2;
            hover = Math.floorMod((int) Math.round(a / (Math.PI * 2 / count)), count);
            hovered = current.ids().get(hover);
        }

        // --- the wheel: a filled dial with a coloured rim -----
        disk(ctx, cx, cy, r + 18, 0x90100C18);
        ringLine(ctx, cx, cy, r + 18, alpha(current.color(), 0xC0));
        ringLine(ctx, cx, cy, r - 18, alpha(current.color(), 0x50));

        // a spoke toward the hovered slot in the dao's colour, growing stronger outward
        if (hover >= 0) {
            double a = hover * Math.PI * 2 / count - Math.PI / 2;
            for (int step = HUB; step < r - 12; step += 2) {
                int x = cx + (int) (Math.cos(a) * step);
                int y = cy + (int) (Math.sin(a) * step);
                ctx.method_25294(x - 1, y - 1, x + 2, y + 2, alpha(current.color(), 0x40 + (step - HUB) * 2));
            }
        }

        // spell slots around the rim
        for (int i = 0; i < count; i++) {
            var sid = current.ids().get(i);
            // Slots run clockwise from the top, and the -π/2 offset puts slot 0 above the centre.
            double a = i * Math.PI * 2 / count - Math.PI / 2;
            boolean over = i == hover;
            boolean on = prep.contains(sid);
            int size = over ? 24 : 18;
            int x = cx + (int) Math.round(Math.cos(a) * r) - size / 2;
            int y = cy + (int) Math.round(Math.sin(a) * r) - size / 2;

            // slot background; prepared spells get a gold ring and their slot number
            ctx.method_25294(x - 3, y - 3, x + size + 3, y + size + 3,
                    over ? alpha(current.color(), 0xD0) : 0xC0080610);
            ctx.method_25294(x - 2, y - 2, x + size + 2, y + size + 2, 0xE0140F1C);
            if (on) ClientMagic.ring(ctx, x - 3, y - 3, size + 6, size + 6, 0xFFFFC640);
            icon(ctx, sid, x, y, size);
            if (on) {
                int slot = prep.indexOf(sid) + 1;
                ctx.method_27535(field_22793, class_2561.method_43470(String.valueOf(slot)), x + size - 4,
                        y + size - 6, 0xFFD870);
            }
        }

        // --- hub: the current dao and page -----------------------------
        disk(ctx, cx, cy, HUB, 0xE0080610);
        ringLine(ctx, cx, cy, HUB, alpha(current.color(), 0xFF));
        var dao = class_2561.method_43471("screen.taltanix_arcana.action_wheel.dao." + current.dao()).getString();
        ctx.method_27534(field_22793, class_2561.method_43470(dao), cx, cy - 9, current.color());
        ctx.method_27534(field_22793,
                class_2561.method_43470("\u25C0 " + (page + 1) + "/" + pages.size() + " \u25B6"), cx, cy + 3, 0x9090A0);

        // --- side rows: prepared along the top, hovered preview below ----------------
        int rowY = cy - r - 50;
        int rowX = cx - 66;
        ctx.method_27534(field_22793,
                class_2561.method_43471("screen.taltanix_arcana.wheel.prepared"), cx, rowY - 11, 0xFFD870);
        // Six boxes are drawn whatever the count; filled boxes show icons in prepared order and
        // empty ones show their number.
        for (int i = 0; i < 6; i++) {
            int x = rowX + i * 22;
            ctx.method_25294(x, rowY, x + 20, rowY + 20, 0xC0140F1C);
            ClientMagic.ring(ctx, x, rowY, 20, 20,
                    i < prep.size() ? 0xFFFFC640 : 0xFF403020);
            if (i < prep.size()) icon(ctx, prep.get(i), x + 2, rowY + 2, 16);
            else ctx.method_27534(field_22793, class_2561.method_43470(String.valueOf(i + 1)), x + 10, rowY + 6, 0x605040);
        }

        int ty = cy + r + 26;
        if (hovered != null) {
            boolean on = prep.contains(hovered);
            ctx.method_27534(field_22793, GrimoireItem.spellName(hovered)
                    .method_27661().method_27692(on ? class_124.field_1054 : class_124.field_1065), cx, ty, 0xFFFFFF);
            var id = new class_2960(hovered);
            int line = 0;
            for (var l : field_22793.method_1728(class_2561.method_43471(
                    "spell." + id.method_12836() + "." + id.method_12832() + ".description"), 240)) {
                if (line >= 3) break;
                ctx.method_35719(field_22793, l, cx, ty + 12 + line++ * 10, 0xB0B0B0);
            }
            // Advances past the name and the description, keeping room for one line even when the
            // description is empty; two description lines give 12 + 20 + 4 = 36 pixels.
            ty += 12 + Math.max(1, line) * 10 + 4;
        } else {
            ty += 12;
        }
        ctx.method_27534(field_22793, class_2561.method_43469(holdMode
                ? "screen.taltanix_arcana.action_wheel.hint_hold"
                : "screen.taltanix_arcana.action_wheel.hint_click", ClientMagic.WHEEL.method_16007()),
                cx, ty, 0x707080);
    }
}
