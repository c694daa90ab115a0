/* Stand-in for Minecraft 1.20.1 (the host): entity/LimbAnimator. Plain: only what the mod uses. */
package net.minecraft;

/** LimbAnimator: how fast and how far an entity's limbs swing, from its movement each tick. */
public class class_8080 {
	private float prevSpeed;
	private float speed;
	private float pos;

	public void method_48566(float speed) { this.speed = speed; } // setSpeed
	/** updateLimbs: eases the speed toward the new one and advances the swing. */
	public void method_48568(float speed, float multiplier) {
		this.prevSpeed = this.speed;
		this.speed += (speed - this.speed) * multiplier;
		this.pos += this.speed;
	}
	public float method_48569() { return speed; } // getSpeed
	public float method_48570(float tickDelta) { return prevSpeed + (speed - prevSpeed) * tickDelta; } // getSpeed
	public float method_48572(float tickDelta) { return pos - speed * (1.0F - tickDelta); } // getPos
}
