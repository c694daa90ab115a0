/* Stand-in for Fabric API: BlockRenderLayerMap (the mod's callers only). */
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_1921;
import net.minecraft.class_2248;

/** Which render layer (cutout, translucent, ...) a block is drawn in. */
public interface BlockRenderLayerMap {
	BlockRenderLayerMap INSTANCE = RenderRegistries::putBlockLayer;

	void putBlock(class_2248 block, class_1921 renderLayer);
}
