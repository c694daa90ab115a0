/*
 * Defines each fighting style by display title, blurb, weapon name, preferred distance, reach and
 * the moves it may use, drawn from SparMove. Styles are addressed either by wrapped ordinal
 * through of or by the lowercase key that the spar style command suggests and matches.
 */
package net.taltanix.arcana.sparring;

import java.util.Locale;

/** The sparring partner's fighting styles, each with its weapon, distances and moves. */
public enum SparStyle {
    BLADE("Sword Dao", "Fast blade combos, a lunging dash-cut and sword-qi waves.", "frostlight_sword", 2.4, 3.4,
            SparMove.CUT, SparMove.TWIN_CUT, SparMove.LUNGE, SparMove.QI_WAVE, SparMove.DRAW_CUT),
    SPEAR("Spear Dao", "Long reach: thrusts, a sweeping spin and a leaping slam.", "seraph_eye_spear", 3.4, 4.8,
            SparMove.THRUST, SparMove.SPIN, SparMove.LEAP, SparMove.RAIN_THRUST),
    FIST("Iron Fist", "Jab flurries, slipping footwork, a palm blast and a throw.", "vajra_gauntlets", 1.7, 2.7,
            SparMove.JAB, SparMove.FLURRY, SparMove.PALM, SparMove.THROW, SparMove.RISING),
    /**
     * Unlike the other styles, CASTER's keep (8.0) exceeds its reach (3.0); its fire bolt, frost
     * lance, lightning and volley moves have a maxRange of 22.0.
     */
    CASTER("Spell Caster", "Keeps his distance: fire bolts, frost lances, lightning and blinks.", "void_eye_staff", 8.0, 3.0,
            SparMove.STAFF_BASH, SparMove.FIRE_BOLT, SparMove.FROST_LANCE, SparMove.LIGHTNING, SparMove.VOLLEY),
    /**
     * WANDERER lists no moves, so its moves array has length zero.
     */
    WANDERER("Wanderer", "A different style every round. Be ready for anything.", "frostlight_sword", 2.4, 3.4);

    public final String title;
    public final String blurb;
    /** The weapon this style is built around. */
    public final String weapon;
    /** Preferred fighting distance, in blocks. */
    public final double keep;
    /** Attack reach, in blocks. */
    public final double reach;
    /** What he can throw with this style. */
    public final SparMove[] moves;

    SparStyle(String title, String blurb, String weapon, double keep, double reach, SparMove... moves) {
        this.title = title;
        this.blurb = blurb;
        this.weapon = weapon;
        this.keep = keep;
        this.reach = reach;
        this.moves = moves;
    }

    public static SparStyle of(int index) {
        SparStyle[] all = values();
        return all[Math.floorMod(index, all.length)];
    }

    public String key() {
        // Locale.ROOT keeps the key the same under every default locale, so WANDERER always
        // becomes "wanderer".
        return name().toLowerCase(Locale.ROOT);
    }

    public static SparStyle byKey(String key) {
        for (SparStyle s : values()) {
            if (s.key().equals(key)) return s;
        }
        // Returns null for an unknown key; the match is exact, so "Blade" does not find BLADE.
        return null;
    }
}
