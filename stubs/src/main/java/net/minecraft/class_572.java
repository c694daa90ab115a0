/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/BipedEntityModel. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** BipedEntityModel */
public class class_572<T extends class_1309> extends class_583<T> {
	public class_630 field_27433; // leftArm
	public class_630 field_3391; // body
	public class_630 field_3392; // rightLeg
	public class_630 field_3394; // hat
	public class_630 field_3397; // leftLeg
	public class_630 field_3398; // head
	public class_630 field_3401; // rightArm
	public void method_2805(boolean p0) {  } // setVisible
	public void method_2818(class_572 p0) {  } // copyBipedStateTo
}
