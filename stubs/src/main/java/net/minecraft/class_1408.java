/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/pathing/EntityNavigation. Plain: only what the mod uses. */
package net.minecraft;

/** EntityNavigation: walks a mob straight toward a position or an entity through its move control. */
public class class_1408 {
	protected final class_1308 entity;
	protected final class_1937 world;
	private class_243 target;
	private class_1297 targetEntity;
	private double speed;

	public class_1408(class_1308 entity, class_1937 world) {
		this.entity = entity;
		this.world = world;
	}

	/**
	 * Both overloads here steer in a straight line and return true unless the entity is null;
	 * Minecraft searches a path first and returns false when none is found.
	 */
	public boolean method_6337(double x, double y, double z, double speed) { // startMovingTo
		this.target = new class_243(x, y, z);
		this.targetEntity = null;
		this.speed = speed;
		return true;
	}
	public boolean method_6335(class_1297 entity, double speed) { // startMovingTo
		if (entity == null) return false;
		this.targetEntity = entity;
		this.target = entity.method_19538();
		this.speed = speed;
		return true;
	}
	public void method_6344(double speed) { this.speed = speed; } // setSpeed
	public boolean method_6357() { return target == null; } // isIdle
	public void method_6340() { // stop
		target = null;
		targetEntity = null;
	}
	public void method_6360() { // tick
		if (target == null) return;
		if (targetEntity != null) {
			if (targetEntity.method_31481()) {
				method_6340();
				return;
			}
			target = targetEntity.method_19538();
		}
		double dx = target.field_1352 - entity.method_23317(), dz = target.field_1350 - entity.method_23321();
		double reach = Math.max(0.5, entity.method_17681() / 2.0 + (targetEntity != null ? targetEntity.method_17681() / 2.0 : 0.0));
		if (dx * dx + dz * dz < reach * reach && Math.abs(target.field_1351 - entity.method_23318()) < 1.5) {
			method_6340();
			return;
		}
		entity.method_5962().method_6239(target.field_1352, target.field_1351, target.field_1350, speed);
	}
}
