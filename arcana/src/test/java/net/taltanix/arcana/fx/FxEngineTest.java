/*
 * Checks the server-side FxEngine through what ClientFx's debug text reports: an entry appears
 * when an object is in send range and disappears when the object is removed or expires. The
 * objects used are a ward bubble from the rose aegis, a bell and a skull.
 */
package net.taltanix.arcana.fx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.fx.ClientFx;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class FxEngineTest {
    @Test
    void aWardBubbleReachesTheClientAndGoesWhenLowered() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.ROSE_AEGIS));
        g.host.useItem(class_1268.field_5808);
        g.tick(3);
        // Three ticks after use the 49 entry is present, and two ticks after release it is gone.
        assertTrue(ClientFx.debug().contains("49:"), ClientFx.debug());
        g.host.releaseUseItem();
        g.tick(2);
        assertFalse(ClientFx.debug().contains("49:"), ClientFx.debug());
    }

    @Test
    void objectsOutOfRangeWaitAndExpiredOnesAreRemoved() {
        TestGame g = TestGame.start();
        FxEngine.Obj far = FxEngine.spawn(g.world(), FxEngine.BELL, new class_243(200.5, 70, 0.5));
        g.tick(2);
        // Spawned 200 blocks off, the bell is not sent; moving it to 20 blocks sends it within 2
        // ticks.
        assertFalse(ClientFx.debug().contains("6:"), "160 blocks is the send range");
        far.at(new class_243(20.5, 70, 0.5));
        g.tick(2);
        assertTrue(ClientFx.debug().contains("6:"), ClientFx.debug());
        // Set to expire in 5 ticks, the bell is still alive at 5 and gone by 7, and it is no
        // longer reported to the client.
        FxEngine.expire(far, 5);
        g.tick(5);
        assertTrue(far.alive());
        g.tick(2);
        assertFalse(far.alive());
        assertFalse(ClientFx.debug().contains("6:"), ClientFx.debug());
    }

    @Test
    void unchangedObjectsAreResentSoTheClientKeepsThem() {
        TestGame g = TestGame.start();
        FxEngine.spawn(g.world(), FxEngine.SKULL, new class_243(3.5, 70, 0.5));
        // 100 ticks is past the 60-tick idle drop, so the skull is still shown only because it is
        // resent.
        g.tick(100);
        assertTrue(ClientFx.debug().contains("13:"), "resent every 20 ticks, the client drops after 60 idle");
    }
}
