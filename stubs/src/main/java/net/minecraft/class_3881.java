/* Stand-in for Minecraft 1.20.1 (the host): client/render/entity/model/ModelWithArms. */
package net.minecraft;

/** ModelWithArms */
public interface class_3881 {
	void method_2803(class_1306 arm, class_4587 matrices); // setArmAngle
}
