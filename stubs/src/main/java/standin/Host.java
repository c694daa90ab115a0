/* Part of the stand-in host: the singleplayer game (integrated server, one local player, the client), driven by the launcher and the tests. */
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * One game: the mods' entrypoints run once per JVM (as a game starts once), then a server with the overworld and
 * each dimension the mods' data declares, one local operator player, and the client. Server and client tick on the
 * calling thread, one after the other.
 */
public final class Host {
	private static boolean initialized;
	private static Host current;

	public final MinecraftServer server;
	public final class_310 client;
	public class_3222 player;
	private final ClientSync sync;
	private final Consumer<String> out;
	private final java.util.Queue<class_2596<?>> toClient = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private int deadTicks;

	private Host(File runDir, String playerName, Consumer<String> out) {
		this.out = out;
		List<class_5321<class_1937>> dims = new ArrayList<>();
		ClasspathResources.list("data/", ".json").forEach((path, url) -> {
			String[] p = path.split("/", 4);
			if (p.length == 4 && p[2].equals("dimension")) {
				dims.add(class_5321.method_29179(class_7924.field_41223, new class_2960(p[1], p[3].substring(0, p[3].length() - 5))));
			}
		});
		server = new MinecraftServer(runDir, dims);
		server.start();
		current = this;
		client = new class_310();
		sync = new ClientSync(client);
		player = server.method_3760().join(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName));
		sync.joinWorld(player);
	}

	/** Runs the mods' "main" then "client" entrypoints (once per JVM), then starts a game in runDir. */
	public static synchronized Host start(File runDir, String playerName, Consumer<String> out) {
		if (!initialized) {
			initialized = true;
			bootstrap();
			for (ModInitializer m : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) m.onInitialize();
			for (ClientModInitializer m : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) m.onInitializeClient();
		}
		if (current != null) current.stop();
		runDir.mkdirs();
		return new Host(runDir, playerName, out);
	}

	/** Minecraft's bootstrap: the vanilla registries are filled before any mod runs. */
	private static void bootstrap() {
		for (Class<?> c : new Class<?>[] {class_2246.class, class_1802.class, class_1893.class, class_1299.class, class_1294.class,
				class_5134.class, class_3417.class, class_2398.class}) {
			try {
				Class.forName(c.getName(), true, c.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The game running now, or null. */
	public static Host current() { return current; }

	/** One game tick: the server's, what the connection carries each way, the client's tick and a frame. */
	public void tick() {
		server.tick();
		respawnIfDead();
		sync.toClient(player);
		for (class_2596<?> p; (p = toClient.poll()) != null; ) apply(p);
		client.method_1574();
		sync.toServer(player);
		client.runFrame(1.0F);
	}

	/** A dead player respawns once its body is gone (the death screen's respawn button, pressed at once). */
	private void respawnIfDead() {
		if (player.method_29504() && ++deadTicks > 20) {
			deadTicks = 0;
			player = server.method_3760().method_14556(player, false);
			sync.joinWorld(player);
		}
	}

	/** The server moved a player (teleport): the client's copy of the local player follows. */
	public static void teleported(class_3222 player) {
		Host h = current;
		if (h != null && player == h.player) h.sync.moveClientPlayer(player);
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) tick();
	}

	/** A line the player types in chat: a command (with a leading /) or a message to everyone. */
	public void chat(String line) {
		if (line.startsWith("/")) {
			try {
				server.method_3734().method_9235().execute(line.substring(1), class_2168.of(player, 4));
			} catch (CommandSyntaxException e) {
				out.accept(e.getMessage());
			}
		} else {
			// The line goes out as a plain game message, so Fabric's ServerMessageEvents chat
			// events do not fire, unlike real chat.
			server.method_3760().method_43514(class_2561.method_43470("<" + player.method_7334().getName() + "> " + line), false);
		}
	}

	// ---- what the player does (the packets the client sends for it, handled as the server handles them) ----

	/**
	 * Right click on the air: Fabric's UseItemCallback on the client first (any result but PASS ends the click there, and
	 * only SUCCESS goes on to the server); then, on the server, UseItemCallback and the held stack's use (refused while
	 * on cooldown).
	 */
	public class_1269 useItem(class_1268 hand) {
		class_746 me = client.field_1724;
		class_1269 onClient = UseItemCallback.EVENT.invoker().interact(me, me.method_37908(), hand).method_5467();
		if (onClient != class_1269.field_5811 && onClient != class_1269.field_5812) return onClient;
		class_3222 p = player;
		class_1799 stack = p.method_5998(hand);
		if (p.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
		class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(p, p.method_37908(), hand);
		if (result.method_5467() == class_1269.field_5811) result = stack.method_7913(p.method_37908(), p, hand);
		if (result.method_5466() != p.method_5998(hand)) p.method_6122(hand, result.method_5466());
		return result.method_5467();
	}

	/** Lets go of the right button while using an item (bows, shields held up). */
	public void releaseUseItem() {
		player.method_6075();
	}

	/** Right click on a block face: UseBlockCallback, then the block (unless sneaking with an item), then the stack. */
	public class_1269 useOnBlock(class_2338 pos, class_2350 side, class_1268 hand) {
		class_3222 p = player;
		class_3965 hit = new class_3965(class_243.method_24953(pos), side, pos, false);
		class_1269 r = UseBlockCallback.EVENT.invoker().interact(p, p.method_37908(), hand, hit);
		if (r != class_1269.field_5811) return r;
		class_1799 stack = p.method_5998(hand);
		// Only the stack in the used hand counts here; in the game, a sneaking player skips the
		// block's use when either hand holds something.
		if (!(p.method_5715() && !stack.method_7960())) {
			r = p.method_37908().method_8320(pos).method_26174(p.method_37908(), p, hand, hit);
			if (r != class_1269.field_5811) return r;
		}
		if (stack.method_7960() || p.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
		return stack.method_7981(new class_1838(p, hand, hit));
	}

	/** Right click on an entity: the held stack's useOnEntity for living targets. */
	public class_1269 useOnEntity(class_1297 target, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		// The target's own interaction (such as a villager's trade screen) and Fabric's
		// UseEntityCallback are not run here, though the game tries the entity before the held
		// stack.
		return target instanceof class_1309 living ? stack.method_7920(player, living, hand) : class_1269.field_5811;
	}

	/** Left click on an entity: Fabric's AttackEntityCallback, then the player's attack, then the hand swing the client sends with it. */
	public void attack(class_1297 target) {
		class_1269 r = AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, null);
		if (r == class_1269.field_5811) player.method_7324(target);
		player.method_6104(class_1268.field_5808);
	}

	/** Breaking a block: PlayerBlockBreakEvents.BEFORE may keep it; else it breaks, drops for a survival player, AFTER fires. */
	public boolean breakBlock(class_2338 pos) {
		class_3222 p = player;
		class_1937 w = p.method_37908();
		class_2680 state = w.method_8320(pos);
		class_2586 be = w.method_8321(pos);
		// A refused break fires nothing else here, whereas Fabric then fires
		// PlayerBlockBreakEvents.CANCELED.
		if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(w, p, pos, state, be)) return false;
		state.method_26204().method_9576(w, pos, state, p);
		if (!w.method_8650(pos, false)) return false;
		class_1799 tool = p.method_6047();
		// A survival player gets the drops whatever the tool, whereas the game drops them only
		// when the player can harvest the block.
		if (!p.method_7337()) {
			tool.method_7952(w, state, pos, p);
			state.method_26204().method_9556(w, p, pos, state, be, tool.method_7972());
		}
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(w, p, pos, state, be);
		return true;
	}

	/** Stops the game: the server's stopping events run, the player's data is saved, and the client leaves (its DISCONNECT fires). */
	public void stop() {
		server.stop();
		net.fabricmc.fabric.impl.networking.NetworkingImpl.onClientDisconnect(client);
		if (current == this) current = null;
	}

	/** A packet the server sends a player: what reaches the local player (also while it joins) is shown, and its client handles it next tick. */
	public static void toClient(class_3222 player, class_2596<?> packet) {
		Host h = current;
		if (h == null || h.player != null && player != h.player) return;
		String shown = Shown.of(packet);
		if (shown != null) h.out.accept(shown);
		h.toClient.add(packet);
	}

	@SuppressWarnings("unchecked")
	private void apply(class_2596<?> packet) {
		if (client.method_1562() != null) ((class_2596<class_2602>) packet).method_11054(client.method_1562());
	}
}
