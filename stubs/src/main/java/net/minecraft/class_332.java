/* Stand-in for Minecraft 1.20.1 (the host): client/gui/DrawContext. Nothing is shown; it keeps what was drawn (texts, textures, items, fills) for reading back. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

/** DrawContext */
public class class_332 {
	/** A text drawn at (x, y) in screen coordinates (the matrix stack is not applied). */
	public record DrawnText(String text, int x, int y, int color) {}

	/** A texture region drawn at (x, y), width x height. */
	public record DrawnTexture(class_2960 texture, int x, int y, int width, int height) {}

	private final class_310 client;
	private final class_4587 matrices = new class_4587();
	private final class_4597.class_4598 vertexConsumers;
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private final List<DrawnText> texts = new ArrayList<>();
	private final List<DrawnTexture> textures = new ArrayList<>();
	private final List<class_1799> items = new ArrayList<>();
	private final List<List<class_2561>> tooltips = new ArrayList<>();
	private int fills;

	public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
		this.client = client;
		this.vertexConsumers = vertexConsumers;
	}

	public int method_51421() { return client.method_22683().method_4486(); } // getScaledWindowWidth
	public int method_51443() { return client.method_22683().method_4502(); } // getScaledWindowHeight
	public class_4587 method_51448() { return matrices; } // getMatrices
	public class_4597.class_4598 method_51450() { return vertexConsumers; } // getVertexConsumers
	public void method_51452() { vertexConsumers.method_22993(); } // draw

	public void method_51422(float red, float green, float blue, float alpha) { RenderSystem.setShaderColor(red, green, blue, alpha); } // setShaderColor

	/**
	 * Only stacks the rectangle as given: nothing is clipped, and it is not intersected with the
	 * enclosing one as the real scissor stack does.
	 */
	public void method_44379(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); } // enableScissor

	public void method_44380() { // disableScissor
		if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
		scissors.pop();
	}

	/**
	 * Counts the call and draws nothing, unlike the real fill, which draws a quad; neither the
	 * coordinates nor the colour are kept.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) { fills++; } // fill
	public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) { fills++; } // fillGradient

	public void method_49601(int x, int y, int width, int height, int color) { // drawBorder
		method_25294(x, y, x + width, y + 1, color);
		method_25294(x, y + height - 1, x + width, y + height, color);
		method_25294(x, y + 1, x + 1, y + height - 1, color);
		method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/** drawTexture: a width x height region from (u, v) of a textureWidth x textureHeight texture. */
	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		// The u, v and texture size are ignored, so two regions of one texture drawn at the same
		// spot are recorded alike.
		textures.add(new DrawnTexture(texture, x, y, width, height));
	}

	/** drawTexture: a region scaled to width x height. */
	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
			int textureWidth, int textureHeight) {
		textures.add(new DrawnTexture(texture, x, y, width, height));
	}

	/** drawItem */
	public void method_51427(class_1799 item, int x, int y) {
		if (item != null && !item.method_7960()) items.add(item);
	}

	private int text(class_327 textRenderer, String s, int x, int y, int color, boolean shadow) {
		texts.add(new DrawnText(s, x, y, color));
		return x + textRenderer.method_1727(s) + (shadow ? 1 : 0);
	}

	public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) { // drawText
		return text == null ? 0 : text(textRenderer, text, x, y, color, shadow);
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { // drawText
		return text(textRenderer, text.getString(), x, y, color, shadow);
	}

	public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) { // drawText
		return text(textRenderer, class_327.plain(text), x, y, color, shadow);
	}

	public int method_25303(class_327 textRenderer, String text, int x, int y, int color) { return method_51433(textRenderer, text, x, y, color, true); } // drawTextWithShadow
	public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return method_51439(textRenderer, text, x, y, color, true); } // drawTextWithShadow
	public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) { return method_51430(textRenderer, text, x, y, color, true); } // drawTextWithShadow

	public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) { // drawCenteredTextWithShadow
		method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) { // drawCenteredTextWithShadow
		method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
	}

	public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) { // drawCenteredTextWithShadow
		method_35720(textRenderer, text, centerX - textRenderer.method_30880(text) / 2, y, color);
	}

	/** drawTooltip: the lines next to the mouse. */
	public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
		tooltips.add(List.copyOf(text));
		// Lines go straight to x + 12, starting 12 above y, 10 apart and all white; the real
		// tooltip draws a background, moves to stay on screen and leaves a gap after the first
		// line.
		int ty = y - 12;
		for (class_2561 line : text) {
			text(textRenderer, line.getString(), x + 12, ty, 0xFFFFFF, true);
			ty += 10;
		}
	}

	/** Host view: every text drawn, in order. */
	public List<DrawnText> texts() { return List.copyOf(texts); }

	/** Host view: the strings drawn, in order. */
	public List<String> strings() { return texts.stream().map(DrawnText::text).toList(); }

	public List<DrawnTexture> textures() { return List.copyOf(textures); }
	public List<class_1799> items() { return List.copyOf(items); }
	public List<List<class_2561>> tooltips() { return List.copyOf(tooltips); }
	public int fills() { return fills; }
}
