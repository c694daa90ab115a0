/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/control/MoveControl. Plain: only what the mod uses. */
package net.minecraft;

/** MoveControl: turns the mob toward a wanted position and sets its speed, or strafes; jumps up single steps. */
public class class_1335 {
	protected final class_1308 entity;
	protected double targetX, targetY, targetZ;
	protected double speed;
	protected float forwardMovement, sidewaysMovement;
	protected State state = State.WAIT;

	protected enum State { WAIT, MOVE_TO, STRAFE, JUMPING }

	public class_1335(class_1308 entity) { this.entity = entity; }

	public boolean method_6241() { return state == State.MOVE_TO; } // isMoving
	public double method_6242() { return speed; } // getSpeed
	public void method_6239(double x, double y, double z, double speed) { // moveTo
		this.targetX = x;
		this.targetY = y;
		this.targetZ = z;
		this.speed = speed;
		if (state != State.JUMPING) state = State.MOVE_TO;
	}
	public void method_6243(float forward, float sideways) { // strafeTo
		state = State.STRAFE;
		forwardMovement = forward;
		sidewaysMovement = sideways;
		speed = 0.25;
	}
	public void method_6240() { // tick
		float base = (float) (speed * entity.method_26825(class_5134.field_23719));
		if (state == State.STRAFE) {
			entity.method_6125(base);
			entity.method_5930(forwardMovement);
			entity.method_5938(sidewaysMovement);
			state = State.WAIT;
		} else if (state == State.MOVE_TO) {
			state = State.WAIT;
			double dx = targetX - entity.method_23317(), dy = targetY - entity.method_23318(), dz = targetZ - entity.method_23321();
			if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
				entity.method_5930(0.0F);
				return;
			}
			float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
			entity.method_36456(changeAngle(entity.method_36454(), yaw, 90.0F));
			entity.method_6125(base);
			// The step height is fixed at 0.6 here, and a mob on the ground that collides sideways
			// also jumps; Minecraft compares dy with the mob's own step height and inspects the
			// block shape ahead.
			if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, entity.method_17681())) {
				entity.standinRequestJump();
				state = State.JUMPING;
			} else if (entity.field_5976 && entity.method_24828()) {
				entity.standinRequestJump();
			}
		} else if (state == State.JUMPING) {
			entity.method_6125(base);
			if (entity.method_24828()) state = State.WAIT;
		} else {
			entity.method_5930(0.0F);
		}
	}

	protected static float changeAngle(float from, float to, float max) {
		float d = wrap(to - from);
		if (d > max) d = max;
		if (d < -max) d = -max;
		return from + d;
	}
	static float wrap(float degrees) {
		float f = degrees % 360.0F;
		if (f >= 180.0F) f -= 360.0F;
		if (f < -180.0F) f += 360.0F;
		return f;
	}
}
