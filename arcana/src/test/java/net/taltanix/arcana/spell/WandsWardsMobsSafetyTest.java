/*
 * Covers wand swings, the rose aegis ward, mob spellcasting under a game rule, the rule that
 * players cannot hurt each other, and the golden bell. Swings go through
 * BetterCombatClient.startAttack and key presses on the host client, and the ward is used through
 * useItem. Several checks compare mana or health with exact sums, so changing a cost, refund or
 * ratio moves them.
 */
package net.taltanix.arcana.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.bettercombat.client.BetterCombatClient;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class WandsWardsMobsSafetyTest {
    @Test
    void aWandSwingFiresAManaBoltAndASneakSwingItsArt() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("gilded_wand")));
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 8.5);
        g.tick(1);
        assertTrue(BetterCombatClient.startAttack(g.host.client));
        g.tick(10);
        assertTrue(z.method_6032() < 20, "the bolt hits");
        // Starting mana of 100 minus BOLT_COST plus the 1.5 refund on a hit. With a cost of 3 that
        // comes to 98.5.
        assertEquals(100 - WandArts.BOLT_COST + 1.5f, Cultivation.currentMana(g.player()), 1e-4, "3 spent, 1.5 back on the hit");

        g.host.client.pressKey(g.host.client.field_1690.field_1832);
        g.tick(30);
        // Mana is set to 10 while sneak is held, so the surge's one-third restore shows as about
        // 43, within 1.
        Cultivation.data(g.player()).mana = 10;
        assertTrue(BetterCombatClient.startAttack(g.host.client));
        g.tick(2);
        assertEquals(10 + 33, Cultivation.currentMana(g.player()), 1, "mana surge restores a third");
        assertEquals("[action bar] wand_art.taltanix_arcana.mana_surge", g.last());
        g.tick(30);
        assertTrue(BetterCombatClient.startAttack(g.host.client));
        g.tick(2);
        // The swing 30 ticks after the surge is refused by the art's cooldown. The message holds
        // the art's key and the number 59.
        assertEquals("[action bar] message.taltanix_arcana.wand.cooldown[wand_art.taltanix_arcana.mana_surge, 59]", g.last());
    }

    @Test
    void theRuneShieldsBubbleSpendsManaOnBlowsWhileItIsHeld() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.ROSE_AEGIS));
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 1.5);
        g.host.useItem(class_1268.field_5808);
        g.tick(5);
        assertTrue(Wards.raised(g.player()));
        z.method_6121(g.player());
        assertEquals(20, g.player().method_6032());
        // The blocked blow costs max(2, 3 * 1.5) = 4.5 mana, leaving 95.5.
        assertEquals(100 - Math.max(2, 3 * 1.5f), Cultivation.currentMana(g.player()), 1e-4);

        // Too little mana: the bubble shatters, half the blow goes through and the shield rests.
        Cultivation.data(g.player()).mana = 1;
        z.field_6008 = 0;
        g.player().field_6008 = 0;
        z.method_6121(g.player());
        // 18.5 means 1.5 got through, which is half of the 3-point blow.
        assertEquals(18.5, g.player().method_6032(), 1e-4);
        assertFalse(Wards.raised(g.player()));
        assertTrue(g.player().method_7357().method_7904(ArcanaItems.ROSE_AEGIS));

        // Waits 100 ticks so the shield's rest has passed before it is raised again.
        g.tick(100);
        g.host.useItem(class_1268.field_5808);
        g.tick(2);
        assertTrue(Wards.raised(g.player()));
        g.host.releaseUseItem();
        g.tick(1);
        assertFalse(Wards.raised(g.player()), "letting go lowers it");

        // Two big bubbles whose owners run dry in the same tick both fall, and the tick goes on.
        class_3222[] owners = new class_3222[2];
        for (int i = 0; i < 2; i++) {
            owners[i] = g.host.server.method_3760().join(new GameProfile(UUID.randomUUID(), "Owner" + i));
            owners[i].method_6122(class_1268.field_5808, new class_1799(ArcanaItems.ROSE_AEGIS));
            owners[i].method_5660(true);
            // The item's use is called directly for each joined owner, because the host only
            // drives the test's own player.
            ArcanaItems.ROSE_AEGIS.method_7836(g.world(), owners[i], class_1268.field_5808);
            Cultivation.data(owners[i]).mana = 0;
        }
        g.tick(1);
        assertFalse(Wards.raised(owners[0]) || Wards.raised(owners[1]));
    }

    @Test
    void hostileMobsCastBoltsAtTheirTargetUnlessTheRuleIsOff() {
        TestGame g = TestGame.start();
        class_1642 z = SpellsBKit.mob(g, class_1299.field_6051, 0.5, 64, 8.5);
        z.method_5977(false);
        z.method_6092(new class_1293(class_1294.field_5909, 100000, 9)); // held in place
        z.method_5980(g.player());
        g.world().method_8450().method_20746(MobMagic.RULE).method_20758(false, g.host.server);
        g.tick(400);
        assertEquals(20, g.player().method_6032());
        g.world().method_8450().method_20746(MobMagic.RULE).method_20758(true, g.host.server);
        // Ticks one at a time, for up to 400 ticks, until the player's health first drops. The
        // check then expects exactly 2 lost.
        for (int t = 0; t < 400 && g.player().method_6032() == 20; t++) g.tick(1);
        assertEquals(18, g.player().method_6032(), 1e-4, "a level 1 bolt deals 2");
        assertTrue(g.player().method_6059(class_1294.field_5911), "a zombie's grave bolt weakens");
    }

    @Test
    void playersCannotHarmEachOtherUntilTheyFight() {
        TestGame g = TestGame.start();
        SpellsBKit.learn(g, "void_bolt");
        class_3222 other = g.host.server.method_3760().join(new GameProfile(
                UUID.nameUUIDFromBytes("OfflinePlayer:Other".getBytes(StandardCharsets.UTF_8)), "Other"));
        other.method_5808(0.5, 64, 6.5, 0, 0);
        assertTrue(SpellsBKit.cast(g, "void_bolt", other));
        g.tick(6);
        assertEquals(20, other.method_6032(), "friendly by default");
        // After method_7324 is called on other with the player, the same bolt must hurt.
        other.method_7324(g.player());
        assertTrue(SpellsBKit.cast(g, "void_bolt", other));
        g.tick(6);
        assertTrue(other.method_6032() < 20, "fair game once they fought");
    }

    @Test
    void theGoldenBellStopsProjectilesAndSoftensBlows() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("gilded_crystal_staff")));
        class_1613 s = SpellsBKit.mob(g, class_1299.field_6137, 0.5, 64, 2.5);
        assertTrue(SpellsBKit.cast(g, "golden_bell"));
        assertTrue(g.player().method_6059(ArcanaEffects.GOLDEN_BELL));
        // The projectile blow is refused outright and leaves health at 20. The melee blow then
        // lets through 15% of 8, so health drops to 18.8.
        assertFalse(g.player().method_5643(g.world().method_48963().method_48811(s, s), 8));
        assertEquals(20, g.player().method_6032());
        g.player().method_5643(g.world().method_48963().method_48812(s), 8);
        assertEquals(20 - 8 * 0.15f, g.player().method_6032(), 1e-4);
    }
}
