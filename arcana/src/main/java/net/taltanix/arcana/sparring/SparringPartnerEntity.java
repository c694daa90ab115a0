package net.taltanix.arcana.sparring;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A sparring partner bound to a sparring core and its owner.
 */
public class SparringPartnerEntity extends class_1314 {

    /**
     * State codes stored in the STATE entry; setState writes them and resets stateTicks, while
     * method_5749 writes READY straight into the entry on reload.
     */
    public static final int READY = 0;
    public static final int FIGHT = 1;
    public static final int WINDUP = 2;
    public static final int PARRYING = 3;
    public static final int STAGGERED = 4;
    public static final int KNOCKED = 5;
    public static final int EMERGE = 6;
    public static final int RETREAT = 7;
    public static final int DASH = 8;
    public static final int LEAPING = 9;

    /**
     * Durations in ticks, compared against stateTicks: EMERGE ends at 20, RETREAT despawns at 16,
     * KNOCKED resets at 70, and READY counts 60 ticks down before FIGHT.
     */
    public static final int EMERGE_TICKS = 20;
    public static final int RETREAT_TICKS = 16;
    public static final int KNOCK_TICKS = 70;
    public static final int COUNTDOWN = 60;

    /**
     * Six integer entries registered for this class; their defaults are set in method_5693 and the
     * getters below read them on both sides.
     */
    private static final class_2940<Integer> STATE = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> MODE = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> LEVEL = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> WINDUP_LEN = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> STYLE = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> MOVE = class_2945.method_12791(SparringPartnerEntity.class, class_2943.field_13327);

    /**
     * Light cyan dust colour shared by dash trails, parry sparks and qi wave trails.
     */
    private static final Vector3f CYAN = new Vector3f(0.35f, 0.9f, 1.0f);

    /** An elemental vessel in flight: a bolt, a wave of qi, a lance of frost. */
    private static final class Bolt {
        /**
         * pos moves by vel once per server tick in tickBolts; age counts those ticks and ends the
         * bolt after 18 ticks for ground waves or 40 otherwise.
         */
        class_243 pos;
        class_243 vel;
        final SparMove move;
        int age;
        final boolean ground; // a wave that runs along the ground

        Bolt(class_243 pos, class_243 vel, SparMove move, boolean ground) {
            this.pos = pos;
            this.vel = vel;
            this.move = move;
            this.ground = ground;
        }
    }

    /**
     * Owner's UUID; resolved each time through ownerPlayer, so a missing, spectating or dead owner
     * reads as null.
     */
    @Nullable
    private UUID owner;
    /**
     * Position of the core block; if no SparringCoreBlockEntity is there outside RETREAT, the
     * partner discards itself on its next tick.
     */
    @Nullable
    private class_2338 core;
    private SparStyle chosen = SparStyle.BLADE;
    /**
     * Ticks spent in the current state, server side only; setState sets it to 0 and method_5958
     * increments it before the switch, so the first handled tick sees 1.
     */
    private int stateTicks;
    /**
     * Ticks left before FIGHT may pick a move; only decremented inside fight, and shortened by
     * dodge, blink and STAGGERED recovery.
     */
    private int cooldown;
    /**
     * Consecutive ticks the owner has been missing or beyond 18 blocks; above 100 the partner
     * retreats.
     */
    private int ownerAway;
    /**
     * Starts far in the past so the first talk call is not blocked by the 60-tick gap.
     */
    private int lastTalk = -1000;
    /**
     * Sideways strafe direction, +1 or -1, flipped now and then while holding distance.
     */
    private int strafe = 1;
    /**
     * Parries in a row in PARRY mode; each eighth one levels up, and a landed hit resets it.
     */
    private int parryStreak;
    /**
     * Extra hits still owed by the current multi-hit move; endMove spends one per follow-up
     * windup.
     */
    private int comboLeft;
    private int blinkCooldown;
    private int reactCooldown;
    /**
     * Set for the windup that will fake a release halfway; cleared when that fake happens, so a
     * windup feints at most once.
     */
    private boolean feint;
    /**
     * Whether the next pick is a quick follow-up: favours melee moves and shortens the windup by
     * 40%.
     */
    private boolean comboNext;
    /**
     * Guards the DASH state so a lunge deals at most one hit however many ticks the owner stays in
     * reach.
     */
    private boolean dashHit;
    @Nullable
    private class_243 mark;
    private final List<Bolt> bolts = new ArrayList<>();
    /**
     * Recent target-mode hits as {world time, damage}, pruned to 100 ticks for the DPS readout;
     * time is stored as a float.
     */
    private final ArrayDeque<float[]> hits = new ArrayDeque<>(); // {gameTime, damage} for DPS
    private int combo;
    private float total;
    private long lastHitTick = -1000L;

    /**
     * Last state seen on the client; starting at -1 makes the first client tick count as a change
     * and zero clientStateTicks.
     */
    private int clientState = -1;
    public int clientStateTicks;

    public SparringPartnerEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        // Zeroes field_6194 and the drop value of the weapon slot that equipFor fills.
        method_5971();
        this.field_6194 = 0;
        method_5946(class_1304.field_6173, 0f);
    }

    public static class_5132.class_5133 attributes() {
        // Default attribute base values; applyStats overrides the first (health), the second and
        // the fifth once mode, level and style are known.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 50.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23718, 0.4);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // Defaults: a fresh partner starts in EMERGE, SPAR mode, level 1, BLADE style with CUT,
        // until setup overwrites them.
        this.field_6011.method_12784(STATE, EMERGE);
        this.field_6011.method_12784(MODE, SparMode.SPAR.ordinal());
        this.field_6011.method_12784(LEVEL, 1);
        this.field_6011.method_12784(WINDUP_LEN, 20);
        this.field_6011.method_12784(STYLE, SparStyle.BLADE.ordinal());
        this.field_6011.method_12784(MOVE, SparMove.CUT.ordinal());
    }

    protected void method_5959() {
        // Registers a single goal at priority 0; all combat movement is driven by hand from
        // method_5958 and fight rather than by goals.
        this.field_6201.method_6277(0, new class_1347(this));
    }

    // region synced getters (animation / hud reads)

    public int state() {
        return this.field_6011.method_12789(STATE);
    }

    public SparMode mode() {
        return SparMode.of(this.field_6011.method_12789(MODE));
    }

    public int level() {
        return this.field_6011.method_12789(LEVEL);
    }

    public int windupLength() {
        return this.field_6011.method_12789(WINDUP_LEN);
    }

    public SparStyle style() {
        return SparStyle.of(this.field_6011.method_12789(STYLE));
    }

    public SparStyle chosenStyle() {
        return this.chosen;
    }

    public SparMove move() {
        return SparMove.of(this.field_6011.method_12789(MOVE));
    }

    @Nullable
    public UUID owner() {
        return this.owner;
    }

    public int parryStreak() {
        return this.parryStreak;
    }

    /** Number of projectiles in flight. */
    public int boltsInFlight() {
        return this.bolts.size();
    }

    // endregion

    // region level curves

    private float levelFraction() {
        // Maps level 1 to 0 and level 10 to 1, the input to every curve below; level 4 gives 3/9 =
        // 0.33.
        return (this.level() - 1) / 9f;
    }

    private boolean spar() {
        return this.mode() == SparMode.SPAR;
    }

    /** Windup length in ticks: shrinks from 18 to 8 across the levels, plus 4 in spar mode. */
    private int windupTicks() {
        // Level 1 gives 18 ticks in DUEL and 22 in SPAR; level 10 gives 8 and 12.
        return Math.round(class_3532.method_48781(this.levelFraction(), 18, 8) + (this.spar() ? 4 : 0));
    }

    private int interval() {
        // Ticks between attacks: 30 at level 1 and 10 at level 10, times 1.3 in SPAR, so level 1
        // SPAR waits round(39) = 39 ticks.
        return Math.round(class_3532.method_48781(this.levelFraction(), 30, 10) * (this.spar() ? 1.3f : 1f));
    }

    float strikeDamage() {
        // Base damage scaled by each move's dmg; level 1 SPAR deals 3 × 0.6 = 1.8, level 10 DUEL
        // deals 10.
        return class_3532.method_16439(this.levelFraction(), 3f, 10f) * (this.mode() == SparMode.DUEL ? 1f : 0.6f);
    }

    float parryChance() {
        if (!this.mode().fights()) return 0f;
        // Modes that do not fight never parry; level 10 gives 0.5 in DUEL and 0.5 × 0.6 = 0.3 in
        // SPAR.
        return class_3532.method_16439(this.levelFraction(), 0.12f, 0.5f) * (this.spar() ? 0.6f : 1f);
    }

    private float dodgeChance() {
        if (!this.mode().fights()) return 0f;
        float base = class_3532.method_16439(this.levelFraction(), 0.08f, 0.3f) * (this.spar() ? 0.6f : 1f);
        // FIST is 60% more evasive: level 10 DUEL gives 0.3 × 1.6 = 0.48.
        return this.style() == SparStyle.FIST ? base * 1.6f : base;
    }

    private float comboChance() {
        // Chance after a finished move that the next pick becomes a quick follow-up, 0.25 to 0.75;
        // PARRY mode never combos.
        return this.mode() == SparMode.PARRY ? 0f : class_3532.method_16439(this.levelFraction(), 0.25f, 0.75f);
    }

    private float feintChance() {
        // Only DUEL from level 5 feints, with a chance from about 0.13 at level 5 up to 0.3 at
        // level 10.
        return this.level() >= 5 && this.mode() == SparMode.DUEL
                ? class_3532.method_16439(this.levelFraction(), 0.05f, 0.3f) : 0f;
    }

    private void applyStats() {
        float f = this.levelFraction();
        // Health runs 50 to 160 over the levels, times 0.75 in SPAR and 0.8 for CASTER, so a level
        // 10 SPAR caster has 160 × 0.75 × 0.8 = 96.
        double hp = class_3532.method_48781(f, 50, 160) * (this.spar() ? 0.75 : 1.0)
                * (this.style() == SparStyle.CASTER ? 0.8 : 1.0);
        this.method_5996(class_5134.field_23716).method_6192(hp);
        // Base value runs 0.30 to 0.38, with FIST getting 8% more.
        this.method_5996(class_5134.field_23719).method_6192(
                class_3532.method_16436(f, 0.30, 0.38) * (this.style() == SparStyle.FIST ? 1.08 : 1.0));
        this.method_5996(class_5134.field_23718).method_6192(this.mode() == SparMode.TARGET ? 1.0 : 0.4);
        // Refills health to the new maximum, so every stat refresh (setup, round reset, knockdown
        // recovery) also heals fully.
        this.method_6033(this.method_6063());
        this.rename();
    }

    private void rename() {
        // A WANDERER shows the style it rolled in brackets; modes that do not attack omit the
        // style from the name.
        String style = this.chosen == SparStyle.WANDERER && this.style() != SparStyle.WANDERER
                ? "Wanderer (" + this.style().title + ")" : this.chosen.title;
        class_5250 name = class_2561.method_43470("Sparring Partner").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("  Lv " + this.level() + " · " + this.mode().title
                        + (this.mode().attacks() ? " · " + style : "")).method_27692(class_124.field_1080));
        this.method_5665(name);
        this.method_5880(true);
    }

    private void equipFor(SparStyle s) {
        // Looks up the style's weapon item and falls back to a fixed item when none is registered
        // for it.
        class_1792 weapon = ArcanaItems.WEAPON_ITEMS.get(s.weapon);
        this.method_5673(class_1304.field_6173, new class_1799(weapon != null ? weapon : class_1802.field_8371));
    }

    private void rollStyle() {
        SparStyle s = this.chosen;
        // WANDERER rolls one of four concrete styles each time this runs, so a wandering partner
        // can change weapon between rounds; the synced STYLE holds the rolled style while chosen
        // keeps WANDERER.
        if (s == SparStyle.WANDERER) {
            SparStyle[] pool = {SparStyle.BLADE, SparStyle.SPEAR, SparStyle.FIST, SparStyle.CASTER};
            s = pool[this.field_5974.method_43048(pool.length)];
        }
        this.field_6011.method_12778(STYLE, s.ordinal());
        equipFor(s);
    }

    // endregion

    // region lifecycle hooks (server-side)

    /** Called once after spawn, before it rises. */
    void setup(class_2338 core, class_3222 player, SparMode mode, SparStyle style) {
        // MODE, LEVEL and chosen must be set before rollStyle and applyStats because both read
        // them; the partner then rises through EMERGE.
        this.core = core;
        this.owner = player.method_5667();
        this.chosen = style;
        this.field_6011.method_12778(MODE, mode.ordinal());
        this.field_6011.method_12778(LEVEL, data(player).sparLevel);
        rollStyle();
        applyStats();
        this.setState(EMERGE);
    }

    /** Change the combat mode and restart the round. */
    void setMode(SparMode mode, boolean announce) {
        // MODE and LEVEL are updated before resetRound so its applyStats uses the new mode and the
        // owner's current level; without an owner the old level stays.
        this.field_6011.method_12778(MODE, mode.ordinal());
        var p = ownerPlayer();
        if (p != null) this.field_6011.method_12778(LEVEL, data(p).sparLevel);
        resetRound();
        if (announce && p != null) {
            p.method_7353(class_2561.method_43470("Mode: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(mode.title).method_27692(class_124.field_1075)), true);
            SparLines.say(p, new String[]{mode.blurb});
        }
        this.setState(READY);
    }

    /** Change the chosen style and restart the round. */
    void setStyle(SparStyle style, boolean announce) {
        // rollStyle runs before resetRound so the health and speed curves see the new style.
        this.chosen = style;
        rollStyle();
        resetRound();
        var p = ownerPlayer();
        if (announce && p != null) {
            p.method_7353(class_2561.method_43470("Style: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(style.title).method_27692(class_124.field_1075)), true);
            SparLines.say(p, SparLines.STYLE, style.title);
        }
        this.setState(READY);
    }

    private void resetRound() {
        // Wipes the target tally, streak, combo state, bolts in flight and the pending mark after
        // refreshing stats, so nothing from the previous round carries over.
        this.applyStats();
        this.hits.clear();
        this.combo = 0;
        this.total = 0f;
        this.parryStreak = 0;
        this.comboLeft = 0;
        this.comboNext = false;
        this.bolts.clear();
        this.mark = null;
    }

    private static ArcanaData data(class_1657 p) {
        // Reads the mod's per-player data through the ArcanaData.Holder interface the player
        // object is cast to.
        return ((ArcanaData.Holder) p).taltanixArcana$data();
    }

    @Nullable
    private class_3222 ownerPlayer() {
        // Returns null unless the owner UUID resolves in this world to a server player that is not
        // a spectator and is alive.
        if (this.owner != null && this.method_37908().method_18470(this.owner) instanceof class_3222 p
                && !p.method_7325() && p.method_5805()) {
            return p;
        }
        return null;
    }

    // endregion

    private void setState(int s) {
        // Any state change restarts stateTicks; entering READY in an attacking mode also shows the
        // owner a mode, style and level card.
        this.field_6011.method_12778(STATE, s);
        this.stateTicks = 0;
        if (s == READY && this.mode().attacks()) {
            // Show the round's card to the owner.
            var p = ownerPlayer();
            if (p != null) {
                p.method_7353(class_2561.method_43470(this.mode().title + "  ·  " + this.style().title
                                + "  ·  Lv " + this.level()).method_27692(class_124.field_1075), true);
            }
        }
    }

    /** Step back into the core. */
    void retreat() {
        // Repeated calls do nothing once retreating; stopping navigation and clearing bolts keep
        // it from moving off or hurting the owner while it sinks back.
        if (this.state() == RETREAT) return;
        this.method_5942().method_6340();
        this.bolts.clear();
        this.setState(RETREAT);
        this.method_5783(class_3417.field_19344, 1.0f, 1.5f);
    }

    void sendBack() {
        // The line is sent before retreat, so the owner hears it even though retreat itself is
        // silent toward them.
        SparLines.say(this.ownerPlayer(), SparLines.SENT_BACK);
        this.retreat();
    }

    private void talk(@Nullable class_3222 p, String[] lines, float chance, Object... args) {
        // Speaks at most once per 60 ticks and only when a random roll falls at or under chance; a
        // null player is skipped.
        if (p == null || this.field_6012 - this.lastTalk < 60 || this.field_5974.method_43057() > chance) return;
        this.lastTalk = this.field_6012;
        SparLines.say(p, lines, args);
    }

    private void shout(@Nullable class_3222 p, String[] lines, Object... args) {
        // Unlike talk it ignores the gap and chance, but it still restarts the gap so talk stays
        // quiet for 60 ticks after it.
        this.lastTalk = this.field_6012;
        SparLines.say(p, lines, args);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The rest runs only on the client, where stateTicks is not kept, so clientStateTicks
        // counts ticks in the current state for animation.
        if (!this.method_37908().field_9236) return;
        int s = this.state();
        if (s != this.clientState) {
            this.clientState = s;
            this.clientStateTicks = 0;
        } else {
            this.clientStateTicks++;
        }
        // Every third tick one particle drifts up from a random point near the body.
        if (this.field_6012 % 3 == 0) {
            // Ambient particles around the partner.
            this.method_37908().method_8406(class_2398.field_11207, this.method_23322(0.6),
                    this.method_23319(), this.method_23325(0.6), 0, 0.01, 0);
        }
    }

    @Override
    protected void method_5958() {
        // Server-side AI tick; counters tick first so every handler below sees this tick counted.
        super.method_5958();
        this.stateTicks++;
        if (this.blinkCooldown > 0) this.blinkCooldown--;
        if (this.reactCooldown > 0) this.reactCooldown--;

        class_3222 p = this.ownerPlayer();
        int s = this.state();

        // RETREAT skips the core and owner checks so a retreat can finish even after the core is
        // gone or the owner has left.
        if (s != RETREAT) {
            // The core is the body. No core, no spar.
            if (this.core == null || !(this.method_37908().method_8321(this.core) instanceof SparringCoreBlockEntity)) {
                this.method_31472();
                return;
            }
            // Owner gone or farther than 18 blocks for 100 ticks: the lesson is over.
            if (p != null && p.method_5858(this) <= 18 * 18) {
                this.ownerAway = 0;
            } else {
                // A null owner also counts as away, so a logged-out or dead owner ends the session
                // after about 5 seconds.
                this.ownerAway++;
            }
            if (this.ownerAway > 100) {
                if (p != null) this.shout(p, SparLines.RETREAT);
                this.retreat();
                return;
            }
        }

        // Bolts fly in every state, so a knockdown, retreat or playerDowned that clears them stops
        // them mid-air.
        this.tickBolts(p);

        // Keeps the head on the owner except when knocked down or retreating.
        if (p != null && s != KNOCKED && s != RETREAT) this.method_5988().method_6226(p, 40f, 40f);

        switch (s) {
            case READY -> {
                this.method_5942().method_6340();
                if (this.mode().attacks() && p != null) {
                    if (this.stateTicks == 1) this.talk(p, SparLines.FIGHT, 0.6f);
                    // A visible countdown, then the fight starts.
                    int left = COUNTDOWN - this.stateTicks;
                    if (left > 0 && left % 20 == 0) {
                        p.method_7353(class_2561.method_43470(String.valueOf(left / 20))
                                .method_27695(class_124.field_1065, class_124.field_1067), true);
                    }
                    if (left <= 0) {
                        p.method_7353(class_2561.method_43470("Fight!")
                                .method_27695(class_124.field_1061, class_124.field_1067), true);
                        this.cooldown = 10;
                        this.setState(FIGHT);
                    }
                }
            }
            case FIGHT -> this.fight(p);
            case WINDUP -> {
                // A stagger applied mid-windup cancels the windup and switches to STAGGERED.
                if (this.staggered()) break;
                this.method_5942().method_6340();
                int len = this.windupLength();
                SparMove m = this.move();
                this.windupFx(p, m, len);
                // Feint: at the halfway point, fake the twitch and start over.
                if (this.feint && this.stateTicks == len / 2) {
                    this.feint = false;
                    this.method_5783(class_3417.field_14914, 1f, 1.6f);
                    this.beginWindup(Math.max(5, len / 2), false, m);
                } else if (this.stateTicks >= len) {
                    this.strike(p);
                }
            }
            case PARRYING -> {
                this.method_5942().method_6340();
                if (this.stateTicks < 8 || p == null) break;
                // After a parry, riposte with a quick counter if a move fits.
                SparMove m = this.pick(this.method_5739(p), p, true);
                if (m != null) {
                    this.comboLeft = m.hits - 1;
                    this.beginWindup(Math.max(6, Math.round(this.windupTicks() * 0.55f * m.windup)), false, m);
                } else {
                    this.setState(FIGHT);
                }
            }
            case STAGGERED -> {
                this.method_5942().method_6340();
                // Leaves stagger only once 12 ticks have passed and the effect has worn off, and
                // resumes attacking after half the usual interval.
                if (this.stateTicks > 12 && !this.method_6059(ArcanaEffects.STAGGER)) {
                    this.cooldown = this.interval() / 2;
                    this.setState(FIGHT);
                }
            }
            case KNOCKED -> {
                this.method_5942().method_6340();
                if (this.stateTicks >= KNOCK_TICKS) {
                    // The owner's level may have risen at knockdown, so it is reread and the stats
                    // refreshed before the next countdown.
                    if (p != null) this.field_6011.method_12778(LEVEL, data(p).sparLevel);
                    this.rollStyle();
                    this.applyStats();
                    this.setState(READY);
                }
            }
            case EMERGE -> {
                // No check for owner or mode here; after 20 ticks every partner goes to READY.
                if (this.stateTicks >= EMERGE_TICKS) this.setState(READY);
            }
            case RETREAT -> {
                if (this.core != null) {
                    // Each tick closes a quarter of the remaining gap to just above the core
                    // centre, sinking it in before despawning at tick 16.
                    class_243 c = this.core.method_46558().method_1031(0, 0.2, 0);
                    this.method_33574(this.method_19538().method_35590(c, 0.25));
                }
                if (this.stateTicks >= RETREAT_TICKS) {
                    if (this.core != null && this.method_37908().method_8321(this.core) instanceof SparringCoreBlockEntity be) {
                        be.onPartnerGone();
                    }
                    this.method_31472();
                }
            }
            case DASH -> {
                // The lunge velocity was set in strike; this state just checks reach each tick and
                // ends the move after 7 ticks whether or not it hit.
                if (p != null && !this.dashHit && this.method_5739(p) <= 2.4) {
                    this.dashHit = true;
                    this.meleeHit(p, this.move(), true);
                }
                if (this.method_37908() instanceof class_3218 sw) {
                    sw.method_14199(new class_2390(CYAN, 1.2f), this.method_23317(), this.method_23318() + 1, this.method_23321(), 3, 0.2, 0.4, 0.2, 0);
                }
                if (this.stateTicks >= 7) this.endMove();
            }
            case LEAPING -> {
                // Lands when on the ground after the first 3 ticks (so take-off ground contact
                // does not count), or forcibly after 40 ticks.
                if ((this.method_24828() && this.stateTicks > 3) || this.stateTicks > 40) this.slam(p);
            }
        }

        // Target practice: reset the tally after 80 ticks without a hit.
        if (this.mode() == SparMode.TARGET && this.combo > 0 && this.method_37908().method_8510() - this.lastHitTick > 80) {
            this.combo = 0;
            this.total = 0f;
            this.hits.clear();
        }
    }

    // region combat decisions

    private void fight(@Nullable class_3222 p) {
        // Handles movement, evasive reactions and attack timing each FIGHT tick; without an owner
        // it just stands still.
        if (this.staggered()) return;
        if (p == null) {
            this.method_5942().method_6340();
            return;
        }
        SparStyle st = this.style();
        double d = this.method_5739(p);

        // positioning — leash to the core; hold position and know your weapon's distance
        if (this.core != null && this.method_5707(this.core.method_46558()) > 14 * 14) {
            this.method_5942().method_6337(this.core.method_10263() + 0.5, this.core.method_10264(), this.core.method_10260() + 0.5, 1.0);
        } else if (d > st.keep + 1.5) {
            this.method_5942().method_6335(p, st == SparStyle.CASTER ? 1.0 : 1.2);
        } else {
            this.method_5942().method_6340();
            if (this.field_6012 % 35 == 0 && this.field_5974.method_43057() < 0.6f) this.strafe = -this.strafe;
            // With keep 2.5: at 1.5 it steps back, at 3.0 it edges forward, and between 1.7 and
            // 2.9 it only strafes.
            float fwd = d < st.keep - 0.8 ? -0.55f : (d > st.keep + 0.4 ? 0.35f : 0f);
            float side = this.strafe * (st == SparStyle.FIST ? 0.55f : 0.42f);
            this.method_5962().method_6243(fwd, side);
        }

        // the caster slips away before you reach him
        if (st == SparStyle.CASTER && d < 3.2 && this.blinkCooldown <= 0 && this.level() >= 2
                && this.field_5974.method_43057() < 0.08f + 0.04f * this.level()) {
            this.blink(p);
            return;
        }

        // react to the owner's swing with a dodge
        if (p.field_6252 && d < 4.2 && this.reactCooldown <= 0) {
            this.reactCooldown = 12;
            if (this.field_5974.method_43057() < this.dodgeChance() * 0.7f) {
                this.dodge(p);
                this.talk(p, SparLines.I_DODGED, 0.3f);
                return;
            }
        }

        // cooldown only runs down in FIGHT; with no usable move in range it retries 4 ticks later.
        if (--this.cooldown > 0) return;
        SparMove m = this.pick(d, p, this.comboNext);
        if (m == null) {
            this.cooldown = 4;
            return;
        }
        this.comboLeft = m.hits - 1;
        // A quick follow-up at windupTicks 18 and move windup 1.0 gets round(18 × 0.6) = 11 ticks;
        // the floor is 5, and only parryable moves can feint.
        int t = Math.max(5, Math.round(this.windupTicks() * m.windup * (this.comboNext ? 0.6f : 1f)));
        this.beginWindup(t, this.field_5974.method_43057() < this.feintChance() && m.parryable(), m);
    }

    /** Weighted random pick from the style's moves, filtered by range and level. */
    @Nullable
    private SparMove pick(double d, class_3222 p, boolean close) {
        SparStyle st = this.style();
        // Styles without moves borrow BLADE's list so there is always something to weigh.
        SparMove[] moves = st.moves.length > 0 ? st.moves : SparStyle.BLADE.moves;
        float sum = 0f;
        float[] w = new float[moves.length];
        for (int i = 0; i < moves.length; i++) {
            SparMove m = moves[i];
            if (m.level > this.level() || d < m.minRange || d > m.maxRange) continue;
            if (this.mode() == SparMode.PARRY && !m.parryable()) continue;
            float wt = 1f;
            // Guard-breakers are favoured against a raised shield.
            if (p.method_6039() && this.level() >= 3 && breaksGuard(m)) wt *= 4f;
            if (close && m.kind == SparMove.Kind.MELEE) wt *= 2f;
            if (d > st.keep + 1.0 && m.minRange > 0) wt *= 3f;
            if (m.level >= 4) wt *= 1.3f;
            w[i] = wt;
            sum += wt;
        }
        if (sum <= 0f) return null;
        // Roulette pick: r falls in [0, sum), each move subtracts its weight, and the first
        // filtered-in move that takes r to zero or below wins.
        float r = this.field_5974.method_43057() * sum;
        for (int i = 0; i < moves.length; i++) {
            r -= w[i];
            if (w[i] > 0 && r <= 0) return moves[i];
        }
        return null;
    }

    private static boolean breaksGuard(SparMove m) {
        // Moves in this list knock through a raised shield in meleeHit and are favoured by pick
        // against one.
        return switch (m) {
            case SPIN, LEAP, THROW, LUNGE, DRAW_CUT, PALM, LIGHTNING, RISING -> true;
            default -> false;
        };
    }

    private boolean staggered() {
        // Reads the effect directly, so a stagger from any source forces STAGGERED whatever state
        // called this.
        if (!this.method_6059(ArcanaEffects.STAGGER)) return false;
        this.setState(STAGGERED);
        return true;
    }

    private void beginWindup(int ticks, boolean feint) {
        // Uses the style's first move, falling back to CUT.
        this.beginWindup(ticks, feint, this.firstMove());
    }

    private SparMove firstMove() {
        SparMove[] m = this.style().moves;
        return m.length > 0 ? m[0] : SparMove.CUT;
    }

    /** Start a windup of the given length for the move. */
    private void beginWindup(int ticks, boolean feint, SparMove m) {
        // Without a reachable owner the windup is abandoned for FIGHT, where it waits.
        class_3222 p = this.ownerPlayer();
        if (p == null) {
            this.setState(FIGHT);
            return;
        }
        this.feint = feint;
        this.field_6011.method_12778(MOVE, m.ordinal());
        this.field_6011.method_12778(WINDUP_LEN, ticks);
        this.setState(WINDUP);
        // A MARK move fixes its circle on the owner's position when the windup starts.
        this.mark = m.kind == SparMove.Kind.MARK ? p.method_19538() : null;
        if (m.parryable()) {
            // Tells the parry system the owner is threatened; the window is the windup plus 5
            // ticks for a lunge or 20 for a leap, covering the dash or flight that follows.
            Parry.threaten(p, this, ticks + (m.kind == SparMove.Kind.LUNGE ? 5 : m.kind == SparMove.Kind.LEAP ? 20 : 0), true);
        }
        // The same sound plays for every move; BOLT and MARK windups play it at pitch 1.2, the
        // rest at 1.9.
        this.method_5783(m.kind == SparMove.Kind.BOLT || m.kind == SparMove.Kind.MARK
                ? class_3417.field_14908 : class_3417.field_14908, 0.7f, m.kind == SparMove.Kind.BOLT || m.kind == SparMove.Kind.MARK ? 1.2f : 1.9f);
    }

    private void windupFx(@Nullable class_3222 p, SparMove m, int len) {
        if (!(this.method_37908() instanceof class_3218 sw)) return;
        // Particles come from about hand height; in the last 6 ticks of the windup the default
        // colour turns from red to amber as a release cue.
        class_243 hand = this.method_19538().method_1031(0, this.method_17682() * 0.85, 0);
        boolean late = this.stateTicks >= len - 6;
        Vector3f c = switch (m) {
            case LIGHTNING, VOLLEY -> new Vector3f(0.75f, 0.6f, 1.0f);
            case FIRE_BOLT -> new Vector3f(1.0f, 0.45f, 0.1f);
            case FROST_LANCE -> new Vector3f(0.6f, 0.9f, 1.0f);
            default -> late ? new Vector3f(1.0f, 0.8f, 0.25f) : new Vector3f(1.0f, 0.25f, 0.2f);
        };
        sw.method_14199(new class_2390(c, 1.0f), hand.field_1352, hand.field_1351, hand.field_1350, 2, 0.25, 0.2, 0.25, 0);
        if (m.kind == SparMove.Kind.MARK && this.mark != null) {
            // The mark follows the owner until 10 ticks before release, then freezes so the last
            // 10 ticks leave time to step out of the circle.
            if (p != null && this.stateTicks < len - 10) this.mark = p.method_19538();
            for (int i = 0; i < 10; i++) {
                double a = this.field_6012 * 0.2 + i * Math.PI / 5.0;
                sw.method_14199(new class_2390(late ? new Vector3f(1f, 1f, 1f) : c, 1.2f),
                        this.mark.field_1352 + Math.cos(a) * 1.6, this.mark.field_1351 + 0.1, this.mark.field_1350 + Math.sin(a) * 1.6, 1, 0, 0, 0, 0);
            }
        }
        // Late in a spin windup a ring at the move's maxRange shows the area it will sweep.
        if (m.kind == SparMove.Kind.SPIN && late) {
            for (int i = 0; i < 12; i++) {
                double a = i * Math.PI / 6.0;
                sw.method_14199(new class_2390(new Vector3f(1f, 0.3f, 0.2f), 0.9f),
                        this.method_23317() + Math.cos(a) * m.maxRange, this.method_23318() + 0.1, this.method_23321() + Math.sin(a) * m.maxRange, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Release the wound-up move. */
    private void strike(@Nullable class_3222 p) {
        SparMove m = this.move();
        // Swings the arm, then resolves the move by its kind; moves that need later ticks switch
        // state and return without endMove.
        this.method_6104(class_1268.field_5808);
        if (p == null) {
            this.endMove();
            return;
        }
        double d = this.method_5739(p);
        switch (m.kind) {
            case MELEE -> {
                if (d <= m.maxRange + 0.4) {
                    // A parried hit returns so endMove does not roll a new combo chance or
                    // cooldown over the STAGGERED state onParriedBy set.
                    if (this.meleeHit(p, m, false)) return;
                } else this.method_5783(class_3417.field_14914, 1, 0.8f);
            }
            case SPIN -> {
                this.method_5783(class_3417.field_14706, 1, 0.7f);
                this.spinFx(m.maxRange);
                if (d <= m.maxRange + 0.3 && this.meleeHit(p, m, false)) return;
            }
            case LUNGE -> {
                class_243 dir = p.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1).method_1029();
                // Speed scales with distance but stays within 0.6 to 2.2: at d = 5 it is (5 - 1.3)
                // × 0.42 ≈ 1.55.
                double v = Math.min(2.2, Math.max(0.6, (d - 1.3) * 0.42));
                this.method_18800(dir.field_1352 * v, 0.12, dir.field_1350 * v);
                this.field_6037 = true;
                this.dashHit = false;
                this.method_5783(class_3417.field_14869, 1, 1.8f);
                this.setState(DASH);
                return;
            }
            case LEAP -> {
                class_243 dir = p.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1).method_1029();
                // A high jump with horizontal speed in 0.2 to 1.2: at d = 5 it is 4 × 0.085 =
                // 0.34; the landing is handled by LEAPING and slam.
                double hv = Math.min(1.2, Math.max(0.2, (d - 1.0) * 0.085));
                this.method_18800(dir.field_1352 * hv, 0.85, dir.field_1350 * hv);
                this.field_6037 = true;
                this.method_5783(class_3417.field_33438, 1, 1.2f);
                this.setState(LEAPING);
                return;
            }
            case WAVE -> {
                class_243 dir = p.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1).method_1029();
                // A ground wave starts one block toward the owner and moves at 0.9 per tick, so
                // its 18-tick life covers about 16 blocks.
                this.bolts.add(new Bolt(this.method_19538().method_1019(dir.method_1021(1.0)).method_1031(0, 0.4, 0), dir.method_1021(0.9), m, true));
                this.method_5783(class_3417.field_14706, 1, 1.5f);
            }
            case BOLT -> {
                class_243 from = this.method_19538().method_1031(0, this.method_17682() * 0.8, 0);
                // From level 6 the shot leads the target; before that it aims at the chest.
                class_243 aim = p.method_19538().method_1031(0, p.method_17682() * 0.55, 0)
                        .method_1019(p.method_18798().method_1021(this.level() >= 6 ? 6 : 0));
                class_243 dir = aim.method_1020(from).method_1029();
                double speed = m == SparMove.FROST_LANCE ? 1.15 : m == SparMove.VOLLEY ? 0.85 : 0.9;
                if (m == SparMove.VOLLEY) {
                    // VOLLEY fires three bolts fanned at -14, 0 and +14 degrees around the aim
                    // line.
                    for (int i = -1; i <= 1; i++) {
                        this.bolts.add(new Bolt(from, rotateY(dir, i * 14).method_1021(speed), m, false));
                    }
                } else {
                    this.bolts.add(new Bolt(from, dir.method_1021(speed), m, false));
                }
                this.method_5783(m == SparMove.FIRE_BOLT ? class_3417.field_15013
                        : m == SparMove.FROST_LANCE ? class_3417.field_15081 : class_3417.field_14858, 1, 1.3f);
            }
            case MARK -> {
                if (this.mark != null && this.method_37908() instanceof class_3218 sw) {
                    class_1538 bolt = class_1299.field_6112.method_5883(sw);
                    if (bolt != null) {
                        bolt.method_29495(this.mark);
                        bolt.method_29498(true);
                        sw.method_8649(bolt);
                    }
                    // Hit if the owner is still inside the marked circle.
                    if (p.method_19538().method_18805(1, 0, 1).method_1022(this.mark.method_18805(1, 0, 1)) <= 1.8
                            && Math.abs(p.method_23318() - this.mark.field_1351) < 3
                            && this.hurt(p, this.strikeDamage() * m.dmg, true, m)) {
                        this.talk(p, SparLines.I_HIT, 0.3f);
                    }
                }
                // Cleared even when no server world was available, so a stale mark cannot fire
                // later.
                this.mark = null;
            }
            case PUSH, THROW, LAUNCH -> {
                if (d <= m.maxRange + 0.3) {
                    if (this.meleeHit(p, m, false)) return;
                } else this.method_5783(class_3417.field_14914, 1, 0.8f);
            }
        }
        // Reached by moves resolved this tick, including misses and projectile launches.
        this.endMove();
    }

    /** Returns true when the strike was parried. */
    private boolean meleeHit(class_3222 p, SparMove m, boolean fromDash) {
        // A guard-breaking move against a raised shield calls method_7284(true) on the owner
        // before damage is dealt.
        if (breaksGuard(m) && p.method_6039()) {
            p.method_7284(true);
            this.method_5783(class_3417.field_15239, 1f, 1.0f);
        }
        boolean hit = this.hurt(p, this.strikeDamage() * m.dmg, false, m);
        // A parry is read back as the STAGGER effect now on the partner after the damage call.
        boolean parried = this.method_6059(ArcanaEffects.STAGGER);
        this.method_5783(m.pose == SparMove.Pose.FIST ? class_3417.field_14840 : class_3417.field_14706, 1, 1.2f);
        if (parried) {
            this.onParriedBy(p);
            return true;
        }
        if (hit) {
            class_243 away = p.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1);
            // Overlapping positions would leave no direction to normalise, so +x is used instead.
            away = away.method_1027() < 0.0001 ? new class_243(1, 0, 0) : away.method_1029();
            switch (m.kind) {
                case PUSH -> push(p, away.field_1352 * 1.3, 0.35, away.field_1350 * 1.3);
                // THROW negates the direction, pulling the owner over toward the partner; PUSH
                // drives them away and LAUNCH mostly lifts.
                case THROW -> push(p, -away.field_1352 * 0.9, 0.65, -away.field_1350 * 0.9);
                case LAUNCH -> push(p, away.field_1352 * 0.2, 0.95, away.field_1350 * 0.2);
                default -> {
                }
            }
            // In PARRY mode a hit ends the streak, with a louder line if it had reached 3.
            if (this.mode() == SparMode.PARRY) {
                if (this.parryStreak >= 3) this.shout(p, SparLines.PARRY_BROKEN);
                else this.talk(p, SparLines.I_HIT, 0.35f);
                this.parryStreak = 0;
            } else this.talk(p, SparLines.I_HIT, 0.3f);
        }
        if (!fromDash) return false;
        return false;
    }

    private static void push(class_3222 p, double x, double y, double z) {
        p.method_18800(x, y, z);
        p.field_6037 = true;
    }

    private boolean hurt(class_3222 p, float amount, boolean magic, SparMove m) {
        // Magic damage (bolts other than QI_WAVE, and MARK) uses a source built with this partner
        // as both arguments; melee uses the other builder.
        class_1282 src = magic
                ? this.method_48923().method_48815(this, this)
                : this.method_48923().method_48812(this);
        boolean hit = p.method_5643(src, amount);
        // A landed FROST_LANCE also applies a 50-tick effect at amplifier 1.
        if (hit && m == SparMove.FROST_LANCE) {
            p.method_37222(new class_1293(class_1294.field_5909, 50, 1), this);
        }
        return hit;
    }

    private void endMove() {
        SparMove m = this.move();
        // For a 3-hit move comboLeft starts at 2, so two follow-ups at 30% windup run (18 × 0.3 =
        // 5.4 gives 5 ticks, minimum 4) before the rest of endMove.
        if (this.comboLeft > 0 && this.ownerPlayer() != null) {
            // more hits left in the combo: wind up the next one quickly
            this.comboLeft--;
            this.beginWindup(Math.max(4, Math.round(this.windupTicks() * 0.3f)), false, m);
            return;
        }
        // The flag cannot be set two moves running, since it is only raised when it was false.
        this.comboNext = !this.comboNext && this.field_5974.method_43057() < this.comboChance();
        this.cooldown = this.comboNext ? 2 : this.interval();
        // Only move states fall back to FIGHT, so a STAGGERED or KNOCKED state set during the move
        // is left in place.
        if (this.state() == DASH || this.state() == LEAPING || this.state() == WINDUP) this.setState(FIGHT);
    }

    private void slam(@Nullable class_3222 p) {
        SparMove m = this.move();
        // Lands the leap: dust and a 3-block spin ring, then a hit within 3.2 blocks that also
        // bounces the owner up 0.55.
        this.method_5783(class_3417.field_15152, 0.7f, 1.4f);
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 0.2, this.method_23321(), 2, 0.4, 0.1, 0.4, 0);
            this.spinFx(3.0);
        }
        // The bounce happens only when the slam was not parried.
        if (p != null && this.method_5739(p) <= 3.2) {
            if (this.meleeHit(p, m, false)) return;
            push(p, 0, 0.55, 0);
        }
        this.endMove();
    }

    private void spinFx(double r) {
        if (!(this.method_37908() instanceof class_3218 sw)) return;
        // 24 particles 15 degrees apart at 70% of the given radius, at body height.
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI / 12.0;
            sw.method_14199(class_2398.field_11227, this.method_23317() + Math.cos(a) * r * 0.7,
                    this.method_23318() + 1.0, this.method_23321() + Math.sin(a) * r * 0.7, 1, 0, 0, 0, 0);
        }
    }

    /** Teleport 3 to 7 blocks away from the player, at a random angle off the line between them. */
    private void blink(class_3222 from) {
        // Cooldown falls from 120 ticks at level 1 to 50 at level 10.
        this.blinkCooldown = Math.round(class_3532.method_48781(this.levelFraction(), 120, 50));
        class_243 away = this.method_19538().method_1020(from.method_19538()).method_18805(1, 0, 1);
        if (away.method_1027() < 0.0001) away = new class_243(1, 0, 0);
        // Turns the away direction 20 to 59 degrees to a random side, so the blink lands off the
        // straight line.
        away = rotateY(away.method_1029(), (this.field_5974.method_43056() ? 1 : -1) * (20 + this.field_5974.method_43048(40)));
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1, this.method_23321(), 30, 0.3, 0.6, 0.3, 0.3);
        }
        // Tries 7 down to 3 blocks from the owner and stops at the first teleport that succeeds;
        // spots more than 13 blocks (169 squared) from the core centre are skipped, and if all
        // fail it stays put.
        for (double dist = 7; dist >= 3; dist--) {
            class_243 to = from.method_19538().method_1019(away.method_1021(dist));
            if (this.core != null && to.method_1025(this.core.method_46558()) > 169) continue;
            if (this.method_6082(to.field_1352, to.field_1351 + 0.5, to.field_1350, false)) break;
        }
        this.method_5783(class_3417.field_14879, 0.8f, 1.4f);
        // Caps the next attack wait at 6 ticks so it strikes soon after reappearing.
        this.cooldown = Math.min(this.cooldown, 6);
    }

    private static class_243 rotateY(class_243 v, double deg) {
        double r = Math.toRadians(deg);
        double c = Math.cos(r);
        double s = Math.sin(r);
        // Rotates around the vertical axis in the x-z plane; y is kept unchanged.
        return new class_243(v.field_1352 * c - v.field_1350 * s, v.field_1351, v.field_1352 * s + v.field_1350 * c);
    }

    private void tickBolts(@Nullable class_3222 p) {
        // Advances every bolt one step, draws its trail, and removes those that expired, hit a
        // block or hit the owner.
        if (this.bolts.isEmpty() || !(this.method_37908() instanceof class_3218 sw)) return;
        Iterator<Bolt> it = this.bolts.iterator();
        while (it.hasNext()) {
            Bolt b = it.next();
            b.age++;
            class_243 next = b.pos.method_1019(b.vel);
            // Only the owner is tested for hits, so bolts pass through other players and mobs.
            boolean done = b.age > (b.ground ? 18 : 40);
            class_2338 bp = class_2338.method_49638(next);
            // Any block with a non-empty collision shape at the next position ends the bolt there.
            if (!sw.method_8320(bp).method_26220(sw, bp).method_1110()) done = true;

            class_2400 particle = switch (b.move) {
                case FIRE_BOLT -> class_2398.field_11240;
                case FROST_LANCE -> class_2398.field_28013;
                case QI_WAVE -> class_2398.field_11227;
                default -> class_2398.field_11208;
            };
            Vector3f c = switch (b.move) {
                case FIRE_BOLT -> new Vector3f(1.0f, 0.5f, 0.15f);
                case FROST_LANCE -> new Vector3f(0.65f, 0.92f, 1.0f);
                case QI_WAVE -> CYAN;
                default -> new Vector3f(0.75f, 0.55f, 1.0f);
            };
            // Three puffs interpolated between old and new position; ground waves use bigger,
            // wider puffs.
            for (int i = 0; i < 3; i++) {
                class_243 q = b.pos.method_35590(next, i / 3.0);
                sw.method_14199(new class_2390(c, b.ground ? 1.6f : 1.3f), q.field_1352, q.field_1351, q.field_1350,
                        b.ground ? 3 : 1, b.ground ? 0.5 : 0.04, b.ground ? 0.15 : 0.04, b.ground ? 0.5 : 0.04, 0);
            }
            sw.method_14199(particle, next.field_1352, next.field_1351, next.field_1350, 1, 0.05, 0.05, 0.05, 0);

            b.pos = next;
            // The owner's box is grown by 0.9 for ground waves and 0.45 for other bolts before
            // testing the new position.
            if (p != null && p.method_5829().method_1014(b.ground ? 0.9 : 0.45).method_1006(next)) {
                float dmg = this.strikeDamage() * b.move.dmg;
                if (this.hurt(p, dmg, b.move != SparMove.QI_WAVE, b.move)) {
                    this.talk(p, SparLines.I_HIT, 0.25f);
                }
                sw.method_14199(class_2398.field_11205, next.field_1352, next.field_1351, next.field_1350, 10, 0.2, 0.2, 0.2, 0.2);
                // A hit that downs the owner clears every vessel (playerDowned), so the loop stops here.
                if (this.bolts.isEmpty()) return;
                // A bolt that hits is removed, so it damages the owner at most once.
                done = true;
            }
            if (done) {
                sw.method_14199(new class_2390(c, 1.5f), b.pos.field_1352, b.pos.field_1351, b.pos.field_1350, 8, 0.2, 0.2, 0.2, 0);
                it.remove();
            }
        }
    }

    /** The owner parried the strike: stagger. */
    private void onParriedBy(class_3222 p) {
        // Cancels any combo so the stagger is not followed by queued hits.
        this.comboNext = false;
        this.comboLeft = 0;
        this.setState(STAGGERED);
        if (this.mode() == SparMode.PARRY) {
            this.parryStreak++;
            // Every eighth straight parry in PARRY mode raises the owner's level, e.g. at streaks
            // 8, 16 and 24.
            if (this.parryStreak % 8 == 0) {
                this.levelUp(p);
                this.shout(p, SparLines.PARRY_STREAK, this.parryStreak);
            } else this.talk(p, SparLines.YOU_PARRIED, 0.3f);
        } else this.talk(p, SparLines.YOU_PARRIED, 0.5f);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage is handled on the server only; the client always refuses it.
        if (this.method_37908().field_9236) return false;

        // These damage types always go through.
        if (source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_44869)) {
            return super.method_5643(source, amount);
        }

        // Hits during emerge, retreat or knockdown are ignored entirely.
        int s = this.state();
        if (s == EMERGE || s == RETREAT || s == KNOCKED) return false;

        // Only player attackers count; p is null when that player is not a server player, so the
        // talk calls stay quiet.
        if (!(source.method_5529() instanceof class_1657 attacker)) return false;
        var p = attacker instanceof class_3222 sp ? sp : null;

        switch (this.mode()) {
            case TARGET -> {
                // The hit is tallied, applied, and health refilled at once, so a target never
                // drops.
                this.record(p, amount);
                boolean r = super.method_5643(source, amount);
                // a target does not fight back and does not die
                this.method_6033(this.method_6063());
                return r;
            }
            case PARRY -> {
                // In parry mode players cannot hurt it.
                this.method_5783(class_3417.field_15150, 0.6f, 1.4f);
                this.talk(p, SparLines.TARGET_IMMUNE, 0.25f);
                return false;
            }
            default -> {
            }
        }

        // s was read before this switch, so the hit that starts the fight is not itself parried or
        // dodged.
        if (s == READY) {
            // A hit during the countdown starts the fight.
            this.setState(FIGHT);
        }

        // Parry when facing the attacker; ranged hits cannot be dodged.
        boolean ranged = source.method_5526() instanceof class_1676;
        // Facing is checked before the ranged flag, so projectiles can still be parried.
        if ((s == FIGHT || s == PARRYING) && this.facing(attacker)
                && this.field_5974.method_43057() < this.parryChance()) {
            this.parry(p);
            return false;
        }
        // Dodging is only rolled in FIGHT and only against non-projectile hits.
        if (s == FIGHT && !ranged && this.field_5974.method_43057() < this.dodgeChance()) {
            this.dodge(attacker);
            this.talk(p, SparLines.I_DODGED, 0.4f);
            return false;
        }

        // the caster breaks away as you step in — strike, it is gone
        if (s == FIGHT && this.style() == SparStyle.CASTER && this.blinkCooldown <= 0 && this.level() >= 2
                && p != null && this.field_5974.method_43057() < 0.35f) {
            this.blink(p);
            return false;
        }

        // A hit that would leave 1 health or less clamps health to 1 and knocks it down instead,
        // so a fighting partner is not killed by player hits.
        if (this.method_6032() - amount <= 1.0f) {
            this.method_6033(1.0f);
            this.method_6013(source);
            this.knockedDown(p);
            return true;
        }
        return super.method_5643(source, amount);
    }

    /** Keeps the partner alive: heals it outside fighting modes, otherwise knocks it down. */
    void preventDeath(class_1282 source) {
        // Health is set to 1 first in every case, then refilled fully when the mode does not
        // fight.
        this.method_6033(1.0f);
        int s = this.state();
        if (!this.mode().fights()) {
            this.method_6033(this.method_6063());
        } else if (s != KNOCKED) {
            this.knockedDown(source.method_5529() instanceof class_3222 sp ? sp : null);
        }
    }

    private boolean facing(class_1657 attacker) {
        // True when the attacker is within about 72 degrees of the facing direction (dot above
        // 0.3); a zero offset counts as facing.
        class_243 to = attacker.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1);
        if (to.method_1027() < 0.0001) return true;
        class_243 look = class_243.method_1030(0, this.method_43078()).method_18805(1, 0, 1).method_1029();
        return look.method_1026(to.method_1029()) > 0.3;
    }

    private void parry(@Nullable class_3222 p) {
        // The arm swing plays, but no stagger effect is applied to the attacker here.
        this.setState(PARRYING);
        this.method_6104(class_1268.field_5808);
        this.method_5783(class_3417.field_15150, 1.0f, 1.1f);
        // a deflect's ring
        this.method_5783(class_3417.field_14833, 0.35f, 1.9f);
        if (this.method_37908() instanceof class_3218 sw) {
            class_243 c = this.method_19538().method_1019(class_243.method_1030(0, this.method_43078()).method_1021(0.6)).method_1031(0, 1.2, 0);
            sw.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 12, 0.2, 0.2, 0.2, 0.3);
            sw.method_14199(new class_2390(CYAN, 1.4f), c.field_1352, c.field_1351, c.field_1350, 8, 0.25, 0.25, 0.25, 0);
        }
        this.talk(p, SparLines.I_PARRIED, 0.45f);
    }

    private void dodge(class_1657 from) {
        // Moves 0.35 away plus 0.6 sideways, about 0.69 blocks per tick horizontally, with a small
        // hop.
        class_243 away = this.method_19538().method_1020(from.method_19538()).method_18805(1, 0, 1);
        if (away.method_1027() < 0.0001) away = new class_243(1, 0, 0);
        away = away.method_1029();
        // perpendicular, with bias away: a side-step, not a retreat
        class_243 side = new class_243(-away.field_1350, 0, away.field_1352)
                .method_1021(this.field_5974.method_43056() ? 1 : -1);
        class_243 v = away.method_1021(0.35).method_1019(side.method_1021(0.6));
        this.method_18800(v.field_1352, 0.25, v.field_1350);
        this.field_6037 = true;
        this.method_5783(class_3417.field_14869, 0.8f, 1.6f);
        // Caps the wait so a counterattack can follow within 5 ticks.
        this.cooldown = Math.min(this.cooldown, 5);
    }

    private void knockedDown(@Nullable class_3222 p) {
        // Stops movement and clears bolts so a downed partner cannot keep hurting the owner.
        this.method_5942().method_6340();
        this.bolts.clear();
        this.setState(KNOCKED);
        this.method_5783(class_3417.field_14999, 1f, 0.8f);
        this.method_5783(class_3417.field_14891, 1f, 1.8f);
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11220, this.method_23317(), this.method_23318() + 1, this.method_23321(), 30, 0.4, 0.6, 0.4, 0.3);
        }
        if (p == null) return;
        var d = data(p);
        // Counts a win and marks the data dirty for saving whenever the owner is known, in every
        // fighting mode.
        d.sparWins++;
        d.dirty = true;
        this.shout(p, SparLines.PROPS);
        // Duel wins always level up; spar wins only below level 4.
        if (this.mode() == SparMode.DUEL || (this.mode() == SparMode.SPAR && d.sparLevel < 4)) {
            this.levelUp(p);
        }
    }

    private void levelUp(class_3222 p) {
        var d = data(p);
        // Level 10 is the cap; at the cap the owner only gets the maxed line.
        if (d.sparLevel >= 10) {
            SparLines.say(p, SparLines.MAXED);
            return;
        }
        d.sparLevel++;
        d.dirty = true;
        this.field_6011.method_12778(LEVEL, d.sparLevel);
        SparLines.say(p, SparLines.LEVEL_UP, d.sparLevel);
        p.method_17356(class_3417.field_14709, class_3419.field_15254, 0.8f, 1.2f);
    }

    void playerDowned(class_3222 player) {
        // Does nothing during the countdown, so repeat calls cannot restart it.
        if (this.state() == READY) return;
        this.method_5942().method_6340();
        this.shout(player, SparLines.YOU_LOST);
        this.method_5783(class_3417.field_17265, 1f, 0.7f);
        this.parryStreak = 0;
        this.comboLeft = 0;
        this.comboNext = false;
        this.bolts.clear();
        this.mark = null;
        this.rollStyle();
        this.applyStats();
        // An extra 40 ticks of pause before the countdown.
        this.setState(READY);
        // Starting at -40 delays the countdown by 40 ticks, since the READY handler counts down
        // from COUNTDOWN minus stateTicks.
        this.stateTicks = -40;
    }

    private void record(@Nullable class_3222 p, float amount) {
        // A gap of more than 80 ticks since the last hit starts a fresh combo and tally.
        long now = this.method_37908().method_8510();
        if (now - this.lastHitTick > 80) {
            this.combo = 0;
            this.total = 0f;
            this.hits.clear();
        }
        this.lastHitTick = now;
        this.combo++;
        this.total += amount;
        this.hits.addLast(new float[]{now, amount});
        while (!this.hits.isEmpty() && now - this.hits.peekFirst()[0] > 100) this.hits.removeFirst();
        float sum = 0f;
        for (float[] h : this.hits) sum += h[1];
        // Span is the window length in seconds plus 0.5, clamped to 1..5: hits of 4 at tick 0 and
        // 6 at tick 30 give 10 / (1.5 + 0.5) = 5.0 DPS.
        float span = Math.max(1f, Math.min(5f, (now - this.hits.peekFirst()[0]) / 20f + 0.5f));
        float dps = sum / span;
        if (p == null) return;
        p.method_7353(class_2561.method_43470(String.format("Hit %.1f", amount)).method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(String.format("   Combo %d", this.combo)).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(String.format("   DPS %.1f", dps)).method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(String.format("   Total %.1f", this.total)).method_27692(class_124.field_1080)), true);
        // Weak hits under 3 and strong hits of 12 or more get occasional comments.
        if (amount < 3) this.talk(p, SparLines.TARGET_WEAK, 0.12f);
        else if (amount >= 12) this.talk(p, SparLines.TARGET_GOOD, 0.3f);
    }

    // region debug hooks

    public void debugState(int s) {
        // Debug hooks bypass the normal checks and drive the state machine directly.
        this.setState(s);
    }

    public void debugWindup(int ticks) {
        this.comboLeft = 0;
        // Uses the style's first move and clears any pending combo hits.
        this.beginWindup(ticks, false);
    }

    public void debugMove(SparMove m, int ticks) {
        this.comboLeft = 0;
        this.beginWindup(ticks, false, m);
    }

    public void debugStrike() {
        this.strike(this.ownerPlayer());
    }

    public void debugMode(SparMode m) {
        this.setMode(m, false);
    }

    public void debugStyle(SparStyle s) {
        this.setStyle(s, false);
    }

    // endregion

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // Reports false for any fall, so the base fall handling is not run.
        return false;
    }

    public boolean method_5810() {
        // Training targets and knocked-down partners cannot be pushed.
        return this.mode() != SparMode.TARGET && this.state() != KNOCKED;
    }

    public boolean method_5974(double distanceSquared) {
        // Reports false for any distance.
        return false;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_26982;
    }

    protected class_3414 method_6002() {
        return class_3417.field_19344;
    }

    public boolean method_6086() {
        return false;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Saves owner, core, mode, level and the chosen style; STATE, the rolled style and round
        // data are not written.
        if (this.owner != null) nbt.method_25927("SparOwner", this.owner);
        if (this.core != null) nbt.method_10544("SparCore", this.core.method_10063());
        nbt.method_10569("SparMode", this.mode().ordinal());
        nbt.method_10569("SparLevel", this.level());
        nbt.method_10569("SparStyle", this.chosen.ordinal());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Missing keys give null owner and core; a null core makes the next server tick discard
        // the partner.
        this.owner = nbt.method_25928("SparOwner") ? nbt.method_25926("SparOwner") : null;
        this.core = nbt.method_10545("SparCore") ? class_2338.method_10092(nbt.method_10537("SparCore")) : null;
        this.field_6011.method_12778(MODE, nbt.method_10550("SparMode"));
        // A missing level reads as 0 and is raised to 1.
        this.field_6011.method_12778(LEVEL, Math.max(1, nbt.method_10550("SparLevel")));
        this.chosen = SparStyle.of(nbt.method_10550("SparStyle"));
        // Rerolls the style from chosen and re-equips, so a WANDERER may come back with a
        // different weapon after reload.
        this.rollStyle();
        // A reloaded partner skips the emerge state.
        this.field_6011.method_12778(STATE, READY);
    }
}
