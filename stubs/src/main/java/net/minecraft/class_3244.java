/* Stand-in for Minecraft 1.20.1 (the host): server/network/ServerPlayNetworkHandler. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

/** ServerPlayNetworkHandler: a player's connection; what it sends is kept and handed to the client. */
public class class_3244 implements class_5629 {
	public class_3222 field_14140; // player
	private final MinecraftServer server;
	private final List<class_2596<?>> sent = new ArrayList<>();

	public class_3244(MinecraftServer server, class_3222 player) {
		this.server = server;
		this.field_14140 = player;
	}

	/** Every packet sent to this player so far. */
	public List<class_2596<?>> sent() { return sent; }

	@Override public void method_14364(class_2596<?> packet) { // sendPacket
		// Nothing here clears this list. The game only writes the packet to the connection.
		sent.add(packet);
		standin.Host.toClient(field_14140, packet);
	}

	public void method_14363(double x, double y, double z, float yaw, float pitch) { // requestTeleport
		field_14140.method_5808(x, y, z, yaw, pitch);
		standin.Host.teleported(field_14140);
	}
}
