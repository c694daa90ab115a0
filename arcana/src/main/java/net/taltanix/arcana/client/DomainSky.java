/*
 * Keeps a client-side theme, phase and derived tint in static fields that are set from the Domain
 * theme packet and read by two callbacks. register wires three hooks. The packet receiver updates
 * the state on the client thread. The sky renderer for Domain.WORLD draws a tinted dome and
 * layered rotating quads from that state. The end-of-tick handler spawns particles around the
 * player while the world passes Domain.isDomain. Until a packet arrives, the state stays at
 * SWORD_SAINT, phase 1 and SWORD_SAINT's color.
 */
package net.taltanix.arcana.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.Domain;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_2398;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Client half of {@link Domain}: receives the theme packet, repaints the sky
 * as a themed dome with a rotating rune sigil overhead and spawns themed
 * particles around the player.
 */
@Environment(EnvType.CLIENT)
public final class DomainSky {

    /**
     * Ring texture, drawn twice by render at different sizes, tints and spin rates.
     */
    private static final class_2960 RING = ArcanaMod.id("textures/fx/rune_ring.png");

    /**
     * Halo texture, drawn once behind the outer ring.
     */
    private static final class_2960 GLOW = ArcanaMod.id("textures/fx/glow.png");

    /**
     * Packed 0xRRGGBB tint that render splits into channels; it is recomputed from theme and phase
     * on each theme packet.
     */
    private static int color = BossKind.SWORD_SAINT.color;
    private static BossKind theme = BossKind.SWORD_SAINT;
    /**
     * Phase number from the packet, or 1 when the packet carries no second value; it is compared
     * with >=, so phases above the highest threshold keep that threshold's look.
     */
    private static int phase = 1;

    /** Sky tint per theme and phase. */
    private static int skyColor(BossKind k, int phase) {
        // Each theme picks the highest phase threshold it reaches: EMBER_TITAN gives 0xFFF0A0 from
        // phase 3, 0xFF3A10 at phase 2 and 0xFF7A2A below that, while kinds not listed use their
        // accent from phase 2 and their color before it.
        return switch (k) {
            case SWORD_SAINT -> phase >= 2 ? 0xFFD86A : 0x8CF6FF;
            case ABYSS_QUEEN -> phase >= 2 ? 0xC0124A : 0xB24DFF;
            case EMBER_TITAN -> phase >= 3 ? 0xFFF0A0
                    : phase >= 2 ? 0xFF3A10 : 0xFF7A2A;
            default -> phase >= 2 ? k.accent : k.color;
        };
    }

    public static void register() {
        // Fabric runs this handler on the network thread, so the buffer is read here and the
        // static fields are written only inside client.execute, on the thread where render and
        // ambience read them.
        ClientPlayNetworking.registerGlobalReceiver(Domain.THEME_PACKET, (client, handler, buf, sender) -> {
            int kind = buf.method_10816();
            // A packet that holds only the kind falls back to phase 1.
            int ph = buf.isReadable() ? buf.method_10816() : 1;
            client.execute(() -> {
                // The received ordinal goes through method_15340 with bounds 0 and the last
                // ordinal before it indexes values().
                theme = BossKind.values()[class_3532.method_15340(
                        kind, 0, BossKind.values().length - 1)];
                phase = ph;
                color = skyColor(theme, phase);
            });
        });

        // Sky drawing is replaced only for the Domain.WORLD dimension.
        DimensionRenderingRegistry.registerSkyRenderer(Domain.WORLD, DomainSky::render);

        // Runs every client tick; ambience itself decides whether anything spawns.
        ClientTickEvents.END_CLIENT_TICK.register(DomainSky::ambience);
    }

    /** Themed motes around the player while inside the domain. */
    private static void ambience(class_310 client) {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        // Nothing spawns without a loaded world and player, while method_1493 is true, or outside
        // a domain world.
        if (world == null || player == null || client.method_1493() || !Domain.isDomain(world)) return;

        class_5819 r = world.field_9229;
        // twice as many motes from phase 2 on.
        int n = phase >= 2 ? 6 : 3;
        for (int i = 0; i < n; i++) {
            // A random value v becomes the offset (v - 0.5) * 32, so v = 0.75 moves the mote +8
            // blocks on x.
            double x = player.method_23317() + (r.method_43058() - 0.5) * 32;
            double y = player.method_23318() + r.method_43058() * 14 - 2;
            double z = player.method_23321() + (r.method_43058() - 0.5) * 32;
            // Kinds not listed in this switch spawn nothing, though phase still sets the loop
            // count.
            switch (theme) {
                case SWORD_SAINT -> {
                    // Even and odd iterations alternate between two particle types, so phase 1
                    // spawns two of the first and one of the second.
                    world.method_8406(i % 2 == 0 ? class_2398.field_11207 : class_2398.field_43379,
                            x, y, z, 0.02, -0.02, 0.01);
                    // Only the first iteration adds this particle, 4 blocks above its mote and
                    // with a downward velocity.
                    if (phase >= 2 && i == 0) {
                        world.method_8406(class_2398.field_29644, x, y + 4, z, 0, -0.10, 0);
                    }
                }
                case ABYSS_QUEEN -> {
                    world.method_8406(i % 2 == 0 ? class_2398.field_23114 : class_2398.field_22247,
                            x, y, z, 0, 0.01, 0);
                    // From phase 2, every mote adds a particle just above the player's feet level
                    // at the mote's x and z; before that, only the first mote adds one at its own
                    // spot.
                    if (phase >= 2) {
                        world.method_8406(class_2398.field_38002, x, player.method_23318() + 0.1, z, 0, 0.03, 0);
                    } else if (i == 0) {
                        world.method_8406(class_2398.field_23190, x, y, z, 0, 0, 0);
                    }
                }
                case EMBER_TITAN -> {
                    // Ember motes ignore the random y and start within 3 blocks above the player's
                    // feet, moving upward.
                    world.method_8406(i % 2 == 0 ? class_2398.field_23956 : class_2398.field_11240,
                            x, player.method_23318() + r.method_43058() * 3, z, 0, 0.04, 0);
                    // From phase 2, the first two iterations add one floor-level particle each.
                    if (phase >= 2 && i < 2) {
                        world.method_8406(class_2398.field_11239, x, player.method_23318() + 0.1, z, 0, 0, 0);
                    }
                    // The first iteration adds this particle in every phase.
                    if (i == 0) world.method_8406(class_2398.field_17430, x, player.method_23318(), z, 0, 0.02, 0);
                }
            }
        }
    }

    /**
     * Depth writes stay off for the whole draw, so neither the dome nor the sigil changes the
     * depth buffer; at the end, depth writes, the default blend function and blend-off are
     * restored for later drawing.
     */
    private static void render(WorldRenderContext ctx) {
        class_4587 m = ctx.matrixStack();
        // Time is world ticks plus the partial tick, so the rotations advance smoothly between
        // ticks; at tick 1200 the outer layers have turned 1200 * 0.15 = 180 degrees.
        float time = ctx.world().method_8510() + ctx.tickDelta();
        // For 0xFF7A2A the channels come out as r 255, g 122, b 42.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // 1) sky repaint: a theme-colored dome, brightest at the horizon and
        //    fading toward the poles.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);
        class_287 buf = class_289.method_1348().method_1349();
        buf.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        Matrix4f mat = m.method_23760().method_23761();
        float R = 100f;
        int lats = 12, lons = 24;
        // The dome is a 12 by 24 grid on a sphere of radius 100, stepping latitude from -PI/2 to
        // PI/2 and longitude around the full circle in 15-degree steps, for 288 quads.
        for (int i = 0; i < lats; i++) {
            float a0 = -(float) Math.PI / 2 + (float) Math.PI * i / lats;
            float a1 = -(float) Math.PI / 2 + (float) Math.PI * (i + 1) / lats;
            // Shade depends only on latitude, so it is computed once per band and shared by the
            // matching edge of every quad in that band.
            int c0 = shadeFor(a0), c1 = shadeFor(a1);
            for (int j = 0; j < lons; j++) {
                float o0 = (float) Math.PI * 2 * j / lons;
                float o1 = (float) Math.PI * 2 * (j + 1) / lons;
                // Each group of four consecutive vertices forms one quad, walking the cell's
                // corners in order.
                vert(buf, mat, R, a0, o0, r, g, b, c0);
                vert(buf, mat, R, a1, o0, r, g, b, c1);
                vert(buf, mat, R, a1, o1, r, g, b, c1);
                vert(buf, mat, R, a0, o1, r, g, b, c0);
            }
        }
        // The dome buffer is drawn before the blend and shader change for the sigil.
        class_289.method_1348().method_1350();

        // 2) the sigil overhead.
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
        RenderSystem.setShader(class_757::method_34543);
        // Push and pop keep the sigil rotations from leaking into the caller's matrix stack.
        m.method_22903();
        m.method_22907(class_7833.field_40714.rotationDegrees(-90));
        m.method_22907(class_7833.field_40718.rotationDegrees(time * 0.15f));
        // Each layer is a square of half-width s at distance z along -z in the rotated frame, so
        // the halo (46 wide at 95) sits just behind the ring (34 wide at 94).
        quad(m.method_23760().method_23761(), GLOW, 46, 95, r, g, b, 200);
        quad(m.method_23760().method_23761(), RING, 34, 94, r, g, b, 255);
        // This rotation stacks on the first, so the inner ring's net spin is 0.15 - 0.4 = -0.25
        // degrees per tick, opposite to the outer layers.
        m.method_22907(class_7833.field_40718.rotationDegrees(-time * 0.4f));
        // The inner ring ignores the theme tint and is drawn white at alpha 120.
        quad(m.method_23760().method_23761(), RING, 20, 93, 0xFF, 0xFF, 0xFF, 120);
        m.method_22909();

        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
    }

    /**
     * Maps latitude to a brightness factor of 0 to 150. e is 0 at the horizon and 1 at a pole, and
     * 1 - 1.15e goes through method_15363 with 0.06 and 1. At 45 degrees, e = 0.5 gives 0.425 *
     * 150 = 63 after truncation, and at the horizon the result is 150.
     */
    private static int shadeFor(float elevation) {
        float e = Math.abs(elevation) / (float) (Math.PI / 2);
        return (int) (class_3532.method_15363(1 - e * 1.15f, 0.06f, 1f) * 150);
    }

    /**
     * Places the point at radius R from the latitude and longitude, and scales each color channel
     * by k/255 in integer math, so r 255 with k 63 gives 63; alpha stays 255.
     */
    private static void vert(class_287 buf, Matrix4f mat, float R, float lat, float lon,
                             int r, int g, int b, int k) {
        float y = class_3532.method_15374(lat) * R;
        float h = class_3532.method_15362(lat) * R;
        buf.method_22918(mat, class_3532.method_15362(lon) * h, y, class_3532.method_15374(lon) * h)
                .method_1336(r * k / 255, g * k / 255, b * k / 255, 255).method_1344();
    }

    /**
     * Binds tex to texture unit 0 and submits its own buffer for one square centred on the -z
     * axis, with texture coordinates 0 to 1 across it and a single flat color and alpha.
     */
    private static void quad(Matrix4f mat, class_2960 tex, float s, float z, int r, int g, int b, int a) {
        RenderSystem.setShaderTexture(0, tex);
        class_287 t = class_289.method_1348().method_1349();
        t.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        t.method_22918(mat, -s, -s, -z).method_22913(0, 0).method_1336(r, g, b, a).method_1344();
        t.method_22918(mat, s, -s, -z).method_22913(1, 0).method_1336(r, g, b, a).method_1344();
        t.method_22918(mat, s, s, -z).method_22913(1, 1).method_1336(r, g, b, a).method_1344();
        t.method_22918(mat, -s, s, -z).method_22913(0, 1).method_1336(r, g, b, a).method_1344();
        class_289.method_1348().method_1350();
    }
}
