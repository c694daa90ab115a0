/*
 * Drives boss domains end to end through TestGame. A sigil used on the block south of spawn
 * summons a boss, and a growing dome is reported to the client fx layer over about 30 ticks. The
 * player is then moved into a separate domain world, where a Domain.Fight tracks the boss, the
 * centre and the phase. The helpers enter and dome are shared with the other domain tests. The
 * cases follow one fight from entry to the collapse that sends the player home, and also check a
 * fight started by a hit, the ember titan's rebirth, and the theme particles sent to the client.
 */
package net.taltanix.arcana.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.fx.ClientFx;
import net.taltanix.arcana.cultivation.ArcanaData;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class DomainTest {
    static final class_1268 MAIN = class_1268.field_5808;

    /** The player (hardy enough to outlive the fight) uses the kind's sigil on the grass 5 blocks south. */
    static void useSigil(TestGame g, String kind) {
        g.player().method_5996(class_5134.field_23716).method_6192(1000);
        g.player().method_6033(1000);
        g.player().method_6122(MAIN, new class_1799(ArcanaItems.SIGILS.get(kind)));
        g.host.useOnBlock(new class_2338(0, 63, 5), class_2350.field_11036, MAIN);
    }

    /** Sigil, then the 30-tick dome: the fight in the domain. */
    static Domain.Fight enter(TestGame g, String kind) {
        // 32 ticks covers the 30-tick dome plus a margin, and the assertion message carries the
        // chat log if entry failed. It returns the first fight in the list, so callers expect
        // exactly one.
        useSigil(g, kind);
        g.tick(32);
        assertTrue(Domain.isDomain(g.player().method_37908()), g.lines.toString());
        return Domain.fights().get(0);
    }

    static float dome() {
        // Pulls the number after 49: out of ClientFx's debug text. Either '.' or ',' is accepted
        // as the decimal mark, so a locale that formats with a comma still parses. With no such
        // entry the dome reads 0.
        Matcher m = Pattern.compile("49:([0-9]+[.,][0-9]+)").matcher(ClientFx.debug());
        return m.find() ? Float.parseFloat(m.group(1).replace(',', '.')) : 0f;
    }

    @Test
    void sigilBossSwallowsThePlayerFightsInItsArenaAndSendsThemHome() {
        TestGame g = TestGame.start();
        useSigil(g, "sword_saint");
        g.tick(10);
        float small = dome();
        g.tick(10);
        // After 10 ticks the dome is over 1, and 10 ticks later it has grown by more than 5.
        assertTrue(small > 1f && dome() > small + 5f, ClientFx.debug());
        // 12 more ticks bring the total to the same 32 that enter uses.
        g.tick(12);
        class_3222 p = g.player();
        Domain.Fight f = Domain.fights().get(0);
        assertTrue(Domain.isDomain(p.method_37908()) && g.lines.contains("[title] message.taltanix_arcana.domain.title"));
        ArcanaData d = Cultivation.data(p);
        // Entry records where to send the player back: the dimension, and an x of 0.5 taken from
        // the starting position.
        assertEquals("minecraft:overworld", d.domainReturnDim);
        assertEquals(0.5, d.domainX, 1e-6);
        class_2338 c = f.center;
        assertTrue(g.world().method_8320(c.method_10074()).method_27852(class_2246.field_10174));
        g.tick(10);
        // After 10 more ticks the player's feet are at the centre block's y.
        assertEquals(c.method_10264(), p.method_23318(), 0.01, "stands on the arena floor");

        // Placing the player 40 blocks out and high above the arena must, within one tick, pull
        // them back inside 27 blocks (squared distance under 729) with the wall message.
        p.method_14251(g.world(), c.method_10263() + 40.5, 100, c.method_10260() + 0.5, 0, 0);
        g.tick(1);
        assertTrue(p.method_5707(class_243.method_24955(c)) < 27 * 27 && g.last().endsWith("domain.wall"), g.last());

        class_2338 ring = c.method_10069(9, -1, 0);
        assertTrue(g.world().method_8320(ring).method_27852(class_2246.field_10205));
        // Health at 40% of max moves the fight to phase 2 within 300 ticks, and the ring block 9
        // east and one below the centre changes type.
        f.boss.method_6033(f.boss.method_6063() * 0.4f);
        for (int i = 0; i < 300 && f.phase == 1; i++) g.tick(1);
        assertEquals(2, f.phase);
        assertTrue(g.world().method_8320(ring).method_27852(class_2246.field_10174));

        // The kill drops exactly 2 of the sword saint's trophy items.
        f.boss.method_5643(g.world().method_48963().genericKill(), 1e6f);
        g.tick(1);
        int shards = 0;
        for (class_1297 e : g.world().method_27909())
            if (e instanceof class_1542 item && item.method_6983().method_7909() == ArcanaItems.TROPHIES.get("sword_saint"))
                shards += item.method_6983().method_7947();
        assertEquals(2, shards);
        // The domain collapses after the kill: the player is still inside 159 ticks after it and
        // home by 161, at the recorded 0.5, 64, 0.5, with the return data and the fight list
        // cleared.
        g.tick(158);
        assertTrue(Domain.isDomain(g.player().method_37908()), "still collapsing");
        g.tick(2);
        assertEquals(class_1937.field_25179, g.player().method_37908().method_27983());
        assertEquals(new class_243(0.5, 64, 0.5), g.player().method_19538());
        assertNull(d.domainReturnDim);
        assertTrue(Domain.fights().isEmpty());
    }

    @Test
    void aHitOpensTheDomainAtOnceAndLeavingEndsIt() {
        TestGame g = TestGame.start();
        // Here the boss is spawned directly beside the player in the starting world; a player hit
        // shows the subtitle at once, with no sigil.
        DomainBoss boss = Domain.TYPES.get(BossKind.ABYSS_QUEEN).method_5883(g.world());
        boss.method_5808(0.5, 64, 6.5, 0, 0);
        g.world().method_8649(boss);
        g.host.attack(boss);
        assertEquals("[subtitle] message.taltanix_arcana.domain.abyss_queen", g.last());
        g.tick(31);
        Domain.Fight f = Domain.fights().get(0);
        // By tick 31 the struck entity is removed, and the fight's boss, a different entity, is
        // alive.
        assertTrue(boss.method_31481() && f.boss.method_5805());
        // Moving the player out of the domain removes the boss and the fight within one tick.
        g.player().method_14251(g.player().field_13995.method_30002(), 0.5, 64, 0.5, 0, 0);
        g.tick(1);
        assertTrue(f.boss.method_31481() && Domain.fights().isEmpty());
    }

    @Test
    void emberTitanIsRebornOnceIntoPhaseThree() {
        TestGame g = TestGame.start();
        Domain.Fight f = enter(g, "ember_titan");
        class_1282 kill = g.world().method_48963().method_48802(g.player());
        // The first lethal hit returns false and leaves the titan at 35% of max health, within 1
        // point.
        assertFalse(f.boss.method_5643(kill, 1e6f));
        assertEquals(f.boss.method_6063() * 0.35f, f.boss.method_6032(), 1f);
        // The fight jumps from phase 1 straight to 3 within 100 ticks.
        for (int i = 0; i < 100 && f.phase == 1; i++) g.tick(1);
        assertEquals(3, f.phase);
        assertTrue(g.lines.contains("message.taltanix_arcana.boss.ember_titan.reborn"), g.lines.toString());
        g.tick(60);
        // After 60 ticks, a second lethal hit at 50 health succeeds, so the rebirth happens only
        // once.
        f.boss.method_6033(50f);
        assertTrue(f.boss.method_5643(kill, 1e6f));
        assertFalse(f.boss.method_5805());
    }

    @Test
    void themePacketReachesTheClientOnEntryAndPhaseChange() {
        TestGame g = TestGame.start();
        Domain.Fight f = enter(g, "abyss_queen");
        g.tick(5);
        class_638 cw = g.host.client.field_1687;
        // Five ticks after entry the client world holds particles of the first theme type and none
        // of the second; after the change to phase 2 the second type appears.
        assertTrue(cw.particleCount(class_2398.field_22247) > 0 && cw.particleCount(class_2398.field_38002) == 0);
        f.boss.method_6033(f.boss.method_6063() * 0.4f);
        for (int i = 0; i < 300 && f.phase == 1; i++) g.tick(1);
        g.tick(2);
        assertTrue(cw.particleCount(class_2398.field_38002) > 0);
    }
}
