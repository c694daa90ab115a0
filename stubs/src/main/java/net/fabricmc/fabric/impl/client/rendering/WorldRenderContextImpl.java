/* Stand-in for Fabric API rendering: the WorldRenderContext the host builds for each frame. */
package net.fabricmc.fabric.impl.client.rendering;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;

public record WorldRenderContextImpl(class_4587 matrixStack, class_4597 consumers, class_4184 camera, float tickDelta, class_638 world)
		implements WorldRenderContext {
}
