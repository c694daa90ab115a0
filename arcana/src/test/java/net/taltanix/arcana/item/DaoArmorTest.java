/*
 * Checks Dao armor sets: per-piece attribute bonuses, the extra effects a full set adds, and
 * whether those effects follow the player through a respawn. wear puts item i of a set's
 * DaoArmor.ITEMS list into SLOTS[i], then waits 10 ticks so the bonuses are applied before
 * attributes are read. The horned helm and heart wings are single items and are checked on their
 * own.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.spell_power.api.SpellSchools;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class DaoArmorTest {
    static final class_1304[] SLOTS = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    static void wear(TestGame g, DaoArmor.Set set) {
        for (int i = 0; i < 4; i++) g.player().method_5673(SLOTS[i], new class_1799(DaoArmor.ITEMS.get(set).get(i)));
        g.tick(10);
    }

    @Test
    void fullZeusSetPowersLightningSpeedsAndStrikesBack() {
        TestGame g = TestGame.start();
        var lightning = SpellSchools.LIGHTNING.ownedAttribute();
        // Baselines are read before any armor is worn, so the expected values are relative to
        // them.
        double base = g.player().method_26825(lightning), speed = g.player().method_26825(class_5134.field_23719);
        g.player().method_5673(class_1304.field_6169, new class_1799(DaoArmor.ITEMS.get(DaoArmor.Set.ZEUS).get(0)));
        g.tick(10);
        assertEquals(base + 2, g.player().method_26825(lightning), 1e-6, "one piece: +2");
        assertFalse(g.last().contains("armor_set"));
        wear(g, DaoArmor.Set.ZEUS);
        // Four pieces add 2 each, then the set multiplies by 1.2: from a base of 0 the attribute
        // reads 9.6. Speed rises by 12%, and the set message names zeus.
        assertEquals((base + 8) * 1.2, g.player().method_26825(lightning), 1e-6, "four pieces and +20% for the set");
        assertEquals(speed * 1.12, g.player().method_26825(class_5134.field_23719), 1e-6);
        assertTrue(g.last().contains("message.taltanix_arcana.armor_set[tooltip.taltanix_arcana.armor_set.zeus]"), g.last());

        class_1642 z = ShieldsTest.zombie(g);
        // The zombie hits the player, and two ticks later it has lost exactly 4 health.
        z.method_6121(g.player());
        g.tick(2);
        assertEquals(z.method_6063() - 4f, z.method_6032(), 1e-4, "zeus arcs back 4");

        // Respawned with the set kept: the new player gets the set bonus too.
        g.world().method_8450().method_20746(class_1928.field_19389).method_20758(true, g.host.server);
        g.player().method_5643(g.world().method_48963().method_48831(), 1e6f);
        g.tick(30);
        assertEquals((base + 8) * 1.2, g.player().method_26825(lightning), 1e-6);

        // Emptying the fourth slot leaves three pieces at +2 each with no multiplier, and speed
        // returns to its baseline.
        g.player().method_5673(class_1304.field_6166, class_1799.field_8037);
        g.tick(10);
        assertEquals(base + 6, g.player().method_26825(lightning), 1e-6, "set broken: the bonus goes");
        assertEquals(speed, g.player().method_26825(class_5134.field_23719), 1e-6);
    }

    @Test
    void heartSetRebirthsOnceAndFlaresOnRelease() {
        TestGame g = TestGame.start();
        wear(g, DaoArmor.Set.HEART);
        assertTrue(g.player().method_6059(class_1294.field_5918), "fire resistance");
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("arcane_greatsword")));
        g.world().standinRecentParticles();
        // The dust count is taken before the cast so that only the new ring is measured.
        int before = (int) g.world().standinRecentParticles().stream().filter(p -> p.parameters() instanceof class_2390).count();
        // Releasing flying_sword with a greatsword in hand must add at least 18 dust particles.
        assertTrue(SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE,
                new class_2960("taltanix_arcana:flying_sword"), new int[0])).isSuccess());
        assertTrue(g.world().standinRecentParticles().stream().filter(p -> p.parameters() instanceof class_2390).count() >= before + 18,
                "the set's ring of dust");

        // A 100-point hit triggers the rebirth, leaving the player alive at 6 health with the
        // rebirth message; the same hit straight after kills.
        g.player().method_5643(g.world().method_48963().method_48831(), 100f);
        assertTrue(g.player().method_5805());
        assertEquals(6f, g.player().method_6032(), 1e-4);
        assertTrue(g.last().contains("message.taltanix_arcana.phoenix_rebirth"), g.last());
        g.player().field_6008 = 0;
        g.player().method_5643(g.world().method_48963().method_48831(), 100f);
        assertFalse(g.player().method_5805(), "the rebirth has a cooldown");
    }

    @Test
    void hornedHelmAddsAttackAndHeartWingsGlide() {
        TestGame g = TestGame.start();
        g.player().method_5673(class_1304.field_6169, new class_1799(DaoArmor.HORNED_HELM));
        g.player().method_5673(class_1304.field_6174, new class_1799(DaoArmor.HEART_WINGS));
        g.player().method_5808(0.5, 80, 0.5, 0, 0);
        standin.Host.teleported(g.player());
        g.tick(1);
        // One tick after being placed at y 80, the helm has added 2.0 and the first airborne check
        // passes; three more ticks start the wing glide.
        assertEquals(2.0, g.player().method_26825(class_5134.field_23721), 1e-6);
        assertTrue(g.player().method_23668());
        g.tick(3);
        assertTrue(g.player().method_6128());
    }
}
