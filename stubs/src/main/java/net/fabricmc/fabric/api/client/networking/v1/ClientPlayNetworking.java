/* Stand-in for Fabric API: ClientPlayNetworking (the mod's callers only). */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
	private ClientPlayNetworking() {}

	/**
	 * Receives server-to-client packets on channelName. Returns false (and keeps the old one) if the channel
	 * already has a receiver. Packets are handed over on the client's next tick.
	 */
	public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
		// Fabric API calls the handler on the network thread, so real receivers must hand work to
		// the client thread themselves. This stub delivers on the client tick instead.
		return NetworkingImpl.CLIENT_RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
	}

	/** Whether the client is connected and the server has a receiver for channelName. */
	public static boolean canSend(class_2960 channelName) {
		return NetworkingImpl.canSendToServer(channelName);
	}

	/** Sends a packet to the server; it reaches the server receiver for channelName on the server's next tick. */
	public static void send(class_2960 channelName, class_2540 buf) {
		NetworkingImpl.sendToServer(channelName, buf);
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
	}
}
