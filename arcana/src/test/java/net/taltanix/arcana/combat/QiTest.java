/*
 * Tracks qi on both sides. A dodge spends it, nothing comes back until an idle delay passes, and
 * it then refills to 100 while the client's copy follows. The second test sets the player's
 * abilities flag field_7477, after which parry and dodge still work but cost nothing.
 */
package net.taltanix.arcana.combat;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_3222;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientCombat;
import net.taltanix.arcana.client.ClientParry;
import net.taltanix.arcana.registry.ArcanaEffects;
import org.junit.jupiter.api.Test;

class QiTest {
    @Test
    void aDodgeSpendsQiThatComesBackAfterTheIdleDelayAndTheClientIsTold() {
        TestGame g = TestGame.start();
        CombatState s = CombatServer.state(g.player());
        assertEquals(100f, ClientCombat.qi);
        Fight.press(g, ClientCombat.DODGE);
        assertEquals(78f, s.qi);
        // The client's copy may lag slightly, so it is only checked to within 0.5.
        assertEquals(78f, ClientCombat.qi, 0.5f);
        g.tick(18);
        // The press's two ticks plus these 18 make 20 since the spend, and nothing has come back
        // yet.
        assertEquals(78f, s.qi, "nothing back within 20 ticks");
        g.tick(30);
        assertTrue(s.qi > 80f && s.qi < 100f, "" + s.qi);
        g.tick(60);
        assertEquals(100f, s.qi);
        assertEquals(100f, ClientCombat.qi);
    }

    @Test
    void creativePlayersPayNothing() {
        TestGame g = TestGame.start();
        class_3222 p = g.player();
        p.method_31549().field_7477 = true;
        Fight.press(g, ClientParry.PARRY);
        assertEquals(100f, CombatServer.state(p).qi);
        // The zombie's hit shows the free parry still opened its window, granting a counter
        // stance.
        Fight.zombie(g, 2.5, 20).method_6121(p);
        assertTrue(p.method_6059(ArcanaEffects.COUNTER_STANCE), "the parry opened");
        g.tick(10);
        Fight.press(g, ClientCombat.DODGE);
        assertTrue(CombatServer.hasIFrames(p));
        assertEquals(100f, CombatServer.state(p).qi);
    }
}
