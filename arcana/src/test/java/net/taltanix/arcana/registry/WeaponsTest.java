/*
 * Exercises the mod's weapons: a held staff's attribute bonuses, which spells each weapon offers,
 * mining with the skull mace, and the heart staff paying missing mana with health. zombie and cast
 * are helpers that EnchantmentsTest also uses. cast sends a RELEASE request straight to
 * SpellCastServer.handle, so a test sees acceptance or refusal with no client input. Effects of an
 * accepted cast still need ticks before they show on the target.
 */
package net.taltanix.arcana.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.ArcanaSchools;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import org.junit.jupiter.api.Test;

class WeaponsTest {
    /**
     * Spawns a zombie at (x, 64, z), the height the player stands at in these tests, and returns
     * it so callers can read its health.
     */
    static class_1642 zombie(TestGame g, double x, double z) {
        class_1642 z0 = (class_1642) class_1299.field_6051.method_5883(g.world());
        z0.method_5808(x, 64, z, 0, 0);
        g.world().method_8649(z0);
        return z0;
    }

    /**
     * Asks the server to release taltanix_arcana:spell at the entity whose id is target; the
     * boolean is whether the request was accepted, not whether anything was hit.
     */
    static boolean cast(TestGame g, String spell, int target) {
        return SpellCastServer.handle(g.player(), new SpellRequest(SpellRequest.Kind.RELEASE,
                new class_2960("taltanix_arcana", spell), new int[]{target})).isSuccess();
    }

    @Test
    void heldStaffGivesItsModifiersAndCastsItsInnateSpellOnly() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("heart_staff")));
        g.tick(1);
        // The staff's bonuses show after one tick in hand; 6.0 and 8.5 are the totals the staff
        // must produce.
        assertEquals(6.0, g.player().method_26825(class_5134.field_23721), 1e-6);
        // The modifier is fetched by its fixed UUID on the blood attribute, so this fails if the
        // staff adds its bonus under any other id.
        assertEquals(8.5, g.player().method_5996(ArcanaSchools.BLOOD_ATTRIBUTE)
                .method_6199(java.util.UUID.fromString("6a3e4f2c-7f1b-4d55-8f0a-5e5e00000001")).method_6186(), 1e-6);
        class_1642 z = zombie(g, 0.5, 4);
        float hp = z.method_6032();
        // soul_bolt is refused and blood_bolt accepted, showing the staff lets its own innate
        // spell through and nothing else.
        assertFalse(cast(g, "soul_bolt", z.method_5628()));
        assertTrue(cast(g, "blood_bolt", z.method_5628()));
        g.tick(10);
        assertTrue(z.method_6032() < hp, "blood_bolt hurt the zombie");
    }

    @Test
    void everyWeaponOffersOnlySpellsThatExist() {
        TestGame g = TestGame.start();
        // 58 is the number of registered weapons; adding or removing one means updating this
        // count.
        assertEquals(58, ArcanaItems.WEAPON_ITEMS.size());
        var registry = net.spell_engine.api.spell.registry.SpellRegistry.from(g.world());
        java.util.List<String> missing = new java.util.ArrayList<>();
        ArcanaItems.WEAPON_ITEMS.forEach((id, item) -> {
            // Every spell id in each weapon's default container must resolve in the world's spell
            // registry; misses are gathered as id:spell so one failure lists them all.
            var container = net.spell_engine.api.item.SpellItemData.defaultContainer(item);
            for (String spell : container.spell_ids())
                if (registry.method_40264(net.minecraft.class_5321.method_29179(net.spell_engine.api.spell.registry.SpellRegistry.KEY,
                        new class_2960(spell))).isEmpty()) missing.add(id + ":" + spell);
        });
        assertEquals(java.util.List.of(), missing);
    }

    @Test
    void skullMaceMinesStone() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("heart_sword")));
        // Block a is broken with heart_sword first as the baseline, which must leave no drops; b
        // is then mined with the skull mace.
        class_2338 a = new class_2338(3, 59, 3), b = new class_2338(5, 59, 3);
        g.host.breakBlock(a);
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("skull_mace")));
        // 8.0 is the mining speed the held skull mace must report against the block at b.
        assertEquals(8.0f, g.player().method_6047().method_7924(g.world().method_8320(b)));
        g.host.breakBlock(b);
        // Drops are counted in a box grown by one block around each spot: exactly one item at b
        // from the mace, none at a from the sword.
        var drops = g.world().method_8390(class_1542.class, new class_238(b).method_1014(1), e -> true);
        assertEquals(1, drops.size());
        assertTrue(g.world().method_8390(class_1542.class, new class_238(a).method_1014(1), e -> true).isEmpty());
    }

    @Test
    void heartStaffPaysMissingManaWithBlood() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("heart_staff")));
        // Zeroing mana means the cast can only be accepted by spending health, which the next
        // assert sees as health below 20.
        Cultivation.data(g.player()).mana = 0;
        class_1642 z = zombie(g, 0.5, 4);
        g.tick(1);
        assertTrue(cast(g, "blood_bolt", z.method_5628()));
        assertTrue(g.player().method_6032() < 20f, "health paid: " + g.player().method_6032());
        // The skull_staff at zero mana refuses soul_bolt, so paying with blood belongs to the
        // heart staff alone.
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get("skull_staff")));
        Cultivation.data(g.player()).mana = 0;
        g.tick(1);
        assertFalse(cast(g, "soul_bolt", z.method_5628()));
    }
}
