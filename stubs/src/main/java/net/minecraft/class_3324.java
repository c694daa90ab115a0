/* Stand-in for Minecraft 1.20.1 (the host): server/PlayerManager. Plain: only what the mod uses. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.server.MinecraftServer;

/** PlayerManager: the players online; their data is kept in <run dir>/playerdata/<uuid>.dat. */
public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	public List<class_3222> method_14571() { return Collections.unmodifiableList(players); } // getPlayerList

	public class_3222 method_14602(UUID id) { // getPlayer
		for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
		return null;
	}

	public void method_43514(class_2561 message, boolean overlay) { // broadcast
		for (class_3222 p : players) p.method_7353(message, overlay);
	}

	private File dataFile(UUID id) {
		return new File(new File(server.method_3831(), "playerdata"), id + ".dat");
	}

	/** A player joins (onPlayerConnect): saved data loaded, placed in its world (the saved one, else the overworld), JOIN fired. */
	public class_3222 join(com.mojang.authlib.GameProfile profile) {
		File file = dataFile(profile.getId());
		class_2487 nbt = null;
		if (file.isFile()) {
			try {
				nbt = class_2507.method_30613(file);
			} catch (IOException e) {
				// A read error aborts the join, whereas the real save handler logs a warning and
				// the player starts as new.
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
		class_3218 world = nbt == null || !nbt.method_10545("Dimension") ? null
				: server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("Dimension"))));
		class_3222 player = new class_3222(server, world != null ? world : server.method_30002(), profile);
		if (nbt != null) {
			player.method_5651(nbt);
		} else {
			// New players always start at (0.5, 64, 0.5) in the overworld, not at the world spawn
			// as in the real game.
			player.method_5814(0.5, 64, 0.5);
		}
		player.field_13987 = new class_3244(server, player);
		players.add(player);
		player.method_51469().method_18213(player);
		NetworkingImpl.bindClient(player);
		NetworkingImpl.onPlayReady(player, server);
		return player;
	}

	/**
	 * respawnPlayer: a new player object in the old one's place (at its forced spawn point while that is free, two
	 * blocks of air, else at the world spawn), its data copied (copyFrom, then Fabric's COPY_FROM and
	 * AFTER_RESPAWN), the connection handed over.
	 */
	public class_3222 method_14556(class_3222 old, boolean alive) {
		players.remove(old);
		((class_3218) old.method_37908()).method_18770(old, class_1297.class_5529.field_26998);
		class_2338 spawn = old.method_26280();
		class_3218 world = spawn == null ? null : server.method_3847(old.method_26281());
		// The spawn point is kept only when it is forced and both blocks are air, so beds and
		// respawn anchors always fall back here, unlike in the real game.
		if (world != null && !(old.method_26282() && world.method_8320(spawn).method_26215() && world.method_8320(spawn.method_10084()).method_26215()))
			world = null;
		class_3222 player = new class_3222(server, world != null ? world : server.method_30002(), old.method_7334());
		player.method_5838(old.method_5628());
		player.field_13987 = old.field_13987;
		player.method_14203(old, alive);
		net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, alive);
		if (world != null) {
			player.method_26284(old.method_26281(), spawn, old.method_30631(), true, false);
			player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264() + 0.1, spawn.method_10260() + 0.5, old.method_30631(), 0);
		} else {
			// This is the same fixed point a new player gets, where the real game uses the world
			// spawn, and yaw and pitch reset to zero.
			player.method_5808(0.5, 64, 0.5, 0, 0);
		}
		player.field_13987.field_14140 = player;
		players.add(player);
		player.method_51469().method_18215(player);
		NetworkingImpl.bindClient(player);
		net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
		return player;
	}

	/** Saves a player's data (saveAllPlayerData does this for each). */
	public void method_14577(class_3222 player) {
		File file = dataFile(player.method_5667());
		file.getParentFile().mkdirs();
		try {
			class_2487 nbt = new class_2487();
			player.method_5647(nbt);
			// Writes the file directly and throws on error, unlike the real handler, which writes
			// a temp file, keeps the old one as .dat_old and only logs a failure.
			class_2507.method_30614(nbt, file);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}

	/** A player leaves: DISCONNECT fired, data saved, removed from its world. */
	public void remove(class_3222 player) {
		NetworkingImpl.onPlayDisconnect(player, server);
		method_14577(player);
		players.remove(player);
		player.method_5650(class_1297.class_5529.field_26999);
	}

	public void disconnectAll() {
		for (class_3222 p : new ArrayList<>(players)) remove(p);
	}
}
