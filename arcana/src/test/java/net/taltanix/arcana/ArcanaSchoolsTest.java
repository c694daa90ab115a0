/*
 * Counts the spell schools whose id namespace is the mod's and expects eight. Each must be MAGIC,
 * own the attribute registered under its id, exist on a fresh zombie, and give the player a base
 * power of 2. The mana attributes must exist on the player but not on the zombie.
 */
package net.taltanix.arcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_7923;
import net.spell_power.api.SpellPower;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;
import net.taltanix.arcana.cultivation.Cultivation;
import org.junit.jupiter.api.Test;

class ArcanaSchoolsTest {
    @Test
    void eightMagicSchoolsWhoseAttributesEveryLivingEntityHas() {
        TestGame g = TestGame.start();
        // The zombie is only created, never added to the world; the test needs it just for its
        // attribute lookups.
        class_1309 zombie = class_1299.field_6051.method_5883(g.world());
        int n = 0;
        for (SpellSchool s : SpellSchools.all()) {
            // Schools from other mods also appear in SpellSchools.all and are skipped here.
            if (!s.id.method_12836().equals(ArcanaMod.ID)) continue;
            n++;
            assertEquals(SpellSchool.Archetype.MAGIC, s.archetype);
            // assertSame demands the identical instance, not an equal one.
            assertSame(s.ownedAttribute(), class_7923.field_41190.method_10223(s.id));
            assertNotNull(zombie.method_5996(s.ownedAttribute()));
            // A mortal's Dao foundation: 2 flat power in every magic school.
            assertEquals(2, SpellPower.getSpellPower(s, g.player()).baseValue(), 1e-6);
        }
        assertEquals(8, n);
        assertNotNull(g.player().method_5996(Cultivation.MAX_MANA));
        assertNotNull(g.player().method_5996(Cultivation.MANA_REGEN));
        // Mana attributes belong to players only; a zombie lookup gives null.
        assertNull(zombie.method_5996(Cultivation.MAX_MANA));
    }
}
