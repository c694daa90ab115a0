/* Stand-in for Minecraft 1.20.1 (the host): block/CropBlock. Plain: only what the mod uses. */
package net.minecraft;

/** CropBlock: a crop on farmland that ages to its top age. */
public class class_2302 extends class_2248 implements class_2256 {
	public static final class_2758 field_10835 = class_2741.field_12550; // AGE

	public class_2302(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(method_9824(), 0));
	}

	@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10835); }

	protected class_2758 method_9824() { return field_10835; } // getAgeProperty
	public int method_9827() { return 7; } // getMaxAge
	protected int method_9829(class_2680 state) { return state.method_11654(method_9824()); } // getAge
	public class_2680 method_9828(int age) { return method_9564().method_11657(method_9824(), age); } // withAge
	public final boolean method_9825(class_2680 state) { return method_9829(state) >= method_9827(); } // isMature

	/** canPlaceAt: on farmland. */
	@Override public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		// Only the floor is checked, while Minecraft also needs a light level of at least 8 or a
		// view of the sky.
		return world.method_8320(pos.method_10074()).method_26204() instanceof class_2344;
	}

	/** randomTick: in light, ages by one now and then, more often on moist farmland. */
	@Override public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		if (world.method_22339(pos) < 9) return;
		int age = method_9829(state);
		if (age >= method_9827()) return;
		class_2680 floor = world.method_8320(pos.method_10074());
		// Minecraft sums moisture over the 3x3 farmland below and halves it when like crops stand
		// around, but here only the block below counts: moist 4, dry 2, anything else 1.
		float moisture = floor.method_26204() instanceof class_2344 ? (floor.method_11654(class_2344.field_11009) > 0 ? 4.0F : 2.0F) : 1.0F;
		if (random.method_43048((int) (25.0F / moisture) + 1) == 0) world.method_8652(pos, method_9828(age + 1), 2);
	}

	/** The loot: one seed item while young; ripe, one to four of it, and one wheat or beetroot besides the seeds of those two. */
	@Override protected java.util.List<class_1799> getDrops(class_2680 state, class_1799 tool) {
		java.util.List<class_1799> out = super.getDrops(state, tool);
		if (!method_9825(state) || out.isEmpty()) return out;
		out.get(0).method_7939(1 + java.util.concurrent.ThreadLocalRandom.current().nextInt(4));
		String id = class_7923.field_41175.method_10221(this).method_12832();
		if (id.equals("wheat") || id.equals("beetroots")) out.add(new class_1799(class_7923.field_41178.method_10223(new class_2960(id.equals("wheat") ? "wheat" : "beetroot"))));
		return out;
	}

	@Override public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) { return !method_9825(state); }
	@Override public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }

	/** grow: two to five ages at once, up to the top age. */
	@Override public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
		int age = Math.min(method_9827(), method_9829(state) + 2 + random.method_43048(4));
		world.method_8652(pos, method_9828(age), 2);
	}
}
