/* Stand-in for Fabric API: ServerPlayNetworking (the mod's callers only). */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {}

	/**
	 * Receives client-to-server packets on channelName. Returns false (and keeps the old one) if the channel
	 * already has a receiver. Packets are handed over on the server's next tick.
	 */
	public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
		return NetworkingImpl.SERVER_RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
	}

	/** Whether player's client has a receiver for channelName. */
	public static boolean canSend(class_3222 player, class_2960 channelName) {
		return NetworkingImpl.canSendToClient(player, channelName);
	}

	/** Sends a packet to player's client; it reaches the client receiver for channelName on the client's next tick. */
	public static void send(class_3222 player, class_2960 channelName, class_2540 buf) {
		NetworkingImpl.sendToClient(player, channelName, buf);
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
	}
}
