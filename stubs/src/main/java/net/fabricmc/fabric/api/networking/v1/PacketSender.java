/* Stand-in for Fabric API: PacketSender (the mod's callers only). */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Sends packets back over one connection: handed to receivers and connection events as the response channel. */
public interface PacketSender {
	void sendPacket(class_2960 channel, class_2540 buf);
}
