package net.taltanix.arcana.client.fx;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The seal models. Each is a set of textured, double-sided quads drawn at full brightness into the
 * caller's pose stack. {@code flags} picks textures and turns on the pulsing look.
 */
@Environment(EnvType.CLIENT)
public final class SealFx {
    private SealFx() {
    }

    private static final class_2960 TAG = ArcanaMod.id("textures/fx/seal_tag.png");
    private static final class_2960 TAG_BIND = ArcanaMod.id("textures/fx/seal_tag_bind.png");
    private static final class_2960 TAG_PRISON = ArcanaMod.id("textures/fx/seal_tag_prison.png");
    private static final class_2960 DISC = ArcanaMod.id("textures/fx/seal_disc.png");
    private static final class_2960 GROUND = ArcanaMod.id("textures/fx/seal_ground.png");
    private static final class_2960 EDGE = ArcanaMod.id("textures/fx/seal_edge.png");
    private static final class_2960 FACE = ArcanaMod.id("textures/fx/seal_face.png");
    private static final class_2960 TAG_SHROUD = ArcanaMod.id("textures/fx/seal_tag_shroud.png");
    private static final class_2960 STRIP = ArcanaMod.id("textures/fx/seal_strip.png");
    private static final class_2960 STRIP2 = ArcanaMod.id("textures/fx/seal_strip2.png");
    private static final class_2960 WRAP = ArcanaMod.id("textures/fx/seal_wrap.png");
    private static final class_2960 RING = ArcanaMod.id("textures/fx/seal_ring.png");

    /**
     * Packed light with both block and sky levels at 15.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Draws one seal. {@code model} selects the shape: 58 a tag, 59 a layered disc, 60 a cage, 61 a ground
     * decal, 62 a wrap, 63 a strip. Flag bit 8 makes the seal pulse with {@code time}; bits 0x10, 0x20 and
     * 0x40 pick the tag texture, and bit 2 picks the second strip texture.
     */
    static void draw(
        byte model,
        class_4587 poses,
        class_4597 buffers,
        float yaw,
        float pitch,
        float roll,
        float scale,
        int color,
        float time,
        int flags
    ) {
        // Besides the pulse, this bit caps the wrap instead of floating its rings.
        boolean done = (flags & 8) != 0;
        // Flag bits pick the tag texture.
        class_2960 tagMark = (flags & 0x10) != 0
            ? TAG_BIND
            : (flags & 0x20) != 0 ? TAG_PRISON : (flags & 0x40) != 0 ? TAG_SHROUD : TAG;
        // If this is the usual sine, the pulse spans 0.5 to 1.2. Values over 1 are clamped per
        // channel by shade.
        float bright = done ? 0.85F + 0.35F * class_3532.method_15374(time * 0.9F) : 1.0F;
        switch (model) {
            case 58 -> {
                // Every case pops what it pushes, so the caller's stack comes back unchanged.
                poses.method_22903();
                orient(poses, yaw, pitch, roll);
                // This is an extra half-turn about the yaw axis after orienting, so the quad shows
                // its other face.
                poses.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
                quad(buffers.getBuffer(class_1921.method_23026(tagMark)), poses, 0.42F * scale, 0.42F * scale, 0xFFFFFF, bright);
                poses.method_22909();
            }
            case 59 -> {
                poses.method_22903();
                orient(poses, yaw, pitch, 0.0F);
                poses.method_22903();
                poses.method_22907(class_7833.field_40718.rotationDegrees(roll));
                quad(buffers.getBuffer(class_1921.method_23026(DISC)), poses, scale, scale, color, bright);
                poses.method_22909();
                // Inner ring spins the other way so the disc visibly counter-rotates.
                poses.method_22903();
                // The inner disc sits 0.02 in front and the mark 0.04, which keeps the layers from
                // sharing a plane. The inner disc turns at 1.6 times the roll, the other way.
                poses.method_46416(0.0F, 0.0F, -0.02F);
                poses.method_22907(class_7833.field_40718.rotationDegrees(-roll * 1.6F));
                quad(buffers.getBuffer(class_1921.method_23026(DISC)), poses, scale * 0.52F, scale * 0.52F, color, bright * 0.8F);
                poses.method_22909();
                poses.method_46416(0.0F, 0.0F, -0.04F);
                quad(buffers.getBuffer(class_1921.method_23026(tagMark)), poses, scale * 0.26F, scale * 0.26F, 0xFFFFFF, bright);
                poses.method_22909();
            }
            // Scale is the half-width. The floor of 0.05 keeps a zero or negative pitch from
            // flattening the cage.
            case 60 -> {
                // Pitch carries the cage height.
                cage(poses, buffers, scale, Math.max(0.05F, pitch), color, bright, time);
            }
            case 61 -> {
                // Two flat ground layers turning in opposite directions.
                for (int d = 0; d < 2; d++) {
                    poses.method_22903();
                    // The layers sit 0.04 and 0.06 up, so they stay apart from the ground and from
                    // each other.
                    poses.method_22904(0.0, 0.04 + d * 0.02, 0.0);
                    poses.method_22907(class_7833.field_40716.rotationDegrees(time * (d == 0 ? 0.8F : -1.4F)));
                    // This quarter-turn lays the XY quad flat.
                    poses.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
                    float size = scale * (d == 0 ? 1.0F : 0.55F);
                    quad(buffers.getBuffer(class_1921.method_23026(GROUND)), poses, size, size, color, bright * (d == 0 ? 0.9F : 0.7F));
                    poses.method_22909();
                }
            }
            // Pitch is clamped at zero to give the height, and roll drives the ring spin.
            case 62 -> {
                wrap(poses, buffers, scale, Math.max(0.0F, pitch), roll, color, bright, time, done);
            }
            case 63 -> {
                poses.method_22903();
                orient(poses, yaw, pitch, roll);
                poses.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
                class_2960 stripTex = (flags & 2) != 0 ? STRIP2 : STRIP;
                quad(buffers.getBuffer(class_1921.method_23026(stripTex)), poses, 0.16F * scale, 0.64F * scale, 0xFFFFFF, bright);
                poses.method_22909();
            }
            // Any other model value draws nothing.
            default -> {
            }
        }
    }

    /** Turns the local frame by yaw, then pitch, then roll, all in degrees. */
    private static void orient(class_4587 poses, float yaw, float pitch, float roll) {
        poses.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
        poses.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        poses.method_22907(class_7833.field_40718.rotationDegrees(roll));
    }

    /** A double-sided quad centred on the current frame, lying in its XY plane. */
    private static void quad(class_4588 out, class_4587 poses, float halfW, float halfH, int tint, float brightness) {
        // The matrices are read when quad is called, so all translations and rotations must come
        // before it.
        Matrix4f pose = poses.method_23760().method_23761();
        Matrix3f normal = poses.method_23760().method_23762();
        int r = shade(tint >> 16, brightness);
        int g = shade(tint >> 8, brightness);
        int b = shade(tint, brightness);
        // V is 1 at the bottom edge so the texture stands upright. The back side below repeats
        // these corners in reverse winding.
        vertex(out, pose, normal, -halfW, -halfH, 0, 0, 1, r, g, b);
        vertex(out, pose, normal, halfW, -halfH, 0, 1, 1, r, g, b);
        vertex(out, pose, normal, halfW, halfH, 0, 1, 0, r, g, b);
        vertex(out, pose, normal, -halfW, halfH, 0, 0, 0, r, g, b);
        // Second side so the quad shows from both directions.
        vertex(out, pose, normal, -halfW, halfH, 0, 0, 0, r, g, b);
        vertex(out, pose, normal, halfW, halfH, 0, 1, 0, r, g, b);
        vertex(out, pose, normal, halfW, -halfH, 0, 1, 1, r, g, b);
        vertex(out, pose, normal, -halfW, -halfH, 0, 0, 1, r, g, b);
    }

    /**
     * The cage. Four upright face panels form an open box of half-width {@code half} and height
     * {@code height}, and bright bars trace its edges.
     */
    private static void cage(class_4587 poses, class_4597 buffers, float half, float height, int tint, float bright, float spin) {
        class_4588 faces = buffers.getBuffer(class_1921.method_23026(FACE));
        Matrix4f pose = poses.method_23760().method_23761();
        Matrix3f normal = poses.method_23760().method_23762();
        int r = shade(tint >> 16, bright * 0.8F);
        int g = shade(tint >> 8, bright * 0.8F);
        int b = shade(tint, bright * 0.8F);
        // The corners go round in order, so corner[(i + 1) % 4] is always the adjacent one, and
        // the last edge closes back to the first.
        float[][] corner = new float[][]{{-half, -half}, {half, -half}, {half, half}, {-half, half}};
        for (int i = 0; i < 4; i++) {
            float[] a = corner[i];
            float[] b2 = corner[(i + 1) % 4];
            // U runs from 0 to the edge length, so the face texture tiles by world size. Example:
            // half 1.5 gives U from 0 to 3.
            float repeat = half * 2.0F;
            // Panel from the ground to the top. Both sides so it reads from inside too.
            vertex(faces, pose, normal, a[0], 0.0F, a[1], 0.0F, 1.0F, r, g, b);
            vertex(faces, pose, normal, b2[0], 0.0F, b2[1], repeat, 1.0F, r, g, b);
            vertex(faces, pose, normal, b2[0], height, b2[1], repeat, 0.0F, r, g, b);
            vertex(faces, pose, normal, a[0], height, a[1], 0.0F, 0.0F, r, g, b);
            vertex(faces, pose, normal, a[0], height, a[1], 0.0F, 0.0F, r, g, b);
            vertex(faces, pose, normal, b2[0], height, b2[1], repeat, 0.0F, r, g, b);
            vertex(faces, pose, normal, b2[0], 0.0F, b2[1], repeat, 1.0F, r, g, b);
            vertex(faces, pose, normal, a[0], 0.0F, a[1], 0.0F, 1.0F, r, g, b);
        }
        // Bright edges over the panels: verticals, top and bottom rails, and a ring that sweeps up
        // with spin so the cage reads as alive.
        class_4588 edges = buffers.getBuffer(class_1921.method_23026(EDGE));
        // Example: at bright 1 the bars are 0.08 out from each edge line on either side.
        float t = 0.06F + 0.02F * bright;
        for (int i = 0; i < 4; i++) {
            float[] a = corner[i];
            float[] b2 = corner[(i + 1) % 4];
            bar(edges, pose, normal, a[0], 0.0F, a[1], b2[0], 0.0F, b2[1], t, tint, bright);
            bar(edges, pose, normal, a[0], height, a[1], b2[0], height, b2[1], t, tint, bright);
            bar(edges, pose, normal, a[0], 0.0F, a[1], a[0], height, a[1], t, tint, bright);
        }
        // Float % keeps the sign, so a negative spin gives a negative sweepY below the floor.
        // Example: spin 25 gives 1.5 % 1 = 0.5, so the ring sits at half height. The sweep repeats
        // every 1 / 0.06 (about 16.7) units of spin.
        float sweepY = (spin * 0.06F % 1.0F) * height;
        for (int i = 0; i < 4; i++) {
            float[] a = corner[i];
            float[] b2 = corner[(i + 1) % 4];
            bar(edges, pose, normal, a[0], sweepY, a[1], b2[0], sweepY, b2[1], t * 0.7F, tint, bright * 0.6F);
        }
    }

    /**
     * The wrap. A cylinder of slanted bands climbs to {@code height}; when {@code done} it is capped with
     * a flat disc, otherwise two counter-rotating rings float just above its top.
     */
    private static void wrap(
        class_4587 poses, class_4597 buffers, float radius, float height, float spin, int tint, float bright, float time, boolean done
    ) {
        // At or below this height no bands and no cap are drawn. So a done wrap this short draws
        // nothing at all, while an unfinished one still draws its rings.
        if (height > 0.01F) {
            class_4588 out = buffers.getBuffer(class_1921.method_23026(WRAP));
            Matrix4f pose = poses.method_23760().method_23761();
            Matrix3f normal = poses.method_23760().method_23762();
            // Segments around the cylinder; the texture is slanted and repeats three times around.
            int bands = 14;
            float turn = 0.35F;
            float over = 0.5F;
            float wrapBright = done ? bright * 0.9F : 1.0F;
            // The wrap ignores tint and uses a fixed colour. It pulses only when done, through
            // wrapBright.
            int rr = shade(0xFF, wrapBright);
            int gg = shade(0xD8, wrapBright);
            int bb = shade(0xD0, wrapBright);
            for (int b = 0; b < bands; b++) {
                double a0 = 2.0 * Math.PI * b / bands;
                double a1 = 2.0 * Math.PI * (b + 1) / bands;
                float x0 = (float) Math.cos(a0) * radius;
                float z0 = (float) Math.sin(a0) * radius;
                float x1 = (float) Math.cos(a1) * radius;
                float z1 = (float) Math.sin(a1) * radius;
                // The coordinate around the cylinder goes into the u slot and runs 0 to 3 over all
                // bands, so the texture repeats three times around.
                float u0 = (float) b / bands * 3.0F;
                float u1 = (float) (b + 1) / bands * 3.0F;
                float up0 = turn * b / bands;
                float up1 = turn * (b + 1) / bands;
                // V at the top edge sits height / over (twice the height) below the bottom V, so
                // the texture repeats twice per unit of height. The up0 shift of turn * b / bands
                // gives the slant. Example: at height 1 the bottom V runs 0 to 0.35 around the
                // ring and the top V runs -2 to -1.65.
                float topV0 = up0 - height / over;
                float topV1 = up1 - height / over;
                vertex(out, pose, normal, x0, 0.0F, z0, u0, up0, rr, gg, bb);
                vertex(out, pose, normal, x1, 0.0F, z1, u1, up1, rr, gg, bb);
                vertex(out, pose, normal, x1, height, z1, u1, topV1, rr, gg, bb);
                vertex(out, pose, normal, x0, height, z0, u0, topV0, rr, gg, bb);
                vertex(out, pose, normal, x0, height, z0, u0, topV0, rr, gg, bb);
                vertex(out, pose, normal, x1, height, z1, u1, topV1, rr, gg, bb);
                vertex(out, pose, normal, x1, 0.0F, z1, u1, up1, rr, gg, bb);
                vertex(out, pose, normal, x0, 0.0F, z0, u0, up0, rr, gg, bb);
            }
            if (done) {
                // Flat cap over the top of the cylinder.
                poses.method_22903();
                poses.method_46416(0.0F, height, 0.0F);
                poses.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
                // The cap goes into the wrap texture's buffer with a red tint and sits at 95% of
                // the radius.
                quad(out, poses, radius * 0.95F, radius * 0.95F, 0xC02020, wrapBright);
                poses.method_22909();
            }
        }
        if (!done) {
            // Two tilted rings spinning in opposite directions above the top.
            class_4588 ring = buffers.getBuffer(class_1921.method_23026(RING));
            for (int i = 0; i < 2; i++) {
                poses.method_22903();
                poses.method_46416(0.0F, height + 0.05F, 0.0F);
                poses.method_22907(class_7833.field_40716.rotationDegrees(spin * (i == 0 ? 1.0F : -1.3F)));
                // Each ring tilts 8 degrees off flat, in opposite directions, at radius times 1.7
                // and 1.35.
                poses.method_22907(class_7833.field_40714.rotationDegrees(90 + (i == 0 ? 8 : -8)));
                float scale = radius * (i == 0 ? 1.7F : 1.35F);
                quad(ring, poses, scale, scale, tint, bright);
                poses.method_22909();
            }
        }
    }

    /** One bar: a thin quad pair oriented along its axis. */
    private static void bar(
        class_4588 out, Matrix4f pose, Matrix3f normal, float x0, float y0, float z0, float x1, float y1, float z1, float t, int tint, float bright
    ) {
        int r = shade(tint >> 16, bright);
        int g = shade(tint >> 8, bright);
        int b = shade(tint, bright);
        // Two thin slabs crossing to form a bar with depth.
        float dx = x1 - x0;
        float dy = y1 - y0;
        float dz = z1 - z0;
        float[][] axes;
        // The two slabs must be perpendicular to the bar. A mostly vertical bar crosses in X and
        // Z, a bar along X crosses in Y and Z, and anything else crosses in Y and X. The full
        // width is 2t.
        if (Math.abs(dy) > Math.abs(dx) + Math.abs(dz)) {
            axes = new float[][]{{t, 0.0F, 0.0F}, {0.0F, 0.0F, t}};
        } else if (Math.abs(dx) > Math.abs(dz)) {
            axes = new float[][]{{0.0F, t, 0.0F}, {0.0F, 0.0F, t}};
        } else {
            axes = new float[][]{{0.0F, t, 0.0F}, {t, 0.0F, 0.0F}};
        }
        for (float[] a : axes) {
            // A single double-sided quad along this cross-axis.
            vertex(out, pose, normal, x0 - a[0], y0 - a[1], z0 - a[2], 0.0F, 0.0F, r, g, b);
            vertex(out, pose, normal, x0 + a[0], y0 + a[1], z0 + a[2], 1.0F, 0.0F, r, g, b);
            vertex(out, pose, normal, x1 + a[0], y1 + a[1], z1 + a[2], 1.0F, 1.0F, r, g, b);
            vertex(out, pose, normal, x1 - a[0], y1 - a[1], z1 - a[2], 0.0F, 1.0F, r, g, b);
            vertex(out, pose, normal, x1 - a[0], y1 - a[1], z1 - a[2], 0.0F, 1.0F, r, g, b);
            vertex(out, pose, normal, x1 + a[0], y1 + a[1], z1 + a[2], 1.0F, 1.0F, r, g, b);
            vertex(out, pose, normal, x0 + a[0], y0 + a[1], z0 + a[2], 1.0F, 0.0F, r, g, b);
            vertex(out, pose, normal, x0 - a[0], y0 - a[1], z0 - a[2], 0.0F, 0.0F, r, g, b);
        }
    }

    /**
     * Only the low byte is kept, so callers can pass a shifted tint without masking. Brightness
     * above 1 saturates at 255; for example 0xD8 at 0.9 gives 194.
     */
    private static int shade(int channel, float bright) {
        return Math.min(255, (int) ((channel & 0xFF) * bright));
    }

    private static void vertex(
        class_4588 out, Matrix4f pose, Matrix3f normal, float x, float y, float z, float u, float v, int r, int g, int b
    ) {
        // Every vertex carries the same (0, 1, 0) normal, full alpha and full-bright light, so
        // shading never depends on which side faces the viewer.
        out.method_22918(pose, x, y, z)
            .method_1336(r, g, b, 255)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_22916(FULL_BRIGHT)
            .method_23763(normal, 0.0f, 1.0f, 0.0f)
            .method_1344();
    }
}
