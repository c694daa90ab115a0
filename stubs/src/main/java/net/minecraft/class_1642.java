/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/ZombieEntity. Plain: only what the mod uses. */
package net.minecraft;

/** ZombieEntity: an undead monster that fights in melee; it can be a baby. */
public class class_1642 extends class_1588 {
	public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5959() { class_1366.standinMonsterGoals(this, true); } // initGoals
	@Override public class_1310 method_6046() { return class_1310.field_6289; } // getGroup

	private static final class_2940<Boolean> BABY = class_2945.method_12791(class_1642.class, class_2943.field_13323);

	@Override protected void method_5693() { // initDataTracker
		super.method_5693();
		field_6011.method_12784(BABY, false);
	}
	@Override public boolean method_6109() { return field_6011.method_12789(BABY); } // isBaby
	@Override public void method_7217(boolean baby) { // setBaby
		// Unlike Minecraft, becoming a baby adds no movement speed boost here; only the flag and
		// the size change.
		field_6011.method_12778(BABY, baby);
	}
	@Override public void method_5674(class_2940<?> data) { // onTrackedDataSet
		if (BABY.equals(data)) method_18382();
		super.method_5674(data);
	}
	@Override public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10556("IsBaby", method_6109());
	}
	@Override public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		method_7217(nbt.method_10577("IsBaby"));
	}
}
