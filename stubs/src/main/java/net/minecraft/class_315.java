/* Stand-in for Minecraft 1.20.1 (the host): client/option/GameOptions. The vanilla key bindings the code reads, the HUD flag and the perspective. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.impl.client.keybinding.KeyBindings;

/** GameOptions */
public class class_315 {
	public final class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement"); // forwardKey
	public final class_304 field_1913 = new class_304("key.left", 65, "key.categories.movement"); // leftKey
	public final class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement"); // backKey
	public final class_304 field_1849 = new class_304("key.right", 68, "key.categories.movement"); // rightKey
	public final class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement"); // jumpKey
	public final class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement"); // sneakKey
	public final class_304 field_1867 = new class_304("key.sprint", 341, "key.categories.movement"); // sprintKey
	public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory"); // inventoryKey
	public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory"); // dropKey
	public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay"); // attackKey
	public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay"); // useKey
	public final class_304 field_1824 = new class_304("key.togglePerspective", 294, "key.categories.misc"); // togglePerspectiveKey
	public boolean field_1842; // hudHidden
	private class_5498 perspective = class_5498.field_26664;

	public class_5498 method_31044() { return perspective; } // getPerspective
	public void method_31043(class_5498 perspective) { this.perspective = perspective; } // setPerspective

	/** allKeys: the vanilla bindings, then those mods added (Fabric KeyBindingHelper). */
	public class_304[] allKeys() {
		// Only these twelve vanilla bindings are listed, and a new array is built on every call.
		// In the game, allKeys is a field holding every vanilla binding, including chat and the
		// hotbar slots.
		List<class_304> keys = new ArrayList<>(List.of(field_1894, field_1913, field_1881, field_1849, field_1903, field_1832, field_1867,
				field_1822, field_1869, field_1886, field_1904, field_1824));
		for (class_304 k : KeyBindings.all()) if (!keys.contains(k)) keys.add(k);
		return keys.toArray(new class_304[0]);
	}
}
