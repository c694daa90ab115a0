/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayerInteractionManager (the local player's game mode, as far as the HUD asks). */
package net.minecraft;

/** ClientPlayerInteractionManager */
public class class_636 {
	private final class_310 client;
	private boolean creative;
	private boolean spectator;

	public class_636(class_310 client) {
		this.client = client;
	}

	/** Host: the local player's game mode (creative, spectator, or survival/adventure when both are false). */
	public void setGameMode(boolean creative, boolean spectator) {
		this.creative = creative;
		this.spectator = spectator;
		if (client.field_1724 != null) client.field_1724.setGameMode(creative, spectator);
	}

	public boolean method_2908() { return !creative && !spectator; } // hasStatusBars
	public boolean method_2913() { return !creative && !spectator; } // hasExperienceBar
	public boolean isCreative() { return creative; }
	public boolean isSpectator() { return spectator; }
}
