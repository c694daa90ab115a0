/* Stand-in for Minecraft 1.20.1 (the host): server/network/ServerPlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Set;
import net.minecraft.server.MinecraftServer;

/**
 * ServerPlayerEntity: the server's player. Made by the host when a player joins (the host sets networkHandler);
 * what the game tells the player goes through networkHandler as packets. The world ticks it like any entity.
 */
public class class_3222 extends class_1657 {
	public class_3244 field_13987; // networkHandler
	public final MinecraftServer field_13995; // server
	public int field_13967; // pingMilliseconds
	private final class_3442 statHandler = new class_3442();

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
		super(world, world.method_43126(), 0.0F, profile);
		this.field_13995 = server;
	}

	public class_3218 method_51469() { return (class_3218) method_37908(); } // getServerWorld
	public class_3442 method_14248() { return statHandler; } // getStatHandler
	@Override public void method_7342(class_3445<?> stat, int amount) { statHandler.method_15022(this, stat, amount); } // increaseStat
	/**
	 * This reads the creativeMode ability. The game asks the player's interaction manager whether
	 * its game mode is creative.
	 */
	@Override public boolean method_7337() { return method_31549().field_7477; } // isCreative
	/**
	 * This is always false here, unlike the game, where a player in spectator mode gives true.
	 */
	@Override public boolean method_7325() { return false; } // isSpectator

	// ---- messages ----
	@Override
	public void method_7353(class_2561 message, boolean overlay) { // sendMessage
		if (field_13987 != null) field_13987.method_14364(new class_7439(message, overlay));
	}
	@Override public void method_43496(class_2561 message) { method_7353(message, false); } // sendMessage
	@Override public boolean method_9200() { return true; } // shouldReceiveFeedback
	@Override public boolean method_9202() { return true; } // shouldTrackOutput

	// ---- teleporting ----
	@Override
	public void method_5859(double x, double y, double z) { // requestTeleport
		if (field_13987 != null) field_13987.method_14363(x, y, z, method_36454(), method_36455());
		else super.method_5859(x, y, z);
	}
	/** teleport(world, x, y, z, yaw, pitch): moves the player, to another world if needed. */
	public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
		method_5848();
		if (target != method_37908()) {
			method_31745(class_1297.class_5529.field_27002);
			standinUnsetRemoved();
			method_51502(target);
			method_5808(x, y, z, yaw, pitch);
			target.method_18211(this);
		} else if (field_13987 != null) {
			field_13987.method_14363(x, y, z, yaw, pitch);
		} else {
			method_5808(x, y, z, yaw, pitch);
		}
		method_5847(yaw);
	}
	@Override
	public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch) { // teleport
		// The flags are ignored, so all coordinates and angles are absolute. The game reads the
		// ones the flags name as relative.
		method_14251(target, x, y, z, yaw, pitch);
		return true;
	}
	@Override
	public class_1297 method_5731(class_3218 destination) { // moveToWorld
		// The player always lands at the centre of the destination's spawn block. The game looks
		// for or builds a portal, or sets the player on the End platform.
		class_2338 spawn = destination.method_43126();
		method_14251(destination, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, method_36454(), method_36455());
		return this;
	}

	// ---- saved data ----
	@Override
	public void method_5652(class_2487 nbt) { // writeCustomDataToNbt: also the world the player is in and its spawn point
		super.method_5652(nbt);
		nbt.method_10582("Dimension", method_37908().method_27983().method_29177().toString());
		if (spawnPointPosition != null) {
			nbt.method_10569("SpawnX", spawnPointPosition.method_10263());
			nbt.method_10569("SpawnY", spawnPointPosition.method_10264());
			nbt.method_10569("SpawnZ", spawnPointPosition.method_10260());
			nbt.method_10556("SpawnForced", spawnForced);
			nbt.method_10548("SpawnAngle", spawnAngle);
			nbt.method_10582("SpawnDimension", spawnPointDimension.method_29177().toString());
		}
	}
	@Override
	public void method_5749(class_2487 nbt) { // readCustomDataFromNbt
		super.method_5749(nbt);
		if (nbt.method_10545("SpawnX")) {
			spawnPointPosition = new class_2338(nbt.method_10550("SpawnX"), nbt.method_10550("SpawnY"), nbt.method_10550("SpawnZ"));
			spawnForced = nbt.method_10577("SpawnForced");
			spawnAngle = nbt.method_10583("SpawnAngle");
			spawnPointDimension = class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("SpawnDimension")));
		}
	}

	// ---- spawn point (a bed, an anchor, or /spawnpoint) ----
	private class_5321<class_1937> spawnPointDimension = class_1937.field_25179;
	private class_2338 spawnPointPosition;
	private boolean spawnForced;
	private float spawnAngle;

	/** setSpawnPoint: where the player respawns (pos null: the world spawn); forced (as /spawnpoint sets it) needs no bed. */
	public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {
		if (pos == null) {
			spawnPointDimension = class_1937.field_25179;
			spawnPointPosition = null;
			spawnForced = false;
			spawnAngle = 0.0F;
			return;
		}
		if (sendMessage && !(pos.equals(spawnPointPosition) && dimension == spawnPointDimension))
			method_43496(class_2561.method_43471("block.minecraft.set_spawn"));
		spawnPointDimension = dimension;
		spawnPointPosition = pos.method_10062();
		spawnForced = forced;
		spawnAngle = angle;
	}
	public class_2338 method_26280() { return spawnPointPosition; } // getSpawnPointPosition
	public class_5321<class_1937> method_26281() { return spawnPointDimension; } // getSpawnPointDimension
	public boolean method_26282() { return spawnForced; } // isSpawnForced
	public float method_30631() { return spawnAngle; } // getSpawnAngle

	// ---- death and respawn ----
	@Override
	public void method_6078(class_1282 source) { // onDeath
		class_2561 message = source.method_5506(this);
		super.method_6078(source);
		// The death message is broadcast whatever the showDeathMessages game rule says. The game
		// sends it only while that rule is true.
		if (field_13995 != null) field_13995.method_3760().method_43514(message, false);
	}
	/**
	 * copyFrom: a new player object (respawn) takes over from the old one. Alive (returning from the End) keeps
	 * everything; after a death the inventory and experience are kept only under keepInventory.
	 */
	public void method_14203(class_3222 oldPlayer, boolean alive) {
		if (alive || method_37908().method_8450().method_8355(class_1928.field_19389)) {
			method_31548().method_7377(oldPlayer.method_31548());
			field_7520 = oldPlayer.field_7520;
			field_7495 = oldPlayer.field_7495;
			field_7510 = oldPlayer.field_7510;
		}
		if (alive) {
			method_6033(oldPlayer.method_6032());
			field_7493 = oldPlayer.field_7493;
			for (class_1293 effect : oldPlayer.method_6026()) method_6092(new class_1293(effect));
		}
		method_31549().field_7477 = oldPlayer.method_31549().field_7477;
		method_31549().field_7480 = oldPlayer.method_31549().field_7480;
		method_31549().field_7476 = oldPlayer.method_31549().field_7476;
		for (String tag : oldPlayer.method_5752()) method_5780(tag);
	}
}
