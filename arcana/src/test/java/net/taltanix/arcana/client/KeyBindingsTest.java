/*
 * Presses the mod's key bindings on the test client and checks three things. The first is the
 * animation on the player's "martial" layer. The second is the client's own predicted values, such
 * as ClientCombat.qi and qiFlash. The third is the server-side combat or unique state that the
 * client's packets produce. anim and tap are shared with HudsTest. Most tests tick a few times
 * after starting so the player exists before any key is pressed.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.combat.CombatServer;
import org.junit.jupiter.api.Test;

/** The mod's key bindings pressed on the client, and Better Combat's attack start. */
class KeyBindingsTest {
    /** The animation the mod's layer plays on a client player, or null. */
    static String anim(class_742 p) {
        // Looks up the layer registered under the mod's "martial" id in the player's animation
        // data.
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(p).get(ArcanaMod.id("martial"));
        // Returns null when that layer holds no animation or one that is not a keyframe animation.
        return layer.getAnimation() instanceof KeyframeAnimationPlayer k ? k.getData().id : null;
    }

    /**
     * A tap is a press and a release with no tick in between.
     */
    static void tap(class_310 c, class_304 key) {
        c.pressKey(key);
        c.releaseKey(key);
    }

    @Test
    void dodgeRollsLeftSpendsQiAndTellsTheServer() {
        TestGame g = TestGame.start().tick(3);
        class_310 c = g.host.client;
        double x = c.field_1724.method_23317();
        c.pressKey(65); // A: strafe left
        g.tick(1);
        // Dodging while A is held selects the left roll.
        tap(c, ClientCombat.DODGE);
        g.tick(1);
        assertEquals("taltanix_arcana:dodge_left", anim(c.field_1724));
        // The client spends qi at once, without waiting for the server.
        assertTrue(ClientCombat.qi < 79, "local qi " + ClientCombat.qi);
        g.tick(2);
        // At yaw 0 a left roll moves toward +x, so x must grow by more than a block within the
        // ticks that follow.
        assertTrue(c.field_1724.method_23317() > x + 1, "rolled left (+x at yaw 0)");
        // The server's qi must agree, within half a point, with the spend.
        assertEquals(78f, CombatServer.state(g.player()).qi, 0.5f);
        // the 8-tick cooldown swallows a second press at once
        tap(c, ClientCombat.DODGE);
        g.tick(2);
        // Qi is unchanged within 1, which shows that the second press sent nothing.
        assertEquals(78f, CombatServer.state(g.player()).qi, 1f);
        c.releaseKey(65);
    }

    @Test
    void dodgeNeedsQiAndNoScreen() {
        TestGame g = TestGame.start().tick(3);
        class_310 c = g.host.client;
        var s = CombatServer.state(g.player());
        s.qi = 10;
        // lastQiSpend is set far ahead of the scheduler's time, so the qi stays at 10 while the
        // test checks it.
        s.lastQiSpend = Long.MAX_VALUE / 2; // no regen while we look
        g.tick(2);
        assertEquals(10f, ClientCombat.qi, 0.5f, "qi_sync");
        tap(c, ClientCombat.DODGE);
        g.tick(2);
        // dodgeStart keeps -1000, the value it has when no dodge has reached the server.
        assertEquals(-1000L, s.dodgeStart, "nothing sent without qi");
        // When the client refuses the dodge for lack of qi, it flashes the qi display instead.
        assertTrue(ClientCombat.qiFlash > 0);
        // Qi is refilled and two ticks pass for the sync, so the only remaining block on the dodge
        // below is the open screen.
        s.qi = 100;
        g.tick(2);
        // The dodge is tapped while the insight screen is the current screen.
        c.method_1507(new InsightTreeScreen());
        tap(c, ClientCombat.DODGE);
        c.closeScreen();
        g.tick(2);
        assertEquals(-1000L, s.dodgeStart, "nothing sent from a screen");
    }

    @Test
    void parryPlaysTheStrikeAndOpensAParryOnTheServer() {
        TestGame g = TestGame.start().tick(3);
        class_310 c = g.host.client;
        tap(c, ClientParry.PARRY);
        g.tick(2);
        assertEquals("taltanix_arcana:parry_strike", anim(c.field_1724));
        // A key parry costs 12 qi, so the server's qi reads 88.
        assertEquals(88f, CombatServer.state(g.player()).qi, 0.5f, "the server opened a key parry (12 qi)");
    }

    @Test
    void wheelTapOpensThePickerAndHoldTheActionWheel() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        c.pressKey(ClientMagic.WHEEL);
        g.tick(2);
        // Releasing after two ticks counts as a tap, which opens the spell picker WheelScreen.
        c.releaseKey(ClientMagic.WHEEL);
        g.tick(1);
        assertInstanceOf(ClientMagic.WheelScreen.class, c.field_1755);
        c.closeScreen();
        c.pressKey(ClientMagic.WHEEL);
        // Holding for HOLD_TICKS opens the action wheel instead, while the key is still down.
        g.tick(ClientMagic.HOLD_TICKS);
        assertInstanceOf(ActionWheelScreen.class, c.field_1755);
        c.releaseKey(ClientMagic.WHEEL);
        g.tick(1);
        // Releasing the held key closes the action wheel after one tick.
        assertNull(c.field_1755, "letting go closes the action wheel");
    }

    @Test
    void insightKeyOpensAndClosesTheTree() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        tap(c, ClientMagic.INSIGHT);
        g.tick(1);
        assertInstanceOf(InsightTreeScreen.class, c.field_1755);
        tap(c, ClientMagic.INSIGHT);
        // The second tap closes the screen with no tick in between, so closing happens on the
        // client alone.
        assertNull(c.field_1755);
    }

    @Test
    void uniqueKeyAsksTheServerToCast() {
        TestGame g = TestGame.start().tick(1);
        tap(g.host.client, ClientMagic.UNIQUE);
        g.tick(2);
        // With no unique held, the server answers with the "none" message on the action bar, which
        // the TestGame records in lines.
        assertTrue(g.lines.contains("[action bar] message.taltanix_arcana.unique.none"), g.lines.toString());
    }

    @Test
    void attackStartSendsTheComboState() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(class_7923.field_41178.method_10223(new class_2960("taltanix_arcana", "dagger"))));
        g.tick(2);
        class_310 c = g.host.client;
        // One attack tap with the dagger in hand reports the combo state to the server through
        // Better Combat's attack start.
        tap(c, c.field_1690.field_1886);
        g.tick(2);
        assertEquals(3, CombatServer.state(g.player()).comboTotal, "the server has the dagger's 3-step combo");
        // That tap started step 1 of the dagger's 3-step combo.
        assertEquals(1, CombatServer.state(g.player()).comboCurrent);
    }
}
