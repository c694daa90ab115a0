/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/ServerBossBar. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** ServerBossBar: a boss bar shown to the players added to it while it is visible. */
public class class_3213 extends class_1259 {
	private final Set<class_3222> players = new LinkedHashSet<>();
	private boolean visible = true;

	public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
		super(UUID.randomUUID(), name, color, style);
	}

	/**
	 * This only records the player. In the game, the bar also sends the player packets while it is
	 * visible.
	 */
	public void method_14088(class_3222 player) { players.add(player); } // addPlayer
	public void method_14089(class_3222 player) { players.remove(player); } // removePlayer
	public void method_14094() { players.clear(); } // clearPlayers
	public Collection<class_3222> method_14092() { return Collections.unmodifiableSet(players); } // getPlayers
	public boolean method_14093() { return visible; } // isVisible
	public void method_14091(boolean visible) { this.visible = visible; } // setVisible
}
