/*
 * Tests the shields' block, parry and ward behaviour against a zombie that strikes on demand.
 * zombie is shared by the other item tests. raiseAndTakeHit resets the player to (0.5, 64, 0.5)
 * with 10 health, raises a named shield, waits, then has a fresh zombie hit. The wait picks the
 * case: after 2 ticks the hit lands inside the parry window, and after 12 it falls outside it as a
 * plain block.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class ShieldsTest {
    /** A zombie (no AI) two blocks in front of the player, who faces +z. */
    static class_1642 zombie(TestGame g) {
        class_1642 z = (class_1642) class_1299.field_6051.method_5883(g.world());
        z.method_5808(0.5, 64, 2.5, 180, 0);
        // Without AI the zombie never moves or attacks by itself, so hits happen only through
        // method_6121.
        z.method_5977(true);
        g.world().method_8649(z);
        return z;
    }

    /** Raises the shield, waits the given ticks, and lets the zombie hit the player. */
    static class_1642 raiseAndTakeHit(TestGame g, String shield, int wait) {
        // Ends any use left from an earlier call, so the new raise starts a fresh use.
        g.host.releaseUseItem();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.SHIELDS.get(shield)));
        g.player().method_5808(0.5, 64, 0.5, 0, 0);
        // Health at 10 is below the maximum, so heals from a shield's power show up.
        g.player().method_6033(10);
        class_1642 z = zombie(g);
        g.host.useItem(class_1268.field_5808);
        g.tick(wait);
        z.method_6121(g.player());
        return z;
    }

    @Test
    void eachPowerShieldActsOnABlock() {
        TestGame g = TestGame.start();
        raiseAndTakeHit(g, "heart_shield", 12);
        // 10 + 1.5 = 11.5: the hit is fully blocked and LOTUS heals 1.5.
        assertEquals(11.5f, g.player().method_6032(), 1e-4, "blocked, then LOTUS heals 1.5");
        class_1642 bell = raiseAndTakeHit(g, "gilded_crest_shield", 12);
        assertTrue(bell.method_6032() < bell.method_6063(), "BELL thorns");
        class_1642 frost = raiseAndTakeHit(g, "gilded_crystal_shield", 12);
        // The crystal shield leaves field_5909 on the zombie at amplifier 2.
        assertEquals(2, frost.method_6112(class_1294.field_5909).method_5578());
        class_1642 storm = raiseAndTakeHit(g, "skull_shield", 12);
        // More than 2 health lost means the 2.5 lightning landed, less what armour absorbed.
        assertTrue(storm.method_6063() - storm.method_6032() > 2f, "STORM lightning 2.5 (less armour)");
        // The last call reset health to 10, and the skull shield's block took none of it.
        assertEquals(10f, g.player().method_6032(), 1e-4, "the blocked hits cost no health");
    }

    @Test
    void raisingAShieldOpensAParryThatTriggersItsPower() {
        TestGame g = TestGame.start();
        class_1642 z = raiseAndTakeHit(g, "gilded_crystal_shield", 2);
        assertTrue(z.method_6059(ArcanaEffects.FROZEN));
        assertTrue(z.method_6059(ArcanaEffects.STAGGER));
        // 10 + 2 + 1 = 13: a parry heals 2 and the crystal shield adds 1.
        assertEquals(13f, g.player().method_6032(), 1e-4, "parry heal 2 + 1");
        g.host.releaseUseItem();
        g.tick(40);
        z = raiseAndTakeHit(g, "heart_shield", 2);
        assertTrue(g.player().method_6059(class_1294.field_5924), "LOTUS parry gives regeneration");
        // 10 + 2 + 6 = 18 with the LOTUS parry.
        assertEquals(18f, g.player().method_6032(), 1e-4, "parry heal 2 + 6");
    }

    @Test
    void runeShieldWardHoldsWhileInUse() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.ROSE_AEGIS));
        class_1642 z = zombie(g);
        g.host.useItem(class_1268.field_5808);
        // Five ticks of use raise the ward before the first hit.
        g.tick(5);
        float mana = Cultivation.currentMana(g.player());
        z.method_6121(g.player());
        // While raised, the ward takes the hit in place of health and pays for it in mana.
        assertEquals(20f, g.player().method_6032(), 1e-4);
        assertTrue(Cultivation.currentMana(g.player()) < mana, "the ward spends mana");
        g.host.releaseUseItem();
        // After 25 ticks lowered, the next hit reaches health.
        g.tick(25);
        z.method_6121(g.player());
        assertTrue(g.player().method_6032() < 20f, "lowered ward lets the hit in");
        // With mana at zero the ward can still be raised, but the next hit breaks it.
        Cultivation.data(g.player()).mana = 0;
        g.host.useItem(class_1268.field_5808);
        g.tick(5);
        // field_6008 is reset before health is read, so the drop measured below comes from this
        // hit.
        g.player().field_6008 = 0;
        float hp = g.player().method_6032();
        z.method_6121(g.player());
        assertFalse(g.player().method_6115(), "no mana: the ward shatters");
        // A shattered ward puts the aegis on cooldown and lets the hit through to health.
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.ROSE_AEGIS));
        assertTrue(g.player().method_6032() < hp);
    }
}
