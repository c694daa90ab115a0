/*
 * Grants a Great Art by chat command and waits 31 ticks. It then fires the art, either through the
 * U key on the client or by feeding the server's UNIQUE_CAST receiver directly. The callout and
 * the cooldown are read from the strings of the client's last drawn frame. Each test starts its
 * own game with a zombie at z 4.5 as the foe, using the helper from UniqueSkillsTest.
 */
package net.taltanix.arcana.unique;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.*;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.client.ClientMagic;
import net.taltanix.arcana.net.ArcanaPackets;
import org.junit.jupiter.api.Test;

/** The Great Arts: the U key casts the holder's art while the relic is carried and the art is ready. */
class GreatArtsTest {
    /**
     * A tap: press and release, then two ticks before the caller reads the frame or the last
     * message.
     */
    static void pressU(TestGame g) {
        g.host.client.pressKey(ClientMagic.UNIQUE);
        g.host.client.releaseKey(ClientMagic.UNIQUE);
        g.tick(2);
    }

    /**
     * Mirrors how the host prints a translated text, as the key followed by its arguments in
     * brackets; callout("twin_fang", "Player") gives
     * screen.taltanix_arcana.unique.callout[unique.taltanix_arcana.twin_fang, Player].
     */
    static String callout(String id, String who) {
        return "screen.taltanix_arcana.unique.callout[unique.taltanix_arcana." + id + ", " + who + "]";
    }

    @Test
    void theKeyCastsTheArtStartsItsCooldownAndCallsItOut() {
        TestGame g = TestGame.start();
        class_1642 z = UniqueSkillsTest.zombie(g, 4.5);
        g.chat("/uniqueskill grant Player twin_fang");
        // The 31 ticks let the relic be forged into the hand first, and U only casts while it is
        // carried.
        g.tick(31);
        pressU(g);
        List<String> hud = g.host.client.lastFrame().strings();
        // A 600-tick cooldown shows as 30, its length in seconds at 20 ticks each.
        assertTrue(hud.contains(callout("twin_fang", "Player")) && hud.contains("30"), "600 ticks: " + hud);
        g.tick(40);
        assertFalse(z.method_5805(), "Requiem's twelve cuts and finisher");
        UniqueSkillsTest.zombie(g, 4.5);
        pressU(g);
        assertEquals("[action bar] message.taltanix_arcana.unique.carried", g.last(), "not ready yet");
        // About 44 ticks have passed since the cast, so roughly 556 remain, shown as 28.
        assertTrue(g.host.client.lastFrame().strings().contains("28"), "the cooldown runs on");
    }

    @Test
    void anotherHoldersArtIsCalledOutToThePlayersAround() {
        TestGame g = TestGame.start();
        // A second player joins by profile. The local player is bound to the networking layer
        // before the cast so that it can receive what the server sends.
        class_3222 rival = g.host.server.method_3760().join(new GameProfile(UUID.randomUUID(), "Rival"));
        NetworkingImpl.bindClient(g.player());
        rival.method_5808(0.5, 64, 6.5, 180, 0);
        UniqueSkillsTest.zombie(g, 4.5);
        g.chat("/uniqueskill grant Rival sun_crown");
        g.tick(31);
        // Runs the server's UNIQUE_CAST handler as if Rival's client had sent an empty packet,
        // with no second client involved.
        NetworkingImpl.SERVER_RECEIVERS.get(ArcanaPackets.UNIQUE_CAST).receive(g.host.server, rival, rival.field_13987,
                PacketByteBufs.create(), NetworkingImpl.serverSender(rival));
        g.tick(2);
        assertTrue(g.host.client.lastFrame().strings().contains(callout("sun_crown", "Rival")));
    }

    @Test
    void everyArtGoesOffWithAFoeAhead() {
        // A fresh game for every art, so no cooldown or holder carries from one art to the next.
        for (UniqueDefs.Def def : UniqueDefs.ALL) {
            TestGame g = TestGame.start();
            UniqueSkillsTest.zombie(g, 4.5);
            g.chat("/uniqueskill grant Player " + def.id());
            g.tick(31);
            pressU(g);
            assertTrue(g.host.client.lastFrame().strings().contains(callout(def.id(), "Player")), def.id());
            g.tick(40);
        }
    }
}
