/* Stand-in for Fabric API networking: the one local connection between the client and the integrated server, and the host's hooks. */
package net.fabricmc.fabric.impl.networking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleplayer networking: one client, bound to one server player. A packet sent on one side waits in a queue
 * until the host drains that queue on the other side's next tick; it then goes to the receiver registered for its
 * channel there, or nowhere if there is none. The buffer object itself is handed over (the mod writes a fresh one
 * for each send), so the receiver reads it from the start.
 *
 * Host hooks (call in this order):
 * - bindClient(player) when the local player has joined, before onPlayReady; again whenever the server replaces
 *   that player object (respawn);
 * - onPlayReady(player, server) after the player has joined (fires ServerPlayConnectionEvents.JOIN);
 * - deliverToServer(server) at the start of each server tick; deliverToClient(client) at the start of each
 *   client tick;
 * - onPlayDisconnect(player, server) when the player leaves (fires ServerPlayConnectionEvents.DISCONNECT), then
 *   onClientDisconnect(client) (fires ClientPlayConnectionEvents.DISCONNECT and unbinds).
 */
public final class NetworkingImpl {
	private NetworkingImpl() {}

	public static final Map<class_2960, ServerPlayNetworking.PlayChannelHandler> SERVER_RECEIVERS = new ConcurrentHashMap<>();
	public static final Map<class_2960, ClientPlayNetworking.PlayChannelHandler> CLIENT_RECEIVERS = new ConcurrentHashMap<>();

	private record Packet(class_2960 channel, class_2540 buf) {}

	private static final Queue<Packet> TO_SERVER = new ConcurrentLinkedQueue<>();
	private static final Queue<Packet> TO_CLIENT = new ConcurrentLinkedQueue<>();
	private static volatile class_3222 localPlayer;
	private static volatile class_634 clientHandler;

	/** What client packets go back through: to the server, as from the bound player. */
	private static final PacketSender CLIENT_SENDER = NetworkingImpl::sendToServer;

	/** The local client now plays as localPlayer: server packets to it reach the client, client packets come from it. */
	public static void bindClient(class_3222 localPlayer) {
		NetworkingImpl.localPlayer = localPlayer;
		if (clientHandler == null) clientHandler = new class_634();
	}

	/** The client's connection: no player is bound and nothing waits in either queue. */
	public static void unbindClient() {
		localPlayer = null;
		clientHandler = null;
		TO_SERVER.clear();
		TO_CLIENT.clear();
	}

	/** The bound server player, or null. */
	public static class_3222 localPlayer() { return localPlayer; }

	/** The client's network handler while bound (what client receivers get as their handler), or null. */
	public static class_634 clientHandler() { return clientHandler; }

	/** The response channel of a server-side connection: back to player's client. */
	public static PacketSender serverSender(class_3222 player) {
		return (channel, buf) -> sendToClient(player, channel, buf);
	}

	public static PacketSender clientSender() { return CLIENT_SENDER; }

	public static void sendToClient(class_3222 player, class_2960 channel, class_2540 buf) {
		if (player != null && player == localPlayer) TO_CLIENT.add(new Packet(channel, buf));
	}

	/**
	 * While no player is bound the packet is dropped silently, where Fabric's
	 * ClientPlayNetworking.send throws an IllegalStateException when the client is not in a game.
	 */
	public static void sendToServer(class_2960 channel, class_2540 buf) {
		if (localPlayer != null) TO_SERVER.add(new Packet(channel, buf));
	}

	public static boolean canSendToClient(class_3222 player, class_2960 channel) {
		// Checks the receivers registered in this JVM, not the channels the other side announced
		// over the connection, which is what Fabric checks.
		return player != null && player == localPlayer && CLIENT_RECEIVERS.containsKey(channel);
	}

	public static boolean canSendToServer(class_2960 channel) {
		return localPlayer != null && SERVER_RECEIVERS.containsKey(channel);
	}

	/** Hands each packet the client has sent to the server receiver for its channel, as from the bound player. */
	public static void deliverToServer(MinecraftServer server) {
		for (int n = TO_SERVER.size(); n > 0; n--) {
			Packet packet = TO_SERVER.poll();
			class_3222 player = localPlayer;
			if (packet == null || player == null) return;
			ServerPlayNetworking.PlayChannelHandler receiver = SERVER_RECEIVERS.get(packet.channel());
			// Receivers run on whichever thread drains this queue at the start of a tick, where
			// Fabric calls play-channel handlers on the network thread and expects them to
			// schedule game changes themselves.
			if (receiver != null) receiver.receive(server, player, player.field_13987, packet.buf(), serverSender(player));
		}
	}

	/** Hands each packet the server has sent to the local player to the client receiver for its channel. */
	public static void deliverToClient(class_310 client) {
		for (int n = TO_CLIENT.size(); n > 0; n--) {
			Packet packet = TO_CLIENT.poll();
			class_634 handler = clientHandler;
			if (packet == null || handler == null) return;
			ClientPlayNetworking.PlayChannelHandler receiver = CLIENT_RECEIVERS.get(packet.channel());
			if (receiver != null) receiver.receive(client, handler, packet.buf(), CLIENT_SENDER);
		}
	}

	/** Fires ServerPlayConnectionEvents.JOIN for a player who has joined. */
	public static void onPlayReady(class_3222 player, MinecraftServer server) {
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, serverSender(player), server);
	}

	/** Fires ServerPlayConnectionEvents.DISCONNECT for a player who is leaving. */
	public static void onPlayDisconnect(class_3222 player, MinecraftServer server) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
	}

	/** Fires ClientPlayConnectionEvents.DISCONNECT and unbinds the client. */
	public static void onClientDisconnect(class_310 client) {
		// With no client bound, a newly made handler goes to the listeners, where Fabric passes
		// the handler of the connection that closed.
		class_634 handler = clientHandler != null ? clientHandler : new class_634();
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
		unbindClient();
	}
}
