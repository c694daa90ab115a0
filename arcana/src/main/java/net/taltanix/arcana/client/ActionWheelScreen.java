/*
 * Builds pages of the player's known spells and draws the current page as a ring of cards around a
 * hub, then sends prepare or unprepare requests to the server when the player picks a spell. Each
 * call to method_25426 rebuilds the pages. The spells are grouped by registry tag books in a fixed
 * order, and each spell is used only once. Every render frame recomputes the hovered spell from
 * the cursor angle. The tick, click and key handlers read that value and act on it. The page index
 * and the hovered spell are shared across these handlers, and the static lastPage carries the page
 * from one closing to the next opening.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
 * The action wheel: pages of known spells around a hub naming the Dao. Opens from
 * the wheel key, either held (releasing it prepares the hovered spell and closes) or
 * tapped (pressing the key again closes). Left-click prepares the hovered spell and
 * right-click unprepares it, without closing the wheel.
 *
 * {@link #lastPage} keeps the last viewed page between openings.
 */
@Environment(EnvType.CLIENT)
final class ActionWheelScreen extends class_437 {
    /**
     * Cards per circle; addPages splits, for example, 30 spells into pages of 12, 12 and 6.
     */
    static final int PER_PAGE = 12;
    /**
     * Base card radius; render scales it from round(78 * 0.6) = 47 when just opened up to 78 when
     * fully open.
     */
    static final int R = 78;
    /**
     * Radius of the centre disk, and the point where the hover spoke starts.
     */
    static final int HUB = 30;

    /** Which page the wheel last showed; carried over to the next opening. */
    static int lastPage = 0;

    /**
     * Picks the way out: in hold mode the tick closes the wheel on key release, otherwise the key
     * handler closes it on a second press; it also picks the hint text.
     */
    private final boolean holdMode;

    /** One circle's worth of spells (a Dao, or a path). */
    @Environment(EnvType.CLIENT)
    private record Page(String dao, int color, List<String> ids) {}

    /**
     * Rebuilt on every method_25426 call; page is only a valid index while this list is non-empty.
     */
    private final List<Page> pages = new ArrayList<>();
    private int page;
    /**
     * Spell id under the cursor as of the last render frame; null inside the 26-pixel dead zone or
     * when there are no pages; read by the tick and click handlers.
     */
    private String hovered;
    /**
     * Opening progress from 0 to 1, raised by delta * 0.25 each frame and used to grow the ring.
     */
    private float open;

    ActionWheelScreen(boolean holdMode) {
        super(class_2561.method_43471("screen.taltanix_arcana.action_wheel"));
        this.holdMode = holdMode;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Null when there is no client or player; otherwise whatever GrimoireItem.find returns, which
     * callers still null-check.
     */
    private class_1799 book() {
        return field_22787 != null && field_22787.field_1724 != null ? GrimoireItem.find(field_22787.field_1724) : null;
    }

    /**
     * Order matters: a spell's index plus one is the slot number drawn on its card and in the
     * prepared row; empty when there is no book or container.
     */
    private List<String> prepared() {
        var book = book();
        var set = book == null ? null : SpellContainerHelper.containerFromItemStack(book);
        return set == null ? List.of() : set.spell_ids();
    }

    @Override
    protected void method_25426() {
        pages.clear();
        var book = book();
        // Returning here leaves pages empty, so render shows the "empty" message instead of a
        // wheel.
        if (book == null || field_22787.field_1687 == null) {
            return;
        }

        // Every known spell, spent once, so nothing shows up under two Dao.
        var left = new LinkedHashSet<>(GrimoireItem.library(book));

        // DAOS and InsightTreeScreen.COLORS are read by the same index, so each Dao gets the
        // colour at its own position.
        for (int d = 0; d < DaoPassives.DAOS.length; d++) {
            addBook(DaoPassives.DAOS[d], DaoPassives.DAOS[d] + "_dao", InsightTreeScreen.COLORS[d], left);
        }
        for (int i = 0; i < EXTRA_BOOKS.length; i++) {
            addBook(EXTRA_BOOKS[i], EXTRA_BOOKS[i], EXTRA_COLORS[i], left);
        }
        // Whatever no book claimed goes on its own pages.
        addPages("other", 0xE0E0E0, new ArrayList<>(left));

        // floorMod wraps a remembered page into range if the page count shrank, for example
        // lastPage 5 with 4 pages opens page 1.
        page = pages.isEmpty() ? 0 : Math.floorMod(lastPage, pages.size());
    }

    /** Circles the Dao books don't cover, in turning order. */
    private static final String[] EXTRA_BOOKS =
            {"hunters_path", "miners_path", "farmers_path", "builders_path", "phoenix_dao", "radiant_dao", "void_dao"};
    /**
     * Matched to EXTRA_BOOKS by index, seven entries each.
     */
    private static final int[] EXTRA_COLORS =
            {0xE8C46A, 0xB8A27A, 0x6BD66B, 0xD9C9A3, 0xFF7A2A, 0xFFF2A8, 0x8A4DFF};

    /**
     * Takes only spells that are both in the registry tag "taltanix_arcana:spell_book/<book>" and
     * still in left. Each one is removed from left as it is taken. A book with no known spells
     * adds no page.
     */
    private void addBook(String dao, String book, int color, Set<String> left) {
        var ids = new ArrayList<String>();
        for (var entry : SpellRegistry.entries(field_22787.field_1687, "taltanix_arcana:spell_book/" + book)) {
            var key = entry.method_40230();
            // Entries without a registry key have no id to match, so they are skipped.
            if (key.isEmpty()) {
                continue;
            }
            var id = key.get().method_29177().toString();
            // remove succeeds only while the id is still unclaimed, so the earliest book in
            // turning order keeps a shared spell, and a repeat within one tag is taken once.
            if (left.remove(id)) {
                ids.add(id);
            }
        }
        addPages(dao, color, ids);
    }

    /** Splits a path's spells into pages of {@link #PER_PAGE}, alphabetised for steady positions. */
    private void addPages(String dao, int color, List<String> ids) {
        // Sorts the given list in place by display name; the leftover list passed from
        // method_25426 is a fresh copy, so left itself is untouched.
        ids.sort(Comparator.comparing(id -> GrimoireItem.spellName(id).getString()));
        for (int from = 0; from < ids.size(); from += PER_PAGE) {
            // Each page gets its own copy of the slice, for 30 ids the ranges 0–12, 12–24 and
            // 24–30.
            pages.add(new Page(dao, color, new ArrayList<>(
                    ids.subList(from, Math.min(ids.size(), from + PER_PAGE)))));
        }
    }

    @Override
    public void method_25393() {
        if (field_22787 == null) {
            return;
        }
        // Window handle used to poll key and mouse state directly.
        long window = field_22787.method_22683().method_4490();
        // Keep the movement keys following the keyboard while the wheel is open;
        // unbound and non-keyboard bindings are skipped.
        for (var binding : new class_304[]{field_22787.field_1690.field_1894, field_22787.field_1690.field_1881,
                field_22787.field_1690.field_1913, field_22787.field_1690.field_1849, field_22787.field_1690.field_1903,
                field_22787.field_1690.field_1867, field_22787.field_1690.field_1832}) {
            var key = KeyBindingHelper.getBoundKeyOf(binding);
            // Only keyboard-type bindings with a positive key code are polled.
            if (key.method_1442() != class_3675.class_307.field_1668 || key.method_1444() <= 0) {
                continue;
            }
            // Sets the binding's pressed state to the live key state read from the window this
            // tick.
            class_304.method_1416(key, class_3675.method_15987(window, key.method_1444()));
        }
        if (holdMode) {
            // Hold to select; letting go of the wheel key prepares the hovered spell and closes.
            var key = KeyBindingHelper.getBoundKeyOf(ClientMagic.WHEEL);
            // A mouse-type wheel binding is polled as a mouse button, and any other type as a key;
            // a code of 0 or less counts as released, so hold mode then closes on the first tick.
            boolean still = key.method_1442() == class_3675.class_307.field_1672
                    ? GLFW.glfwGetMouseButton(window, key.method_1444()) == GLFW.GLFW_PRESS
                    : key.method_1444() > 0 && class_3675.method_15987(window, key.method_1444());
            if (!still) {
                // Releasing only ever prepares: a hovered spell that is already prepared is left
                // as it is.
                if (hovered != null && !prepared().contains(hovered)) {
                    send(hovered, false);
                }
                method_25419();
            }
        }
    }

    @Override
    public void method_25419() {
        // Remember the page for next time, whatever the way out.
        lastPage = page;
        // Marks the wheel binding as released so it is not left pressed after the screen closes.
        class_304.method_1416(KeyBindingHelper.getBoundKeyOf(ClientMagic.WHEEL), false);
        ClientMagic.wheelClosed();
        super.method_25419();
    }

    /**
     * Payload is the bare spell id to prepare, or "-" followed by the id to unprepare; a different
     * sound plays for each.
     */
    private void send(String spell, boolean remove) {
        var buf = PacketByteBufs.create();
        buf.method_10814((remove ? "-" : "") + spell);
        ClientPlayNetworking.send(ArcanaPackets.GRIMOIRE_PREPARE, buf);
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_5783(remove ? class_3417.field_17482 : class_3417.field_17481,
                    0.8F, 1.2F);
        }
    }

    /**
     * Wraps in both directions: on 3 pages, turning -1 from page 0 gives floorMod(-1, 3) = 2.
     */
    private void turn(int by) {
        if (pages.isEmpty()) {
            return;
        }
        page = Math.floorMod(page + by, pages.size());
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.3F, 1.6F);
        }
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        // A positive amount turns back one page; zero or negative turns forward; the event is
        // always consumed.
        turn(amount > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // With a spell hovered, the click is consumed even when nothing is sent, such as a
        // left-click on a spell that is already prepared or any other button.
        if (hovered != null) {
            boolean on = prepared().contains(hovered);
            if (button == 1 && on) {
                send(hovered, true);
            } else if (button == 0 && !on) {
                send(hovered, false);
            }
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Arrows (and Q / E) turn the wheel.
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_Q) {
            turn(-1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_E) {
            turn(1);
            return true;
        }
        // Only in tap mode does the wheel key close the wheel here; in hold mode the tick handles
        // closing.
        if (!holdMode && ClientMagic.WHEEL.method_1417(key, scan)) {
            method_25419();
            return true;
        }
        return super.method_25404(key, scan, mods);
    }

    /**
     * Fills one row per y with half-width sqrt(r² − y²); for r = 30 and y = 18, w = 24, so the row
     * is 49 pixels wide.
     */
    private static void disk(class_332 ctx, int cx, int cy, int r, int color) {
        for (int y = -r; y <= r; y++) {
            int w = (int) Math.sqrt((double) r * r - (double) y * y);
            ctx.method_25294(cx - w, cy + y, cx + w + 1, cy + y + 1, color);
        }
    }

    private static void ringLine(class_332 ctx, int cx, int cy, int r, int color) {
        // At least 48 dots; for r = 96 (78 + 18) that is 384 dots.
        int steps = Math.max(48, r * 4);
        for (int i = 0; i < steps; i++) {
            double a = i * Math.PI * 2 / steps;
            int x = cx + (int) Math.round(Math.cos(a) * r);
            int y = cy + (int) Math.round(Math.sin(a) * r);
            ctx.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    private static void icon(class_332 ctx, String id, int x, int y, int size) {
        var loc = new class_2960(id);
        // The texture comes from the spell id's namespace and "textures/spell/<path>.png", drawn
        // from a 16×16 source scaled to size.
        var texture = new class_2960(loc.method_12836(), "textures/spell/" + loc.method_12832() + ".png");
        ctx.method_25293(texture, x, y, size, size, 0, 0, 16, 16, 16, 16);
    }

    private static int alpha(int rgb, int a) {
        // Replaces the top byte: alpha(0xE8C46A, 0xC0) gives 0xC0E8C46A.
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    @Override
    public void method_25420(class_332 ctx) {
        ctx.method_25296(0, 0, field_22789, field_22790, 0x30000000, 0x60000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);
        open = Math.min(1F, open + delta * 0.25F);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // Reset every frame, so a stale hover never outlives the cursor leaving the ring.
        hovered = null;

        // Tells apart having no grimoire from having one with no spells.
        if (pages.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43471(
                    book() == null ? "screen.taltanix_arcana.wheel.empty" : "screen.taltanix_arcana.action_wheel.none"),
                    cx, cy, 0xFFFFFF);
            return;
        }

        var pg = pages.get(page);
        var prep = prepared();
        // Scaled in from the centre as the wheel opens.
        int r = Math.round(R * (0.6F + 0.4F * open));
        int n = pg.ids().size();

        double dx = mx - cx;
        double dy = my - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        int hover = -1;
        // The atan2 angle is measured from the +x axis; adding π/2 makes straight up 0, and
        // rounding picks the nearest card. With n = 12, a cursor to the right gives (π/2) / (π/6)
        // = 3, the card at three o'clock.
        if (dist > 26 && n > 0) {
            double a = Math.atan2(dy, dx) + Math.PI / 2;
            hover = Math.floorMod((int) Math.round(a / (Math.PI * 2 / n)), n);
            hovered = pg.ids().get(hover);
        }

        // Backdrop, outer rim, inner rim and a spoke from the centre to the hovered card.
        disk(ctx, cx, cy, r + 18, 0x90100C18);
        ringLine(ctx, cx, cy, r + 18, alpha(pg.color(), 0xC0));
        ringLine(ctx, cx, cy, r - 18, alpha(pg.color(), 0x50));
        if (hover >= 0) {
            // Same angle as the card; the alpha rises 2 per pixel outward, from 0x40 at the hub to
            // 0x84 at seg 64 when fully open.
            double a = hover * Math.PI * 2 / n - Math.PI / 2;
            for (int seg = HUB; seg < r - 12; seg += 2) {
                int sx = cx + (int) (Math.cos(a) * seg);
                int sy = cy + (int) (Math.sin(a) * seg);
                ctx.method_25294(sx - 1, sy - 1, sx + 2, sy + 2, alpha(pg.color(), 0x40 + (seg - HUB) * 2));
            }
        }

        // Cards clockwise from the top.
        for (int i = 0; i < n; i++) {
            var id = pg.ids().get(i);
            // Card 0 sits at the top, with the rest placed clockwise, which matches the hover
            // mapping above.
            double a = i * Math.PI * 2 / n - Math.PI / 2;
            boolean over = i == hover;
            boolean on = prep.contains(id);
            // The hovered card grows from 18 to 24 pixels, and the offset by size / 2 keeps it
            // centred on the ring.
            int size = over ? 24 : 18;
            int x = cx + (int) Math.round(Math.cos(a) * r) - size / 2;
            int y = cy + (int) Math.round(Math.sin(a) * r) - size / 2;
            ctx.method_25294(x - 3, y - 3, x + size + 3, y + size + 3,
                    over ? alpha(pg.color(), 0xD0) : 0xC0080610);
            ctx.method_25294(x - 2, y - 2, x + size + 2, y + size + 2, 0xE0140F1C);
            if (on) {
                ClientMagic.ring(ctx, x - 3, y - 3, size + 6, size + 6, 0xFFFFC640);
            }
            icon(ctx, id, x, y, size);
            if (on) {
                // One-based slot number, taken from the card's position in the prepared list.
                int slot = prep.indexOf(id) + 1;
                ctx.method_27535(field_22793, class_2561.method_43470(String.valueOf(slot)),
                        x + size - 4, y + size - 6, 0xFFD870);
            }
        }

        // The centre: Dao colour ring, name, page indicator.
        disk(ctx, cx, cy, HUB, 0xE0080610);
        ringLine(ctx, cx, cy, HUB, alpha(pg.color(), 0xFF));
        // The translation key ends in the page's dao string; leftover spells use "other".
        String dao = class_2561.method_43471("screen.taltanix_arcana.action_wheel.dao." + pg.dao()).getString();
        ctx.method_27534(field_22793, class_2561.method_43470(dao), cx, cy - 9, pg.color());
        ctx.method_27534(field_22793,
                class_2561.method_43470("\u25c0 " + (page + 1) + "/" + pages.size() + " \u25b6"), cx, cy + 3, 0x9090A0);

        // The prepared row above the wheel.
        int rowY = cy - r - 50;
        int rowX = cx - 66;
        ctx.method_27534(field_22793,
                class_2561.method_43471("screen.taltanix_arcana.wheel.prepared"), cx, rowY - 11, 0xFFD870);
        for (int i = 0; i < GrimoireItem.PREPARED; i++) {
            int x = rowX + i * 22;
            ctx.method_25294(x, rowY, x + 20, rowY + 20, 0xC0140F1C);
            // Filled slots get the gold ring and show prepared spells in order; empty slots show
            // their number.
            ClientMagic.ring(ctx, x, rowY, 20, 20, i < prep.size() ? 0xFFFFC640 : 0xFF403020);
            if (i < prep.size()) {
                icon(ctx, prep.get(i), x + 2, rowY + 2, 16);
            } else {
                ctx.method_27534(field_22793, class_2561.method_43470(String.valueOf(i + 1)),
                        x + 10, rowY + 6, 0x605040);
            }
        }

        // The spell under the cursor, and what to do with it.
        int ty = cy + r + 26;
        if (hovered != null) {
            boolean on = prep.contains(hovered);
            ctx.method_27534(field_22793, GrimoireItem.spellName(hovered).method_27661()
                    .method_27692(on ? class_124.field_1054 : class_124.field_1065), cx, ty, 0xFFFFFF);
            var sid = new class_2960(hovered);
            var desc = class_2561.method_43471("spell." + sid.method_12836() + "."
                    + sid.method_12832() + ".description");
            int line = 0;
            // Wraps the description to 240 pixels and draws at most three lines.
            for (var wrapped : field_22793.method_1728(desc, 240)) {
                if (line >= 3) {
                    break;
                }
                ctx.method_35719(field_22793, wrapped, cx, ty + 12 + line * 10, 0xB0B0B0);
                line++;
            }
            // Moves the hint below the name and description, reserving at least one line: with no
            // wrapped lines that is 12 + 10 + 4 = 26 pixels.
            ty += 12 + Math.max(1, line) * 10 + 4;
        } else {
            ty += 12;
        }
        // The hint text receives the wheel key's bound name as its argument.
        ctx.method_27534(field_22793, class_2561.method_43469(
                holdMode ? "screen.taltanix_arcana.action_wheel.hint_hold"
                        : "screen.taltanix_arcana.action_wheel.hint_click",
                ClientMagic.WHEEL.method_16007()), cx, ty, 0x707080);
    }
}
