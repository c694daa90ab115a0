/*
 * This second set of casting helpers is called through the class name. learn sets up a grimoire
 * like SpellsAKit does, but first moves both player copies to the last hotbar slot. cast sends a
 * RELEASE request, throws if the handler refuses, and then clears the spell's cooldown so the same
 * spell can be cast again at once. mob places any type of motionless mob, and look turns both
 * copies of the player.
 */
package net.taltanix.arcana.spell;

import java.util.Arrays;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.network.SpellPackets;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.registry.ArcanaItems;

/** Spells the way a player gets them (Dao scrolls read into a grimoire in the off hand) and casts them. */
final class SpellsBKit {
    private SpellsBKit() {}

    /**
     * A fresh grimoire in the off hand, taught each spell by using its scroll (up to six are prepared). The
     * player holds the last hotbar slot, so what they pick up goes elsewhere and the casting hand stays bare.
     */
    static void learn(TestGame g, String... spells) {
        // Both the server player and the client player are set, because each keeps its own
        // selected slot, and the two must agree.
        g.player().method_31548().field_7545 = 8;
        g.host.client.field_1724.method_31548().field_7545 = 8;
        g.player().method_6122(class_1268.field_5810, GrimoireItem.create());
        for (String s : spells) {
            g.player().method_6122(class_1268.field_5808, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:" + s));
            g.host.useItem(class_1268.field_5808);
        }
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
    }

    /**
     * The cast request of an instant spell (RELEASE) aimed at the targets, with full mana and no cooldown left
     * behind; true when the handler went through (the engine then starts the cooldown).
     */
    static boolean cast(TestGame g, String spell, class_1297... targets) {
        class_2960 id = new class_2960("taltanix_arcana", spell);
        Cultivation.data(g.player()).mana = -1; // full
        SpellCast.Attempt a = SpellCastServer.handle(g.player(), new SpellPackets.SpellRequest(SpellPackets.SpellRequest.Kind.RELEASE, id,
                Arrays.stream(targets).mapToInt(class_1297::method_5628).toArray()));
        // A refused attempt becomes an AssertionError naming the spell and the attempt instead of
        // a false return, so a test fails at the cast that went wrong.
        if (!a.isSuccess()) throw new AssertionError(spell + ": " + a);
        SpellCaster.Player c = (SpellCaster.Player) g.player();
        // The cooldown is read before it is reset, so the result is true only if the engine
        // started one. Zeroing it afterwards lets the next line cast the same spell again, as the
        // tests do in long chains.
        boolean done = c.getCooldownManager().ticksLeft(id) > 0;
        c.getCooldownManager().set(id, 0);
        return done;
    }

    /** A mob standing still (no AI) at x, y, z of the player's world. */
    static <T extends class_1308> T mob(TestGame g, class_1299<T> type, double x, double y, double z) {
        T e = type.method_5883(g.world());
        e.method_5808(x, y, z, 0, 0);
        e.method_5977(true);
        g.world().method_8649(e);
        return e;
    }

    /** Turns the player (the client decides where its player looks; the server follows). */
    static void look(TestGame g, float yaw, float pitch) {
        // Both copies get the same yaw and pitch, because the client's look is the one the server
        // follows. Turning only the server copy would leave the client's facing in charge.
        for (class_1297 p : new class_1297[]{g.player(), g.host.client.field_1724}) {
            p.method_36456(yaw);
            p.method_36457(pitch);
        }
    }
}
