/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/MobEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.Arrays;
import java.util.List;

/**
 * MobEntity: goals and target goals, navigation, move and look control, a target, equipment with drop chances.
 * Its AI runs from LivingEntity.tickMovement on the server: target selector, goal selector, navigation, mobTick,
 * move control, look control, then the requested jump.
 */
public abstract class class_1308 extends class_1309 implements class_8152 {
	private static final class_2940<Byte> MOB_FLAGS = class_2945.method_12791(class_1308.class, class_2943.field_13319);
	protected final class_1355 field_6201; // goalSelector
	protected final class_1355 field_6185; // targetSelector
	protected int field_6194; // experiencePoints
	protected class_1333 field_6206; // lookControl
	protected class_1335 field_6207; // moveControl
	protected class_1408 field_6189; // navigation
	private class_1309 target;
	private boolean persistent;
	private boolean jumpRequested;
	private final class_1799[] handItems = {class_1799.field_8037, class_1799.field_8037};
	private final class_1799[] armorItems = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
	private final float[] handDropChances = {0.085F, 0.085F};
	private final float[] armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};

	protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
		super(type, world);
		this.field_6201 = new class_1355();
		this.field_6185 = new class_1355();
		this.field_6206 = new class_1333(this);
		this.field_6207 = new class_1335(this);
		this.field_6189 = method_5965(world);
		if (world != null && !world.field_9236) method_5959();
	}

	@Override
	protected void method_5693() { // initDataTracker
		super.method_5693();
		field_6011.method_12784(MOB_FLAGS, (byte) 0);
	}

	public static class_5132.class_5133 method_26828() { // createMobAttributes
		return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722);
	}

	protected void method_5959() { } // initGoals
	protected class_1408 method_5965(class_1937 world) { return new class_1408(this, world); } // createNavigation
	public class_1408 method_5942() { return field_6189; } // getNavigation
	public class_1335 method_5962() { return field_6207; } // getMoveControl
	public class_1333 method_5988() { return field_6206; } // getLookControl
	@Override public class_1309 method_5968() { return target; } // getTarget
	public void method_5980(class_1309 target) { this.target = target; } // setTarget
	public boolean method_5973(class_1299<?> type) { return type != class_1299.field_6107; } // canTarget

	// ---- movement input set by the controls ----
	@Override public void method_6125(float speed) { // setMovementSpeed
		super.method_6125(speed);
		method_5930(speed);
	}
	public void method_5930(float forwardSpeed) { this.field_6250 = forwardSpeed; } // setForwardSpeed
	public void method_5976(float upwardSpeed) { this.field_6227 = upwardSpeed; } // setUpwardSpeed
	public void method_5938(float sidewaysSpeed) { this.field_6212 = sidewaysSpeed; } // setSidewaysSpeed
	/** The jump control: the mob jumps on its next movement tick. */
	public void standinRequestJump() { jumpRequested = true; }

	@Override
	protected final void method_6023() { // tickNewAi
		++field_6278;
		if (method_5987()) return;
		// Both selectors run a full update every tick, unlike the game, which does a full goal
		// update only on alternate ticks and a lighter one in between.
		field_6185.method_6275();
		field_6201.method_6275();
		field_6189.method_6360();
		method_5958();
		field_6207.method_6240();
		field_6206.method_6231();
		method_6100(jumpRequested);
		jumpRequested = false;
	}
	protected void method_5958() { } // mobTick

	/**
	 * Damage is the attribute value alone: unlike the game, enchantments on the held item add no
	 * damage, fire or knockback here.
	 */
	public boolean method_6121(class_1297 target) { // tryAttack
		float damage = (float) method_26825(class_5134.field_23721);
		float knockback = attributeOr(class_5134.field_23722, 0.0);
		boolean hit = target.method_5643(method_48923().method_48812(this), damage);
		if (hit) {
			if (knockback > 0.0F && target instanceof class_1309 le) {
				double yaw = method_36454() * (Math.PI / 180.0);
				le.method_6005(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
				method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
			}
			method_6114(target);
		}
		return hit;
	}
	private float attributeOr(class_1320 attribute, double fallback) {
		return method_6127().method_27306(attribute) ? (float) method_26825(attribute) : (float) fallback;
	}

	// ---- flags ----
	public void method_5977(boolean aiDisabled) { setMobFlag(1, aiDisabled); } // setAiDisabled
	public boolean method_5987() { return (field_6011.method_12789(MOB_FLAGS) & 1) != 0; } // isAiDisabled
	public boolean method_5961() { return (field_6011.method_12789(MOB_FLAGS) & 2) != 0; } // isLeftHanded
	public void method_5937(boolean leftHanded) { setMobFlag(2, leftHanded); } // setLeftHanded
	private void setMobFlag(int mask, boolean value) {
		byte b = field_6011.method_12789(MOB_FLAGS);
		field_6011.method_12778(MOB_FLAGS, (byte) (value ? b | mask : b & ~mask));
	}
	@Override public class_1306 method_6068() { return method_5961() ? class_1306.field_6182 : class_1306.field_6183; } // getMainArm
	public void method_7217(boolean baby) { } // setBaby
	public void method_5971() { persistent = true; } // setPersistent
	public boolean method_5947() { return persistent; } // isPersistent
	public boolean method_17326() { return method_5765() || persistent; } // cannotDespawn
	public boolean method_5974(double distanceSquared) { return true; } // canImmediatelyDespawn
	/**
	 * Never checks whether the mob is already leashed, unlike the game.
	 */
	public boolean method_5931(class_1657 player) { return !(this instanceof class_1569); } // canBeLeashedBy
	protected class_3414 method_5994() { return null; } // getAmbientSound

	/** initialize: called once when the mob is spawned for a reason; returns the spawn group data. */
	public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityNbt) {
		// Returns the data unchanged, unlike the game, which also adds a random follow-range bonus
		// and makes the mob left-handed by chance.
		return entityData;
	}

	// ---- equipment ----
	@Override public Iterable<class_1799> method_5877() { return Arrays.asList(handItems); } // getHandItems
	@Override public Iterable<class_1799> method_5661() { return Arrays.asList(armorItems); } // getArmorItems
	@Override public class_1799 method_6118(class_1304 slot) { // getEquippedStack
		return slot.method_5925() == class_1304.class_1305.field_6177 ? handItems[slot.method_5927()] : armorItems[slot.method_5927()];
	}
	@Override public void method_5673(class_1304 slot, class_1799 stack) { // equipStack
		if (slot.method_5925() == class_1304.class_1305.field_6177) handItems[slot.method_5927()] = stack;
		else armorItems[slot.method_5927()] = stack;
	}
	public void method_5946(class_1304 slot, float chance) { // setEquipmentDropChance
		if (slot.method_5925() == class_1304.class_1305.field_6177) handDropChances[slot.method_5927()] = chance;
		else armorDropChances[slot.method_5927()] = chance;
	}
	@Override
	protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) { // dropEquipment
		for (class_1304 slot : class_1304.values()) {
			class_1799 stack = method_6118(slot);
			float chance = slot.method_5925() == class_1304.class_1305.field_6177 ? handDropChances[slot.method_5927()] : armorDropChances[slot.method_5927()];
			boolean guaranteed = chance > 1.0F;
			// Unlike the game, stacks with the curse of vanishing still drop, and drops that are
			// not guaranteed are not randomly damaged first.
			if (!stack.method_7960() && (allowDrops || guaranteed) && Math.max(field_5974.method_43057() - lootingMultiplier * 0.01F, 0.0F) < chance) {
				method_5775(stack);
				method_5673(slot, class_1799.field_8037);
			}
		}
	}
	@Override
	public int method_6110() { // getXpToDrop
		if (field_6194 <= 0) return field_6194;
		int xp = field_6194;
		for (class_1304 slot : class_1304.values()) {
			// Counts every filled slot, whereas the game adds nothing for slots whose drop chance
			// is above 1.
			if (!method_6118(slot).method_7960()) xp += 1 + field_5974.method_43048(3);
		}
		return xp;
	}

	// ---- NBT ----
	@Override
	public void method_5652(class_2487 nbt) { // writeCustomDataToNbt
		super.method_5652(nbt);
		nbt.method_10556("PersistenceRequired", persistent);
		nbt.method_10556("LeftHanded", method_5961());
		if (method_5987()) nbt.method_10556("NoAI", true);
		// Drop chances are neither saved nor read here, unlike the game.
		nbt.method_10566("HandItems", writeStacks(List.of(handItems)));
		nbt.method_10566("ArmorItems", writeStacks(List.of(armorItems)));
	}
	@Override
	public void method_5749(class_2487 nbt) { // readCustomDataFromNbt
		super.method_5749(nbt);
		persistent = nbt.method_10577("PersistenceRequired");
		method_5937(nbt.method_10577("LeftHanded"));
		method_5977(nbt.method_10577("NoAI"));
		readStacks(nbt.method_10554("HandItems", 10), handItems);
		readStacks(nbt.method_10554("ArmorItems", 10), armorItems);
	}
	private static class_2499 writeStacks(List<class_1799> stacks) {
		class_2499 list = new class_2499();
		for (class_1799 s : stacks) list.add(s.method_7960() ? new class_2487() : s.method_7953(new class_2487()));
		return list;
	}
	private static void readStacks(class_2499 list, class_1799[] into) {
		for (int i = 0; i < into.length && i < list.size(); i++) {
			class_2487 c = list.method_10602(i);
			into[i] = c.method_10541().isEmpty() ? class_1799.field_8037 : class_1799.method_7915(c);
		}
	}
}
