/*
 * Builds two gauntlet part trees, one per arm, on first use and renders them with a texture path
 * chosen by the id that Fists.id reads from the stack. render draws the whole part in one render
 * layer, passing stack.method_7958() as a flag, then draws the gem child again through a second
 * layer at a fixed light value. The spikes child is shown or hidden on every call, so the shared
 * parts keep that flag from the latest render.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.Fists;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;
import net.minecraft.class_918;

/**
 * The arm-mounted gauntlet mesh: a cuff, a fist, a glowing gem and optional
 * spikes, textured on a 32×16 canvas. One part is built per arm and reused.
 */
@Environment(EnvType.CLIENT)
public final class GauntletModel {

    /**
     * Both parts are built together on the first part call and then shared by every render; both
     * are null until then.
     */
    private static class_630 right, left;

    private GauntletModel() {}

    private static class_630 build(boolean leftArm) {
        // Cuff, fist and spikes are placed from x, which is -3 on the right arm and -1 on the
        // left; the gem uses its own per-arm x of -4.25 or 3.25.
        float x = leftArm ? -1f : -3f;
        class_5609 md = new class_5609();
        class_5610 root = md.method_32111();
        root.method_32117("cuff", class_5606.method_32108().method_32101(0, 0)
                .method_32098(x, 4f, -2f, 4, 4, 4, new class_5605(0.42f)), class_5603.field_27701);
        root.method_32117("fist", class_5606.method_32108().method_32101(0, 8)
                .method_32098(x, 8f, -2f, 4, 4, 4, new class_5605(0.60f)), class_5603.field_27701);
        // the gem, drawn separately with a full-bright layer.
        root.method_32117("gem", class_5606.method_32108().method_32101(16, 0)
                .method_32098(leftArm ? 3.25f : -4.25f, 6.5f, -0.5f, 1, 1, 1, new class_5605(0.15f)),
                class_5603.field_27701);
        // tiger-claws: three raised plates (hidden otherwise).
        class_5610 spikes = root.method_32117("spikes", class_5606.method_32108(), class_5603.field_27701);
        // Spikes are spaced 1.25 apart starting at x + 0.5, so on the right arm they begin at
        // -2.5, -1.25 and 0.
        for (int i = 0; i < 3; i++) {
            spikes.method_32117("s" + i, class_5606.method_32108().method_32101(20, 0)
                            .method_32097(x + 0.5f + i * 1.25f, 11.9f, -0.5f, 0.6f, 1.6f, 0.6f),
                    class_5603.field_27701);
        }
        // The texture offsets above assume the 32 by 16 canvas passed here.
        return class_5607.method_32110(md, 32, 16).method_32109();
    }

    private static class_630 part(boolean leftArm) {
        // Both arms are built at once, so checking right alone tells whether left exists too.
        if (right == null) {
            right = build(false);
            left = build(true);
        }
        return leftArm ? left : right;
    }

    /** Texture id for a gauntlet piece. */
    public static class_2960 texture(String id) {
        return ArcanaMod.id("textures/entity/gauntlet/" + id + ".png");
    }

    public static void render(class_1799 stack, boolean leftArm, class_4587 matrices,
                              class_4597 buffers, int light) {
        String id = Fists.id(stack);
        // A stack with an empty gauntlet id draws nothing.
        if (id.isEmpty()) return;
        class_630 p = part(leftArm);
        // Because the part is shared, visibility is reset on every call: only emberheart_knuckles
        // and tigerclaw_gauntlets show spikes, and any other id hides them again.
        p.method_32086("spikes").field_3665 = id.equals("emberheart_knuckles")
                || id.equals("tigerclaw_gauntlets");
        class_4588 vc = class_918.method_27952(buffers, class_1921.method_25448(texture(id)),
                false, stack.method_7958());
        p.method_22698(matrices, vc, light, class_4608.field_21444);
        // glowing gem face.
        class_630 gem = p.method_32086("gem");
        // The gem is drawn with the same matrices and texture as the full part just above, but at
        // light 0xF000F0 instead of the passed light.
        gem.method_22698(matrices, buffers.getBuffer(class_1921.method_23026(texture(id))),
                0xF000F0, class_4608.field_21444);
    }
}
