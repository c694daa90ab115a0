/*
 * Eats a Dao fruit repeatedly from a stack of 7. The first five uses succeed and report 5 of 5,
 * and the sixth is refused as full and keeps its fruit, so 2 remain. One tick later the server
 * data shows 5 bonus insight, and ClientMagic holds the synced values asserted here.
 */
package net.taltanix.arcana.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientMagic;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.registry.ArcanaItems;
import org.junit.jupiter.api.Test;

class DaoFruitItemTest {
    @Test
    void fruitRaisesBonusInsightUpToFive() {
        TestGame g = TestGame.start();
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.DAO_FRUIT, 7));
        for (int i = 0; i < 5; i++) assertEquals(class_1269.field_21466, g.host.useItem(class_1268.field_5808));
        assertEquals("[action bar] message.taltanix_arcana.dao_fruit.eaten[5, 5]", g.last());
        assertEquals(class_1269.field_5814, g.host.useItem(class_1268.field_5808));
        assertEquals("[action bar] message.taltanix_arcana.dao_fruit.full", g.last());
        g.tick(1);
        assertEquals(5, Cultivation.data(g.player()).bonusInsight);
        assertEquals(2, g.player().method_6047().method_7947());
        assertEquals(5, ClientMagic.bonusPoints);
        assertEquals(7, ClientMagic.points);
    }
}
