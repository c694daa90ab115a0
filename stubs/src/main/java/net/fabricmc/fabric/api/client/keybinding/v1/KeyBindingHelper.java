/* Stand-in for Fabric API: KeyBindingHelper (the mod's callers only). */
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.fabricmc.fabric.impl.client.keybinding.KeyBindings;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
	private KeyBindingHelper() {}

	/** Adds a key binding to the game's controls; returns it. The same binding may only be added once. */
	public static class_304 registerKeyBinding(class_304 keyBinding) {
		return KeyBindings.add(keyBinding);
	}

	/** The key the binding is currently bound to (the player may have changed it from its default). */
	public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
		return KeyBindings.boundKey(keyBinding);
	}
}
