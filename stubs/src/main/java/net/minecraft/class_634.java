/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayNetworkHandler. Handed to Fabric client receivers; applies the vanilla packets the server sends to the client's state (HUD, chat, entities, block entities). */
package net.minecraft;

/** ClientPlayNetworkHandler */
public class class_634 implements class_2602 {
	private int elderGuardianEffects;
	private class_2668.class_5402 lastGameStateReason;

	private static class_310 client() { return class_310.method_1551(); }

	/** getWorld */
	public class_638 method_2890() { return client().field_1687; }

	/** onGameMessage: a chat line, or the action bar when it is an overlay. */
	@Override
	public void onGameMessage(class_7439 packet) {
		class_329 hud = client().field_1705;
		if (packet.comp_906()) hud.method_1758(packet.comp_763(), false);
		else hud.method_1743().method_1812(packet.comp_763());
	}

	@Override
	public void onTitle(class_5904 packet) { client().field_1705.method_34004(packet.method_34209()); }

	@Override
	public void onSubtitle(class_5903 packet) { client().field_1705.method_34002(packet.method_34206()); }

	/** onTitleFade: the packet gives its stay time (the fades are left as they are). */
	@Override
	public void onTitleFade(class_5905 packet) { client().field_1705.method_34001(-1, packet.method_34212(), -1); }

	/** onGameStateChange: kept; the elder guardian curse is counted. */
	@Override
	public void onGameStateChange(class_2668 packet) {
		// Only records the reason; the game acts on it, for example with weather and game mode
		// changes and the elder guardian's particle and sound.
		lastGameStateReason = packet.method_11491();
		if (packet.method_11491() == class_2668.field_25655) elderGuardianEffects++;
	}

	/** onVelocityUpdate: the client copy of the entity gets the velocity. */
	@Override
	public void onVelocityUpdate(class_2743 packet) {
		class_638 world = method_2890();
		class_1297 entity = world == null ? null : world.method_8469(packet.method_11818());
		if (entity != null) entity.method_18799(packet.velocity());
	}

	/** onBlockEntityUpdate: the client world's block entity there (if any) reads the data. */
	@Override
	public void onBlockEntityUpdate(class_2622 packet) {
		class_638 world = method_2890();
		if (world == null || packet.method_11290() == null) return;
		// Unlike the game, the block entity's type is not checked against the packet's.
		class_2586 be = world.method_8321(packet.method_11293());
		if (be != null) be.method_11014(packet.method_11290());
	}

	/** Host view: elder guardian curses received. */
	public int elderGuardianEffects() { return elderGuardianEffects; }

	/** Host view: the reason of the last game state change, or null. */
	public class_2668.class_5402 lastGameStateReason() { return lastGameStateReason; }
}
