/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/control/LookControl. Plain: only what the mod uses. */
package net.minecraft;

/** LookControl: turns the mob's head (and pitch) toward a position for a short while. */
public class class_1333 {
	protected final class_1308 entity;
	protected float maxYawChange, maxPitchChange;
	protected int lookAtTimer;
	protected double x, y, z;

	public class_1333(class_1308 entity) { this.entity = entity; }

	public void method_35111(class_243 pos) { method_6230(pos.field_1352, pos.field_1351, pos.field_1350); } // lookAt
	public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) { // lookAt
		method_6230(target.method_23317(), target.method_23320(), target.method_23321(), maxYawChange, maxPitchChange);
	}
	public void method_6230(double x, double y, double z) { method_6230(x, y, z, 10.0F, 40.0F); } // lookAt
	public void method_6230(double x, double y, double z, float maxYawChange, float maxPitchChange) { // lookAt
		this.x = x;
		this.y = y;
		this.z = z;
		this.maxYawChange = maxYawChange;
		this.maxPitchChange = maxPitchChange;
		this.lookAtTimer = 2;
	}
	/**
	 * Minecraft also clamps the head yaw near the body yaw while the mob is navigating; this stub
	 * leaves the head unclamped.
	 */
	public void method_6231() { // tick
		if (lookAtTimer > 0) {
			--lookAtTimer;
			double dx = x - entity.method_23317(), dy = y - entity.method_23320(), dz = z - entity.method_23321();
			double h = Math.sqrt(dx * dx + dz * dz);
			if (Math.abs(dy) > 1.0E-5 || Math.abs(h) > 1.0E-5) {
				float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
				float pitch = (float) -(Math.atan2(dy, h) * (180.0 / Math.PI));
				entity.field_6241 = class_1335.changeAngle(entity.field_6241, yaw, maxYawChange);
				entity.method_36457(class_1335.changeAngle(entity.method_36455(), pitch, maxPitchChange));
			}
		} else {
			entity.field_6241 = class_1335.changeAngle(entity.field_6241, entity.field_6283, 10.0F);
		}
	}
}
