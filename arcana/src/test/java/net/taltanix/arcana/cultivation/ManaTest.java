/*
 * Tests the mana pool and spell cooldowns using the gilded wand's arcane bolt. A cast spends mana
 * and starts a cooldown, and mana regenerates after a short delay up to a cap set by attributes.
 * Both the pool and xp are synced to Cultivation.ClientView. Casts go straight to
 * SpellCastServer.handle as RELEASE requests aimed at a target entity id. Other tests in the
 * package reuse withWand, zombie, cast and BOLT.
 */
package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.internals.cost.SpellCooldownManager;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class ManaTest {
    /** The gilded wand's arcane bolt: 4 s cooldown, so it costs round(6 + 4 * 2.2) = 15 mana. */
    static final class_2960 BOLT = new class_2960("taltanix_arcana", "arcane_bolt");

    /** A game whose player holds the gilded wand, with a zombie 3 blocks away. */
    static TestGame withWand() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("gilded_wand")));
        return g;
    }

    static class_1308 zombie(TestGame g) {
        class_1308 z = class_1299.field_6051.method_5883(g.world());
        z.method_5808(3.5, 64, 0.5, 0, 0);
        g.world().method_8649(z);
        return z;
    }

    static boolean cast(TestGame g, class_1308 target) {
        // Returns whether the server accepted the release; the tests below show a refused cast
        // spends no mana and starts no cooldown.
        return SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE, BOLT, new int[]{target.method_5628()})).isSuccess();
    }

    static SpellCooldownManager cooldowns(TestGame g) {
        return ((SpellCaster.Player) g.player()).getCooldownManager();
    }

    @Test
    void castSpendsManaWhichRegeneratesAfterTheDelayAndIsSynced() {
        TestGame g = withWand();
        ArcanaData d = Cultivation.data(g.player());
        assertTrue(cast(g, zombie(g)));
        // 100 minus the bolt's 15 leaves 85.
        assertEquals(85, d.mana);
        // Mortal 0.5 x wand 0.85 of 4 s.
        assertEquals(34, cooldowns(g).ticksLeft(BOLT));
        g.tick(2);
        // Two ticks later the client view shows the server's 85 and the cast's 9 xp.
        assertEquals(85, Cultivation.ClientView.mana);
        assertEquals(9, Cultivation.ClientView.xp);
        g.tick(10);
        // Mana is unchanged through 12 ticks after the cast and starts rising on the 13th, at 0.2
        // per tick.
        assertEquals(85, d.mana);
        g.tick(1);
        assertEquals(85.2f, d.mana, 1e-4);
        g.tick(100);
        // 85 + 100 x 0.2 would be 105, but it stops at the cap of 100.
        assertEquals(100, Cultivation.ClientView.mana);
        // The cap and the rate follow the max_mana and mana_regen attributes.
        g.player().method_5996(Cultivation.MAX_MANA).method_26837(new class_1322("t", 50, class_1322.class_1323.field_6328));
        // Adding 50 to max mana and 96 to regen makes a cap of 150 and a rate of (4 + 96) / 20 = 5
        // per tick, so 9 ticks from full give 145.
        g.player().method_5996(Cultivation.MANA_REGEN).method_26837(new class_1322("t", 96, class_1322.class_1323.field_6328));
        g.tick(9);
        assertEquals(145, d.mana, 1e-3);
        g.tick(5);
        // Five more ticks would reach 170 but are held at the new cap of 150.
        assertEquals(150, Cultivation.ClientView.max);
        assertEquals(150, d.mana);
    }

    @Test
    void castRefusedWhenSilencedOrShortOfManaButCreativeAlwaysCasts() {
        TestGame g = withWand();
        ArcanaData d = Cultivation.data(g.player());
        class_1308 z = zombie(g);
        g.player().method_6092(new class_1293(ArcanaEffects.SILENCED, 100));
        assertFalse(cast(g, z));
        g.player().method_6016(ArcanaEffects.SILENCED);
        d.mana = 14.98f;
        // 14.98 is refused and 14.995 passes against a cost of 15, so a shortfall of 0.005 is
        // tolerated but 0.02 is not.
        assertFalse(cast(g, z));
        assertFalse(cooldowns(g).isCoolingDown(BOLT));
        d.mana = 14.995f;
        assertTrue(cast(g, z));
        cooldowns(g).set(BOLT, 0);
        d.mana = 0;
        // With field_7477 set, the cast succeeds at 0 mana and spends none, yet xp still rises:
        // two casts at 9 each make 18.
        g.player().method_31549().field_7477 = true;
        assertTrue(cast(g, z));
        assertEquals(0, d.mana);
        assertEquals(18, d.xp);
    }

    @Test
    void cooldownScaledByRealmInsightAndMasteryDownToItsFloors() {
        TestGame g = withWand();
        g.chat("/cultivation set Player foundation");
        assertTrue(cast(g, zombie(g)));
        // 4 s x 0.28 x 0.85 = 0.952 s.
        assertEquals(19, cooldowns(g).ticksLeft(BOLT));
        g.chat("/cultivation set Player immortal");
        ArcanaData d = Cultivation.data(g.player());
        // Fifteen other mastered spells, bolt mastery 50 and 1000 weapon hits push every reduction
        // to its floor.
        for (int i = 0; i < 15; i++) d.mastery.put("s" + i, 15);
        d.mastery.put(BOLT.toString(), 50);
        d.weaponHits = 1000;
        cooldowns(g).set(BOLT, 0);
        assertTrue(cast(g, zombie(g)));
        // 0.7 x 0.8 x 0.85 x 0.55 is floored at 0.25: 4 s x 0.07 x 0.25 = 0.07 s, floored at 0.2 s.
        assertEquals(4, cooldowns(g).ticksLeft(BOLT));
    }

    @Test
    void weaponHitShortensSpellCooldowns() {
        TestGame g = withWand();
        class_1308 z = zombie(g);
        assertTrue(cast(g, z));
        // A melee hit counts one weapon hit and cuts the time left on the bolt's running cooldown.
        g.host.attack(z);
        // 34 - round(10 + 34 x 0.08)
        assertEquals(21, cooldowns(g).ticksLeft(BOLT));
        assertEquals(1, Cultivation.data(g.player()).weaponHits);
    }
}
