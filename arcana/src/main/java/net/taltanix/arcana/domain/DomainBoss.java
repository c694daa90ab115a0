package net.taltanix.arcana.domain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.ThunderDao;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1634;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.joml.Vector3f;

/**
 * A domain boss. Each kind has a kit of {@link Action}s chosen by range, weight and
 * cooldown; a full posture bar opens a deathblow window, and at half health the boss
 * transforms into its second phase.
 */
public class DomainBoss extends class_1588 {
    /**
     * ANIM carries BossAnim.pack of an animation id and its three timings. ANIM_SEQ is bumped by
     * setAnim on every call, so sending the same packed value twice in a row still changes tracked
     * data and reaches method_5674. PHASE copies the phase field so phase() can answer where
     * field_9236 is true.
     */
    private static final class_2940<Integer> ANIM = class_2945.method_12791(DomainBoss.class, class_2943.field_13327);
    private static final class_2940<Integer> ANIM_SEQ = class_2945.method_12791(DomainBoss.class, class_2943.field_13327);
    private static final class_2940<Integer> PHASE = class_2945.method_12791(DomainBoss.class, class_2943.field_13327);
    /**
     * Marker colour for unparryable danger: the perilFx seal, the landing rings of queenDive and
     * leapSlam, the heraldCollapse and moonFull warning rings, and slashFx when the blow is
     * perilous.
     */
    public static final int PERIL_COLOR = 0xFF2A2A;

    public final BossKind kind;
    /**
     * Shows the health fraction, refreshed in method_5958; postureBar is a second bar filled from
     * posture by tickPosture. Players are added to and removed from both bars together in
     * method_5837 and method_5742.
     */
    private final class_3213 bar;

    /**
     * 1 at spawn, 2 after the half-health transform, and 3 only after the Ember Titan's reborn
     * transform. w(), dmgMul() and neutralTicks() all scale by it, and method_5749 restores it
     * with a floor of 1.
     */
    private int phase = 1;
    /**
     * Consecutive ticks spent in a domain without a fight; past 100 the boss calls method_31472,
     * and any tick with a fight resets it to 0.
     */
    private int noFight = 0;
    /**
     * Ticks left before choose runs. It starts at 40, is refilled by neutralTicks after each
     * chain, set to 8 after a failed choice and set to 6 after a stun ends.
     */
    private int neutral = 40;
    /**
     * Sideways sign, +1 or -1, used by neutralMove and hover; each may flip it with a 50% chance
     * on its own period (45 or 60 ticks).
     */
    private int strafe = 1;
    /**
     * Stun ticks left after breakStance. While above 0 the boss halts, ignores posture gain, takes
     * 1.5 times damage instead of 0.8 times, and can receive the deathblow.
     */
    private int broken = 0;
    /**
     * Ticks in which damage without the bypass tag is refused with a sound; transform sets it to
     * 85, and it only counts down in ticks that have participants.
     */
    private int invulnerable = 0;
    private int seq = 0;
    /**
     * Grows from parries and player hits, decays after 50 quiet ticks, and breaks the stance on
     * reaching postureMax(); lastPosture is the world time of the latest gain, which the decay
     * delay measures from.
     */
    private float posture = 0f;
    private long lastPosture = 0;
    /**
     * World time until which incoming damage is multiplied by 0.2; goldenBell sets it 80 ticks
     * ahead.
     */
    private long bellUntil = 0;
    /**
     * True once the Ember Titan has survived a lethal hit; it is saved in NBT, so the survival
     * happens only once per boss, even across a reload.
     */
    private boolean reborn = false;
    /**
     * Armed by breakStance and cleared by deathblow, so one stun gives at most one deathblow.
     */
    private boolean deathblowReady = false;
    /**
     * Checked before each call to Domain.expand so that a request is not repeated while the flag
     * is true.
     */
    public boolean expanding = false;
    private final class_3213 postureBar;

    private final Random rng = new Random();
    /**
     * Option id to the world time at which that option may be chosen again. Entries are written
     * only by choose, so forceAction neither checks nor sets them.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();
    /**
     * Id of the last chosen option, whose weight choose cuts on the next draw.
     */
    private String lastMove = "";

    /**
     * The running action and its tick count: begin sets t to 0 and runAction raises it to 1 on the
     * first tick, so inside an action t is always the current tick number.
     */
    private Action cur;
    private int t;
    /**
     * Chosen from the fight's participants in method_5958. Several option builders capture it when
     * the option is built, so a later retarget does not redirect an action already made.
     */
    private class_3222 target;

    /**
     * Fight object for field bosses, created lazily by fieldTick around home; domain kinds reach
     * theirs through Domain.fightOf.
     */
    public Domain.Fight fieldFight;
    /**
     * Block position taken on the first field tick, or read back from NBT; the boss heals and
     * walks back toward it when alone.
     */
    private class_2338 home;
    /**
     * Ticks a field boss has spent with no participants; reset by any damage the boss takes and by
     * any tick with participants.
     */
    private int alone = 0;
    /**
     * When true, a field boss left alone for more than 9600 ticks calls method_31472.
     */
    public boolean wild = false;
    /**
     * UUIDs of players already shown the phase title by fieldTick, so each player sees it once per
     * boss.
     */
    private final Set<java.util.UUID> greeted = new java.util.HashSet<>();
    /**
     * Effects circling a field boss after its transform; tickOrbiters moves them every field tick,
     * and they are removed on death, on removal and by the next fieldTransform.
     */
    private final java.util.List<FxEngine.Obj> orbiters = new java.util.ArrayList<>();
    /**
     * Tick counter value when the animation last changed, and the packed ANIM value at that
     * moment, both written in method_5674 so an animator can measure elapsed ticks.
     */
    public int animStart = 0;
    public int animPacked = 0;

    public DomainBoss(class_1299<? extends DomainBoss> type, class_1937 level) {
        super(type, level);
        this.kind = Domain.kindOf(type);
        // The health bar title comes from a translation key built from kind.key and uses kind.bar
        // as its colour; the posture bar starts empty and hidden until tickPosture shows it.
        this.bar = new class_3213(class_2561.method_43471("entity.taltanix_arcana." + kind.key)
                .method_27692(class_124.field_1067), kind.bar, class_1259.class_1261.field_5791);
        this.postureBar = new class_3213(class_2561.method_43471("bossbar.taltanix_arcana.posture")
                .method_27692(class_124.field_1065), class_1259.class_1260.field_5782, class_1259.class_1261.field_5795);
        postureBar.method_5408(0f);
        postureBar.method_14091(false);
        this.field_6194 = 900;
        this.method_5971();
        // Floating kinds keep method_5875(true) for their whole life: leapSlam and breakStance
        // only switch it back off for kinds that do not float.
        if (kind.floats()) method_5875(true);
    }

    /**
     * Health, speed and melee come from the kind; the other four values are the same for every
     * kind. kind.speed is also the base that transform multiplies by 1.22 or 1.35 later.
     */
    public static class_5132.class_5133 attributes(BossKind k) {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, k.health)
                .method_26868(class_5134.field_23719, k.speed)
                .method_26868(class_5134.field_23721, k.melee)
                .method_26868(class_5134.field_23724, 14.0d)
                .method_26868(class_5134.field_23725, 8.0d)
                .method_26868(class_5134.field_23718, 1.0d)
                .method_26868(class_5134.field_23717, 64.0d);
    }

    @Override
    protected void method_5693() {
        // Defaults of 0, 0 and 1 mean a watcher sees phase 1 and no animation change until new
        // values are written.
        super.method_5693();
        field_6011.method_12784(ANIM, 0);
        field_6011.method_12784(ANIM_SEQ, 0);
        field_6011.method_12784(PHASE, 1);
    }

    @Override
    public void method_5674(class_2940<?> key) {
        // Either key changing restarts the clock, which is why setAnim bumps ANIM_SEQ: an
        // identical ANIM value on its own would not arrive as a change.
        super.method_5674(key);
        if (ANIM_SEQ.equals(key) || ANIM.equals(key)) {
            this.animStart = field_6012;
            this.animPacked = field_6011.method_12789(ANIM);
        }
    }

    @Override
    protected void method_5959() {
        // super is not called, so this single goal at priority 1 aimed at class_1657 entities is
        // the only one; walking, facing and attacking are all driven from method_5958.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, false));
    }

    /**
     * The phase field is written only by transform and method_5749, so readers where field_9236 is
     * true take the synced PHASE value instead.
     */
    public int phase() { return method_37908().field_9236 ? field_6011.method_12789(PHASE) : phase; }
    public float posture() { return posture; }
    /**
     * The break threshold per kind. tickPosture, onParried and the end of a stun use fractions of
     * it: 75% for the bar colour, 70% for a recoil and 25% as the restart value.
     */
    public float postureMax() {
        return switch (kind) {
            case EMBER_TITAN -> 150f;
            case CINDER_DUKE, VOID_HERALD -> 120f;
            case ABYSS_QUEEN, LUNAR_MATRIARCH -> 110f;
            default -> 100f;
        };
    }
    public boolean isBroken() { return broken > 0; }
    /**
     * Empty string, never null, when no action runs.
     */
    public String currentAction() { return cur == null ? "" : cur.name; }

    /**
     * Every call increments seq, so ANIM_SEQ always changes, even when the packed animation equals
     * the last one.
     */
    private void setAnim(int id, int windup, int active, int recover) {
        field_6011.method_12778(ANIM, BossAnim.pack(id, windup, active, recover));
        field_6011.method_12778(ANIM_SEQ, ++seq);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Particles are only emitted where field_9236 is true; all combat logic stays in
        // method_5958.
        if (method_37908().field_9236) ambient();
    }

    /**
     * Client-side idle particles: a drift of the boss colour around it every third
     * tick, plus a kind-specific signature that grows in the second phase.
     */
    private void ambient() {
        // Runs one tick in three; the drift particle lands in a box 1.6 times the boss width
        // across and as tall as the boss.
        if (field_6012 % 3 != 0) return;
        Vector3f col = rgb(phase() >= 2 ? accent() : kind.color);
        method_37908().method_8406(new class_2390(col, 1.0f),
                method_23317() + (field_5974.method_43058() - 0.5) * method_17681() * 1.6,
                method_23318() + field_5974.method_43058() * method_17682(),
                method_23321() + (field_5974.method_43058() - 0.5) * method_17681() * 1.6, 0, 0.02, 0);
        // Every kind except the Sword Saint emits a signature particle on each run; the phase 2
        // extra is added on top of it.
        switch (kind) {
            case SWORD_SAINT -> {
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_11207,
                            method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                            method_23318() + method_17682() * field_5974.method_43058(),
                            method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, 0.04, 0);
            }
            case GROVE_WARDEN -> {
                method_37908().method_8406(class_2398.field_28803,
                        method_23317() + (field_5974.method_43058() - 0.5) * 3.0,
                        method_23318() + method_17682() * field_5974.method_43058(),
                        method_23321() + (field_5974.method_43058() - 0.5) * 3.0, 0, -0.02, 0);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_11211,
                            method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                            method_23318() + method_17682() * field_5974.method_43058(),
                            method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, 0.05, 0);
            }
            case ABYSS_QUEEN -> {
                method_37908().method_8406(class_2398.field_23190, method_23317(),
                        method_23318() + 0.2, method_23321(),
                        (field_5974.method_43058() - 0.5) * 0.2, -0.05, (field_5974.method_43058() - 0.5) * 0.2);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_22246, method_23317() + (field_5974.method_43058() - 0.5),
                            method_23318() + field_5974.method_43058() * 2.0, method_23321() + (field_5974.method_43058() - 0.5), 0, 0.02, 0);
            }
            case LUNAR_MATRIARCH -> {
                method_37908().method_8406(class_2398.field_11207,
                        method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                        method_23318() + method_17682() * field_5974.method_43058(),
                        method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, 0.01, 0);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_28013,
                            method_23317() + (field_5974.method_43058() - 0.5) * 3.0, method_23318() + method_17682(),
                            method_23321() + (field_5974.method_43058() - 0.5) * 3.0, 0, -0.05, 0);
            }
            case CINDER_DUKE -> {
                method_37908().method_8406(class_2398.field_22248,
                        method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                        method_23318() + method_17682() * field_5974.method_43058(),
                        method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, 0.02, 0);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_22246, method_23317() + (field_5974.method_43058() - 0.5) * 1.4,
                            method_23318() + method_17682() * field_5974.method_43058(), method_23321() + (field_5974.method_43058() - 0.5) * 1.4, 0, 0.04, 0);
            }
            case VOID_HERALD -> {
                method_37908().method_8406(class_2398.field_11214,
                        method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                        method_23318() + method_17682() * field_5974.method_43058(),
                        method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, -0.1, 0);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_11216, method_23317(),
                            method_23318() + 0.2, method_23321(), (field_5974.method_43058() - 0.5) * 0.1, -0.02, (field_5974.method_43058() - 0.5) * 0.1);
            }
            case EMBER_TITAN -> {
                method_37908().method_8406(class_2398.field_11240,
                        method_23317() + (field_5974.method_43058() - 0.5) * 2.0,
                        method_23318() + method_17682() * 0.6,
                        method_23321() + (field_5974.method_43058() - 0.5) * 2.0, 0, 0.03, 0);
                if (phase() >= 2)
                    method_37908().method_8406(class_2398.field_11239, method_23317(), method_23318() + method_17682() * 0.5,
                            method_23321(), 0, 0, 0);
            }
        }
    }

    public int accent() { return kind.accent; }
    /**
     * Reads the phase field directly, unlike phase(), so it reflects state only where method_5958
     * runs; the attack effects use it for their colour.
     */
    private int col() { return phase >= 2 ? accent() : kind.color; }

    @Override
    protected void method_5958() {
        super.method_5958();
        class_3218 w = (class_3218) method_37908();
        // The bar fill is refreshed before any early return, so it stays current while the boss
        // waits, walks home or is stunned.
        bar.method_5408(method_6032() / method_6063());

        if (!kind.domain) {
            // Field kinds stop here whenever fieldTick reports nobody near; past this point both
            // kinds share the same fight loop.
            if (!fieldTick(w)) return;
        } else if (!Domain.isDomain(w)) {
            // Outside its domain, a nearby player target makes the boss open one.
            class_1309 aggro = method_5968();
            // 576 is 24 squared, matching the squared distance from method_5858, so a player
            // target within 24 blocks starts the expansion; the tick ends either way.
            if (!expanding && aggro instanceof class_3222
                    && aggro.method_5858(this) < 576) Domain.expand(this);
            return;
        }

        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) {
            // After 100 consecutive ticks in a domain with no fight the boss calls method_31472.
            if (++noFight > 100) method_31472();
            return;
        }
        noFight = 0;
        List<class_3222> targets = Domain.participants(fight);
        if (targets.isEmpty()) return; // everyone stepped out — the boss waits for them

        // Posture decay and the invulnerability countdown only run here, after the participant
        // check, so both pause while the arena is empty.
        tickPosture(w);
        if (invulnerable > 0) invulnerable--;
        method_6016(ArcanaEffects.STAGGER); // bosses do not flinch
        // Retargets to the nearest participant when the current one is missing, dead or no longer
        // a participant, and also every 40 ticks so a closer player can draw attention. targets is
        // non-empty here, so get() always finds one.
        if (target == null || !target.method_5805() || !targets.contains(target) || field_6012 % 40 == 0)
            target = targets.stream().min(java.util.Comparator.comparingDouble(p -> p.method_5858(this))).get();
        method_5980(target);

        // A stun overrides everything: no transform or action runs. When the countdown reaches 0
        // posture restarts at a quarter of the maximum, for example 37.5 for the Ember Titan's
        // 150, and the next move comes after only 6 ticks.
        if (broken > 0) {
            halt();
            if (--broken == 0) {
                posture = postureMax() * 0.25f;
                setAnim(BossAnim.IDLE, 0, 0, 0);
                neutral = 6;
            }
            return;
        }
        // Checked only between actions, so a running chain finishes first, and only in phase 1, so
        // it fires once; while a chain runs it is retried on the first free tick.
        if (cur == null && phase == 1 && method_6032() < method_6063() * 0.5f) {
            begin(transform(2));
        }
        if (cur == null) {
            // neutral counts down only while no action runs; a null choice, which means every
            // option is cooling down, retries after 8 ticks.
            neutralMove(target);
            if (--neutral <= 0) {
                Action a = choose(w, target, targets);
                if (a != null) begin(a); else neutral = 8;
            }
            return;
        }
        // runAction sets cur to null at the end of a chain, which sends the next tick back to the
        // neutral branch.
        runAction(w, targets);
    }

    /**
     * t restarts at 0, so the next runAction call treats the action's first tick as t == 1 and
     * sends its animation and warnings.
     */
    private void begin(Action a) { this.cur = a; this.t = 0; }

    /** Between actions: close to a kind-specific range and strafe; flyers hover instead. */
    private void neutralMove(class_3222 target) {
        // Turns at most 18 degrees a tick toward the target, for flyers as well.
        face(target.method_19538(), 18f);
        double d = flatDist(target);
        if (kind == BossKind.ABYSS_QUEEN) { hover(target, 7); return; }
        if (kind == BossKind.VOID_HERALD) { hover(target, 5.5); return; }
        // Preferred distance by kind. For the Sword Saint's 3.2 the boss walks in beyond 5.2
        // blocks, backs away under 2.2 and strafes in between; for the Ember Titan's 4.5 the
        // limits are 6.5 and 3.5. Beyond 12 blocks it walks at 1.4 instead of 1.0.
        double want = switch (kind) {
            case GROVE_WARDEN -> 3.6;
            case CINDER_DUKE -> 4.2;
            case EMBER_TITAN -> 4.5;
            default -> 3.2;
        };
        // Every 45 ticks a coin flip may reverse the strafe direction, so circling does not always
        // run the same way.
        if (field_6012 % 45 == 0 && rng.nextBoolean()) strafe = -strafe;
        if (d > want + 2) method_5962().method_6239(target.method_23317(), target.method_23318(), target.method_23321(),
                d > 12 ? 1.4 : 1.0);
        else method_5962().method_6243(d < want - 1 ? -0.5f : 0.15f, 0.6f * strafe);
    }

    /** Flyers circle the target at a set distance, a little above it. */
    private void hover(class_3222 target, double keep) {
        // to is the vector to the target; only its horizontal length picks the band, while the
        // vertical speed is 8% of the gap to a point 2.5 above the target's feet, so being 5
        // blocks below that point gives 0.4 upward.
        class_243 to = target.method_19538().method_1020(method_19538());
        double flat = Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350);
        double vy = (target.method_23318() + 2.5 - method_23318()) * 0.08;
        // side is the horizontal perpendicular of to, scaled to 0.07 in the strafe direction.
        class_243 side = new class_243(-to.field_1350, 0, to.field_1352).method_1029().method_1021(0.07 * strafe);
        class_243 v;
        // Three bands around keep: beyond keep+1 close in at 0.17, under keep-2 back off at 0.12,
        // otherwise halve the current horizontal speed and drift sideways at 1.6 times side. For
        // the Abyss Queen's keep of 7 that means approach beyond 8 and retreat under 5.
        if (flat > keep + 1) v = new class_243(to.field_1352 / flat * 0.17, vy, to.field_1350 / flat * 0.17).method_1019(side);
        else if (flat < keep - 2) v = new class_243(-to.field_1352 / flat * 0.12, vy, -to.field_1350 / flat * 0.12).method_1019(side);
        else v = new class_243(method_18798().field_1352 * 0.5, vy, method_18798().field_1350 * 0.5)
                .method_1019(side.method_1021(1.6));
        if (field_6012 % 60 == 0 && rng.nextBoolean()) strafe = -strafe;
        // Velocity is written directly every tick, with field_6007 set alongside as at every
        // direct velocity write in this class.
        method_18799(v);
        field_6007 = true;
    }

    private void dashStep(class_243 dir, double speed) {
        // Moves one tick of a dash. In an arena a step whose end would lie more than 28 blocks
        // from the centre block's middle is skipped entirely rather than shortened; with no fight
        // there is no limit at all.
        Domain.Fight fight = Domain.fightOf(this);
        class_243 next = method_19538().method_1019(dir.method_1021(speed));
        if (fight != null && !fight.field) {
            double dx = next.field_1352 - (fight.center.method_10263() + 0.5);
            double dz = next.field_1350 - (fight.center.method_10260() + 0.5);
            if (dx * dx + dz * dz > 28 * 28) return; // stay inside the arena
        } else if (fight != null) {
            // field: do not let a charge step off a drop
            net.minecraft.class_2338 ahead = net.minecraft.class_2338.method_49638(next);
            // The step is refused only when both the block under the next position and the one
            // below that are empty, so a single-block drop is still allowed.
            if (method_37908().method_8320(ahead.method_10074()).method_26215()
                    && method_37908().method_8320(ahead.method_10087(2)).method_26215()) return;
        }
        // Only the horizontal velocity is replaced; the vertical part is kept so falling or rising
        // carries on.
        method_18800(dir.field_1352 * speed, method_18798().field_1351, dir.field_1350 * speed);
        field_6007 = true;
        field_6037 = true;
    }

    // ─── the fight loop ───────────────────────────────────────────

    private void runAction(class_3218 w, List<class_3222> targets) {
        Action a = cur;
        t++;
        // First tick only: send the animation, warn every participant within reach+5 of a melee
        // blow with the wind-up length (reach 4.2 gives a squared limit of 84.64), then play the
        // telegraph and run start.
        if (t == 1) {
            setAnim(a.anim, a.windup, a.active, a.recover);
            // Warn nearby players that a parryable blow is coming.
            if (a.melee) for (class_3222 p : targets)
                if (p.method_5858(this) < Math.pow(a.reach + 5, 2))
                    net.taltanix.arcana.combat.Parry.threaten(p, this, a.windup, true);
            // A perilous blow gets the red seal, a parryable melee blow gets the glint, and casts
            // get neither.
            if (a.perilous) perilFx(w); else if (a.melee) glintFx(w);
            if (a.start != null) a.start.run();
        }
        // Stationary actions halt every tick so navigation cannot drift them; mobile ones move
        // through dashStep or direct position writes in during.
        if (!a.mobile) halt();
        if (t <= a.windup && target != null) {
            // Tracking drops to a quarter in the last 30% of the wind-up so a late dodge can beat
            // it: with windup 20 and track 1 the boss turns up to 14 degrees a tick through t =
            // 14, then 3.5 degrees.
            float track = t > a.windup * 0.7f ? a.track * 0.25f : a.track;
            face(target.method_19538(), 14f * track);
            // Held blows glow in their last 12 wind-up ticks, on even ticks only.
            if (a.hold && t > a.windup - 12 && t % 2 == 0)
                w.method_14199(new class_2390(rgb(col()), 1.1f), method_23317(),
                        method_23318() + method_17682() * 0.9, method_23321(), 3, 0.5, 0.4, 0.5, 0);
        }
        // impact fires exactly once, on the last wind-up tick; for strikes this is when meleeHit
        // lands, so ticks 1 to windup form the parry window.
        if (t == a.windup && a.impact != null) a.impact.run();
        // during is called on every tick, t == 1 and t == windup included; each user filters its
        // own window by comparing the tick with windup and active.
        if (a.during != null) a.during.accept(t);
        // The action lasts windup + active + recover ticks, so a phase 1 strike with wind-up 14
        // takes 14 + 5 + 12 = 31. The chain then advances with t back at 0, and neutral is rolled
        // only after the last link.
        if (t >= a.windup + a.active + a.recover) {
            cur = a.then;
            t = 0;
            if (cur == null) neutral = neutralTicks();
        }
    }

    private int neutralTicks() {
        // Phase 1 waits 18 to 39 ticks between chains, phase 2 waits 10 to 23 and phase 3 waits 6
        // to 14.
        return switch (phase) { case 1 -> 18 + rng.nextInt(22); case 2 -> 10 + rng.nextInt(14); default -> 6 + rng.nextInt(9); };
    }

    /** Timing compression by phase: the same move gets faster, not different. */
    private int w(int base) {
        // Scales a tick count by phase and rounds, never going below 6: w(14) gives 14, 12 and 10
        // in phases 1 to 3, and w(6) stays 6 in phase 3 instead of dropping to 4.
        float scale = phase == 1 ? 1f : phase == 2 ? 0.84f : 0.72f;
        return Math.max(6, Math.round(base * scale));
    }

    /**
     * Multiplies damage in deal, blast, missile, groundWave, expandingWave, eruptLine and
     * heavenSlashDir; thunderChain, frostBreath, groundSlam, fireRing and magmaCross pass fixed
     * amounts.
     */
    private float dmgMul() { return phase == 1 ? 1f : phase == 2 ? 1.20f : 1.35f; }

    /** One move. Ticks: anim wind-up → active frames → recovery, then {@link #then}. */
    static final class Action {
        /**
         * Reported by currentAction; cooldowns are keyed by the Opt id, not by this name.
         */
        String name = "";
        /**
         * Tick counts of the three stages; act keeps windup at 1 or more.
         */
        int anim, windup, active, recover;
        /**
         * melee sends the parry warning and glint; perilous makes deal pass the unparryable flag
         * and shows the red seal; jumpable lets meleeHit skip players airborne above the boss;
         * hold adds the late wind-up glow; mobile skips the per-tick halt.
         */
        boolean melee, perilous, jumpable, hold, mobile;
        /**
         * meleeHit limits: reach beyond the edges of both bodies, the full arc in degrees, and the
         * largest vertical gap.
         */
        double reach = 4.0, arc = 120, height = 3.0;
        float dmg;
        /**
         * Turn-rate multiplier during the wind-up, quartered in its last 30%.
         */
        float track = 1.0f;
        /**
         * start runs on tick 1, impact on the last wind-up tick, during on every tick with the
         * tick number, and onHit once for each player meleeHit actually hurts; then is the next
         * link.
         */
        Runnable start;
        java.util.function.Consumer<class_3222> onHit;
        java.util.function.IntConsumer during;
        Runnable impact;
        Action then;

        /**
         * Appends next at the end of the chain and returns the head, so a.then(b); a.then(c)
         * yields a, b, c, and appending a chain appends all of it.
         */
        Action then(Action next) {
            Action tail = this; while (tail.then != null) tail = tail.then;
            tail.then = next;
            return this;
        }
    }

    private Action act(String name, int anim, int windup, int active, int recover) {
        Action a = new Action();
        // The wind-up is at least 1 tick because runAction's first tick is t == 1 and impact waits
        // for t == windup; a 0 would never match.
        a.name = name; a.anim = anim; a.windup = Math.max(1, windup);
        a.active = active; a.recover = recover;
        return a;
    }

    /** A swing: the wind-up is the window in which the target can parry. */
    private Action strike(String name, int anim, int windup, double reach, double arc, float dmg) {
        // Wind-up and recovery are phase-scaled through w while the 5 active ticks are not; the
        // blow lands through meleeHit at the end of the wind-up.
        Action a = act(name, anim, w(windup), 5, w(12));
        a.melee = true; a.reach = reach; a.arc = arc; a.dmg = dmg;
        a.impact = () -> meleeHit(a);
        return a;
    }

    /** An unparryable blow; a jumpable one misses players airborne above the boss. */
    private Action peril(String name, int anim, int windup, double reach, double arc, float dmg, boolean jumpable) {
        Action a = strike(name, anim, windup, reach, arc, dmg);
        // Clearing melee removes the parry warning and glint, while perilous makes deal pass the
        // unparryable flag and runAction show the red seal.
        a.melee = false; a.perilous = true; a.jumpable = jumpable;
        return a;
    }

    private Action cast(String name, int anim, int windup, Runnable start, Runnable impact) {
        // Only the recovery is phase-scaled: a cast's wind-up stays the same in every phase,
        // followed by 4 active ticks.
        Action a = act(name, anim, windup, 4, w(12));
        a.start = start; a.impact = impact;
        return a;
    }

    private void meleeHit(Action a) {
        // The swing and its visual play even when there is no fight to hit.
        class_3218 w = (class_3218) method_37908();
        method_6104(class_1268.field_5808);
        slashFx(w, a);
        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) return;
        class_243 fwd = forward();
        for (class_3222 p : Domain.participants(fight)) {
            class_243 rel = p.method_19538().method_1020(method_19538());
            class_243 flat = new class_243(rel.field_1352, 0, rel.field_1350);
            // d runs from the boss centre to the near edge of the player and the limit adds half
            // the boss width: a player 0.6 wide whose centre is 4.8 away has d = 4.5, so a reach
            // 4.2 blow hits when the boss is at least 0.6 wide.
            double d = flat.method_1033() - p.method_17681() / 2.0;
            if (d > a.reach + method_17681() / 2.0 || Math.abs(rel.field_1351) > a.height) continue;
            // The arc test is skipped for full circles and for players within 1 block
            // horizontally; otherwise the angle from the facing must be at most arc/2, so arc 120
            // needs a dot product of at least cos 60 = 0.5.
            if (a.arc < 360 && flat.method_1027() > 1
                    && flat.method_1029().method_1026(fwd) < Math.cos(Math.toRadians(a.arc / 2))) continue;
            // A jumpable blow misses players in the air more than 0.4 above the boss's feet and
            // shows a dodge puff instead.
            if (a.jumpable && !p.method_24828() && rel.field_1351 > 0.4) { dodged(w, p); continue; }
            // onHit only runs when the damage went through.
            if (deal(p, a.dmg, a.perilous) && a.onHit != null) a.onHit.accept(p);
        }
    }

    private boolean deal(class_3222 p, float dmg, boolean perilous) {
        // The static flag is set only around this single damage call and cleared in finally, so an
        // exception cannot leave later hits unparryable.
        net.taltanix.arcana.combat.Parry.unparryable = perilous;
        boolean hit;
        try { hit = p.method_5643(method_48923().method_48812(this), dmg * dmgMul()); }
        finally { net.taltanix.arcana.combat.Parry.unparryable = false; }
        if (hit) {
            // Knockback follows only a successful hit, along the flat line between the two; when
            // they share a spot (squared length 1e-4 or less) there is no direction and it is
            // skipped. The Ember Titan pushes with 1.2, the others with 0.7.
            class_243 d = p.method_19538().method_1020(method_19538()).method_18805(1, 0, 1);
            if (d.method_1027() > 1.0e-4) {
                d = d.method_1029();
                p.method_6005(kind == BossKind.EMBER_TITAN ? 1.2 : 0.7, -d.field_1352, -d.field_1350);
            }
        }
        return hit;
    }

    /**
     * Only particles; the caller skips the damage.
     */
    private void dodged(class_3218 w, class_3222 p) {
        w.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318(), p.method_23321(), 6, 0.3, 0.05, 0.3, 0.02);
    }

    /**
     * Stops navigation and zeroes the movement inputs that neutralMove sets.
     */
    private void halt() {
        method_5942().method_6340();
        method_5962().method_6243(0, 0);
        method_5930(0);
        method_5938(0);
    }

    private class_243 forward() {
        // Unit vector of the current yaw: yaw 0 points toward +z and yaw 90 toward -x.
        float y = method_36454() * ((float) Math.PI / 180F);
        return new class_243(-class_3532.method_15374(y), 0, class_3532.method_15362(y));
    }

    private void face(class_243 p, float maxTurn) {
        // Inverse of forward(): a point straight along +z gives atan2 of 90, minus 90, so yaw 0.
        // Points closer than 0.01 blocks have no direction and are ignored; a maxTurn of 360 snaps
        // at once.
        double dx = p.field_1352 - method_23317();
        double dz = p.field_1350 - method_23321();
        if (dx * dx + dz * dz < 1.0e-4) return;
        float want = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90f;
        float y = class_3532.method_15388(method_36454(), want, maxTurn);
        // Yaw, body and head are set together so the model and forward() agree.
        method_36456(y); method_5636(y); method_5847(y);
    }

    private double flatDist(class_1309 e) {
        // Ignores height; used for range gating in choose and for flurry's blink check.
        double dx = e.method_23317() - method_23317(), dz = e.method_23321() - method_23321();
        return Math.sqrt(dx * dx + dz * dz);
    }

    // ─── action selection ─────────────────────────────────────────

    private record Opt(String id, int weight, int cooldown, java.util.function.Supplier<Action> make) {}

    /**
     * Distance d decides which options each builder adds; options still cooling down are then
     * dropped, and null means nothing is available.
     */
    private Action choose(class_3218 w, class_3222 t, List<class_3222> all) {
        double d = flatDist(t);
        java.util.ArrayList<Opt> opts = new java.util.ArrayList<>();
        switch (kind) {
            case SWORD_SAINT -> saintOptions(w, opts, d, t, all);
            case GROVE_WARDEN -> groveOptions(w, opts, d, all);
            case ABYSS_QUEEN -> queenOptions(w, opts, d, t, all);
            case LUNAR_MATRIARCH -> moonOptions(w, opts, d, all);
            case CINDER_DUKE -> dukeOptions(w, opts, d, all);
            case VOID_HERALD -> heraldOptions(w, opts, d, all);
            case EMBER_TITAN -> titanOptions(w, opts, d, t, all);
        }
        long now = w.method_8510();
        opts.removeIf(o -> cooldowns.getOrDefault(o.id, 0L) > now);
        if (opts.isEmpty()) return null;
        // Weight out an immediate repeat of the last move.
        int total = 0;
        int[] weights = new int[opts.size()];
        for (int i = 0; i < opts.size(); i++) {
            Opt o = opts.get(i);
            // The last move keeps a quarter of its weight (at least 1) while every other option
            // gets four times its own. With cuts (5, last) and lunge (4) the weights are 1 and 16,
            // so cuts repeats with a chance of 1 in 17.
            weights[i] = o.id.equals(lastMove) ? Math.max(1, o.weight / 4) : o.weight * 4;
            total += weights[i];
        }
        // Roulette draw: r starts in 0 to total-1 and the option whose weight takes it below 0
        // wins; since the weights sum to total the loop always returns, and the winner gets its
        // cooldown and becomes lastMove.
        int r = rng.nextInt(total);
        for (int i = 0; i < opts.size(); i++) {
            r -= weights[i];
            if (r >= 0) continue;
            Opt o = opts.get(i);
            lastMove = o.id;
            cooldowns.put(o.id, now + o.cooldown);
            return o.make.get();
        }
        return null;
    }

    /** Begins a named move immediately, bypassing range, weights and cooldown. */
    public void forceAction(String id) {
        // Passing distance 0 makes every builder's any flag true, so all range-gated options are
        // listed; cooldowns and lastMove are neither checked nor changed, and an unknown id does
        // nothing.
        class_3218 w = (class_3218) method_37908();
        Domain.Fight fight = Domain.fightOf(this);
        // Needs both a fight and a target, since several builders capture target.
        if (fight == null || target == null) return;
        java.util.ArrayList<Opt> opts = new java.util.ArrayList<>();
        List<class_3222> all = Domain.participants(fight);
        switch (kind) {
            case SWORD_SAINT -> saintOptions(w, opts, 0, target, all);
            case GROVE_WARDEN -> groveOptions(w, opts, 0, all);
            case ABYSS_QUEEN -> queenOptions(w, opts, 0, target, all);
            case LUNAR_MATRIARCH -> moonOptions(w, opts, 0, all);
            case CINDER_DUKE -> dukeOptions(w, opts, 0, all);
            case VOID_HERALD -> heraldOptions(w, opts, 0, all);
            case EMBER_TITAN -> titanOptions(w, opts, 0, target, all);
        }
        for (Opt o : opts) if (o.id.equals(id)) { begin(o.make.get()); return; }
    }

    // ════ SWORD SAINT ════════════════════════════════════════════

    private void saintOptions(class_3218 w, List<Opt> o, double d, class_3222 t, List<class_3222> all) {
        // d == 0 stands for any distance, as forceAction passes; the near and far ranges overlap
        // between 5 and 6 blocks, so both sets are offered there.
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        if (any || d < 6) {
            o.add(new Opt("cuts", 5, 30, this::saintCuts));
            o.add(new Opt("delayed", 2, 90, () -> overhead("delayed", 30, true)));
            o.add(new Opt("rising", 2, 70, this::saintRising));
            // Offered only closer than 4 blocks or when forced; the backstep fires the sword
            // volley on its tick 12.
            if (d < 4) o.add(new Opt("backstep", 1, 120, () -> backstep(() -> swordVolley(w, all))));
            if (p2) {
                o.add(new Opt("spin", 3, 120, () -> peril("spin", BossAnim.SPIN, 16, 5.2, 360, 12f, true)));
                o.add(new Opt("dance", 3, 160, this::saintDance));
            }
        }
        if (any || d >= 5) {
            o.add(new Opt("lunge", 4, 60, () -> lunge("lunge", 18, 1.15, 13f)));
            o.add(new Opt("heaven", 2, 120, () -> cast("heaven", BossAnim.OVERHEAD, 22,
                    () -> heavenSlash(w, t), null)));
            o.add(new Opt("volley", 2, 80, () -> cast("volley", BossAnim.CAST, 12,
                    () -> swordVolley(w, all), null)));
            if (p2) o.add(new Opt("blink", 2, 100, () -> blinkThen(t, overhead("blink_cut", 10, false))));
        }
        // Offered at every range, with a long cooldown.
        o.add(new Opt("rain", 1, 260, () -> cast("rain", BossAnim.CAST, 22, () -> swordRain(w, all), null)));
        if (p2) {
            o.add(new Opt("cross", 2, 220, () -> cast("cross", BossAnim.CAST, 22, () -> heavenCross(w, t), null)));
            o.add(new Opt("thunder", 2, 140, () -> cast("thunder", BossAnim.CAST, 16, () -> thunderChain(w, t, all), null)));
            // The bell is cast and then flows straight into a fresh cut chain while its damage
            // reduction lasts.
            o.add(new Opt("bell", 1, 500, () -> cast("bell", BossAnim.ROAR, 10, () -> goldenBell(w), null)
                    .then(saintCuts())));
        }
    }

    private Action saintCuts() {
        // Chains two sweeps and an overhead; the random picks happen once when the chain is built,
        // not while it runs.
        Action cuts = strike("cuts", BossAnim.SWEEP_R, 14, 4.2, 120, 8f);
        cuts.then(strike("cuts2", BossAnim.SWEEP_L, 10, 4.2, 120, 8f));
        // 40% of the time the finisher is a held overhead with wind-up 26 and 14 damage, otherwise
        // a quick one with wind-up 16 and 12 damage; in phase 2 a coin flip adds a short lunge.
        cuts.then(rng.nextFloat() < 0.4f
                ? overhead("cuts3", 26, true)
                : overhead("cuts3", 16, false));
        if (phase >= 2 && rng.nextBoolean())
            cuts.then(lunge("cuts4", 12, 1.2, 12f));
        return cuts;
    }

    private Action overhead(String name, int windup, boolean held) {
        // A narrow 50-degree arc. The original meleeHit impact is captured before the wrap so it
        // still runs, and a ground wave 9 blocks long and 1.4 wide then travels along the facing
        // at impact.
        Action a = strike(name, BossAnim.OVERHEAD, windup, 4.6, 50, held ? 14f : 12f);
        a.hold = held;
        Runnable hit = a.impact;
        a.impact = () -> {
            hit.run();
            groundWave((class_3218) method_37908(), forward(), 9, 1.4, 8f);
        };
        return a;
    }

    private Action saintRising() {
        Action a = strike("rising", BossAnim.UPPERCUT, 12, 4.0, 70, 10f);
        // A hit player is thrown upward by 0.85.
        a.onHit = p -> { p.method_5762(0, 0.85, 0); p.field_6037 = true; };
        // In phase 2 the launch is followed by a leap slam whose 12 airborne ticks aim at the
        // target's spot.
        if (phase >= 2) a.then(leapSlam("rising_slam", 6, 12, 3.2f, 12f));
        return a;
    }

    private Action saintDance() {
        // Five blows built from these animation ids and wind-ups; the last uses a 60-degree arc
        // and 12 damage instead of 120 degrees and 7.
        int[] anims = {1, 2, 12, 1, 3};
        int[] winds = {10, 7, 9, 7, 15};
        Action first = null;
        for (int i = 0; i < 5; i++) {
            Action s = strike("dance" + i, anims[i], winds[i], 4.2, i == 4 ? 60 : 120, i == 4 ? 12f : 7f);
            // Blows at indices 1 and 3 first blink the boss 2.2 blocks in front of the target on
            // their first tick.
            if (i == 1 || i == 3) s.start = () -> { if (target != null) blinkNear(target, 2.2); };
            if (first == null) first = s; else first.then(s);
        }
        return first;
    }

    /** A committed charge along the facing at impact; each player is hit at most once. */
    private Action lunge(String name, int windup, double speed, float dmg) {
        Action a = act(name, BossAnim.THRUST, w(windup), 9, w(12));
        a.perilous = true;
        a.mobile = true;
        // Fresh for each built action, so each player takes at most one hit per lunge.
        java.util.HashSet<java.util.UUID> hit = new java.util.HashSet<>();
        // One-element array so the lambdas can replace the direction; it is fixed at impact, the
        // end of the wind-up, after tracking has slowed.
        class_243[] dir = {class_243.field_1353};
        a.impact = () -> {
            dir[0] = forward();
            sound(class_3417.field_14606, 1.4f, 1.2f);
        };
        a.during = new java.util.function.IntConsumer() { public void accept(int k) {
            // Moves and hurts only on the 9 active ticks, windup+1 to windup+9.
            if (k <= a.windup || k > a.windup + a.active) return;
            dashStep(dir[0], speed);
            class_3218 w = (class_3218) method_37908();
            w.method_14199(new class_2390(rgb(col()), 1.6f), method_23317(),
                    method_23318() + method_17682() * 0.55, method_23321(), 6, 0.3, 0.3, 0.3, 0);
            // On the first active tick a blade effect appears 2 blocks ahead and is re-placed
            // ahead of the boss for 8 ticks.
            if (k == a.windup + 1) {
                FxEngine.Obj b = FxEngine.spawn(w, FxEngine.bladeFor(col()),
                        method_19538().method_1031(0, method_17682() * 0.55, 0).method_1019(dir[0].method_1021(2)))
                        .facing(dir[0]).scale(2.2f).color(col()).flags(FxEngine.BIG_TRAIL);
                for (int i = 1; i <= 8; i++) {
                    int j = i; Scheduler.later(j, () -> b.at(method_19538()
                            .method_1031(0, method_17682() * 0.55, 0).method_1019(dir[0].method_1021(2))));
                }
                FxEngine.expire(b, 9);
            }
            Domain.Fight fight = Domain.fightOf(DomainBoss.this);
            if (fight == null) return;
            for (class_3222 p : Domain.participants(fight)) {
                // 2.6 squared is compared with the squared distance; hit.add fails for a player
                // already hit, so repeats are filtered before deal.
                if (p.method_5858(DomainBoss.this) < 2.6 * 2.6 && hit.add(p.method_5667()))
                    deal(p, dmg, true);
            }
        }};
        return a;
    }

    private Action backstep(Runnable then) {
        // Fixed timings, not phase-scaled: 3 wind-up, 8 active and 6 recovery ticks.
        Action a = act("backstep", BossAnim.BACKSTEP, 3, 8, 6);
        a.mobile = true;
        class_243[] dir = {class_243.field_1353};
        // The direction is taken on tick 1 as the reverse of the facing.
        a.start = () -> dir[0] = forward().method_1021(-1);
        a.during = k -> {
            // Dashes at 0.85 on ticks 4 to 11 and runs the follow-up on tick 12, the first
            // recovery tick.
            if (k > 3 && k <= 11) dashStep(dir[0], 0.85);
            if (k == 12 && then != null) then.run();
        };
        return a;
    }

    private Action blinkThen(class_3222 t, Action follow) {
        // impact on tick 4 teleports the boss behind t before the follow-up link starts.
        Action b = act("blink", BossAnim.BACKSTEP, 4, 2, 0);
        b.impact = () -> blinkStrike((class_3218) method_37908(), t);
        return b.then(follow);
    }

    private void blinkNear(class_3222 t, double dist) {
        class_3218 w = (class_3218) method_37908();
        // look is the target's flattened look direction. The boss therefore
        // lands dist blocks in front of the target and 1.2 blocks to a random side.
        class_243 look = t.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 to = t.method_19538().method_1019(look.method_1021(dist))
                .method_1019(new class_243(-look.field_1350, 0, look.field_1352).method_1021(rng.nextBoolean() ? 1.2 : -1.2));
        w.method_14199(new class_2390(rgb(col()), 1.6f), method_23317(), method_23318() + 1.4, method_23321(), 30, 0.4, 0.8, 0.4, 0);
        // The height is taken from the target, so the boss lands level with it; facing then snaps
        // with a 360-degree turn limit.
        method_5859(to.field_1352, t.method_23318(), to.field_1350);
        face(t.method_19538(), 360);
        sound(class_3417.field_14879, 0.8f, 1.6f);
    }

    private void heavenCross(class_3218 w, class_3222 t) {
        // Two slashes at plus and minus 36 degrees (PI/5) from the line to the target, each with
        // its own markers and delay.
        class_243 dir = t.method_19538().method_1020(method_19538()).method_18805(1, 0, 1).method_1029();
        for (int s : new int[]{-1, 1}) {
            double a = s * Math.PI / 5;
            class_243 d = new class_243(dir.field_1352 * Math.cos(a) - dir.field_1350 * Math.sin(a), 0,
                    dir.field_1352 * Math.sin(a) + dir.field_1350 * Math.cos(a));
            heavenSlashDir(w, d, 16f);
        }
    }

    /** Three hovering swords per target (up to four targets), launched as homing missiles. */
    private void swordVolley(class_3218 w, List<class_3222> targets) {
        sound(class_3417.field_14698, 1.4f, 1.4f);
        int n = 0;
        for (class_3222 t : targets) {
            // n is incremented before use, so only the first four targets get swords and the first
            // of them uses n = 1 in the angle.
            if (n++ >= 4) break;
            for (int i = 0; i < 3; i++) {
                // Swords sit 120 degrees apart, 1.6 blocks out and 0.3 higher each, rotated by the
                // tick counter and by the target index.
                double a = (field_6012 * 9 + i * 120 + n * 40) * 0.017453292F;
                class_243 from = chest().method_1031(Math.cos(a) * 1.6, 1.2 + i * 0.3, Math.sin(a) * 1.6);
                FxEngine.Obj hover = FxEngine.spawn(w, FxEngine.QI_SWORD, from)
                        .facing(t.method_19538().method_1031(0, 1, 0).method_1020(from)).scale(1.2f).color(FxEngine.CYAN);
                FxEngine.expire(hover, 12);
                int k = i;
                // Launches at 12, 15 and 18 ticks, the hover effect expiring at 12. The missile
                // homes on the nearest participant, which need not be t.
                Scheduler.later(12 + k * 3, () -> {
                    if (!method_5805()) return;
                    missile(w, FxEngine.QI_SWORD, FxEngine.CYAN, 1.2f, from,
                            t.method_19538().method_1031(0, 1, 0).method_1020(from), 1.3, 30, 7f, true, null);
                });
            }
        }
    }

    /** Swords drop onto each target and two random spots near them. */
    private void swordRain(class_3218 w, List<class_3222> targets) {
        sound(class_3417.field_14703, 1.2f, 1.6f);
        for (class_3222 t : targets) {
            for (int i = 0; i < 3; i++) {
                // The first spot of each target is exactly under them, the other two within 3.5
                // blocks on each axis.
                class_243 at = ground(t.method_19538().method_1031(i == 0 ? 0 : (rng.nextDouble() - 0.5) * 7, 0,
                        i == 0 ? 0 : (rng.nextDouble() - 0.5) * 7));
                ring(w, at, 2f, FxEngine.CYAN, 26);
                // The marker lasts 26 ticks; at 22 the sword appears 9 above and steps 2.2 down
                // per tick, and 4 ticks later, tick 26, the blast hits a 2.2 radius, 3 high.
                Scheduler.later(22, () -> {
                    FxEngine.Obj sword = FxEngine.spawn(w, FxEngine.SPIRIT_SWORD, at.method_1031(0, 9, 0))
                            .facing(new class_243(0, -1, 0)).scale(2.2f).color(FxEngine.CYAN).flags(FxEngine.BIG_TRAIL);
                    for (int k = 1; k <= 4; k++) { int j = k; Scheduler.later(j, () -> sword.at(at.method_1031(0, 9 - j * 2.2, 0))); }
                    Scheduler.later(4, () -> {
                        blast(w, at, 2.2, 3, 10f, null);
                        w.method_14199(class_2398.field_11207, at.field_1352, at.field_1351 + 0.3, at.field_1350,
                                20, 0.8, 0.1, 0.8, 0.1);
                        w.method_8396(null, class_2338.method_49638(at), class_3417.field_15104,
                                class_3419.field_15251, 1.2f, 0.8f);
                    });
                    FxEngine.expire(sword, 14);
                });
            }
        }
    }

    private void heavenSlash(class_3218 w, class_3222 target) {
        // Aims along the flat line to the target at the time of the cast.
        heavenSlashDir(w, target.method_19538().method_1020(method_19538()).method_18805(1, 0, 1).method_1029(), 16f);
    }

    /** A marked strip of ground along {@code dir}, then a travelling crescent that cuts it. */
    private void heavenSlashDir(class_3218 w, class_243 dir, float dmg) {
        // Markers every 2 blocks from 2 to 22 along dir. After 22 ticks the whole strip is damaged
        // at once, for players 0 to 23 blocks along it, within 1.7 sideways and 3 vertically,
        // while the crescent visual travels 2.8 per tick out to 22.4.
        class_243 start = ground(method_19538());
        for (int i = 2; i <= 22; i += 2) ring(w, start.method_1019(dir.method_1021(i)), 1.1f, col(), 24);
        sound(class_3417.field_14717, 1.4f, 0.7f);
        Scheduler.later(22, () -> {
            if (!method_5805()) return;
            FxEngine.Obj o = FxEngine.spawn(w, FxEngine.crescentFor(col()), start.method_1031(0, 1, 0))
                    .facing(dir).scale(3.2f).color(col()).flags(FxEngine.BIG_TRAIL);
            for (int k = 1; k <= 8; k++) {
                int j = k;
                Scheduler.later(j, () -> o.at(start.method_1031(0, 1, 0).method_1019(dir.method_1021(j * 2.8))));
            }
            FxEngine.expire(o, 10);
            Domain.Fight fight = Domain.fightOf(this);
            if (fight == null) return;
            for (class_3222 p : Domain.participants(fight)) {
                class_243 rel = p.method_19538().method_1020(start);
                double along = rel.method_1026(dir);
                double side = rel.method_1020(dir.method_1021(along)).method_18805(1, 0, 1).method_1033();
                if (along > 0 && along < 23 && side < 1.7 && Math.abs(rel.field_1351) < 3)
                    p.method_5643(method_48923().method_48815(this, this), dmg * dmgMul());
            }
        });
    }

    /** Lightning that jumps from the first target to up to two more within eight blocks. */
    private void thunderChain(class_3218 w, class_3222 first, List<class_3222> targets) {
        w.method_14199(class_2398.field_29644, method_23317(), method_23318() + method_17682(), method_23321(),
                40, 0.6, 0.6, 0.6, 0.2);
        sound(class_3417.field_14891, 1.2f, 1.8f);
        // Fires 16 ticks after the cast. Each hop strikes the current player if alive, then moves
        // to the first participant not yet in hit within 8 blocks (squared 64) of that player, so
        // at most three players are struck.
        Scheduler.later(16, () -> {
            if (!method_5805()) return;
            ArrayList<class_3222> hit = new ArrayList<>();
            class_3222 cur = first;
            class_243 from = chest();
            int i = 0;
            while (i < 3 && cur != null) {
                // A dead link is still added to hit and still passes the chain on from where it
                // stands.
                if (cur.method_5805()) {
                    ThunderDao.arc(w, from, ThunderDao.chest(cur));
                    cur.method_5643(method_48923().method_48815(this, this), 8f);
                    cur.method_37222(new class_1293(class_1294.field_5909, 40, 2), this);
                }
                hit.add(cur);
                from = ThunderDao.chest(cur);
                class_3222 last = cur;
                cur = targets.stream().filter(p -> !hit.contains(p) && p.method_5858(last) < 64)
                        .findFirst().orElse(null);
                i++;
            }
            sound(class_3417.field_14956, 1f, 1.4f);
        });
    }

    /** Four seconds of heavily reduced damage, ending in a knockback burst. */
    private void goldenBell(class_3218 w) {
        // The damage reduction and the bell visual both last 80 ticks; the visual turns 3 degrees
        // per tick.
        bellUntil = w.method_8510() + 80;
        FxEngine.Obj bell = FxEngine.spawn(w, FxEngine.BELL, method_19538()).scale(3.2f).color(FxEngine.GOLD);
        for (int i = 1; i <= 80; i++) {
            int k = i;
            Scheduler.later(k, () -> bell.at(method_19538()).facing(k * 3f, 0f));
        }
        FxEngine.expire(bell, 81);
        sound(class_3417.field_17265, 2f, 0.5f);
        // At tick 80 the burst hits a cylinder of radius 7 and height 4 for 9 and pushes those
        // hurt with strength 1.4.
        Scheduler.later(80, () -> {
            if (!method_5805()) return;
            sound(class_3417.field_19167, 2f, 0.6f);
            ring(w, ground(method_19538()), 7f, FxEngine.GOLD, 8);
            blast(w, method_19538(), 7, 4, 9f, p -> {
                class_243 d = p.method_19538().method_1020(method_19538()).method_1029();
                p.method_6005(1.4, -d.field_1352, -d.field_1350);
            });
        });
    }

    /** Teleports behind the target, facing it. */
    private void blinkStrike(class_3218 w, class_3222 target) {
        // The point 2.2 blocks behind the target along its flattened look, at the target's height.
        class_243 behind = target.method_19538()
                .method_1020(target.method_5720().method_18805(1, 0, 1).method_1029().method_1021(2.2));
        w.method_14199(new class_2390(rgb(kind.color), 1.6f), method_23317(), method_23318() + 1.4, method_23321(),
                40, 0.4, 0.8, 0.4, 0);
        method_5859(behind.field_1352, target.method_23318(), behind.field_1350);
        face(target.method_19538(), 360);
        sound(class_3417.field_14879, 1f, 1.4f);
    }

    // ════ ABYSS QUEEN ════════════════════════════════════════════

    private void queenOptions(class_3218 w, List<Opt> o, double d, class_3222 t, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        // Phase 2 replaces the close-range rake with the reap in the same weight slot.
        if (any || d < 5) {
            o.add(p2 ? new Opt("reap", 5, 40, this::queenReap) : new Opt("rake", 5, 30, this::queenRake));
            o.add(new Opt("blink", 2, 100, () -> queenBlink(w, t, all)));
        }
        // Mid-range casts need 4 to 15 blocks, and the breath also needs under 10; the dive joins
        // in phase 2.
        if (any || (d >= 4 && d < 15)) {
            o.add(new Opt("needles", 3, 60, () -> cast("needles", BossAnim.THRUST, 10, null,
                    () -> bloodNeedles(w, t))));
            if (any || d < 10)
                o.add(new Opt("breath", 3, 80, () -> cast("breath", BossAnim.THRUST, 16,
                        () -> frostBreath(w, t), null)));
            if (p2) o.add(new Opt("dive", 3, 120, () -> queenDive(t)));
        }
        // Skulls, the well and the wraiths are offered at any range; the wraiths have the longest
        // phase 1 cooldown, 500 ticks.
        o.add(new Opt("skulls", 3, 90, () -> cast("skulls", BossAnim.CAST, 6,
                () -> soulSkulls(w, all), null)));
        o.add(new Opt("well", 2, 160, () -> cast("well", BossAnim.CAST, 14,
                () -> gravityWell(w, t), null)));
        o.add(new Opt("wraiths", 1, 500, () -> cast("wraiths", BossAnim.CAST, 16,
                null, () -> mistWraiths(w))));
        if (p2) {
            o.add(new Opt("mark", 2, 300, () -> cast("mark", BossAnim.CAST, 14,
                    () -> deathMark(w, all), null)));
            o.add(new Opt("abyss_rain", 2, 200, () -> cast("abyss_rain", BossAnim.CAST, 16,
                    () -> abyssRain(w, all), null)));
            o.add(new Opt("eclipse", 1, 600, () -> cast("eclipse", BossAnim.ROAR, 20,
                    null, () -> eclipse(w, all))));
        }
    }

    private Action queenRake() {
        // One shared consumer applies the same 50-tick effect on every hit of the chain.
        Consumer<class_3222> wither = p -> p.method_37222(
                new class_1293(class_1294.field_5920, 50, 0), this);
        Action a = strike("rake", BossAnim.SWEEP_R, 12, 3.8, 120, 8f);
        a.onHit = wither;
        Action b = strike("rake2", BossAnim.SWEEP_L, 9, 3.8, 120, 9f);
        b.onHit = wither;
        a.then(b);
        // A held third blow is added 45% of the time, decided when the chain is built.
        if (rng.nextFloat() < 0.45f) {
            Action c = strike("rake3", BossAnim.OVERHEAD, 22, 4.0, 50, 12f);
            c.hold = true; c.onHit = wither;
            a.then(c);
        }
        return a;
    }

    /** Two wide sweeps, then a spinning reap that can be jumped. */
    private Action queenReap() {
        // Wider reach (6.0) and arc (130) than the rake; the jumpable spin comes last, so the
        // chain ends on an unparryable blow.
        Action a = strike("reap", BossAnim.SWEEP_R, 14, 6.0, 130, 11f);
        a.then(strike("reap2", BossAnim.SWEEP_L, 10, 6.0, 130, 11f));
        a.then(peril("reap3", BossAnim.SPIN, 18, 6.5, 360, 14f, true));
        return a;
    }

    private Action queenBlink(class_3218 w, class_3222 t, List<class_3222> all) {
        // Fixed timings of 4, 4 and 4 ticks; impact on tick 4 moves her, and blink_skulls follows.
        Action a = act("blink", BossAnim.BACKSTEP, 4, 4, 4);
        a.impact = () -> {
            Domain.Fight fight = Domain.fightOf(DomainBoss.this);
            if (fight == null) return;
            // Reappear nine blocks from the target on her own side, kept inside the arena.
            class_243 away = method_19538().method_1020(t.method_19538()).method_18805(1, 0, 1);
            // When she stands on the target there is no direction away, so +x is used.
            away = away.method_1027() < 0.01 ? new class_243(1, 0, 0) : away.method_1029();
            class_243 to = t.method_19538().method_1019(away.method_1021(9));
            double dx = to.field_1352 - (fight.center.method_10263() + 0.5);
            double dz = to.field_1350 - (fight.center.method_10260() + 0.5);
            double r = Math.sqrt(dx * dx + dz * dz);
            // Clamped to 26 blocks from the arena centre in the same direction: a spot 30 out
            // along +x becomes 26 out along +x.
            if (r > 26) to = new class_243(fight.center.method_10263() + 0.5 + dx / r * 26,
                    to.field_1351, fight.center.method_10260() + 0.5 + dz / r * 26);
            w.method_14199(class_2398.field_23190, method_23317(), method_23318() + 1.5,
                    method_23321(), 60, 0.5, 1.0, 0.5, 0.2);
            // She reappears 2.5 above the target's feet.
            method_5859(to.field_1352, t.method_23318() + 2.5, to.field_1350);
            sound(class_3417.field_14879, 1f, 0.7f);
        };
        return a.then(cast("blink_skulls", BossAnim.CAST, 6, () -> soulSkulls(w, all), null));
    }

    /** Rises during the wind-up, marks where the target stands, then dives onto that spot. */
    private Action queenDive(class_3222 t) {
        // Wind-up and recovery are phase-scaled; the 8 active ticks are the descent.
        Action a = act("dive", BossAnim.LEAP, w(22), 8, w(14));
        a.perilous = true;
        a.mobile = true;
        class_243[] spot = {null};
        class_243[] from = {null};
        FxEngine.Obj[] mark = {null};
        a.during = k -> {
            class_3218 w = (class_3218) method_37908();
            if (k <= a.windup) {
                // She floats up, marking the landing spot near the end of the wind-up.
                method_18800(0, 0.12, 0);
                field_6007 = true;
                // The landing spot is taken 10 ticks before the wind-up ends, tick 1 at the
                // earliest, so tick 12 of a 22-tick wind-up; the mark shows where the target stood
                // then.
                if (k == Math.max(1, a.windup - 10)) {
                    spot[0] = ground(t.method_19538());
                    mark[0] = ring(w, spot[0], 3.6f, PERIL_COLOR, 30);
                }
                return;
            }
            // from is captured on the first descent tick, after the rise.
            if (spot[0] == null) spot[0] = ground(t.method_19538());
            if (from[0] == null) from[0] = method_19538();
            int j = k - a.windup;
            if (j <= a.active) {
                // Straight-line descent: on descent tick j she sits j/8 of the way from from to
                // spot, with velocity cleared.
                class_243 p = from[0].method_35590(spot[0], (double) j / a.active);
                method_5814(p.field_1352, p.field_1351, p.field_1350);
                method_18799(class_243.field_1353);
                w.method_14199(class_2398.field_22246, p.field_1352, p.field_1351 + 1, p.field_1350,
                        6, 0.3, 0.5, 0.3, 0.02);
                // On the last descent tick the mark goes and every participant within 3.6 blocks
                // (12.96 squared) takes an unparryable 15 before the phase multiplier.
                if (j == a.active) {
                    if (mark[0] != null) mark[0].remove();
                    method_6104(class_1268.field_5808);
                    quake(w, spot[0], 3.6f, 6);
                    w.method_8396(null, net.minecraft.class_2338.method_49638(spot[0]),
                            net.minecraft.class_3417.field_38830, net.minecraft.class_3419.field_15251, 0.9f, 1.2f);
                    Domain.Fight fight = Domain.fightOf(DomainBoss.this);
                    if (fight == null) return;
                    for (class_3222 p2 : Domain.participants(fight))
                        if (p2.method_5707(spot[0]) < 12.96) deal(p2, 15f, true);
                }
            }
        };
        return a;
    }

    /** Skulls fall on every target and on seven random spots of the arena. */
    private void abyssRain(class_3218 w, List<class_3222> targets) {
        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) return;
        java.util.ArrayList<class_243> spots = new java.util.ArrayList<>();
        // Every target's spot comes first, then seven spots 4 to 26 blocks from the arena centre,
        // at the centre's height.
        for (class_3222 p : targets) spots.add(ground(p.method_19538()));
        for (int i = 0; i < 7; i++) {
            double a = rng.nextDouble() * Math.PI * 2, r = 4 + rng.nextDouble() * 22;
            spots.add(new class_243(fight.center.method_10263() + 0.5 + Math.cos(a) * r, fight.center.method_10264(),
                    fight.center.method_10260() + 0.5 + Math.sin(a) * r));
        }
        sound(class_3417.field_15163, 1.2f, 0.6f);
        int k = 0;
        for (class_243 at : spots) {
            // Impacts are staggered at 16, 22 and 28 ticks by position modulo 3. For delay 16 the
            // ring lasts 20 ticks, the skull appears at 10, falls 1.5 per tick from 9 above and
            // explodes at 16.
            int delay = 16 + (k++ % 3) * 6;
            ring(w, at, 2.6f, kind.color, delay + 4);
            Scheduler.later(delay - 6, () -> {
                FxEngine.Obj skull = FxEngine.spawn(w, FxEngine.SKULL, at.method_1031(0, 9, 0))
                        .facing(new class_243(0, -1, 0)).scale(1.6f).color(0x7CF5C8).flags(FxEngine.BIG_TRAIL);
                for (int i = 1; i <= 6; i++) { int j = i; Scheduler.later(j, () -> skull.at(at.method_1031(0, 9 - j * 1.5, 0))); }
                Scheduler.later(6, () -> {
                    // The skull is removed before the alive check so it never lingers after the
                    // boss dies.
                    skull.remove();
                    if (!method_5805()) return;
                    w.method_14199(class_2398.field_22246, at.field_1352, at.field_1351 + 0.4, at.field_1350,
                            30, 1.0, 0.3, 1.0, 0.05);
                    w.method_14199(class_2398.field_38002, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                            8, 0.8, 0.3, 0.8, 0.05);
                    w.method_8396(null, net.minecraft.class_2338.method_49638(at),
                            net.minecraft.class_3417.field_15236, net.minecraft.class_3419.field_15251, 0.6f, 1.4f);
                    blast(w, at, 2.6, 3, 10f, p -> p.method_37222(
                            new class_1293(class_1294.field_5920, 60, 1), DomainBoss.this));
                });
            });
        }
    }

    /** Darkness on every target, then two expanding ground waves. */
    private void eclipse(class_3218 w, List<class_3222> targets) {
        // A 140-tick effect on every target comes first; the second wave starts 26 ticks after the
        // first, both from the boss's ground point.
        for (class_3222 p : targets)
            p.method_37222(new class_1293(class_1294.field_38092, 140, 0, false, false), this);
        w.method_8396(null, method_24515(), net.minecraft.class_3417.field_38075,
                net.minecraft.class_3419.field_15251, 1.6f, 0.8f);
        expandingWave(w, ground(method_19538()), kind.color, 10f, class_2398.field_22246, 0);
        expandingWave(w, ground(method_19538()), accent(), 10f, class_2398.field_23190, 26);
    }

    private void soulSkulls(class_3218 w, List<class_3222> targets) {
        sound(class_3417.field_14588, 1.2f, 0.7f);
        // Five skulls, one every 5 ticks, launched 72 degrees apart (offset by the tick counter)
        // with an upward tilt; they home at 0.55 per tick for up to 80 ticks.
        for (int i = 0; i < 5; i++) {
            int k = i;
            Scheduler.later(k * 5, () -> {
                if (!method_5805()) return;
                double a = (k * 72 + field_6012) * 0.017453292F;
                class_243 dir = new class_243(Math.cos(a), 0.4, Math.sin(a));
                missile(w, FxEngine.SKULL, FxEngine.SOUL, 1.1f, chest(), dir, 0.55, 80, 6f, true,
                        p -> p.method_37222(new class_1293(class_1294.field_5920, 60, 0), this));
            });
        }
    }

    /** A fan of thirteen needles aimed at the target. */
    private void bloodNeedles(class_3218 w, class_3222 target) {
        class_243 base = target.method_19538().method_1031(0, 1, 0).method_1020(chest()).method_1029();
        sound(class_3417.field_14600, 1.4f, 0.6f);
        // Thirteen needles from -45 to +45 degrees in 7.5-degree steps; the rotation is horizontal
        // and keeps the aim's vertical part, and missile normalises each direction.
        for (int i = -6; i <= 6; i++) {
            double a = i * 7.5 * 0.017453292F;
            class_243 dir = new class_243(base.field_1352 * Math.cos(a) - base.field_1350 * Math.sin(a),
                    base.field_1351, base.field_1352 * Math.sin(a) + base.field_1350 * Math.cos(a));
            missile(w, FxEngine.SHARD, 15216714, 0.8f, chest(), dir, 1.4, 22, 4f, false,
                    p -> p.method_37222(new class_1293(ArcanaEffects.BLEEDING, 60, 0), this));
        }
    }

    /** Pulls players toward a point for 50 ticks, then bursts. */
    private void gravityWell(class_3218 w, class_3222 target) {
        class_243 at = ground(target.method_19538());
        FxEngine.Obj orb = FxEngine.spawn(w, FxEngine.VOID_ORB, at.method_1031(0, 1.5, 0)).scale(1.6f).color(FxEngine.VIOLET).flags(FxEngine.PULSE);
        ring(w, at, 6f, kind.color, 50);
        sound(class_3417.field_14669, 0.8f, 1.6f);
        // On each of 50 ticks every participant between about 0.7 and 8 blocks away (squared 0.5
        // to 64) is pulled 0.07 horizontally toward the well.
        for (int i = 1; i <= 50; i++) {
            int k = i;
            Scheduler.later(k, () -> {
                orb.roll(k * 12f);
                Domain.Fight fight = Domain.fightOf(this);
                if (fight == null) return;
                for (class_3222 p : Domain.participants(fight)) {
                    class_243 to = at.method_1020(p.method_19538());
                    if (to.method_1027() > 64 || to.method_1027() < 0.5) continue;
                    class_243 pull = to.method_1029().method_1021(0.07);
                    p.method_5762(pull.field_1352, 0, pull.field_1350);
                    p.field_6037 = true;
                }
            });
        }
        // At tick 50 the orb is removed even if the boss died; only the burst (radius 3.5, 4 high,
        // 12 damage) needs it alive.
        Scheduler.later(50, () -> {
            orb.remove();
            if (!method_5805()) return;
            w.method_14199(class_2398.field_23190, at.field_1352, at.field_1351 + 1, at.field_1350, 80, 1.5, 1.0, 1.5, 0.2);
            sound(class_3417.field_15152, 1f, 0.6f);
            blast(w, at, 3.5, 4, 12f, null);
        });
    }

    /** A 70-degree cone of frost toward the target that freezes those it hurts. */
    private void frostBreath(class_3218 w, class_3222 target) {
        class_243 dir = target.method_19538().method_1020(method_19538()).method_18805(1, 0, 1).method_1029();
        class_243 start = ground(method_19538());
        // Five markers every 2 blocks, each wider than the last, from 0.96 to 2.4.
        for (int i = 2; i <= 10; i += 2) ring(w, start.method_1019(dir.method_1021(i)), 0.6f + i * 0.18f, FxEngine.FROST, 18);
        sound(class_3417.field_14671, 0.7f, 1.6f);
        Scheduler.later(16, () -> {
            if (!method_5805()) return;
            // At tick 16 five spears fan from -24 to +24 degrees as visuals only; the damage comes
            // from the separate cone test.
            for (int i = -2; i <= 2; i++) {
                double a = i * 12 * 0.017453292F;
                class_243 d = new class_243(dir.field_1352 * Math.cos(a) - dir.field_1350 * Math.sin(a), -0.15,
                        dir.field_1352 * Math.sin(a) + dir.field_1350 * Math.cos(a));
                FxEngine.Obj o = FxEngine.spawn(w, FxEngine.ICE_SPEAR, chest()).facing(d).scale(1.1f).color(FxEngine.FROST).flags(FxEngine.TRAIL);
                for (int k = 1; k <= 8; k++) { int j = k; Scheduler.later(j, () -> o.at(chest().method_1019(d.method_1021(j * 1.3)))); }
                FxEngine.expire(o, 9);
            }
            Domain.Fight fight = Domain.fightOf(this);
            if (fight == null) return;
            for (class_3222 p : Domain.participants(fight)) {
                class_243 rel = p.method_19538().method_1020(start).method_18805(1, 0, 1);
                double dist = rel.method_1033();
                // Hits players within 11 blocks whose flat direction is within 35 degrees of the
                // aim; the freeze is applied only when the damage goes through.
                if (dist > 11 || dist < 0.1 || rel.method_1029().method_1026(dir) < Math.cos(Math.toRadians(35))) continue;
                if (p.method_5643(method_48923().method_48815(this, this), 8f))
                    p.method_37222(new class_1293(ArcanaEffects.FROZEN, 40, 0, false, true, true), this);
            }
        });
    }

    /** Summons up to three short-lived vexes, keeping at most six minions alive. */
    private void mistWraiths(class_3218 w) {
        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) return;
        // Dead minions are pruned first so the cap of six counts only living ones; at most three
        // are added per cast.
        fight.minions.removeIf(e -> !e.method_5805());
        sound(class_3417.field_15193, 1.2f, 0.8f);
        for (int i = 0; i < 3 && fight.minions.size() < 6; i++) {
            class_1634 vex = class_1299.field_6059.method_5883(w);
            // A null creation skips that slot, so fewer than three may appear.
            if (vex == null) continue;
            double a = i * 120 * 0.017453292F;
            vex.method_5808(method_23317() + Math.cos(a) * 2, method_23318() + 1.5,
                    method_23321() + Math.sin(a) * 2, 0f, 0f);
            vex.method_5665(class_2561.method_43471("entity.taltanix_arcana.mist_wraith"));
            // Each wraith gets 8 max health, full health and the boss's current target.
            vex.method_5996(class_5134.field_23716).method_6192(8);
            vex.method_6033(8f);
            vex.method_7181(600);
            vex.method_5980(method_5968());
            w.method_8649(vex);
            w.method_14199(class_2398.field_11204, vex.method_23317(), vex.method_23318(), vex.method_23321(),
                    20, 0.3, 0.3, 0.3, 0.05);
            fight.minions.add(vex);
        }
    }

    /** Marks one random target; after three seconds the mark detonates around them. */
    private void deathMark(class_3218 w, List<class_3222> targets) {
        // Picks one target uniformly at random.
        class_3222 marked = targets.get(rng.nextInt(targets.size()));
        marked.method_37222(new class_1293(class_1294.field_5912, 70, 0, false, false), this);
        marked.method_37222(new class_1293(ArcanaEffects.SOUL_MARKED, 70, 0, false, true, true), this);
        marked.method_7353(class_2561.method_43471("message.taltanix_arcana.boss.death_mark")
                .method_27695(class_124.field_1064, class_124.field_1067), true);
        sound(class_3417.field_15203, 1f, 0.8f);
        // Six warning rings, one every 10 ticks, follow the marked player; the blast at tick 60
        // (radius 5, 4 high, 14 damage) centres on where they stand then and needs both alive.
        for (int i = 0; i < 6; i++) {
            int k = i;
            Scheduler.later(k * 10, () -> {
                if (marked.method_5805()) ring(w, ground(marked.method_19538()), 5f, kind.color, 11);
            });
        }
        Scheduler.later(60, () -> {
            if (!method_5805() || !marked.method_5805()) return;
            class_243 at = marked.method_19538();
            w.method_14199(class_2398.field_22246, at.field_1352, at.field_1351 + 1, at.field_1350, 80, 2.5, 1.0, 2.5, 0.05);
            w.method_8396(null, marked.method_24515(), class_3417.field_38830, class_3419.field_15251, 1f, 0.8f);
            blast(w, at, 5, 4, 14f, null);
        });
    }

    // ════ EMBER TITAN ════════════════════════════════════════════

    private void titanOptions(class_3218 w, List<Opt> o, double d, class_3222 t, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        // Close range stretches to 6.5 and the slam to 8, matching the Titan's reach; the ranges
        // overlap, so several groups can be offered together.
        if (any || d < 6.5) {
            o.add(new Opt("fists", 5, 30, this::titanFists));
            if (p2) o.add(new Opt("combo", 4, 100, this::titanCombo));
        }
        if (any || d < 8)
            o.add(new Opt("slam", 2, 120, () -> cast("slam", BossAnim.SLAM, 26,
                    () -> groundSlam(w), null)));
        if (any || (d >= 6 && d < 20)) {
            o.add(new Opt("charge", 3, 80, this::titanCharge));
            if (p2) o.add(new Opt("leap", 3, 120, () -> leapSlam("leap", 18, 18, 5f, 18f)));
        }
        if (any || d >= 5)
            o.add(new Opt("meteors", 2, 100, () -> cast("meteors", BossAnim.CAST, 24,
                    () -> meteorShower(w, all), null)));
        // The ring and the sun are offered at every range.
        o.add(new Opt("ring", 2, 140, () -> cast("ring", BossAnim.SLAM, 10,
                () -> fireRing(w), null)));
        o.add(new Opt("sun", 2, 160, () -> cast("sun", BossAnim.CAST, 30,
                () -> sunbeam(w, t), null)));
        if (p2) {
            o.add(new Opt("cross", 2, 140, () -> cast("cross", BossAnim.SLAM, 22,
                    () -> magmaCross(w), null)));
            o.add(new Opt("erupt", 2, 220, () -> cast("erupt", BossAnim.ROAR, 16,
                    null, () -> eruption(w, all))));
        }
    }

    private Action titanFists() {
        // The second blow is held 35% of the time, decided at build time; its wrapped impact keeps
        // meleeHit and adds a quake and a blast of radius 3, height 2, 4.5 blocks ahead.
        Action a = strike("fists", BossAnim.SWEEP_R, 18, 6.0, 120, 12f);
        Action b = strike("fists2", BossAnim.OVERHEAD, 22, 6.0, 50, 16f);
        b.hold = rng.nextFloat() < 0.35f;
        Runnable hit = b.impact;
        b.impact = () -> {
            hit.run();
            // The second blow also quakes the ground ahead.
            class_243 at = ground(method_19538().method_1019(forward().method_1021(4.5)));
            quake((class_3218) method_37908(), at, 3f, 3);
            blast((class_3218) method_37908(), at, 3.0, 2.0, 8f, null);
        };
        return a.then(b);
    }

    /** Two swings, then a jumpable all-round slam that quakes the ground. */
    private Action titanCombo() {
        Action a = strike("combo", BossAnim.SWEEP_R, 14, 6.0, 120, 12f);
        a.then(strike("combo2", BossAnim.SWEEP_L, 12, 6.0, 120, 12f));
        // The jumpable all-round slam reaches 7.5 and also quakes the ground out to that radius.
        Action slam = peril("combo3", BossAnim.SLAM, 20, 7.5, 360, 16f, true);
        Runnable hit = slam.impact;
        slam.impact = () -> {
            hit.run();
            quake((class_3218) method_37908(), ground(method_19538()), 7.5f, 6);
        };
        return a.then(slam);
    }

    private Action titanCharge() {
        // Like lunge but longer: 14 active ticks at 0.95 per tick, a 3.4-block hit radius, 14
        // unparryable damage and an upward throw of 0.7 on a landed hit.
        Action a = act("charge", BossAnim.THRUST, w(20), 14, w(16));
        a.perilous = true;
        a.mobile = true;
        java.util.HashSet<java.util.UUID> hit = new java.util.HashSet<>();
        class_243[] dir = {class_243.field_1353};
        a.impact = () -> {
            dir[0] = forward();
            sound(class_3417.field_14733, 1.5f, 0.7f);
        };
        a.during = k -> {
            if (k <= a.windup || k > a.windup + a.active) return;
            dashStep(dir[0], 0.95);
            class_3218 w = (class_3218) method_37908();
            w.method_14199(class_2398.field_11240, method_23317(), method_23318() + 0.3, method_23321(), 8, 1.0, 0.1, 1.0, 0.02);
            w.method_14199(class_2398.field_17430, method_23317(), method_23318() + 0.2, method_23321(), 2, 0.8, 0.1, 0.8, 0.01);
            // A rumble plays on every third tick of the charge.
            if (k % 3 == 0) sound(class_3417.field_15233, 1.6f, 0.5f);
            Domain.Fight fight = Domain.fightOf(DomainBoss.this);
            if (fight == null) return;
            for (class_3222 p : Domain.participants(fight))
                if (p.method_5858(DomainBoss.this) < 3.4 * 3.4 && hit.add(p.method_5667())
                        && deal(p, 14f, true)) {
                    p.method_5762(0, 0.7, 0);
                    p.field_6037 = true;
                }
        };
        return a;
    }

    private Action leapSlam(String name, int windup, int air, float radius, float dmg) {
        // The air time is the active stage and is not phase-scaled; wind-up and recovery are.
        Action a = act(name, BossAnim.LEAP, w(windup), air, w(16));
        a.perilous = true;
        a.mobile = true;
        class_243[] spot = {null};
        class_243[] from = {null};
        FxEngine.Obj[] mark = {null};
        a.during = k -> {
            class_3218 w = (class_3218) method_37908();
            // Nothing happens before the last wind-up tick; on it the landing spot, start point
            // and mark (lasting air+4 ticks) are fixed and method_5875(true) is set.
            if (k < a.windup) return;
            if (k == a.windup) {
                spot[0] = ground(target != null ? target.method_19538() : method_19538());
                from[0] = method_19538();
                mark[0] = ring(w, spot[0], radius, PERIL_COLOR, air + 4);
                method_5875(true);
                sound(class_3417.field_14733, 1.2f, 1.0f);
                return;
            }
            int j = k - a.windup;
            if (j > air) return;
            // The path is a straight interpolation plus sin(f*PI)*9 of height: with air 18, tick 9
            // is halfway and 9 blocks above the line, and tick 18 is on the spot.
            double f = (double) j / air;
            class_243 p = from[0].method_35590(spot[0], f).method_1031(0, Math.sin(f * Math.PI) * 9, 0);
            method_5814(p.field_1352, p.field_1351, p.field_1350);
            method_18799(class_243.field_1353);
            // On landing the mark goes, floaters keep method_5875 set, and participants within
            // radius take an unparryable hit and an upward throw of 0.8.
            if (j == air) {
                if (!kind.floats()) method_5875(false);
                if (mark[0] != null) mark[0].remove();
                quake(w, spot[0], radius, 6);
                Domain.Fight fight = Domain.fightOf(DomainBoss.this);
                if (fight == null) return;
                for (class_3222 p2 : Domain.participants(fight))
                    if (p2.method_5707(spot[0]) < radius * radius && deal(p2, dmg, true)) {
                        p2.method_5762(0, 0.8, 0);
                        p2.field_6037 = true;
                    }
            }
        };
        return a;
    }

    private void eruption(class_3218 w, List<class_3222> targets) {
        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) return;
        sound(class_3417.field_15152, 1.6f, 0.4f);
        for (int wave = 0; wave < 3; wave++) {
            int wv = wave;
            // Three waves 18 ticks apart; each rereads the participants and adds 4, 6 and then 8
            // random spots 3 to 27 blocks from the centre.
            Scheduler.later(wave * 18, () -> {
                if (!method_5805()) return;
                // Every participant's spot, plus more random arena spots with each wave.
                java.util.ArrayList<class_243> spots = new java.util.ArrayList<>();
                for (class_3222 p : Domain.participants(fight)) spots.add(ground(p.method_19538()));
                for (int i = 0; i < 4 + wv * 2; i++) {
                    double a = rng.nextDouble() * Math.PI * 2, r = 3 + rng.nextDouble() * 24;
                    spots.add(new class_243(fight.center.method_10263() + 0.5 + Math.cos(a) * r,
                            fight.center.method_10264(), fight.center.method_10260() + 0.5 + Math.sin(a) * r));
                }
                for (class_243 at : spots) {
                    ring(w, at, 2.2f, accent(), 18);
                    // Each spot erupts 16 ticks after its 18-tick ring starts: a blast of radius
                    // 2.2, 4 high, that also throws those hurt up by 0.9.
                    Scheduler.later(16, () -> {
                        if (!method_5805()) return;
                        for (int y = 0; y < 7; y++)
                            w.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + y * 0.6, at.field_1350,
                                    2, 0.3, 0.2, 0.3, 0);
                        w.method_14199(class_2398.field_11240, at.field_1352, at.field_1351 + 1.5, at.field_1350,
                                40, 0.5, 1.5, 0.5, 0.06);
                        w.method_14199(class_2398.field_11237, at.field_1352, at.field_1351 + 2.5, at.field_1350,
                                10, 0.5, 1.0, 0.5, 0.03);
                        w.method_8396(null, net.minecraft.class_2338.method_49638(at),
                                net.minecraft.class_3417.field_14576, net.minecraft.class_3419.field_15251, 1.6f, 0.6f);
                        blast(w, at, 2.2, 4, 10f, p -> { p.method_5639(4); p.method_5762(0, 0.9, 0); p.field_6037 = true; });
                    });
                }
            });
        }
    }

    /** Two meteors per target: one on them, one near them. */
    private void meteorShower(class_3218 w, List<class_3222> targets) {
        sound(class_3417.field_14970, 1.4f, 0.5f);
        for (class_3222 t : targets) {
            for (int i = 0; i < 2; i++) {
                // One meteor on the target, one within 4 blocks on each axis.
                class_243 at = ground(t.method_19538().method_1031(i == 0 ? 0 : (rng.nextDouble() - 0.5) * 8, 0,
                        i == 0 ? 0 : (rng.nextDouble() - 0.5) * 8));
                ring(w, at, 2.6f, kind.color, 32);
                // Falls from +6 x, +12 y and +3 z of its spot over 6 ticks; the pair land at 30
                // and 34 ticks, each a blast of radius 2.6, 3 high, for 12.
                class_243 from = at.method_1031(6, 12, 3);
                Scheduler.later(24 + i * 4, () -> {
                    FxEngine.Obj m = FxEngine.spawn(w, FxEngine.METEOR, from).facing(at.method_1020(from)).scale(2f)
                            .color(kind.color).flags(FxEngine.BIG_TRAIL);
                    for (int k = 1; k <= 6; k++) { int j = k; Scheduler.later(j, () -> m.at(from.method_35590(at, j / 6.0))); }
                    Scheduler.later(6, () -> {
                        m.remove();
                        w.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                                3, 0.8, 0.3, 0.8, 0);
                        w.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.5, at.field_1350,
                                16, 1.0, 0.3, 1.0, 0);
                        w.method_8396(null, class_2338.method_49638(at), class_3417.field_15152,
                                class_3419.field_15251, 1f, 0.9f);
                        blast(w, at, 2.6, 3, 12f, p -> p.method_5639(4));
                    });
                });
            }
        }
    }

    /** Hits grounded players within seven blocks and throws them up. */
    private void groundSlam(class_3218 w) {
        class_243 at = ground(method_19538());
        // The 27-tick ring marks the 7-block reach; the hit lands at tick 26.
        ring(w, at, 7f, kind.color, 27);
        sound(class_3417.field_14733, 1.4f, 0.6f);
        Scheduler.later(26, () -> {
            if (!method_5805()) return;
            method_6104(class_1268.field_5808);
            w.method_14199(class_2398.field_11221, at.field_1352, at.field_1351 + 0.3, at.field_1350, 1, 0, 0, 0, 0);
            w.method_8396(null, method_24515(), class_3417.field_15152, class_3419.field_15251, 1.6f, 0.6f);
            Domain.Fight fight = Domain.fightOf(this);
            if (fight == null) return;
            // Only players standing on ground within 7 blocks (squared 49) are hit, for a fixed
            // 14, and thrown up by 0.9.
            for (class_3222 p : Domain.participants(fight))
                if (p.method_24828() && !(p.method_5707(at) > 49)
                        && p.method_5643(method_48923().method_48815(this, this), 14f)) {
                    p.method_5762(0, 0.9, 0);
                    p.field_6037 = true;
                }
        });
    }

    /** An expanding ring of fire that hits grounded players as it passes. */
    private void fireRing(class_3218 w) {
        class_243 at = ground(method_19538());
        sound(class_3417.field_15013, 1.6f, 0.5f);
        HashSet<UUID> hit = new HashSet<>();
        FxEngine.Obj wave = FxEngine.spawn(w, FxEngine.RUNE_RING, at.method_1031(0, 0.1, 0)).scale(2f).color(kind.color).flags(FxEngine.GROUND);
        // Nineteen steps from tick 10, the radius growing 1.2 per tick from 2 to 23.6. Each step
        // hits grounded players within 0.9 of the radius; the 1.8-wide band is wider than the 1.2
        // step, so no standing distance from 1.1 to 24.5 is skipped, and the hit set allows one
        // hit each.
        for (int i = 0; i <= 18; i++) {
            double r = 2 + i * 1.2;
            Scheduler.later(10 + i, () -> {
                wave.scale((float) r);
                for (int k = 0; k < 28; k++) {
                    double a = k * Math.PI * 2 / 28;
                    w.method_14199(class_2398.field_11240, at.field_1352 + Math.cos(a) * r, at.field_1351 + 0.3,
                            at.field_1350 + Math.sin(a) * r, 1, 0, 0.15, 0, 0.01);
                }
                Domain.Fight fight = Domain.fightOf(this);
                if (fight == null) return;
                for (class_3222 p : Domain.participants(fight)) {
                    double d = Math.sqrt(Math.pow(p.method_23317() - at.field_1352, 2)
                            + Math.pow(p.method_23321() - at.field_1350, 2));
                    if (!(Math.abs(d - r) > 0.9) && p.method_24828() && hit.add(p.method_5667())
                            && p.method_5643(method_48923().method_48815(this, this), 8f))
                        p.method_5639(4);
                }
            });
        }
        FxEngine.expire(wave, 30);
    }

    /** A sun disc that follows the target for 34 ticks, then strikes where it hovers. */
    private void sunbeam(class_3218 w, class_3222 target) {
        // A one-element array so the scheduled steps can move the spot.
        class_243[] at = {ground(target.method_19538())};
        FxEngine.Obj disc = FxEngine.spawn(w, FxEngine.SUN_DISC, at[0].method_1031(0, 7, 0))
                .facing(new class_243(0, -1, 0)).scale(2.2f).color(16773800);
        FxEngine.Obj mark = FxEngine.spawn(w, FxEngine.RUNE_RING, at[0].method_1031(0, 0.05, 0)).scale(3f).color(16773800).flags(FxEngine.GROUND | FxEngine.PULSE);
        sound(class_3417.field_14703, 1.4f, 1.2f);
        for (int i = 1; i <= 34; i++) {
            Scheduler.later(i, () -> {
                // For 34 ticks the spot closes 12% of its gap to the target each tick; if the
                // target dies it stays where it is.
                if (target.method_5805()) at[0] = at[0].method_35590(ground(target.method_19538()), 0.12);
                disc.at(at[0].method_1031(0, 7, 0));
                mark.at(at[0].method_1031(0, 0.05, 0));
            });
        }
        // The strike lands where the disc hovers at tick 34: radius 3, 6 high, 11 damage.
        Scheduler.later(34, () -> {
            disc.remove();
            mark.remove();
            if (!method_5805()) return;
            for (int y = 0; y < 8; y++)
                w.method_14199(class_2398.field_11207, at[0].field_1352, at[0].field_1351 + y, at[0].field_1350,
                        6, 0.6, 0.3, 0.6, 0.02);
            w.method_8396(null, class_2338.method_49638(at[0]), class_3417.field_19344, class_3419.field_15251, 1.4f, 1.6f);
            blast(w, at[0], 3, 6, 11f, p -> p.method_5639(3));
        });
    }

    /** Four lines of magma at right angles, randomly rotated, that erupt together. */
    private void magmaCross(class_3218 w) {
        class_243 start = ground(method_19538());
        // A random turn of 0 to 45 degrees; with four arms 90 degrees apart that reaches every
        // orientation.
        double base = rng.nextDouble() * Math.PI / 4;
        ArrayList<class_243> dirs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            double a = base + i * Math.PI / 2;
            dirs.add(new class_243(Math.cos(a), 0, Math.sin(a)));
        }
        for (class_243 d : dirs)
            for (int i = 2; i <= 16; i += 2) ring(w, start.method_1019(d.method_1021(i)), 1f, kind.color, 24);
        sound(class_3417.field_15021, 2f, 0.6f);
        // At tick 22 all four lines erupt at once; each player is checked arm by arm and the break
        // stops at the first arm whose strip, 1 to 17 blocks out and 1.5 wide, contains them, so a
        // player is hurt at most once per cast.
        Scheduler.later(22, () -> {
            if (!method_5805()) return;
            for (class_243 d : dirs)
                for (int i = 2; i <= 16; i += 2) {
                    class_243 p = start.method_1019(d.method_1021(i));
                    w.method_14199(class_2398.field_11239, p.field_1352, p.field_1351 + 0.3, p.field_1350, 3, 0.3, 0.1, 0.3, 0);
                    w.method_14199(class_2398.field_11240, p.field_1352, p.field_1351 + 0.6, p.field_1350, 8, 0.3, 0.8, 0.3, 0.02);
                }
            w.method_8396(null, method_24515(), class_3417.field_14970, class_3419.field_15251, 1.6f, 0.4f);
            Domain.Fight fight = Domain.fightOf(this);
            if (fight == null) return;
            for (class_3222 p : Domain.participants(fight)) {
                class_243 rel = p.method_19538().method_1020(start).method_18805(1, 0, 1);
                for (class_243 d : dirs) {
                    double along = rel.method_1026(d);
                    if (along < 1 || along > 17 || rel.method_1020(d.method_1021(along)).method_1033() > 1.5) continue;
                    if (p.method_5643(method_48923().method_48815(this, this), 10f)) p.method_5639(4);
                    break;
                }
            }
        });
    }

    // ════ PHASE MACHINERY ════════════════════════════════════════

    private Action transform(int next) {
        // A 30-tick roar wind-up, 40 active and 10 recovery ticks, none phase-scaled.
        Action a = act("transform", BossAnim.ROAR, 30, 40, 10);
        a.start = () -> {
            // 85 ticks of invulnerability outlast the 80-tick action; posture is wiped so the new
            // phase starts fresh.
            invulnerable = 85;
            posture = 0;
            class_3218 w = (class_3218) method_37908();
            sound(class_3417.field_14792, 1.0f, kind == BossKind.EMBER_TITAN ? 0.6f : 1.3f);
            w.method_14199(new class_2390(rgb(kind.color), 2.0f), method_23317(),
                    method_23318() + method_17682() * 0.5, method_23321(), 80, 1.5, 2.0, 1.5, 0);
        };
        a.impact = () -> {
            class_3218 w = (class_3218) method_37908();
            // The new phase takes effect at the end of the wind-up: field and tracked value
            // together, then the speed attribute rebuilt from kind.speed, 1.22 times in phase 2
            // and 1.35 times otherwise.
            phase = next;
            field_6011.method_12778(PHASE, next);
            class_1324 speed = method_5996(class_5134.field_23719);
            if (speed != null) speed.method_6192(kind.speed * (next == 2 ? 1.22 : 1.35));
            Domain.Fight fight = Domain.fightOf(this);
            // Field bosses also get orbiters and a wave from fieldTransform; the fight is told of
            // the new phase and every participant gets the message and the title.
            if (fight != null && fight.field) fieldTransform(w, next);
            if (fight != null) {
                Domain.transform(fight, next);
                say(fight, "message.taltanix_arcana.boss." + kind.key
                        + (next == 3 ? ".reborn" : ".phase2"));
                for (class_3222 p : Domain.participants(fight))
                    Domain.phaseTitle(p, this, next);
            }
            sound(class_3417.field_14671, 2f, 0.8f);
            sound(class_3417.field_15152, 1.4f, 0.5f);
            w.method_14199(class_2398.field_17909, method_23317(), method_23318() + method_17682() * 0.6, method_23321(), 2, 0, 0, 0, 0);
            w.method_14199(new class_2390(rgb(accent()), 2.4f), method_23317(),
                    method_23318() + method_17682() * 0.5, method_23321(), 160, 2.5, 2.5, 2.5, 0);
            // A shockwave ring grows out from the boss and pushes nearby players away.
            FxEngine.Obj shock = FxEngine.spawn(w, FxEngine.RUNE_RING, ground(method_19538()).method_1031(0, 0.1, 0))
                    .scale(2f).color(accent()).flags(FxEngine.GROUND);
            // The ring grows 1.6 per tick for 12 ticks, while the blast of radius 12, height 6
            // hits at once for 5, already under the new phase's multiplier, and pushes those hurt
            // with strength 1.8.
            for (int i = 1; i <= 12; i++) {
                int k = i; Scheduler.later(k, () -> shock.scale(2f + k * 1.6f));
            }
            FxEngine.expire(shock, 14);
            blast(w, method_19538(), 12, 6, 5f, p -> {
                class_243 d = p.method_19538().method_1020(method_19538()).method_1029();
                p.method_6005(1.8, -d.field_1352, -d.field_1350);
            });
        };
        return a;
    }

    private void tickPosture(class_3218 w) {
        long now = w.method_8510();
        // Decay begins 50 ticks after the last gain and is faster at high health: 0.12 + 0.38
        // times the health fraction per tick, so 0.5 at full health and 0.196 at 20%.
        if (broken <= 0 && posture > 0 && now - lastPosture > 50) {
            float health = method_6032() / method_6063();
            posture = Math.max(0, posture - (0.12f + 0.38f * health));
        }
        // The bar shows the clamped fraction, is visible above 0.5 posture or while stunned, and
        // changes colour while stunned or above 75% of the maximum.
        postureBar.method_5408(class_3532.method_15363(posture / postureMax(), 0, 1));
        postureBar.method_14091(posture > 0.5f || broken > 0);
        postureBar.method_5416(broken > 0 ? class_1259.class_1260.field_5784
                : posture > postureMax() * 0.75f ? class_1259.class_1260.field_5784 : class_1259.class_1260.field_5782);
    }

    private void addPosture(float amount) {
        // Gains are ignored while stunned or invulnerable; reaching the maximum breaks the stance
        // at once.
        if (broken > 0 || invulnerable > 0) return;
        posture += amount;
        lastPosture = method_37908().method_8510();
        if (posture >= postureMax()) breakStance();
    }

    /** A parry builds posture; a key parry builds more. */
    public void onParried(class_3222 by, boolean keyParry) {
        if (method_37908().field_9236) return;
        class_3218 w = (class_3218) method_37908();
        // A key parry adds 24 and a normal one 15: with the default maximum of 100, seven normal
        // or five key parries break the stance if decay does not intervene.
        addPosture(keyParry ? 24f : 15f);
        sound(class_3417.field_14785, 0.8f, 1.4f);
        // A parry that broke the stance stops here, since breakStance has already cleared the
        // action.
        if (broken > 0) return;
        // On the last blow of a chain, or at high posture, cancel into a recoil.
        if (cur != null && (cur.then == null || posture > postureMax() * 0.7f)) {
            // The recoil replaces the current action and discards the rest of its chain; it is
            // mobile and backs off at 0.35 on ticks 4 to 7, along the facing at the moment of the
            // parry.
            Action a = act("recoil", BossAnim.BACKSTEP, 3, 6, 10);
            a.mobile = true;
            class_243 back = forward().method_1021(-1);
            a.during = k -> { if (k > 3 && k <= 7) dashStep(back, 0.35); };
            begin(a);
            w.method_14199(class_2398.field_11205, method_23317(), method_23318() + method_17682() * 0.6,
                    method_23321(), 20, 0.5, 0.5, 0.5, 0.3);
        }
    }

    /** Guard collapse: the boss is stunned and the next player hit is a deathblow. */
    private void breakStance() {
        class_3218 w = (class_3218) method_37908();
        // Phase 1 stuns for 70 ticks, later phases for 55; the kneel animation's active part is 12
        // ticks shorter than the stun.
        broken = phase == 1 ? 70 : 55;
        deathblowReady = true;
        // Clearing cur drops any running chain; effects it already scheduled still play out.
        cur = null;
        if (!kind.floats()) method_5875(false);
        // Posture is held at the maximum so the bar stays full through the stun.
        posture = postureMax();
        setAnim(BossAnim.KNEEL, 6, broken - 12, 6);
        sound(class_3417.field_15239, 2f, 0.6f);
        sound(class_3417.field_19167, 1.6f, 0.5f);
        class_243 head = method_19538().method_1031(0, method_17682() + 0.6, 0);
        FxEngine.Obj seal = FxEngine.spawn(w, FxEngine.RUNE_RING, head).facing(new class_243(0, 1, 0))
                .scale(1.4f).color(0xFFC640).flags(FxEngine.PULSE);
        // The seal follows the boss and rolls 6 degrees per tick for as long as the stun lasts.
        for (int i = 1; i <= broken; i++) {
            int k = i;
            Scheduler.later(k, () -> seal.at(method_19538().method_1031(0, method_17682() * 0.7 + 0.6, 0)).roll(k * 6f));
        }
        FxEngine.expire(seal, broken);
        w.method_14199(class_2398.field_17909, head.field_1352, head.field_1351, head.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(new class_2390(rgb(0xFFC640), 2f), method_23317(), method_23318() + method_17682() * 0.6,
                method_23321(), 80, 1, 1, 1, 0);
        Domain.Fight fight = Domain.fightOf(this);
        if (fight != null) for (class_3222 p : Domain.participants(fight))
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.boss.broken")
                    .method_27695(class_124.field_1065, class_124.field_1067), true);
    }

    // ─── shared telegraphs ────────────────────────────────────────

    private void perilFx(class_3218 w) {
        class_243 head = method_19538().method_1031(0, method_17682() + 0.9, 0);
        // The seal faces the target's method_33571 point, or the facing when there is no target,
        // and grows 0.22 per tick for 5 ticks.
        class_243 toward = target != null
                ? target.method_33571().method_1020(head) : forward();
        FxEngine.Obj seal = FxEngine.spawn(w, FxEngine.RUNE_RING, head)
                .facing(toward).scale(0.6f).color(PERIL_COLOR).flags(FxEngine.PULSE);
        for (int i = 1; i <= 5; i++) {
            int k = i;
            Scheduler.later(k, () -> seal.scale(0.6f + k * 0.22f));
        }
        FxEngine.expire(seal, 12);
        w.method_14199(new class_2390(rgb(PERIL_COLOR), 1.8f),
                head.field_1352, head.field_1351, head.field_1350, 24, 0.4, 0.4, 0.4, 0);
        sound(class_3417.field_19167, 1.2f, 0.5f);
        sound(class_3417.field_14908, 1f, 0.6f);
    }

    private void glintFx(class_3218 w) {
        // Placed at three quarters of the height and offset sideways by 0.7 of the width; the
        // Titan gets a different sound at a lower pitch.
        class_243 side = new class_243(-forward().field_1350, 0, forward().field_1352)
                .method_1021(-method_17681() * 0.7);
        class_243 at = method_19538().method_1031(0, method_17682() * 0.75, 0).method_1019(side);
        w.method_14199(class_2398.field_11207, at.field_1352, at.field_1351, at.field_1350, 4, 0.1, 0.1, 0.1, 0.02);
        w.method_14199(new class_2390(rgb(col()), 1.2f), at.field_1352, at.field_1351, at.field_1350, 6, 0.15, 0.15, 0.15, 0);
        sound(kind == BossKind.EMBER_TITAN ? class_3417.field_14649 : class_3417.field_14698, 0.8f,
                kind == BossKind.EMBER_TITAN ? 0.6f : 1.6f);
    }

    /** The visual of a blow, picked by its animation. */
    private void slashFx(class_3218 w, Action a) {
        class_243 fwd = forward();
        class_243 chest = method_19538().method_1031(0, method_17682() * 0.55, 0);
        // Perilous blows are drawn in PERIL_COLOR, all others in the phase colour.
        int c = a.perilous ? PERIL_COLOR : col();
        float baseYaw = method_36454();
        // For the Ember Titan every blow other than the two sweeps and the spin is shown as a
        // quake at most 4.5 blocks ahead instead of a blade.
        if (kind == BossKind.EMBER_TITAN && a.anim != BossAnim.SWEEP_R
                && a.anim != BossAnim.SWEEP_L && a.anim != BossAnim.SPIN) {
            // Apart from sweeps, the Titan's strikes land as shockwaves.
            quake(w, ground(method_19538().method_1019(fwd.method_1021(Math.min(a.reach, 4.5)))), 2.2f, a.anim);
            return;
        }
        switch (a.anim) {
            case BossAnim.SWEEP_R, BossAnim.SWEEP_L, BossAnim.SPIN -> {
                // One crescent swept across the arc over a few ticks.
                int n = a.anim == BossAnim.SPIN ? 8 : 5;
                float span = a.anim == BossAnim.SPIN ? 360f : (float) a.arc;
                float dir = a.anim == BossAnim.SWEEP_L ? -1 : 1;
                FxEngine.Obj cres = FxEngine.spawn(w, FxEngine.crescentFor(c), chest).scale((float) a.reach * 0.75f)
                        .color(c).flags(FxEngine.BIG_TRAIL)
                        .roll(a.anim == BossAnim.SWEEP_L ? 180f : 0f);
                // Six positions (nine for the spin), one per tick, from one edge of the arc to the
                // other; SWEEP_L runs the opposite way and is rolled 180 degrees. Each angle is
                // fixed when scheduled while the position follows the boss.
                for (int i = 0; i <= n; i++) {
                    float yaw = baseYaw + dir * (span / 2 - span * i / n);
                    Scheduler.later(i, () -> {
                        float r = yaw * ((float) Math.PI / 180F);
                        class_243 d = new class_243(-class_3532.method_15374(r), 0, class_3532.method_15362(r));
                        cres.at(method_19538().method_1031(0, method_17682() * 0.55, 0).method_1019(d.method_1021(a.reach * 0.55))).facing(d);
                        class_243 tip = method_19538().method_1031(0, method_17682() * 0.5, 0).method_1019(d.method_1021(a.reach * 0.9));
                        w.method_14199(class_2398.field_11227, tip.field_1352, tip.field_1351, tip.field_1350, 1, 0, 0, 0, 0);
                        w.method_14199(new class_2390(rgb(c), 1.3f), tip.field_1352, tip.field_1351, tip.field_1350, 4, 0.2, 0.2, 0.2, 0);
                    });
                }
                FxEngine.expire(cres, n + 3);
            }
            case BossAnim.OVERHEAD, BossAnim.SLAM, BossAnim.UPPERCUT -> {
                // A vertical crescent pushed forward, with ground debris unless it is a rising cut.
                FxEngine.Obj cres = FxEngine.spawn(w, FxEngine.crescentFor(c), chest.method_1019(fwd.method_1021(a.reach * 0.5)))
                        .facing(fwd).roll(a.anim == BossAnim.UPPERCUT ? -90f : 90f).scale((float) a.reach * 0.7f).color(c)
                        .flags(FxEngine.BIG_TRAIL);
                // The crescent starts half the reach ahead and advances 0.08 of the reach per tick
                // for 4 ticks; debris uses the block under a point 0.8 of the reach ahead.
                for (int i = 1; i <= 4; i++) {
                    int k = i;
                    Scheduler.later(k, () -> cres.at(method_19538().method_1031(0, method_17682() * 0.55, 0)
                            .method_1019(fwd.method_1021(a.reach * (0.5 + k * 0.08)))));
                }
                FxEngine.expire(cres, 6);
                class_243 at = ground(method_19538().method_1019(fwd.method_1021(a.reach * 0.8)));
                if (a.anim != BossAnim.UPPERCUT) w.method_14199(new net.minecraft.class_2388(class_2398.field_11217,
                        w.method_8320(net.minecraft.class_2338.method_49638(at).method_10074())),
                        at.field_1352, at.field_1351 + 0.1, at.field_1350, 30, 0.8, 0.1, 0.8, 0.15);
            }
            default -> {
                // A blade pushed forward along the line of the thrust.
                FxEngine.Obj b = FxEngine.spawn(w, FxEngine.bladeFor(c), chest.method_1019(fwd.method_1021(1.5)))
                        .facing(fwd).scale((float) a.reach * 0.5f).color(c).flags(FxEngine.BIG_TRAIL);
                // The blade starts 1.5 blocks ahead and advances 0.7 per tick for 4 ticks.
                for (int i = 1; i <= 4; i++) {
                    int k = i; Scheduler.later(k, () -> b.at(method_19538().method_1031(0, method_17682() * 0.55, 0)
                            .method_1019(fwd.method_1021(1.5 + k * 0.7))));
                }
                FxEngine.expire(b, 6);
            }
        }
        sound(kind == BossKind.EMBER_TITAN ? class_3417.field_14649 : class_3417.field_14706, 1.3f,
                kind == BossKind.ABYSS_QUEEN ? 0.7f : 0.9f);
    }

    private void quake(class_3218 w, class_243 at, float radius, int anim) {
        // An expanding shockwave ring on the ground with debris.
        FxEngine.Obj shock = FxEngine.spawn(w, FxEngine.RUNE_RING, at.method_1031(0, 0.08, 0))
                .scale(0.6f).color(col()).flags(FxEngine.GROUND);
        // The ring grows from 0.6 to 0.6 + radius over 6 ticks. Particle counts scale with radius:
        // radius 3.6 gives 72, 1 and 14 for the three bursts and 7 flung shards; block debris is
        // skipped over an empty floor.
        for (int i = 1; i <= 6; i++) {
            int k = i;
            Scheduler.later(k, () -> shock.scale(0.6f + radius * k / 6f));
        }
        FxEngine.expire(shock, 8);
        var below = net.minecraft.class_2338.method_49638(at);
        var floor = w.method_8320(below.method_10074());
        if (!floor.method_26215())
            w.method_14199(new net.minecraft.class_2388(class_2398.field_11217, floor),
                    at.field_1352, at.field_1351 + 0.2, at.field_1350, (int) (20 * radius), radius * 0.4, 0.2, radius * 0.4, 0.2);
        w.method_14199(class_2398.field_11236, at.field_1352, at.field_1351 + 0.4, at.field_1350,
                Math.max(1, (int) (radius / 2)), radius * 0.3, 0.1, radius * 0.3, 0);
        w.method_14199(class_2398.field_17430, at.field_1352, at.field_1351 + 0.2, at.field_1350,
                (int) (4 * radius), radius * 0.4, 0.1, radius * 0.4, 0.01);
        if (kind == BossKind.EMBER_TITAN)
            w.method_14199(class_2398.field_11239, at.field_1352, at.field_1351 + 0.3, at.field_1350,
                    (int) (3 * radius), radius * 0.3, 0.1, radius * 0.3, 0);
        for (int i = 0; i < (int) (radius * 2); i++) {
            class_243 v = new class_243(rng.nextGaussian() * 0.18, 0.35 + rng.nextFloat() * 0.3, rng.nextGaussian() * 0.18);
            FxEngine.fling(w, FxEngine.SHARD, at.method_1031(0, 0.3, 0), v, 0.05, 16)
                    .scale(0.6f).color(kind == BossKind.EMBER_TITAN ? 6180936 : col());
        }
        w.method_8396(null, net.minecraft.class_2338.method_49638(at),
                net.minecraft.class_3417.field_15152, net.minecraft.class_3419.field_15251, 0.6f + radius * 0.12f, 0.7f);
    }

    /**
     * A wave that travels along the ground from the boss, hitting each player on its path once.
     */
    private void groundWave(class_3218 w, class_243 dir, double length, double width, float dmg) {
        // Moves 1.2 blocks per tick for ceil(length/1.2) ticks, so length 9 takes 8 steps and
        // stops at 9.6. Each step hurts participants within the square root of width squared plus
        // 1 of the wave point and within 2.5 vertically, once each.
        class_243 start = ground(method_19538());
        java.util.HashSet<java.util.UUID> hit = new java.util.HashSet<>();
        FxEngine.Obj wave = FxEngine.spawn(w, FxEngine.crescentFor(col()), start.method_1031(0, 0.6, 0))
                .facing(dir).roll(90f).scale(1.6f).color(col()).flags(FxEngine.BIG_TRAIL);
        int steps = (int) Math.ceil(length / 1.2);
        for (int i = 1; i <= steps; i++) {
            double along = i * 1.2;
            Scheduler.later(i, () -> {
                class_243 p = start.method_1019(dir.method_1021(along));
                wave.at(p.method_1031(0, 0.6, 0));
                var floor = w.method_8320(net.minecraft.class_2338.method_49638(p).method_10074());
                if (!floor.method_26215())
                    w.method_14199(new net.minecraft.class_2388(class_2398.field_11217, floor),
                            p.field_1352, p.field_1351 + 0.1, p.field_1350, 6, 0.3, 0.05, 0.3, 0.1);
                Domain.Fight fight = Domain.fightOf(DomainBoss.this);
                // The wave keeps moving after the boss dies or the fight ends; only its damage
                // stops.
                if (fight == null || !method_5805()) return;
                for (class_3222 pl : Domain.participants(fight)) {
                    if (pl.method_5707(p) < width * width + 1 && Math.abs(pl.method_23318() - p.field_1351) < 2.5
                            && hit.add(pl.method_5667()))
                        pl.method_5643(method_48923().method_48815(this, DomainBoss.this), dmg * dmgMul());
                }
            });
        }
        FxEngine.expire(wave, steps + 1);
    }

    /** A ring that grows outward from {@code at}, hitting grounded players as it passes. */
    private void expandingWave(class_3218 w, class_243 at, int color, float dmg, class_2394 particle, int delay) {
        // Twenty-five steps from tick delay, the radius growing 1.15 per tick from 1.5 to 29.1;
        // the 1.8-wide hit band overlaps between steps, only grounded players are hit, and each
        // only once. The ring effect outlives the last step by 6 ticks.
        HashSet<UUID> hit = new HashSet<>();
        FxEngine.Obj wave = FxEngine.spawn(w, FxEngine.RUNE_RING, at.method_1031(0, 0.1, 0)).scale(1f).color(color).flags(FxEngine.GROUND);
        FxEngine.expire(wave, delay + 30);
        for (int i = 0; i <= 24; i++) {
            double r = 1.5 + i * 1.15;
            Scheduler.later(delay + i, () -> {
                wave.scale((float) r);
                for (int k = 0; k < 32; k++) {
                    double a = k * Math.PI * 2 / 32;
                    w.method_14199(particle, at.field_1352 + Math.cos(a) * r, at.field_1351 + 0.3,
                            at.field_1350 + Math.sin(a) * r, 1, 0, 0.1, 0, 0.01);
                }
                Domain.Fight fight = Domain.fightOf(this);
                if (fight == null || !method_5805()) return;
                for (class_3222 p : Domain.participants(fight)) {
                    double d = Math.sqrt(Math.pow(p.method_23317() - at.field_1352, 2)
                            + Math.pow(p.method_23321() - at.field_1350, 2));
                    if (!(Math.abs(d - r) > 0.9) && p.method_24828() && hit.add(p.method_5667()))
                        p.method_5643(method_48923().method_48815(this, this), dmg * dmgMul());
                }
            });
        }
    }

    static Vector3f rgb(int c) {
        // Unpacks 0xRRGGBB into 0 to 1 channels: 0x336699 gives (0.2, 0.4, 0.6).
        return new Vector3f((c >> 16 & 0xff) / 255f, (c >> 8 & 0xff) / 255f, (c & 0xff) / 255f);
    }

    private void sound(class_3414 s, float vol, float pitch) {
        // Played at the boss's block position with no player excluded.
        method_37908().method_8396(null, method_24515(), s, class_3419.field_15251, vol, pitch);
    }

    private class_243 chest() {
        // Point at 65% of the height, the origin for casts and missiles.
        return method_19538().method_1031(0, method_17682() * 0.65, 0);
    }

    private static FxEngine.Obj ring(class_3218 w, class_243 at, float r, int color, int ticks) {
        // Placed 0.05 above the point, flat and pulsing, and removed after the given ticks.
        FxEngine.Obj o = FxEngine.spawn(w, FxEngine.RUNE_RING, at.method_1031(0, 0.05, 0)).scale(r).color(color).flags(FxEngine.GROUND | FxEngine.PULSE);
        FxEngine.expire(o, ticks);
        return o;
    }

    /** In an arena the floor is the arena centre's height; on a field it is the block below. */
    private class_243 ground(class_243 p) {
        Domain.Fight fight = Domain.fightOf(this);
        // In an arena every ground point takes the centre's height whatever p is; otherwise the
        // height is floored to the block, the +0.01 keeping a point a hair under a whole number,
        // such as 64.995, on block 65.
        return new class_243(p.field_1352,
                fight != null && !fight.field ? fight.center.method_10264() : Math.floor(p.field_1351 + 0.01),
                p.field_1350);
    }

    /** Damages participants inside a cylinder; {@code extra} runs on those actually hurt. */
    private void blast(class_3218 w, class_243 at, double r, double h, float dmg, Consumer<class_3222> extra) {
        // A vertical cylinder: within r horizontally and h vertically of at, both limits
        // inclusive; extra runs only when the damage goes through.
        Domain.Fight fight = Domain.fightOf(this);
        if (fight == null) return;
        for (class_3222 p : Domain.participants(fight)) {
            double dx = p.method_23317() - at.field_1352, dz = p.method_23321() - at.field_1350;
            if (dx * dx + dz * dz > r * r || Math.abs(p.method_23318() - at.field_1351) > h) continue;
            if (p.method_5643(method_48923().method_48815(this, this), dmg * dmgMul()) && extra != null) extra.accept(p);
        }
    }

    private void say(Domain.Fight fight, String key) {
        // Each participant gets the message with its style coloured by kind.color.
        for (class_3222 p : Domain.participants(fight))
            p.method_7353(class_2561.method_43471(key).method_27692(class_124.field_1056)
                    .method_27694(s -> s.method_36139(kind.color)), false);
    }

    /** A scheduled projectile; homing ones steer toward the nearest participant. */
    private FxEngine.Obj missile(class_3218 w, byte model, int color, float scale, class_243 from, class_243 dir,
                                 double speed, int life, float dmg, boolean homing, Consumer<class_3222> extra) {
        // On each of life ticks homing first bends the velocity toward the nearest participant's
        // chest level; the segment to the next point is then tested against each player's box
        // grown by 0.4, and the first player met is hurt and ends the missile, otherwise it moves
        // on.
        FxEngine.Obj o = FxEngine.spawn(w, model, from).facing(dir).scale(scale).color(color).flags(FxEngine.TRAIL);
        class_243[] pos = {from};
        class_243[] vel = {dir.method_1029().method_1021(speed)};
        for (int i = 1; i <= life; i++) {
            Scheduler.later(i, () -> {
                // A removed object stops all later steps, so each missile damages at most one
                // player.
                if (!o.alive()) return;
                Domain.Fight fight = Domain.fightOf(this);
                // With no fight the missile ends at once.
                if (fight == null) { o.remove(); return; }
                List<class_3222> ps = Domain.participants(fight);
                if (homing && !ps.isEmpty()) {
                    class_3222 t = ps.stream().min(Comparator.comparingDouble(q -> q.method_5707(pos[0]))).get();
                    class_243 want = t.method_19538().method_1031(0, 1, 0).method_1020(pos[0]).method_1029()
                            .method_1021(speed);
                    // A blend of 0.86 old and 0.14 desired direction, rescaled to speed, so homing
                    // turns gradually rather than snapping.
                    vel[0] = vel[0].method_1021(0.86).method_1019(want.method_1021(0.14)).method_1029().method_1021(speed);
                }
                class_243 next = pos[0].method_1019(vel[0]);
                for (class_3222 p : ps) {
                    // A hit counts if the segment crosses the grown box or ends inside it, so a
                    // fast missile cannot pass through a player between ticks.
                    if (!p.method_5829().method_1014(0.4).method_992(pos[0], next).isPresent()
                            && !p.method_5829().method_1014(0.4).method_1006(next)) continue;
                    if (p.method_5643(method_48923().method_48815(this, this), dmg * dmgMul()) && extra != null)
                        extra.accept(p);
                    w.method_14199(new class_2390(rgb(color), 1.3f), next.field_1352, next.field_1351, next.field_1350,
                            12, 0.2, 0.2, 0.2, 0);
                    o.remove();
                    return;
                }
                pos[0] = next;
                o.at(next).facing(vel[0]);
            });
        }
        // Expires one tick after the last step even when nothing was hit.
        FxEngine.expire(o, life + 1);
        return o;
    }

    // ─── field transformation ─────────────────────────────────────

    /** Field bosses: keep a home, heal and walk back while nobody is near. */
    private boolean fieldTick(class_3218 w) {
        // home and fieldFight are created on the first field tick; a home read from NBT is kept.
        if (home == null) home = method_24515();
        if (fieldFight == null) fieldFight = Domain.fieldFight(this, home);
        tickOrbiters();
        List<class_3222> ps = Domain.participants(fieldFight);
        if (ps.isEmpty()) {
            alone++;
            // With nobody near, a running action is dropped and the idle animation sent; floaters
            // keep method_5875 set.
            if (cur != null) {
                cur = null;
                if (!kind.floats()) method_5875(false);
                setAnim(BossAnim.IDLE, 0, 0, 0);
            }
            postureBar.method_14091(false);
            // After 100 lonely ticks, on every 20th tick: heal 2% of max health, wipe posture, and
            // walk back at speed 1.0 when more than 12 blocks (squared 144) from home.
            if (alone > 100 && field_6012 % 20 == 0) {
                if (method_6032() < method_6063()) method_6025(method_6063() * 0.02f);
                posture = 0;
                if (method_5707(class_243.method_24955(home)) > 144)
                    method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 1.0);
            }
            // Wild bosses call method_31472 after 9600 lonely ticks.
            if (wild && alone > 9600) method_31472();
            return false;
        }
        alone = 0;
        // Each player gets the phase title once per boss, the first time they are seen near it.
        for (class_3222 p : ps)
            if (greeted.add(p.method_5667())) Domain.phaseTitle(p, this, phase == 1 ? 1 : phase);
        return true;
    }

    private void tickOrbiters() {
        if (orbiters.isEmpty()) return;
        for (int i = 0; i < orbiters.size(); i++) {
            // Orbiters spread evenly 2.6 blocks round the boss, turning 0.06 radians per tick and
            // bobbing 0.3 around three quarters of the height.
            double a = field_6012 * 0.06 + i * Math.PI * 2 / orbiters.size();
            orbiters.get(i).at(method_19538().method_1031(Math.cos(a) * 2.6,
                    method_17682() * 0.75 + Math.sin(field_6012 * 0.1 + i) * 0.3, Math.sin(a) * 2.6))
                    .facing(field_6012 * 6 + i * 40, 0f);
        }
    }

    private void fieldTransform(class_3218 w, int next) {
        // Old orbiters are cleared first so repeated transforms never stack them; four new ones in
        // the accent colour take their place.
        orbiters.forEach(FxEngine.Obj::remove);
        orbiters.clear();
        byte model = switch (kind) {
            case GROVE_WARDEN -> FxEngine.VINE;
            case CINDER_DUKE -> FxEngine.FIREBALL;
            case VOID_HERALD -> FxEngine.VOID_ORB;
            default -> FxEngine.GLOW_ORB;
        };
        for (int i = 0; i < 4; i++) {
            orbiters.add(FxEngine.spawn(w, model, method_19538())
                    .scale(kind == BossKind.VOID_HERALD ? 0.9f : 1.1f).color(accent())
                    .flags(FxEngine.TRAIL | FxEngine.PULSE));
        }
        class_243 origin = ground(method_19538());
        int accent = accent();
        net.minecraft.class_2394 particle = switch (kind) {
            case GROVE_WARDEN -> class_2398.field_11211;
            case CINDER_DUKE -> class_2398.field_22246;
            case VOID_HERALD -> class_2398.field_23190;
            default -> class_2398.field_11207;
        };
        // A 4-damage expanding wave in the accent colour from the ground point.
        expandingWave(w, origin, accent, 4f, particle, 0);
        if (kind == BossKind.GROVE_WARDEN) {
            // Scatter plants on open grass around the boss.
            for (int i = 0; i < 40; i++) {
                // Forty tries at random columns within 6 blocks; each searches from 2 above to 2
                // below for an empty block over class_2246.field_10219 and places one of two
                // plants in the first one found.
                net.minecraft.class_2338 pos = method_24515().method_10069(rng.nextInt(13) - 6, 0, rng.nextInt(13) - 6);
                for (int dy = 2; dy >= -2; dy--) {
                    net.minecraft.class_2338 at = pos.method_10086(dy);
                    if (w.method_8320(at).method_26215() && w.method_8320(at.method_10074())
                            .method_27852(net.minecraft.class_2246.field_10219)) {
                        w.method_8501(at, (rng.nextBoolean()
                                ? net.minecraft.class_2246.field_10449 : net.minecraft.class_2246.field_9995).method_9564());
                        break;
                    }
                }
            }
        }
    }

    /** One telegraphed burst: a ring of warning, then a light-pillar of damage. */
    private void pillar(class_3218 w, class_243 at, float r, int color, int warn, float dmg,
                        net.minecraft.class_2394 particle, net.minecraft.class_3414 s,
                        java.util.function.Consumer<class_3222> extra) {
        // The ring outlasts the warning by 2 ticks; at warn the blast (radius r, 4 high) lands
        // while the spear effect drops 2.2 per tick from 7 above.
        ring(w, at, r, color, warn + 2);
        Scheduler.later(warn, () -> {
            if (!method_5805()) return;
            for (int y = 0; y < 10; y++) {
                w.method_14199(particle, at.field_1352, at.field_1351 + y * 0.7, at.field_1350,
                        4, r * 0.3, 0.2, r * 0.3, 0.02);
            }
            w.method_14199(new class_2390(rgb(color), 2.2f), at.field_1352, at.field_1351 + 2.5, at.field_1350,
                    40, r * 0.4, 2.5, r * 0.4, 0);
            FxEngine.Obj beam = FxEngine.spawn(w, FxEngine.HOLY_SPEAR, at.method_1031(0, 7, 0))
                    .facing(new class_243(0, -1, 0)).scale(2.4f).color(color).flags(FxEngine.BIG_TRAIL);
            for (int k = 1; k <= 3; k++) { int j = k; Scheduler.later(j, () -> beam.at(at.method_1031(0, 7 - j * 2.2, 0))); }
            FxEngine.expire(beam, 8);
            w.method_8396(null, net.minecraft.class_2338.method_49638(at), s,
                    net.minecraft.class_3419.field_15251, 1.3f, 0.9f + rng.nextFloat() * 0.3f);
            blast(w, at, r, 4, dmg, extra);
        });
    }

    /** A line of erupting spikes travelling out from the boss along {@code dir}. */
    private void eruptLine(class_3218 w, class_243 dir, int length, int color, byte model, float dmg,
                           net.minecraft.class_2394 particle, java.util.function.Consumer<class_3222> extra) {
        class_243 start = ground(method_19538());
        java.util.HashSet<java.util.UUID> hit = new java.util.HashSet<>();
        // One spike per tick, 1.1 blocks apart; a player within about 1.55 blocks (squared 2.4) of
        // a spike is hurt once for the whole line.
        for (int i = 1; i <= length; i++) {
            int k = i;
            Scheduler.later(i, () -> {
                if (!method_5805()) return;
                // Snap each spike to the surface when it is within a few blocks.
                class_243 at = start.method_1019(dir.method_1021(k * 1.1));
                // The heightmap top replaces the height only within 4 blocks, so a line crossing a
                // cliff keeps its own height rather than jumping to the top.
                net.minecraft.class_2338 top = w.method_8598(
                        class_2902.class_2903.field_13203,
                        net.minecraft.class_2338.method_49638(at));
                if (Math.abs(top.method_10264() - at.field_1351) < 4)
                    at = new class_243(at.field_1352, top.method_10264(), at.field_1350);
                FxEngine.Obj spike = FxEngine.fling(w, model, at, new class_243(0, 0.45, 0), 0.06, 12)
                        .scale(1.3f).color(color);
                spike.facing(new class_243(0, 1, 0));
                w.method_14199(particle, at.field_1352, at.field_1351 + 0.4, at.field_1350, 6, 0.3, 0.3, 0.3, 0.03);
                var floor = w.method_8320(net.minecraft.class_2338.method_49638(at).method_10074());
                if (!floor.method_26215())
                    w.method_14199(new net.minecraft.class_2388(class_2398.field_11217, floor),
                            at.field_1352, at.field_1351 + 0.1, at.field_1350, 8, 0.4, 0.05, 0.4, 0.1);
                Domain.Fight fight = Domain.fightOf(DomainBoss.this);
                for (class_3222 p : Domain.participants(fight))
                    if (p.method_5707(at) < 2.4 && hit.add(p.method_5667())
                            && p.method_5643(method_48923().method_48815(this, DomainBoss.this), dmg * dmgMul()))
                        if (extra != null) extra.accept(p);
            });
        }
        sound(class_3417.field_28601, 1.4f, 0.6f);
    }

    /** A chain of strikes; every {@code stepEvery}-th blow first blinks next to a distant target. */
    private Action flurry(String name, int[] anims, int[] winds, double reach, float dmg, int stepEvery) {
        Action first = null;
        // The last blow narrows to 60 degrees and deals 1.4 times dmg. With stepEvery 2 the blows
        // at indices 2 and 4 may blink, with 1 every blow after the first may, and each only when
        // the target is over 2.5 blocks away.
        for (int i = 0; i < anims.length; i++) {
            boolean last = i == anims.length - 1;
            Action s = strike(name + i, anims[i], winds[i], reach, last ? 60 : 120,
                    last ? dmg * 1.4f : dmg);
            if (stepEvery > 0 && i > 0 && i % stepEvery == 0)
                s.start = () -> { if (target != null && flatDist(target) > 2.5) blinkNear(target, 2.4); };
            if (first == null) first = s; else first.then(s);
        }
        return first;
    }

    private static class_243 rotY(class_243 d, double deg) {
        // Rotates in the horizontal plane and drops any vertical part: rotating (1, 0, 0) by 90
        // degrees gives (0, 0, 1).
        double a = Math.toRadians(deg);
        return new class_243(d.field_1352 * Math.cos(a) - d.field_1350 * Math.sin(a), 0,
                d.field_1352 * Math.sin(a) + d.field_1350 * Math.cos(a));
    }

    /** Flat unit direction from the boss to a player. */
    private class_243 toward(class_3222 t) {
        return t.method_19538().method_1020(method_19538()).method_18805(1, 0, 1).method_1029();
    }

    // ════ GROVE WARDEN ═══════════════════════════════════════════

    private void groveOptions(class_3218 w, List<Opt> o, double d, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        // The target at build time, captured by the thornline and leap lambdas.
        class_3222 t = target;
        if (any || d < 6) {
            o.add(new Opt("cleave", 5, 30, this::groveCleave));
            o.add(new Opt("pollen", 2, 160, () -> cast("pollen", BossAnim.ROAR, 16, null, () -> grovePollen(w))));
            // wildcuts has four blows, so with stepEvery 2 only the third may blink.
            if (p2) o.add(new Opt("wildcuts", 3, 140,
                    () -> flurry("wildcuts", new int[]{1, 2, 11, 3}, new int[]{12, 8, 10, 18}, 4.6, 8f, 2)));
        }
        if (any || d >= 4) {
            o.add(new Opt("gore", 3, 70, () -> lunge("gore", 18, 1.1, 13f)));
            // A 16-spike line toward the target; phase 2, checked at impact, adds two 14-spike
            // lines at plus and minus 25 degrees.
            o.add(new Opt("thornline", 3, 80, () -> cast("thornline", BossAnim.OVERHEAD, 20, null, () -> {
                class_243 dir = toward(t);
                eruptLine(w, dir, 16, kind.color, FxEngine.VINE, 10f, class_2398.field_17741,
                        p -> p.method_37222(new class_1293(class_1294.field_5909, 40, 2), this));
                if (phase >= 2) {
                    eruptLine(w, rotY(dir, 25), 14, accent(), FxEngine.VINE, 8f, class_2398.field_17741, null);
                    eruptLine(w, rotY(dir, -25), 14, accent(), FxEngine.VINE, 8f, class_2398.field_17741, null);
                }
            })));
        }
        // A pillar under every participant with a 22-tick warning; the cast then chains into a
        // cleave.
        o.add(new Opt("snare", 2, 140, () -> cast("snare", BossAnim.CAST, 14, () -> {
            for (class_3222 p : all)
                pillar(w, ground(p.method_19538()), 2.2f, kind.color, 22, 7f, class_2398.field_17741,
                        class_3417.field_28601, q -> q.method_37222(new class_1293(class_1294.field_5909, 50, 4), this));
        }, null).then(groveCleave())));
        if (p2) {
            o.add(new Opt("grove_leap", 3, 120, () -> {
                Action a = leapSlam("grove_leap", 16, 16, 4.5f, 16f);
                // Wraps the leap's during so the original still runs, adding an expanding wave on
                // the landing tick.
                IntConsumer during = a.during;
                a.during = k -> {
                    during.accept(k);
                    if (k == a.windup + a.active)
                        expandingWave(w, ground(method_19538()), kind.color, 8f, class_2398.field_17741, 2);
                };
                return a;
            }));
            o.add(new Opt("seeds", 2, 120, () -> cast("seeds", BossAnim.CAST, 18, () -> groveSeeds(w, all), null)));
            o.add(new Opt("overgrowth", 1, 400, () -> cast("overgrowth", BossAnim.ROAR, 22, null, () -> {
                expandingWave(w, ground(method_19538()), accent(), 9f, class_2398.field_11211, 0);
                expandingWave(w, ground(method_19538()), kind.color, 9f, class_2398.field_17741, 14);
                // Heals 3% of max health unless the boss is stunned at impact.
                if (broken <= 0) method_6025(method_6063() * 0.03f);
            })));
        }
    }

    private Action groveCleave() {
        Action a = strike("cleave", BossAnim.SWEEP_R, 16, 4.6, 130, 11f);
        a.then(strike("cleave2", BossAnim.SWEEP_L, 12, 4.6, 130, 11f));
        // Third blow: 45% of the time a held overhead, otherwise a jumpable spin in phase 2; in
        // phase 1 the chain may end after two blows.
        if (rng.nextFloat() < 0.45f) a.then(overhead("cleave3", 26, true));
        else if (phase >= 2) a.then(peril("cleave3", BossAnim.SPIN, 14, 5.0, 360, 12f, true));
        return a;
    }

    /** Three pulses of pollen that poison players around the boss. */
    private void grovePollen(class_3218 w) {
        sound(class_3417.field_28565, 2f, 0.5f);
        // Three pulses 12 ticks apart, each a blast of radius 6, height 3, for 4 plus an effect on
        // those hurt.
        for (int pulse = 0; pulse < 3; pulse++) {
            Scheduler.later(pulse * 12, () -> {
                if (!method_5805()) return;
                w.method_14199(class_2398.field_28803, method_23317(), method_23318() + 1.5, method_23321(),
                        80, 3.0, 1.2, 3.0, 0.02);
                w.method_14199(new class_2390(rgb(15259722), 1.4f), method_23317(), method_23318() + 1.0,
                        method_23321(), 60, 3.0, 1.0, 3.0, 0);
                ring(w, ground(method_19538()), 6f, 15259722, 10);
                blast(w, method_19538(), 6, 3, 4f,
                        p -> p.method_37222(new class_1293(class_1294.field_5899, 60, 1), this));
            });
        }
    }

    private void groveSeeds(class_3218 w, List<class_3222> all) {
        sound(class_3417.field_28579, 1.6f, 0.6f);
        int n = 0;
        // Up to four targets, six seeds each, one every 3 ticks in alternating colours; they home
        // on the nearest participant.
        for (class_3222 t : all) {
            if (n++ >= 4) break;
            for (int i = 0; i < 6; i++) {
                int k = i;
                Scheduler.later(k * 3, () -> {
                    if (!method_5805()) return;
                    double a = (field_6012 * 17 + k * 60) * 0.017453292F;
                    class_243 from = chest().method_1031(Math.cos(a) * 1.5, 1.0, Math.sin(a) * 1.5);
                    missile(w, FxEngine.GLOW_ORB, k % 2 == 0 ? kind.color : accent(), 0.7f, from,
                            new class_243(Math.cos(a), 0.8, Math.sin(a)), 0.7, 50, 5f, true,
                            p -> p.method_37222(new class_1293(class_1294.field_5899, 40, 0), this));
                });
            }
        }
    }

    // ════ CINDER DUKE ════════════════════════════════════════════

    private void dukeOptions(class_3218 w, List<Opt> o, double d, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        if (any || d < 6.5) {
            o.add(new Opt("halberd", 5, 30, this::dukeHalberd));
            if (p2) o.add(new Opt("crimson_dance", 3, 150,
                    () -> flurry("crimson_dance", new int[]{4, 1, 4, 2, 3}, new int[]{10, 8, 8, 8, 16}, 5.4, 8f, 2)));
            // A held, non-jumpable unparryable thrust with a 34-tick wind-up and 22 damage.
            if (p2) o.add(new Opt("execution", 2, 200, () -> {
                Action a = peril("execution", BossAnim.THRUST, 34, 6.5, 40, 22f, false);
                a.hold = true;
                return a;
            }));
        }
        if (any || d >= 4.5) {
            o.add(new Opt("impale", 4, 60, () -> lunge("impale", 16, 1.25, 14f)));
            o.add(new Opt("brand", 3, 90, () -> {
                Action a = strike("brand", BossAnim.OVERHEAD, 22, 5.5, 50, 14f);
                Runnable hit = a.impact;
                a.impact = () -> {
                    hit.run();
                    // The impact adds a 14-spike line along the facing at that moment.
                    eruptLine(w, forward(), 14, accent(), FxEngine.FIREBALL, 9f, class_2398.field_22246, p -> p.method_5639(4));
                };
                return a;
            }));
        }
        o.add(new Opt("hellfire", 3, 90, () -> cast("hellfire", BossAnim.CAST, 16, () -> dukeHellfire(w, all), null)));
        o.add(new Opt("pillars", 2, 130, () -> cast("pillars", BossAnim.SLAM, 18, () -> {
            // One pillar under each player, or three in phase 2 with the other two within 3
            // blocks, on warnings of 22, 28 and 34 ticks.
            for (class_3222 p : all)
                for (int i = 0; i < (phase >= 2 ? 3 : 1); i++) {
                    class_243 at = ground(p.method_19538().method_1031(i == 0 ? 0 : (rng.nextDouble() - 0.5) * 6, 0,
                            i == 0 ? 0 : (rng.nextDouble() - 0.5) * 6));
                    pillar(w, at, 2f, kind.color, 22 + i * 6, 11f, class_2398.field_11240, class_3417.field_15013,
                            q -> q.method_5639(5));
                }
        }, null)));
        if (p2) {
            o.add(new Opt("warp_nova", 2, 180, () -> cast("warp_nova", BossAnim.ROAR, 18, null, () -> {
                expandingWave(w, ground(method_19538()), accent(), 10f, class_2398.field_22246, 0);
                expandingWave(w, ground(method_19538()), kind.color, 10f, class_2398.field_11240, 12);
            })));
            o.add(new Opt("lances", 2, 160, () -> cast("lances", BossAnim.CAST, 20, () -> {
                for (class_3222 p : all)
                    for (int i = 0; i < 4; i++) {
                        // Four pillars per player at random spots within 4 blocks, with warnings
                        // from 20 to 35 ticks.
                        class_243 at = ground(p.method_19538()
                                .method_1031((rng.nextDouble() - 0.5) * 8, 0, (rng.nextDouble() - 0.5) * 8));
                        pillar(w, at, 1.8f, accent(), 20 + i * 5, 10f, class_2398.field_22246, class_3417.field_15104, null);
                    }
            }, null)));
        }
    }

    private Action dukeHalberd() {
        Action a = strike("halberd", BossAnim.THRUST, 14, 5.6, 40, 12f);
        a.then(strike("halberd2", BossAnim.SWEEP_R, 12, 5.2, 140, 11f));
        // One roll at build time: under 0.35 a jumpable spin, 0.35 to 0.65 a held overhead,
        // otherwise the chain stops after two blows.
        float r = rng.nextFloat();
        if (r < 0.35f) {
            a.then(peril("halberd3", BossAnim.SPIN, 16, 5.6, 360, 12f, true));
        } else if (r < 0.65f) {
            Action c = strike("halberd3", BossAnim.OVERHEAD, 24, 5.6, 50, 14f);
            c.hold = true;
            a.then(c);
        }
        return a;
    }

    /** A spread of fireballs at each target (up to four). */
    private void dukeHellfire(class_3218 w, List<class_3222> all) {
        sound(class_3417.field_14970, 1.6f, 0.6f);
        int n = 0;
        for (class_3222 t : all) {
            if (n++ >= 4) break;
            // Three fireballs, five in phase 2, 5 ticks apart, each turned (k-1)*9 degrees from
            // the line to the target: -9, 0, 9, 18 and 27.
            for (int i = 0; i < (phase >= 2 ? 5 : 3); i++) {
                int k = i;
                Scheduler.later(k * 5, () -> {
                    if (!method_5805() || !t.method_5805()) return;
                    class_243 from = chest().method_1031(0, 1.2, 0);
                    class_243 dir = t.method_19538().method_1031(0, 1, 0).method_1020(from);
                    missile(w, FxEngine.FIREBALL, k % 2 == 0 ? kind.color : accent(), 1.2f, from, rotY(dir, (k - 1) * 9),
                            0.9, 40, 7f, false, p -> p.method_5639(4));
                });
            }
        }
    }

    // ════ VOID HERALD ════════════════════════════════════════════

    private void heraldOptions(class_3218 w, List<Opt> o, double d, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        class_3222 t = target;
        if (any || d < 6) {
            o.add(new Opt("reave", 5, 30, this::heraldReave));
            o.add(new Opt("riftstep", 2, 90, () -> {
                // impact on tick 6 blinks behind the target captured at build time, then an
                // uppercut applies a short effect on hit.
                Action a = act("riftstep", BossAnim.BACKSTEP, 6, 2, 0);
                a.impact = () -> blinkStrike(w, t);
                Action cut = strike("riftstep2", BossAnim.UPPERCUT, 10, 4.6, 120, 12f);
                cut.onHit = p -> p.method_37222(new class_1293(class_1294.field_5902, 20, 1), this);
                return a.then(cut);
            }));
        }
        if (any || d >= 4) {
            o.add(new Opt("orbs", 3, 70, () -> cast("orbs", BossAnim.CAST, 14, () -> heraldOrbs(w, all), null)));
            o.add(new Opt("starfall", 2, 140, () -> cast("starfall", BossAnim.CAST, 18, () -> {
                // Four pillars per player, one underfoot and three within 4 blocks, on warnings of
                // 20 to 32 ticks in alternating colours.
                for (class_3222 p : all)
                    for (int i = 0; i < 4; i++) {
                        class_243 at = ground(p.method_19538().method_1031(i == 0 ? 0 : (rng.nextDouble() - 0.5) * 8, 0,
                                i == 0 ? 0 : (rng.nextDouble() - 0.5) * 8));
                        pillar(w, at, 1.9f, i % 2 == 0 ? kind.color : accent(), 20 + i * 4, 9f,
                                class_2398.field_11207, class_3417.field_14895, null);
                    }
            }, null)));
        }
        o.add(new Opt("well", 2, 160, () -> cast("well", BossAnim.CAST, 14, () -> gravityWell(w, t), null)));
        if (p2) {
            o.add(new Opt("dimension_cut", 3, 140, () -> cast("dimension_cut", BossAnim.OVERHEAD, 22, () -> {
                class_243 dir = toward(t);
                // Three heaven slashes at -28, 0 and +28 degrees.
                for (int k = -1; k <= 1; k++) heavenSlashDir(w, rotY(dir, k * 28), 14f);
            }, null)));
            // Started on tick 1 of a 34-tick wind-up, so the 34-tick detonation lands about as the
            // wind-up ends.
            o.add(new Opt("collapse", 2, 260, () -> cast("collapse", BossAnim.ROAR, 34, () -> heraldCollapse(w), null)));
            o.add(new Opt("dive", 2, 140, () -> queenDive(t)));
        }
    }

    private Action heraldReave() {
        Action a = strike("reave", BossAnim.SWEEP_R, 14, 5.0, 130, 10f);
        a.then(strike("reave2", BossAnim.SWEEP_L, 10, 5.0, 130, 10f));
        // A held third blow 40% of the time; otherwise phase 2 adds a jumpable spin and phase 1
        // stops after two.
        if (rng.nextFloat() < 0.4f) {
            Action c = strike("reave3", BossAnim.OVERHEAD, 24, 5.0, 50, 13f);
            c.hold = true;
            a.then(c);
        } else if (phase >= 2) {
            a.then(peril("reave3", BossAnim.SPIN, 14, 5.4, 360, 12f, true));
        }
        return a;
    }

    private void heraldOrbs(class_3218 w, List<class_3222> all) {
        sound(class_3417.field_15000, 1.6f, 0.6f);
        int n = 0;
        for (class_3222 t : all) {
            if (n++ >= 4) break;
            // Three orbs, four in phase 2, 6 ticks apart for each of up to four targets; they
            // start 90 degrees apart around the chest and home at 0.5 for 70 ticks.
            for (int i = 0; i < (phase >= 2 ? 4 : 3); i++) {
                int k = i;
                Scheduler.later(k * 6, () -> {
                    if (!method_5805()) return;
                    double a = (field_6012 * 11 + k * 90) * 0.017453292F;
                    class_243 from = chest().method_1031(Math.cos(a) * 1.4, 0.8, Math.sin(a) * 1.4);
                    missile(w, FxEngine.VOID_ORB, accent(), 0.8f, from, new class_243(Math.cos(a), 0.4, Math.sin(a)), 0.5, 70,
                            6f, true, p -> p.method_37222(new class_1293(class_1294.field_5902, 25, 0), this));
                });
            }
        }
    }

    /** Pulls players in for 30 ticks, then detonates around the starting spot. */
    private void heraldCollapse(class_3218 w) {
        // The centre is fixed at the boss's position when cast. For 30 ticks participants between
        // 1 and 18 blocks away (squared 1 to 324) are pulled 0.07 toward it; at tick 34 the core
        // goes and a blast of radius 7, height 5, hits for 18 and pushes with 1.6.
        class_243 at = method_19538();
        FxEngine.Obj core = FxEngine.spawn(w, FxEngine.BLACK_HOLE, at.method_1031(0, method_17682() * 0.6, 0)).scale(1.2f)
                .color(accent());
        ring(w, ground(at), 7f, PERIL_COLOR, 36);
        sound(class_3417.field_14669, 1.4f, 0.6f);
        for (int i = 1; i <= 30; i++) {
            int k = i;
            Scheduler.later(k, () -> {
                if (!method_5805()) return;
                core.scale(1.2f + k * 0.06f);
                for (class_3222 p : Domain.participants(Domain.fightOf(this))) {
                    class_243 d = at.method_1020(p.method_19538());
                    if (d.method_1027() > 324 || d.method_1027() < 1) continue;
                    p.method_5762(d.method_1029().method_1021(0.07).field_1352, 0,
                            d.method_1029().method_1021(0.07).field_1350);
                    p.field_6037 = true;
                }
                w.method_14199(class_2398.field_23190, at.field_1352, at.field_1351 + 1.5, at.field_1350, 20, 6.0, 1.0,
                        6.0, 0.2);
            });
        }
        Scheduler.later(34, () -> {
            core.remove();
            if (!method_5805()) return;
            w.method_14199(class_2398.field_17909, at.field_1352, at.field_1351 + 1.5, at.field_1350, 2, 0, 0, 0, 0);
            w.method_14199(class_2398.field_11216, at.field_1352, at.field_1351 + 1, at.field_1350, 120, 3.5, 1.0,
                    3.5, 0.08);
            sound(class_3417.field_15152, 1.8f, 0.6f);
            blast(w, at, 7, 5, 18f, p -> {
                class_243 d = p.method_19538().method_1020(at).method_1029();
                p.method_6005(1.6, -d.field_1352, -d.field_1350);
            });
        });
    }

    // ════ LUNAR MATRIARCH ════════════════════════════════════════

    private void moonOptions(class_3218 w, List<Opt> o, double d, List<class_3222> all) {
        boolean p2 = phase >= 2;
        boolean any = d == 0;
        class_3222 t = target;
        if (any || d < 6) {
            o.add(new Opt("crescent", 5, 30, this::moonCrescent));
            // stepEvery 1, so every blow after the first may blink to a target more than 2.5
            // blocks away.
            if (p2) o.add(new Opt("moon_dance", 3, 150,
                    () -> flurry("moon_dance", new int[]{1, 2, 12, 1, 3}, new int[]{10, 7, 9, 7, 16}, 4.6, 7f, 1)));
        }
        if (any || d >= 4) {
            o.add(new Opt("lance", 3, 60, () -> lunge("lance", 16, 1.2, 13f)));
            o.add(new Opt("phases", 3, 90, () -> cast("phases", BossAnim.CAST, 18, () -> moonPhases(w, all), null)));
        }
        o.add(new Opt("moonbeam", 3, 110, () -> cast("moonbeam", BossAnim.CAST, 12, () -> {
            // Three pillars per player, 12 ticks apart, each aimed at the player's spot when it
            // starts; the third uses the accent colour.
            for (class_3222 p : all)
                for (int i = 0; i < 3; i++) {
                    int k = i;
                    Scheduler.later(k * 12, () -> {
                        if (method_5805() && p.method_5805())
                            pillar(w, ground(p.method_19538()), 2f, k == 2 ? accent() : kind.color, 18, 9f,
                                    class_2398.field_11207, class_3417.field_26980, null);
                    });
                }
        }, null)));
        o.add(new Opt("tide", 2, 140, () -> cast("tide", BossAnim.SLAM, 18, null, () -> {
            expandingWave(w, ground(method_19538()), kind.color, 9f, class_2398.field_28013, 0);
            // Phase 2, checked at impact, adds a second wave 10 ticks later.
            if (phase >= 2) expandingWave(w, ground(method_19538()), accent(), 9f, class_2398.field_11207, 10);
        })));
        if (p2) {
            o.add(new Opt("eclipse_veil", 2, 220, () -> {
                // start affects every participant; impact blinks behind the target before the held
                // cut.
                Action a = cast("eclipse_veil", BossAnim.ROAR, 14, () -> {
                    for (class_3222 p : all) p.method_37222(new class_1293(class_1294.field_38092, 60, 0), this);
                    sound(class_3417.field_38831, 1.2f, 1.6f);
                }, () -> blinkStrike(w, t));
                Action c = strike("eclipse_cut", BossAnim.OVERHEAD, 24, 4.8, 60, 15f);
                c.hold = true;
                return a.then(c);
            }));
            o.add(new Opt("full_moon", 1, 320, () -> cast("full_moon", BossAnim.CAST, 36, () -> moonFull(w, t), null)));
        }
    }

    private Action moonCrescent() {
        // The second sweep sends an 8-long ground wave, and a held third blow is added 40% of the
        // time.
        Action a = strike("crescent", BossAnim.SWEEP_R, 14, 4.4, 130, 9f);
        Action b = strike("crescent2", BossAnim.SWEEP_L, 10, 4.4, 130, 9f);
        Runnable hit = b.impact;
        b.impact = () -> {
            hit.run();
            groundWave((class_3218) method_37908(), forward(), 8, 1.3, 7f);
        };
        a.then(b);
        if (rng.nextFloat() < 0.4f) a.then(overhead("crescent3", 24, true));
        return a;
    }

    /** Orbs circle the boss, then each flies at a participant in turn. */
    private void moonPhases(class_3218 w, List<class_3222> all) {
        sound(class_3417.field_26942, 1.6f, 1.2f);
        // Four orbs, six in phase 2, circle for 16 ticks and then launch one every 3 ticks from
        // tick 17 at participant k modulo the list size, so the orbs cycle through the players.
        int count = phase >= 2 ? 6 : 4;
        for (int i = 0; i < count; i++) {
            int k = i;
            double a0 = k * Math.PI * 2 / count;
            FxEngine.Obj orb = FxEngine.spawn(w, (byte) 3, chest()).scale(1.3f)
                    .color(k % 2 == 0 ? kind.color : accent()).flags(FxEngine.TRAIL);
            for (int j = 1; j <= 16; j++) {
                int s = j;
                Scheduler.later(s, () -> orb.at(chest()
                        .method_1031(Math.cos(a0 + s * 0.2) * 2.4, 0.8, Math.sin(a0 + s * 0.2) * 2.4))
                        .facing(s * 20, 0f));
            }
            Scheduler.later(17 + k * 3, () -> {
                orb.remove();
                if (!method_5805() || all.isEmpty()) return;
                class_3222 t = all.get(k % all.size());
                class_243 from = chest().method_1031(Math.cos(a0 + 3.4) * 2.4, 0.8, Math.sin(a0 + 3.4) * 2.4);
                missile(w, (byte) 3, k % 2 == 0 ? kind.color : accent(), 1.3f, from,
                        t.method_19538().method_1031(0, 1, 0).method_1020(from), 1.1, 30, 7f, false,
                        p -> p.method_37222(new class_1293(class_1294.field_5909, 30, 1), this));
            });
        }
    }

    /** A moon descends onto the target's spot and crashes down. */
    private void moonFull(class_3218 w, class_3222 t) {
        class_243 at = ground(t.method_19538());
        // The moon drops 0.5 per tick from 18 above over 36 ticks to the ground; at tick 37 a
        // blast of radius 6.5, height 5, hits for 20 and a wave follows.
        FxEngine.Obj moon = FxEngine.spawn(w, FxEngine.GLOW_ORB, at.method_1031(0, 18, 0)).scale(5f).color(kind.color).flags(FxEngine.PULSE);
        ring(w, at, 6.5f, PERIL_COLOR, 38);
        ring(w, at, 4f, accent(), 38);
        sound(class_3417.field_14703, 2f, 0.6f);
        for (int i = 1; i <= 36; i++) {
            int k = i;
            Scheduler.later(k, () -> moon.at(at.method_1031(0, 18 - k * 0.5, 0)).scale(5f + k * 0.04f));
        }
        Scheduler.later(37, () -> {
            moon.remove();
            if (!method_5805()) return;
            w.method_14199(class_2398.field_17909, at.field_1352, at.field_1351 + 1, at.field_1350, 3, 0.5, 0.5, 0.5, 0);
            w.method_14199(class_2398.field_11207, at.field_1352, at.field_1351 + 1, at.field_1350, 160, 3.0, 1.5,
                    3.0, 0.25);
            w.method_14199(new class_2390(rgb(kind.color), 2.5f), at.field_1352, at.field_1351 + 1, at.field_1350, 80,
                    3.5, 1.0, 3.5, 0);
            w.method_8396(null, class_2338.method_49638(at), class_3417.field_15152, class_3419.field_15251, 2f, 0.7f);
            blast(w, at, 6.5, 5, 20f, p -> p.method_37222(new class_1293(class_1294.field_5909, 60, 2), this));
            expandingWave(w, at, accent(), 6f, class_2398.field_11207, 2);
        });
    }

    // ─── damage and lifecycle ─────────────────────────────────────

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Nothing is applied where field_9236 is true.
        if (method_37908().field_9236) return false;
        // Damage carrying either of these two class_8103 tags is ignored; the Ember Titan and the
        // Cinder Duke also ignore a third tag.
        if (source.method_48789(class_8103.field_42250) || source.method_48789(class_8103.field_42251)) return false;
        if ((kind == BossKind.EMBER_TITAN || kind == BossKind.CINDER_DUKE)
                && source.method_48789(class_8103.field_42246)) return false;
        // bypass skips invulnerability, the 0.8 or 1.5 multiplier and the Titan's survival.
        boolean bypass = source.method_48789(class_8103.field_42242);
        if (invulnerable > 0 && !bypass) {
            sound(class_3417.field_14833, 0.4f, 1.8f);
            return false;
        }
        // The bell factor comes before the multiplier: a 10-damage hit during the bell becomes 2
        // and then 1.6.
        if (bellUntil > method_37908().method_8510()) {
            amount *= 0.2f;
            sound(class_3417.field_17265, 0.6f, 1.8f);
        }
        // A player hitting a domain kind outside its domain starts the expansion; any hit resets a
        // field boss's alone counter.
        if (kind.domain && !Domain.isDomain(method_37908()) && !expanding
                && source.method_5529() instanceof class_3222) Domain.expand(this);
        if (!kind.domain) alone = 0;
        boolean byPlayer = source.method_5529() instanceof class_1657;
        // Posture gain uses the scaled amount, capped at 6: a 20 hit becomes 16 and adds 3.2, a 40
        // hit becomes 32 and adds 6. A gain that fills the bar stuns at once, and because
        // deathblowReady is then set, this same hit also lands the deathblow if it hurts.
        if (!bypass) amount *= broken > 0 ? 1.5f : 0.8f;
        if (byPlayer && broken <= 0) addPosture(Math.min(6f, amount * 0.2f));
        // The Titan survives its first lethal blow once and goes straight to phase three.
        if (kind == BossKind.EMBER_TITAN && !reborn && !bypass && method_6032() - amount <= 0) {
            reborn = true;
            // Health is set to 35% of max, any stun is cleared, a blast of radius 8, height 5,
            // hits for 10, the hit itself is refused, and transform to phase 3 replaces any
            // running action.
            method_6033(method_6063() * 0.35f);
            broken = 0;
            class_3218 w = (class_3218) method_37908();
            w.method_14199(class_2398.field_11240, method_23317(), method_23318() + 2, method_23321(), 200,
                    2.0, 2.0, 2.0, 0.2);
            sound(class_3417.field_14931, 2f, 0.6f);
            blast(w, method_19538(), 8, 5, 10f, p -> p.method_5639(5));
            begin(transform(3));
            return false;
        }
        boolean hurt = super.method_5643(source, amount);
        // The deathblow needs the hit to have landed from a class_1657 source on a stunned, armed
        // and still living boss.
        if (hurt && byPlayer && broken > 0 && deathblowReady && method_5805()) deathblow(source);
        return hurt;
    }

    /** The first player hit on a broken boss takes a further 7% of its max health. */
    private void deathblow(class_1282 source) {
        deathblowReady = false;
        class_3218 w = (class_3218) method_37908();
        // Removes 7% of max health but never kills: with 500 max health and 20 left, health
        // becomes max(1, 20 - 35) = 1.
        float extra = method_6063() * 0.07f;
        method_6033(Math.max(1f, method_6032() - extra));
        // At most 16 stun ticks remain; posture is zeroed now, and the stun's end in method_5958
        // still restarts it at 25%.
        broken = Math.min(broken, 16);
        posture = 0;
        class_243 at = method_19538().method_1031(0, method_17682() * 0.6, 0);
        // The cut effect faces from the attacker toward the boss, or along the facing when the
        // source has no entity.
        FxEngine.Obj cut = FxEngine.spawn(w, FxEngine.crescentFor(15216714), at)
                .facing(source.method_5529() != null
                        ? method_19538().method_1020(source.method_5529().method_19538()) : forward())
                .roll(45f).scale(3f).color(15216714).flags(FxEngine.BIG_TRAIL);
        FxEngine.expire(cut, 8);
        w.method_14199(class_2398.field_17909, at.field_1352, at.field_1351, at.field_1350, 1, 0, 0, 0, 0);
        w.method_14199(new class_2390(rgb(15216714), 2f), at.field_1352, at.field_1351, at.field_1350, 60, 0.6, 0.8,
                0.6, 0);
        w.method_14199(class_2398.field_11205, at.field_1352, at.field_1351, at.field_1350, 40, 0.6, 0.8, 0.6, 0.5);
        sound(class_3417.field_15016, 2f, 0.6f);
        sound(class_3417.field_14896, 0.8f, 1.6f);
        if (source.method_5529() instanceof class_3222 p)
            p.method_7353(class_2561.method_43471("message.taltanix_arcana.boss.deathblow")
                    .method_27695(class_124.field_1061, class_124.field_1067), true);
    }

    @Override
    public void method_6078(class_1282 source) {
        // Only where field_9236 is false: the posture bar gets method_14094 here, while the health
        // bar is handled in method_5650; orbiters are removed and the domain is informed.
        super.method_6078(source);
        if (!method_37908().field_9236) {
            postureBar.method_14094();
            orbiters.forEach(FxEngine.Obj::remove);
            Domain.onBossDeath(this);
        }
    }

    @Override
    public void method_5837(class_3222 player) {
        super.method_5837(player);
        // Registers the player on both bars together.
        bar.method_14088(player); postureBar.method_14088(player);
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        // Removes the player from both bars together.
        bar.method_14089(player); postureBar.method_14089(player);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Both bars and the orbiters are cleared before super runs.
        bar.method_14094(); postureBar.method_14094();
        orbiters.forEach(FxEngine.Obj::remove);
        super.method_5650(reason);
    }

    public boolean method_5747(float d, float m, net.minecraft.class_1282 s) { return false; }
    public boolean method_17326() { return true; }
    public boolean method_5974(double d) { return false; }
    public boolean method_5810() { return false; }
    public boolean method_5822() { return false; }

    /**
     * Saves phase, reborn, wild and home; timers, posture, cooldowns and the running action are
     * not saved.
     */
    @Override
    public void method_5652(net.minecraft.class_2487 nbt) { super.method_5652(nbt); nbt.method_10569("phase", phase); nbt.method_10556("reborn", reborn); nbt.method_10556("wild", wild); if (home != null) { nbt.method_10569("home_x", home.method_10263()); nbt.method_10569("home_y", home.method_10264()); nbt.method_10569("home_z", home.method_10260()); } }

    /**
     * A missing phase reads as 0 and becomes 1; the value is pushed to PHASE so watchers agree,
     * and home is restored only when home_x exists.
     */
    @Override
    public void method_5749(net.minecraft.class_2487 nbt) { super.method_5749(nbt); phase = Math.max(1, nbt.method_10550("phase")); field_6011.method_12778(PHASE, phase); reborn = nbt.method_10577("reborn"); wild = nbt.method_10577("wild"); if (nbt.method_10545("home_x")) home = new class_2338(nbt.method_10550("home_x"), nbt.method_10550("home_y"), nbt.method_10550("home_z")); }
}
