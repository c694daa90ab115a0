/*
 * Implements every summoned creature in one mob class whose behaviour branches on its kind. Each
 * server tick resolves the owner from a stored UUID and checks the spell lifetime, fading the
 * summon if either fails. It then runs, in order: ambient particles, target upkeep (drop an
 * invalid target, prefer the owner's focus, periodic re-pick), a pull back to the owner,
 * kind-specific flying or walking, pending hound leaps and kite dives, facing, and the attack once
 * the cooldown runs out. Attacks set cooldowns, may schedule delayed follow-ups, and route damage
 * through hit, which adds the focus bonus and names the owner as attacker. The tick of the last
 * attack is written to a synced integer so clients can animate the swing.
 */
package net.taltanix.arcana.summon;

import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The summon mob: one class for every kind. Behaviour is keyed off {@link #kind};
 * the AI is hand-rolled per kind rather than goal-based.
 */
public class SummonEntity extends class_1314 {

    /**
     * Key for the synced attack tick; its initial value of -100 is registered in the data tracker
     * setup below, and swing() overwrites it with the current age.
     */
    private static final class_2940<Integer> ATTACK = class_2945.method_12791(SummonEntity.class, class_2943.field_13327);
    /** Tick of the last attack, synced so the client can animate the swing; -100 until the first attack. */
    public int attackStart() { return field_6011.method_12789(ATTACK); }
    /** Called on an attack so the client-side model animates its swing. */
    private void swing() { field_6011.method_12778(ATTACK, field_6012); }

    /**
     * Fixed at construction from the entity type; every per-kind switch in this class reads it.
     */
    public final SummonKind kind;
    /**
     * Only the UUID is stored, and owner() resolves it afresh each time, so no entity reference is
     * held between ticks. A null UUID makes owner() return null, and the next server tick fades
     * the summon.
     */
    @Nullable UUID owner;
    /**
     * Remaining lifetime in ticks: 20 * 60 = 1200, one minute at 20 ticks per second. The tick
     * decrements it only for SPELL-role summons; other roles never count it down.
     */
    int life = 20 * 60;
    /**
     * Adds flat damage through dmg(); realm adds 12% of base per level.
     */
    float power;
    int realm;

    /**
     * cooldown starts at 20, so the first attack comes at least 20 ticks after spawning. attacks
     * counts blows for every-nth patterns. retarget and special start at 0, so the first target
     * pick and the first hood ward both happen on the first server tick.
     */
    private int cooldown = 20, attacks, retarget, special;
    /**
     * Age at which a hound leap or kite dive began; -1 means none is in progress, and land() and
     * dive() reset it to -1 when they resolve.
     */
    private int leapAt = -1, diveAt = -1;
    private float kineticSpeed = 0;                // scarab: kinetic speed measured nearby
    /**
     * Random offset added to the idle hover point; fly() re-rolls it every 40 ticks so idle flyers
     * wander slightly instead of holding still.
     */
    private class_243 drift = class_243.field_1353;

    public SummonEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        this.kind = Summons.kindOf(type);
        // Flying kinds are switched to no gravity, so fly() alone controls their vertical motion.
        if (kind.flies) method_5875(true);
        this.field_6194 = 0;
    }

    /**
     * Builds the attribute set for one kind. Health and both speed attributes come from the kind,
     * follow range is fixed at 32, and the last attribute is 8 for dragon, reaper and squire and 2
     * for every other kind.
     */
    public static class_5132.class_5133 attributes(SummonKind kind) {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, kind.health)
                .method_26868(class_5134.field_23719, kind.speed)
                .method_26868(class_5134.field_23720, kind.speed)
                .method_26868(class_5134.field_23717, 32)
                .method_26868(class_5134.field_23724, (kind == SummonKind.DRAGON || kind == SummonKind.REAPER || kind == SummonKind.SQUIRE) ? 8.0 : 2.0);
    }

    // --- behaviour hooks ---

    @Override protected void method_5693() { super.method_5693(); field_6011.method_12784(ATTACK, -100); }
    public boolean method_31746() { return false; }
    public boolean method_5974(double distanceSquared) { return false; }
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }
    /**
     * Walking summons can be pushed; flyers and sentries cannot.
     */
    public boolean method_5810() { return !kind.flies && kind.role != SummonKind.Role.SENTRY; }
    /**
     * Sentries ignore knockback entirely, so hits never move them off their post.
     */
    @Override public void method_6005(double strength, double x, double z) { if (kind.role != SummonKind.Role.SENTRY) super.method_6005(strength, x, z); }
    /**
     * Flyers do not push entities they overlap, which lets them hover through the owner and
     * allies.
     */
    @Override protected void method_6087(class_1297 other) { if (!kind.flies) super.method_6087(other); }
    public boolean method_5931(class_1657 player) { return false; }
    protected boolean method_27071() { return false; }
    /**
     * Returns true for acolyte, reaper, dragon and hound, the four fire-themed kinds.
     */
    public boolean method_5753() { return kind == SummonKind.ACOLYTE || kind == SummonKind.REAPER || kind == SummonKind.DRAGON || kind == SummonKind.HOUND; }
    /**
     * Returns false only for the scarab.
     */
    public boolean method_5675() { return kind != SummonKind.SCARAB; }

    /**
     * The switch has no default, so adding a kind to SummonKind will not compile until it gets a
     * case here. Eyeling, scarab and moth return null and so make no ambient sound.
     */
    protected class_3414 method_5994() {
        return switch (kind) {
            case MAW -> class_3417.field_14813;
            case REAPER -> class_3417.field_23060;
            case DRAGON -> class_3417.field_14550;
            case ACOLYTE -> class_3417.field_14993;
            case HOOD -> class_3417.field_38366;
            case STALKER -> class_3417.field_15170;
            case EYELING -> null;
            case BRAMBLELING -> class_3417.field_28559;
            case HOUND -> class_3417.field_14922;
            case SCARAB, MOTH -> null;                    // insects don't vocalize
            case TIDEMOTE -> class_3417.field_28290;
            case KITE -> class_3417.field_14925;
            case SQUIRE -> class_3417.field_23060;
        };
    }
    /**
     * Hurt sound per kind; any kind not listed shares the default.
     */
    protected class_3414 method_6011(class_1282 source) {
        return switch (kind) {
            case STALKER -> class_3417.field_15014;
            case BRAMBLELING -> class_3417.field_17615;
            case HOUND -> class_3417.field_15218;
            case SCARAB -> class_3417.field_26963;
            case TIDEMOTE -> class_3417.field_28289;
            case KITE -> class_3417.field_15077;
            case SQUIRE -> class_3417.field_15150;
            default -> class_3417.field_15072;
        };
    }
    /**
     * Death sound; kinds without a case share the default.
     */
    protected class_3414 method_6002() {
        return switch (kind) {
            case BRAMBLELING -> class_3417.field_28565;
            case HOUND -> class_3417.field_14659;
            case SCARAB -> class_3417.field_26960;
            case TIDEMOTE -> class_3417.field_28288;
            case SQUIRE -> class_3417.field_14877;
            default -> class_3417.field_14964;
        };
    }
    protected float method_6107() { return 0.5f; }

    // --- the summoner: lifetime is tied to them, not to the mob ---

    @Nullable
    public class_1309 owner() {
        // Outside a server world, or with no stored UUID, there is no owner.
        if (owner == null || !(method_37908() instanceof class_3218 sw)) return null;
        // A dead owner counts as absent, so its summons fade on their next tick.
        return sw.method_14190(owner) instanceof class_1309 p && p.method_5805() ? p : null;
    }

    /** Base damage grows by 12% per realm, plus a bonus per point of power. */
    float dmg(float base, float perPower) { return base * (1f + 0.12f * realm) + power * perPower; }

    // Diagnostics: -Dtaltanix_arcana.wtest=true logs every summon blow
    // (kind, victim, amount, whether it landed, health before and after).
    static final boolean DEBUG = Boolean.getBoolean("taltanix_arcana.wtest");
    /** Deals the blow as this summon, 15% harder against the owner's focus. Returns whether the damage was dealt. */
    boolean hit(class_1309 target, float amount) {
        // Health is captured before the blow only for the debug log line.
        float before = target.method_6032();
        // Reads the raw UUID field rather than owner(), so the focus check needs only the stored
        // id.
        var o = owner;
        // The focus multiplier is applied to the amount before damage is dealt, so the debug log
        // shows the boosted figure.
        if (o != null && method_37908() instanceof class_3218 sw && Minions.isFocus(sw, o, target))
            amount *= Minions.MARK_BONUS;   // focus fire bonus
        // The result reports whether the damage call succeeded; callers here ignore it.
        boolean ok = target.method_5643(source(), amount);
        if (DEBUG) ArcanaMod.LOG.info("[WTEST]   {} hits {} for {} -> {} (hp {} -> {})",
                kind, target.method_5864().method_35050(), amount, ok, before, target.method_6032());
        return ok;
    }
    /**
     * Builds a source with this summon as the direct entity and the live owner as attacker, so
     * kills and aggro are credited to the summoner. With no owner, the summon itself is used in
     * both roles.
     */
    class_1282 source() {
        var o = owner();  // without a live owner the summon is its own attacker
        return method_48923().method_48815(this, o != null ? o : this);
    }

    /**
     * Server-side AI entry point. Each step below relies on the steps before it: the owner is
     * non-null past the fade check, and target holds the final choice by the time movement and
     * attack run.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        // Everything after this mutates the world, so the client only runs the inherited tick.
        if (method_37908().field_9236) return;
        class_3218 world = (class_3218) method_37908();
        class_1309 owner = owner();
        boolean spell = kind.role == SummonKind.Role.SPELL;
        boolean sentry = kind.role == SummonKind.Role.SENTRY;
        // An owner in another dimension counts as gone. The && short-circuit means life is
        // decremented only for spell-role summons; for example, a spell summon fades on its 1200th
        // tick.
        if (owner == null || owner.method_37908() != world || (spell && --life <= 0)) {
            fade(world); return;  // owner gone or spell expired
        }

        // Ambient particles run before targeting so every live summon emits them each tick, even
        // with no target.
        ambient(world);

        // drop a target that is dead, friendly or out of range
        var target = method_5968();
        // Range rule: sentries measure from themselves against SENTRY_RANGE, everyone else
        // measures from the owner against 40 blocks (squared, 1600). The same rule gates the focus
        // just below.
        if (target != null && (!target.method_5805() || target.method_31481() || !Summons.hostileTo(this, target)
                || (sentry ? target.method_5858(this) > Summons.SENTRY_RANGE * Summons.SENTRY_RANGE : target.method_5858(owner) > 40 * 40))) {
            method_5980(null); target = null;
        }
        // A valid focus replaces whatever target was kept, even one still in range.
        var focus = Minions.focus(world, owner.method_5667());   // the owner's focus takes priority
        if (focus != null && focus != target && Summons.hostileTo(this, focus)
                && (sentry ? focus.method_5858(this) <= Summons.SENTRY_RANGE * Summons.SENTRY_RANGE : focus.method_5858(owner) <= 40 * 40)) {
            method_5980(focus); target = focus;
        }
        // Re-picks every 10 ticks; because retarget starts at 0, the first pick happens on the
        // first tick.
        if (--retarget <= 0) {
            retarget = 10;
            // A chosen entity that is attacking the owner overrides even a focus target set just
            // above; any other choice is taken only when the summon has no target.
            var chosen = Summons.pickTarget(world, this, owner);
            // mid-fight, switch only to whoever is attacking the owner
            if (chosen != null && (target == null || (chosen != target && chosen == owner.method_6065())))
                { method_5980(chosen); target = chosen; }
        }

        // sentries never leave their post; everyone else who wanders too far goes back to the owner
        if (!sentry && method_5858(owner) > 30 * 30) {
            // Teleports to the owner with a Gaussian offset in x and z, and 2 blocks up for
            // flyers. This triggers past 30 blocks (squared, 900).
            var p = owner.method_19538().method_1031(world.field_9229.method_43059(), kind.flies ? 2 : 0, world.field_9229.method_43059());
            method_5808(p.field_1352, p.field_1351, p.field_1350, method_36454(), 0);
            // Stops the current path so the navigator does not steer back toward where the summon
            // was.
            method_5942().method_6340();
        }

        // movement
        if (kind.flies) fly(world, owner, target);
        else if (!sentry) walk(owner, target);
        // Pending leaps and dives are resolved every tick after movement, whether or not the
        // cooldown has run out.
        if (kind == SummonKind.HOUND && leapAt >= 0) land(world, target);
        if (kind == SummonKind.KITE && diveAt >= 0) dive(world, target);
        // The kinetic reading is refreshed every 40 ticks, at ages 1, 41, 81 and so on, and it
        // feeds the scarab's attack cooldown and particles.
        if (kind == SummonKind.SCARAB && field_6012 % 40 == 1) kineticSpeed = Minions.kineticSpeedNear(world, method_24515());

        // Facing is skipped mid-leap so the hound keeps the heading set toward its predicted
        // landing point.
        if (target != null && !(kind == SummonKind.HOUND && leapAt >= 0)) face(target.method_19538());

        // cooldown is decremented even with no target, so it keeps going negative while idle and
        // the attack fires on the first tick a target appears.
        if (--cooldown <= 0 && target != null) attack(world, owner, target);

        // The hood casts its ward every 100 ticks whether or not it has a target.
        if (kind == SummonKind.HOOD && --special <= 0) { special = 100; Summons.hoodWard(world, this, owner); }
    }

    /** Turns yaw, body and head towards {@code p}. */
    private void face(class_243 p) {
        // atan2(dz, dx) in degrees minus 90 gives the yaw. For example, a point straight along +z
        // gives atan2(1, 0) = 90 degrees, so yaw 0.
        double dx = p.field_1352 - method_23317(), dz = p.field_1350 - method_23321();
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180f / (float) Math.PI)) - 90;
        // Yaw, body yaw and head yaw are all set so the model does not lag behind a turn.
        method_36456(yaw); method_5636(yaw); method_5847(yaw);
    }

    // --- movement profiles ---

    private void fly(class_3218 world, class_1309 owner, @Nullable class_1309 target) {
        // Gaussian offset with vertical spread scaled by 0.3 and the whole vector by 0.8, held for
        // 40 ticks.
        if (field_6012 % 40 == 0) drift = new class_243(world.field_9229.method_43059(), world.field_9229.method_43059() * 0.3, world.field_9229.method_43059()).method_1021(0.8);
        // Phase for the orbit paths; adding the entity id desynchronises summons of the same kind
        // so they do not stack on one point.
        double t = field_6012 * 0.05 + method_5628();
        class_243 goal;
        if (target != null) {
            // Goals are aimed at the target's mid-height.
            var tp = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
            goal = switch (kind) {
                // Angular rate is 0.4 * 0.05 = 0.02 rad per tick, so a full circle of radius 5
                // takes about 314 ticks.
                case MAW -> tp.method_1031(Math.cos(t * 0.4) * 5, 2.5, Math.sin(t * 0.4) * 5);       // orbiting, keeping at distance
                case DRAGON -> tp.method_1031(Math.cos(t * 0.6) * 7, 4.5, Math.sin(t * 0.6) * 7);
                case EYELING -> tp;                                                                  // straight at the target
                // Takes the point 1.6 blocks short of the target along the line from the summon,
                // then drops it by half the target's height to its feet.
                case REAPER -> tp.method_1019(tp.method_1020(method_19538()).method_1029().method_1021(-1.6)).method_1031(0, -target.method_17682() * 0.5, 0); // just short of the target, at its feet
                case ACOLYTE -> tp.method_1031(Math.cos(t * 0.5) * 6, 1.5, Math.sin(t * 0.5) * 6);
                case MOTH -> tp.method_1031(Math.cos(t * 0.7) * 4, 2.2 + Math.sin(t * 1.3) * 0.8, Math.sin(t * 0.7) * 4);
                case TIDEMOTE -> shoulder(owner);             // stays at the owner's shoulder
                // The kite circles above the target until a dive starts, then heads straight for
                // it.
                case KITE -> diveAt >= 0 ? tp : tp.method_1031(Math.cos(t * 0.9) * 4.5, 4.5, Math.sin(t * 0.9) * 4.5);
                case SQUIRE -> tp.method_1019(tp.method_1020(method_19538()).method_1029().method_1021(-1.4)).method_1031(0, -target.method_17682() * 0.5, 0);
                default -> tp.method_1031(Math.cos(t * 0.5) * 6, 1.5, Math.sin(t * 0.5) * 6);
            };
        } else {
            // Owner body yaw in radians; back points behind the owner and side is perpendicular to
            // it.
            float rad = owner.field_6283 * (float) (Math.PI / 180);
            var back = new class_243(class_3532.method_15374(rad), 0, -class_3532.method_15362(rad));  // behind the owner, to the side
            // Even ids take one side and odd ids the other, so pairs of summons split around the
            // owner.
            var side = new class_243(-back.field_1350, 0, back.field_1352).method_1021(method_5628() % 2 == 0 ? 1 : -1);
            double up = switch (kind) { case REAPER -> 0.3; case MAW -> 2.2; case DRAGON -> 4; case HOOD -> 1.2; case ACOLYTE -> 0.3; case EYELING -> 1.8; default -> 0.3; };
            double out = switch (kind) { case MAW -> 3; case DRAGON -> 5; default -> 2.2; };
            // Idle point = owner + back * 0.6 * out + side * out + up + drift. With the default
            // out of 2.2, that is 1.32 blocks behind and 2.2 to the side.
            goal = owner.method_19538().method_1019(back.method_1021(out * 0.6)).method_1019(side.method_1021(out)).method_1031(0, up, 0).method_1019(drift);
            // These three overrides replace the computed point entirely, so dragon, kite and
            // tidemote idle positions ignore back, side and drift.
            if (kind == SummonKind.DRAGON) goal = owner.method_19538().method_1031(Math.cos(t * 0.35) * 6, 4.5, Math.sin(t * 0.35) * 6);
            if (kind == SummonKind.KITE) goal = owner.method_19538().method_1031(Math.cos(t * 0.8) * 3, 4, Math.sin(t * 0.8) * 3);
            if (kind == SummonKind.TIDEMOTE) goal = shoulder(owner);
        }

        // Clamps the goal's height into a band above the first solid floor below it. For the
        // reaper that band is 0.3 to 1.2 above ground. With no floor within 8 blocks the goal is
        // left unchanged.
        if (kind == SummonKind.REAPER || kind == SummonKind.ACOLYTE || kind == SummonKind.SQUIRE) {    // ground-huggers: keep within a band above the floor
            var g = groundBelow(world, goal);
            if (g != null && kind == SummonKind.REAPER) goal = new class_243(goal.field_1352, Math.max(g + 0.3, Math.min(goal.field_1351, g + 1.2)), goal.field_1350);
            if (g != null && kind == SummonKind.SQUIRE) goal = new class_243(goal.field_1352, Math.max(g + 0.15, Math.min(goal.field_1351, g + 0.8)), goal.field_1350); // barely skimming
            if (g != null && kind == SummonKind.ACOLYTE) goal = new class_243(goal.field_1352, Math.max(g + 0.4, Math.min(goal.field_1351, g + 2.5)), goal.field_1350);
        }

        var delta = goal.method_1020(method_19538());
        double d = delta.method_1033();
        // An idle summon more than 8 blocks from its goal flies 2.2 times faster.
        double sp = kind.speed * (target == null && d > 8 ? 2.2 : 1.0);   // far from the owner: hurry back
        if (kind == SummonKind.KITE && diveAt >= 0) sp = 1.3;             // the dive is fast
        // The tidemote always closes at least 35% of the gap per step, so it keeps up with a
        // moving shoulder point.
        if (kind == SummonKind.TIDEMOTE) sp = Math.max(sp, d * 0.35);     // its place moves with the owner: keep up
        // Step length is min(sp, 0.2 * d): at d = 10 and sp = 0.3 the step is 0.3; at d = 1 it is
        // 0.2. Under 0.05 the step is zero, which also avoids dividing by a near-zero distance.
        var step = d < 0.05 ? class_243.field_1353 : delta.method_1021(Math.min(sp, d * 0.2) / d);
        // keep 70% of the old velocity, plus a slight bob
        method_18799(method_18798().method_1021(0.7).method_1019(step.method_1021(0.3)).method_1031(0, class_3532.method_15374(field_6012 * 0.12f) * 0.006, 0));
        // When idle, the summon faces along its motion only if the step exceeds about 0.055 blocks
        // (squared length 0.003), which avoids jitter while hovering.
        if (target == null && step.method_37268() > 0.003)
            face(method_19538().method_1031(step.field_1352, 0, step.field_1350));
    }

    // a point beside the owner's shoulder, bobbing slightly
    private class_243 shoulder(class_1309 owner) {
        float rad = owner.field_6283 * (float) (Math.PI / 180);
        // Offset 0.85 blocks from the owner's centre, perpendicular to the body yaw.
        var side = new class_243(-class_3532.method_15362(rad), 0, -class_3532.method_15374(rad)).method_1021(0.85);
        // Sits 0.25 above the owner's height, bobbing by plus or minus 0.12.
        return owner.method_19538().method_1019(side).method_1031(0, owner.method_17682() + 0.25 + class_3532.method_15374(field_6012 * 0.1f) * 0.12, 0);
    }

    /** Kite stoop: strikes the target on contact, arcs to the nearest other monster, then pulls up. */
    private void dive(class_3218 world, @Nullable class_1309 target) {
        // A dive is abandoned after 40 ticks or when the target is gone; fly() then goes back to
        // circling.
        if (target == null || !target.method_5805() || field_6012 - diveAt > 40) { diveAt = -1; return; }
        if (field_6012 % 2 == 0) world.method_14199(class_2398.field_29644, method_23317(), method_23318() + 0.2, method_23321(), 2, 0.15, 0.15, 0.15, 0.02);
        var center = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
        // 3.24 is 1.8 squared, so contact means within 1.8 blocks of the target's centre.
        if (method_19538().method_1025(center) > 3.24) return;   // not there yet
        // Cleared before striking so each dive lands exactly one primary hit.
        diveAt = -1;
        // Example: dmg(5, 0.45) at realm 2 and power 10 gives 5 * 1.24 + 4.5 = 10.7.
        hit(target, dmg(5f, 0.45f));
        world.method_14199(class_2398.field_29644, center.field_1352, center.field_1351, center.field_1350, 24, 0.4, 0.5, 0.4, 0.25);
        world.method_14199(class_2398.field_17909, center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
        world.method_8396(null, target.method_24515(), class_3417.field_14956, class_3419.field_15254, 0.6f, 1.6f);
        // arc to the nearest other monster within 7 blocks
        class_1309 next = null; double best = 7 * 7;
        // The box is grown by 7 around the target, then the squared-distance test against 49 keeps
        // the nearest hostile monster other than the target.
        for (var m : world.method_8390(class_1309.class, target.method_5829().method_1014(7),
                m -> m != target && m.method_5805() && Summons.hostileTo(this, m) && m instanceof class_1569)) {
            double d = m.method_5858(target);
            if (d < best) { best = d; next = m; }
        }
        if (next != null) {
            var nc = next.method_19538().method_1031(0, next.method_17682() * 0.5, 0);
            Summons.beam(world, center, nc, new Vector3f(1f, 0.95f, 0.45f), class_2398.field_29644);
            hit(next, dmg(3f, 0.25f));
            world.method_8396(null, next.method_24515(), class_3417.field_14865, class_3419.field_15254, 0.25f, 2f);
        }
        // Scaling the whole velocity by -0.3 reverses it and damps it, and the +0.9 lift throws
        // the kite upward out of the stoop.
        this.method_18799(method_18798().method_1021(-0.3).method_1031(0, 0.9, 0));  // and pulls out of the stoop
    }

    /** Top of the first solid block within 8 blocks below {@code p}, or null if there is none. */
    @Nullable
    private Double groundBelow(class_3218 world, class_243 p) {
        // Starts one block above p and walks down 8 blocks; a block with a non-empty collision
        // shape counts as ground, and its top (y + 1) is returned.
        var pos = class_2338.method_49637(p.field_1352, p.field_1351 + 1, p.field_1350).method_25503();
        for (int i = 0; i < 8; i++) {
            if (!world.method_8320(pos).method_26220(world, pos).method_1110()) return pos.method_10264() + 1.0;
            pos.method_10100(0, -1, 0);
        }
        return null;
    }

    private void walk(class_1309 owner, @Nullable class_1309 target) {
        // Walkers only re-path on ticks divisible by 10, so the navigator keeps each path for 10
        // ticks.
        if (field_6012 % 10 != 0 || (kind == SummonKind.HOUND && leapAt >= 0)) return;   // re-path every 10 ticks, never mid-leap
        // With no target, the walker follows the owner beyond 4 blocks (squared 16), faster beyond
        // 10, and stops within 2.2. Between 2.2 and 4 blocks the current path simply continues.
        if (target != null) {
            // The brambleling holds off at 6 blocks as a ranged attacker; the hound closes to 1.6.
            double keep = kind == SummonKind.BRAMBLELING ? 6 : (kind == SummonKind.HOUND ? 1.6 : 2.2);
            // The hound speeds up to 1.55 only when the target is moving (squared velocity above
            // 0.004).
            double wpSpeed = kind == SummonKind.HOUND && target.method_18798().method_37268() > 0.004 ? 1.55 : 1.25;
            // Stops only when within range and with line of sight; otherwise it keeps pathing to
            // the target.
            if (method_5858(target) <= keep * keep && method_6057(target)) method_5942().method_6340();   // stand and deliver
            else method_5942().method_6335(target, wpSpeed);
        } else if (method_5858(owner) > 16) method_5942().method_6335(owner, method_5858(owner) > 100 ? 1.7 : 1.3);
        else if (method_5858(owner) < 2.2 * 2.2) method_5942().method_6340();   // close enough to the owner
    }

    /** Hound leap: on landing (or after 30 ticks) hits what is around and leaves fire behind. */
    private void land(class_3218 world, @Nullable class_1309 target) {
        // The leap resolves no sooner than 3 ticks after it starts, because the hound is still on
        // the ground at first. It resolves on touching down, or at 30 ticks regardless.
        if (field_6012 - leapAt < 3 || (!method_24828() && field_6012 - leapAt < 30)) {   // still in the air
            if (field_6012 % 2 == 0) world.method_14199(class_2398.field_11240, method_23317(), method_23318() + 0.4, method_23321(), 2, 0.2, 0.2, 0.2, 0.01);
            return;
        }
        leapAt = -1;
        var p = method_19538();
        // Hits every hostile monster in a box grown 1.2 sideways and 0.6 vertically, plus the
        // target even if it is not a monster.
        for (var e : world.method_8390(class_1309.class, method_5829().method_1009(1.2, 0.6, 1.2),
                e -> e.method_5805() && Summons.hostileTo(this, e) && (e instanceof class_1569 || e == target))) hit(e, dmg(6f, 0.5f));
        Summons.firePatch(world, this, p, 2, 60);
        world.method_14199(class_2398.field_11239, p.field_1352, p.field_1351 + 0.2, p.field_1350, 6, 0.5, 0.1, 0.5, 0.0);
        world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351 + 0.1, p.field_1350, 30, 0.9, 0.1, 0.9, 0.04);
        world.method_8396(null, method_24515(), class_3417.field_15152, class_3419.field_15254, 0.4f, 1.6f);
        world.method_8396(null, method_24515(), class_3417.field_15013, class_3419.field_15254, 0.7f, 0.9f);
    }

    // --- attacks ---

    private void attack(class_3218 world, class_1309 owner, class_1309 target) {
        // Each case either commits (swing, cooldown, effect) or sets a short retry cooldown. MAW,
        // DRAGON, ACOLYTE and HOOD just return when out of range, leaving cooldown at or below
        // zero, so they re-check every tick.
        double dist = Math.sqrt(method_5858(target));
        var eye = method_19538().method_1031(0, method_17682() * 0.6, 0);
        // Aim points: 0.6 of this summon's height and 0.55 of the target's.
        var t = target.method_19538().method_1031(0, target.method_17682() * 0.55, 0);

        switch (kind) {
            case MAW -> {
                if (dist > 14) return;
                swing();
                cooldown = 30;
                Summons.beam(world, eye, t, new Vector3f(0.75f, 0.55f, 1f), class_2398.field_11207);
                hit(target, dmg(5f, 0.45f));
                world.method_8396(null, method_24515(), class_3417.field_14858, class_3419.field_15254, 0.6f, 1.6f);
                // attacks counts only committed maw blows, so the fourth, eighth and so on spawn
                // eyelings.
                if (++attacks % 4 == 0) {   // every fourth blow the maw hatches three eyelings
                    for (int i = 0; i < 3; i++) Summons.eyeling(world, this, owner, target, i);
                    world.method_8396(null, method_24515(), class_3417.field_15095, class_3419.field_15254, 1f, 0.6f);
                }
            }
            case REAPER -> {
                if (dist > 3.8) { cooldown = 4; return; }  // out of reach: check again soon
                swing();
                cooldown = 26;
                // The sweep runs 6 ticks after the swing, and only if the reaper is still alive by
                // then.
                net.taltanix.arcana.spell.Scheduler.later(6, () -> { if (method_5805()) Summons.reaperSweep(world, this); });  // the sweep follows the windup
            }
            case DRAGON -> {
                if (dist > 16) return;
                swing();
                cooldown = 50;
                Summons.breath(world, this, target);
            }
            case ACOLYTE -> {
                if (dist > 14) return;
                swing();
                cooldown = 34;
                net.taltanix.arcana.spell.Scheduler.later(8, () -> {  // the orb leaves after a short windup
                    // The delayed lambda re-checks both entities because either may die or be
                    // discarded during the windup.
                    if (!method_5805() || !target.method_5805()) return;
                    var hand = method_19538().method_1031(0, method_17682() * 0.95, 0);
                    Summons.orb(world, this, target, hand, 0.55, dmg(6f, 0.5f), Summons.Orb.FIRE);
                    world.method_8396(null, method_24515(), class_3417.field_14970, class_3419.field_15254, 0.7f, 1.1f);
                });
            }
            case HOOD -> {
                if (dist > 14) return;
                swing();
                cooldown = 30;
                for (int i = 0; i < 2; i++) { // two orbs in quick succession
                    final int from = i;
                    // Orbs fire at 4 and 9 ticks; from is a final copy of i so the lambda can pick
                    // arcane for the first and ember for the second.
                    net.taltanix.arcana.spell.Scheduler.later(4 + i * 5, () -> {
                        if (!method_5805() || !target.method_5805()) return;
                        Summons.orb(world, this, target, method_19538().method_1031(0, method_17682() * 0.7, 0), 0.5,
                                dmg(3.5f, 0.3f), from == 0 ? Summons.Orb.ARCANE : Summons.Orb.EMBER);
                        world.method_8396(null, method_24515(), class_3417.field_14545, class_3419.field_15254, 0.5f, 1.7f);
                    });
                }
            }
            case STALKER -> {
                // attacks is incremented on every attempt and rolled back on a miss, so only
                // acting attempts count. If the third count comes while the target is 10 or more
                // blocks away, neither branch fits, the count rolls back and the beam is retried
                // on the next attempt.
                if (++attacks % 3 == 0 && dist < 10) {
                    swing();
                    cooldown = 24;
                    Summons.beam(world, eye, t, new Vector3f(0.6f, 0.4f, 0.9f), class_2398.field_11249);
                    hit(target, dmg(2.5f, 0.2f));
                    // The first effect is withheld from bosses; the second is applied to every
                    // target, both for 80 ticks.
                    if (!Summons.isBoss(target)) target.method_6092(new class_1293(class_1294.field_5909, 80, 1));
                    target.method_6092(new class_1293(class_1294.field_5912, 80, 0));
                    world.method_8396(null, method_24515(), class_3417.field_15203, class_3419.field_15254, 0.25f, 1.8f);
                } else if (dist < 2.4) {   // up close, the knife goes to work too
                    swing();
                    cooldown = 18;
                    hit(target, dmg(4f, 0.35f));
                    world.method_8396(null, method_24515(), class_3417.field_14657, class_3419.field_15254, 0.6f, 1.5f);
                } else { attacks--; cooldown = 4; }   // out of reach: this attempt doesn't count
            }

            case EYELING -> {
                // Eyelings retry every 2 ticks until within 1.3 blocks, then strike once and
                // discard themselves.
                if (dist > 1.3) { cooldown = 2; return; }   // must reach the target to burst
                hit(target, dmg(3.5f, 0.25f));
                world.method_14199(new class_2390(new Vector3f(0.75f, 0.5f, 1f), 1.4f),
                        method_23317(), method_23318() + 0.2, method_23321(), 18, 0.3, 0.3, 0.3, 0);
                world.method_14199(class_2398.field_11207, method_23317(), method_23318() + 0.2, method_23321(), 6, 0.1, 0.1, 0.1, 0.12);
                world.method_8396(null, method_24515(), class_3417.field_15148, class_3419.field_15254, 1f, 1.4f);
                method_31472();
            }
            case BRAMBLELING -> {
                // Needs range 12 and line of sight; otherwise it retries in 5 ticks.
                if (dist > 12 || !method_6057(target)) { cooldown = 5; return; }
                swing();
                cooldown = 22;
                // Counts only committed shots, so the third, sixth and so on are heavy.
                boolean heavy = ++attacks % 3 == 0;   // every third orb is the heavy kind
                net.taltanix.arcana.spell.Scheduler.later(5, () -> {
                    if (!method_5805() || !target.method_5805()) return;
                    Summons.orb(world, this, target, method_19538().method_1031(0, method_17682() * 0.7, 0), 0.75,
                            dmg(3.5f, 0.3f), heavy ? Summons.Orb.THORN_SLOW : Summons.Orb.THORN);
                    world.method_8396(null, method_24515(), class_3417.field_17616, class_3419.field_15254, 0.8f, 1.6f);
                });
            }
            case HOUND -> {
                // Biting range is under 2; leaping needs 3 to 8 blocks and footing; anything else
                // retries in 6 ticks.
                if (dist < 2) {   // the bite sets the target alight
                    swing();
                    cooldown = 16;
                    hit(target, dmg(4.5f, 0.4f));
                    target.method_5639(2);
                    world.method_8396(null, method_24515(), class_3417.field_14575, class_3419.field_15254, 0.7f, 1.3f);
                } else if (dist > 3 && dist < 8 && method_24828() && ++special % 2 == 1) {
                    // every other chance: leap at where the target is heading, not where it stands
                    swing();
                    // Reached only when special becomes odd, so the first eligible chance leaps,
                    // the second falls through to the 6-tick retry, the third leaps again, and so
                    // on.
                    cooldown = 50;
                    // Aims at the target's position plus 8 ticks of its current velocity.
                    var tp = target.method_19538().method_1019(target.method_18798().method_1021(8));  // 8 ticks down their track
                    var v = tp.method_1020(method_19538());
                    double h = Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
                    // Horizontal speed is min(1.25, 0.2 * h): h = 5 gives 1.0, and h = 7 is capped
                    // at 1.25. Lift is 0.42 plus up to 0.25 for targets above.
                    method_18800(v.field_1352 / h * Math.min(1.25, h * 0.2), 0.42 + Math.min(0.25, Math.max(0, v.field_1351) * 0.1), v.field_1350 / h * Math.min(1.25, h * 0.2));
                    field_6037 = true;
                    // Stops the path so navigation does not fight the leap velocity; walk() also
                    // skips re-pathing until the leap resolves.
                    method_5942().method_6340();
                    face(tp);
                    // From here land() runs each tick until the leap resolves and clears leapAt.
                    leapAt = field_6012;
                    world.method_8396(null, method_24515(), class_3417.field_14970, class_3419.field_15254, 0.5f, 1.5f);
                } else cooldown = 6;
            }
            case SCARAB -> {
                // a freshly summoned scarab waits 24 ticks before firing
                if (field_6012 < 24 || dist > 16 || !method_6057(target)) { cooldown = 5; return; }
                swing();
                // kineticSpeed is capped at 256, so rate is 1 to 3. Worked cooldowns: kineticSpeed 0
                // gives 26 ticks, 128 gives 13, 256 gives round(8.67) = 9. The floor of 6 is never
                // reached with this cap.
                float rate = 1f + Math.min(kineticSpeed, 256f) / 128f;   // nearby kinetic speed shortens the cooldown
                cooldown = Math.max(6, Math.round(26f / rate));
                // The bolt starts 0.62 blocks up and 0.6 blocks toward the target, clear of the
                // scarab's body.
                var from = method_19538().method_1031(0, 0.62, 0).method_1019(t.method_1020(eye).method_1029().method_1021(0.6));
                Summons.orb(world, this, target, from, 1.15, dmg(3.5f, 0.3f), Summons.Orb.BOLT);
                world.method_8396(null, method_24515(), class_3417.field_14711, class_3419.field_15254, 0.5f, 1.7f);
                // Extra particles appear only when some kinetic speed was measured.
                if (kineticSpeed > 0f) world.method_14199(class_2398.field_11205, method_23317(), method_23318() + 0.9, method_23321(), 3, 0.2, 0.1, 0.2, 0.05);
            }
            case MOTH -> {
                if (dist > 14 || !method_6057(target)) { cooldown = 5; return; }
                swing();
                cooldown = 34;
                Summons.orb(world, this, target, method_19538().method_1031(0, method_17682() * 0.5, 0), 0.55, dmg(3f, 0.3f), Summons.Orb.RIFT);
                world.method_8396(null, method_24515(), class_3417.field_14696, class_3419.field_15254, 0.3f, 1.9f);
            }

            case TIDEMOTE -> {
                if (dist > 14 || !method_6057(target)) { cooldown = 5; return; }
                swing();
                cooldown = 24;
                Summons.orb(world, this, target, method_19538().method_1031(0, method_17682() * 0.5, 0), 0.7, dmg(3.5f, 0.3f), Summons.Orb.WATER);
                world.method_8396(null, method_24515(), class_3417.field_28292, class_3419.field_15254, 0.5f, 1.6f);
                // Every fourth committed shot also shields the owner.
                if (++attacks % 4 == 0) Minions.shield(world, owner, this);
            }
            case KITE -> {
                if (dist > 18) { cooldown = 5; return; }
                swing();
                cooldown = 55;
                // Starting the dive changes fly()'s goal to the target itself; dive() does the
                // striking when contact is made.
                diveAt = field_6012;
                world.method_8396(null, method_24515(), class_3417.field_15238, class_3419.field_15254, 0.6f, 1.5f);
            }
            case SQUIRE -> {
                // Strikes in melee under 2.8 blocks, blinks from 2.8 to 16, and otherwise retries
                // in 6 ticks.
                if (dist < 2.8) {
                    swing();
                    cooldown = 20;
                    hit(target, dmg(5f, 0.45f));
                    world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23323(0.5), target.method_23321(), 1, 0, 0, 0, 0);
                    world.method_8396(null, method_24515(), class_3417.field_14706, class_3419.field_15254, 0.7f, 0.8f);
                } else if (dist < 16) {
                    // blink behind the target; in front of it if behind is blocked
                    var backDir = target.method_5720().method_18805(1.0, 0.0, 1.0);
                    // If the target faces almost straight up or down, its horizontal look is near
                    // zero, so the line from the squire to the target is used instead.
                    if (backDir.method_1027() < 1.0E-4) backDir = target.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0);
                    backDir = backDir.method_1029();
                    // Subtracting the target's facing places the point 1.3 blocks behind it; the
                    // fallback adds it, placing the point in front.
                    var back = target.method_19538().method_1020(backDir.method_1021(1.3));
                    // Collision is tested with this summon's box shifted to the candidate point.
                    if (!world.method_8587(this, method_5829().method_997(back.method_1020(method_19538())))) back = target.method_19538().method_1019(backDir.method_1021(1.3));
                    if (!world.method_8587(this, method_5829().method_997(back.method_1020(method_19538())))) { cooldown = 10; return; }  // both blocked: retry shortly
                    world.method_14199(class_2398.field_23114, method_23317(), method_23323(0.5), method_23321(), 14, 0.3, 0.6, 0.3, 0.03);
                    world.method_14199(class_2398.field_11237, method_23317(), method_23323(0.5), method_23321(), 8, 0.3, 0.6, 0.3, 0.01);
                    world.method_8396(null, method_24515(), class_3417.field_14879, class_3419.field_15254, 0.6f, 0.6f);
                    // Teleports with pitch 0 and zeroes velocity so the old momentum does not
                    // carry it off the spot.
                    method_5808(back.field_1352, back.field_1351, back.field_1350, method_36454(), 0);
                    method_18799(class_243.field_1353);
                    face(target.method_19538());
                    world.method_14199(class_2398.field_22246, back.field_1352, back.field_1351 + 1, back.field_1350, 16, 0.3, 0.6, 0.3, 0.03);
                    cooldown = 70;   // a blink is expensive
                    // The swing animates at 4 ticks and the blow lands at 9, and only if both are
                    // alive and within 4 blocks (squared 16).
                    net.taltanix.arcana.spell.Scheduler.later(4, this::swing);
                    net.taltanix.arcana.spell.Scheduler.later(9, () -> {
                        if (!method_5805() || !target.method_5805() || method_5858(target) > 16) return;
                        hit(target, dmg(8f, 0.6f));
                        world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23323(0.5), target.method_23321(), 3, 0.4, 0.2, 0.4, 0);
                        world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23323(0.5), target.method_23321(), 12, 0.3, 0.4, 0.3, 0.05);
                        world.method_8396(null, target.method_24515(), class_3417.field_14840, class_3419.field_15254, 0.9f, 0.6f);
                    });
                } else cooldown = 6;
            }
        }
    }

    // --- ambient particles ---

    private void ambient(class_3218 world) {
        // Particle rates are per kind, gated on age modulo a period; for example, the maw emits
        // every 6 ticks.
        double x = method_23317(), y = method_23318(), z = method_23321();
        switch (kind) {
            case MAW -> { if (field_6012 % 6 == 0) world.method_14199(new class_2390(new Vector3f(0.55f, 0.1f, 0.25f), 1.2f), x, y + 0.5, z, 1, 0.6, 0.4, 0.6, 0); }
            case REAPER -> {
                if (field_6012 % 2 == 0) world.method_14199(class_2398.field_22246, x, y + 0.1, z, 2, 0.5, 0.05, 0.5, 0.01);
                if (field_6012 % 5 == 0) world.method_14199(class_2398.field_23114, x, y + 2.3, z, 1, 0.2, 0.2, 0.2, 0.01);
            }
            case DRAGON -> { if (field_6012 % 4 == 0) world.method_14199(class_2398.field_28013, x, y + 1, z, 1, 0.3, 0.6, 0.3, 0); }
            case ACOLYTE -> {
                if (field_6012 % 3 == 0) {
                    float rad = field_6283 * (float) (Math.PI / 180);
                    // Offsets the flame 0.55 blocks sideways from the body yaw, placing it at the
                    // acolyte's hand.
                    double hx = -class_3532.method_15362(rad) * 0.55, hz = -class_3532.method_15374(rad) * 0.55;
                    world.method_14199(class_2398.field_11240, x + hx, y + 2.15, z + hz, 1, 0.05, 0.05, 0.05, 0.01);
                    if (field_6012 % 9 == 0) world.method_14199(class_2398.field_11251, x + hx, y + 2.4, z + hz, 1, 0.05, 0.05, 0.05, 0.01);
                }
            }
            case HOOD -> { if (field_6012 % 8 == 0) world.method_14199(class_2398.field_11215, x, y + 1.2, z, 2, 0.3, 0.3, 0.3, 0.2); }
            case EYELING -> { if (field_6012 % 2 == 0) world.method_14199(new class_2390(new Vector3f(0.6f, 0.15f, 0.3f), 0.7f), x, y + 0.2, z, 1, 0.05, 0.05, 0.05, 0); }
            case BRAMBLELING -> { if (field_6012 % 40 == 0) world.method_14199(class_2398.field_28803, x, y + 0.7, z, 1, 0.2, 0.2, 0.2, 0); }
            case HOUND -> {
                if (field_6012 % 4 == 0) world.method_14199(class_2398.field_27783, x, y + 0.75, z, 1, 0.25, 0.15, 0.25, 0.005);
                if (field_6012 % 11 == 0) world.method_14199(class_2398.field_11251, x, y + 0.9, z, 1, 0.2, 0.1, 0.2, 0.01);
            }
            case SCARAB -> {
                if (kineticSpeed > 0f && field_6012 % 5 == 0) world.method_14199(class_2398.field_29644, x, y + 0.5, z, 1, 0.3, 0.2, 0.3, 0.02);
            }
            case MOTH -> {
                if (field_6012 % 4 == 0) world.method_14199(new class_2390(new Vector3f(0.8f, 0.55f, 1f), 0.8f), x, y + 0.3, z, 1, 0.4, 0.1, 0.4, 0); // the wings scatter lilac dust
                if (field_6012 % 9 == 0) world.method_14199(class_2398.field_23190, x, y + 0.3, z, 1, 0.3, 0.1, 0.3, 0.01);
            }
            case TIDEMOTE -> {
                if (field_6012 % 7 == 0) world.method_14199(class_2398.field_18306, x, y + 0.2, z, 1, 0.15, 0.05, 0.15, 0);
            }
            case KITE -> {
                if (field_6012 % 5 == 0) world.method_14199(class_2398.field_29644, x, y + 0.3, z, 1, 0.5, 0.1, 0.5, 0.02);
            }
            case SQUIRE -> {
                if (field_6012 % 3 == 0) world.method_14199(new class_2390(new Vector3f(0.55f, 0.95f, 0.88f), 0.9f), x, y + 0.2, z, 1, 0.15, 0.1, 0.15, 0);
                if (field_6012 % 12 == 0) world.method_14199(class_2398.field_23114, x, y + 0.4, z, 1, 0.2, 0.1, 0.2, 0.01);
            }
        }
    }

    /** Fading: puffs into particles and discards the summon. */
    void fade(class_3218 world) {
        // Maw, hood, stalker and eyeling fall to the default puff.
        class_2394 puff = switch (kind) {
            case REAPER -> class_2398.field_22246;
            case DRAGON -> class_2398.field_28013;
            case ACOLYTE -> class_2398.field_11240;
            case BRAMBLELING -> class_2398.field_17741;
            case HOUND -> class_2398.field_11240;
            case SCARAB -> class_2398.field_11205;
            case MOTH -> class_2398.field_23190;
            case TIDEMOTE -> class_2398.field_11202;
            case KITE -> class_2398.field_29644;
            case SQUIRE -> class_2398.field_23114;
            default -> class_2398.field_11249;
        };
        // The puff spreads over half the width and 0.4 of the height so it roughly fills the mob's
        // outline.
        world.method_14199(puff, method_23317(), method_23318() + method_17682() / 2, method_23321(), 24, method_17681() * 0.5, method_17682() * 0.4, method_17681() * 0.5, 0.03);
        world.method_14199(class_2398.field_11237, method_23317(), method_23318() + method_17682() / 2, method_23321(), 8, 0.3, 0.4, 0.3, 0.01);
        if (kind != SummonKind.EYELING)   // small things don't announce their leaving
            world.method_8396(null, method_24515(), class_3417.field_14941, class_3419.field_15254, 0.6f, 0.7f);
        // Removes the entity outright, so none of the death handling above runs.
        method_31472();
    }

    @Override public boolean method_5722(class_1297 other) {
        // && binds tighter than ||, so this is true for the owner or any summon sharing the same
        // owner; otherwise, including when other is null, it defers to super.
        return other != null && owner != null && (other.method_5667().equals(owner) || other instanceof SummonEntity s && owner.equals(s.owner)) || super.method_5722(other);
    }

    /**
     * Monster test: the same class check used in dive() and land() to choose secondary victims.
     */
    static boolean monster(class_1297 e) {
        return e instanceof class_1569;
    }
}
