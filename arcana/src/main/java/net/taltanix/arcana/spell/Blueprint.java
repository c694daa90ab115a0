package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_2771;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_8113;

/**
 * Blueprint Weave — the Create schematic in the caster's inventory builds
 * itself, one step at a time, in front of them. The remaining print is shown as
 * ghosts and the current step glows; each re-cast pays for the step from the
 * caster's inventory and nearby storage and places it. Blocks only go into
 * replaceable spots.
 */
public final class Blueprint {
    private Blueprint() {}

    /** Blocks per build step. */
    public static final int STEP_SIZE = 24;
    record Piece(class_2338 pos, class_2680 state) {}
    /** A preview block tracked by its live display, so it can be removed once the build reaches it. */
    record Pv(class_8113 d, class_2680 state) {}
    /** Preview cap — at most this many preview ghosts, outer shell first. */
    static final int PREVIEW_MAX = 3000;

    /** Live sessions: who's building, the stepped plan, where they are. */
    static final class Session {
        String file;                 // the schematic file name
        List<List<Piece>> steps;     // layers bottom-up, each split into STEP_SIZE chunks
        int step;                    // current step index
        boolean assembling;          // a step is being placed — ignore re-casts
        final List<class_8113> ghosts = new ArrayList<>();
        final Map<class_2338, Pv> preview = new HashMap<>();   // the remaining prints, removed when built
        boolean auto;                // chain straight on to the next step when this one lands
        int chain;                   // speed climbs with each chained step — 2, 3, 4 … 8 placed per tick
        long lastHud;                // world-time of last live-needs refresh (20 game ticks = 1 s)
        boolean test;                // test session — doesn't need a schematic item
    }
    private static final Map<java.util.UUID, Session> SESSIONS = new java.util.HashMap<>();

    public static void register() {
        SpellPalette.register("blueprint_weave", Blueprint::cast);
    }

    public static void clear() { SESSIONS.clear(); }

    /** Casting opens the schematic in the inventory. Re-casting with the same schematic builds
     *  the current step and keeps chaining through the next ones; re-casting mid-build stops the
     *  chain. Sneaking closes the session. A different schematic replaces the open one. */
    private static boolean cast(net.minecraft.class_1937 w, class_6880<net.spell_engine.api.spell.Spell> spell,
            net.minecraft.class_1309 caster, java.util.List<net.spell_engine.internals.SpellExecution.DeliveryTarget> targets,
            net.spell_engine.internals.SpellExecution.ImpactContext ctx, net.minecraft.class_243 loc) {
        if (!(w instanceof class_3218 world) || !(caster instanceof class_3222 p)) return false;
        Session s = SESSIONS.get(p.method_5667());
        // Sneaking closes the open session before anything else.
        if (s != null && p.method_5715()) { close(p, s, true); return true; }
        class_1799 schem = findSchematic(p);
        // Only the file name is compared; the owner folder is not. A different item with the same
        // file name continues this session.
        if (s != null && schem != null && s.file.equals(schem.method_7969().method_10558("File"))) {
            if (s.assembling) {
                // Mid-build: a re-cast stops the chain after the current step.
                if (s.auto) {
                    s.auto = false;
                    p.method_7353(class_2561.method_43471("message.taltanix_arcana.blueprint.pause")
                            .method_27692(class_124.field_1080), true);
                    return true;
                }
                // Mid-build without chaining, a re-cast does nothing and reports failure.
                return false;
            }
            s.auto = true;                      // each next step fires on its own when this one lands
            // chain resets so a fresh re-cast starts at the base speed of 2 per tick.
            s.chain = 0;
            assemble(world, p, s);
            return true;
        }
        // A different blueprint is in hand (or none is held): discard the old, open the new.
        if (s != null) close(p, s, false);
        if (schem == null) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.blueprint.none")
                    .method_27692(class_124.field_1080), true);
            return false;
        }
        return open(world, p, schem);
    }

    /** The first Create schematic in offhand, hand, or inventory — by registry id. */
    static class_1799 findSchematic(class_3222 p) {
        List<class_1799> all = new ArrayList<>();
        all.add(p.method_6079());
        all.add(p.method_6047());
        // The held stacks also appear in the slot scan. The first match wins, so the list order
        // only sets priority.
        for (int i = 0; i < p.method_31548().method_5439(); i++) all.add(p.method_31548().method_5438(i));
        for (class_1799 st : all) {
            if (st.method_7960()) continue;
            if (!net.minecraft.class_7923.field_41178.method_10221(st.method_7909()).toString().equals("create:schematic")) continue;
            class_2487 nbt = st.method_7969();
            // A schematic stack without a File entry is passed over, so a later stack can still
            // match.
            if (nbt == null || !nbt.method_10545("File")) continue;
            return st;
        }
        return null;
    }

    private static boolean safeName(String s) {
        return !s.isEmpty() && !s.contains("..") && !s.contains("/") && !s.contains("\\") && !s.contains(":");
    }

    /** Resolve + parse the schematic file the item points at — uploader's folder first, then shared. */
    static class_2487 load(net.minecraft.server.MinecraftServer server, String owner, String file) {
        // The file name, and the owner when given, may not contain "..", slashes, backslashes or
        // ":", so both candidate paths stay under the schematics folders. An empty owner skips the
        // uploaded folder entirely.
        if (!safeName(file) || (!owner.isEmpty() && !safeName(owner))) return null;
        java.io.File root = server.method_3831();
        List<java.io.File> tries = new ArrayList<>();
        if (!owner.isEmpty()) tries.add(new java.io.File(root, "schematics/uploaded/" + owner + "/" + file));
        tries.add(new java.io.File(root, "schematics/" + file));
        for (java.io.File f : tries) {
            try {
                // Files of 32,000,000 bytes or more are passed over. A read or parse failure is
                // swallowed, so the shared folder is still tried.
                if (f.isFile() && f.length() < 32_000_000)
                    return net.minecraft.class_2507.method_30613(f);
            } catch (Exception ignored) {}
        }
        return null;
    }

    // ==================================================================
    // OPEN — look at the spot, show the whole print
    // ==================================================================

    private static boolean open(class_3218 world, class_3222 p, class_1799 schem) {
        class_2487 tag = schem.method_7969();
        String file = tag.method_10558("File");
        String owner = tag.method_10558("Owner");   // the uploader's folder; may be empty
        class_2487 nbt = load(world.method_8503(), owner, file);
        if (nbt == null) {
            p.method_7353(class_2561.method_43469("message.taltanix_arcana.blueprint.missing", file)
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Anchor + rotation: Create's deployed placement if there is one, else the spot stored
        // on the item by an earlier open, else derived from the caster's facing and stored, so
        // later opens land in the same place.
        class_2470 rot = class_2470.field_11467;
        class_2415 mirror = class_2415.field_11302;
        class_2338 anchor;
        if (tag.method_10577("Deployed") && tag.method_10545("Anchor")) {
            // The spot Create's deploy step stored.
            anchor = class_2512.method_10691(tag.method_10562("Anchor"));
            // An unreadable rotation or mirror name keeps the default.
            try { rot = class_2470.valueOf(tag.method_10558("Rotation")); } catch (Exception ignored) {}
            try { mirror = class_2415.valueOf(tag.method_10558("Mirror")); } catch (Exception ignored) {}
        } else if (tag.method_10545("taltanix_bp_anchor")) {
            anchor = class_2512.method_10691(tag.method_10562("taltanix_bp_anchor"));
            // floorMod keeps any stored value inside 0..3, so -1 maps to 3 and 5 to 1. Only anchor
            // and rotation are stored here; the mirror stays at its default.
            rot = class_2470.values()[Math.floorMod(tag.method_10550("taltanix_bp_rot"), 4)];
        } else {
            // First open, never deployed: two blocks ahead in the facing direction, rotated
            // to match — then stored on the item and never re-derived.
            class_2350 f = p.method_5735();
            rot = switch (f) { case field_11035 -> class_2470.field_11467;
                case field_11039 -> class_2470.field_11463;
                case field_11043 -> class_2470.field_11464;
                default -> class_2470.field_11465; };
            anchor = p.method_24515().method_10079(f, 2);
            // This writes onto the stack's tag, so the next open of the same item takes the branch
            // above.
            tag.method_10566("taltanix_bp_anchor", class_2512.method_10692(anchor));
            tag.method_10569("taltanix_bp_rot", rot.ordinal());
        }

        List<Piece> pieces = parse(world, nbt, anchor, rot, mirror);
        if (pieces.isEmpty()) {
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.blueprint.empty")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        Session s = new Session();
        s.file = file;
        s.steps = steps(pieces);
        s.step = 0;
        SESSIONS.put(p.method_5667(), s);
        // Leading steps whose blocks the world already holds are skipped up front —
        // only rebuild what's missing.
        skipBuilt(world, s);
        // The session is stored before this check, so that finish has an entry to remove.
        if (s.step >= s.steps.size()) {
            finish(world, p, s);          // nothing left to place — already complete
            return true;
        }
        showPreview(world, s);      // the whole remaining print, ghosted
        showStep(world, p, s);
        world.method_8396(null, p.method_24515(), class_3417.field_17481, class_3419.field_15248, 1f, 1f);
        world.method_8396(null, p.method_24515(), class_3417.field_43154, class_3419.field_15248, 0.8f, 1.4f);
        return true;
    }

    /** Read the schematic's blocks, anchored + rotated + mirrored. */
    static List<Piece> parse(class_3218 world, class_2487 nbt, class_2338 anchor, class_2470 rot, class_2415 mirror) {
        class_7225.class_7226<class_2248> lookup = world.method_30349().method_46762(net.minecraft.class_7924.field_41254);
        // Files with several palettes keep a list under "palettes" (the first one is used);
        // others keep a single "palette".
        class_2499 paletteTag = nbt.method_10545("palettes")
                ? nbt.method_10554("palettes", 9).method_10603(0) : nbt.method_10554("palette", 10);
        java.util.List<class_2680> palette = new java.util.ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(class_2512.method_10681(lookup, paletteTag.method_10602(i)));

        class_3492 placement = new class_3492().method_15123(rot).method_15125(mirror);
        List<Piece> out = new ArrayList<>();
        class_2499 blocks = nbt.method_10554("blocks", 10);
        int cap = 20000;   // size cap on parsed pieces
        // At most 20000 pieces are kept. Blocks past that are dropped without notice.
        for (int i = 0; i < blocks.size() && out.size() < cap; i++) {
            class_2487 b = blocks.method_10602(i);
            int si = b.method_10550("state");
            // Palette indexes outside the palette are skipped rather than failing the whole parse.
            if (si < 0 || si >= palette.size()) continue;
            class_2680 st = palette.get(si);
            if (st.method_26215() || st.method_27852(class_2246.field_10369) || st.method_27852(class_2246.field_16540)) continue;   // air / structure void / jigsaw
            class_2499 pl = b.method_10554("pos", 3);
            class_2338 local = new class_2338(pl.method_10600(0), pl.method_10600(1), pl.method_10600(2));
            class_2338 at = class_3499.method_15171(placement, local).method_10081(anchor);
            st = st.method_26185(mirror).method_26186(rot);
            // Waterlogged blocks are placed dry.
            if (st.method_28498(class_2741.field_12508))
                st = st.method_11657(class_2741.field_12508, false);
            // Blocks without an item form are dropped, except the free halves of double
            // blocks, which are placed alongside their paid half.
            if (item(st) != class_1802.field_8162 || freeHalf(st)) out.add(new Piece(at, st));
        }
        return out;
    }

    /** Group the pieces into Y layers bottom-up, order each layer column by column along X,
     *  and split it into steps of STEP_SIZE. */
    static List<List<Piece>> steps(List<Piece> pieces) {
        // TreeMap keys iterate in ascending Y, which is what makes the steps bottom-up.
        Map<Integer, List<Piece>> layers = new TreeMap<>();
        for (Piece pc : pieces) layers.computeIfAbsent(pc.pos().method_10264(), k -> new ArrayList<>()).add(pc);
        List<List<Piece>> out = new ArrayList<>();
        for (List<Piece> layer : layers.values()) {
            // Sweep along X; the Z direction flips with each column's parity so the run
            // stays continuous.
            layer.sort((a, b) -> a.pos().method_10263() != b.pos().method_10263()
                    ? Integer.compare(a.pos().method_10263(), b.pos().method_10263())
                    : (a.pos().method_10263() % 2 == 0
                        ? Integer.compare(a.pos().method_10260(), b.pos().method_10260())
                        : Integer.compare(b.pos().method_10260(), a.pos().method_10260())));
            // A big layer is split into STEP_SIZE chunks, each its own re-cast.
            for (int i = 0; i < layer.size(); i += STEP_SIZE)
                out.add(new ArrayList<>(layer.subList(i, Math.min(layer.size(), i + STEP_SIZE))));
        }
        return out;
    }

    /** The block's item form — air for blocks that have none. */
    static class_1792 item(class_2680 st) { return st.method_26204().method_8389(); }

    /** The upper half of a double block, or the head of a bed: placed along with its
     *  other half and never paid for on its own. */
    static boolean freeHalf(class_2680 st) {
        if (st.method_28498(class_2741.field_12533) && st.method_11654(class_2741.field_12533) == class_2756.field_12609)
            return true;
        return st.method_26204() instanceof class_2244
                && st.method_11654(class_2244.field_9967) == class_2742.field_12560;
    }

    /** How many items one piece costs — 0 for a free half, 2 for a double slab, else 1. */
    static int count(class_2680 st) {
        if (freeHalf(st)) return 0;
        return st.method_26204() instanceof class_2482 && st.method_11654(class_2482.field_11501) == class_2771.field_12682 ? 2 : 1;
    }

    /**
     * Only the block is compared, not the full state. A block with other properties, such as a
     * different facing, counts as placed and is never rebuilt.
     */
    static boolean placed(class_3218 w, Piece pc) {
        return w.method_8320(pc.pos()).method_26204() == pc.state().method_26204();
    }

    /** Items still needed for the unplaced pieces of a step. */
    static Map<class_1792, Integer> needs(class_3218 w, List<Piece> step) {
        Map<class_1792, Integer> m = new LinkedHashMap<>();
        for (Piece pc : step) {
            // Already holds this block → nothing to place, nothing to ask for.
            if (placed(w, pc)) continue;
            // A double slab adds 2 and a free half adds nothing. The map keeps first-seen order,
            // which is also the order shown in the panel and the shortfall message.
            int n = count(pc.state());
            if (n > 0) m.merge(item(pc.state()), n, Integer::sum);   // 0 = free part (never a cost)
        }
        return m;
    }

    /** Everything the caster can draw materials from: their own inventory first, then
     *  every loaded container within SUPPLY_RANGE horizontally and 4 blocks vertically
     *  at a spot they may modify. */
    static final int SUPPLY_RANGE = 8;
    static java.util.List<net.minecraft.class_1263> sources(class_3222 p) {
        java.util.List<net.minecraft.class_1263> out = new java.util.ArrayList<>();
        // The caster's own inventory is always first, so take empties it before any container.
        out.add(p.method_31548());
        net.minecraft.class_3218 w = p.method_51469();
        class_2338 c = p.method_24515();
        // The box runs from -8 to +8 horizontally and -4 to +4 vertically around the caster: 17 ×
        // 9 × 17 = 2601 positions, rescanned on every have and take call.
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-SUPPLY_RANGE, -4, -SUPPLY_RANGE),
                c.method_10069(SUPPLY_RANGE, 4, SUPPLY_RANGE))) {
            if (!w.method_22340(pos)) continue;   // never load a chunk just to look inside
            if (!(w.method_8321(pos) instanceof net.minecraft.class_1263 inv)) continue;
            if (inv instanceof net.minecraft.class_2614) continue;
            if (!w.method_8505(p, pos)) continue;   // only storage the caster may modify
            out.add(inv);
        }
        return out;
    }

    static int have(class_3222 p, class_1792 item) {
        int n = 0;
        for (net.minecraft.class_1263 inv : sources(p))
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 st = inv.method_5438(i);
                if (st.method_31574(item)) n += st.method_7947();
            }
        return n;
    }

    /** Draw n of the item out of the player's sources, own inventory first. */
    static void take(class_3222 p, class_1792 item, int n) {
        for (net.minecraft.class_1263 inv : sources(p)) {
            for (int i = 0; i < inv.method_5439() && n > 0; i++) {
                class_1799 st = inv.method_5438(i);
                if (!st.method_31574(item)) continue;
                int t = Math.min(n, st.method_7947());
                st.method_7934(t);
                n -= t;
            }
            inv.method_5431();
            if (n <= 0) return;
        }
    }

    /** Fast-forward any leading steps the world already holds — so a resume / partial rebuild
     *  never demands, drops, or animates blocks that are already there. (Whole steps only:
     *  a mixed step still places just its missing parts.) */
    private static void skipBuilt(class_3218 w, Session s) {
        // Stops at the first step with any missing block. It may leave step equal to steps.size(),
        // and callers must check for that.
        while (s.step < s.steps.size()
                && s.steps.get(s.step).stream().allMatch(pc -> placed(w, pc)))
            s.step++;
    }

    /** Remove the current step's ghosts. */
    private static void clearGhosts(Session s) {
        for (class_8113 g : s.ghosts) FxDisplays.discard(g);
        s.ghosts.clear();
    }
    private static void clearPreview(Session s) {
        for (Pv g : s.preview.values()) FxDisplays.discard(g.d());
        s.preview.clear();
    }

    /** The whole remaining print — one half-size ghost per not-yet-placed block, outer shell
     *  first, capped at PREVIEW_MAX. */
    private static void showPreview(class_3218 w, Session s) {
        clearPreview(s);
        java.util.Set<class_2338> all = new java.util.HashSet<>();
        // The shell test runs against every piece of the print, built or not, so finished parts
        // still count as inside.
        for (List<Piece> st : s.steps) for (Piece pc : st) all.add(pc.pos());
        // Blocks with a neighbour outside the print form the shell and go first,
        // the interior after them.
        List<Piece> shell = new ArrayList<>(), inner = new ArrayList<>();
        for (int i = s.step; i < s.steps.size(); i++)
            for (Piece pc : s.steps.get(i)) {
                if (placed(w, pc)) continue;   // already built — nothing left to preview
                boolean out = false;
                for (class_2350 d : class_2350.values())
                    if (!all.contains(pc.pos().method_10093(d))) { out = true; break; }
                (out ? shell : inner).add(pc);
            }
        shell.addAll(inner);
        for (Piece pc : shell) {
            // Displays that fail to spawn return null and do not count toward the cap.
            if (s.preview.size() >= PREVIEW_MAX) break;
            class_8113.class_8115 d = FxDisplays.spawnBlock(w, class_243.method_24953(pc.pos()), pc.state(),
                    new org.joml.Vector3f(0.5f, 0.5f, 0.5f), new org.joml.Quaternionf(), 36000);
            if (d == null) continue;
            FxDisplays.glow(d, 12);
            s.preview.put(pc.pos(), new Pv(d, pc.state()));
        }
    }

    /** Drop the preview ghosts of the current step and of every block already built. */
    private static void prunePreview(class_3218 w, Session s) {
        if (s.preview.isEmpty()) return;
        java.util.Set<class_2338> current = new java.util.HashSet<>();
        // Preview prints in the current step are dropped because showStep ghosts those spots
        // instead.
        if (s.step < s.steps.size()) for (Piece pc : s.steps.get(s.step)) current.add(pc.pos());
        java.util.Iterator<Map.Entry<class_2338, Pv>> it = s.preview.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, Pv> e = it.next();
            // Keep it while it's outside the current step and its block isn't there yet.
            if (!current.contains(e.getKey())
                    && w.method_8320(e.getKey()).method_26204() != e.getValue().state().method_26204()) continue;
            FxDisplays.discard(e.getValue().d());
            it.remove();
        }
    }

    /** Ghost every not-yet-placed block of the current step with a glowing outline, after
     *  clearing the preview prints it replaces, then refresh the HUD. */
    private static void showStep(class_3218 w, class_3222 p, Session s) {
        clearGhosts(s);
        prunePreview(w, s);
        for (Piece pc : s.steps.get(s.step)) {
            if (placed(w, pc)) continue;   // already built — never ghost a finished block
            class_8113.class_8115 d = FxDisplays.spawnBlock(w, class_243.method_24953(pc.pos()), pc.state(),
                    new org.joml.Vector3f(0.8f, 0.8f, 0.8f), new org.joml.Quaternionf(), 36000);
            if (d == null) continue;
            d.method_5834(true);            // glowing outline
            d.method_48858(0x5FD8FF);
            FxDisplays.glow(d, 15);
            s.ghosts.add(d);
        }
        hud(w, p, s);
    }

    // ==================================================================
    // PLACEMENT — paint the layer, announce the next
    // ==================================================================

    /** Move on to the next step (skipping steps the world already holds). When none is
     *  left, the structure is complete. */
    private static void advance(class_3218 w, class_3222 p, Session s) {
        s.step++;
        skipBuilt(w, s);   // may run off the end — e.g. a top layer already placed by hand
        if (s.step >= s.steps.size()) {
            finish(w, p, s);
            return;
        }
        w.method_8396(null, p.method_24515(), class_3417.field_17481, class_3419.field_15248, 1f, 1.2f);
        showStep(w, p, s);
    }

    private static void finish(class_3218 w, class_3222 p, Session s) {
        clearGhosts(s);
        clearPreview(s);
        SESSIONS.remove(p.method_5667());
        sendHud(p, null, 0, 0, Map.of());
        p.method_7353(class_2561.method_43469("message.taltanix_arcana.blueprint.done", s.file)
                .method_27692(class_124.field_1065), false);
        w.method_8396(null, p.method_24515(), class_3417.field_15195, class_3419.field_15248, 0.8f, 1.2f);
        w.method_14199(net.minecraft.class_2398.field_11220, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                40, 0.6, 1.0, 0.6, 0.3);
    }

    /** Abandon the blueprint — clean up and optionally tell the player. */
    static void close(class_3222 p, Session s, boolean say) {
        clearGhosts(s);
        clearPreview(s);
        SESSIONS.remove(p.method_5667());
        sendHud(p, null, 0, 0, Map.of());   // clear the HUD panel now
        if (say) p.method_7353(class_2561.method_43471("message.taltanix_arcana.blueprint.closed")
                .method_27692(class_124.field_1080), true);
    }

    private static void assemble(class_3218 w, class_3222 p, Session s) {
        List<Piece> step = s.steps.get(s.step);
        boolean creative = p.method_7337();   // creative players pay nothing

        Map<class_1792, Integer> need = needs(w, step);
        // have is checked for every item before take runs for any of them, because take draws
        // blindly and stops when its sources run out. Creative players skip both checks.
        if (!creative) {
            // Check first, take only if everything's there — no half-paint on a shortfall.
            List<class_2561> missing = new ArrayList<>();
            for (Map.Entry<class_1792, Integer> e : need.entrySet()) {
                int h = have(p, e.getKey());
                if (h < e.getValue())
                    missing.add(class_2561.method_43470((e.getValue() - h) + "× ").method_10852(e.getKey().method_7848()));
            }
            if (!missing.isEmpty()) {
                class_5250 msg = class_2561.method_43471("message.taltanix_arcana.blueprint.short")
                        .method_27692(class_124.field_1061);
                // Only the first three shortfalls are listed.
                for (int i = 0; i < Math.min(3, missing.size()); i++)
                    msg.method_10852(class_2561.method_43470(i == 0 ? " " : ", ")
                            .method_27692(class_124.field_1080))
                       .method_10852(missing.get(i).method_27661().method_27692(class_124.field_1068));
                p.method_7353(msg, true);
                w.method_8396(null, p.method_24515(), class_3417.field_14624.comp_349(), class_3419.field_15248, 0.8f, 0.6f);
                // A shortfall ends any chain, so the next re-cast has to start it again at base
                // speed.
                s.auto = false;
                s.chain = 0;
                hud(w, p, s);
                return;
            }
            // need counts every unplaced piece of the step, including ones the per-spot build
            // check below will skip.
            for (Map.Entry<class_1792, Integer> e : need.entrySet()) take(p, e.getKey(), e.getValue());
        }

        // The paid step shows in the panel as fully stocked.
        Map<class_1792, int[]> paid = new java.util.LinkedHashMap<>();
        // Both counts are the paid amount, so every row reads as complete.
        for (Map.Entry<class_1792, Integer> e : need.entrySet()) paid.put(e.getKey(), new int[]{e.getValue(), e.getValue()});
        sendHud(p, s.file, s.step + 1, s.steps.size(), paid);

        clearGhosts(s);
        s.assembling = true;

        // The step lands in waves of `perTick` blocks per tick, rising with each chained step up to 8.
        class_5819 rng = p.method_6051();
        // chain 0 gives 2 per tick, chain 3 gives 5, and chain 6 or more stays at 8.
        int perTick = Math.min(8, 2 + s.chain);
        int i = 0, last = 0;
        for (Piece pc : step) {
            if (placed(w, pc)) continue;   // already built — skip it
            if (!w.method_8505(p, pc.pos())) {   // only where the caster may build
                // A protected spot was paid for above: give its item back.
                if (!creative && count(pc.state()) > 0)
                    p.method_31548().method_7398(new class_1799(item(pc.state()), count(pc.state())));
                continue;
            }
            // Only pieces that will actually be animated advance the counter, so skipped pieces
            // leave no gaps. With perTick 2 and 24 pieces, delays run 0..11 and last is 11. Each
            // piece is set in the world 7 ticks after its delay, so the final one lands at tick
            // 18.
            int delay = (i++ / perTick); last = delay;
            // The block's preview ghost gives way to the falling block.
            Pv pv = s.preview.remove(pc.pos());
            if (pv != null) FxDisplays.discard(pv.d());
            Scheduler.later(delay, () -> {
                class_8113.class_8115 d = FxDisplays.spawnBlock(w, class_243.method_24953(pc.pos()), pc.state(),
                        new org.joml.Vector3f(1f, 1f, 1f), new org.joml.Quaternionf(), 30);
                if (d == null) return;
                FxDisplays.glow(d, 15);
                // It streaks in from a random point above the spot, spinning.
                org.joml.Vector3f from = new org.joml.Vector3f((rng.method_43057() - 0.5f) * 2f,
                        2.5f + rng.method_43057(), (rng.method_43057() - 0.5f) * 2f);
                FxDisplays.animate(d, from, new org.joml.Vector3f(0.85f, 0.85f, 0.85f),
                        new org.joml.Quaternionf().rotateXYZ(rng.method_43057() * 3f, rng.method_43057() * 3f, rng.method_43057() * 3f), 0);
                // land: glide down into place at full size, then vanish.
                Scheduler.later(1, () -> FxDisplays.animate(d, new org.joml.Vector3f(0f, 0.05f, 0f),
                        new org.joml.Vector3f(1f, 1f, 1f), new org.joml.Quaternionf(), 5));
                Scheduler.later(7, () -> {
                    FxDisplays.discard(d);
                    // The spot is now taken by something else: refund the item instead of placing.
                    if (!w.method_8320(pc.pos()).method_45474() && !placed(w, pc)) {
                        if (!p.method_7337() && count(pc.state()) > 0)   // a free part was never paid for — nothing to give back
                            p.method_31548().method_7398(new class_1799(item(pc.state()), count(pc.state())));
                        return;
                    }
                    w.method_8652(pc.pos(), pc.state(), 3);
                    class_2338 c = pc.pos();
                    w.method_14199(net.minecraft.class_2398.field_29642,
                            c.method_10263() + 0.5, c.method_10264() + 0.5, c.method_10260() + 0.5, 6, 0.35, 0.35, 0.35, 0.02);
                    w.method_8396(null, c, pc.state().method_26231().method_10598(), class_3419.field_15245, 0.9f, 1.0f);
                    w.method_8396(null, c, class_3417.field_14791, class_3419.field_15245, 0.5f, 1.8f);
                });
            });
        }
        // Advance once the last wave has landed; re-casts are ignored meanwhile.
        int total = last + 9;
        // The timer is scheduled before any piece lands, so it fires even if the session was
        // closed, replaced or finished meanwhile. It always clears assembling first, then acts
        // only if this exact session object is still the player's session and the player has not
        // been removed.
        Scheduler.later(total, () -> {
            s.assembling = false;
            if (SESSIONS.get(p.method_5667()) != s || p.method_31481()) return;
            advance(w, p, s);
            // advance may have finished the session, so it is looked up again. s.step is checked
            // again because finish removes the session but leaves the index at the end.
            if (s.auto && SESSIONS.get(p.method_5667()) == s && s.step < s.steps.size()) {   // chain onward — paused/closed/finished sessions stay stopped
                s.chain++;   // each chained step places faster
                assemble(w, p, s);
            } else { s.auto = false; s.chain = 0; }   // stop chaining; the next re-cast starts at base speed
        });
        w.method_8396(null, p.method_24515(), class_3417.field_15119, class_3419.field_15248, 0.8f, 1.6f);
    }

    /** Send the current step's needed and available counts to the HUD. */
    private static void hud(class_3218 w, class_3222 p, Session s) {
        Map<class_1792, Integer> need = needs(w, s.steps.get(s.step));
        Map<class_1792, int[]> rows = new java.util.LinkedHashMap<>();
        for (var e : need.entrySet()) rows.put(e.getKey(), new int[]{e.getValue(), have(p, e.getKey())});
        sendHud(p, s.file, s.step + 1, s.steps.size(), rows);
        // lastHud is the time tick() compares against, to refresh the panel at most once every 20
        // ticks.
        s.lastHud = w.method_8510();
    }
    private static void sendHud(class_3222 p, String file, int step, int total, Map<class_1792, int[]> rows) {
        net.minecraft.class_2540 buf = net.fabricmc.fabric.api.networking.v1.PacketByteBufs.create();
        // The client must read fields in this exact order: the flag, then file, step, total and
        // row count, then id, need and have for each row. A false flag alone clears the panel.
        buf.writeBoolean(file != null);
        if (file != null) {
            buf.method_10814(file); buf.method_10804(step); buf.method_10804(total); buf.method_10804(rows.size());
            for (var e : rows.entrySet()) {
                buf.method_10814(net.minecraft.class_7923.field_41178.method_10221(e.getKey()).toString());
                buf.method_10804(e.getValue()[0]); buf.method_10804(e.getValue()[1]);
            }
        }
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(p, net.taltanix.arcana.net.ArcanaPackets.BLUEPRINT_STEP, buf);
    }

    /** Watch the open sessions twice a second — placed blocks, players leaving or going offline. */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        // Runs once every 10 server ticks and returns early when no session is open.
        if (server.method_3780() % 10 != 0 || SESSIONS.isEmpty()) return;
        for (var e : new ArrayList<>(SESSIONS.entrySet())) {
            class_3222 p = server.method_3760().method_14602(e.getKey());
            Session s = e.getValue();
            // An offline player gets no message or panel reset, only the cleanup.
            if (p == null) {   // offline — reap the ghosts and the session together
                clearGhosts(s);
                clearPreview(s);
                SESSIONS.remove(e.getKey());
                continue;
            }
            // While assembling, the step's own timer drives the advance; this tick must not
            // advance too.
            if (s.assembling) continue;   // a step is being placed — never auto-advance mid-drop
            class_3218 w = p.method_51469();
            // steps only ever holds non-empty chunks, and an open session always has step <
            // steps.size(). That makes get(s.step) and get(0) valid here.
            List<Piece> step = s.steps.get(s.step);
            // Closes once the schematic is gone from the inventory (test sessions excepted),
            // or once the player is more than 96 blocks from the step.
            if (!s.test && findSchematic(p) == null || step.get(0).pos().method_10262(p.method_24515()) > 96 * 96) {
                close(p, s, true);
                continue;
            }
            prunePreview(w, s);
            // Whether any block of this step is already in place.
            boolean anyGhostGone = false;
            for (Piece pc : step) if (placed(w, pc)) anyGhostGone = true;
            if (step.stream().allMatch(pc -> placed(w, pc))) {
                // The step is built by hand — chime and move on.
                w.method_8396(null, p.method_24515(), class_3417.field_14725.comp_349(), class_3419.field_15248, 0.7f, 1.6f);
                advance(w, p, s);
            } else if (anyGhostGone && s.ghosts.size() != step.stream().filter(pc -> !placed(w, pc)).count())
                showStep(w, p, s);   // blocks were placed since the ghosts went up — re-ghost the rest
            else if (w.method_8510() - s.lastHud >= 20)
                hud(w, p, s);   // refresh the needs panel once a second
        }
    }

    // ==================================================================
    // TEST — a hard-coded demo hut run through the same
    // parse → steps → preview → assemble pipeline, no schematic item needed.
    // ==================================================================

    /** A small test hut. */
    public static class_2487 testHut() {
        class_2487 nbt = new class_2487();
        class_2499 pal = new class_2499();
        String[] names = {"minecraft:oak_planks", "minecraft:cobblestone", "minecraft:glass",
                "minecraft:oak_slab", "minecraft:oak_door", "minecraft:oak_door", "minecraft:lantern"};
        for (int i = 0; i < names.length; i++) {
            class_2487 e = new class_2487();
            e.method_10582("Name", names[i]);
            // Palette entries without Properties get default states, so each roof slab costs 1.
            if (i >= 4 && i <= 5) {   // the two door halves carry their own block-state properties
                class_2487 pr = new class_2487();
                pr.method_10582("half", i == 4 ? "lower" : "upper");
                pr.method_10582("facing", "north");
                pr.method_10582("hinge", "left");
                pr.method_10582("open", "false");
                pr.method_10582("powered", "false");
                e.method_10566("Properties", pr);
            }
            pal.add(e);
        }
        nbt.method_10566("palette", pal);

        class_2499 blocks = new class_2499();
        // Floor at y=0, walls y=1..2 on a 5×5 footprint, slab roof at y=3, door at the
        // north-centre, lantern in the room. 0 planks, 1 cobble, 2 glass, 3 slab, 4/5 door, 6 lantern.
        for (int x = 0; x < 5; x++) for (int y = 0; y < 4; y++) for (int z = 0; z < 5; z++) {
            boolean edge = x == 0 || x == 4 || z == 0 || z == 4;
            int st;
            if (y == 0) st = 0;                                  // floor
            else if (y == 3) st = 3;                             // slab roof
            else if (edge) {
                if (x == 2 && z == 0) st = (y == 1) ? 4 : 5;     // door, two halves
                else if ((x == 2 && z == 4) || (z == 2 && (x == 0 || x == 4))) st = (y == 2) ? 2 : 1;  // glass windows
                else st = 1;                                     // cobble wall
            } else st = (x == 2 && z == 2 && y == 2) ? 6 : -1;   // lantern inside
            if (st < 0) continue;
            class_2487 b = new class_2487();
            class_2499 pos = new class_2499();
            pos.add(class_2497.method_23247(x));
            pos.add(class_2497.method_23247(y));
            pos.add(class_2497.method_23247(z));
            b.method_10566("pos", pos);
            b.method_10569("state", st);
            blocks.add(b);
        }
        nbt.method_10566("blocks", blocks);
        return nbt;
    }

    /** Open the test hut three blocks ahead and two to the left of the caster — skips the
     *  schematic item but runs the same parse/steps/preview path. Closes any prior session
     *  first. Returns a one-line status for the command to print. */
    public static String testOpen(class_3222 p, class_2487 nbt) {
        class_3218 w = p.method_51469();
        Session old = SESSIONS.get(p.method_5667());
        if (old != null) close(p, old, false);
        class_2350 f = p.method_5735();
        class_2338 anchor = p.method_24515().method_10079(f, 3).method_10079(f.method_10160(), 2);
        // No rotation, no mirror and no built-step skip: the test build starts at step 0 whatever
        // is already there.
        List<Piece> pieces = parse(w, nbt, anchor, class_2470.field_11467, class_2415.field_11302);
        Session s = new Session();
        s.file = "test_hut.nbt";
        s.steps = steps(pieces);
        s.test = true;   // no schematic item required to keep it open
        SESSIONS.put(p.method_5667(), s);
        showPreview(w, s);
        showStep(w, p, s);
        return "preview=" + s.preview.size() + " pieces=" + pieces.size() + " steps=" + s.steps.size() + " ghosts=" + s.ghosts.size();
    }

    /** Start an auto-chained build on the open session. */
    public static void testAssemble(class_3222 p) {
        Session s = SESSIONS.get(p.method_5667());
        // Ignored mid-build, matching the re-cast rule in cast.
        if (s == null || s.assembling) return;
        s.auto = true;        // chain through the steps without waiting
        s.chain = 0;
        assemble(p.method_51469(), p, s);
    }

    /** One-line snapshot of the open session's status. */
    public static String testState(class_3222 p) {
        Session s = SESSIONS.get(p.method_5667());
        if (s == null) return "closed";
        class_3218 w = p.method_51469();
        return "step=" + (s.step + 1) + "/" + s.steps.size() + " assembling=" + s.assembling
                + " ghosts=" + s.ghosts.size() + " needs=" + needs(w, s.steps.get(s.step));
    }

    /** Materials for every unbuilt block across all remaining steps. */
    public static Map<class_1792, Integer> testAllNeeds(class_3222 p) {
        Session s = SESSIONS.get(p.method_5667());
        Map<class_1792, Integer> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (int i = s.step; i < s.steps.size(); i++) needs(p.method_51469(), s.steps.get(i)).forEach((k, v) -> m.merge(k, v, Integer::sum));
        return m;
    }
}
