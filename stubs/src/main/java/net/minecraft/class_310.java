/* Stand-in for Minecraft 1.20.1 (the host): client/MinecraftClient. The singleplayer client: its world, player, screen, options, renderers and HUD; the host drives it with tick() (20 times a second) and runFrame(tickDelta), and plays the user with the input methods below. */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;

import net.bettercombat.client.BetterCombatClient;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.client.keybinding.KeyBindings;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;

/**
 * MinecraftClient.
 * <p>Host hooks: {@code new class_310()} (becomes getInstance()) after the "main" entrypoints; the "client" entrypoints;
 * {@link #joinWorld} with a new ClientWorld and {@link #joinPlayer}; then each tick {@link #method_1574()} and each
 * frame {@link #runFrame(float)}. Input: {@link #pressKey}, {@link #releaseKey}, {@link #typeText}, {@link #click},
 * {@link #scroll}, {@link #moveMouse}; {@link #method_1507} opens or closes a screen.
 */
public class class_310 implements Executor, net.bettercombat.api.MinecraftClient_BetterCombat { // Better Combat: cancelUpswing()
	private static class_310 instance;

	public final class_315 field_1690; // options
	public final class_327 field_1772; // textRenderer
	public final class_757 field_1773; // gameRenderer
	public final class_329 field_1705; // inGameHud
	public class_638 field_1687; // world
	public class_746 field_1724; // player
	public class_636 field_1761; // interactionManager
	public class_437 field_1755; // currentScreen
	public class_1297 field_1692; // targetedEntity
	private class_1297 field_1719; // cameraEntity
	private final class_1041 window = new class_1041();
	private final class_1060 textureManager = new class_1060();
	private final class_1092 bakedModelManager = new class_1092();
	private final class_776 blockRenderManager;
	private final class_918 itemRenderer;
	private final class_5599 entityModelLoader = new class_5599();
	private final class_898 entityRenderDispatcher;
	private final class_4597.class_4598 vertexConsumers = class_4597.method_22991(new class_287(256));
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private Thread thread;
	private boolean resourcesLoaded;
	private boolean paused;
	private float tickDelta;
	/**
	 * Nothing here ever changes this from 1.0. The real client reports how many ticks the last
	 * frame took.
	 */
	private float lastFrameDuration = 1.0F;
	private double mouseX;
	private double mouseY;
	private long ticks;
	private class_332 lastFrame;

	public class_310() {
		this.field_1690 = new class_315();
		this.field_1772 = new class_327();
		this.field_1705 = new class_329(this);
		this.blockRenderManager = new class_776(bakedModelManager);
		this.itemRenderer = new class_918(bakedModelManager);
		this.entityRenderDispatcher = new class_898(this, textureManager, itemRenderer, blockRenderManager, field_1772, field_1690, entityModelLoader);
		this.field_1773 = new class_757(this);
		this.mouseX = window.method_4486() / 2.0;
		this.mouseY = window.method_4502() / 2.0;
		instance = this;
	}

	public static class_310 method_1551() { return instance; } // getInstance

	// ---------------------------------------------------------------- accessors

	public class_1041 method_22683() { return window; } // getWindow
	public class_3300 method_1478() { return class_3300.CLASSPATH; } // getResourceManager
	public class_918 method_1480() { return itemRenderer; } // getItemRenderer
	public class_1060 method_1531() { return textureManager; } // getTextureManager
	public class_776 method_1541() { return blockRenderManager; } // getBlockRenderManager
	public class_1092 method_1554() { return bakedModelManager; } // getBakedModelManager
	public class_898 method_1561() { return entityRenderDispatcher; } // getEntityRenderDispatcher
	public class_5599 method_31974() { return entityModelLoader; } // getEntityModelLoader
	public class_634 method_1562() { return NetworkingImpl.clientHandler(); } // getNetworkHandler
	public float method_1488() { return tickDelta; } // getTickDelta
	public float method_1534() { return lastFrameDuration; } // getLastFrameDuration
	public boolean method_1493() { return paused; } // isPaused
	public class_1297 method_1560() { return field_1719; } // getCameraEntity
	public void method_1504(class_1297 entity) { this.field_1719 = entity; } // setCameraEntity

	/** The buffers entities and the HUD draw into (counts what each layer received). */
	public class_4597.class_4598 vertexConsumers() { return vertexConsumers; }

	/** The DrawContext of the last frame: what the HUD and the open screen drew. */
	public class_332 lastFrame() { return lastFrame; }

	/** Client ticks run so far. */
	public long ticks() { return ticks; }

	public double mouseX() { return mouseX; }
	public double mouseY() { return mouseY; }

	// ---------------------------------------------------------------- the client thread

	public boolean method_18854() { return thread == null || Thread.currentThread() == thread; } // isOnThread

	/** execute: runs now on the client thread, else on the client's next tick (or frame). */
	@Override
	public void execute(Runnable task) {
		// Until the first tick or frame records the thread, every caller counts as the client
		// thread, so a task runs at once whenever the queue is empty. The real client's thread is
		// fixed when the client is made.
		if (method_18854() && tasks.isEmpty()) task.run();
		else tasks.add(task);
	}

	/** send: runs on the client's next tick (or frame). */
	public void method_18858(Runnable task) { tasks.add(task); }

	private void runTasks() {
		// Only the tasks queued when the run starts are taken here. A task that queues another
		// leaves it for the next tick or frame. The real client keeps polling until its queue is
		// empty.
		for (int n = tasks.size(); n > 0; n--) {
			Runnable task = tasks.poll();
			if (task == null) return;
			task.run();
		}
	}

	// ---------------------------------------------------------------- world and player

	/** Host: loads the models, entity model layers and renderers (after the "client" entrypoints); done once, lazily otherwise. */
	public void loadResources() {
		resourcesLoaded = true;
		class_3300 manager = method_1478();
		bakedModelManager.reload(manager);
		entityModelLoader.method_14491(manager);
		entityRenderDispatcher.method_14491(manager);
		field_1773.worldRenderer().reload(new class_5614.class_5615(blockRenderManager, itemRenderer, entityRenderDispatcher, entityModelLoader, field_1772));
	}

	private void ensureResources() {
		if (!resourcesLoaded) loadResources();
	}

	/** joinWorld: the client now shows world (the player comes with joinPlayer). */
	public void method_1481(class_638 world) {
		this.field_1687 = world;
		if (field_1761 == null) field_1761 = new class_636(this);
	}

	/** Host: the local player, made in the client world with the server player's id and profile, and put in that world. */
	public class_746 joinPlayer(GameProfile profile, int entityId) {
		if (field_1687 == null) throw new IllegalStateException("joinPlayer before joinWorld");
		class_746 player = new class_746(this, field_1687, profile);
		player.method_5838(entityId);
		if (field_1724 != null) field_1687.method_2945(field_1724.method_5628(), class_1297.class_5529.field_26999);
		field_1724 = player;
		method_1504(player);
		field_1687.method_2942(entityId, player);
		if (field_1761 != null) player.setGameMode(field_1761.isCreative(), field_1761.isSpectator());
		return player;
	}

	/** Host: leaves the world (no screen, no player, no world). */
	public void leaveWorld() {
		if (field_1755 != null) method_1507(null);
		field_1724 = null;
		field_1719 = null;
		field_1687 = null;
	}

	// ---------------------------------------------------------------- screens

	/** setScreen: the old screen is removed; a new one is set up at the scaled window size (all key bindings let go); none: the bindings follow the keys held. */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		// A null screen always leaves no screen open here. The real client puts up the title
		// screen when there is no world, and the death screen when the player is dead.
		field_1755 = screen;
		if (screen != null) {
			class_304.method_1437();
			screen.method_25423(this, window.method_4486(), window.method_4502());
		} else {
			class_304.method_1424();
		}
	}

	// ---------------------------------------------------------------- tick and frame

	/** tick: one client tick. */
	public void method_1574() {
		ensureResources();
		if (thread == null) thread = Thread.currentThread();
		NetworkingImpl.deliverToClient(this);
		runTasks();
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1755 != null) field_1755.method_25393();
		paused = field_1755 != null && field_1755.method_25421();
		field_1705.method_1742(paused);
		if (field_1755 == null && field_1724 != null) handleInputEvents();
		if (field_1687 != null && !paused) {
			field_1687.method_8441(() -> true);
			field_1687.method_18116();
		}
		BetterCombatClient.tick(this);
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		ticks++;
	}

	/** handleInputEvents: perspective toggles and attacks (Better Combat takes the attack when the held item is its weapon). */
	private void handleInputEvents() {
		while (field_1690.field_1824.method_1436()) field_1690.method_31043(field_1690.method_31044().method_31036());
		while (field_1690.field_1886.method_1436()) {
			// Without Better Combat taking it, an attack press here only swings the main hand. The
			// real client's attack also hits the targeted entity or starts breaking the targeted
			// block before the swing.
			if (!BetterCombatClient.startAttack(this)) field_1724.method_6104(class_1268.field_5808);
		}
	}

	/** Host: one frame at this partial tick: world (entities, sky, world render events), HUD callbacks and the open screen. */
	public class_332 runFrame(float tickDelta) {
		ensureResources();
		if (thread == null) thread = Thread.currentThread();
		runTasks();
		// The host's tickDelta is used even while paused. The real client renders a paused game
		// with the tick delta frozen at the moment it paused.
		this.tickDelta = tickDelta;
		lastFrame = field_1773.method_3192(tickDelta, System.nanoTime(), true);
		return lastFrame;
	}

	// ---------------------------------------------------------------- input (the host plays the user)

	/** Host: a key (GLFW key code) goes down: to the open screen, else to the key bindings on it (held, and one press counted). */
	public void pressKey(int keyCode) {
		window.setKeyDown(keyCode, true);
		class_3675.class_306 key = class_3675.method_15985(keyCode, 0);
		if (field_1755 != null) {
			field_1755.method_25404(keyCode, 0, modifiers());
		} else {
			class_304.method_1416(key, true);
			class_304.method_1420(key);
		}
	}

	/** Host: a key goes up: the open screen hears it, and the key bindings on it are let go. */
	public void releaseKey(int keyCode) {
		window.setKeyDown(keyCode, false);
		if (field_1755 != null) field_1755.method_16803(keyCode, 0, modifiers());
		class_304.method_1416(class_3675.method_15985(keyCode, 0), false);
	}

	/** Host: presses the key a binding is bound to (a mouse button for mouse bindings). */
	public void pressKey(class_304 binding) {
		class_3675.class_306 key = KeyBindings.boundKey(binding);
		if (key.method_1442() == class_3675.class_307.field_1672) pressButton(key.method_1444());
		else pressKey(key.method_1444());
	}

	/** Host: lets go of the key a binding is bound to. */
	public void releaseKey(class_304 binding) {
		class_3675.class_306 key = KeyBindings.boundKey(binding);
		if (key.method_1442() == class_3675.class_307.field_1672) releaseButton(key.method_1444());
		else releaseKey(key.method_1444());
	}

	/** Host: types text: each character's key goes down, the character is typed, the key goes up. */
	public void typeText(String text) {
		for (char c : text.toCharArray()) {
			int code = keyCodeOf(c);
			if (code > 0) pressKey(code);
			// Every character, a newline included, reaches charTyped here. GLFW sends no character
			// event for Enter, only its key events.
			if (field_1755 != null) field_1755.method_25400(c, modifiers());
			if (code > 0) releaseKey(code);
		}
	}

	/** Host: a mouse button goes down at the mouse: to the open screen, else to the key bindings on that button. */
	public void pressButton(int button) {
		window.setButtonDown(button, true);
		if (field_1755 != null) {
			field_1755.method_25402(mouseX, mouseY, button);
		} else {
			class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
			class_304.method_1416(key, true);
			class_304.method_1420(key);
		}
	}

	/** Host: a mouse button goes up. */
	public void releaseButton(int button) {
		window.setButtonDown(button, false);
		if (field_1755 != null) field_1755.method_25406(mouseX, mouseY, button);
		class_304.method_1416(class_3675.class_307.field_1672.method_1447(button), false);
	}

	/** Host: moves the mouse to (x, y) in scaled screen coordinates; with a button held, the screen hears a drag. */
	public void moveMouse(double x, double y) {
		double dx = x - mouseX, dy = y - mouseY;
		mouseX = x;
		mouseY = y;
		if (field_1755 == null) return;
		field_1755.method_16014(x, y);
		// Each held button among the first three gets its own drag call here. The real Mouse
		// reports a drag only for its one active button.
		for (int button = 0; button < 3; button++) {
			if (window.isButtonDown(button)) field_1755.method_25403(x, y, button, dx, dy);
		}
	}

	/** Host: a click (press and release of button) at (x, y) on the open screen. */
	public void click(double x, double y, int button) {
		moveMouse(x, y);
		pressButton(button);
		releaseButton(button);
	}

	/** Host: the mouse wheel turns by amount notches (positive: up) at the mouse. */
	public void scroll(double amount) {
		// With no screen open, the wheel does nothing here. The real client turns the hotbar slot,
		// or the spectator speed, and scales the amount by the wheel sensitivity option.
		if (field_1755 != null) field_1755.method_25401(mouseX, mouseY, amount);
	}

	/** Host: closes the open screen (as Escape would). */
	public void closeScreen() {
		if (field_1755 != null) field_1755.method_25419();
	}

	/** The GLFW modifier bits of the keys held (shift 1, control 2, alt 4). */
	private int modifiers() {
		// The super key's bit (8) is never set here, though GLFW reports it alongside shift,
		// control and alt.
		int mods = 0;
		if (window.isKeyDown(340) || window.isKeyDown(344)) mods |= 1;
		if (window.isKeyDown(341) || window.isKeyDown(345)) mods |= 2;
		if (window.isKeyDown(342) || window.isKeyDown(346)) mods |= 4;
		return mods;
	}

	/** The GLFW key code of a typed character on a US layout (0 when it has none). */
	private static int keyCodeOf(char c) {
		if (c >= 'a' && c <= 'z') return c - 32;
		if (c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == ' ') return c;
		return switch (c) {
			case '\'' -> 39;
			case ',' -> 44;
			case '-' -> 45;
			case '.' -> 46;
			case '/' -> 47;
			case ';' -> 59;
			case '=' -> 61;
			case '\n' -> 257;
			default -> 0;
		};
	}
}
