/* Stand-in for Spell Engine: its common entrypoint (registers the spell book item, the cast requests and the tick). */
package net.spell_engine;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.spell_engine.internals.casting.SpellCastServer;
import net.spell_engine.item.UniversalSpellBookItem;

/** The "main" entrypoint of the stand-in; run it before the mods that use the engine. */
public class SpellEngineMod implements ModInitializer {
	private static boolean initialized;

	@Override
	public void onInitialize() {
		init();
	}

	public static synchronized void init() {
		if (initialized) return;
		initialized = true;
		class_2378.method_10230(class_7923.field_41178, UniversalSpellBookItem.ID,
				new UniversalSpellBookItem(new class_1792.class_1793().method_7889(1)));
		SpellCastServer.register();
	}
}
