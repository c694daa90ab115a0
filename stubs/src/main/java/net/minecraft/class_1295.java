/* Stand-in for Minecraft 1.20.1 (the host): entity/AreaEffectCloudEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AreaEffectCloudEntity: a flat circle that, every 5 ticks after its wait time, gives its effects to living
 * entities inside it (instant ones applied at once), growing by its radius growth until its duration ends.
 */
public class class_1295 extends class_1297 {
	private final List<class_1293> effects = new ArrayList<>();
	private final Map<class_1297, Integer> affectedEntities = new HashMap<>();
	private float radius = 3.0F;
	private float radiusGrowth;
	private float radiusOnUse;
	private int duration = 600;
	private int waitTime = 20;
	private int reapplicationDelay = 20;
	private class_1309 owner;
	private class_2394 particleType;

	public class_1295(class_1299<? extends class_1295> type, class_1937 world) {
		super(type, world);
		this.field_5960 = true;
	}
	public class_1295(class_1937 world, double x, double y, double z) {
		this(class_1299.field_6083, world);
		method_5814(x, y, z);
	}

	@Override protected void method_5693() { }
	public void method_5603(float radius) { // setRadius
		// The radius is stored unclamped here; Minecraft's setRadius clamps it to 0 through 32 on
		// the server.
		this.radius = radius;
		method_18382();
	}
	public float method_5599() { return radius; } // getRadius
	public void method_5596(float growth) { this.radiusGrowth = growth; } // setRadiusGrowth
	public void method_5609(float radiusOnUse) { this.radiusOnUse = radiusOnUse; } // setRadiusOnUse
	public void method_5604(int duration) { this.duration = duration; } // setDuration
	public int method_5605() { return duration; } // getDuration
	public void method_5595(int waitTime) { this.waitTime = waitTime; } // setWaitTime
	public void method_5607(class_1309 owner) { this.owner = owner; } // setOwner
	public class_1309 method_5601() { return owner; } // getOwner
	public void method_5608(class_2394 particle) { this.particleType = particle; } // setParticleType
	public class_2394 method_5600() { return particleType; } // getParticleType
	public void method_5610(class_1293 effect) { effects.add(effect); } // addEffect
	@Override public class_4048 method_18377(class_4050 pose) { return class_4048.method_18384(radius * 2.0F, 0.5F); } // getDimensions

	@Override
	public void method_5773() { // tick
		super.method_5773();
		if (method_37908().field_9236) return;
		if (field_6012 >= waitTime + duration) {
			method_31472();
			return;
		}
		if (field_6012 < waitTime) return;
		if (radiusGrowth != 0.0F) {
			radius += radiusGrowth;
			if (radius < 0.5F) {
				method_31472();
				return;
			}
			method_5603(radius);
		}
		if (field_6012 % 5 != 0) return;
		affectedEntities.entrySet().removeIf(e -> field_6012 >= e.getValue());
		if (effects.isEmpty()) {
			affectedEntities.clear();
			return;
		}
		for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829(), x -> true)) {
			if (affectedEntities.containsKey(e) || !e.method_6086()) continue;
			double dx = e.method_23317() - method_23317(), dz = e.method_23321() - method_23321();
			if (dx * dx + dz * dz > radius * radius) continue;
			affectedEntities.put(e, field_6012 + reapplicationDelay);
			for (class_1293 inst : effects) {
				if (inst.method_5579().method_5561()) inst.method_5579().method_5564(this, owner, e, inst.method_5578(), 0.5);
				else e.method_37222(new class_1293(inst), this);
			}
			if (radiusOnUse != 0.0F) {
				radius += radiusOnUse;
				if (radius < 0.5F) {
					method_31472();
					return;
				}
				method_5603(radius);
			}
		}
	}

	/**
	 * Only age, duration, wait time, radius and growth are saved here. Minecraft also saves the
	 * effects, owner, radius on use, reapplication delay and particle, so a cloud read back here
	 * carries no effects.
	 */
	@Override protected void method_5652(class_2487 nbt) {
		nbt.method_10569("Age", field_6012);
		nbt.method_10569("Duration", duration);
		nbt.method_10569("WaitTime", waitTime);
		nbt.method_10548("Radius", radius);
		nbt.method_10548("RadiusPerTick", radiusGrowth);
	}
	@Override protected void method_5749(class_2487 nbt) {
		field_6012 = nbt.method_10550("Age");
		duration = nbt.method_10550("Duration");
		waitTime = nbt.method_10550("WaitTime");
		method_5603(nbt.method_10583("Radius"));
		radiusGrowth = nbt.method_10583("RadiusPerTick");
	}
}
