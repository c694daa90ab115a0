/*
 * Draws and drives a client-side insight screen with three canvas modes: one path's node tree
 * under a pannable, zoomable camera, the Web, which bends every path's nodes onto radial spokes
 * around a shared centre, and a roster of unique relics drawn as cards. Each frame draws the
 * canvas first, which returns the hovered id, then the top bar, the sidebar and an info pane for
 * the hovered or selected id, gathering tooltip lines into one list that is drawn last. Node
 * states come from the ClientMagic fields through state(), and that state picks colours, tooltip
 * text and whether a learn button appears. Drawing records hit data that input handlers read
 * later: webPos for Web clicks, and learnBtn, learnId and renounceBtn for buttons. Setting zoom to
 * -1 asks the next render to refit the camera and zero the pan, while clicks on learn, reset and
 * renounce send packets through ClientPlayNetworking.
 */
package net.taltanix.arcana.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.cultivation.InsightGraph;
import net.taltanix.arcana.cultivation.InsightNames;
import net.taltanix.arcana.cultivation.InsightTree;
import net.taltanix.arcana.cultivation.Realm;
import net.taltanix.arcana.net.ArcanaPackets;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

/**
 * Runs only on the client side, per the Environment annotation. Layout reads field_22789 for
 * horizontal placement and field_22790 for vertical, so every panel rectangle is recomputed from
 * them each frame and follows any resize.
 */
@Environment(EnvType.CLIENT)
public final class InsightTreeScreen extends class_437 {
    /**
     * Panel palette in ARGB with alpha in the top byte: GLASS and GLASS_DARK are slightly
     * translucent panel fills, CANVAS is the graph backdrop, and GRID has an alpha of 0x14 so grid
     * lines barely show.
     */
    static final int GLASS = 0xE8EEF1F5;
    static final int GLASS_DARK = 0xF0D9DEE5;
    static final int INK = 0xFF3C4450;
    static final int INK_SOFT = 0xFF7A8492;
    static final int ACCENT = 0xFFF2A33A;
    static final int ACCENT_DARK = 0xFFC97A14;
    static final int CANVAS = 0xD80B1220;
    static final int GRID = 0x14FFFFFF;
    /**
     * Path colours are plain RGB with no alpha, and callers OR in 0xFF000000. The sidebar indexes
     * this table by row up to the Devourer's index TREES.length and the Web by spoke, while the
     * path view clamps its index to the last entry, so the table needs an entry for every row the
     * sidebar lists.
     */
    static final int[] COLORS = {
            0x8CF6FF, 0xFFC640, 0xDFF6FF, 0xC9A26B, 0xB8C8FF, 0x7CF5C8, 0x3FA9F5,
            0xE8304A, 0xD8F5EC, 0xFF7A2A, 0xFFF2A8, 0x8A4DFF, 0xE8C46A, 0xB8A27A,
            0x6BD66B, 0xC8C8D0, 0xC040FF
    };

    /**
     * R is the base node radius that radius() offsets per kind. UX and UY turn graph units into
     * canvas pixels in the single-path view, so a node at x 2.5 sits 100 px right of the origin at
     * zoom 1. LIFE_START is the sidebar index where the second section begins.
     */
    static final int CS = 48;
    static final int FY = 26;
    static final int R = 11;
    static final int UR = 15;
    static final int LIFE_START = 12;
    static final int UX = 40;
    static final int UY = 24;
    /**
     * Tier labels indexed by a node's row, so any row drawn as a tier must lie in 0..6.
     */
    static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII"};

    /**
     * Maps a path key to its item ids, indexed by icon slot: slots 0..6 follow the core rows,
     * slots from 7 up are fork alternatives from iconSlot, and slot 10 serves keystones. Path keys
     * missing here, such as "devourer", fall back inside stack().
     */
    static final Map<String, String[]> ICONS = new HashMap<>();

    private static void icons(String tree, String... ids) {
        ICONS.put(tree, ids);
    }

    static {
        // Each list holds exactly eleven ids, so any slot from 0 to 10 resolves and a larger slot
        // would throw inside stack(). Ids may repeat across paths because the cache key includes
        // the path.
        icons("sword", "iron_sword", "golden_sword", "diamond_sword", "feather", "netherite_sword", "quartz",
                "nether_star", "amethyst_shard", "echo_shard", "end_crystal", "netherite_sword");
        icons("golden", "copper_ingot", "bell", "iron_chestplate", "iron_block", "gold_block", "diamond",
                "golden_apple", "gold_nugget", "totem_of_undying", "enchanted_golden_apple", "shield");
        icons("mist", "snowball", "blue_ice", "phantom_membrane", "powder_snow_bucket", "packed_ice",
                "heart_of_the_sea", "ghast_tear", "glass_bottle", "prismarine_crystals", "conduit", "ender_pearl");
        icons("earth", "stone_pickaxe", "clay_ball", "hanging_roots", "cobblestone", "deepslate", "bricks", "bedrock",
                "flint", "raw_iron", "obsidian", "anvil");
        icons("thunder", "glowstone_dust", "lightning_rod", "redstone", "sugar", "copper_block", "redstone_block",
                "beacon", "blaze_powder", "redstone_torch", "lodestone", "trident");
        icons("death", "spider_eye", "wither_rose", "bone", "skeleton_skull", "netherite_hoe", "soul_lantern",
                "wither_skeleton_skull", "bone_meal", "sculk", "sculk_shrieker", "recovery_compass");
        icons("water", "cod", "prismarine_crystals", "water_bucket", "prismarine_shard", "nautilus_shell", "trident",
                "conduit", "tropical_fish", "sponge", "sea_lantern", "heart_of_the_sea");
        icons("blood", "beetroot", "red_dye", "fermented_spider_eye", "crimson_fungus", "nether_wart", "redstone",
                "redstone_block", "sweet_berries", "rotten_flesh", "shroomlight", "red_candle");
        icons("air", "feather", "white_wool", "string", "leather_boots", "phantom_membrane", "firework_rocket",
                "elytra", "white_dye", "ghast_tear", "shulker_shell", "firework_star");
        icons("phoenix", "blaze_powder", "fire_charge", "flint_and_steel", "blaze_rod", "campfire", "magma_cream",
                "totem_of_undying", "torch", "lava_bucket", "soul_campfire", "magma_block");
        icons("radiant", "glowstone_dust", "sunflower", "golden_axe", "milk_bucket", "golden_helmet", "lantern",
                "beacon", "glow_berries", "honey_bottle", "end_rod", "glowstone");
        icons("void", "ender_pearl", "ender_eye", "chorus_fruit", "obsidian", "spyglass", "end_crystal", "dragon_egg",
                "popped_chorus_fruit", "crying_obsidian", "shulker_shell", "end_portal_frame");
        icons("archery", "string", "bow", "spyglass", "leather", "crossbow", "rabbit_foot", "spectral_arrow", "arrow",
                "target", "tipped_arrow", "dispenser");
        icons("miner", "torch", "iron_boots", "golden_pickaxe", "stone", "magma_block", "diamond_pickaxe",
                "netherite_pickaxe", "raw_gold", "amethyst_cluster", "ancient_debris", "deepslate_diamond_ore");
        icons("farmer", "hay_block", "wheat", "sweet_berries", "rooted_dirt", "bone_meal", "golden_carrot",
                "flowering_azalea", "wheat_seeds", "honeycomb", "melon_slice", "composter");
        icons("builder", "slime_ball", "oak_planks", "iron_axe", "ladder", "scaffolding", "stone_bricks", "lectern",
                "bricks", "iron_bars", "beacon", "crafting_table");
    }

    /**
     * Index of the shown path: -1 selects the uniques roster, 0..TREES.length-1 the paths and
     * TREES.length the Devourer. When web is true the Web is drawn whatever tree holds; arrow keys
     * and sidebar path clicks clear it again.
     */
    private int tree = 0;
    private boolean web = true;
    /**
     * Id of the clicked node or unique card; the info pane falls back to it whenever nothing is
     * hovered.
     */
    private String selected = null;
    /**
     * panX and panY are screen-pixel offsets of the graph centre, a zoom below 0 is the refit
     * request honoured at the top of method_25394, and sideScroll is the sidebar's pixel offset,
     * which is clamped only when the sidebar draws.
     */
    private double panX, panY, zoom = -1, sideScroll;
    /**
     * ticks counts calls to method_25393 since the screen was built and paces the slide-in, every
     * pulse and sparkle, and the renounce confirmation window. dragging is set by a press on the
     * canvas and cleared on release.
     */
    private int ticks;
    private boolean dragging;

    public InsightTreeScreen() {
        super(class_2561.method_43471("screen.taltanix_arcana.insight.title"));
    }

    /**
     * Opens a given path with a node selected and leaves the Web; zoom -1 makes the next frame
     * refit the camera to that path's visible nodes and zero the pan.
     */
    public void select(int tree, String node) {
        this.tree = tree;
        this.selected = node;
        this.zoom = -1;
        this.web = false;
    }

    /**
     * Switches to the Web with a node selected while tree keeps its value, so toggling the Web off
     * with W returns to the same path.
     */
    public void showWeb(String node) {
        this.web = true;
        this.selected = node;
        this.zoom = -1;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25393() {
        // The only place ticks increases; easeIn, pulse timing and the renounce deadline all read
        // it.
        ticks++;
    }

    // ── layout ─────────────────────────────────────────────────────────────

    private int sbW() {
        // Sidebar width steps with screen width: below 520 px it is 100, below 600 it is 118,
        // otherwise 134.
        return field_22789 < 520 ? 100 : field_22789 < 600 ? 118 : 134;
    }

    private int infoW() {
        return field_22789 < 520 ? 112 : 138;
    }

    private int sbX() {
        return 6;
    }

    private int bodyY() {
        return 34;
    }

    private int bodyB() {
        return field_22790 - 8;
    }

    /**
     * The canvas spans between the sidebar and the info pane with 6 px gutters; on a 640 px wide
     * screen cx0 is 6+134+6 = 146, cx1 is 640-6-138-6 = 490 and the info pane starts at infoX 496.
     */
    private int cx0() {
        return sbX() + sbW() + 6;
    }

    private int cx1() {
        return field_22789 - 6 - infoW() - 6;
    }

    private int infoX() {
        return field_22789 - 6 - infoW();
    }

    // ── path sidebar ────────────────────────────────────────────────────────

    private static int treeCount() {
        return DaoPassives.TREES.length + 1; // the paths, plus the Devourer
    }

    /**
     * Any index outside the paths, including the roster's -1, yields "devourer", so code that
     * treats the key as a real path must check tree < 0 first, as graph() does.
     */
    private static String treeKey(int i) {
        return i >= 0 && i < DaoPassives.TREES.length ? DaoPassives.TREES[i] : "devourer";
    }

    private String treeKey() {
        return treeKey(tree);
    }

    private String dao() {
        return treeKey();
    }

    // ── camera ─────────────────────────────────────────────────────────────

    private float[] bounds() {
        // The array is {minX, maxX, minY, maxY} in graph units. Nodes with visibility 0 are
        // skipped so the camera frames only what can be seen, and the starting box keeps a path
        // with no visible nodes from collapsing to zero width or height.
        float[] b = {0, 1, -1, 1}; // includes the spine
        for (InsightGraph.Node n : InsightGraph.tree(treeKey())) {
            if (InsightGraph.visibility(n, ClientMagic.insight, ClientMagic.webFeats) == 0) continue;
            b[0] = Math.min(b[0], n.x());
            b[1] = Math.max(b[1], n.x());
            b[2] = Math.min(b[2], n.y());
            b[3] = Math.max(b[3], n.y());
        }
        // -0.9 graph units is -36 px at UX 40, the x of the Core diamond that graph() draws, so
        // the fitted view always includes the Core.
        b[0] = Math.min(b[0], -0.9f);
        return b;
    }

    /**
     * Pixel width of the path plus a 60 px margin; bounds from -0.9 to 12 give 12.9*40+60 = 576.
     */
    private double graphW() {
        float[] b = bounds();
        return (b[1] - b[0]) * UX + 60;
    }

    /**
     * The graph point placed at the canvas centre; the Web is laid out around the origin, so both
     * centre coordinates are 0 there.
     */
    private double graphCx() {
        if (web) return 0;
        float[] b = bounds();
        return (b[0] + b[1]) / 2.0 * UX;
    }

    private double graphCy() {
        if (web) return 0;
        float[] b = bounds();
        return (b[2] + b[3]) / 2.0 * UY;
    }

    /**
     * Web mode divides the smaller usable span by 952 and clamps the result to 0.18..1.2. The path
     * view takes the smaller of the width and height ratios against the graph's size plus margin,
     * clamped to 0.45..1.6; a 304 px usable width against a 576 px graph gives about 0.53 when
     * height allows.
     */
    private double fitZoom() {
        if (web) {
            return class_3532.method_15350(Math.min(cx1() - cx0() - 20, bodyB() - bodyY() - 50) / 952.0, 0.18, 1.2);
        }
        float[] b = bounds();
        double w = cx1() - cx0() - 40;
        double h = bodyB() - bodyY() - 70;
        double s = Math.min(w / graphW(), h / ((b[3] - b[2]) * UY + 60));
        return class_3532.method_15350(s, 0.45, 1.6);
    }

    /**
     * Screen point where graphCx() and graphCy() land; the 8 px drop leaves room for the title
     * band across the top of the canvas.
     */
    private double ccx() {
        return (cx0() + cx1()) / 2.0 + panX;
    }

    private double ccy() {
        return (bodyY() + bodyB()) / 2.0 + 8.0 + panY;
    }

    /**
     * Inverse of the canvas transform (translate to ccx/ccy, scale by zoom, shift by
     * -graphCx/-graphCy), turning a mouse position into graph pixels at zoom 1; it must stay in
     * step with the matrices built in graph() and web().
     */
    private double gx(double mx) {
        return (mx - ccx()) / zoom + graphCx();
    }

    private double gy(double my) {
        return (my - ccy()) / zoom + graphCy();
    }

    /**
     * Half-open hit test: the left and top edges count as inside, the right and bottom edges do
     * not.
     */
    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ── geometry ───────────────────────────────────────────────────────────

    private static int[] pos(int row, int choice, int of) {
        return new int[]{row * CS, of == 1 ? 0 : choice == 0 ? -FY : FY};
    }

    /**
     * Stacks are built once per "tree:slot" key and cached for the life of the class. An unknown
     * path key uses class_1802.field_8529, and a registry lookup that yields field_8162 also falls
     * back to field_8529. Slot 10 additionally carries an Enchantments list with one unbreaking
     * entry at level 1, and a slot past a path's list throws inside the lambda.
     */
    static class_1799 stack(String tree, int slot) {
        String key = tree + ":" + slot;
        return STACKS.computeIfAbsent(key, k -> {
            String[] ids = ICONS.get(tree);
            class_1792 item = ids == null ? class_1802.field_8529
                    : class_7923.field_41178.method_10223(new class_2960("minecraft", ids[slot]));
            class_1799 st = new class_1799(item == class_1802.field_8162 ? class_1802.field_8529 : item);
            if (slot == 10) {
                class_2499 ench = new class_2499();
                class_2487 e = new class_2487();
                e.method_10582("id", "minecraft:unbreaking");
                e.method_10575("lvl", (short) 1);
                ench.add(e);
                st.method_7948().method_10566("Enchantments", ench);
            }
            return st;
        });
    }

    /**
     * Cache for stack(), keyed by path and slot and never cleared.
     */
    private static final Map<String, class_1799> STACKS = new HashMap<>();

    /**
     * Resolves a unique's icon in three steps: the mod's "relic_<id>" item, then the definition's
     * vanilla icon id, then field_8137; an id with no definition goes straight to field_8137.
     * Every result carries the same unbreaking tag and is cached per id.
     */
    public static class_1799 uniqueStack(String id) {
        return USTACKS.computeIfAbsent(id, k -> {
            net.taltanix.arcana.unique.UniqueDefs.Def def = net.taltanix.arcana.unique.UniqueDefs.get(k);
            class_1792 item = def == null ? class_1802.field_8137
                    : class_7923.field_41178.method_10223(net.taltanix.arcana.ArcanaMod.id("relic_" + k));
            if (item == class_1802.field_8162 && def != null)
                item = class_7923.field_41178.method_10223(new class_2960("minecraft", def.icon()));
            class_1799 st = new class_1799(item == class_1802.field_8162 ? class_1802.field_8137 : item);
            class_2499 ench = new class_2499();
            class_2487 e = new class_2487();
            e.method_10582("id", "minecraft:unbreaking");
            e.method_10575("lvl", (short) 1);
            ench.add(e);
            st.method_7948().method_10566("Enchantments", ench);
            return st;
        });
    }

    private static final Map<String, class_1799> USTACKS = new HashMap<>();

    // ── per-node display state ─────────────────────────────────────────────

    /**
     * Core rows keep one item per row; a fork row draws its own item by choice.
     */
    private static int iconSlot(int row, int choice) {
        // Choice 0 always lands on slot = row. For the other choice, a row found at index i of
        // FORK_ROWS maps to slot 7+i, so the fork row at index 1 uses slot 8; a row not listed
        // there falls back to its core slot.
        if (choice == 0) return row;
        for (int i = 0; i < InsightTree.FORK_ROWS.length; i++)
            if (InsightTree.FORK_ROWS[i] == row) return 7 + i;
        return row;
    }

    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    enum St {OWNED, OPEN, POOR, GATED, REALM, LOCKED, FORSAKEN, SEALED, PROF, DORMANT, UNKNOWN}

    /**
     * Checks run from strongest to weakest: owned, then visibility below 2 as a placeholder, then
     * an owned fork partner, then unmet parents, then the MAJOR-only deed and realm gates, then
     * proficiency, and only last the point balance. So a node whose partner is owned reads
     * FORSAKEN even when its own parents are unmet.
     */
    private St state(InsightGraph.Node n) {
        if (ClientMagic.insight.contains(n.id())) return St.OWNED;
        int vis = InsightGraph.visibility(n, ClientMagic.insight, ClientMagic.webFeats);
        if (vis < 2) return n.kind() == InsightGraph.Kind.POWER ? St.DORMANT : St.UNKNOWN;
        if (n.partner() != null && ClientMagic.insight.contains(n.partner())) return St.FORSAKEN;
        if (!InsightGraph.parentsMet(n, ClientMagic.insight)) return St.LOCKED;
        // gates surface on their own, before "you have no points"
        if (n.kind() == InsightGraph.Kind.MAJOR) {
            if (InsightTree.gate(n.row(), ClientMagic.kills, ClientMagic.bosses) != null) return St.GATED;
            if (DaoPassives.realmForPoints(realmPoints()).ordinal()
                    < DaoPassives.requiredRealm(n.id()).ordinal()) return St.REALM;
        }
        if (InsightGraph.prof(ClientMagic.webFeats, n.tree()) < n.prof()) return St.PROF;
        // Free points are the total minus the cost of owned nodes: with 10 points, 7 spent and a
        // cost of 3 the node is OPEN, with a cost of 4 it is POOR.
        return ClientMagic.points - spent() >= n.cost() ? St.OPEN : St.POOR;
    }

    private int spent() {
        return InsightGraph.spent(ClientMagic.insight);
    }

    /**
     * Realm progress leaves out bonus points and points earned as proficiency, so 30 points with 5
     * bonus and 4 from proficiency count as 21 toward the realm.
     */
    private int realmPoints() {
        return ClientMagic.points - ClientMagic.bonusPoints - InsightGraph.profPoints(ClientMagic.webFeats);
    }

    // ── drawing ────────────────────────────────────────────────────────────

    private boolean devourerKnown() {
        // The Devourer counts as known once any beast is stolen or webFeats holds a
        // "devour:<beast>" key; until then its sidebar row, title and centre are masked.
        return InsightGraph.BEASTS.stream().anyMatch(b
                -> InsightGraph.stolen(ClientMagic.webFeats, b)
                || ClientMagic.webFeats.containsKey("devour:" + b));
    }

    private static final Map<String, class_1799> NODE_STACKS = new HashMap<>();

    /**
     * Vanilla items by id, cached in NODE_STACKS; an id that resolves to field_8162 shows
     * field_8529 instead.
     */
    private static class_1799 item(String id) {
        return NODE_STACKS.computeIfAbsent(id, k -> {
            class_1792 it = class_7923.field_41178.method_10223(
                    new class_2960("minecraft", k));
            return new class_1799(it == class_1802.field_8162 ? class_1802.field_8529 : it);
        });
    }

    /**
     * MAJOR nodes use their row's slot unless the node is its row's alternative choice, which
     * takes the fork slot from iconSlot. Keystones ending in "_mastery" show an enchanted book,
     * other keystones slot 10, and power nodes an item chosen by boss. MINOR nodes get null, so
     * callers must cope with a missing icon.
     */
    private class_1799 icon(InsightGraph.Node n) {
        return switch (n.kind()) {
            case MAJOR -> stack(n.tree(), n.partner() != null && n.id().equals(
                    InsightTree.alt(n.tree(), n.row())) ? iconSlot(n.row(), 1) : n.row());
            case KEYSTONE -> n.id().endsWith("_mastery") ? item("enchanted_book") : stack(n.tree(), 10);
            case SECRET -> item("echo_shard");
            case POWER -> item(switch (n.boss()) {
                case "ender_dragon" -> "dragon_head";
                case "wither" -> "wither_skeleton_skull";
                case "warden" -> "sculk_shrieker";
                case "elder_guardian" -> "heart_of_the_sea";
                case "guardian" -> "prismarine_crystals";
                case "evoker" -> "totem_of_undying";
                case "ravager" -> "saddle";
                default -> "crossbow";
            });
            case FINAL -> item("dragon_egg");
            default -> null;
        };
    }

    /**
     * A null stat is treated as the empty string and, like any unlisted stat, gets the default
     * colour; every result is opaque ARGB.
     */
    private static int statColor(String stat) {
        return switch (stat == null ? "" : stat) {
            case "power", "power_all" -> 0xFFB080FF;
            case "mana" -> 0xFF4AA8FF;
            case "regen" -> 0xFF5FE0E8;
            case "attack" -> 0xFFFF6A50;
            case "armor", "toughness" -> 0xFFB8C0CC;
            case "speed" -> 0xFFE8F0A0;
            case "haste" -> 0xFFFFC040;
            case "luck" -> 0xFF6BD66B;
            default -> 0xFFFF5A7A;
        };
    }

    // ── pixel primitives ───────────────────────────────────────────────────

    static void disc(class_332 ctx, int cx, int cy, int r, int color) {
        // Fills a circle one pixel row at a time over 2r rows, sampling each row at its centre (dy
        // + 0.5) and rounding the half-width. For r = 3 the rows are 4, 6, 6, 6, 6 and 4 px wide,
        // so the shape is symmetric about cy.
        for (int dy = -r; dy < r; dy++) {
            double yy = dy + 0.5;
            int half = (int) Math.round(Math.sqrt(r * r - yy * yy));
            ctx.method_25294(cx - half, cy + dy, cx + half, cy + dy + 1, color);
        }
    }

    /**
     * Rows above cy widen by one pixel per side each step and rows from cy down narrow the same
     * way, so for r = 3 the widths are 2, 4, 6, 6, 4 and 2 px and the two middle rows meet at full
     * width.
     */
    static void diamond(class_332 ctx, int cx, int cy, int r, int color) {
        for (int dy = -r; dy < r; dy++) {
            int half = r - Math.abs(dy) - (dy < 0 ? 0 : 1) + 1;
            ctx.method_25294(cx - half, cy + dy, cx + half, cy + dy + 1, color);
        }
    }

    /**
     * A straight edge stepped out as squares of the given thickness.
     */
    static void line(class_332 ctx, double x0, double y0, double x1, double y1, int t, int color) {
        // One step per pixel along the longer axis; Math.max(1, steps) guards a zero-length edge,
        // which then draws a single square. Each square's corner is offset by t/2 in integer
        // maths, so t = 2 covers x-1..x+1 and t = 1 covers just x..x+1.
        double dx = x1 - x0, dy = y1 - y0;
        int steps = (int) Math.max(Math.abs(dx), Math.abs(dy));
        for (int i = 0; i <= steps; i++) {
            int x = (int) Math.round(x0 + dx * i / Math.max(1, steps));
            int y = (int) Math.round(y0 + dy * i / Math.max(1, steps));
            ctx.method_25294(x - t / 2, y - t / 2, x - t / 2 + t, y - t / 2 + t, color);
        }
    }

    /**
     * A translucent shadow offset 2 px down and right, the fill, then lighter top and left edges
     * and darker bottom and right edges for a bevel.
     */
    private void glass(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0x40000000);
        ctx.method_25294(x, y, x + w, y + h, GLASS);
        ctx.method_25294(x, y, x + w, y + 1, 0xFFFFFFFF);
        ctx.method_25294(x, y + h - 1, x + w, y + h, 0xFFB8C0CA);
        ctx.method_25294(x, y, x + 1, y + h, 0xFFFFFFFF);
        ctx.method_25294(x + w - 1, y, x + w, y + h, 0xFFB8C0CA);
    }

    /**
     * The band fills rows 1..13 with an accent rule on row 13, which is why the sidebar clips and
     * hit-tests from y + 15.
     */
    private void header(class_332 ctx, int x, int y, int w, String key) {
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + 13, GLASS_DARK);
        ctx.method_25294(x + 1, y + 13, x + w - 1, y + 14, ACCENT);
        diamond(ctx, x + 8, y + 7, 3, ACCENT);
        ctx.method_51439(field_22793, class_2561.method_43471(key), x + 15, y + 3, INK, false);
    }

    /**
     * Alpha follows s = 0.5 + 0.5*method_15374(t*0.15) as 255*(lo + (1 - lo)*s); with lo 0.35 it
     * runs from 89 at s = 0 to 255 at s = 1. The low 24 bits of rgb pass through untouched.
     */
    private static int pulse(int rgb, float t, float lo) {
        int a = (int) (255 * (lo + (1 - lo) * (0.5f + 0.5f * class_3532.method_15374(t * 0.15f))));
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * A cubic ease-out over the first 7 ticks: halfway, t = 0.5 gives 1 - 0.125 = 0.875, and from
     * tick 7 on it stays 1.
     */
    private float easeIn(float delta) {
        float t = Math.min(1, (ticks + delta) / 7f);
        return 1 - (1 - t) * (1 - t) * (1 - t);
    }

    // ── render ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The refit is done here rather than where zoom is reset so it uses the current layout and
        // the current path's bounds.
        method_25420(ctx);
        if (zoom < 0) {
            zoom = fitZoom();
            panX = 0;
            panY = 0;
        }
        float e = easeIn(delta);
        float time = ticks + delta;
        List<class_2561> tip = new ArrayList<>();

        // The canvas draws first because its hovered id feeds the info pane, which prefers it over
        // selected; the side panels then draw over any canvas overflow.
        String hovered = graph(ctx, mx, my, time, tip);
        // At open e is 0, so the sidebar starts 40 px left, the info pane 40 px right and the top
        // bar 30 px up; all settle at 0 after 7 ticks.
        int slide = (int) ((1 - e) * 40);
        topBar(ctx, mx, my, (int) ((1 - e) * -30), tip);
        sidebar(ctx, mx, my, -slide, tip);
        info(ctx, mx, my, slide, hovered != null ? hovered : selected, time);
        super.method_25394(ctx, mx, my, delta);
        // Tooltip lines from every panel are gathered in tip and drawn after everything else so
        // they sit on top.
        if (!tip.isEmpty()) ctx.method_51434(field_22793, tip, mx, my);
    }

    /**
     * Lays out left to right from the title: points bar, realm label, three deed chips, and the
     * reset button pinned right. Its reset rectangle must match the one method_25402 recomputes,
     * which assumes no slide offset.
     */
    private void topBar(class_332 ctx, int mx, int my, int dy, List<class_2561> tip) {
        int x = 6, y = 6 + dy, w = field_22789 - 12, h = 22;
        glass(ctx, x, y, w, h);
        ctx.method_25294(x + 1, y + h - 3, x + w - 1, y + h - 1, ACCENT);
        diamond(ctx, x + 12, y + 10, 6, ACCENT);
        diamond(ctx, x + 12, y + 10, 3, 0xFFFFFFFF);
        ctx.method_51439(field_22793, field_22785.method_27661().method_27692(class_124.field_1067),
                x + 23, y + 6, INK, false);

        int cx = x + 30 + field_22793.method_27525(field_22785) + 10;

        class_5250 reset = class_2561.method_43471("screen.taltanix_arcana.tree.reset");
        int rw = field_22793.method_27525(reset) + 12;
        int rx = x + w - rw - 4;

        // points
        int free = ClientMagic.points - spent();
        // The 7 rows each shift right by i/2, slanting the bar; the fill uses rows 1..5 inset by
        // one pixel.
        int bw = 84, bx = cx + 16, by = y + 7;
        ctx.method_51433(field_22793, "SP", cx, y + 7, INK, false);
        for (int i = 0; i < 7; i++)
            ctx.method_25294(bx + i / 2, by + i, bx + bw + i / 2, by + i + 1, 0xFF4A5260);
        // Share of points still free, with 0 total read as empty instead of dividing by zero; 5
        // free of 20 gives 0.25 and a fill of 82*0.25 = 20 px.
        float f = ClientMagic.points <= 0 ? 0 : (float) free / ClientMagic.points;
        int fw = (int) ((bw - 2) * f);
        for (int i = 1; i < 6; i++)
            ctx.method_25294(bx + 1 + i / 2, by + i, bx + 1 + i / 2 + fw, by + i + 1,
                    free > 0 ? (i < 3 ? 0xFF8BF06A : 0xFF52C83A) : 0xFF888888);
        String spt = free + "/" + ClientMagic.points;
        ctx.method_51433(field_22793, spt, bx + bw + 6, y + 7, free > 0 ? 0xFF2E9A30 : INK_SOFT, false);
        // The hover area spans the "SP" label, the bar and the count text together.
        if (in(mx, my, cx, y + 4, bw + 30 + field_22793.method_1727(spt), 14))
            tip.add(class_2561.method_43469("screen.taltanix_arcana.insight.points", free, ClientMagic.points)
                    .method_27692(class_124.field_1080));
        cx = bx + bw + 6 + field_22793.method_1727(spt) + 12;

        // realm + deeds
        Realm realm = DaoPassives.realmForPoints(realmPoints());
        class_5250 rt = class_2561.method_43469("screen.taltanix_arcana.tree.realm",
                class_2561.method_43471("realm.taltanix_arcana." + realm.key));
        // k shows the kill deed, g is met by either a great foe or a world ender, and wd by a
        // world ender only, so beating a world ender lights both the second and third chips.
        boolean k = ClientMagic.kills >= InsightTree.KILL_GATE;
        boolean g = InsightTree.GREAT_FOES.stream().anyMatch(ClientMagic.bosses::contains)
                || InsightTree.WORLD_ENDERS.stream().anyMatch(ClientMagic.bosses::contains);
        boolean wd = InsightTree.WORLD_ENDERS.stream().anyMatch(ClientMagic.bosses::contains);
        // The kill chip caps its count at KILL_GATE, so 250 kills against a gate of 100 would read
        // 100/100.
        class_2561[] labels = {
                class_2561.method_43469("screen.taltanix_arcana.tree.deed_kills", Math.min(ClientMagic.kills, (long) InsightTree.KILL_GATE), InsightTree.KILL_GATE),
                class_2561.method_43471("screen.taltanix_arcana.tree.deed_foe"),
                class_2561.method_43471("screen.taltanix_arcana.tree.deed_ender")};
        boolean[] ok = {k, g, wd};
        String[] tips = {"screen.taltanix_arcana.insight.gate_kills",
                "screen.taltanix_arcana.insight.gate_boss",
                "screen.taltanix_arcana.insight.gate_ender"};
        int deedsW = 0;
        for (class_2561 l : labels) deedsW += field_22793.method_27525(l) + 18;
        // The realm label is shown only when it and all three chips fit left of the reset button;
        // otherwise the chips keep the space. The chip loop then stops at the first chip that
        // would cross rx - 4, dropping it and every later chip.
        if (cx + field_22793.method_27525(rt) + 12 + deedsW < rx) {
            ctx.method_51439(field_22793, rt, cx, y + 6, INK_SOFT, false);
            cx += field_22793.method_27525(rt) + 12;
        }
        for (int i = 0; i < 3; i++) {
            int dw = field_22793.method_27525(labels[i]) + 14;
            if (cx + dw > rx - 4) break;
            ctx.method_25294(cx, y + 4, cx + dw, y + 16, ok[i] ? 0xFFDFF3E2 : 0xFFF3E0DE);
            disc(ctx, cx + 5, y + 10, 3, ok[i] ? 0xFF3CB050 : 0xFFD04838);
            ctx.method_51439(field_22793, labels[i], cx + 11, y + 6, INK, false);
            if (in(mx, my, cx, y + 4, dw, 12)) {
                tip.add(labels[i].method_27661().method_27692(ok[i] ? class_124.field_1060 : class_124.field_1061));
                // Every deed tooltip receives the kill count and the gate as format arguments,
                // whichever key it uses.
                tip.add(class_2561.method_43469(tips[i], ClientMagic.kills, InsightTree.KILL_GATE).method_27692(class_124.field_1080));
            }
            cx += dw + 4;
        }

        // Same 13 px tall box that method_25402 tests for the reset click.
        boolean ro = in(mx, my, rx, y + 4, rw, 13);
        ctx.method_25294(rx, y + 4, rx + rw, y + 17, ro ? 0xFFD04838 : 0xFFE8D0CE);
        ctx.method_51439(field_22793, reset, rx + 6, y + 7, ro ? 0xFFFFFFFF : 0xFFA03028, false);
        if (ro)
            tip.add(class_2561.method_43471("screen.taltanix_arcana.insight.reset").method_27692(class_124.field_1061));
    }

    /**
     * y of a path row, accounting for earlier sections' headers and gaps.
     */
    private int sideRowY(int i) {
        int base = bodyY() + 17 - (int) sideScroll;
        if (i == -2) return base;       // the Web
        base += 17;
        return i < 0 ? base : base + 31 + i * 16
                + (i >= LIFE_START ? 12 : 0) + (i >= DaoPassives.TREES.length ? 12 : 0);
    }

    /**
     * Full list height: 65 px to the first path, 16 px per row, 24 px for the two later section
     * headers and 6 px padding; with 17 rows that is 65 + 272 + 30 = 367.
     */
    private int sideContentH() {
        return 65 + treeCount() * 16 + 24 + 6;
    }

    private void sidebar(class_332 ctx, int mx, int my, int dx, List<class_2561> tip) {
        int x = sbX() + dx, y = bodyY(), w = sbW(), h = bodyB() - bodyY();
        glass(ctx, x, y, w, h);
        header(ctx, x, y, w, "screen.taltanix_arcana.tree.paths");
        // The wheel in method_25401 moves sideScroll without bounds, so it is clamped here against
        // content minus panel height before any row is placed.
        sideScroll = class_3532.method_15350(sideScroll, 0, Math.max(0, sideContentH() - h));
        // Clipping starts below the header so scrolled rows slide under it.
        ctx.method_44379(x + 1, y + 15, x + w - 1, y + h - 1);
        for (int i = -2; i < treeCount(); i++) {
            if (i == -2) {
                int ry = sideRowY(i);
                // The Web — the aerial view
                boolean over = in(mx, my, x + 2, ry, w - 4, 15) && my > y + 15;
                ctx.method_25294(x + 2, ry, x + w - 2, ry + 15, web ? 0xFF2A70D8 : (over ? 0xFFCFE4FF : 0xFFE4EEFA));
                ctx.method_25294(x + 2, ry + 14, x + w - 2, ry + 15, 0xFF1A4C9A);
                ctx.method_51448().method_22903();
                ctx.method_51448().method_22904(x + 9, ry + 0.5, 0);
                ctx.method_51448().method_22905(0.875f, 0.875f, 1);
                ctx.method_51427(item("end_crystal"), 0, 0);
                ctx.method_51448().method_22909();
                ctx.method_51439(field_22793, class_2561.method_43471("screen.taltanix_arcana.tree.web")
                        .method_27692(class_124.field_1067), x + 26, ry + 4, web ? 0xFFFFFFFF : 0xFF1A4C9A, false);
                String c = Integer.toString(ClientMagic.insight.size());
                ctx.method_51433(field_22793, c, x + w - 6 - field_22793.method_1727(c), ry + 4, web ? 0xFFFFFFFF : 0xFF1A4C9A, false);
                continue;
            }
            // A section header sits 11 px above the first row of its section, inside the 12 px gap
            // sideRowY leaves there.
            if (i == 0 || i == LIFE_START || i == DaoPassives.TREES.length) {
                int ly = sideRowY(i) - 11;
                ctx.method_51439(field_22793, class_2561.method_43471(
                                i == 0 ? "screen.taltanix_arcana.tree.cultivation"
                                        : i == LIFE_START ? "screen.taltanix_arcana.tree.life"
                                        : "screen.taltanix_arcana.tree.stolen"),
                        x + 6, ly + 2, INK_SOFT, false);
                ctx.method_25294(x + 6, ly + 10, x + w - 6, ly + 11, 0xFFC8CED6);
            }
            int ry = sideRowY(i);
            boolean sel = !web && i == tree, over = in(mx, my, x + 2, ry, w - 4, 15) && my > y + 15;
            if (i < 0) {
                ctx.method_25294(x + 2, ry, x + w - 2, ry + 15, sel ? ACCENT : (over ? 0xFFFFE2B0 : 0xFFFFF0D8));
                ctx.method_25294(x + 2, ry + 14, x + w - 2, ry + 15, ACCENT_DARK);
                ctx.method_51448().method_22903();
                ctx.method_51448().method_22904(x + 9, ry + 0.5, 0);
                ctx.method_51448().method_22905(0.875f, 0.875f, 1);
                // The roster row shows the player's own unique when they hold one, otherwise
                // field_8137.
                ctx.method_51427(ClientMagic.myUnique != null ? uniqueStack(ClientMagic.myUnique)
                        : new class_1799(class_1802.field_8137), 0, 0);
                ctx.method_51448().method_22909();
                ctx.method_51439(field_22793, class_2561.method_43471("screen.taltanix_arcana.tree.uniques")
                        .method_27692(class_124.field_1067), x + 26, ry + 4,
                        sel ? 0xFFFFFFFF : ACCENT_DARK, false);
                // Counts definitions whose holder name is non-empty; a missing holder entry counts
                // as unclaimed.
                long claimed = net.taltanix.arcana.unique.UniqueDefs.ALL.stream()
                        .filter(d -> !ClientMagic.uniqueHolders.getOrDefault(d.id(), "").isEmpty()).count();
                String c = claimed + "/" + net.taltanix.arcana.unique.UniqueDefs.ALL.size();
                ctx.method_51433(field_22793, c, x + w - 6 - field_22793.method_1727(c), ry + 4,
                        sel ? 0xFFFFFFFF : ACCENT_DARK, false);
                continue;
            }
            String d = treeKey(i);
            // Only the Devourer row can be unknown; every other path always shows its name.
            boolean devo = d.equals("devourer"), known = !devo || devourerKnown();
            if (sel) {
                ctx.method_25294(x + 2, ry, x + w - 2, ry + 15, ACCENT);
                ctx.method_25294(x + 2, ry + 14, x + w - 2, ry + 15, ACCENT_DARK);
            } else if (over) ctx.method_25294(x + 2, ry, x + w - 2, ry + 15, 0xFFDCE2EA);
            // A 2 px colour stripe keyed by row index, so COLORS must cover the Devourer's index
            // too.
            ctx.method_25294(x + 4, ry + 2, x + 6, ry + 13, 0xFF000000 | COLORS[i]);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_22904(x + 9, ry + 0.5, 0);
            ctx.method_51448().method_22905(0.875f, 0.875f, 1);
            // Until the Devourer is known its row shows structure_void and its name becomes "???".
            ctx.method_51427(devo ? (known ? item("dragon_head") : item("structure_void")) : stack(d, 1), 0, 0);
            ctx.method_51448().method_22909();

            String name = known ? class_2561.method_43471("insight.taltanix_arcana.dao." + d).getString() : "???";
            // Names wider than w - 58 px are cut to w - 64 px and given an ellipsis.
            if (field_22793.method_1727(name) > w - 58)
                name = field_22793.method_27523(name, w - 64) + "…";
            ctx.method_51433(field_22793, name, x + 26, ry + 4, sel ? 0xFFFFFFFF : INK, false);
            int n = done(d);
            // Only the owned count is real; the total is printed as "?".
            String c = n + "/?";
            int cc = sel ? 0xFFFFFFFF : (n > 0 ? 0xFF2E9A30 : INK_SOFT);
            ctx.method_51433(field_22793, c, x + w - 6 - field_22793.method_1727(c), ry + 4, cc, false);
        }
        ctx.method_44380();
        // The thumb height is h²/content with a 12 px minimum and it moves through the track in
        // proportion to sideScroll; with h = 300 and content 367 the thumb is 245 px tall with 39
        // px of travel.
        if (sideContentH() > h) {
            int barH = Math.max(12, h * h / sideContentH());
            int by = y + 15 + (int) ((h - 16 - barH) * (sideScroll / (sideContentH() - h)));
            ctx.method_25294(x + w - 3, by, x + w - 1, by + barH, ACCENT);
        }
    }

    /**
     * Counts owned nodes on a path whether or not they are visible; it decides lit spokes, the
     * progress lines and the sidebar counts.
     */
    private int done(String dao) {
        int n = 0;
        for (InsightGraph.Node node : InsightGraph.tree(dao))
            if (ClientMagic.insight.contains(node.id())) n++;
        return n;
    }

    // ── the graph canvas ───────────────────────────────────────────────────

    private String graph(class_332 ctx, int mx, int my, float time, List<class_2561> tip) {
        // The Web and the roster each take over the whole canvas and return their own hovered id.
        if (web) return web(ctx, mx, my, time, tip);
        if (tree < 0) return roster(ctx, mx, my, time, tip);
        int x0 = cx0(), x1 = cx1(), y0 = bodyY(), y1 = bodyB();
        String dao = treeKey();
        boolean devo = dao.equals("devourer");
        // Clamped so an index past the table falls back to the last colour.
        int col = 0xFF000000 | COLORS[Math.min(tree, COLORS.length - 1)];
        ctx.method_25294(x0, y0, x1, y1, CANVAS);

        ctx.method_44379(x0, y0, x1, y1);
        // Grid spacing follows zoom at one UY step (24 px at zoom 1), never below 8 px, and
        // floorMod of the centre keeps the lines fixed to the graph while panning.
        int gs = Math.max(8, (int) (UY * zoom)), ox = Math.floorMod((long) ccx(), gs),
                oy = Math.floorMod((long) ccy(), gs);
        for (int gx = x0 - gs + ox; gx < x1; gx += gs) ctx.method_25294(gx, y0, gx + 1, y1, GRID);
        for (int gy = y0 - gs + oy; gy < y1; gy += gs) ctx.method_25294(x0, gy, x1, gy + 1, GRID);

        // The top 34 px hold the title band, drawn over the graph later, so hovering there never
        // picks a node.
        boolean overCanvas = in(mx, my, x0, y0, x1 - x0, y1 - y0) && my > y0 + 34;
        double gmx = gx(mx), gmy = gy(my);
        String hovered = null;

        List<InsightGraph.Node> nodes = InsightGraph.tree(dao);
        // Visibility is computed once per node per frame and shared by the edge and node passes.
        Map<String, Integer> vis = new HashMap<>();
        for (InsightGraph.Node n : nodes)
            vis.put(n.id(), InsightGraph.visibility(n, ClientMagic.insight, ClientMagic.webFeats));

        // The same transform that gx() and gy() invert; edges and nodes below are drawn in graph
        // pixels.
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_22904(ccx(), ccy(), 0);
        m.method_22905((float) zoom, (float) zoom, 1);
        m.method_22904(-graphCx(), -graphCy(), 0);

        // edges first, so nodes sit on top
        for (InsightGraph.Node n : nodes) {
            int v = vis.get(n.id());
            if (v == 0) continue;
            int cx = (int) (n.x() * UX), cy = (int) (n.y() * UY);
            List<String> parents = n.parents();
            // Parentless nodes hang off a synthetic "#core" anchor at the Core; on the Devourer's
            // page only POWER nodes do, so its other parentless nodes draw no edges.
            if (parents.isEmpty() && !devo) parents = List.of("#core");
            if (devo && n.kind() == InsightGraph.Kind.POWER) parents = List.of("#core");
            for (String pid : parents) {
                int px, py, pv;
                boolean pOwned;
                if (pid.equals("#core")) {
                    // The anchor counts as fully visible and owned, so edges from it to owned
                    // nodes draw as walked.
                    px = devo ? 168 : -36;
                    py = 0;
                    pv = 2;
                    pOwned = true;
                } else {
                    InsightGraph.Node pn = InsightGraph.get(pid);
                    // Parents that are unknown to the graph or hidden drop the edge rather than
                    // point into empty space.
                    if (pn == null) continue;
                    pv = vis.getOrDefault(pid, 0);
                    if (pv == 0) continue;
                    px = (int) (pn.x() * UX);
                    py = (int) (pn.y() * UY);
                    pOwned = ClientMagic.insight.contains(pid);
                }
                boolean owned = ClientMagic.insight.contains(n.id());
                boolean dead = n.partner() != null && ClientMagic.insight.contains(n.partner());
                int lc;
                // Colour precedence: both ends owned draws a 6 px glow under a bright line; a node
                // whose fork partner is owned greys out; an edge touching a half-visible end stays
                // faint; an owned parent makes the edge pulse as the next reachable step; anything
                // else is dark.
                if (pOwned && owned) {
                    // the trunk of what you've walked
                    line(ctx, px, py, cx, cy, 6, 0x305FD8FF);
                    lc = 0xFFBFF8FF;
                } else if (dead) {
                    lc = 0x40505868;
                } else if (v == 1 || pv == 1) {
                    lc = 0x30607088;
                } else if (pOwned) {
                    lc = pulse(0x5FD8FF, time, 0.35f);
                } else {
                    lc = 0xFF323C4E;
                }
                // MINOR edges are 1 px thick, all others 2 px.
                line(ctx, px, py, cx, cy, n.kind() == InsightGraph.Kind.MINOR ? 1 : 2, lc);
                // a spark running along the owned edge
                if (pOwned && owned) {
                    // f cycles from 0 to 1 over time, and the cx term gives each edge its own
                    // phase so sparks do not march in step.
                    double f = (time * 0.025 + cx * 0.003) % 1;
                    int sx = (int) (px + (cx - px) * f), sy = (int) (py + (cy - py) * f);
                    ctx.method_25294(sx - 1, sy - 1, sx + 2, sy + 2, 0xFFFFF4C0);
                }
            }
        }

        // the Core — you
        int coreX = devo ? 168 : -36;
        if (!devo) {
            diamond(ctx, coreX, 0, 9, 0xFFFFFFFF);
            diamond(ctx, coreX, 0, 7, col);
            diamond(ctx, coreX, 0, 3, 0xFFFFFFFF);
            // Tier numerals sit 43 px below the axis every 2.4 graph units (96 px at UX 40) and
            // switch colour once rowDone reports the row finished.
            for (int r = 0; r < 7; r++) {
                String lab = ROMAN[r];
                ctx.method_51433(field_22793, lab, (int) (r * 2.4f * UX) - field_22793.method_1727(lab) / 2,
                        43, InsightTree.rowDone(ClientMagic.insight, dao, r) ? 0xFFFFD36A : 0xFF5C6880, false);
            }
        } else {
            // The Devourer page has no Core diamond; six dots orbit its anchor at radius 18
            // instead.
            for (int i = 0; i < 6; i++) {
                double a = time * 0.03 + i * Math.PI / 3;
                int ox2 = (int) (Math.cos(a) * 18), oy2 = (int) (Math.sin(a) * 18);
                ctx.method_25294(coreX + ox2 - 1, oy2 - 1, coreX + ox2 + 2, oy2 + 2, 0xFFC040FF);
            }
        }

        // Hover uses a circle of radius r+1 in graph pixels, matching the test in nodeAt.
        for (InsightGraph.Node n : nodes) {
            int v = vis.get(n.id());
            if (v == 0) continue;
            int cx = (int) (n.x() * UX), cy = (int) (n.y() * UY), r = radius(n.kind());
            St st = state(n);
            boolean over = overCanvas && (gmx - cx) * (gmx - cx) + (gmy - cy) * (gmy - cy) <= (r + 1) * (r + 1);
            if (over) {
                hovered = n.id();
                nodeTip(tip, n, st);
            }

            drawNode(ctx, n, cx, cy, r, st, over, n.id().equals(selected), time);
        }
        // The matrix is popped before the title so the band and the meter draw in screen space
        // over the graph.
        m.method_22909();

        // graph title + progress
        ctx.method_25294(x0 + 1, y0 + 1, x1 - 1, y0 + 34, 0xC0081018);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x0 + 8, y0 + 5, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1);
        // Cultivation paths, those below LIFE_START, get the title template around their name;
        // life paths and a known Devourer show the bare name, and an unknown Devourer shows "???".
        ctx.method_27535(field_22793, devo && !devourerKnown() ? class_2561.method_43470("???")
                        : !devo && tree < LIFE_START
                        ? class_2561.method_43469("screen.taltanix_arcana.tree.title",
                        class_2561.method_43471("insight.taltanix_arcana.dao." + dao))
                        : class_2561.method_43471("insight.taltanix_arcana.dao." + dao),
                0, 0, col);
        ctx.method_51448().method_22909();
        ctx.method_27535(field_22793,
                class_2561.method_43469("screen.taltanix_arcana.tree.progress_web", done(dao)),
                x0 + 8, y0 + 21, 0xFF9AA6B8);

        // proficiency meter for this path
        int prof = InsightGraph.prof(ClientMagic.webFeats, dao);
        class_5250 pl = class_2561.method_43469("screen.taltanix_arcana.tree.prof", prof, InsightGraph.MAX_PROF);
        // The meter is a third of the canvas width up to 150 px, split by nine tick lines into
        // tenths; a prof of half MAX_PROF fills half of it.
        int pw = Math.min(150, (x1 - x0) / 3), px0 = x1 - pw - 10;
        ctx.method_27535(field_22793, pl, px0, y0 + 7, 0xFFE6ECF4);
        ctx.method_25294(px0, y0 + 19, px0 + pw, y0 + 24, 0xFF1A2230);
        ctx.method_25294(px0, y0 + 19, px0 + (int) (pw * prof / (float) InsightGraph.MAX_PROF), y0 + 24,
                pulse(0x5FD8FF, time, 0.75f));
        for (int i = 1; i < 10; i++)
            ctx.method_25294(px0 + pw * i / 10, y0 + 19, px0 + pw * i / 10 + 1, y0 + 24, 0x80000000);
        if (in(mx, my, px0, y0 + 5, pw, 20)) {
            tip.add(pl.method_27661().method_27692(class_124.field_1075));
            for (class_5481 l : field_22793.method_1728(
                    class_2561.method_43471("screen.taltanix_arcana.tree.prof_tip"), 200))
                tip.add(class_2561.method_43470(plain(l)).method_27692(class_124.field_1080));
        }

        class_5250 hint = class_2561.method_43471("screen.taltanix_arcana.tree.hint");
        ctx.method_27535(field_22793, hint, x1 - 6 - field_22793.method_27525(hint), y1 - 12, 0xFF6A768A);

        // Clipping ends before the frame so the border and accent corners sit on the canvas edge.
        ctx.method_44380();
        ctx.method_25294(x0, y0, x1, y0 + 1, 0x80FFFFFF);
        ctx.method_25294(x0, y1 - 1, x1, y1, 0x80FFFFFF);
        ctx.method_25294(x0, y0, x0 + 1, y1, 0x80FFFFFF);
        ctx.method_25294(x1 - 1, y0, x1, y1, 0x80FFFFFF);
        for (int[] c : new int[][]{{x0, y0}, {x1 - 8, y0}, {x0, y1 - 2}, {x1 - 8, y1 - 2}})
            ctx.method_25294(c[0], c[1], c[0] + 8, c[1] + 2, ACCENT);
        return hovered;
    }

    // ── the Web: every path on one map, bent around the Core ────────────────

    static final double WEB_R0 = 175.0;
    static final double WEB_UX = 24.0;
    static final double WEB_UY = 20.0;
    static final double WEB_EXTENT = 595.0;

    /**
     * Positions of the nodes drawn in the last Web frame, rebuilt by web() and read by nodeAt() to
     * resolve clicks.
     */
    private final Map<String, double[]> webPos = new HashMap<>();

    /**
     * Angle of a path's spoke. Spoke 0 points up, then clockwise, in path order.
     */
    private static double spokeAngle(int i) {
        // Screen y grows downward, so rising angles turn clockwise; with 16 paths the spokes are
        // 22.5° apart and spoke 4 points right.
        return -Math.PI / 2 + i * 2 * Math.PI / DaoPassives.TREES.length;
    }

    /**
     * Where a node sits on the Web — its own path's spoke, bent gently so nothing
     * lands on its neighbour's line.
     */
    static double[] webPoint(InsightGraph.Node n, int treeIndex) {
        // Devourer nodes sit on no spoke; they cluster around the centre with x shifted by 4.2
        // units and scaled by 22, and y scaled by 15.
        if (treeIndex >= DaoPassives.TREES.length) // the Devourer's nodes sit around the centre
            return new double[]{(n.x() - 4.2) * 22.0, n.y() * 15.0F};
        // x = -0.9, the leftmost extent bounds() allows for, lands exactly on WEB_R0 so roots meet
        // their spoke root; x = 4.1 reaches 175 + 5*24 = 295.
        double r = WEB_R0 + (n.x() + 0.9) * WEB_UX;
        double half = Math.PI / DaoPassives.TREES.length;
        // The y offset becomes an angle by arc length (y*WEB_UY/r), clamped to 74% of half a wedge
        // so nodes stay inside their own path's sector: at r = 295 a y of 1 bends 20/295 ≈ 0.068
        // rad, inside the ≈ 0.145 rad limit for 16 paths.
        double a = spokeAngle(treeIndex)
                + class_3532.method_15350(n.y() * WEB_UY / r, -half * 0.74, half * 0.74);
        return new double[]{Math.cos(a) * r, Math.sin(a) * r};
    }

    /**
     * Spoke root on the WEB_R0 circle, the same point webPoint gives a node at x -0.9, y 0.
     */
    private static double[] spokeCore(int i) {
        double a = spokeAngle(i);
        return new double[]{Math.cos(a) * WEB_R0, Math.sin(a) * WEB_R0};
    }

    /**
     * Uses r/6 segments with at least 24 and draws every other one, so a ring of radius 585 gets
     * 97 segments and 49 dashes.
     */
    private void webRing(class_332 ctx, double r, int color) {
        int seg = Math.max(24, (int) (r / 6));
        for (int i = 0; i < seg; i += 2) { // a dotted circle
            double a0 = i * Math.PI * 2 / seg, a1 = (i + 1) * Math.PI * 2 / seg;
            line(ctx, Math.cos(a0) * r, Math.sin(a0) * r, Math.cos(a1) * r, Math.sin(a1) * r, 1, color);
        }
    }

    private String web(class_332 ctx, int mx, int my, float time, List<class_2561> tip) {
        int x0 = cx0(), x1 = cx1(), y0 = bodyY(), y1 = bodyB();
        // The Web backdrop has no grid, unlike the path view.
        ctx.method_25294(x0, y0, x1, y1, 0xE0080C16);
        ctx.method_44379(x0, y0, x1, y1);

        boolean overCanvas = in(mx, my, x0, y0, x1 - x0, y1 - y0) && my > y0 + 34;
        double gmx = gx(mx), gmy = gy(my);
        String hovered = null;
        // Cleared before drawing so clicks never match nodes that are no longer visible.
        webPos.clear();
        int n = DaoPassives.TREES.length;

        class_4587 m = ctx.method_51448();
        m.method_22903();
        // No -graphCx shift here because graphCx() and graphCy() return 0 in Web mode, which keeps
        // gx() and gy() consistent with this transform.
        m.method_22904(ccx(), ccy(), 0);
        m.method_22905((float) zoom, (float) zoom, 1);

        // dotted rings around the Core
        webRing(ctx, 147.0, 0x30A0C8FF);
        webRing(ctx, 585.0, 0x1CA0C8FF);
        webRing(ctx, 120.0, 0x22C040FF);
        // faint dividers between the spokes
        for (int i = 0; i < n; i++) {
            // Dividers run along the half-wedge angles between spokes, from just inside the roots
            // out to 30 px short of WEB_EXTENT.
            double a = spokeAngle(i) + Math.PI / n;
            double ca = Math.cos(a), sa = Math.sin(a);
            line(ctx, ca * (WEB_R0 - 10), sa * (WEB_R0 - 10), ca * (WEB_EXTENT - 30), sa * (WEB_EXTENT - 30), 1, 0x12FFFFFF);
        }

        // collect every visible node across all paths
        Map<String, Integer> vis = new HashMap<>();
        List<InsightGraph.Node> drawn = new ArrayList<>();
        Map<String, Integer> treeOf = new HashMap<>();
        // Loops over every path including the Devourer; visibility, owning path index and Web
        // position are stored per node id for the passes below.
        for (int t = 0; t < treeCount(); t++) {
            for (InsightGraph.Node node : InsightGraph.tree(treeKey(t))) {
                int v = InsightGraph.visibility(node, ClientMagic.insight, ClientMagic.webFeats);
                if (v == 0) continue;
                vis.put(node.id(), v);
                treeOf.put(node.id(), t);
                webPos.put(node.id(), webPoint(node, t));
                drawn.add(node);
            }
        }
        // spokes from the centre to each path's root; a walked path is lit
        for (int i = 0; i < n; i++) {
            double[] c = spokeCore(i);
            double a = spokeAngle(i);
            boolean lit = done(treeKey(i)) > 0;
            if (lit) line(ctx, Math.cos(a) * 64, Math.sin(a) * 64, c[0], c[1], 7, 0x285FD8FF);
            line(ctx, Math.cos(a) * 64, Math.sin(a) * 64, c[0], c[1], 2, lit ? 0xFFBFF8FF : 0xFF2A3446);
        }

        // edges
        for (InsightGraph.Node node : drawn) {
            int t = treeOf.get(node.id());
            boolean devo = t >= n;
            double[] p = webPos.get(node.id());
            List<String> parents = node.parents();
            // Parentless nodes and Devourer POWER nodes link to an anchor: the centre for the
            // Devourer, the spoke root for a path.
            if (parents.isEmpty() || (devo && node.kind() == InsightGraph.Kind.POWER))
                parents = List.of("#core");
            for (String pid : parents) {
                double[] pp;
                int pv;
                boolean pOwned;
                if (pid.equals("#core")) {
                    pp = devo ? new double[]{0, 0} : spokeCore(t);
                    pv = 2;
                    pOwned = true;
                } else {
                    // A parent missing from webPos is hidden, so its edge is skipped.
                    pp = webPos.get(pid);
                    if (pp == null) continue;
                    pv = vis.getOrDefault(pid, 0);
                    pOwned = ClientMagic.insight.contains(pid);
                }
                boolean owned = ClientMagic.insight.contains(node.id());
                boolean dead = node.partner() != null && ClientMagic.insight.contains(node.partner());
                int lc;
                if (pOwned && owned) {
                    line(ctx, pp[0], pp[1], p[0], p[1], 6, 0x305FD8FF);
                    lc = 0xFFBFF8FF;
                } else if (dead) lc = 0x40505868;
                else if (vis.get(node.id()) == 1 || pv == 1) lc = 0x30607088;
                else lc = pOwned ? pulse(0x5FD8FF, time, 0.25f) : 0xFF283244;
                line(ctx, pp[0], pp[1], p[0], p[1], node.kind() == InsightGraph.Kind.MINOR ? 1 : 2, lc);
                if (pOwned && owned) {
                    double f = (time * 0.025 + p[0] * 0.003) % 1;
                    // Java's % keeps the dividend's sign and Web x is negative on the left half,
                    // so f is shifted back into 0..1 to keep the spark on its edge.
                    if (f < 0) f += 1;
                    ctx.method_25294((int) (pp[0] + (p[0] - pp[0]) * f) - 1,
                            (int) (pp[1] + (p[1] - pp[1]) * f) - 1,
                            (int) (pp[0] + (p[0] - pp[0]) * f) + 2,
                            (int) (pp[1] + (p[1] - pp[1]) * f) + 2, 0xFFFFFFFF);
                }
            }
        }

        // the path roots
        for (int i = 0; i < n; i++) {
            double[] c = spokeCore(i);
            int cx = (int) c[0], cy = (int) c[1];
            boolean lit = done(treeKey(i)) > 0;
            int col = 0xFF000000 | COLORS[i];
            if (lit) disc(ctx, cx, cy, 20, 0x20FFD36A);
            if (lit) disc(ctx, cx, cy, 16, 0x40FFD36A);
            disc(ctx, cx, cy, 13, lit ? 0xFFFFD36A : 0xFF6A5A30);
            disc(ctx, cx, cy, 11, 0xFF0A0E14);
            disc(ctx, cx, cy, 9, col);
            disc(ctx, cx, cy, 7, 0xFF0A0E14);
            ctx.method_51427(stack(treeKey(i), 1), cx - 8, cy - 8);
            String name = class_2561.method_43471("insight.taltanix_arcana.dao." + treeKey(i)).getString();
            double a = spokeAngle(i);
            // The label sits 26 px from the root toward the centre, drawn at 0.75 scale and
            // centred on that point.
            int lx = (int) (cx - Math.cos(a) * 26), ly = (int) (cy - Math.sin(a) * 26);
            m.method_22903();
            m.method_46416(lx, ly, 0);
            m.method_22905(0.75f, 0.75f, 1);
            ctx.method_25303(field_22793, name, -field_22793.method_1727(name) / 2, -4, lit ? col : 0xFF7A8496);
            m.method_22909();
        }

        // the centre, where the Devourer sits
        boolean known = devourerKnown();
        // ANDing with 0x50FFFFFF keeps only the 0x40 and 0x10 alpha bits, so the glow steps among
        // alpha 0x00, 0x10, 0x40 and 0x50 while the RGB is kept.
        disc(ctx, 0, 0, 30, known ? pulse(0xC040FF, time, 0.35f) & 0x50FFFFFF : 0x30404858);
        // Eight dots orbit at radius 44 and take the bright colour only once the Devourer is
        // known.
        for (int i = 0; i < 8; i++) {
            double a = time * 0.02 + i * Math.PI / 4;
            ctx.method_25294((int) (Math.cos(a) * 44) - 1, (int) (Math.sin(a) * 44) - 1,
                    (int) (Math.cos(a) * 44) + 2, (int) (Math.sin(a) * 44) + 2, known ? 0xFFC040FF : 0xFF3A4252);
        }

        // nodes on top
        for (InsightGraph.Node node : drawn) {
            double[] p = webPos.get(node.id());
            int cx = (int) p[0], cy = (int) p[1], r = radius(node.kind());
            St st = state(node);
            boolean over = overCanvas && (gmx - cx) * (gmx - cx) + (gmy - cy) * (gmy - cy) <= (r + 1) * (r + 1);
            if (over) {
                hovered = node.id();
                nodeTip(tip, node, st);
            }

            drawNode(ctx, node, cx, cy, r, st, over, node.id().equals(selected), time);
        }
        m.method_22909();

        // title, legend, hint
        ctx.method_25294(x0 + 1, y0 + 1, x1 - 1, y0 + 34, 0xC0081018);
        m.method_22903();
        m.method_46416(x0 + 8, y0 + 5, 0);
        m.method_22905(1.5f, 1.5f, 1);
        ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.tree.web_title"), 0, 0, 0xFF8FF4FF);
        m.method_22909();
        // The count line shows how many nodes are owned in total and how many paths, the Devourer
        // included, hold at least one.
        int lit = 0, paths = 0;
        for (int i = 0; i < treeCount(); i++) {
            if (done(treeKey(i)) > 0) paths++;
        }
        lit = ClientMagic.insight.size();
        ctx.method_27535(field_22793, class_2561.method_43469("screen.taltanix_arcana.tree.web_count", lit, paths),
                x0 + 8, y0 + 21, 0xFF9AA6B8);

        // A legend box 92 px wide in the lower right corner, one 10 px row per entry.
        int lx = x1 - 98, ly = y1 - 62;
        ctx.method_25294(lx, ly, x1 - 6, y1 - 16, 0xC0101624);
        ctx.method_25294(lx, ly, x1 - 6, ly + 1, 0xFF5FD8FF);
        String[] keys = {"legend_art", "legend_small", "legend_mod", "legend_gate"};
        int[] cols = {0xFFFFD36A, 0xFF4AA8FF, 0xFFFFE08A, 0xFFFFD36A};
        for (int i = 0; i < 4; i++) {
            int yy = ly + 6 + i * 10;
            if (i == 0) disc(ctx, lx + 8, yy + 3, 4, cols[i]);
            else if (i == 1) disc(ctx, lx + 8, yy + 3, 2, cols[i]);
            else if (i == 2) diamond(ctx, lx + 8, yy + 3, 4, cols[i]);
            else {
                disc(ctx, lx + 8, yy + 3, 4, cols[i]);
                disc(ctx, lx + 8, yy + 3, 2, 0xFF0A0E14);
            }
            m.method_22903();
            m.method_46416(lx + 16, yy, 0);
            m.method_22905(0.75f, 0.75f, 1);
            ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.tree." + keys[i]), 0, 0, 0xFFD8E0EC);
            m.method_22909();
        }

        class_5250 hint = class_2561.method_43471("screen.taltanix_arcana.tree.web_hint");
        ctx.method_27535(field_22793, hint, x0 + 6, y1 - 12, 0xFF6A768A);

        ctx.method_44380();
        ctx.method_25294(x0, y0, x1, y0 + 1, 0x80FFFFFF);
        ctx.method_25294(x0, y1 - 1, x1, y1, 0x80FFFFFF);
        ctx.method_25294(x0, y0, x0 + 1, y1, 0x80FFFFFF);
        ctx.method_25294(x1 - 1, y0, x1, y1, 0x80FFFFFF);
        for (int[] c : new int[][]{{x0, y0}, {x1 - 8, y0}, {x0, y1 - 2}, {x1 - 8, y1 - 2}})
            ctx.method_25294(c[0], c[1], c[0] + 8, c[1] + 2, 0xFF5FD8FF);
        return hovered;
    }

    /**
     * Radii in pixels: MINOR 6, MAJOR 11, SECRET 12, POWER 13, KEYSTONE 14, FINAL 17. The switch
     * lists every kind with no default, so a new kind must be added here before the code compiles.
     */
    private static int radius(InsightGraph.Kind k) {
        return switch (k) {
            case MAJOR -> R;
            case KEYSTONE -> R + 3;
            case POWER -> R + 2;
            case SECRET -> R + 1;
            case FINAL -> R + 6;
            case MINOR -> R - 5;
        };
    }

    /**
     * Layers run back to front: an owned or open halo, then one of four bodies: a "?" placeholder
     * for unknown or dormant nodes, a small disc for MINOR, a lozenge for the other non-major
     * kinds, or node() for MAJOR. Each body returns early, so later branches never see earlier
     * kinds.
     */
    private void drawNode(class_332 ctx, InsightGraph.Node n, int x, int y, int r,
                          St st, boolean over, boolean sel, float time) {
        // owned: a soft pulsing glow
        if (st == St.OWNED) {
            // b swings around 0.75 with amplitude 0.25 and the x term staggers the phase so
            // neighbouring nodes do not glow in unison. Discs at r+9, r+6 and r+3 take alphas 24,
            // 48 and 85 scaled by b, building a soft falloff.
            float b = 0.75f + 0.25f * class_3532.method_15374(time * 0.08f + x * 0.05f);
            int glow = n.kind() == InsightGraph.Kind.SECRET ? 0xE080FF
                    : n.kind() == InsightGraph.Kind.MINOR ? (statColor(n.stat()) & 0xFFFFFF) : 0x7FE8FF;
            disc(ctx, x, y, r + 9, ((int) (24 * b) << 24) | glow);
            disc(ctx, x, y, r + 6, ((int) (48 * b) << 24) | glow);
            disc(ctx, x, y, r + 3, ((int) (85 * b) << 24) | glow);
        } else if (st == St.OPEN) {
            // The 0x40FFFFFF mask limits the pulsing alpha to 0x00 or 0x40, so the open halo
            // blinks rather than fades.
            disc(ctx, x, y, r + 4, pulse(0x5FD8FF, time, 0) & 0x40FFFFFF);
        }
        if (st == St.UNKNOWN || st == St.DORMANT) {
            if (over) disc(ctx, x, y, r + 2, 0x60FFFFFF);
            if (n.kind() == InsightGraph.Kind.MINOR) { // a twinkle, not a question
                // Hidden MINOR nodes stop after a dark ring, without the "?" glyph the larger
                // kinds get.
                disc(ctx, x, y, r, 0xFF2A3242);
                disc(ctx, x, y, r - 2, 0xFF0E1420);
                return;
            }
            // Dormant outlines pulse while unknown ones stay fixed, and POWER and KEYSTONE
            // placeholders keep their lozenge shape.
            int edge = st == St.DORMANT ? pulse(0x8030C0, time, 0.4f) : 0xFF2A3242;
            if (n.kind() == InsightGraph.Kind.POWER || n.kind() == InsightGraph.Kind.KEYSTONE) {
                diamond(ctx, x, y, r, edge);
                diamond(ctx, x, y, r - 2, 0xFF0E1420);
            } else {
                disc(ctx, x, y, r, edge);
                disc(ctx, x, y, r - 2, 0xFF0E1420);
            }
            ctx.method_51433(field_22793, "?", x - field_22793.method_1727("?") / 2 + 1, y - 3,
                    st == St.DORMANT ? 0xFFB070E0 : 0xFF5C6880, false);
            return;
        }
        if (n.kind() == InsightGraph.Kind.MINOR) {
            // minor nodes: a small disc in the stat's colour
            int c = statColor(n.stat());
            boolean owned = st == St.OWNED;
            if (sel) disc(ctx, x, y, r + 3, ACCENT);
            if (over) disc(ctx, x, y, r + 2, 0x80FFFFFF);
            // Owned minor discs take the stat colour, open ones pulse and the rest stay dark; the
            // 2 px centre dot is white when owned and otherwise the stat colour at alpha 0x90.
            disc(ctx, x, y, r, owned ? c : (st == St.OPEN ? pulse(0x5FD8FF, time, 0.55f) : 0xFF3A4252));
            disc(ctx, x, y, r - 2, owned ? 0xFF1A1408 : 0xFF141A24);
            disc(ctx, x, y, 2, owned ? 0xFFFFFFFF : ((c & 0xFFFFFF) | 0x90000000));
            return;
        }
        // MINOR has already returned, so big covers KEYSTONE, SECRET, POWER and FINAL.
        boolean big = n.kind() != InsightGraph.Kind.MAJOR;
        if (big) {
            // non-major nodes are drawn as lozenges
            int edge = switch (st) {
                case OWNED -> n.kind() == InsightGraph.Kind.SECRET ? 0xFFE080FF : 0xFFFFE08A;
                case OPEN -> pulse(0x5FD8FF, time, 0.55f);
                case POOR -> 0xFF5A8090;
                case PROF -> 0xFF3A70A0;
                default -> 0xFF3A4252;
            };
            // Secrets sparkle in every state, other lozenges only when owned or open.
            if (st == St.OWNED || st == St.OPEN || n.kind() == InsightGraph.Kind.SECRET) {
                for (int j = 0; j < 4; j++) { // a quiet twinkle, so these read as rare
                    double a = time * 0.06 + j * Math.PI / 2;
                    int ox2 = (int) (Math.cos(a) * (r + 6)), oy2 = (int) (Math.sin(a) * (r + 6));
                    ctx.method_25294(x + ox2 - 1, y + oy2 - 1, x + ox2 + 2, y + oy2 + 2,
                            n.kind() == InsightGraph.Kind.SECRET ? 0xFFE080FF : (st == St.OWNED ? 0xFFFFE08A : 0xFF8FE8FF));
                }
            }
            if (sel) diamond(ctx, x, y, r + 5, ACCENT);
            if (over) diamond(ctx, x, y, r + 4, 0x70FFFFFF);
            diamond(ctx, x, y, r + 2, edge);
            diamond(ctx, x, y, r, 0xFF0A0E14);
            diamond(ctx, x, y, r - 2, edge);
            diamond(ctx, x, y, r - 3, st == St.OWNED ? 0xFF3A2E12 : 0xFF141A24);
            class_1799 ic = icon(n);
            if (ic != null) ctx.method_51427(ic, x - 8, y - 8);
            // Owned and open lozenges keep their icon bright; every other state gets a dark
            // overlay lifted to z 200 so it covers the item drawn just before.
            if (st == St.OWNED || st == St.OPEN) return;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 200);
            diamond(ctx, x, y, r - 3, 0x90000000);
            ctx.method_51448().method_22909();
            return;
        }
        boolean alt = n.partner() != null && n.id().equals(InsightTree.alt(n.tree(), n.row()));
        // PROF is drawn with POOR's colours and then dimmed by the overlay below, so it reads as
        // nearly ready.
        node(ctx, x, y, r, icon(n), st == St.PROF ? St.POOR : st, alt, over, sel, time, false);
        if (st == St.PROF) { // a little dimmer: close, not ready
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 200);
            disc(ctx, x, y, r - 2, 0x90000000);
            ctx.method_51448().method_22909();
        }
    }

    /**
     * Chooses edge and fill colours by state, then draws the body. With unique set the body is a
     * lozenge and open or owned states sparkle; otherwise it is a disc with a faint halo when
     * owned. The only call in this file passes false for unique.
     */
    private void node(class_332 ctx, int x, int y, int r, class_1799 icon, St st,
                      boolean alt, boolean over, boolean sel, float time, boolean unique) {
        int edge, fill;
        switch (st) {
            case OWNED -> {
                edge = unique ? 0xFFFFE08A : (alt ? 0xFFD58CFF : 0xFFFFD36A);
                fill = alt ? 0xFF2C1840 : 0xFF3A2E12;
            }
            case OPEN -> {
                edge = pulse(0x5FD8FF, time, 0.55f);
                fill = 0xFF102838;
            }
            case POOR -> {
                edge = 0xFF5A8090;
                fill = 0xFF142030;
            }
            case GATED -> {
                edge = 0xFFC04838;
                fill = 0xFF241418;
            }
            case REALM -> {
                edge = 0xFF8A5AA8;
                fill = 0xFF1E1628;
            }
            case FORSAKEN -> {
                edge = 0xFF2A3038;
                fill = 0xFF0E1218;
            }
            case SEALED -> {
                edge = 0xFF7A6A50;
                fill = 0xFF1A1812;
            }
            default -> {
                edge = 0xFF3A4252;
                fill = 0xFF141A24;
            }
        }
        if (unique) {
            if (st == St.OWNED || st == St.OPEN) {
                for (int i = 0; i < 4; i++) {
                    double a = time * 0.06 + i * Math.PI / 2;
                    int ox = (int) (Math.cos(a) * (r + 6)), oy = (int) (Math.sin(a) * (r + 6));
                    ctx.method_25294(x + ox - 1, y + oy - 1, x + ox + 2, y + oy + 2,
                            st == St.OWNED ? 0xFFFFE08A : 0xFF8FE8FF);
                }
            }
            if (sel) diamond(ctx, x, y, r + 5, ACCENT);
            if (over) diamond(ctx, x, y, r + 4, 0x70FFFFFF);
            diamond(ctx, x, y, r + 2, edge);
            diamond(ctx, x, y, r, 0xFF0A0E14);
            diamond(ctx, x, y, r - 2, edge);
            diamond(ctx, x, y, r - 3, fill);
        } else {
            if (st == St.OWNED)
                disc(ctx, x, y, r + 3, alt ? 0x30D58CFF : 0x30FFD36A);
            if (sel) disc(ctx, x, y, r + 3, ACCENT);
            if (over) disc(ctx, x, y, r + 2, 0x80FFFFFF);
            disc(ctx, x, y, r, edge);
            disc(ctx, x, y, r - 2, fill);
        }
        ctx.method_51427(icon, x - 8, y - 8);
        // Dimmed states get a dark overlay, FORSAKEN darker than the rest and crossed through;
        // GATED, LOCKED and SEALED also get a padlock, drawn in GATED's edge colour when gated.
        boolean dim = st == St.LOCKED || st == St.FORSAKEN || st == St.GATED || st == St.REALM || st == St.SEALED;
        if (dim) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 200);
            if (unique)
                diamond(ctx, x, y, r - 3, st == St.FORSAKEN ? 0xC0000000 : 0x98000000);
            else
                disc(ctx, x, y, r - 2, st == St.FORSAKEN ? 0xC0000000 : 0x98000000);
            if (st == St.FORSAKEN) line(ctx, x - 6, y - 6, x + 6, y + 6, 2, 0xC0B03030);
            if (st == St.GATED || st == St.LOCKED || st == St.SEALED) {
                // a padlock
                ctx.method_25294(x + 3, y + 3, x + 10, y + 9, st == St.GATED ? 0xFFC04838 : 0xFF707A8A);
                ctx.method_25294(x + 4, y, x + 5, y + 3, 0xFF9AA4B4);
                ctx.method_25294(x + 8, y, x + 9, y + 3, 0xFF9AA4B4);
                ctx.method_25294(x + 4, y, x + 9, y + 1, 0xFF9AA4B4);
            }
            ctx.method_51448().method_22909();
        }
    }

    // ── tooltip and info pane ──────────────────────────────────────────────

    private class_2561 status(St st, InsightGraph.Node n) {
        // GATED uses the translation key that gate() returns as its message, filled with the kill
        // count and the gate; REALM names the realm the node requires. Any state not listed,
        // SEALED among them, falls to the "open" wording.
        String id = n.id();
        return switch (st) {
            case OWNED -> class_2561.method_43471("screen.taltanix_arcana.insight.owned")
                    .method_27692(class_124.field_1054);
            case OPEN -> class_2561.method_43471("screen.taltanix_arcana.tree.open")
                    .method_27692(class_124.field_1060);
            case POOR -> class_2561.method_43469("screen.taltanix_arcana.tree.no_points_n", n.cost())
                    .method_27692(class_124.field_1080);
            case GATED -> class_2561.method_43469(
                    InsightTree.gate(n.row(), ClientMagic.kills, ClientMagic.bosses),
                    ClientMagic.kills, InsightTree.KILL_GATE).method_27692(class_124.field_1061);
            case REALM -> class_2561.method_43469("screen.taltanix_arcana.insight.needs_realm",
                            class_2561.method_43471("realm.taltanix_arcana." + DaoPassives.requiredRealm(id).key))
                    .method_27692(class_124.field_1076);
            case LOCKED -> class_2561.method_43471("screen.taltanix_arcana.tree.locked")
                    .method_27692(class_124.field_1063);
            case FORSAKEN -> class_2561.method_43471("screen.taltanix_arcana.insight.forsaken")
                    .method_27692(class_124.field_1063);
            case PROF -> class_2561.method_43469("screen.taltanix_arcana.tree.needs_prof",
                    n.prof(), InsightGraph.prof(ClientMagic.webFeats, n.tree()))
                    .method_27692(class_124.field_1075);
            case DORMANT -> class_2561.method_43471("screen.taltanix_arcana.tree.dormant")
                    .method_27692(class_124.field_1064);
            case UNKNOWN -> class_2561.method_43471("screen.taltanix_arcana.tree.unknown_hint")
                    .method_27692(class_124.field_1063);
            default -> // sealed
                    class_2561.method_43471("screen.taltanix_arcana.tree.open").method_27692(class_124.field_1060);
        };
    }

    private class_2561 kindLabel(InsightGraph.Node n) {
        // Fork rows and plain tiers use different keys around the row's numeral, so a MAJOR node's
        // row must stay within ROMAN.
        return switch (n.kind()) {
            case MAJOR -> class_2561.method_43469(n.partner() != null ? "screen.taltanix_arcana.tree.tier_fork"
                            : "screen.taltanix_arcana.tree.tier", ROMAN[n.row()]);
            case MINOR -> class_2561.method_43471("screen.taltanix_arcana.tree.kind.minor");
            case KEYSTONE -> class_2561.method_43471("screen.taltanix_arcana.tree.kind.keystone");
            case SECRET -> class_2561.method_43471("screen.taltanix_arcana.tree.kind.secret");
            case POWER -> class_2561.method_43471("screen.taltanix_arcana.tree.kind.power");
            case FINAL -> class_2561.method_43471("screen.taltanix_arcana.tree.kind.final");
        };
    }

    private void nodeTip(List<class_2561> tip, InsightGraph.Node n, St st) {
        // Hidden nodes reveal nothing but "???" and their status line.
        if (st == St.UNKNOWN || st == St.DORMANT) {
            tip.add(class_2561.method_43470("???").method_27692(class_124.field_1063));
            tip.add(status(st, n));
            return;
        }
        boolean alt = n.partner() != null && n.id().equals(InsightTree.alt(n.tree(), n.row()));
        // Secret nodes and a fork's alternative share one colour, MINOR nodes another, and the
        // rest a third.
        tip.add(InsightNames.name(n.id()).method_27661().method_27692(
                n.kind() == InsightGraph.Kind.SECRET ? class_124.field_1076
                        : alt ? class_124.field_1076
                        : n.kind() == InsightGraph.Kind.MINOR ? class_124.field_1068
                        : class_124.field_1065));
        tip.add(kindLabel(n).method_27661().method_27692(class_124.field_1063));
        // Descriptions wrap at 190 px and each wrapped line is rebuilt as plain text so one colour
        // applies to all of it.
        for (class_5481 l : field_22793.method_1728(InsightNames.desc(n.id()), 190))
            tip.add(class_2561.method_43470(plain(l)).method_27692(class_124.field_1080));
        if (n.partner() != null)
            tip.add(class_2561.method_43469("screen.taltanix_arcana.insight.fork",
                    class_2561.method_43471("insight.taltanix_arcana." + n.partner()))
                    .method_27692(class_124.field_1062));
        // The cost line always shows both the point cost and the proficiency requirement.
        tip.add(class_2561.method_43469("screen.taltanix_arcana.tree.cost_line", n.cost(), n.prof())
                .method_27692(class_124.field_1062));
        tip.add(status(st, n));
    }

    /**
     * Walks the sequence code point by code point and drops every style, giving plain text that
     * can take new formatting; returning true keeps the walk going.
     */
    static String plain(class_5481 t) {
        StringBuilder sb = new StringBuilder();
        t.accept((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }

    // ── The Roster ──────────────────────────────────────────────────────────

    private int cols() {
        // One card column per 66 px of usable width, never fewer than three.
        return Math.max(3, (cx1() - cx0() - 12) / 66);
    }

    /**
     * Cards fill row-major; rows = ceil(count / cols) and each card's height is its share of the
     * free height clamped to 40..60. On a 344 px canvas w is 332, cols is 5 and each card is (332
     * - 16) / 5 = 63 px wide.
     */
    private int[] card(int i) {
        int x0 = cx0() + 6, y0 = bodyY() + 36;
        int w = cx1() - cx0() - 12, cols = cols();
        int rows = (net.taltanix.arcana.unique.UniqueDefs.ALL.size() + cols - 1) / cols;
        int cw = (w - (cols - 1) * 4) / cols, ch = class_3532.method_15340((bodyB() - y0 - 8 - (rows - 1) * 4) / rows, 40, 60);
        return new int[]{x0 + i % cols * (cw + 4), y0 + i / cols * (ch + 4), cw, ch};
    }

    /**
     * Draws t centred on cx at scale sc, truncated so its scaled width fits maxW: lim = maxW / sc,
     * so 59 px at 0.75 allows 78 px of unscaled text, cut 6 px shorter to fit the ellipsis.
     */
    private void small(class_332 ctx, class_2561 t, int cx, int y, float sc, int color, int maxW) {
        String s = t.getString();
        int lim = (int) (maxW / sc);
        if (field_22793.method_1727(s) > lim) s = field_22793.method_27523(s, lim - 6) + "…";
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, y, 0);
        ctx.method_51448().method_22905(sc, sc, 1);
        ctx.method_51433(field_22793, s, -field_22793.method_1727(s) / 2, 0, color, false);
        ctx.method_51448().method_22909();
    }

    /**
     * Draws one card per unique definition and returns the hovered card's id, which the info pane
     * recognises through UniqueDefs.get.
     */
    private String roster(class_332 ctx, int mx, int my, float time, List<class_2561> tip) {
        int x0 = cx0(), x1 = cx1(), y0 = bodyY(), y1 = bodyB();
        ctx.method_25294(x0, y0, x1, y1, CANVAS);
        ctx.method_44379(x0, y0, x1, y1);
        // Grid lines are fixed every 24 px because the roster neither pans nor zooms.
        for (int gx = x0; gx < x1; gx += 24) ctx.method_25294(gx, y0, gx + 1, y1, GRID);
        for (int gy = y0; gy < y1; gy += 24) ctx.method_25294(x0, gy, x1, gy + 1, GRID);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x0 + 8, y0 + 7, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1);
        ctx.method_27535(field_22793, class_2561.method_43471("screen.taltanix_arcana.tree.uniques"), 0, 0, ACCENT);
        ctx.method_51448().method_22909();
        ctx.method_25303(field_22793, field_22793.method_27523(
                        class_2561.method_43471("screen.taltanix_arcana.tree.roster_sub").getString(), x1 - x0 - 16),
                x0 + 8, y0 + 22, 0xFF9AA6B8);

        String hovered = null;
        for (int i = 0; i < net.taltanix.arcana.unique.UniqueDefs.ALL.size(); i++) {
            net.taltanix.arcana.unique.UniqueDefs.Def def = net.taltanix.arcana.unique.UniqueDefs.ALL.get(i);
            int[] b = card(i);
            String id = def.id(), holder = ClientMagic.uniqueHolders.getOrDefault(id, "");
            // Card styling precedence: the player's own unique first, then hover, then claimed,
            // then unclaimed.
            boolean mine = id.equals(ClientMagic.myUnique), claimed = !holder.isEmpty();
            boolean over = in(mx, my, b[0], b[1], b[2], b[3]);
            int col = 0xFF000000 | def.color();

            ctx.method_25294(b[0], b[1], b[0] + b[2], b[1] + b[3],
                    mine ? 0xFF3A2E12 : over ? 0xFF1E2A3C : claimed ? 0xFF18202E : 0xFF0E1420);
            ClientMagic.ring(ctx, b[0], b[1], b[2], b[3],
                    id.equals(selected) ? 0xFFFFFFFF : mine ? pulse(0xF2A33A, time, 0.6f)
                            : claimed ? 0xFF5A6A80 : 0xFF2E3A4E);
            ctx.method_25294(b[0] + 1, b[1] + 1, b[0] + b[2] - 1, b[1] + 3,
                    claimed || mine ? col : (0x70000000 | def.color()));

            int cx = b[0] + b[2] / 2;
            diamond(ctx, cx, b[1] + 15, 10, claimed || mine ? col : 0xFF3A4458);
            diamond(ctx, cx, b[1] + 15, 8, 0xFF0A0E14);
            ctx.method_51427(uniqueStack(id), cx - 8, b[1] + 7);

            small(ctx, class_2561.method_43471("unique.taltanix_arcana." + id), cx, b[1] + 28, 0.75f,
                    mine ? 0xFFFFD36A : claimed ? 0xFFE6ECF4 : 0xFFAAB4C4, b[2] - 4);
            // Cards shorter than 44 px drop the holder line and those shorter than 48 px the
            // progress bar; claimed cards never show progress.
            if (b[3] >= 44) {
                class_2561 who = mine ? class_2561.method_43471("screen.taltanix_arcana.unique.yours_short")
                        : claimed ? class_2561.method_43470(holder)
                        : class_2561.method_43471("screen.taltanix_arcana.unique.unclaimed");
                small(ctx, who, cx, b[1] + 37, 0.65f, mine ? 0xFFFFC640
                        : claimed ? 0xFF8FC8FF : 0xFF5C6880, b[2] - 4);
            }
            if (!claimed && b[3] >= 48) {
                long pr = ClientMagic.uniqueProgress.getOrDefault(id, 0L);
                // Progress is capped at a full bar once it passes the goal.
                float f = Math.min(1f, (float) pr / def.goal());
                int bw = b[2] - 10, bx = b[0] + 5, by = b[1] + b[3] - 6;
                ctx.method_25294(bx, by, bx + bw, by + 2, 0xFF242C3A);
                ctx.method_25294(bx, by, bx + (int) (bw * f), by + 2, 0xFF5FD8FF);
            }
            if (over) {
                hovered = id;
                tip.add(class_2561.method_43471("unique.taltanix_arcana." + id)
                        .method_27695(class_124.field_1065, class_124.field_1067));
                net.taltanix.arcana.unique.Relics.Relic rl = net.taltanix.arcana.unique.Relics.get(id);
                if (rl != null) tip.add(class_2561.method_43469(
                                "screen.taltanix_arcana.unique.relic_label",
                                class_2561.method_43471("item.taltanix_arcana." + rl.itemId()))
                        .method_27692(class_124.field_1054));
                tip.add((mine ? class_2561.method_43471("screen.taltanix_arcana.unique.yours")
                        : claimed ? class_2561.method_43469("screen.taltanix_arcana.unique.holder", holder)
                        : class_2561.method_43471("screen.taltanix_arcana.unique.unclaimed"))
                        .method_27692(mine ? class_124.field_1060 : claimed ? class_124.field_1075 : class_124.field_1063));
            }
        }
        ctx.method_44380();
        ctx.method_25294(x0, y0, x1, y0 + 1, 0x80FFFFFF);
        ctx.method_25294(x0, y1 - 1, x1, y1, 0x80FFFFFF);
        ctx.method_25294(x0, y0, x0 + 1, y1, 0x80FFFFFF);
        ctx.method_25294(x1 - 1, y0, x1, y1, 0x80FFFFFF);
        for (int[] c : new int[][]{{x0, y0}, {x1 - 8, y0}, {x0, y1 - 2}, {x1 - 8, y1 - 2}})
            ctx.method_25294(c[0], c[1], c[0] + 8, c[1] + 2, ACCENT);
        return hovered;
    }

    /**
     * Wraps bold text to the info pane's inner width, one line per 10 px, and returns the next y
     * plus 1 px of spacing.
     */
    private int label(class_332 ctx, class_2561 t, int x, int ty) {
        for (class_5481 l : field_22793.method_1728(t.method_27661().method_27692(class_124.field_1067), infoW() - 14)) {
            ctx.method_51430(field_22793, l, x, ty, ACCENT_DARK, false);
            ty += 10;
        }
        return ty + 1;
    }

    /**
     * Wraps text to w and returns the y below the last line, so calls chain down the pane.
     */
    private int para(class_332 ctx, class_2561 t, int x, int ty, int w, int color) {
        for (class_5481 l : field_22793.method_1728(t, w)) {
            ctx.method_51430(field_22793, l, x, ty, color, false);
            ty += 10;
        }
        return ty;
    }

    /**
     * Move labels come from the lowercase enum constant name, so a constant SLASH would read
     * "move.taltanix_arcana.slash".
     */
    private static class_2561 move(net.taltanix.arcana.unique.Relics.Move m) {
        return class_2561.method_43471("move.taltanix_arcana." + m.name().toLowerCase());
    }

    /**
     * Reached only after info() found a definition for id, so def is non-null here. The body is
     * clipped between the divider and the bottom, which stops 26 px higher when the renounce
     * button must fit. The relic block reads four moves: three listed moves and a finisher.
     */
    private void uniqueInfo(class_332 ctx, int mx, int my, int x, int y, int w, int h, String id) {
        // Cleared first so the button can only be clicked after a frame that drew it.
        renounceBtn = null;
        net.taltanix.arcana.unique.UniqueDefs.Def def = net.taltanix.arcana.unique.UniqueDefs.get(id);
        String holder = ClientMagic.uniqueHolders.getOrDefault(id, "");
        boolean mine = id.equals(ClientMagic.myUnique), claimed = !holder.isEmpty();
        int col = 0xFF000000 | def.color();

        int ix = x + 20, iy = y + 34;
        diamond(ctx, ix, iy, 15, col);
        diamond(ctx, ix, iy, 13, 0xFF1A202C);
        ctx.method_51427(uniqueStack(id), ix - 8, iy - 8);

        int tx = x + 40, ty = y + 22;
        for (class_5481 l : field_22793.method_1728(class_2561.method_43471("unique.taltanix_arcana." + id)
                .method_27692(class_124.field_1067), w - 46)) {
            ctx.method_51430(field_22793, l, tx, ty, ACCENT_DARK, false);
            ty += 10;
        }
        ctx.method_51439(field_22793, class_2561.method_43471("screen.taltanix_arcana.unique.label"),
                tx, Math.max(ty, y + 38), INK_SOFT, false);
        // Text starts at least 54 px down so it clears the 15 px icon lozenge centred at y + 34.
        ty = Math.max(ty + 12, y + 54);

        class_2561 who = mine ? class_2561.method_43471("screen.taltanix_arcana.unique.yours")
                : claimed ? class_2561.method_43469("screen.taltanix_arcana.unique.holder", holder)
                : class_2561.method_43471("screen.taltanix_arcana.unique.unclaimed");
        ty = para(ctx, who, x + 7, ty, w - 14, mine ? 0xFF2E9A30 : claimed ? 0xFF2A6A9A : INK_SOFT);
        ctx.method_25294(x + 6, ty + 1, x + w - 6, ty + 2, 0xFFC8CED6);
        ty += 5;

        int bottom = mine ? y + h - 26 : y + h - 2;
        ctx.method_44379(x + 1, ty, x + w - 1, bottom);

        ty = label(ctx, class_2561.method_43471("screen.taltanix_arcana.unique.passive_label"), x + 7, ty);
        ty = para(ctx, class_2561.method_43471("unique.taltanix_arcana." + id + ".passive"), x + 7, ty, w - 14, INK) + 4;
        net.taltanix.arcana.unique.Relics.Relic relic = net.taltanix.arcana.unique.Relics.get(id);
        if (relic != null) {
            ty = label(ctx, class_2561.method_43469("screen.taltanix_arcana.unique.relic_label",
                    class_2561.method_43471("item.taltanix_arcana." + relic.itemId())), x + 7, ty);
            ty = para(ctx, class_2561.method_43471("item.taltanix_arcana." + relic.itemId() + ".desc"), x + 7, ty, w - 14, INK_SOFT);
            net.taltanix.arcana.unique.Relics.Move[] mv = relic.moves();
            ty = para(ctx, class_2561.method_43469("tooltip.taltanix_arcana.relic.moves",
                    move(mv[0]), move(mv[1]), move(mv[2])), x + 7, ty, w - 14, INK);
            ty = para(ctx, class_2561.method_43469("tooltip.taltanix_arcana.relic.finisher", move(mv[3])), x + 7, ty, w - 14, INK) + 4;
        }
        if (mine)
            ty = para(ctx, class_2561.method_43469("screen.taltanix_arcana.unique.key", ClientMagic.UNIQUE.method_16007()),
                    x + 7, ty, w - 14, 0xFF2A8A9A);
        ty += 4;
        ty = label(ctx, class_2561.method_43471("screen.taltanix_arcana.unique.trial_label"), x + 7, ty);
        // Goal figures use the %,d grouping format, so in an English locale 12500 prints as
        // "12,500".
        ty = para(ctx, class_2561.method_43469("unique.taltanix_arcana." + id + ".trial", String.format("%,d", def.goal())), x + 7, ty, w - 14, INK);
        if (!mine) {
            long pr = ClientMagic.uniqueProgress.getOrDefault(id, 0L);
            ty = para(ctx, class_2561.method_43469("screen.taltanix_arcana.unique.progress",
                    String.format("%,d", Math.min(pr, def.goal())), String.format("%,d", def.goal())), x + 7, ty + 2, w - 14, INK_SOFT);
            int bw = w - 14;
            ctx.method_25294(x + 7, ty + 1, x + 7 + bw, ty + 4, 0xFFC8CED6);
            ctx.method_25294(x + 7, ty + 1, x + 7 + (int) (bw * Math.min(1f, (float) pr / def.goal())), ty + 4,
                    claimed ? 0xFF8A49A2 : 0xFF3CB050);
            ty += 8;
            // The how-to hint shows only to a player who holds no unique.
            if (ClientMagic.myUnique == null)
                para(ctx, class_2561.method_43471("screen.taltanix_arcana.unique.how"), x + 7, ty, w - 14, INK_SOFT);
        }
        ctx.method_44380();

        if (mine) {
            int bw = w - 16, bx = x + 8, by = y + h - 22;
            boolean o = in(mx, my, bx, by, bw, 16);
            // The button stays armed for 60 ticks after a first click: method_25402 sets
            // renounceArmed to ticks + 60, and a second click while renounceArmed is still above
            // ticks sends the renounce packet.
            boolean armed = renounceArmed > ticks;
            ctx.method_25294(bx, by, bx + bw, by + 16,
                    armed ? 0xFFD04838 : o ? 0xFFF0C8C4 : 0xFFE8D0CE);
            class_5250 bt = class_2561.method_43471(armed
                    ? "screen.taltanix_arcana.unique.renounce_confirm"
                    : "screen.taltanix_arcana.unique.renounce");
            ctx.method_51439(field_22793, bt, bx + bw / 2 - field_22793.method_27525(bt) / 2, by + 4,
                    armed ? 0xFFFFFFFF : 0xFFA03028, false);
            renounceBtn = new int[]{bx, by, bw, 16};
        }
    }

    /**
     * Shows a unique's details when id names a definition, a pick prompt when id is null, and
     * otherwise the node's icon, name, kind, description, costs and status. Both button rectangles
     * are reset every frame so a click only reaches a button drawn in the current frame.
     */
    private void info(class_332 ctx, int mx, int my, int dx, String id, float time) {
        int x = infoX() + dx, y = bodyY(), w = infoW(), h = bodyB() - bodyY();
        glass(ctx, x, y, w, h);
        header(ctx, x, y, w, "screen.taltanix_arcana.tree.info");
        renounceBtn = null;
        learnBtn = null;
        if (net.taltanix.arcana.unique.UniqueDefs.get(id) != null) {
            uniqueInfo(ctx, mx, my, x, y, w, h, id);
            return;
        }
        String dao = tree < 0 ? DaoPassives.TREES[0] : dao();
        if (id == null) {
            int ty = y + 24;
            for (class_5481 l : field_22793.method_1728(
                    class_2561.method_43471("screen.taltanix_arcana.tree.pick"), w - 14)) {
                ctx.method_51430(field_22793, l, x + 7, ty, INK_SOFT, false);
                ty += 10;
            }
            return;
        }
        InsightGraph.Node n = InsightGraph.get(id);
        // Ids the graph does not know leave the pane with just its header.
        if (n == null) return;
        St st = state(n);
        boolean hidden = st == St.UNKNOWN || st == St.DORMANT;
        boolean alt = n.partner() != null && n.id().equals(InsightTree.alt(n.tree(), n.row()));
        int ix = x + 20, iy = y + 34;
        class_1799 ic = hidden ? null : icon(n);
        // Tier and minor nodes get a round frame and the other kinds a lozenge; hidden nodes get a
        // neutral frame and no item.
        if (n.kind() == InsightGraph.Kind.MAJOR || n.kind() == InsightGraph.Kind.MINOR) {
            disc(ctx, ix, iy, 14, hidden ? 0xFF3A4252
                    : n.kind() == InsightGraph.Kind.MINOR ? statColor(n.stat()) : (alt ? 0xFFD58CFF : 0xFFFFD36A));
            disc(ctx, ix, iy, 12, 0xFF1A202C);
        } else {
            diamond(ctx, ix, iy, 15, hidden ? 0xFF3A4252
                    : n.kind() == InsightGraph.Kind.SECRET ? 0xFFE080FF : ACCENT);
            diamond(ctx, ix, iy, 13, 0xFF1A202C);
        }
        // A missing icon, from a hidden node or a MINOR node, is replaced by "?" or a star in the
        // stat's colour.
        if (ic != null) ctx.method_51427(ic, ix - 8, iy - 8);
        else
            ctx.method_51433(field_22793, hidden ? "?" : "✦", ix - 2, iy - 4,
                    hidden ? 0xFF8A49A2 : statColor(n.stat()), false);

        int tx = x + 40, ty = y + 22;
        class_2561 title = hidden ? class_2561.method_43470("???") : InsightNames.name(id);
        for (class_5481 l : field_22793.method_1728(title.method_27661().method_27692(class_124.field_1067), w - 46)) {
            ctx.method_51430(field_22793, l, tx, ty, n.kind() == InsightGraph.Kind.SECRET ? 0xFF8A3CB8
                    : (alt ? 0xFF8A3CB8 : n.kind() == InsightGraph.Kind.MAJOR
                    || n.kind() == InsightGraph.Kind.MINOR ? INK : ACCENT_DARK), false);
            ty += 10;
        }
        ctx.method_51439(field_22793, hidden ? class_2561.method_43471("screen.taltanix_arcana.tree.kind.unknown") : kindLabel(n),
                tx, Math.max(ty, y + 38), INK_SOFT, false);
        // Body text starts at least at y + 54, below the icon frame, with a divider above it.
        ty = Math.max(ty + 12, y + 54);
        ctx.method_25294(x + 6, ty, x + w - 6, ty + 1, 0xFFC8CED6);
        ty += 5;
        if (!hidden) {
            for (class_5481 l : field_22793.method_1728(InsightNames.desc(id), w - 14)) {
                ctx.method_51430(field_22793, l, x + 7, ty, INK, false);
                ty += 10;
            }
            if (n.partner() != null) {
                ty += 3;
                for (class_5481 l : field_22793.method_1728(class_2561.method_43469(
                                "screen.taltanix_arcana.insight.fork",
                                class_2561.method_43471("insight.taltanix_arcana." + n.partner())), w - 14)) {
                    ctx.method_51430(field_22793, l, x + 7, ty, 0xFF2A8A9A, false);
                    ty += 10;
                }
            }
            ty += 4;
            int prof = InsightGraph.prof(ClientMagic.webFeats, n.tree());
            // The cost line takes a warning colour when free points fall short and the node is not
            // yet owned.
            ctx.method_51439(field_22793, class_2561.method_43469("screen.taltanix_arcana.tree.req_cost", n.cost()),
                    x + 7, ty, ClientMagic.points - spent() < n.cost() && st != St.OWNED ? 0xFFC03828 : 0xFF2E9A30, false);
            ty += 10;
            // Proficiency text and bar appear only for nodes that need some; the shown value is
            // capped at the requirement, so 7 against 5 reads 5/5 with a full bar.
            if (n.prof() > 0) {
                ctx.method_51439(field_22793, class_2561.method_43469(
                                "screen.taltanix_arcana.tree.req_prof", Math.min(prof, n.prof()), n.prof()),
                        x + 7, ty, prof < n.prof() && st != St.OWNED ? 0xFF2A6A9A : 0xFF2E9A30, false);
                ty += 10;
                int bw = w - 14;
                ctx.method_25294(x + 7, ty, x + 7 + bw, ty + 3, 0xFFC8CED6);
                ctx.method_25294(x + 7, ty, x + 7 + (int) (bw * Math.min(1f, (float) prof / n.prof())), ty + 3, 0xFF3CA8E0);
                ty += 7;
            }
        }
        // The status is flattened to a plain string so statusColor replaces its own formatting
        // here.
        for (class_5481 l : field_22793.method_1728(
                class_2561.method_43470(status(st, n).getString()), w - 14)) {
            ctx.method_51430(field_22793, l, x + 7, ty, statusColor(st), false);
            ty += 10;
        }

        // The learn button appears only for OPEN nodes, 8 px under the text but never lower than
        // bodyB() - 24; its rectangle and the node id are kept for method_25402.
        if (st == St.OPEN) {
            int bw = w - 16, bx = x + 8, by = Math.min(bodyB() - 24, ty + 8);
            boolean o = in(mx, my, bx, by, bw, 16);
            ctx.method_25294(bx + 1, by + 1, bx + bw + 1, by + 17, 0x50000000);
            ctx.method_25294(bx, by, bx + bw, by + 16, o ? 0xFFFFB850 : ACCENT);
            ctx.method_25294(bx, by + 15, bx + bw, by + 16, ACCENT_DARK);
            class_5250 bt = class_2561.method_43471("screen.taltanix_arcana.tree.learn");
            ctx.method_51439(field_22793, bt, bx + bw / 2 - field_22793.method_27525(bt) / 2, by + 4, 0xFFFFFFFF, false);
            learnBtn = new int[]{bx, by, bw, 16};
            learnId = id;
        }
    }

    /**
     * Text colours for the status line on the light info pane, separate from the canvas colours in
     * node().
     */
    private static int statusColor(St st) {
        return switch (st) {
            case OWNED -> 0xFFB8860B;
            case OPEN -> 0xFF2E9A30;
            case GATED -> 0xFFC03828;
            case REALM, DORMANT -> 0xFF8A3CB8;
            case SEALED -> ACCENT_DARK;
            case PROF -> 0xFF2A6A9A;
            default -> INK_SOFT;
        };
    }

    /**
     * Set during drawing and read by the click handler, so they describe the last frame drawn.
     */
    private int[] learnBtn;
    private String learnId;

    /**
     * Returns the node or card under the mouse. On the Web, positions come from webPos as the last
     * frame left it, and with overlapping nodes the first match in the map's iteration wins. The
     * path view recomputes positions from node coordinates with the same r+1 test as drawing, and
     * the roster tests card rectangles.
     */
    private String nodeAt(double mx, double my) {
        if (!in(mx, my, cx0(), bodyY(), cx1() - cx0(), bodyB() - bodyY())) return null;
        if (web) {
            if (my <= bodyY() + 34) return null;
            double gx = gx(mx), gy = gy(my);
            for (Map.Entry<String, double[]> e : webPos.entrySet()) {
                InsightGraph.Node n = InsightGraph.get(e.getKey());
                int r = radius(n.kind());
                double dx = gx - e.getValue()[0], dy = gy - e.getValue()[1];
                if (dx * dx + dy * dy <= (r + 1) * (r + 1)) return n.id();
            }
            return null;
        }
        if (tree < 0) {
            for (int i = 0; i < net.taltanix.arcana.unique.UniqueDefs.ALL.size(); i++) {
                int[] b = card(i);
                if (in(mx, my, b[0], b[1], b[2], b[3])) return net.taltanix.arcana.unique.UniqueDefs.ALL.get(i).id();
            }
            return null;
        }
        double gx = gx(mx), gy = gy(my);
        if (my <= bodyY() + 34) return null;
        for (InsightGraph.Node n : InsightGraph.tree(treeKey())) {
            if (InsightGraph.visibility(n, ClientMagic.insight, ClientMagic.webFeats) == 0) continue;
            int r = radius(n.kind());
            double cx = n.x() * UX, cy = n.y() * UY;
            if ((gx - cx) * (gx - cx) + (gy - cy) * (gy - cy) <= (r + 1) * (r + 1)) return n.id();
        }
        return null;
    }

    /**
     * renounceArmed holds the tick at which the confirm state lapses; renounceBtn is the button
     * drawn in the last frame, or null.
     */
    private int renounceArmed;
    private int[] renounceBtn;

    // ── input ──────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int top = 6, w = field_22789 - 12;
        class_5250 reset = class_2561.method_43471("screen.taltanix_arcana.tree.reset");
        // Recomputes the top bar's reset rectangle with no slide offset, so it matches topBar once
        // the slide-in has settled.
        int rw = field_22793.method_27525(reset) + 12, rx = 6 + w - rw - 4;
        if (in(mx, my, rx, top + 4, rw, 13)) {
            // The reset packet has an empty body and is sent without any confirmation step.
            ClientPlayNetworking.send(ArcanaPackets.INSIGHT_RESET, PacketByteBufs.create());
            return true;
        }
        if (renounceBtn != null && in(mx, my, renounceBtn[0], renounceBtn[1], renounceBtn[2], renounceBtn[3])) {
            // A second click inside the armed window sends and disarms; a first click arms the
            // button for 60 ticks.
            if (renounceArmed > ticks) {
                ClientPlayNetworking.send(ArcanaPackets.UNIQUE_RENOUNCE, PacketByteBufs.create());
                renounceArmed = 0;
            } else renounceArmed = ticks + 60;
            return true;
        }
        if (learnBtn != null && in(mx, my, learnBtn[0], learnBtn[1], learnBtn[2], learnBtn[3])
                && learnId != null) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(learnId);
            ClientPlayNetworking.send(ArcanaPackets.INSIGHT_LEARN, buf);
            return true;
        }

        int sx = sbX(), sw = sbW();
        // The sidebar area starts below its header; a hit anywhere in it consumes the click, even
        // between rows.
        if (in(mx, my, sx, bodyY() + 15, sw, bodyB() - bodyY() - 15)) {
            for (int i = -2; i < treeCount(); i++) {
                if (in(mx, my, sx + 2, sideRowY(i), sw - 4, 15)) {
                    if (i == -2) {
                        // Clicking the Web row while already on the Web keeps the selection and
                        // the camera.
                        if (!web) {
                            web = true;
                            selected = null;
                            zoom = -1;
                        }
                        return true;
                    }
                    // Moving to another path, or off the Web, clears the selection and refits;
                    // clicking the path already shown changes nothing.
                    if (web || tree != i) {
                        web = false;
                        tree = i;
                        selected = null;
                        zoom = -1;
                    }
                    return true;
                }
            }
            // section headers in between: swallow the click
            return true;
        }

        // A click only selects; learning needs the separate learn button.
        String n = nodeAt(mx, my);
        if (n != null) {
            selected = n;
            return true;
        }
        // Drags start only on the Web or a path view, never on the roster.
        if ((web || tree >= 0) && in(mx, my, cx0(), bodyY(), cx1() - cx0(), bodyB() - bodyY())) {
            dragging = true;
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Any release ends a drag, even outside the canvas.
        dragging = false;
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (dragging) {
            // Pan limits: on the Web WEB_EXTENT * zoom + 200, so 497.5 px at zoom 0.5; a path view
            // allows 900. panY always allows at least 500 either way.
            double lim = web ? WEB_EXTENT * zoom + 200 : 900;
            panX = class_3532.method_15350(panX + dx, -lim, lim);
            panY = class_3532.method_15350(panY + dy, -Math.max(500, lim), Math.max(500, lim));
            return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        // The wheel over the sidebar scrolls 16 px per unit; the bound is applied when the sidebar
        // next draws.
        if (in(mx, my, sbX(), bodyY(), sbW(), bodyB() - bodyY())) {
            sideScroll -= amount * 16;
            return true;
        }
        // Over the roster or outside the canvas the wheel is consumed without zooming.
        if ((!web && tree < 0) || !in(mx, my, cx0(), bodyY(), cx1() - cx0(), bodyB() - bodyY())) return true;
        double gx = gx(mx), gy = gy(my);
        // Each wheel unit scales zoom by 1.12, down to 0.18 on the Web or 0.5 on a path and up to
        // 2.2.
        zoom = class_3532.method_15350(zoom * Math.pow(1.12, amount), web ? 0.18 : 0.5, 2.2);
        // Pan is solved from the gx()/gy() formulas so the graph point under the cursor stays
        // under it: with panX 0, the cursor 100 px right of centre over graph x 100 and zoom going
        // from 1 to 1.12, panX becomes 100 - 100*1.12 = -12.
        panX = mx - (cx0() + cx1()) / 2.0 - (gx - graphCx()) * zoom;
        panY = my - ((bodyY() + bodyB()) / 2.0 + 8.0) - (gy - graphCy()) * zoom;
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // The insight key binding hands off to method_25419 before any navigation key is
        // considered.
        if (ClientMagic.INSIGHT.method_1417(key, scan)) {
            method_25419();
            return true;
        }
        // Arrow keys cycle over n = treeCount() + 1 positions, mapped to -1 (roster) through the
        // Devourer. With 17 rows, down or right from the Devourer gives floorMod(18, 18) - 1 = -1,
        // the roster, and up or left from the roster gives floorMod(-1, 18) - 1 = 16, the
        // Devourer.
        int n = treeCount() + 1;
        if (key >= 262 && key <= 265) web = false; // arrows leave the Web
        if (key == 264 || key == 262) { // down / right
            tree = Math.floorMod(tree + 2, n) - 1;
            selected = null;
            zoom = -1;
            return true;
        }
        if (key == 265 || key == 263) { // up / left
            tree = Math.floorMod(tree, n) - 1;
            selected = null;
            zoom = -1;
            return true;
        }
        if (key == 82) { // R
            // Only the camera is refitted; path, Web mode and selection stay as they are.
            zoom = -1;
            return true;
        }
        if (key == 87) { // W — the Web
            // Toggles the Web without touching tree, so toggling back returns to the same path.
            web = !web;
            selected = null;
            zoom = -1;
            return true;
        }
        return super.method_25404(key, scan, mods);
    }
}
