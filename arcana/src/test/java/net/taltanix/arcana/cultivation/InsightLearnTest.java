/*
 * Tests learning and resetting insight nodes through the same packets the insight screen sends.
 * send writes an optional node id into a buffer, posts it on a client channel and ticks twice, so
 * the server has handled it and synced back. Each refusal produces one action-bar reason, and the
 * order of the steps shows the order of the server's checks. Unknown, unreachable, undiscovered
 * and already-owned nodes are ignored without any line.
 */
package net.taltanix.arcana.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientMagic;
import net.taltanix.arcana.net.ArcanaPackets;
import org.junit.jupiter.api.Test;

class InsightLearnTest {
    /** What the insight screen sends: the learn button writes the node id, the reset button an empty buf. */
    static void send(TestGame g, class_2960 channel, String id) {
        class_2540 buf = PacketByteBufs.create();
        // A null id leaves the buffer empty, which is the reset form; learn always supplies an id.
        if (id != null) buf.method_10814(id);
        ClientPlayNetworking.send(channel, buf);
        // Checks made right after send rely on these two ticks having carried the packet and the
        // returning sync.
        g.tick(2);
    }

    static void learn(TestGame g, String... ids) {
        for (String id : ids) send(g, ArcanaPackets.INSIGHT_LEARN, id);
    }

    @Test
    void learnedNodeIsAppliedAndSynced() {
        TestGame g = TestGame.start();
        learn(g, "keen_edge");
        assertEquals("[action bar] message.taltanix_arcana.insight.learned[insight.taltanix_arcana.keen_edge]", g.last());
        // keen_edge lifts the attribute from its base of 1.0 to 2.5.
        assertEquals(2.5, g.player().method_26825(class_5134.field_23721), 1e-9);
        // ClientMagic.insight is the client's synced copy of the owned nodes.
        assertEquals(List.of("keen_edge"), List.copyOf(ClientMagic.insight));
    }

    @Test
    void eachRefusalShowsItsReasonAndLearnsNothing() {
        TestGame g = TestGame.start();
        ArcanaData d = Cultivation.data(g.player());
        learn(g, "no_such_node", "sword_heart", "sword_secret"); // unknown, parent unmet, undiscovered: silent
        assertEquals(0, g.lines.size(), g.lines.toString());
        learn(g, "keen_edge", "sword_heart");
        // sword_heart needs 20 sword proficiency; the message gives the requirement, the dao and
        // the current 0.
        assertEquals("[action bar] message.taltanix_arcana.insight.need_prof[20, insight.taltanix_arcana.dao.sword, 0]", g.last());
        d.feats.put("prof:sword", 60L);
        learn(g, "sword_heart", "sword_intent");
        // At 60 proficiency sword_heart passes, and sword_intent is then refused with the cost
        // message, so points are what it lacks.
        assertEquals("[action bar] message.taltanix_arcana.insight.cost[1]", g.last());
        d.feats.put("prof:sword", 1000L); // +10 points
        // With points to spare sword_intent is learned, and sword_focus is refused with a fork
        // message naming sword_intent as the branch already taken.
        learn(g, "sword_intent", "sword_focus");
        assertEquals("[action bar] message.taltanix_arcana.insight.fork[insight.taltanix_arcana.sword_intent]", g.last());
        learn(g, "flowing_blade");
        // flowing_blade is refused for lacking the foundation realm and passes once the player is
        // immortal.
        assertEquals("[action bar] message.taltanix_arcana.insight.realm[realm.taltanix_arcana.foundation]", g.last());
        g.chat("/cultivation set Player immortal");
        learn(g, "flowing_blade", "sword_sovereign");
        // sword_sovereign is gated on kills, shown as current 0 of 150.
        assertEquals("[action bar] screen.taltanix_arcana.insight.gate_kills[0, 150]", g.last());
        d.kills = 150;
        learn(g, "sword_sovereign", "sword_storm");
        // After 150 kills, sword_storm waits on a boss; adding wither to bosses passes that gate,
        // and sword_ascendant then stops at the ender gate.
        assertEquals("[action bar] screen.taltanix_arcana.insight.gate_boss[150, 150]", g.last());
        d.bosses.add("wither");
        learn(g, "sword_storm", "sword_ascendant");
        assertEquals("[action bar] screen.taltanix_arcana.insight.gate_ender[150, 150]", g.last());
        learn(g, "keen_edge"); // owned: silent
        assertTrue(g.last().contains("gate_ender"));
        // insight keeps learn order and holds only the nodes that passed every check.
        assertEquals(List.of("keen_edge", "sword_heart", "sword_intent", "flowing_blade", "sword_sovereign", "sword_storm"),
                List.copyOf(d.insight));
    }

    @Test
    void resetClearsNodesAndModifiersAndSyncs() {
        TestGame g = TestGame.start();
        learn(g, "keen_edge", "bronze_skin");
        send(g, ArcanaPackets.INSIGHT_RESET, null);
        assertTrue(Cultivation.data(g.player()).insight.isEmpty());
        assertEquals(1.0, g.player().method_26825(class_5134.field_23721), 1e-9);
        // Both attributes return to their bases, 1.0 and 0.0, so reset removes the modifiers and
        // not just the node set.
        assertEquals(0.0, g.player().method_26825(class_5134.field_23724), 1e-9);
        assertTrue(ClientMagic.insight.isEmpty());
    }
}
