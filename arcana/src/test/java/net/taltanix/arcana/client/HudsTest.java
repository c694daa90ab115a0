/*
 * Drives the HUD overlays end to end in a TestGame. Each test changes server-side state or sends a
 * packet, then ticks so the client receives it. It then renders one frame and inspects the
 * strings, textures, items and coloured texts that frame drew. The shown and manaFrames helpers
 * render a fresh frame on every call, so each call sees the HUD at the game's current tick. send
 * builds a payload through a writer callback, which lets a test feed the HUD exact values without
 * creating the game state behind them. Expected strings are translation keys, with any arguments
 * in brackets, because that is what the frame records.
 */
package net.taltanix.arcana.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.spell_engine.internals.casting.SpellCasting;
import net.spell_engine.internals.container.SpellContainerSource;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.combat.CombatServer;
import net.taltanix.arcana.combat.MartialMoves;
import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.unique.UniqueSkills;
import org.junit.jupiter.api.Test;

/** The HUD overlays, drawn each frame from what the server sent. */
class HudsTest {
    /**
     * Renders one new frame and returns every string it drew. Two calls therefore inspect two
     * separate frames.
     */
    static List<String> shown(class_310 c) {
        return c.runFrame(1).strings();
    }

    /**
     * Counts draws of the mana bar texture at width 104 in a fresh frame. The plain bar is one
     * draw, and the red wash after a denied cast is a second draw of the same texture, so a count
     * of 2 means the wash is showing.
     */
    static long manaFrames(class_310 c) {
        return c.runFrame(1).textures().stream().filter(t -> t.texture().method_12832().equals("textures/gui/mana_bar.png") && t.width() == 104).count();
    }

    @Test
    void manaBarFollowsManaSyncAndWashesRedOnADeniedCast() {
        TestGame g = GrimoireScreensTest.withBook();
        class_310 c = g.host.client;
        var d = Cultivation.data(g.player());
        // Mana is emptied and lastSpend is set to the scheduler's current time. The two ticks that
        // follow carry the value to the client, which should then read "0 / 100".
        d.mana = 0;
        d.lastSpend = Scheduler.now();
        g.tick(2);
        assertTrue(shown(c).contains("0 / 100"), shown(c).toString());
        assertEquals(1, manaFrames(c));
        // the check Spell Engine's client makes before it sends a cast (the mod's mixin denies it: no mana)
        var me = c.field_1724;
        // The client player's spell containers are updated before the cast attempt below.
        SpellContainerSource.update(me);
        // The attempt must fail, because with zero mana the cast is denied before anything is
        // sent.
        assertFalse(SpellCasting.attempt(me, me.method_6047(), new class_2960("taltanix_arcana:qi_slash")).isSuccess());
        // The count goes from 1 to 2 because the wash is drawn over the base bar.
        assertEquals(2, manaFrames(c), "the denied cast adds the red wash");
        // Ten ticks later the flash has ended and only the base bar is drawn.
        g.tick(10);
        assertEquals(1, manaFrames(c), "the flash is over");
        // Reaching the foundation realm raises the maximum to 260. The number is therefore found
        // by its " / 260" suffix rather than by a fixed string.
        g.chat("/cultivation set Player foundation");
        g.tick(1);
        int gold = c.runFrame(1).texts().stream().filter(t -> t.text().endsWith(" / 260")).findFirst().orElseThrow().color();
        // The alpha byte is masked off so that only the RGB part of the drawn colour is compared.
        assertEquals(0xFFE08A, gold & 0xFFFFFF, "a realm breakthrough turns the number gold");
    }

    @Test
    void moveListAndMoveFlashFollowAHeavyForwardSwing() {
        TestGame g = TestGame.start();
        var dagger = new class_1799(class_7923.field_41178.method_10223(new class_2960("taltanix_arcana", "dagger")));
        g.player().method_6122(class_1268.field_5808, dagger);
        g.tick(2);
        class_310 c = g.host.client;
        // The expected move comes from the dagger's style and the FORWARD slot, so the test
        // follows whatever the move table maps there.
        var move = MartialMoves.move(MartialMoves.style(dagger), MartialMoves.Slot.FORWARD);
        c.pressKey(340); // sneaking makes the swing heavy
        c.pressKey(87);  // W: forward
        g.tick(1);
        // The attack binding is tapped while both shift and W are held, which makes a heavy
        // forward swing.
        KeyBindingsTest.tap(c, c.field_1690.field_1886);
        g.tick(2);
        // The keys are released only after the swing has been registered, so they do not affect
        // later ticks.
        c.releaseKey(87);
        c.releaseKey(340);
        assertEquals("taltanix_arcana:move_" + move.key(), KeyBindingsTest.anim(c.field_1724));
        List<class_332.DrawnText> texts = c.runFrame(1).texts();
        String name = "move.taltanix_arcana." + move.key();
        // The move's key must be drawn exactly twice: once as the centre flash and once as its
        // entry in the move list.
        assertEquals(2, texts.stream().filter(t -> t.text().equals(name)).count(), "the flash and the list entry");
        // The list entry drawn in grey shows that the move is on cooldown straight after use.
        assertTrue(texts.stream().anyMatch(t -> t.text().equals(name) && t.color() == 0x707070), "cooling: greyed in the list");
        // The client's qi must match the server's within 1.
        assertEquals(CombatServer.state(g.player()).qi, ClientCombat.qi, 1f, "qi_sync brought the spent qi");
    }

    @Test
    void parryRingShrinksToParryAndFlashesParried() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        class_1308 z = (class_1308) class_1299.field_6051.method_5883(g.world());
        // Places the zombie at (0.5, 64, 1.5) with yaw 180.
        z.method_5808(0.5, 64, 1.5, 180, 0);
        z.method_5977(true); // no wind-up of its own replaces the threat below
        g.world().method_8649(z);
        // The threat is registered directly, so the test does not depend on the mob's own attack
        // timing.
        Parry.threaten(g.player(), z, 20, false);
        g.tick(2);
        // Two ticks after the threat, the HUD shows the incoming warning.
        assertTrue(shown(c).contains("hud.taltanix_arcana.incoming"));
        // Twelve ticks later the label has switched to the parry prompt, which means the window is
        // now open.
        g.tick(12);
        assertTrue(shown(c).contains("hud.taltanix_arcana.parry"), "the window is open");
        KeyBindingsTest.tap(c, ClientParry.PARRY);
        g.tick(2);
        // The parry was pressed while the window was open, so z's method_6121 on the player must
        // resolve as parried for the parried label to appear.
        z.method_6121(g.player());
        g.tick(2);
        assertTrue(shown(c).contains("hud.taltanix_arcana.parried"), shown(c).toString());
    }

    /**
     * Sends a hand-built server-to-client packet to the test player. The write callback fills a
     * fresh buffer, field by field, in the order the client's reader expects.
     */
    static void send(TestGame g, class_2960 id, java.util.function.Consumer<class_2540> write) {
        class_2540 buf = PacketByteBufs.create();
        write.accept(buf);
        ServerPlayNetworking.send(g.player(), id, buf);
    }

    @Test
    void uniqueSlotCooldownAndCallout() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        String id = net.taltanix.arcana.unique.UniqueDefs.ALL.get(0).id();
        UniqueSkills.claim(g.host.server, g.player(), id);
        g.tick(2);
        // The HUD slot must draw an item stack equal to the one the insight tree screen uses for
        // this unique.
        assertTrue(c.runFrame(1).items().stream().anyMatch(s -> class_1799.method_7973(s, InsightTreeScreen.uniqueStack(id))), "the slot shows my unique");
        // A cooldown of 100 ticks is sent. The slot shows "5" seconds, which matches 20 ticks per
        // second.
        send(g, ArcanaPackets.UNIQUE_CD, b -> b.method_10804(100));
        // The callout carries the caster's entity id and then the unique's id. The HUD turns the
        // entity id into the name "Player".
        send(g, ArcanaPackets.UNIQUE_CALLOUT, b -> { b.method_10804(g.player().method_5628()); b.method_10814(id); });
        g.tick(1);
        List<String> s = shown(c);
        assertTrue(s.contains("5"), "seconds left " + s);
        // The callout text is the callout key with two arguments: the unique's name key and the
        // caster's name.
        String callout = "screen.taltanix_arcana.unique.callout[unique.taltanix_arcana." + id + ", Player]";
        assertTrue(s.contains(callout), s.toString());
        // Sixty ticks after it arrived, the callout is no longer drawn.
        g.tick(60);
        assertFalse(shown(c).contains(callout), "the callout lasts 60 ticks");
    }

    @Test
    void blueprintPanelShowsTheStepAndHides() {
        TestGame g = TestGame.start().tick(1);
        class_310 c = g.host.client;
        send(g, ArcanaPackets.BLUEPRINT_STEP, b -> {
            // The payload is a visible flag, the file "tower.nbt", step 2 of 5, and a list of one
            // block entry for minecraft:stone whose numbers 10 and 4 are drawn as "4/10". The
            // title shows "tower", with ".nbt" dropped.
            b.writeBoolean(true); b.method_10814("tower.nbt"); b.method_10804(2); b.method_10804(5);
            b.method_10804(1); b.method_10814("minecraft:stone"); b.method_10804(10); b.method_10804(4);
        });
        g.tick(1);
        List<String> s = shown(c);
        assertTrue(s.containsAll(List.of("hud.taltanix_arcana.blueprint.title[tower]", "hud.taltanix_arcana.blueprint.step[2, 5]", "4/10")) && s.contains("hud.taltanix_arcana.blueprint.g"), s.toString());
        // A false flag on its own, with nothing after it, hides the panel.
        send(g, ArcanaPackets.BLUEPRINT_STEP, b -> b.writeBoolean(false));
        g.tick(1);
        assertFalse(shown(c).contains("hud.taltanix_arcana.blueprint.step[2, 5]"));
    }
}
