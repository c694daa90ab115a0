/* Stand-in for Fabric API: EntityRendererRegistry (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.impl.client.rendering.RenderRegistries;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
	private EntityRendererRegistry() {}

	/** The renderer the client makes for entities of entityType (a later registration replaces an earlier one). */
	public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> entityRendererFactory) {
		RenderRegistries.putEntityRenderer(entityType, entityRendererFactory);
	}
}
