package net.taltanix.arcana.spell;

import java.util.ArrayList;
import java.util.List;

import net.taltanix.arcana.ArcanaMod;
import net.spell_engine.api.spell.event.SpellHandlers;

/**
 * Per-spell colour palettes. While a scope is open, remap() swaps particle tints for the
 * spell's primary, accent and core colours, so the effects of one spell read as one palette.
 */
public final class SpellPalette {
    public record Palette(int primary, int accent, int core) {
    }

    /**
     * One shared static field; every opener restores the previous value in finally, so scopes nest
     * but must open and close on one thread.
     */
    private static Scope current;

    private static final class Scope {
        final Palette palette;
        /**
         * One entry per distinct source colour seen in this scope. Remapped output is remembered too,
         * so a re-emitted colour keeps its first mapping instead of drifting toward accent on every pass.
         */
        final List<int[]> seen = new ArrayList<>();

        Scope(Palette p) {
            this.palette = p;
        }
    }

    /**
     * Palette for a spell id, or null if it has none.
     */
    public static Palette of(String spellId) {
        var c = SpellPaletteData.MAP.get(spellId);
        return c == null ? null : new Palette(c[0], c[1], c[2]);
    }

    /**
     * Registers a custom delivery handler; if the spell has a palette, a scope is open
     * for the handler's body.
     */
    public static void register(String name, SpellHandlers.CustomDelivery handler) {
        // Palettes are looked up with the taltanix_arcana: prefix. A spell without one gets its
        // handler registered unwrapped.
        var palette = of("taltanix_arcana:" + name);
        SpellHandlers.registerCustomDelivery(ArcanaMod.id(name), palette == null ? handler
                : (w, spell, caster, targets, ctx, loc) -> {
                    var prev = current;
                    // A fresh Scope per delivery, so mappings never carry over between casts.
                    current = new Scope(palette);
                    try {
                        return handler.onSpellDelivery(w, spell, caster, targets, ctx, loc);
                    } finally {
                        current = prev;
                    }
                });
    }

    /**
     * Current scope handle, to be reopened later with run().
     */
    public static Object capture() {
        // Null outside a scope; run(null, r) then runs r unscoped.
        return current;
    }

    public static void run(Object scope, Runnable r) {
        if (scope == null) {
            r.run();
            return;
        }
        var prev = current;
        current = (Scope) scope;
        try {
            r.run();
        } finally {
            current = prev;
        }
    }

    /**
     * Runs r inside a scope for the given spell's palette, if it has one.
     */
    public static void within(String spellId, Runnable r) {
        var p = of(spellId);
        if (p == null) {
            r.run();
            return;
        }
        var prev = current;
        current = new Scope(p);
        try {
            r.run();
        } finally {
            current = prev;
        }
    }

    public static boolean active() {
        return current != null;
    }

    /**
     * Near-white input (every channel above 205) becomes core, and near-black input (every channel
     * below 40) is kept. Other colours map in order of first appearance: primary, then accent,
     * then mixes 30% and 70% toward accent in turn. Mappings to core are not counted, but kept
     * near-black ones are.
     */
    public static int remap(int rgb) {
        var s = current;
        if (s == null) return rgb;
        // Drops any alpha byte so ARGB and RGB inputs match.
        rgb &= 0xFFFFFF;
        // First remembered colour within distance 24 wins.
        for (var e : s.seen) if (close(e[0], rgb)) return e[1];
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int out;
        if (Math.min(r, Math.min(g, b)) > 205) out = s.palette.core;
        else if (Math.max(r, Math.max(g, b)) < 40) out = rgb;
        else {
            var colours = s.seen.stream().filter(e -> e[1] != s.palette.core).count();
            out = colours == 0 ? s.palette.primary : colours == 1 ? s.palette.accent
                    : mix(s.palette.primary, s.palette.accent, colours % 2 == 0 ? 0.3f : 0.7f);
        }
        s.seen.add(new int[]{rgb, out});
        return out;
    }

    public static float[] remap(float r, float g, float b) {
        // Channels in 0..1 are rounded, for example 0.5 to 128.
        int c = remap(Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255));
        return new float[]{((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f};
    }

    // squared RGB distance below 24
    private static boolean close(int a, int b) {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF), dg = ((a >> 8) & 0xFF)
                - ((b >> 8) & 0xFF), db = (a & 0xFF) - (b & 0xFF);
        return dr * dr + dg * dg + db * db < 24 * 24;
    }

    private static int mix(int a, int b, float t) {
        // Channels are truncated, for example mix(0xFF0000, 0x0000FF, 0.3) gives (178, 0, 76).
        int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return (r << 16) | (g << 8) | bl;
    }

    private SpellPalette() {
    }
}
