/*
 * Receives the seal cube's contents from the server, shows them as a paged list and sends the
 * player's choices back. The OPEN receiver reads two flags and a counted list of entries, then on
 * the client thread replaces the screen with a new one that keeps the old page where it still
 * fits. The init method builds one release button per entry on the current page, and render draws
 * the matching names at the same row offsets from top(). Every click writes one RELEASE packet
 * carrying the hand flag, an action code and, for a single release, the entry's UUID.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.taltanix.arcana.spell.SealedVoid;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * The seal cube's contents: a paged list of sealed entities and players, each
 * of which can be released, plus buttons to release all and to enter or leave
 * the void.
 */
@Environment(EnvType.CLIENT)
public final class SealCubeScreen extends class_437 {
    /**
     * Row height in pixels; both init and render place an entry at its index within the page times
     * this, so each button lines up with its name.
     */
    private static final int ROW = 24;
    /**
     * Entries per page: page p covers indices p*7 to p*7+6, so 15 entries give pages 0, 1 and 2,
     * with only one entry on page 2.
     */
    private static final int PER_PAGE = 7;
    private static final int PINK = 0xFF6FB4;
    private static final int GRAY = 0xB0A0AC;

    @Environment(EnvType.CLIENT)
    record Entry(UUID id, String name, String type, boolean player) {}

    /**
     * Echoed as the first boolean of every release packet, just as the server sent it first in
     * OPEN.
     */
    private final boolean offhand;
    private final boolean inVoid;
    private final List<Entry> entries;
    private int page;

    SealCubeScreen(boolean offhand, boolean inVoid, List<Entry> entries) {
        super(class_2561.method_43471("screen.taltanix_arcana.seal_cube.title"));
        this.offhand = offhand;
        this.inVoid = inVoid;
        this.entries = entries;
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SealedVoid.OPEN, (client, handler, buf, sender) -> {
            boolean off = buf.readBoolean();
            boolean inside = buf.readBoolean();
            // The count is a varint, and each entry follows as UUID, name, type id and player
            // flag, the same order as Entry's components.
            int n = buf.method_10816();
            List<Entry> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                list.add(new Entry(buf.method_10790(), buf.method_19772(), buf.method_19772(), buf.readBoolean()));
            }
            client.execute(() -> {
                // Keep the current page when the screen is reopened with fresh contents.
                int keep = client.field_1755 instanceof SealCubeScreen s ? s.page : 0;
                var screen = new SealCubeScreen(off, inside, list);
                // Clamps the kept page to the last one: with 8 entries the last page is (8 - 1) /
                // 7 = 1, so a kept page 3 becomes 1, and an empty list gives 0.
                screen.page = Math.min(keep, Math.max(0, (list.size() - 1) / PER_PAGE));
                client.method_1507(screen);
            });
        });
    }

    private int top() {
        // The first row sits 94 pixels above the centre; layout and drawing both derive from this,
        // so they agree after a resize.
        return field_22790 / 2 - (84 + 10);
    }

    @Override
    protected void method_25426() {
        int left = field_22789 / 2 - 130;
        int y = top();
        int from = page * PER_PAGE;
        for (int i = from; i < Math.min(entries.size(), from + PER_PAGE); i++) {
            Entry e = entries.get(i);
            method_37063(class_4185.method_46430(class_2561.method_43471("screen.taltanix_arcana.seal_cube.release"),
                            b -> send(0, e.id))
                    .method_46434(left + 260 - 70, y + (i - from) * ROW, 70, 20).method_46431());
        }
        // The action buttons sit below a full page even when the page is short, so they keep their
        // place while paging.
        int by = top() + PER_PAGE * ROW + 8;
        // Release all appears only with two or more entries; otherwise the enter or leave button
        // widens to 120 and is centred.
        if (entries.size() > 1) {
            method_37063(class_4185.method_46430(
                            class_2561.method_43471("screen.taltanix_arcana.seal_cube.release_all"), b -> send(1, null))
                    .method_46434(field_22789 / 2 - 100, by, 96, 20).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43471(inVoid
                                ? "screen.taltanix_arcana.seal_cube.leave"
                                : "screen.taltanix_arcana.seal_cube.enter"),
                        b -> send(2, null))
                .method_46434(entries.size() > 1 ? field_22789 / 2 + 4 : field_22789 / 2 - 60, by,
                        entries.size() > 1 ? 96 : 120, 20).method_46431());
        if (entries.size() > PER_PAGE) {
            method_37063(class_4185.method_46430(class_2561.method_43470("<"),
                            b -> {
                                page = Math.max(0, page - 1);
                                // Re-running method_41843 rebuilds the buttons, so the release
                                // buttons follow the new page.
                                method_41843();
                            })
                    .method_46434(field_22789 / 2 - 130, by, 24, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470(">"),
                            b -> {
                                page = Math.min((entries.size() - 1) / PER_PAGE, page + 1);
                                method_41843();
                            })
                    .method_46434(field_22789 / 2 + 106, by, 24, 20).method_46431());
        }
    }

    /**
     * Action 0 releases one id, 1 releases all and 2 enters or leaves the void; only action 0
     * writes a UUID, so id may be null for the others.
     */
    private void send(int action, UUID id) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(offhand);
        buf.writeByte(action);
        if (action == 0) {
            buf.method_10797(id);
        }
        ClientPlayNetworking.send(SealedVoid.RELEASE, buf);
        if (action != 0 || entries.size() <= 1) {
            // Releasing one of several entries keeps the screen open; anything else closes it.
            method_25419();
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);
        int left = field_22789 / 2 - 136;
        int y0 = top() - 30;
        // The panel runs from 30 pixels above the first row to 34 below the last slot, the same
        // height as the outline, PER_PAGE * ROW + 64.
        ctx.method_25294(left, y0, left + 272, top() + PER_PAGE * ROW + 34, 0xC0180A14);
        ctx.method_49601(left, y0, 272, PER_PAGE * ROW + 64, 0xFFFF4F9A);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, y0 + 9, PINK);
        if (entries.isEmpty()) {
            ctx.method_27534(field_22793,
                    class_2561.method_43471("screen.taltanix_arcana.seal_cube.empty"),
                    field_22789 / 2, top() + 40, GRAY);
        }
        int from = page * PER_PAGE;
        for (int i = from; i < Math.min(entries.size(), from + PER_PAGE); i++) {
            Entry e = entries.get(i);
            int y = top() + (i - from) * ROW;
            ctx.method_27535(field_22793, class_2561.method_43470(e.name), left + 10, y + 2, 0xFFFFFF);
            // Players get a fixed label, while other entries look up their type string as a
            // registry id and show that type's name.
            class_2561 kind = e.player
                    ? class_2561.method_43471("screen.taltanix_arcana.seal_cube.player")
                    : class_7923.field_41177.method_10223(new class_2960(e.type)).method_5897();
            ctx.method_27535(field_22793, kind, left + 10, y + 12, e.player ? PINK : GRAY);
        }
        // The superclass draws the buttons after the panel, so they appear on top of its fill.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false; // does not pause the game
    }

    static void open(class_310 client) {
    }
}
