/*
 * Builds, once at class load, the rig tables the boss renderer reads per kind: PARTS holds each
 * boss's parts, IDLE its resting pose and POSE a start and end pose for every attack index. The
 * static block picks a part list through humanoid, derives the idle pose from that list, then asks
 * strike for one pose pair per attack. Each pair is a clone of the idle pose with a few slots
 * overwritten. Every pose uses three floats per part in part order, then four root floats, so a
 * part's index times three addresses its pitch.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.domain.BossAnim;
import net.taltanix.arcana.domain.BossKind;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Rigs of the domain bosses for {@link DomainBossRenderer}, indexed by BossKind ordinal.
 *
 * A pose holds pitch, yaw and roll in degrees for each part, then four root values: lift and
 * forward offset in pixels, forward lean and turn in degrees. Pitch swings an arm forward and up,
 * so 90 points it ahead and 170 overhead.
 */
@Environment(EnvType.CLIENT)
public final class BossRigData {
    private BossRigData() {}

    /**
     * One piece, drawn from model spell_projectile/{@code name} (and {@code name}_glow when glow
     * is set), pivoting at px, py, pz pixels in its parent's frame; parent -1 is the rig root.
     */
    public record Part(String name, int parent, float px, float py, float pz, boolean glow) {}

    /**
     * Offsets into the array humanoid returns. They hold only because humanoid fills the first six
     * slots in this order. A pose slot is index * 3 plus 0, 1 or 2 for pitch, yaw or roll.
     */
    private static final int TORSO = 0, HEAD = 1, ARM_R = 2, ARM_L = 3, LEG_R = 4, LEG_L = 5;

    /**
     * Sized by the number of BossKind values, so a kind's ordinal is its row; the static block
     * fills every row.
     */
    public static final Part[][] PARTS = new Part[BossKind.values().length][];
    /**
     * Per kind, the resting pose: three floats per part plus four root floats.
     */
    public static final float[][] IDLE = new float[PARTS.length][];
    /** [kind][anim][0 = strike start, 1 = strike end]; anim 0 (none) holds the idle pose. */
    public static final float[][][][] POSE = new float[PARTS.length][][][];

    static {
        for (BossKind k : BossKind.values()) {
            // Every boss is the same humanoid; the extras are what sets the silhouettes apart.
            Part[] parts = switch (k) {
                // The switch expression has no default, so a new BossKind value does not compile
                // until it gets a case here.
                case SWORD_SAINT, CINDER_DUKE -> humanoid(k.key, "weapon", "cape");
                case ABYSS_QUEEN -> humanoid(k.key, "weapon");
                case EMBER_TITAN -> humanoid(k.key, "tail");
                case GROVE_WARDEN, VOID_HERALD, LUNAR_MATRIARCH -> humanoid(k.key, "cape");
            };
            // Three floats per part plus four root floats, all zero to begin with. A
            // weapon-and-cape humanoid has 8 parts, so it gets 8 * 3 + 4 = 28 slots. Slot index *
            // 3 + 2 is roll, so below the right arm gets -6 and the left arm 6, mirrored.
            float[] idle = new float[parts.length * 3 + 4];
            // Arms hang slightly out from the body; a weapon is held pointing ahead.
            idle[ARM_R * 3 + 2] = -6f;
            idle[ARM_L * 3 + 2] = 6f;
            // The weapon is found by its "_weapon" suffix rather than by position, because the
            // extras come in a different order per kind. A pitch of 90 points it ahead.
            for (int i = 0; i < parts.length; i++)
                if (parts[i].name().endsWith("_weapon")) idle[i * 3] = 90f;
            // One entry for each anim index from 0 through UPPERCUT. Index 0, and any index strike
            // has no case for, gets two unchanged copies of idle.
            float[][][] poses = new float[BossAnim.UPPERCUT + 1][][];
            for (int anim = 0; anim < poses.length; anim++) poses[anim] = strike(idle, parts.length, anim);
            PARTS[k.ordinal()] = parts;
            IDLE[k.ordinal()] = idle;
            POSE[k.ordinal()] = poses;
        }
    }

    /** Torso, head, arms and legs in that order (matching the index constants), then the extras. */
    private static Part[] humanoid(String key, String... extras) {
        // Six fixed parts plus one per extra; for example, ("weapon", "cape") gives 8.
        Part[] parts = new Part[6 + extras.length];
        // Torso and legs hang from the rig root, while head and arms are children of the torso, so
        // torso lean and turn carry them along.
        parts[TORSO] = new Part(key + "_torso", -1, 0f, 12f, 0f, false);
        parts[HEAD] = new Part(key + "_head", TORSO, 0f, 12f, 0f, true);
        parts[ARM_R] = new Part(key + "_arm_r", TORSO, -5f, 10f, 0f, false);
        parts[ARM_L] = new Part(key + "_arm_l", TORSO, 5f, 10f, 0f, false);
        parts[LEG_R] = new Part(key + "_leg_r", -1, -2f, 12f, 0f, false);
        parts[LEG_L] = new Part(key + "_leg_l", -1, 2f, 12f, 0f, false);
        for (int i = 0; i < extras.length; i++) {
            // The weapon sits in the right hand, the cape hangs from the shoulders, the tail from
            // the hips.
            parts[6 + i] = switch (extras[i]) {
                // The weapon's parent is ARM_R and its pivot sits 10 pixels down in that arm's
                // frame, so it turns with the right arm.
                case "weapon" -> new Part(key + "_weapon", ARM_R, 0f, -10f, 0f, true);
                case "cape" -> new Part(key + "_cape", TORSO, 0f, 11f, 2.5f, false);
                // Any extra that is neither "weapon" nor "cape" becomes a tail.
                default -> new Part(key + "_tail", TORSO, 0f, 1f, 2.5f, false);
            };
        }
        return parts;
    }

    /** Start and end pose of one attack, as changes over the idle pose. */
    private static float[][] strike(float[] idle, int n, int anim) {
        // Both poses start as separate clones of idle, so the writes below never reach the IDLE
        // row. Any slot left unset keeps its idle value, such as the weapon pitch of 90 or an arm
        // roll of ±6, unless set overwrites that arm.
        float[] a = idle.clone(), b = idle.clone();
        // Root floats start right after the last part's three slots: root is lift, root + 1 the
        // forward offset, root + 2 the lean and root + 3 the turn.
        int root = n * 3;
        switch (anim) {
            // The arm's yaw swings from 70 to -60 while the torso yaw goes from 30 to -30, so the
            // body twists with the blow; SWEEP_L mirrors every sign.
            case BossAnim.SWEEP_R -> {
                set(a, ARM_R, 90f, 70f, 0f); a[TORSO * 3 + 1] = 30f;
                set(b, ARM_R, 90f, -60f, 0f); b[TORSO * 3 + 1] = -30f;
            }
            case BossAnim.SWEEP_L -> {
                set(a, ARM_L, 90f, -70f, 0f); a[TORSO * 3 + 1] = -30f;
                set(b, ARM_L, 90f, 60f, 0f); b[TORSO * 3 + 1] = 30f;
            }
            case BossAnim.OVERHEAD -> {
                set(a, ARM_R, 170f, 0f, 0f); set(a, ARM_L, 170f, 0f, 0f); a[TORSO * 3] = -10f;
                set(b, ARM_R, 40f, 0f, 0f); set(b, ARM_L, 40f, 0f, 0f); b[TORSO * 3] = 20f;
            }
            // Arm pitch rises from 60 to 95 while the root's forward offset moves from -2 to 6
            // pixels, a lunge of 8 pixels.
            case BossAnim.THRUST -> {
                set(a, ARM_R, 60f, 0f, 0f); a[TORSO * 3 + 1] = 25f; a[root + 1] = -2f;
                set(b, ARM_R, 95f, 0f, 0f); b[TORSO * 3 + 1] = -10f; b[root + 1] = 6f;
            }
            case BossAnim.CAST -> {
                set(a, ARM_R, 120f, 0f, -20f); set(a, ARM_L, 120f, 0f, 20f); a[HEAD * 3] = -15f;
                set(b, ARM_R, 90f, 0f, -35f); set(b, ARM_L, 90f, 0f, 35f); b[HEAD * 3] = -5f;
            }
            // The root lifts by 4 pixels at the start and ends 2 below rest, so the body drops 6
            // pixels through the slam.
            case BossAnim.SLAM -> {
                set(a, ARM_R, 170f, 0f, 0f); set(a, ARM_L, 170f, 0f, 0f); a[root] = 4f;
                set(b, ARM_R, 30f, 0f, 0f); set(b, ARM_L, 30f, 0f, 0f); b[TORSO * 3] = 30f; b[root] = -2f;
            }
            case BossAnim.ROAR -> {
                a[HEAD * 3] = 15f; set(a, ARM_R, 0f, 0f, -20f); set(a, ARM_L, 0f, 0f, 20f);
                b[HEAD * 3] = -35f; set(b, ARM_R, 20f, 0f, -70f); set(b, ARM_L, 20f, 0f, 70f); b[TORSO * 3] = -12f;
            }
            case BossAnim.KNEEL -> {
                // The renderer holds the start pose through the active window, so both ends match.
                for (float[] p : new float[][]{a, b}) {
                    set(p, LEG_R, 90f, 0f, 0f); set(p, LEG_L, -10f, 0f, 0f);
                    p[TORSO * 3] = 20f; p[HEAD * 3] = 20f; p[root] = -6f;
                }
            }
            case BossAnim.LEAP -> {
                a[root] = -3f; a[TORSO * 3] = 15f; set(a, ARM_R, -30f, 0f, 0f); set(a, ARM_L, -30f, 0f, 0f);
                b[root] = 10f; set(b, ARM_R, 150f, 0f, 0f); set(b, ARM_L, 150f, 0f, 0f);
            }
            case BossAnim.BACKSTEP -> {
                a[TORSO * 3] = -5f;
                b[root + 1] = -8f; b[TORSO * 3] = -10f; set(b, ARM_R, 30f, 0f, -6f); set(b, ARM_L, 30f, 0f, 6f);
            }
            case BossAnim.SPIN -> {
                // Winds back half a turn, spins a full turn through the strike, then settles.
                set(a, ARM_R, 0f, 0f, -80f); set(a, ARM_L, 0f, 0f, 80f); a[root + 3] = -180f;
                set(b, ARM_R, 0f, 0f, -80f); set(b, ARM_L, 0f, 0f, 80f); b[root + 3] = 180f;
            }
            case BossAnim.UPPERCUT -> {
                set(a, ARM_R, -20f, 0f, 0f); a[TORSO * 3] = 15f; a[root] = -2f;
                set(b, ARM_R, 170f, 0f, 0f); b[TORSO * 3] = -10f; b[root] = 2f;
            }
            // Both copies stay equal to idle. Anim 0 takes this path, which is why POSE[kind][0]
            // holds the idle pose.
            default -> {
            }
        }
        return new float[][]{a, b};
    }

    /**
     * Writes one part's three angles; ARM_R (index 2), for instance, writes slots 6, 7 and 8. A
     * part index at or beyond the part count would land in the root slots or past the array.
     */
    private static void set(float[] pose, int part, float pitch, float yaw, float roll) {
        pose[part * 3] = pitch;
        pose[part * 3 + 1] = yaw;
        pose[part * 3 + 2] = roll;
    }
}
