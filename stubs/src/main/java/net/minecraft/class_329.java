/* Stand-in for Minecraft 1.20.1 (the host): client/gui/hud/InGameHud. Keeps the title, subtitle and action-bar text with their timers, and the chat; render draws them (kept by the DrawContext) and then fires Fabric's HudRenderCallback. */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/** InGameHud */
public class class_329 {
	private final class_310 client;
	private final class_338 chatHud = new class_338();
	private class_2561 overlayMessage;
	private int overlayRemaining;
	private class_2561 title;
	private class_2561 subtitle;
	private int titleRemainTicks;
	private int titleFadeInTicks = 10;
	private int titleStayTicks = 70;
	private int titleFadeOutTicks = 20;

	public class_329(class_310 client) {
		this.client = client;
	}

	public class_338 method_1743() { return chatHud; } // getChatHud

	/** setOverlayMessage: the action bar, shown for 60 ticks. */
	public void method_1758(class_2561 message, boolean tinted) {
		this.overlayMessage = message;
		// The tinted flag is ignored, so the text is always drawn white. The game cycles its
		// colour when the flag is set.
		this.overlayRemaining = 60;
	}

	/** setTitle: shown for fade-in + stay + fade-out ticks. */
	public void method_34004(class_2561 title) {
		this.title = title;
		this.titleRemainTicks = titleFadeInTicks + titleStayTicks + titleFadeOutTicks;
	}

	/** setSubtitle: shown with the next (or current) title. */
	public void method_34002(class_2561 subtitle) { this.subtitle = subtitle; }

	/** setTitleTicks: fade-in, stay and fade-out of titles; a title on screen restarts with them. */
	public void method_34001(int fadeInTicks, int stayTicks, int fadeOutTicks) {
		if (fadeInTicks >= 0) this.titleFadeInTicks = fadeInTicks;
		if (stayTicks >= 0) this.titleStayTicks = stayTicks;
		if (fadeOutTicks >= 0) this.titleFadeOutTicks = fadeOutTicks;
		if (titleRemainTicks > 0) titleRemainTicks = titleFadeInTicks + titleStayTicks + titleFadeOutTicks;
	}

	/** clearTitle */
	public void method_34003() {
		this.title = null;
		this.subtitle = null;
		this.titleRemainTicks = 0;
	}

	/** tick: the title and action bar count down and go away. */
	public void method_1742(boolean paused) {
		if (paused) return;
		if (overlayRemaining > 0 && --overlayRemaining == 0) overlayMessage = null;
		if (titleRemainTicks > 0 && --titleRemainTicks == 0) {
			title = null;
			subtitle = null;
		}
	}

	/** render: action bar, title and subtitle, then the HUD callbacks mods registered. */
	public void method_1753(class_332 context, float tickDelta) {
		class_327 tr = client.field_1772;
		int w = context.method_51421(), h = context.method_51443();
		if (!client.field_1690.field_1842) {
			if (overlayMessage != null) context.method_27534(tr, overlayMessage, w / 2, h - 68, 0xFFFFFF);
			if (title != null) {
				// The title is drawn at normal size with no fading. The game draws the title four
				// times as large and the subtitle twice as large, fading them in and out.
				context.method_27534(tr, title, w / 2, h / 2 - 30, 0xFFFFFF);
				if (subtitle != null) context.method_27534(tr, subtitle, w / 2, h / 2, 0xFFFFFF);
			}
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
	}

	/** The title on screen, or null. */
	public class_2561 title() { return title; }

	/** The subtitle on screen, or null. */
	public class_2561 subtitle() { return subtitle; }

	/** The action-bar text on screen, or null. */
	public class_2561 overlayMessage() { return overlayMessage; }

	/** Ticks until the title goes away (0: none). */
	public int titleRemainTicks() { return titleRemainTicks; }

	public int titleStayTicks() { return titleStayTicks; }
}
