/* Stand-in for Minecraft 1.20.1 (the host): client/network/OtherClientPlayerEntity (another player as the client sees it). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** OtherClientPlayerEntity: the client's copy of a player other than the local one. */
public class class_745 extends class_742 {
	/**
	 * No tickMovement override here, unlike Minecraft's OtherClientPlayerEntity, which eases the
	 * player toward the positions the server sends.
	 */
	public class_745(class_638 world, GameProfile profile) {
		super(world, profile);
	}
}
