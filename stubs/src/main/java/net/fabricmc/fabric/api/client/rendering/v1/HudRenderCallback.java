/* Stand-in for Fabric API: HudRenderCallback (the mod's callers only). */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_332;

/** Fired by the host after the in-game HUD is drawn, each frame; every listener runs. */
@FunctionalInterface
public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class, listeners -> (drawContext, tickDelta) -> {
		for (HudRenderCallback l : listeners) l.onHudRender(drawContext, tickDelta);
	});

	void onHudRender(class_332 drawContext, float tickDelta);
}
