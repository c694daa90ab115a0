/* Stand-in for Fabric API: WorldRenderContext (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;

/** What world-render listeners and sky renderers get: the frame's matrices, buffers, camera, partial tick and world. */
public interface WorldRenderContext {
	class_4587 matrixStack();

	/** May be null (outside the entity pass). */
	class_4597 consumers();

	class_4184 camera();

	float tickDelta();

	class_638 world();
}
