/*
 * Lists the partner's activities in cycle order, each with a display title and a short
 * in-character blurb, plus predicates that group them.
 */
package net.taltanix.arcana.sparring;

/** The four ways to spend time with the partner. Cycles in the order they're listed. */
public enum SparMode {
    TARGET("Target Practice", "Hit me. I'll do the maths."),
    PARRY("Parry Drill", "I swing, you parry. Try to keep up."),
    SPAR("Spar", "Light sparring. Training wheels on."),
    DUEL("Duel", "A real duel. No training wheels.");

    public final String title;
    public final String blurb;

    SparMode(String title, String blurb) {
        this.title = title;
        this.blurb = blurb;
    }

    public SparMode next() {
        // Wraps from the last constant to the first, so DUEL.next() is TARGET.
        return values()[(ordinal() + 1) % values().length];
    }

    public static SparMode of(int index) {
        // floorMod keeps negative indices in range: of(-1) is DUEL and of(4) is TARGET.
        return values()[Math.floorMod(index, values().length)];
    }

    public boolean fights() {
        return this == SPAR || this == DUEL;
    }

    /**
     * True for PARRY, SPAR and DUEL; fights() covers only the last two.
     */
    public boolean attacks() {
        return this != TARGET;
    }
}
