/* Stand-in for Minecraft 1.20.1 (the host): entity/ItemEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** ItemEntity: a dropped stack; falls, can be picked up by a player after its pickup delay, despawns after 5 minutes. */
public class class_1542 extends class_1297 {
	private static final class_2940<class_1799> STACK = class_2945.method_12791(class_1542.class, class_2943.field_13322);
	private int itemAge;
	private int pickupDelay;
	private int health = 5;
	private UUID thrower;
	private UUID owner;

	public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		this(world, x, y, z, stack, world.field_9229.method_43058() * 0.2 - 0.1, 0.2, world.field_9229.method_43058() * 0.2 - 0.1);
	}
	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
		this(class_1299.field_6052, world);
		method_5814(x, y, z);
		method_18800(vx, vy, vz);
		method_6979(stack);
	}

	@Override protected void method_5693() { field_6011.method_12784(STACK, class_1799.field_8037); }
	public class_1799 method_6983() { return field_6011.method_12789(STACK); } // getStack
	public void method_6979(class_1799 stack) { field_6011.method_12778(STACK, stack); } // setStack
	public void method_6988() { pickupDelay = 10; } // setToDefaultPickupDelay
	public void method_6975() { pickupDelay = 0; } // resetPickupDelay
	public void method_6989() { pickupDelay = 32767; } // setPickupDelayInfinite
	public void method_6982(int delay) { pickupDelay = delay; } // setPickupDelay
	public boolean method_6977() { return pickupDelay > 0; } // cannotPickup
	public void method_35190() { itemAge = -32768; } // setNeverDespawn
	void standinSetThrower(UUID thrower) { this.thrower = thrower; }
	public void standinSetOwner(UUID owner) { this.owner = owner; }
	@Override public boolean method_5732() { return false; } // isAttackable
	@Override public class_2561 method_5477() { return method_16914() ? method_5797() : method_6983().method_7964(); } // getName

	@Override
	public void method_5773() { // tick
		if (method_6983().method_7960()) {
			method_31472();
			return;
		}
		super.method_5773();
		if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
		if (!method_5740()) method_18799(method_18798().method_1031(0.0, -0.04, 0.0));
		standinMove(method_18798());
		// On ground this stub always uses a slipperiness of 0.6, where Minecraft reads it from the
		// block below, so items slide no farther on ice.
		float friction = method_24828() ? 0.6F * 0.98F : 0.98F;
		method_18799(method_18798().method_18805(friction, 0.98, friction));
		if (method_24828() && method_18798().field_1351 < 0.0) method_18799(method_18798().method_18805(1.0, -0.5, 1.0));
		if (itemAge != -32768) ++itemAge;
		if (!method_37908().field_9236 && itemAge >= 6000) method_31472();
	}

	@Override
	public void method_5694(class_1657 player) { // onPlayerCollision
		if (method_37908().field_9236) return;
		class_1799 stack = method_6983();
		int count = stack.method_7947();
		// Unlike Minecraft, a pickup here sends no pickup animation and counts no stat or
		// advancement trigger.
		if (pickupDelay == 0 && (owner == null || owner.equals(player.method_5667())) && player.method_31548().method_7394(stack)) {
			if (stack.method_7960()) {
				method_31472();
				stack.method_7939(count);
			}
		}
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) { // damage
		// Unlike Minecraft, any damage hurts the item here, so fire-resistant items and a nether
		// star in an explosion are not spared.
		if (method_5679(source) || method_37908().field_9236) return false;
		health = (int) (health - amount);
		if (health <= 0) method_31472();
		return true;
	}

	@Override
	protected void method_5652(class_2487 nbt) {
		nbt.method_10575("Health", (short) health);
		nbt.method_10575("Age", (short) itemAge);
		nbt.method_10575("PickupDelay", (short) pickupDelay);
		if (thrower != null) nbt.method_25927("Thrower", thrower);
		if (owner != null) nbt.method_25927("Owner", owner);
		if (!method_6983().method_7960()) nbt.method_10566("Item", method_6983().method_7953(new class_2487()));
	}
	@Override
	protected void method_5749(class_2487 nbt) {
		health = nbt.method_10550("Health");
		itemAge = nbt.method_10550("Age");
		if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10550("PickupDelay");
		if (nbt.method_25928("Thrower")) thrower = nbt.method_25926("Thrower");
		if (nbt.method_25928("Owner")) owner = nbt.method_25926("Owner");
		method_6979(class_1799.method_7915(nbt.method_10562("Item")));
		if (method_6983().method_7960()) method_31472();
	}
}
