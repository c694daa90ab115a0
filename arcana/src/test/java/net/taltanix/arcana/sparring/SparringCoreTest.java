/*
 * Drives the sparring core block through the player's own actions and checks both the server and
 * client copies of its block entity. place, rightClick, clientCore and said are shared with the
 * other sparring tests. place puts the core at CORE, and rightClick ticks once so the server's
 * response is visible. The tests cover waking and sending back the partner, the sneak menu whose
 * clickable entries are /spar commands, and reloading the block entity. They also cover which core
 * a /spar command changes and how far away it still works.
 */
package net.taltanix.arcana.sparring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_7439;
import net.taltanix.arcana.TestGame;
import org.junit.jupiter.api.Test;

/** The sparring core block: placed, right-clicked, sneak-right-clicked, broken; and /spar on it. */
class SparringCoreTest {
    /**
     * Three blocks south of the player's spawn at z 0.5; other tests rely on this spacing for
     * reach and facing.
     */
    static final class_2338 CORE = new class_2338(0, 64, 3);

    /** Places the core from the hand on the grass in front of the player (who stands at 0.5, 64, 0.5). */
    static SparringCoreBlockEntity place(TestGame g) {
        g.player().method_6122(class_1268.field_5808, new class_1799(Sparring.CORE_ITEM));
        // Used on the top face of the block below CORE, so the placed core lands exactly at CORE.
        g.host.useOnBlock(CORE.method_10074(), class_2350.field_11036, class_1268.field_5808);
        g.tick(1);
        return (SparringCoreBlockEntity) g.world().method_8321(CORE);
    }

    static void rightClick(TestGame g) {
        g.host.useOnBlock(CORE, class_2350.field_11036, class_1268.field_5808);
        g.tick(1);
    }

    /**
     * Reads the block entity from the client world, to check that state changes reached the client
     * copy.
     */
    static SparringCoreBlockEntity clientCore(TestGame g) {
        return (SparringCoreBlockEntity) g.host.client.field_1687.method_8321(CORE);
    }

    /** What the partner said in a chat line, or "". */
    static String said(String line) {
        // 19 is the length of "[Sparring Partner] ", so the rest is the spoken text; any other
        // line gives the empty string.
        return line.startsWith("[Sparring Partner] ") ? line.substring(19) : "";
    }

    /**
     * Collects click commands depth first, the text's own click then each child text in order, so
     * the list matches the menu's on-screen order.
     */
    private static void clicks(class_2561 text, List<String> out) {
        class_2558 click = text.method_10866().method_10970();
        if (click != null) out.add(click.method_10844());
        for (class_2561 s : text.method_10855()) clicks(s, out);
    }

    @Test
    void coreWakesSendsBackShowsMenuAndRecallsWhenBroken() {
        TestGame g = TestGame.start();
        SparringCoreBlockEntity core = place(g);
        assertNotNull(core);
        assertTrue(g.player().method_6047().method_7960(), "the core left the hand");

        rightClick(g);
        SparringPartnerEntity sp = core.partner();
        assertNotNull(sp);
        assertTrue(core.awake() && clientCore(g).awake());
        // A yaw of 180 in either sign is the facing toward the player at z 0.5 from the core at z
        // 3.
        assertEquals(180f, Math.abs(sp.method_36454()), 0.01f, "faces the player to the north");
        assertTrue(List.of(SparLines.WAKE).contains(said(g.lines.get(0))), g.lines.toString());

        // A second plain right-click sends the partner back; after RETREAT_TICKS plus one it is
        // gone and both copies of the core are asleep.
        rightClick(g);
        assertTrue(List.of(SparLines.SENT_BACK).contains(said(g.last())), g.lines.toString());
        g.tick(SparringPartnerEntity.RETREAT_TICKS + 1);
        assertTrue(sp.method_31481());
        assertFalse(core.awake() || clientCore(g).awake());

        // Sneak is held for a tick before the click, and the packet count is taken first so only
        // the menu's own packets are scanned.
        g.host.client.pressKey(g.host.client.field_1690.field_1832);
        g.tick(1);
        int sent = g.player().field_13987.sent().size();
        rightClick(g);
        g.host.client.releaseKey(g.host.client.field_1690.field_1832);
        List<String> menu = new ArrayList<>();
        for (Object p : g.player().field_13987.sent().subList(sent, g.player().field_13987.sent().size())) {
            if (p instanceof class_7439 m) clicks(m.comp_763(), menu);
        }
        assertEquals(List.of("/spar mode target", "/spar mode parry", "/spar mode spar", "/spar mode duel", "/spar style blade",
                "/spar style spear", "/spar style fist", "/spar style caster", "/spar style wanderer"), menu);
        assertNull(core.partner(), "sneaking only opens the menu");
        // Clicking an entry runs its command.
        g.chat(menu.get(3));
        g.chat(menu.get(6));
        g.tick(1);
        assertEquals(SparMode.DUEL, clientCore(g).mode());
        assertEquals(SparStyle.FIST, clientCore(g).style());

        rightClick(g);
        sp = core.partner();
        assertEquals(SparMode.DUEL, sp.mode());
        assertEquals(SparStyle.FIST, sp.style());
        // The partner must be removed within the breakBlock call itself, with no tick in between.
        assertTrue(g.host.breakBlock(CORE));
        assertTrue(sp.method_31481(), "breaking the core recalls the partner at once");
    }

    @Test
    void coreNbtKeepsModeStylePartnerAndAwake() {
        TestGame g = TestGame.start();
        SparringCoreBlockEntity core = place(g);
        rightClick(g);
        g.chat("/spar mode parry");
        g.chat("/spar style wanderer");
        // A new block entity at the same position and state loads the old one's saved data, as on
        // a reload.
        SparringCoreBlockEntity loaded = new SparringCoreBlockEntity(CORE, core.method_11010());
        loaded.method_11014(core.method_38244());
        assertEquals(SparMode.PARRY, loaded.mode());
        assertEquals(SparStyle.WANDERER, loaded.style());
        assertTrue(loaded.awake());
        // The partner is saved as a UUID under the key partner.
        assertEquals(core.partner().method_5667(), loaded.method_38244().method_25926("partner"));

        SparringCoreBlockEntity old = new SparringCoreBlockEntity(CORE, core.method_11010());
        // Loading empty data must give SPAR as the mode, not the first constant of SparMode.
        old.method_11014(new net.minecraft.class_2487());
        assertEquals(SparMode.SPAR, old.mode(), "saved without a mode it is SPAR, not the first mode");
    }

    @Test
    void sparCommandsChangeTheLastUsedCoreAndItsPartner() {
        TestGame g = TestGame.start();
        SparringCoreBlockEntity core = place(g);
        rightClick(g);
        SparringPartnerEntity sp = core.partner();
        // Mode names are matched without regard to case here: Duel sets DUEL on both the core and
        // its partner.
        g.chat("/spar mode Duel");
        g.chat("/spar style caster");
        assertEquals(SparMode.DUEL, core.mode());
        assertEquals(SparStyle.CASTER, core.style());
        assertEquals(SparMode.DUEL, sp.mode());
        assertEquals(SparStyle.CASTER, sp.chosenStyle());
        assertTrue(g.lines.contains("[Sparring Partner] " + SparMode.DUEL.blurb), g.lines.toString());
        // The action bar sums up mode, style name and spar level after each change.
        assertTrue(g.lines.contains("[action bar] Duel  ·  Spell Caster  ·  Lv 1"), g.lines.toString());

        int shown = g.lines.size();
        // Both commands must be refused with no line shown and nothing changed on the core or its
        // partner.
        g.chat("/spar mode brawl");
        g.chat("/spar style Blade");
        assertEquals(shown, g.lines.size(), "an unknown value says nothing");
        assertEquals(SparMode.DUEL, core.mode());
        assertEquals(SparStyle.CASTER, sp.chosenStyle());

        // 25 blocks away (as the client moves its player) the core is out of reach.
        g.host.client.field_1724.method_5814(0.5, 64, 28.5);
        // The tick lets the server see the client's move before the command is sent.
        g.tick(1);
        g.chat("/spar mode target");
        assertEquals(SparMode.DUEL, core.mode());
        assertEquals("[action bar] Stand by your Sparring Core first (sneak + right-click it).", g.last());
    }
}
