/* Stand-in for Minecraft 1.20.1 (the host): screen/PlayerScreenHandler. Plain: only what the mod uses. */
package net.minecraft;

/** PlayerScreenHandler: the player's own inventory screen, always open on the server. */
public class class_1723 extends class_1703 {
	public static final class_2960 field_21668 = new class_2960("textures/atlas/blocks.png"); // BLOCK_ATLAS_TEXTURE
	private final boolean onServer;
	private final class_1657 owner;

	public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
		super(0);
		this.onServer = onServer;
		this.owner = owner;
	}

	@Override public boolean method_7597(class_1657 player) { return true; }
	/**
	 * Vanilla moves the stack between sections; here nothing moves and EMPTY returns.
	 */
	@Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
