/* Stand-in for Spell Engine: the client side of casting (sends cast requests to the server). */
package net.spell_engine.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2960;
import net.spell_engine.network.SpellPackets;
import net.spell_engine.network.SpellPackets.SpellRequest;

/**
 * Sends cast requests for the local player, as the engine's client does (see SpellCastServer for what
 * the server does with them). targetIds: entity ids of the targets, the aimed one first; none lets the
 * server take the entity the player looks at.
 * An instant spell: release(id). A spell with a cast time: start(id), then release(id) once it has passed.
 * A channelled spell: start(id), channel(id) every channel_ticks, release(id).
 */
public final class SpellCastClient {
	private SpellCastClient() {}

	public static void send(SpellRequest request) {
		ClientPlayNetworking.send(SpellPackets.SPELL_REQUEST, request.write(PacketByteBufs.create()));
	}

	public static void start(class_2960 spellId, int... targetIds) {
		send(new SpellRequest(SpellRequest.Kind.START, spellId, targetIds));
	}

	public static void channel(class_2960 spellId, int... targetIds) {
		send(new SpellRequest(SpellRequest.Kind.CHANNEL, spellId, targetIds));
	}

	public static void release(class_2960 spellId, int... targetIds) {
		send(new SpellRequest(SpellRequest.Kind.RELEASE, spellId, targetIds));
	}

	public static void cancel(class_2960 spellId) {
		send(new SpellRequest(SpellRequest.Kind.CANCEL, spellId, new int[0]));
	}
}
