/*
 * Shared setup for the combat tests. It builds items by mod id and still zombie targets, and
 * simulates key presses as press and release across two ticks. It sends packets either through the
 * client or straight into a server receiver. It also adds a second player and teaches and casts
 * spells through a grimoire. Every helper works on the TestGame passed in. Some of them advance
 * its ticks, which callers count in their timing.
 */
package net.taltanix.arcana.combat;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.*;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.net.ArcanaPackets;
import net.taltanix.arcana.registry.ArcanaItems;

/** Shared by the combat tests: items, still targets, key presses, packets, a second player, spells. */
public final class Fight {
    /**
     * Key codes passed to the client's pressKey and releaseKey.
     */
    static final int W = 87, S = 83, A = 65, SPACE = 32, SHIFT = 340;

    static class_1799 item(String id) {
        return new class_1799(class_7923.field_41178.method_10223(ArcanaMod.id(id)));
    }

    /** A zombie with no AI or armour at (0.5, 64, z), facing the player's spawn. */
    static class_1642 zombie(TestGame g, double z, float hp) {
        class_1642 e = class_1299.field_6051.method_5883(g.world());
        e.method_5808(0.5, 64, z, 180, 0);
        e.method_5977(true);
        // The attribute is set to hp before the health itself, so a start health above the
        // zombie's default, such as 100 or 300, can be given.
        e.method_5996(class_5134.field_23716).method_6192(hp);
        e.method_5996(class_5134.field_23724).method_6192(0);
        e.method_6033(hp);
        g.world().method_8649(e);
        return e;
    }

    public static void press(TestGame g, class_304 key) {
        // The key is held for one tick and released for another. Callers' tick counts therefore
        // include these two ticks.
        g.host.client.pressKey(key);
        g.tick(1);
        g.host.client.releaseKey(key);
        g.tick(1);
    }

    /** The client's dodge packet as such (the stand-in client itself holds back while staggered). */
    static void dodgePacket(TestGame g) {
        class_2540 buf = PacketByteBufs.create();
        // The payload is a single varint 0. Sending it directly means any client-side check before
        // sending plays no part.
        buf.method_10804(0);
        ClientPlayNetworking.send(ArcanaPackets.DODGE, buf);
        g.tick(1);
    }

    /** A second player at (0.5, 64, z) facing the first; the client stays the first player's. */
    static class_3222 rival(TestGame g, double z) {
        // A random UUID makes each rival a distinct player. Rebinding the client networking to the
        // first player afterwards keeps the client's own packets coming from it.
        class_3222 r = g.host.server.method_3760().join(new GameProfile(UUID.randomUUID(), "Rival"));
        NetworkingImpl.bindClient(g.player());
        r.method_5808(0.5, 64, z, 180, 0);
        return r;
    }

    /** A packet from the rival's client. */
    static void send(TestGame g, class_3222 from, class_2960 channel, class_2540 buf) {
        // Calls the channel's registered server receiver directly as if the rival's connection
        // sent it. No tick runs, so callers assert its effects at once or tick themselves.
        NetworkingImpl.SERVER_RECEIVERS.get(channel).receive(g.host.server, from, from.field_13987, buf, NetworkingImpl.serverSender(from));
    }

    /** A grimoire in the off hand, taught the spell by its scroll. */
    static void learn(TestGame g, String spell) {
        g.player().method_6122(class_1268.field_5810, GrimoireItem.create());
        g.player().method_6122(class_1268.field_5808, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:" + spell));
        g.host.useItem(class_1268.field_5808);
        // The main hand is emptied after the scroll is used, so later wielding starts bare.
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
    }

    static SpellCast.Attempt cast(TestGame g, SpellRequest.Kind kind, String spell) {
        // Mana is set to −1 before every cast. The request carries no target ids (an empty int
        // array) and is handled by the server at once.
        Cultivation.data(g.player()).mana = -1;
        return SpellCastServer.handle(g.player(), new SpellRequest(kind, new class_2960("taltanix_arcana", spell), new int[0]));
    }
}
