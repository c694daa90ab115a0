/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/PassiveEntity. Plain: only what the mod uses. */
package net.minecraft;

/** PassiveEntity: an animal that is a baby while its breeding age is below 0, growing up over time. */
public abstract class class_1296 extends class_1314 {
	private static final class_2940<Boolean> CHILD = class_2945.method_12791(class_1296.class, class_2943.field_13323);
	private int breedingAge;

	protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5693() { // initDataTracker
		super.method_5693();
		field_6011.method_12784(CHILD, false);
	}
	public int method_5618() { return method_37908().field_9236 ? (field_6011.method_12789(CHILD) ? -1 : 1) : breedingAge; } // getBreedingAge
	public void method_5614(int age) { // setBreedingAge
		breedingAge = age;
		field_6011.method_12778(CHILD, age < 0);
	}
	/** growUp: ages the baby by the given seconds. */
	public void method_5620(int age, boolean overGrow) {
		// overGrow is ignored here; in Minecraft it also adds the gained ticks to a forced age
		// that the animal takes on again once it is grown.
		int old = method_5618();
		int now = old + age * 20;
		if (now > 0) now = 0;
		method_5614(now);
	}
	@Override public boolean method_6109() { return method_5618() < 0; } // isBaby
	@Override public void method_7217(boolean baby) { method_5614(baby ? -24000 : 0); } // setBaby
	@Override public void method_5674(class_2940<?> data) { // onTrackedDataSet
		if (CHILD.equals(data)) method_18382();
		super.method_5674(data);
	}
	@Override public void method_6007() { // tickMovement
		super.method_6007();
		if (!method_37908().field_9236 && method_5805() && breedingAge != 0) method_5614(breedingAge < 0 ? breedingAge + 1 : breedingAge - 1);
	}
	@Override public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10569("Age", method_5618());
	}
	@Override public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		method_5614(nbt.method_10550("Age"));
	}
}
