/*
 * Checks a boss summoned from an effigy in the open world rather than in a domain. It fights where
 * it stands, and when the player is far away it heals and walks back toward its summon point. boss
 * returns the first live DomainBoss in the world, or null, and WorldBossesTest reuses it.
 */
package net.taltanix.arcana.domain;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class FieldBossTest {
    static DomainBoss boss(TestGame g) {
        for (class_1297 e : g.world().method_27909()) if (e instanceof DomainBoss b && b.method_5805()) return b;
        return null;
    }

    @Test
    void wardenFightsWhereItStandsThenHealsAndWalksHomeWhenAlone() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.EFFIGIES.get("grove_warden")));
        g.host.useOnBlock(new class_2338(0, 63, 5), class_2350.field_11036, class_1268.field_5808);
        // Looked up straight after the use with no tick in between, so the effigy must spawn the
        // boss in that same call; the player's health is raised only after that.
        DomainBoss boss = boss(g);
        g.player().method_5996(class_5134.field_23716).method_6192(1000);
        g.player().method_6033(1000);
        g.host.attack(boss);
        g.tick(100);
        assertTrue(g.lines.contains("[subtitle] message.taltanix_arcana.boss.grove_warden.title1"), g.lines.toString());
        // After 100 ticks the player has taken damage, while the boss stays in this world and no
        // domain fight exists.
        assertTrue(g.player().method_6032() < 1000 && boss.method_37908() == g.world() && Domain.fights().isEmpty());

        // With the player 200 blocks off, the boss, moved away and set to 500 health, must heal
        // past 500 and come within 12 blocks of 0.5, 64, 5.5 in 500 ticks.
        g.player().method_14251(g.world(), 200.5, 64, 0.5, 0, 0);
        boss.method_5808(30.5, 64, 5.5, 0, 0);
        boss.method_6033(500f);
        g.tick(500);
        assertTrue(boss.method_6032() > 500f && boss.method_5707(new class_243(0.5, 64, 5.5)) < 12 * 12, boss.toString());
        assertTrue(boss.method_5805(), "a summoned boss stays");
    }
}
