/* Stand-in for Fabric API: FabricBakedModel (the mod's callers only). */
package net.fabricmc.fabric.api.renderer.v1.model;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1799;
import net.minecraft.class_5819;

import java.util.function.Supplier;

/** A baked model that can emit its item quads itself; when it is a vanilla adapter its vanilla getQuads is used. */
public interface FabricBakedModel {
	default boolean isVanillaAdapter() {
		return true;
	}

	void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context);
}
