/* Stand-in for Minecraft 1.20.1 (the host): entity/ExperienceOrbEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ExperienceOrbEntity: experience points that drift to a nearby player and are added on touch. */
public class class_1303 extends class_1297 {
	private int orbAge;
	private int amount;
	private class_1657 target;

	public class_1303(class_1299<? extends class_1303> type, class_1937 world) { super(type, world); }
	public class_1303(class_1937 world, double x, double y, double z, int amount) {
		this(class_1299.field_6064, world);
		method_5814(x, y, z);
		method_36456((float) (field_5974.method_43058() * 360.0));
		method_18800((field_5974.method_43058() * 0.2 - 0.1) * 2.0, field_5974.method_43058() * 0.2 * 2.0, (field_5974.method_43058() * 0.2 - 0.1) * 2.0);
		this.amount = amount;
	}

	/** spawn: the amount split into orbs of the usual sizes. */
	public static void method_31493(class_3218 world, class_243 pos, int amount) {
		while (amount > 0) {
			int i = method_5918(amount);
			amount -= i;
			// Each piece becomes a new orb here, whereas the game first tries to merge it into a
			// nearby orb of equal value.
			world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, i));
		}
	}
	public static int method_5918(int value) { // roundToOrbSize
		int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
		for (int s : sizes) if (value >= s) return s;
		return 1;
	}
	public int method_5919() { return amount; } // getExperienceAmount

	@Override protected void method_5693() { }
	@Override public boolean method_5732() { return false; } // isAttackable

	@Override
	public void method_5773() { // tick
		super.method_5773();
		if (!method_5740()) method_18799(method_18798().method_1031(0.0, -0.03, 0.0));
		if (field_6012 % 20 == 1) {
			target = null;
			double best = 64.0;
			for (class_1657 p : method_37908().method_8390(class_1657.class, method_5829().method_1014(8.0), p -> !p.method_7325() && p.method_5805())) {
				double d = method_5858(p);
				if (d < best) {
					best = d;
					target = p;
				}
			}
		}
		if (target != null) {
			class_243 to = new class_243(target.method_23317() - method_23317(), target.method_23318() + target.method_5751() / 2.0 - method_23318(),
					target.method_23321() - method_23321());
			double d = to.method_1027();
			if (d < 64.0) {
				double pull = 1.0 - Math.sqrt(d) / 8.0;
				method_18799(method_18798().method_1019(to.method_1029().method_1021(pull * pull * 0.1)));
			}
		}
		standinMove(method_18798());
		float friction = method_24828() ? 0.6F * 0.98F : 0.98F;
		method_18799(method_18798().method_18805(friction, 0.98, friction));
		if (++orbAge >= 6000) method_31472();
	}

	@Override
	public void method_5694(class_1657 player) { // onPlayerCollision
		if (method_37908().field_9236 || method_31481()) return;
		// Adds the full amount at once, unlike the game, which waits out the player's pickup delay
		// and spends points on Mending repairs first.
		player.method_7255(amount);
		method_31472();
	}

	@Override protected void method_5652(class_2487 nbt) {
		nbt.method_10575("Age", (short) orbAge);
		nbt.method_10569("Value", amount);
	}
	@Override protected void method_5749(class_2487 nbt) {
		orbAge = nbt.method_10550("Age");
		amount = nbt.method_10550("Value");
	}
}
