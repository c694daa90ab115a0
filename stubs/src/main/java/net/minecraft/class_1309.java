/* Stand-in for Minecraft 1.20.1 (the host): entity/LivingEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * LivingEntity: health, attributes, status effects, equipment, item use, damage (armour, resistance, shield,
 * invulnerability ticks, knockback) and death (onDeath, unless a held totem of undying saves, drops, experience,
 * removal after 20 ticks), movement with gravity and friction, elytra gliding. Fires Fabric's ServerLivingEntityEvents
 * ALLOW_DAMAGE, ALLOW_DEATH, AFTER_DEATH and EntityElytraEvents CUSTOM.
 */
public abstract class class_1309 extends class_1297 {
	private static final class_2940<Byte> LIVING_FLAGS = class_2945.method_12791(class_1309.class, class_2943.field_13319);
	private static final class_2940<Float> HEALTH = class_2945.method_12791(class_1309.class, class_2943.field_13320);
	static final class_6862<class_8110> BYPASSES_ARMOR = damageTag("bypasses_armor");
	static final class_6862<class_8110> BYPASSES_SHIELD = damageTag("bypasses_shield");
	static final class_6862<class_8110> BYPASSES_EFFECTS = damageTag("bypasses_effects");
	static final class_6862<class_8110> BYPASSES_RESISTANCE = damageTag("bypasses_resistance");
	static final class_6862<class_8110> NO_ANGER = damageTag("no_anger");

	private final class_5131 attributes;
	private final Map<class_1291, class_1293> activeStatusEffects = new HashMap<>();
	private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
	private boolean effectsChanged = true;
	public final class_8080 field_42108 = new class_8080(); // limbAnimator
	public int field_6213; // deathTime
	public int field_6235; // hurtTime
	public int field_6254; // maxHurtTime
	public float field_6283; // bodyYaw
	public float field_6220; // prevBodyYaw
	public float field_6241; // headYaw
	public float field_6259; // prevHeadYaw
	public boolean field_6252; // handSwinging
	public int field_6279; // handSwingTicks
	public float field_6251; // handSwingProgress
	public class_1268 field_6266; // preferredHand
	public float field_6212; // sidewaysSpeed
	public float field_6227; // upwardSpeed
	public float field_6250; // forwardSpeed
	protected boolean field_6282; // jumping
	protected float field_6253; // lastDamageTaken
	protected int field_6278; // despawnCounter
	protected class_1657 field_6258; // attackingPlayer
	protected int field_6238; // playerHitTimer
	protected boolean field_6272; // dead
	protected class_1799 field_6277 = class_1799.field_8037; // activeItemStack
	protected int field_6222; // itemUseTimeLeft
	private float movementSpeed;
	private float absorptionAmount;
	private int jumpingCooldown;
	private class_1309 attacker;
	private int lastAttackedTime;
	private class_1309 attacking;
	private int lastAttackTime;
	private class_1282 lastDamageSource;
	private long lastDamageTime;
	private int roll;

	protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
		super(type, world);
		class_5132 defaults = class_5135.method_26873(type);
		this.attributes = new class_5131(defaults != null ? defaults : method_26827().method_26866());
		method_6033(method_6063());
		this.field_6283 = this.field_6241 = method_36454();
	}

	private static class_6862<class_8110> damageTag(String id) { return class_6862.method_40092(class_7924.field_42534, new class_2960(id)); }

	@Override
	protected void method_5693() { // initDataTracker
		field_6011.method_12784(LIVING_FLAGS, (byte) 0);
		field_6011.method_12784(HEALTH, 1.0F);
	}

	public static class_5132.class_5133 method_26827() { // createLivingAttributes
		// Spell Power adds its schools' attributes to every living entity.
		return net.spell_power.api.SpellSchools.addAttributes(class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
				.method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725));
	}

	// ---- attributes and health ----
	public class_5131 method_6127() { return attributes; } // getAttributes
	public class_1324 method_5996(class_1320 attribute) { return attributes.method_26842(attribute); } // getAttributeInstance
	public double method_26825(class_1320 attribute) { return attributes.method_26852(attribute); } // getAttributeValue
	public double method_26826(class_1320 attribute) { return attributes.method_26857(attribute); } // getAttributeBaseValue
	public float method_6032() { return field_6011.method_12789(HEALTH); } // getHealth
	public void method_6033(float health) { field_6011.method_12778(HEALTH, Math.max(0.0F, Math.min(method_6063(), health))); } // setHealth
	public final float method_6063() { return (float) method_26825(class_5134.field_23716); } // getMaxHealth
	public void method_6025(float amount) { // heal
		float h = method_6032();
		if (h > 0.0F) method_6033(h + amount);
	}
	public boolean method_29504() { return method_6032() <= 0.0F; } // isDead
	@Override public boolean method_5805() { return !method_31481() && method_6032() > 0.0F; } // isAlive
	public float method_6067() { return absorptionAmount; } // getAbsorptionAmount
	public void method_6073(float amount) { absorptionAmount = Math.max(0.0F, amount); } // setAbsorptionAmount
	public int method_6096() { return (int) Math.floor(method_26825(class_5134.field_23724)); } // getArmor
	public class_5819 method_6051() { return field_5974; } // getRandom
	public class_1310 method_6046() { return class_1310.field_6290; } // getGroup
	public boolean method_5999() { return method_6046() == class_1310.field_6289; } // isUndead
	public boolean method_6109() { return false; } // isBaby
	public float method_17825() { return method_6109() ? 0.5F : 1.0F; } // getScaleFactor
	@Override public class_4048 method_18377(class_4050 pose) { // getDimensions
		return method_5864().method_18386().method_18383(method_17825());
	}
	public boolean method_6086() { return true; } // isAffectedBySplashPotions
	public boolean method_6113() { return false; } // isSleeping
	public boolean method_6101() { return false; } // isClimbing
	@Override public boolean method_5863() { return !method_31481(); } // canHit
	@Override public boolean method_5810() { return method_5805() && !method_7325(); } // isPushable
	public float method_6029() { return movementSpeed; } // getMovementSpeed
	public void method_6125(float speed) { movementSpeed = speed; } // setMovementSpeed
	public void method_6100(boolean jumping) { this.field_6282 = jumping; } // setJumping
	public int method_6003() { return roll; } // getRoll
	@Override public float method_5791() { return field_6241; } // getHeadYaw
	@Override public void method_5847(float headYaw) { this.field_6241 = headYaw; } // setHeadYaw
	@Override public float method_43078() { return field_6283; } // getBodyYaw
	@Override public void method_5636(float bodyYaw) { this.field_6283 = bodyYaw; } // setBodyYaw
	protected boolean getLivingFlag(int mask) { return (field_6011.method_12789(LIVING_FLAGS) & mask) != 0; }
	protected void setLivingFlag(int mask, boolean value) {
		byte b = field_6011.method_12789(LIVING_FLAGS);
		field_6011.method_12778(LIVING_FLAGS, (byte) (value ? b | mask : b & ~mask));
	}

	// ---- attackers ----
	public class_1309 method_6065() { return attacker; } // getAttacker
	public void method_6015(class_1309 attacker) { // setAttacker
		this.attacker = attacker;
		this.lastAttackedTime = field_6012;
	}
	public int method_6117() { return lastAttackedTime; } // getLastAttackedTime
	public class_1309 method_6052() { return attacking; } // getAttacking
	public int method_6083() { return lastAttackTime; } // getLastAttackTime
	public void method_6114(class_1297 target) { // onAttacking
		if (target instanceof class_1309 le) this.attacking = le;
		this.lastAttackTime = field_6012;
	}
	public class_1282 method_6081() { // getRecentDamageSource
		return field_6012 - lastDamageTime > 40 && lastDamageSource != null ? null : lastDamageSource;
	}
	public boolean method_6121(class_1297 target) { // tryAttack
		method_6114(target);
		return false;
	}
	public boolean method_18395(class_1309 target) { return !(target instanceof class_1657 p && p.method_31549().field_7480) && target.method_5863(); } // canTarget
	public boolean method_6057(class_1297 entity) { // canSee
		if (entity.method_37908() != method_37908()) return false;
		class_243 from = new class_243(method_23317(), method_23320(), method_23321());
		class_243 to = new class_243(entity.method_23317(), entity.method_23320(), entity.method_23321());
		if (to.method_1022(from) > 128.0) return false;
		return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
				.method_17783() == class_239.class_240.field_1333;
	}

	// ---- status effects ----
	public Collection<class_1293> method_6026() { return activeStatusEffects.values(); } // getStatusEffects
	public Map<class_1291, class_1293> method_6088() { return activeStatusEffects; } // getActiveStatusEffects
	public boolean method_6059(class_1291 effect) { return activeStatusEffects.containsKey(effect); } // hasStatusEffect
	public class_1293 method_6112(class_1291 effect) { return activeStatusEffects.get(effect); } // getStatusEffect
	public final boolean method_6092(class_1293 effect) { return method_37222(effect, null); } // addStatusEffect
	public boolean method_37222(class_1293 effect, class_1297 source) { // addStatusEffect
		if (!method_6049(effect)) return false;
		class_1293 old = activeStatusEffects.get(effect.method_5579());
		if (old == null) {
			activeStatusEffects.put(effect.method_5579(), effect);
			method_6020(effect, source);
			return true;
		}
		if (old.method_5590(effect)) {
			method_6009(old, true, source);
			return true;
		}
		return false;
	}
	public boolean method_6049(class_1293 effect) { // canHaveStatusEffect
		if (method_5999()) {
			class_1291 t = effect.method_5579();
			return t != class_1294.field_5924 && t != class_1294.field_5899;
		}
		return true;
	}
	public void method_26082(class_1293 effect, class_1297 source) { // setStatusEffect
		if (!method_6049(effect)) return;
		class_1293 old = activeStatusEffects.put(effect.method_5579(), effect);
		if (old == null) method_6020(effect, source);
		else method_6009(effect, true, source);
	}
	public class_1293 method_6111(class_1291 type) { return activeStatusEffects.remove(type); } // removeStatusEffectInternal
	public boolean method_6016(class_1291 type) { // removeStatusEffect
		class_1293 inst = method_6111(type);
		if (inst != null) {
			method_6129(inst);
			return true;
		}
		return false;
	}
	public boolean method_6012() { // clearStatusEffects
		if (method_37908().field_9236) return false;
		boolean any = false;
		for (class_1293 inst : new ArrayList<>(activeStatusEffects.values())) {
			activeStatusEffects.remove(inst.method_5579());
			method_6129(inst);
			any = true;
		}
		return any;
	}
	protected void method_6020(class_1293 effect, class_1297 source) { // onStatusEffectApplied
		effectsChanged = true;
		if (!method_37908().field_9236) effect.method_5579().method_5555(this, attributes, effect.method_5578());
	}
	protected void method_6009(class_1293 effect, boolean reapplyEffect, class_1297 source) { // onStatusEffectUpgraded
		effectsChanged = true;
		if (reapplyEffect && !method_37908().field_9236) {
			class_1291 t = effect.method_5579();
			t.method_5562(this, attributes, effect.method_5578());
			t.method_5555(this, attributes, effect.method_5578());
		}
	}
	protected void method_6129(class_1293 effect) { // onStatusEffectRemoved
		effectsChanged = true;
		if (!method_37908().field_9236) effect.method_5579().method_5562(this, attributes, effect.method_5578());
	}
	protected void method_6050() { // tickStatusEffects
		for (class_1293 inst : new ArrayList<>(activeStatusEffects.values())) {
			if (activeStatusEffects.get(inst.method_5579()) != inst) continue;
			if (!inst.method_5585(this, () -> method_6009(inst, true, null))) {
				if (!method_37908().field_9236 && activeStatusEffects.get(inst.method_5579()) == inst) {
					activeStatusEffects.remove(inst.method_5579());
					method_6129(inst);
				}
			}
		}
		if (effectsChanged) {
			if (!method_37908().field_9236) {
				method_5648(method_6059(class_1294.field_5905));
				method_5729(6, standinGlowingSelf() || method_6059(class_1294.field_5912));
			}
			effectsChanged = false;
		}
	}

	// ---- equipment and hands ----
	public abstract Iterable<class_1799> method_5661(); // getArmorItems
	public abstract class_1799 method_6118(class_1304 slot); // getEquippedStack
	public abstract void method_5673(class_1304 slot, class_1799 stack); // equipStack
	public abstract class_1306 method_6068(); // getMainArm
	public class_1799 method_6047() { return method_6118(class_1304.field_6173); } // getMainHandStack
	public class_1799 method_6079() { return method_6118(class_1304.field_6171); } // getOffHandStack
	public class_1799 method_5998(class_1268 hand) { // getStackInHand
		return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
	}
	public void method_6122(class_1268 hand, class_1799 stack) { // setStackInHand
		method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
	}
	public boolean method_24518(class_1792 item) { return method_6047().method_31574(item) || method_6079().method_31574(item); } // isHolding
	@Override public Iterable<class_1799> method_5877() { return List.of(method_6047(), method_6079()); } // getHandItems
	/**
	 * Always sends status 47 whatever the slot, whereas the game sends a different status for each
	 * slot.
	 */
	public void method_20235(class_1304 slot) { method_37908().method_8421(this, (byte) 47); } // sendEquipmentBreakStatus
	public void method_20236(class_1268 hand) { // sendToolBreakStatus
		method_20235(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
	}
	public class_1799 method_18808(class_1799 stack) { return class_1799.field_8037; } // getProjectileType

	/** Applies the attribute modifiers of equipment that changed since the last tick (sendEquipmentChanges). */
	private void updateEquipmentModifiers() {
		for (class_1304 slot : class_1304.values()) {
			class_1799 now = method_6118(slot);
			class_1799 before = lastEquipment.getOrDefault(slot, class_1799.field_8037);
			if (sameStack(before, now)) continue;
			if (!before.method_7960()) attributes.method_26847(before.method_7926(slot));
			if (!now.method_7960()) attributes.method_26854(now.method_7926(slot));
			lastEquipment.put(slot, now.method_7960() ? class_1799.field_8037 : now.method_7972());
		}
	}
	private static boolean sameStack(class_1799 a, class_1799 b) {
		if (a.method_7960() && b.method_7960()) return true;
		return a.method_7909() == b.method_7909() && a.method_7947() == b.method_7947() && Objects.equals(a.method_7969(), b.method_7969());
	}

	// ---- item use ----
	public boolean method_6115() { return getLivingFlag(1); } // isUsingItem
	public class_1268 method_6058() { return getLivingFlag(2) ? class_1268.field_5810 : class_1268.field_5808; } // getActiveHand
	public class_1799 method_6030() { return field_6277; } // getActiveItem
	public int method_6014() { return field_6222; } // getItemUseTimeLeft
	public int method_6048() { return method_6115() ? field_6277.method_7935() - field_6222 : 0; } // getItemUseTime
	public void method_6019(class_1268 hand) { // setCurrentHand
		class_1799 stack = method_5998(hand);
		if (!stack.method_7960() && !method_6115()) {
			field_6277 = stack;
			field_6222 = stack.method_7935();
			setLivingFlag(1, true);
			setLivingFlag(2, hand == class_1268.field_5810);
		}
	}
	public void method_6021() { // clearActiveItem
		setLivingFlag(1, false);
		field_6277 = class_1799.field_8037;
		field_6222 = 0;
	}
	public void method_6075() { // stopUsingItem
		if (!field_6277.method_7960()) {
			field_6277.method_7930(method_37908(), this, field_6222);
		}
		method_6021();
	}
	protected void method_6040() { // consumeItem
		if (!method_6115()) return;
		class_1268 hand = method_6058();
		if (field_6277 != method_5998(hand)) {
			method_6075();
			return;
		}
		if (!field_6277.method_7960()) {
			class_1799 result = field_6277.method_7910(method_37908(), this);
			if (result != field_6277) method_6122(hand, result);
			method_6021();
		}
	}
	private void tickActiveItemStack() {
		if (!method_6115()) return;
		if (field_6277 != method_5998(method_6058())) {
			method_6021();
			return;
		}
		field_6277.method_7949(method_37908(), this, field_6222);
		// Finishes the item when the timer reaches zero even if the item acts on release, a case
		// the game skips.
		if (--field_6222 == 0 && !method_37908().field_9236) method_6040();
	}
	public boolean method_6039() { // isBlocking
		if (method_6115() && !field_6277.method_7960()) {
			class_1792 item = field_6277.method_7909();
			if (item.method_7853(field_6277) != class_1839.field_8949) return false;
			return item.method_7881(field_6277) - field_6222 >= 5;
		}
		return false;
	}

	// ---- swinging ----
	public void method_6104(class_1268 hand) { method_23667(hand, false); } // swingHand
	public void method_23667(class_1268 hand, boolean fromServerPlayer) { // swingHand
		if (!field_6252 || field_6279 >= getHandSwingDuration() / 2 || field_6279 < 0) {
			field_6279 = -1;
			field_6252 = true;
			field_6266 = hand;
		}
	}
	private int getHandSwingDuration() {
		if (method_6059(class_1294.field_5917)) return 6 - (1 + method_6112(class_1294.field_5917).method_5578());
		if (method_6059(class_1294.field_5901)) return 6 + (1 + method_6112(class_1294.field_5901).method_5578()) * 2;
		return 6;
	}
	protected void method_6119() { // tickHandSwing
		int i = getHandSwingDuration();
		if (field_6252) {
			if (++field_6279 >= i) {
				field_6279 = 0;
				field_6252 = false;
			}
		} else {
			field_6279 = 0;
		}
		field_6251 = (float) field_6279 / (float) i;
	}

	// ---- damage ----
	@Override
	public boolean method_5643(class_1282 source, float amount) { // damage
		if (method_5679(source)) return false;
		if (method_37908().field_9236) return false;
		if (method_29504()) return false;
		if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) return false;
		if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
		field_6278 = 0;
		boolean blocked = false;
		if (amount > 0.0F && method_6061(source)) {
			method_6056(amount);
			amount = 0.0F;
			if (!source.method_48789(class_8103.field_42247) && source.method_5526() instanceof class_1309 le) method_6090(le);
			blocked = true;
		}
		boolean fresh = true;
		// Unlike the game, sources that bypass the hurt cooldown are still held back by it here.
		if (field_6008 > 10) {
			if (amount <= field_6253) return false;
			method_6074(source, amount - field_6253);
			field_6253 = amount;
			fresh = false;
		} else {
			field_6253 = amount;
			field_6008 = 20;
			method_6074(source, amount);
			field_6254 = 10;
			field_6235 = field_6254;
		}
		class_1297 attackerEntity = source.method_5529();
		if (attackerEntity != null) {
			if (attackerEntity instanceof class_1309 le && !source.method_48789(NO_ANGER)) method_6015(le);
			if (attackerEntity instanceof class_1657 player) {
				field_6238 = 100;
				field_6258 = player;
			} else if (attackerEntity instanceof class_1321 tame && tame.method_6181() && tame.method_35057() instanceof class_1657 owner) {
				field_6238 = 100;
				field_6258 = owner;
			}
		}
		if (fresh) {
			method_37908().method_8421(this, blocked ? (byte) 29 : (byte) 2);
			if (attackerEntity != null) {
				double dx = attackerEntity.method_23317() - method_23317();
				double dz = attackerEntity.method_23321() - method_23321();
				while (dx * dx + dz * dz < 1.0E-4) {
					dx = (Math.random() - Math.random()) * 0.01;
					dz = (Math.random() - Math.random()) * 0.01;
				}
				method_6005(0.4F, dx, dz);
			}
		}
		if (method_29504() && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
			// No death sound is played here, unlike the game.
			if (!tryUseTotem(source)) method_6078(source);
		} else if (fresh) {
			method_6013(source);
		}
		boolean took = !blocked || amount > 0.0F;
		if (took) {
			lastDamageSource = source;
			lastDamageTime = method_37908().method_8510();
		}
		return took;
	}

	/** tryUseTotem: a totem in either hand (one is used up) saves from a blow that does not bypass invulnerability. */
	private boolean tryUseTotem(class_1282 source) {
		if (source.method_48789(class_8103.field_42242)) return false;
		for (class_1268 hand : class_1268.values()) {
			class_1799 stack = method_5998(hand);
			if (!stack.method_31574(class_1802.field_8288)) continue;
			stack.method_7934(1);
			method_6033(1.0F);
			method_6012();
			method_6092(new class_1293(class_1294.field_5924, 900, 1));
			method_6092(new class_1293(class_1294.field_5898, 100, 1));
			method_6092(new class_1293(class_1294.field_5918, 800, 0));
			// Sends no totem status to clients and records no statistic, unlike the game.
			return true;
		}
		return false;
	}

	/** applyDamage: armour, effects and absorption, then health. */
	protected void method_6074(class_1282 source, float amount) {
		if (method_5679(source)) return;
		amount = method_6132(source, amount);
		amount = method_6036(source, amount);
		float left = Math.max(amount - method_6067(), 0.0F);
		method_6073(method_6067() - (amount - left));
		if (left != 0.0F) method_6033(method_6032() - left);
	}
	/** applyArmorToDamage */
	protected float method_6132(class_1282 source, float amount) {
		if (!source.method_48789(BYPASSES_ARMOR)) {
			method_6105(source, amount);
			float armor = method_6096();
			float toughness = (float) method_26825(class_5134.field_23725);
			float f = 2.0F + toughness / 4.0F;
			float g = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
			amount = amount * (1.0F - g / 25.0F);
		}
		return amount;
	}
	/** modifyAppliedDamage: the resistance effect. */
	protected float method_6036(class_1282 source, float amount) {
		if (source.method_48789(BYPASSES_EFFECTS)) return amount;
		if (method_6059(class_1294.field_5907) && !source.method_48789(BYPASSES_RESISTANCE)) {
			int i = (method_6112(class_1294.field_5907).method_5578() + 1) * 5;
			amount = Math.max(amount * (25 - i) / 25.0F, 0.0F);
		}
		// Protection enchantments on armour do not reduce damage here, unlike the game.
		return amount <= 0.0F ? 0.0F : amount;
	}
	protected void method_6105(class_1282 source, float amount) { } // damageArmor
	public void method_6056(float amount) { } // damageShield
	/** blockedByShield: a raised shield facing the damage position. */
	public boolean method_6061(class_1282 source) {
		class_1297 direct = source.method_5526();
		boolean piercing = direct instanceof class_1665 arrow && arrow.method_7447() > 0;
		if (!source.method_48789(BYPASSES_SHIELD) && method_6039() && !piercing) {
			class_243 pos = source.method_5510();
			if (pos != null) {
				class_243 facing = method_5631(0.0F, method_5791());
				class_243 to = pos.method_1020(method_19538());
				to = new class_243(to.field_1352, 0.0, to.field_1350).method_1029();
				return to.method_1026(facing) > 0.0;
			}
		}
		return false;
	}
	/** takeShieldHit: the attacker is pushed back. */
	protected void method_6090(class_1309 attacker) { attacker.method_6060(this); }
	/** knockback: pushes the target away from this entity. */
	protected void method_6060(class_1309 target) {
		target.method_6005(0.5, target.method_23317() - method_23317(), target.method_23321() - method_23321());
	}
	public void method_6005(double strength, double x, double z) { // takeKnockback
		strength *= 1.0 - method_26825(class_5134.field_23718);
		if (strength <= 0.0) return;
		field_6007 = true;
		class_243 v = method_18798();
		class_243 dir = new class_243(x, 0.0, z).method_1029().method_1021(strength);
		method_18800(v.field_1352 / 2.0 - dir.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
				v.field_1350 / 2.0 - dir.field_1350);
	}
	public void method_6013(class_1282 source) { // playHurtSound
		class_3414 sound = method_6011(source);
		if (sound != null) method_5783(sound, method_6107(), method_6017());
	}
	protected class_3414 method_6011(class_1282 source) { return null; } // getHurtSound
	protected class_3414 method_6002() { return null; } // getDeathSound
	protected float method_6107() { return 1.0F; } // getSoundVolume
	public float method_6017() { return method_6109() ? 1.5F : 1.0F; } // getSoundPitch
	@Override
	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { // handleFallDamage
		class_1293 jump = method_6112(class_1294.field_5913);
		float boost = jump == null ? 0.0F : jump.method_5578() + 1;
		int damage = (int) Math.ceil((fallDistance - 3.0F - boost) * damageMultiplier);
		if (damage > 0) {
			// Plays no fall sounds before the damage, unlike the game.
			method_5643(source, damage);
			return true;
		}
		return false;
	}
	@Override protected void method_5825() { method_5643(method_48923().outOfWorld(), 4.0F); } // tickInVoid

	// ---- death ----
	public void method_6078(class_1282 source) { // onDeath
		if (method_31481() || field_6272) return;
		field_6272 = true;
		class_1297 killer = source.method_5529();
		if (method_37908() instanceof class_3218 world) {
			if (killer == null || killer.method_5874(world, this)) method_16080(source);
			world.method_8421(this, (byte) 3);
			ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		}
		method_18380(class_4050.field_18082);
	}
	/** drop: loot, equipment, inventory and experience. */
	protected void method_16080(class_1282 source) {
		boolean recentlyHit = field_6238 > 0;
		if (method_27071()) {
			method_16077(source, recentlyHit);
			// Looting is always 0 and the doMobLoot game rule is not checked, unlike the game,
			// where the killing player's weapon sets the looting level.
			method_6099(source, 0, recentlyHit);
		}
		method_16078();
		method_23883();
	}
	protected void method_16077(class_1282 source, boolean causedByPlayer) { } // dropLoot
	protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) { } // dropEquipment
	protected void method_16078() { } // dropInventory
	protected void method_23883() { // dropXp
		// The doMobLoot game rule does not stop experience here, unlike the game.
		if (method_37908() instanceof class_3218 world && (method_6071() || field_6238 > 0 && method_6054())) {
			int xp = method_6110();
			if (xp > 0) class_1303.method_31493(world, method_19538(), xp);
		}
	}
	public int method_6110() { return 0; } // getXpToDrop
	protected boolean method_6054() { return !method_6109(); } // shouldDropXp
	protected boolean method_6071() { return false; } // shouldAlwaysDropXp
	protected boolean method_27071() { return !method_6109(); } // shouldDropLoot
	/** updatePostDeath: removed 20 ticks after dying. */
	protected void method_6108() {
		field_6213++;
		if (field_6213 >= 20 && !method_37908().field_9236 && !method_31481()) {
			method_37908().method_8421(this, (byte) 60);
			method_5650(class_1297.class_5529.field_26998);
		}
	}

	// ---- ticking ----
	@Override
	public void method_5670() { // baseTick
		// Unlike the game, this tick applies no suffocation inside blocks and no drowning or air
		// supply.
		super.method_5670();
		if (method_29504()) method_6108();
		if (field_6238 > 0) --field_6238;
		else field_6258 = null;
		if (attacking != null && !attacking.method_5805()) attacking = null;
		if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) method_6015(null);
		method_6050();
		field_6220 = field_6283;
		field_6259 = field_6241;
		if (field_6235 > 0) --field_6235;
		if (field_6008 > 0) --field_6008;
	}

	@Override
	public void method_5773() { // tick
		super.method_5773();
		tickActiveItemStack();
		if (!method_37908().field_9236) updateEquipmentModifiers();
		method_6007();
		double dx = method_23317() - field_6014, dz = method_23321() - field_5969;
		// Body yaw jumps straight to the look yaw once the entity has moved more than 0.05 blocks,
		// unlike the game, which turns it gradually toward the direction of travel.
		if (dx * dx + dz * dz > 0.0025F) field_6283 = method_36454();
		field_42108.method_48568((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
		roll = method_6128() ? roll + 1 : 0;
		method_6119();
	}

	/** tickMovement: AI (mobs), jumping, gliding and travel. */
	public void method_6007() {
		if (jumpingCooldown > 0) --jumpingCooldown;
		class_243 v = method_18798();
		method_18800(Math.abs(v.field_1352) < 0.003 ? 0 : v.field_1352, Math.abs(v.field_1351) < 0.003 ? 0 : v.field_1351,
				Math.abs(v.field_1350) < 0.003 ? 0 : v.field_1350);
		if (method_29504()) {
			field_6282 = false;
			field_6212 = 0.0F;
			field_6250 = 0.0F;
		} else if (!method_37908().field_9236) {
			method_6023();
		}
		// Jumping here only lifts off the ground; unlike the game, holding jump in water or lava
		// does not swim upward.
		if (field_6282) {
			if (method_24828() && jumpingCooldown == 0) {
				method_6043();
				jumpingCooldown = 10;
			}
		} else {
			jumpingCooldown = 0;
		}
		field_6212 *= 0.98F;
		field_6250 *= 0.98F;
		tickFallFlying();
		if (method_5765()) {
			method_18799(class_243.field_1353);
			field_6017 = 0.0F;
		} else if (!method_37908().field_9236) {
			method_6091(new class_243(field_6212, field_6227, field_6250));
		}
		for (class_1297 passenger : method_5685()) method_5865(passenger);
	}
	protected void method_6023() { } // tickNewAi

	/** tickFallFlying: keeps gliding only with a usable elytra or a custom one (Fabric EntityElytraEvents.CUSTOM). */
	private void tickFallFlying() {
		boolean flying = method_5795(7);
		if (flying && !method_24828() && !method_5765() && !method_6059(class_1294.field_5902)) {
			flying = standinCanGlide(true);
		} else {
			flying = false;
		}
		if (!method_37908().field_9236) method_5729(7, flying);
	}
	/** Whether this entity may glide now: vanilla elytra in the chest slot, or a Fabric custom elytra. */
	boolean standinCanGlide(boolean tickElytra) {
		class_1799 chest = method_6118(class_1304.field_6174);
		// Gliding never wears the elytra here, unlike the game, which uses up its durability as
		// flight goes on.
		if (chest.method_7909() instanceof class_1770 && class_1770.method_7804(chest)) return true;
		return EntityElytraEvents.CUSTOM.invoker().useCustomElytra(this, tickElytra);
	}
	public boolean method_6128() { return method_5795(7); } // isFallFlying

	/** travel: moves by the movement input (sideways, up, forward) with gravity, friction and gliding. */
	public void method_6091(class_243 input) {
		double gravity = 0.08;
		boolean falling = method_18798().field_1351 <= 0.0;
		if (falling && method_6059(class_1294.field_5906)) {
			gravity = 0.01;
			field_6017 = 0.0F;
		}
		if (method_5799() || method_5771()) {
			float drag = method_5771() ? 0.5F : 0.8F;
			method_5724(0.02F, input);
			standinMove(method_18798());
			class_243 v = method_18798().method_18805(drag, 0.8F, drag);
			if (!method_5740()) v = v.method_1031(0.0, -gravity / 4.0, 0.0);
			method_18799(v);
		} else if (method_6128()) {
			glide(gravity);
		} else {
			// Ground slipperiness is fixed at 0.6 for every block, unlike the game, which reads it
			// from the block below, so ice is not slippery here.
			float slip = method_24828() ? 0.6F : 1.0F;
			float friction = slip * 0.91F;
			float speed = method_24828() ? method_6029() * (0.21600002F / (slip * slip * slip)) : getOffGroundSpeed();
			method_5724(speed, input);
			standinMove(method_18798());
			class_243 v = method_18798();
			double vy = v.field_1351;
			class_1293 lev = method_6112(class_1294.field_5902);
			if (lev != null) {
				vy += (0.05 * (lev.method_5578() + 1) - vy) * 0.2;
				field_6017 = 0.0F;
			} else if (!method_5740()) {
				vy -= gravity;
			}
			method_18800(v.field_1352 * friction, vy * 0.98F, v.field_1350 * friction);
		}
	}
	protected float getOffGroundSpeed() { return 0.02F; }
	/** Elytra flight: turns speed toward the look direction, trading height for speed. */
	private void glide(double gravity) {
		class_243 v = method_18798();
		if (v.field_1351 > -0.5) field_6017 = 1.0F;
		class_243 look = method_5720();
		double pitchRad = method_36455() * (Math.PI / 180.0);
		double horizLook = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
		double horizSpeed = Math.sqrt(v.method_37268());
		double lift = Math.cos(pitchRad);
		lift = lift * lift * Math.min(1.0, look.method_1033() / 0.4);
		v = v.method_1031(0.0, gravity * (-1.0 + lift * 0.75), 0.0);
		if (v.field_1351 < 0.0 && horizLook > 0.0) {
			double k = v.field_1351 * -0.1 * lift;
			v = v.method_1031(look.field_1352 * k / horizLook, k, look.field_1350 * k / horizLook);
		}
		if (pitchRad < 0.0 && horizLook > 0.0) {
			double k = horizSpeed * -Math.sin(pitchRad) * 0.04;
			v = v.method_1031(-look.field_1352 * k / horizLook, k * 3.2, -look.field_1350 * k / horizLook);
		}
		if (horizLook > 0.0) {
			v = v.method_1031((look.field_1352 / horizLook * horizSpeed - v.field_1352) * 0.1, 0.0, (look.field_1350 / horizLook * horizSpeed - v.field_1350) * 0.1);
		}
		method_18799(v.method_18805(0.99, 0.98, 0.99));
		standinMove(method_18798());
		// Unlike the game, flying into a wall while gliding deals no damage here.
		if (method_24828() && !method_37908().field_9236) method_5729(7, false);
	}
	/** updateVelocity: adds the movement input turned by the yaw and scaled by speed. */
	public void method_5724(float speed, class_243 input) {
		double len = input.method_1027();
		if (len < 1.0E-7) return;
		class_243 m = (len > 1.0 ? input.method_1029() : input).method_1021(speed);
		double s = Math.sin(method_36454() * (Math.PI / 180.0)), c = Math.cos(method_36454() * (Math.PI / 180.0));
		method_18799(method_18798().method_1031(m.field_1352 * c - m.field_1350 * s, m.field_1351, m.field_1350 * c + m.field_1352 * s));
	}
	public void method_6043() { // jump
		class_243 v = method_18798();
		method_18800(v.field_1352, method_6106(), v.field_1350);
		if (method_5624()) {
			double f = method_36454() * (Math.PI / 180.0);
			method_5762(-Math.sin(f) * 0.2, 0.0, Math.cos(f) * 0.2);
		}
		field_6007 = true;
	}
	protected float method_6106() { // getJumpVelocity
		class_1293 jump = method_6112(class_1294.field_5913);
		// Ignores the jump-velocity multiplier of the block below, unlike the game, where honey,
		// for example, lowers jumps.
		return 0.42F + (jump == null ? 0.0F : 0.1F * (jump.method_5578() + 1));
	}
	public boolean method_6082(double x, double y, double z, boolean particleEffects) { // teleport
		// Always moves to the exact point and returns true, unlike the game, which looks for solid
		// ground below and fails if none fits.
		method_5859(x, y, z);
		return true;
	}
	/**
	 * Empty here, unlike the game, where it pushes the other entity away.
	 */
	protected void method_6087(class_1297 entity) { } // pushAway

	// ---- NBT ----
	@Override
	public void method_5652(class_2487 nbt) { // writeCustomDataToNbt
		nbt.method_10548("Health", method_6032());
		nbt.method_10575("HurtTime", (short) field_6235);
		nbt.method_10569("HurtByTimestamp", lastAttackedTime);
		nbt.method_10575("DeathTime", (short) field_6213);
		nbt.method_10548("AbsorptionAmount", method_6067());
		nbt.method_10566("Attributes", attributes.method_26855());
		if (!activeStatusEffects.isEmpty()) {
			class_2499 list = new class_2499();
			for (class_1293 inst : activeStatusEffects.values()) list.add(inst.method_5582(new class_2487()));
			nbt.method_10566("active_effects", list);
		}
	}
	@Override
	public void method_5749(class_2487 nbt) { // readCustomDataFromNbt
		method_6073(nbt.method_10583("AbsorptionAmount"));
		if (nbt.method_10545("Attributes")) attributes.method_26850(nbt.method_10554("Attributes", 10));
		if (nbt.method_10545("active_effects")) {
			class_2499 list = nbt.method_10554("active_effects", 10);
			for (int i = 0; i < list.size(); i++) {
				class_1293 inst = class_1293.method_5583(list.method_10602(i));
				if (inst != null) activeStatusEffects.put(inst.method_5579(), inst);
			}
		}
		if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
		field_6235 = nbt.method_10550("HurtTime");
		field_6213 = nbt.method_10550("DeathTime");
	}
}
