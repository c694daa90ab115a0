/* Stand-in for Minecraft 1.20.1 (the host): network/listener/ClientPlayPacketListener. Plain: only what the mod uses. */
package net.minecraft;

/** ClientPlayPacketListener: the client's handlers for the packets the server sends. */
public interface class_2602 {
	void onGameMessage(class_7439 packet);

	void onTitle(class_5904 packet);

	void onSubtitle(class_5903 packet);

	void onTitleFade(class_5905 packet);

	void onGameStateChange(class_2668 packet);

	void onVelocityUpdate(class_2743 packet);

	void onBlockEntityUpdate(class_2622 packet);
}
