/*
 * Checks the mod's client renderers by spawning or equipping everything they draw and ticking so
 * the client renders. It then reads counters the test client keeps: per-entity render counts,
 * CustomModels render counts, and the texture layers handed to the vertex consumers. The first
 * test also captures System.err for the whole run and fails on any message about a missing file.
 * The last two tests hook model loading. One wraps the baked 3-D dagger model to count requests
 * for its geometry. The other puts a temporary resource pack on the context class loader before
 * the game starts, so ThickWeaponModel is built from the dagger's flat model.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import dev.emi.trinkets.api.TrinketsApi;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5498;
import net.minecraft.class_7923;
import net.spell_engine.api.render.CustomModels;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.network.SpellPackets;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.item.DaoArmor;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.sparring.Sparring;
import net.taltanix.arcana.summon.SummonKind;
import net.taltanix.arcana.summon.Summons;
import org.junit.jupiter.api.Test;

/** The renderers the client entry point registers, run for what is on screen. */
class RenderersTest {
    /**
     * Spawns the entity at height 64 with yaw and pitch 0, and returns it.
     */
    static class_1297 spawn(TestGame g, class_1299<?> type, double x, double z) {
        class_1297 e = type.method_5883(g.world());
        e.method_5808(x, 64, z, 0, 0);
        g.world().method_8649(e);
        return e;
    }

    static class_1799 item(String id) {
        return new class_1799(class_7923.field_41178.method_10223(ArcanaMod.id(id)));
    }

    /**
     * Matches a substring of each drawn layer's text, so a file name, or a folder and file, is
     * enough to find its layer.
     */
    static boolean drew(class_310 c, String texture) {
        return c.vertexConsumers().drawnLayers().keySet().stream().anyMatch(l -> l.toString().contains(texture));
    }

    @Test
    void whatIsOnScreenIsDrawnByItsRendererAndNoFileIsMissing() {
        // System.err is redirected into an auto-flushing buffer. The finally block restores it
        // even when an assertion fails. The log is checked only after the restore, so its failure
        // message prints normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            TestGame g = TestGame.start();
            class_310 c = g.host.client;
            int i = 0;
            // The bosses are spaced 2 blocks apart along x at z 6: the first at -6, the second at
            // -4, and so on.
            for (var t : Domain.TYPES.values()) spawn(g, t, -6 + 2 * i++, 6);
            spawn(g, ShurikenEntity.TYPE, 2.5, 3);
            class_2338 core = new class_2338(-3, 64, 3);
            g.world().method_8501(core, Sparring.CORE.method_9564());
            // Using the sparring core is what brings in the Sparring.PARTNER entity that is
            // checked below.
            g.host.useOnBlock(core, class_2350.field_11036, class_1268.field_5808);
            var book = GrimoireItem.create();
            GrimoireItem.learn(book, "taltanix_arcana:summon_maw");
            g.player().method_6122(class_1268.field_5810, book);
            // summon_maw is released server-side with no target ids, while the book that learned
            // it is held in the other hand.
            SpellCastServer.handle(g.player(), new SpellPackets.SpellRequest(SpellPackets.SpellRequest.Kind.RELEASE,
                    ArcanaMod.id("summon_maw"), new int[0]));
            g.player().method_5673(class_1304.field_6169, item("skull_helmet"));
            g.player().method_5673(class_1304.field_6174, new class_1799(DaoArmor.HEART_WINGS));
            // The gauntlets go into slot 0 of the hand/glove trinket group, so the glove renderer
            // has something to draw.
            TrinketsApi.getTrinketComponent(g.player()).get().getInventory().get("hand").get("glove").method_5447(0, item("vajra_gauntlets"));
            c.field_1690.method_31043(class_5498.field_26665); // third person
            g.tick(3);
            // Three ticks in third person must render every boss type at least once.
            for (var t : Domain.TYPES.values()) assertTrue(c.method_1561().timesRendered(t) > 0, "boss " + t);
            assertTrue(c.method_1561().timesRendered(Summons.TYPES.get(SummonKind.MAW)) > 0, "the summoned maw");
            assertTrue(c.method_1561().timesRendered(Sparring.PARTNER) > 0 && c.method_1561().timesRendered(ShurikenEntity.TYPE) > 0);
            // The sword saint rig is drawn through CustomModels, so it is counted there rather
            // than as an entity.
            assertTrue(CustomModels.timesRendered(ArcanaMod.id("spell_projectile/sword_saint_torso")) > 0, "rig parts");
            for (String tex : new String[] {"sparring_core_crystal.png", "sparring_partner.png", "skull_model.png", "heart_wings.png", "gauntlet/vajra_gauntlets.png"})
                assertTrue(drew(c, tex), tex);
            // first person, an armour piece in hand: its item renderer
            c.field_1690.method_31043(class_5498.field_26664);
            // The head slot is emptied and the chestplate is held in the main hand instead.
            g.player().method_5673(class_1304.field_6169, class_1799.field_8037);
            g.player().method_6122(class_1268.field_5808, item("heart_chestplate"));
            g.tick(1);
            // The layer counts are cleared, so drew() reflects only the frame rendered next.
            c.vertexConsumers().resetCounts();
            c.runFrame(1);
            assertTrue(drew(c, "heart_model.png"), "ArmorItemRenderer");
        } finally {
            System.setErr(err);
        }
        String text = log.toString().toLowerCase();
        assertFalse(text.contains("missing") || text.contains("not found") || text.contains("could not load"), log.toString());
    }

    @Test
    void theSwordEffectsDrawTheirBlades() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        c.field_1690.method_31043(class_5498.field_26665);
        // Each effect draws a fixed number of blades: 6 for the halo, 9 for the fan and 12 for the
        // domain.
        int[] blades = {6, 9, 12};
        class_1291[] effects = {ArcanaEffects.SWORD_HALO, ArcanaEffects.SWORD_FAN, ArcanaEffects.SWORD_DOMAIN};
        for (int i = 0; i < 3; i++) {
            g.player().method_6092(new class_1293(effects[i], 100, 0));
            g.tick(1);
            // The render counter is cumulative, so it is read before the frame and subtracted
            // afterwards.
            int before = CustomModels.timesRendered(SwordRenderers.BLADE);
            c.runFrame(1);
            assertEquals(blades[i], CustomModels.timesRendered(SwordRenderers.BLADE) - before, effects[i].toString());
            // The effect is removed and a tick passes, so the next iteration counts only its own
            // effect's blades.
            g.player().method_6016(effects[i]);
            g.tick(1);
        }
    }

    @Test
    void aHeldModelledWeaponIsDrawnWithIts3DModel() {
        AtomicInteger drawn = new AtomicInteger();
        class_2960 dagger3d = ArcanaMod.id("item/3d/dagger");
        // watches the 3-D model as the game hands it out (the plugin runs on the next model load)
        ModelLoadingPlugin.register(ctx -> ctx.modifyModelAfterBake().register((ModelModifier.AfterBake) (model, context) ->
                model == null || !context.id().equals(dagger3d) ? model : counting(model, drawn)));
        // The plugin is registered before start, so the model load during start applies the
        // wrapper.
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, item("dagger"));
        g.tick(2);
        // Any geometry request on the wrapped model during the two ticks proves that the held
        // dagger was drawn with it.
        assertTrue(drawn.get() > 0, "the first-person dagger is the item/3d model");
    }

    /**
     * Wraps a model and delegates every method to it. Each call to method_4707, which returns the
     * list for a state, side and random, also increments n.
     */
    static class_1087 counting(class_1087 m, AtomicInteger n) {
        return new class_1087() {
            public java.util.List<net.minecraft.class_777> method_4707(net.minecraft.class_2680 s, class_2350 f, net.minecraft.class_5819 r) { n.incrementAndGet(); return m.method_4707(s, f, r); }
            public boolean method_4708() { return m.method_4708(); }
            public boolean method_4712() { return m.method_4712(); }
            public boolean method_24304() { return m.method_24304(); }
            public boolean method_4713() { return m.method_4713(); }
            public net.minecraft.class_1058 method_4711() { return m.method_4711(); }
            public net.minecraft.class_809 method_4709() { return m.method_4709(); }
            public net.minecraft.class_806 method_4710() { return m.method_4710(); }
        };
    }

    @Test
    void weaponModelsGetTheirThickHeldMesh() throws Exception {
        // a resource pack with the dagger's flat item model
        Path pack = Files.createTempDirectory("pack");
        // The file sits at the assets path of the dagger's item model, with a handheld parent and
        // a single flat texture layer.
        Path model = pack.resolve("assets/taltanix_arcana/models/item/dagger.json");
        Files.createDirectories(model.getParent());
        Files.writeString(model, "{\"parent\": \"minecraft:item/handheld\", \"textures\": {\"layer0\": \"taltanix_arcana:item/dagger\"}}");
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // The pack directory is reachable through a URLClassLoader whose parent is the current
        // context loader. The old loader is restored in finally so that later tests see the usual
        // resources.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new java.net.URL[] {pack.toUri().toURL()}, old));
        try {
            // HELD is cleared first, so the assertion can only pass if this start fills it again.
            ThickWeaponModel.HELD.clear();
            TestGame.start();
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
        assertTrue(ThickWeaponModel.HELD.containsKey("dagger"));
    }
}
