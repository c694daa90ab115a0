/* Stand-in for Spell Engine: CustomLayers (the mod's callers only). */
package net.spell_engine.api.render;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

/** Render layers of spell objects (models drawn from the block atlas). */
public final class CustomLayers {
	private CustomLayers() {}

	private static final class_2960 ATLAS = new class_2960("minecraft", "textures/atlas/blocks.png");
	private static final Map<LightEmission, class_1921> LAYERS = new EnumMap<>(LightEmission.class);

	public static synchronized class_1921 spellObject(LightEmission emission) {
		return LAYERS.computeIfAbsent(emission, e -> e == LightEmission.NONE
				? class_1921.method_23578(ATLAS)
				: class_1921.method_42600(ATLAS));
	}
}
