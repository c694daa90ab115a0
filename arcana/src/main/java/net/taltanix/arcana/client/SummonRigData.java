/*
 * Static rig table for the summons. Each row of PARTS lists one model's parts, and each part names
 * its parent by index within that same row. HEIGHT gives the matching model height in pixels. The
 * static block derives IDLE as an all-zero pose with three angles per part. Rows of PARTS, entries
 * of HEIGHT and rows of IDLE line up by model index, so a new rig needs a row here and a height at
 * the same position.
 */
package net.taltanix.arcana.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Rigs of the summons for {@link SummonRenderer}, indexed by SummonKind.model. Part names end in
 * the suffixes the renderer animates; the rest of each name is the kind's key.
 */
@Environment(EnvType.CLIENT)
public final class SummonRigData {
    private SummonRigData() {}

    /**
     * One piece, drawn from model spell_projectile/{@code name} (and {@code name}_glow when glow
     * is set), pivoting at px, py, pz pixels in its parent's frame; parent -1 is the body root.
     */
    public record Part(String name, int parent, float px, float py, float pz, boolean glow) {}

    /**
     * Fourteen rows, one per model index, matching the fourteen HEIGHT entries. In every row a
     * parent index points to an earlier part, so parts can be placed in array order with each
     * parent already placed. A row may hold several roots (parent -1), as brambleling's legs show.
     */
    public static final Part[][] PARTS = {
            // 0 gazing_maw: an eye-maw trailing a three-segment tentacle
            {
                    new Part("gazing_maw_head", -1, 0f, 14f, 0f, true),
                    new Part("gazing_maw_tent1", 0, 0f, -6f, 0f, false),
                    new Part("gazing_maw_tent2", 1, 0f, -4f, 0f, false),
                    new Part("gazing_maw_tent3", 2, 0f, -4f, 0f, false),
            },
            // 1 eyeling: the maw in small
            {
                    new Part("eyeling_head", -1, 0f, 5f, 0f, true),
                    new Part("eyeling_tent1", 0, 0f, -2f, 0f, false),
                    new Part("eyeling_tent2", 1, 0f, -1.5f, 0f, false),
                    new Part("eyeling_tent3", 2, 0f, -1.5f, 0f, false),
            },
            // 2 pyre_wraith
            {
                    new Part("pyre_wraith_body", -1, 0f, 14f, 0f, false),
                    new Part("pyre_wraith_head", 0, 0f, 14f, 0f, true),
                    new Part("pyre_wraith_arm", 0, -5f, 12f, 0f, false),
                    new Part("pyre_wraith_staff", 2, 0f, -10f, 0f, true),
            },
            // 3 crystal_wyrm
            {
                    new Part("crystal_wyrm_body", -1, 0f, 14f, 0f, false),
                    new Part("crystal_wyrm_head", 0, 0f, 4f, -10f, true),
                    new Part("crystal_wyrm_wing_near", 0, -4f, 4f, 0f, true),
                    new Part("crystal_wyrm_wing_far", 0, 4f, 4f, 0f, true),
                    new Part("crystal_wyrm_tail1", 0, 0f, 0f, 10f, false),
                    new Part("crystal_wyrm_tail2", 4, 0f, 0f, 8f, false),
            },
            // 4 cinder_acolyte
            {
                    new Part("cinder_acolyte_body", -1, 0f, 12f, 0f, false),
                    new Part("cinder_acolyte_hem", 0, 0f, 0f, 0f, false),
                    new Part("cinder_acolyte_head", 0, 0f, 14f, 0f, true),
                    new Part("cinder_acolyte_hand", 0, -5f, 11f, 0f, false),
                    new Part("cinder_acolyte_torch", 3, 0f, -8f, 0f, true),
            },
            // 5 hollow_hood
            {
                    new Part("hollow_hood_hem", -1, 0f, 4f, 0f, false),
                    new Part("hollow_hood_head", 0, 0f, 14f, 0f, true),
                    new Part("hollow_hood_tip", 1, 0f, 6f, 2f, false),
            },
            // 6 eyestalker: four legs in diagonal pairs
            {
                    new Part("eyestalker_body", -1, 0f, 8f, 0f, false),
                    new Part("eyestalker_head", 0, 0f, 6f, -2f, true),
                    new Part("eyestalker_leg_fl", 0, 3f, 0f, -3f, false),
                    new Part("eyestalker_leg_fr", 0, -3f, 0f, -3f, false),
                    new Part("eyestalker_leg_bl", 0, 3f, 0f, 3f, false),
                    new Part("eyestalker_leg_br", 0, -3f, 0f, 3f, false),
            },
            // 7 brambleling
            {
                    new Part("brambleling_body", -1, 0f, 6f, 0f, false),
                    new Part("brambleling_leg_l", -1, 2f, 6f, 0f, false),
                    new Part("brambleling_leg_r", -1, -2f, 6f, 0f, false),
            },
            // 8 cinder_hound: near and far legs, front and back
            {
                    new Part("cinder_hound_body", -1, 0f, 10f, 0f, false),
                    new Part("cinder_hound_head", 0, 0f, 2f, -8f, true),
                    new Part("cinder_hound_leg_fn", 0, -2f, -2f, -6f, false),
                    new Part("cinder_hound_leg_ff", 0, 2f, -2f, -6f, false),
                    new Part("cinder_hound_leg_bn", 0, -2f, -2f, 6f, false),
                    new Part("cinder_hound_leg_bf", 0, 2f, -2f, 6f, false),
                    new Part("cinder_hound_tail", 0, 0f, 2f, 7f, false),
            },
            // 9 clockwork_scarab: legs fold under the shell, the turret rides on it
            {
                    new Part("clockwork_scarab_body", -1, 0f, 4f, 0f, false),
                    new Part("clockwork_scarab_shell", 0, 0f, 2f, 0f, false),
                    new Part("clockwork_scarab_legs_n", 0, -3f, 0f, 0f, false),
                    new Part("clockwork_scarab_legs_f", 0, 3f, 0f, 0f, false),
                    new Part("clockwork_scarab_turret", 1, 0f, 4f, 0f, true),
            },
            // 10 tidemote
            {
                    new Part("tidemote_body", -1, 0f, 5f, 0f, true),
                    new Part("tidemote_fin_n", 0, -3f, 0f, 0f, false),
                    new Part("tidemote_fin_f", 0, 3f, 0f, 0f, false),
                    new Part("tidemote_crest", 0, 0f, 3f, 0f, false),
                    new Part("tidemote_tail", 0, 0f, 0f, 4f, false),
            },
            // 11 thunder_kite
            {
                    new Part("thunder_kite_body", -1, 0f, 4f, 0f, false),
                    new Part("thunder_kite_head", 0, 0f, 0f, -4f, true),
                    new Part("thunder_kite_wing_near", 0, -2f, 1f, 0f, false),
                    new Part("thunder_kite_wing_far", 0, 2f, 1f, 0f, false),
                    new Part("thunder_kite_tail1", 0, 0f, 0f, 4f, false),
                    new Part("thunder_kite_tail2", 4, 0f, 0f, 3f, true),
            },
            // 12 hollow_squire
            {
                    new Part("hollow_squire_body", -1, 0f, 12f, 0f, false),
                    new Part("hollow_squire_head", 0, 0f, 12f, 0f, true),
                    new Part("hollow_squire_arm_sword", 0, -5f, 10f, 0f, false),
                    new Part("hollow_squire_arm_shield", 0, 5f, 10f, 0f, false),
                    new Part("hollow_squire_trail", 0, 0f, 0f, 0f, true),
            },
            // 13 rift_moth: front and back wings on the near and far side
            {
                    new Part("rift_moth_body", -1, 0f, 6f, 0f, false),
                    new Part("rift_moth_head", 0, 0f, 1f, -3f, true),
                    new Part("rift_moth_wing_fn", 0, -1f, 1f, -1f, true),
                    new Part("rift_moth_wing_ff", 0, 1f, 1f, -1f, true),
                    new Part("rift_moth_wing_bn", 0, -1f, 0f, 1f, true),
                    new Part("rift_moth_wing_bf", 0, 1f, 0f, 1f, true),
            },
    };

    /** Resting pose, pitch, yaw and roll in degrees per part: every part at rest is unturned. */
    public static final float[][] IDLE = new float[PARTS.length][];

    /** Model height in pixels; the renderer scales it to the kind's height. */
    public static final float[] HEIGHT = {24f, 8f, 40f, 28f, 32f, 24f, 18f, 14f, 16f, 13f, 9f, 8f, 32f, 12f};

    static {
        // Each row gets three zeros per part; row 3, with six parts, gets 18. New Java float
        // arrays start zeroed, which is what leaves every part unturned.
        for (int m = 0; m < PARTS.length; m++) IDLE[m] = new float[PARTS[m].length * 3];
    }
}
