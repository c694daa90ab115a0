/*
 * Sends server packets through HudsTest.send into a running game and checks how the client reacts.
 * A heavy hit must spark, a play-anim must set the animation, and a blow in the dodge window must
 * raise the perfect flash. Fx objects must be drawn every frame, and a domain theme must draw the
 * sky and spawn motes.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.spell_engine.api.render.CustomModels;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.domain.BossKind;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.net.ArcanaPackets;
import org.junit.jupiter.api.Test;

/** What the client does with the server's packets. */
class ClientPacketsTest {
    /**
     * Stands at y 64 facing yaw 180. Its AI is switched off, so it never attacks on its own.
     */
    static class_1308 zombie(TestGame g, double x, double z) {
        class_1308 e = (class_1308) class_1299.field_6051.method_5883(g.world());
        e.method_5808(x, 64, z, 180, 0);
        e.method_5977(true); // it strikes only when a test makes it
        g.world().method_8649(e);
        return e;
    }

    @Test
    void hitFxShakesAndSparksPlayAnimAndPerfectDodge() {
        TestGame g = TestGame.start();
        class_1308 z = zombie(g, 0.5, 2.5);
        g.tick(2);
        class_310 c = g.host.client;
        int me = g.player().method_5628();
        // The packet carries the player's id, the zombie's id, HIT_HEAVY and false, written in
        // that order.
        HudsTest.send(g, ArcanaPackets.HIT_FX, b -> { b.method_10804(me); b.method_10804(z.method_5628()); b.method_10804(ArcanaPackets.HIT_HEAVY); b.writeBoolean(false); });
        // Carries the player's id and anim 4, which the assertion below expects to show as
        // heavy_slam.
        HudsTest.send(g, ArcanaPackets.PLAY_ANIM, b -> { b.method_10804(me); b.method_10804(4); });
        g.tick(1);
        // Counts only particles of type field_11208 among the recent ones; the test expects
        // exactly 18.
        assertEquals(18, c.field_1687.recentParticles().stream().filter(p -> p.parameters() == class_2398.field_11208).count(), "a heavy hit sparks on the victim");
        assertEquals("taltanix_arcana:heavy_slam", KeyBindingsTest.anim(c.field_1724));
        // a dodge, then a blow in its i-frames: the server calls it perfect
        KeyBindingsTest.tap(c, ClientCombat.DODGE);
        g.tick(2);
        // Two ticks after the dodge tap, the zombie is moved 1.5 blocks along z from the player so
        // its attack lands inside the i-frames.
        z.method_5808(g.player().method_23317(), 64, g.player().method_23321() + 1.5, 180, 0);
        z.method_6121(g.player());
        g.tick(1);
        assertTrue(ClientCombat.perfectFlash > 0, "perfect_dodge arrived");
    }

    @Test
    void fxSyncObjectsAreDrawnAfterTheEntities() {
        TestGame g = TestGame.start().tick(1);
        var id = ArcanaMod.id("spell_projectile/qi_sword");
        // The count is taken before spawning, so only the frames after it are measured; three
        // ticks must yield at least two renders.
        int before = CustomModels.timesRendered(id);
        FxEngine.spawn(g.world(), FxEngine.QI_SWORD, g.player().method_19538().method_1031(0, 1, 2));
        g.tick(3);
        assertTrue(CustomModels.timesRendered(id) >= before + 2, "drawn each frame");
    }

    @Test
    void domainThemeTintsTheSkyAndItsMotes() {
        TestGame g = TestGame.start().tick(1);
        // The player moves into the domain world first, because the sky check below depends on
        // being in it.
        class_3218 domain = g.host.server.method_3847(Domain.WORLD);
        g.player().method_14251(domain, 0.5, 80, 0.5, 0, 0);
        g.tick(2);
        class_310 c = g.host.client;
        int draws = net.minecraft.class_289.method_1348().draws();
        // The theme packet carries the boss kind's ordinal and the phase, 2.
        HudsTest.send(g, Domain.THEME_PACKET, b -> { b.method_10804(BossKind.ABYSS_QUEEN.ordinal()); b.method_10804(2); });
        g.tick(3);
        // Three ticks must add at least 12 draws.
        assertTrue(net.minecraft.class_289.method_1348().draws() >= draws + 12, "the domain sky draws each frame");
        assertTrue(c.field_1687.recentParticles().stream().anyMatch(p -> p.parameters() == class_2398.field_38002), "abyss motes of phase 2");
    }
}
