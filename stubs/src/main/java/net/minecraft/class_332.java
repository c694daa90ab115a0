/* Stand-in for Minecraft 1.20.1 (the host): client/gui/DrawContext. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** DrawContext */
public class class_332 {
	public void method_25290(class_2960 p0, int p1, int p2, float p3, float p4, int p5, int p6, int p7, int p8) {  } // drawTexture
	public void method_25293(class_2960 p0, int p1, int p2, int p3, int p4, float p5, float p6, int p7, int p8, int p9, int p10) {  } // drawTexture
	public void method_25294(int p0, int p1, int p2, int p3, int p4) {  } // fill
	public void method_25296(int p0, int p1, int p2, int p3, int p4, int p5) {  } // fillGradient
	public int method_25303(class_327 p0, java.lang.String p1, int p2, int p3, int p4) { return 0; } // drawTextWithShadow
	public void method_27534(class_327 p0, class_2561 p1, int p2, int p3, int p4) {  } // drawCenteredTextWithShadow
	public int method_27535(class_327 p0, class_2561 p1, int p2, int p3, int p4) { return 0; } // drawTextWithShadow
	public void method_35719(class_327 p0, class_5481 p1, int p2, int p3, int p4) {  } // drawCenteredTextWithShadow
	public void method_44379(int p0, int p1, int p2, int p3) {  } // enableScissor
	public void method_44380() {  } // disableScissor
	public void method_49601(int p0, int p1, int p2, int p3, int p4) {  } // drawBorder
	public int method_51421() { return 0; } // getScaledWindowWidth
	public void method_51422(float p0, float p1, float p2, float p3) {  } // setShaderColor
	public void method_51427(class_1799 p0, int p1, int p2) {  } // drawItem
	public int method_51430(class_327 p0, class_5481 p1, int p2, int p3, int p4, boolean p5) { return 0; } // drawText
	public int method_51433(class_327 p0, java.lang.String p1, int p2, int p3, int p4, boolean p5) { return 0; } // drawText
	public void method_51434(class_327 p0, java.util.List p1, int p2, int p3) {  } // drawTooltip
	public int method_51439(class_327 p0, class_2561 p1, int p2, int p3, int p4, boolean p5) { return 0; } // drawText
	public int method_51443() { return 0; } // getScaledWindowHeight
	public class_4587 method_51448() { return null; } // getMatrices
}
