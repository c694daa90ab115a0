/* Stand-in for Sophisticated Backpacks: BackpackLayerRenderer.renderBackpack (the method the mod's client mixin hooks). */
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

/**
 * Draws the backpack an entity wears. The host's entity renderer calls renderBackpack for a wearer of a
 * backpack; drawing is nothing here, so the stand-in only counts the backpacks it drew (the mod's mixin cancels
 * the call when it draws the pack itself).
 */
public class BackpackLayerRenderer {
	/** Backpacks drawn by this renderer so far. */
	public static int drawn;

	public static void renderBackpack(class_583<?> parentModel, class_1309 livingEntity, class_4587 matrixStack,
			class_4597 buffer, int packedLight, class_1799 backpack, boolean wearsArmor, IBackpackModel model) {
		drawn++;
	}
}
