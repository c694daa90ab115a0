/*
 * These helpers are shared by the spell tests through static import. They set what the player
 * holds, teach a grimoire its spells, place motionless zombies, and send cast requests straight to
 * SpellCastServer.handle, so each test drives the server path without client input. Every helper
 * acts on the TestGame's player and world. learn leaves the main hand empty, so the casts that
 * follow draw on the grimoire in the off hand.
 */
package net.taltanix.arcana.spell;

import java.util.Arrays;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.internals.casting.SpellCaster;
import net.spell_engine.network.SpellPackets.SpellRequest;
import net.taltanix.arcana.TestGame;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.registry.ArcanaItems;

/** The player's side of casting (spells part one): held weapons, a grimoire taught by scrolls, cast requests. */
final class SpellsAKit {
    private SpellsAKit() {}

    /** A weapon of the mod in the main hand (its container offers its innate spells). */
    static void hold(TestGame g, String weapon) {
        g.player().method_6122(class_1268.field_5808, new class_1799(ArcanaItems.WEAPON_ITEMS.get(weapon)));
    }

    /** A grimoire (the item tab's) in the off hand, taught each spell by using its Dao scroll; the main hand left empty. */
    static void learn(TestGame g, String... spells) {
        g.player().method_6122(class_1268.field_5810, GrimoireItem.create());
        for (String s : spells) {
            // Each scroll is used through the host's useItem instead of being written into the
            // grimoire, so teaching takes the item-use path. Each bare spell name gets the
            // taltanix_arcana namespace.
            g.player().method_6122(class_1268.field_5808, DaoScrollItem.of(ArcanaItems.DAO_SCROLL, "taltanix_arcana:" + s));
            g.host.useItem(class_1268.field_5808);
        }
        g.player().method_6122(class_1268.field_5808, class_1799.field_8037);
    }

    /** One cast request of the player's client, handled by the server; mana is topped up first. */
    static SpellCast.Attempt cast(TestGame g, SpellRequest.Kind kind, String spell, class_1297... targets) {
        // This writes -1, the value SpellsBKit marks as full, before every request. Lack of mana
        // therefore never decides whether a test's cast succeeds.
        Cultivation.data(g.player()).mana = -1;
        // Targets travel in the request as entity ids, the way a client sends them. With no
        // targets given, an empty array is sent.
        return SpellCastServer.handle(g.player(), new SpellRequest(kind, new class_2960("taltanix_arcana", spell),
                Arrays.stream(targets).mapToInt(class_1297::method_5628).toArray()));
    }

    static SpellCast.Attempt release(TestGame g, String spell, class_1297... targets) {
        return cast(g, SpellRequest.Kind.RELEASE, spell, targets);
    }

    static boolean cooling(TestGame g, String spell) {
        // True while the engine still counts cooldown ticks for the spell. Nothing in this kit
        // clears a cooldown, unlike SpellsBKit.cast.
        return ((SpellCaster.Player) g.player()).getCooldownManager().ticksLeft(new class_2960("taltanix_arcana", spell)) > 0;
    }

    /** A zombie standing still (no AI) at x, 64, z; the player stands at 0.5, 64, 0.5 looking toward +z. */
    static class_1642 zombie(TestGame g, double x, double z) {
        class_1642 e = class_1299.field_6051.method_5883(g.world());
        e.method_5808(x, 64, z, 0, 0);
        e.method_5977(true);
        g.world().method_8649(e);
        return e;
    }

    /** The mod's fx display entities (block and item displays) now in the world. */
    static long displays(TestGame g) {
        long n = 0;
        for (class_1297 e : g.world().method_27909()) if (e.method_5752().contains(FxDisplays.TAG)) n++;
        return n;
    }
}
