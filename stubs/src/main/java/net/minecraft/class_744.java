/* Stand-in for Minecraft 1.20.1 (the host): client/input/Input (the movement the player asks for this tick). */
package net.minecraft;

/** Input */
public class class_744 {
	public float field_3907; // movementSideways
	public float field_3905; // movementForward
	public boolean field_3910; // pressingForward
	public boolean field_3909; // pressingBack
	public boolean field_3908; // pressingLeft
	public boolean field_3906; // pressingRight
	public boolean field_3904; // jumping
	public boolean field_3903; // sneaking

	public void method_225(boolean slowDown, float slowDownFactor) {} // tick
}
