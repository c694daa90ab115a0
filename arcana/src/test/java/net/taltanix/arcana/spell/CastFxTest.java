/*
 * Checks that vajra_fist, released while holding the gauntlets, hurts the aimed zombie on the
 * server, and that ClientFx.debug() then briefly lists the palm entry before dropping it.
 */
package net.taltanix.arcana.spell;

import static net.taltanix.arcana.spell.SpellsAKit.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1642;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.fx.ClientFx;
import org.junit.jupiter.api.Test;

class CastFxTest {
    @Test
    void vajraFistFromTheGauntletsStrikesTheAimedMobAndCastFxThrowsAPalmAtIt() {
        TestGame g = TestGame.start();
        hold(g, "vajra_gauntlets");
        class_1642 z = zombie(g, 0.5, 4.5);
        assertTrue(release(g, "vajra_fist", z).isSuccess());
        assertTrue(z.method_6032() < 20, "the spell's own damage impact");
        g.tick(2);
        // The entry is matched by its text form "15:1.40@", so any change to that debug format
        // breaks this check.
        assertTrue(ClientFx.debug().contains("15:1.40@"), "the golden palm (model 15) reaches the client: " + ClientFx.debug());
        g.tick(10);
        assertFalse(ClientFx.debug().contains("15:1.40@"), "and is gone after it lands");
    }
}
