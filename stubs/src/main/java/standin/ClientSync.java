/* Part of the stand-in host: what a connection carries between the integrated server and the client each tick. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1656;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;

/**
 * The server is the authority for every entity but the local player, whose movement the client decides (as in
 * the game): each tick the client world takes the server world's blocks, the client's copies follow the server's
 * entities near the player (position, rotation, velocity, tracked data, effects), the client player gets the server
 * player's health, effects, inventory, trinkets and abilities, and the server player takes the client player's position,
 * rotation, velocity, sneaking, sprinting, flying, selected slot and the start of a glide. The server player tracks
 * the entities within range (onStartedTrackingBy / onStoppedTrackingBy), as the game's entity trackers do.
 */
final class ClientSync {
	/**
	 * One fixed 128-block radius applies to every entity here, where the game's entity trackers
	 * use a tracking range per entity type, limited by the view distance.
	 */
	private static final double RANGE = 128;
	private final class_310 client;
	private final Map<Integer, class_1297> copies = new HashMap<>();
	private final Map<Integer, class_1297> tracked = new HashMap<>();
	private class_3222 tracker;
	private boolean[] abilities;

	ClientSync(class_310 client) {
		this.client = client;
	}

	/** A new client world for the server player's world, with the client player in it. */
	void joinWorld(class_3222 player) {
		untrackAll();
		copies.clear();
		client.method_1481(new class_638(client, player.method_37908().method_27983()));
		class_746 me = client.joinPlayer(player.method_7334(), player.method_5628());
		me.method_5826(player.method_5667());
		moveClientPlayer(player);
		abilities = null;
	}

	/** The player stops tracking what it tracked (onStoppedTrackingBy): it left their world, or was replaced on respawn. */
	private void untrackAll() {
		for (class_1297 e : tracked.values()) e.method_5742(tracker);
		tracked.clear();
	}

	/** The server moved its player (teleport): the client player goes there too. */
	void moveClientPlayer(class_3222 player) {
		class_746 me = client.field_1724;
		if (me == null) return;
		if (client.field_1687 == null || client.field_1687.method_27983() != player.method_37908().method_27983()) {
			joinWorld(player);
			return;
		}
		me.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
		me.method_18799(player.method_18798());
	}

	/** Server to client, after the server's tick. */
	void toClient(class_3222 player) {
		class_638 world = client.field_1687;
		class_746 me = client.field_1724;
		if (world == null || me == null) return;
		if (world.method_27983() != player.method_37908().method_27983()) {
			joinWorld(player);
			world = client.field_1687;
			me = client.field_1724;
		}
		class_3218 sw = (class_3218) player.method_37908();
		world.setTime(sw.method_8510(), sw.method_8532());
		blocks(sw, world);
		tracker = player;
		Set<Integer> seen = new HashSet<>();
		for (class_1297 e : sw.method_27909()) {
			if (e == player || e.method_31481() || e.method_5858(player) > RANGE * RANGE) continue;
			seen.add(e.method_5628());
			if (tracked.put(e.method_5628(), e) == null) e.method_5837(player);
			class_1297 copy = copies.get(e.method_5628());
			if (copy == null) {
				// Other players come as the client's OtherClientPlayerEntity (the player spawn packet), not through their type.
				copy = e instanceof class_3222 other ? new class_745(world, other.method_7334()) : e.method_5864().method_5883(world);
				if (copy == null) continue;
				class_2487 nbt = new class_2487();
				e.method_5647(nbt);
				copy.method_5651(nbt);
				copy.method_5838(e.method_5628());
				copies.put(e.method_5628(), copy);
				world.method_2942(e.method_5628(), copy);
				copy.method_5841().method_12779(e.method_5841().method_46360());
			}
			follow(e, copy);
		}
		for (Integer id : new ArrayList<>(copies.keySet())) {
			if (!seen.contains(id)) {
				world.method_2945(id, class_1297.class_5529.field_26999);
				copies.remove(id);
			}
		}
		for (Integer id : new ArrayList<>(tracked.keySet()))
			if (!seen.contains(id)) tracked.remove(id).method_5742(player);
		// The local player: what the server decides about it.
		me.method_5841().method_12779(player.method_5841().method_46360());
		effects(player, me);
		inventory(player.method_31548(), me.method_31548());
		trinkets(player, me);
		class_1656 a = player.method_31549();
		boolean[] now = {a.field_7480, a.field_7479, a.field_7478, a.field_7477};
		if (abilities == null || !java.util.Arrays.equals(abilities, now)) {
			class_1656 b = me.method_31549();
			b.field_7480 = a.field_7480;
			b.field_7479 = a.field_7479;
			b.field_7478 = a.field_7478;
			b.field_7477 = a.field_7477;
			b.method_7248(a.method_7252());
			abilities = now;
			client.field_1761.setGameMode(a.field_7477, player.method_7325());
		}
		if (player.field_6037) {
			me.method_18799(player.method_18798());
			player.field_6037 = false;
		}
	}

	/** The client world shows the server world's blocks (the chunk data, then the block updates, the game sends). */
	private static void blocks(class_3218 from, class_638 to) {
		Map<Long, class_2680> server = from.standinBlocks(), mine = to.standinBlocks();
		if (server.equals(mine)) return;
		for (Map.Entry<Long, class_2680> e : server.entrySet())
			if (mine.get(e.getKey()) != e.getValue()) to.method_8652(class_2338.method_10092(e.getKey()), e.getValue(), 18);
		for (Long key : new ArrayList<>(mine.keySet()))
			if (!server.containsKey(key)) to.method_8652(class_2338.method_10092(key), from.method_8320(class_2338.method_10092(key)), 18);
	}

	private static void follow(class_1297 e, class_1297 copy) {
		copy.method_5814(e.method_23317(), e.method_23318(), e.method_23321());
		copy.method_36456(e.method_36454());
		copy.method_36457(e.method_36455());
		copy.method_5847(e.method_5791());
		copy.method_18799(e.method_18798());
		copy.method_24830(e.method_24828());
		// What changed since the last tick (the tracker sends dirty entries; a new copy got every value).
		List<class_2945.class_2946<?>> dirty = e.method_5841().method_46357();
		if (dirty != null) copy.method_5841().method_12779(dirty);
		if (e instanceof class_1309 l && copy instanceof class_1309 c) {
			c.field_6283 = l.field_6283;
			effects(l, c);
		}
	}

	/** The copy shows the same effects (added and removed as the server's change). */
	private static void effects(class_1309 from, class_1309 to) {
		Map<class_1291, class_1293> src = from.method_6088();
		for (class_1291 type : new ArrayList<>(to.method_6088().keySet())) {
			if (!src.containsKey(type)) to.method_6016(type);
		}
		for (class_1293 i : src.values()) {
			class_1293 mine = to.method_6112(i.method_5579());
			if (mine == null || mine.method_5578() != i.method_5578()) {
				to.method_6016(i.method_5579());
				to.method_6092(new class_1293(i));
			}
		}
	}

	/** The client player's trinket slots hold what the server player's hold (Trinkets syncs them to the client). */
	private static void trinkets(class_1309 from, class_1309 to) {
		TrinketsApi.getTrinketComponent(from).ifPresent(src -> TrinketsApi.getTrinketComponent(to).ifPresent(dst -> src.forEach((ref, stack) -> {
			SlotType type = ref.inventory().getSlotType();
			TrinketInventory inv = dst.getInventory().get(type.group()).get(type.name());
			if (!class_1799.method_7973(stack, inv.method_5438(ref.index()))) inv.method_5447(ref.index(), stack.method_7972());
		})));
	}

	private static void inventory(class_1661 from, class_1661 to) {
		for (int slot = 0; slot < from.method_5439(); slot++) {
			class_1799 s = from.method_5438(slot);
			if (!class_1799.method_7973(s, to.method_5438(slot))) to.method_5447(slot, s.method_7972());
		}
	}

	/** Client to server, after the client's tick: where the player moved and what it holds. */
	void toServer(class_3222 player) {
		class_746 me = client.field_1724;
		if (me == null || client.field_1687 == null || client.field_1687.method_27983() != player.method_37908().method_27983()) return;
		// The client's position is taken as it comes, without the checks the game's server makes
		// on a move packet (moving too fast, or into blocks).
		player.method_5808(me.method_23317(), me.method_23318(), me.method_23321(), me.method_36454(), me.method_36455());
		player.method_5847(me.method_5791());
		player.method_18799(me.method_18798());
		player.method_24830(me.method_24828());
		player.method_5660(me.method_5715());
		player.method_5728(me.method_5624());
		// Flying is copied even when the server player may not fly, unlike the game's server,
		// which keeps flying only while flight is allowed.
		player.method_31549().field_7479 = me.method_31549().field_7479;
		player.method_31548().field_7545 = me.method_31548().field_7545;
		// The client started gliding (its start-fall-flying command): the server checks it too, else stops it.
		if (me.method_6128() && !player.method_6128() && !player.method_23668()) player.method_23670();
	}
}
