/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.List;

/**
 * PlayerEntity: a player with inventory, abilities, hunger, item cooldowns, experience and a screen handler.
 * Each tick it picks up items and experience it touches. Equipment lives in the inventory. Every player is a
 * Spell Engine caster (SpellCaster.Player, which the library adds to players).
 */
public abstract class class_1657 extends class_1309 implements net.spell_engine.internals.casting.SpellCaster.Player {
	private final class_1661 inventory = new class_1661(this);
	private final class_1656 abilities = new class_1656();
	protected class_1702 field_7493 = new class_1702(); // hungerManager
	private final class_1796 itemCooldownManager = method_7265();
	public final class_1723 field_7498; // playerScreenHandler
	public class_1703 field_7512; // currentScreenHandler
	public int field_7520; // experienceLevel
	public int field_7495; // totalExperience
	public float field_7510; // experienceProgress
	public class_1536 field_7513; // fishHook
	private final GameProfile gameProfile;

	public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
		super(class_1299.field_6097, world);
		method_5826(gameProfile.getId());
		this.gameProfile = gameProfile;
		this.field_7498 = new class_1723(inventory, !world.field_9236, this);
		this.field_7512 = field_7498;
		method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, yaw, 0.0F);
	}

	/** A player at the world's spawn point. */
	public class_1657(class_1937 world, GameProfile gameProfile) {
		this(world, world.method_43126(), 0.0F, gameProfile);
	}

	public static class_5132.class_5133 method_26956() { // createPlayerAttributes
		return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1F)
				.method_26867(class_5134.field_23723).method_26867(class_5134.field_23726);
	}

	protected class_1796 method_7265() { return new class_1796(); } // createCooldownManager

	// ---- identity and state ----
	public GameProfile method_7334() { return gameProfile; } // getGameProfile
	@Override public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); } // getName
	public class_1661 method_31548() { return inventory; } // getInventory
	public class_1656 method_31549() { return abilities; } // getAbilities
	public class_1702 method_7344() { return field_7493; } // getHungerManager
	public class_1796 method_7357() { return itemCooldownManager; } // getItemCooldownManager
	public abstract boolean method_7337(); // isCreative
	@Override public abstract boolean method_7325(); // isSpectator
	@Override public boolean method_31482() { return true; } // isPlayer
	public boolean method_7294() { return abilities.field_7476; } // canModifyBlocks
	public void method_7355() { } // sendAbilitiesUpdate
	public void method_7353(class_2561 message, boolean overlay) { } // sendMessage
	public void method_7259(class_3445<?> stat) { method_7342(stat, 1); } // incrementStat
	public void method_7342(class_3445<?> stat, int amount) { } // increaseStat
	public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { } // playSound
	@Override public class_3419 method_5634() { return class_3419.field_15248; } // getSoundCategory
	/**
	 * Always returns this one arm, unlike Minecraft, which keeps the player's main-arm setting in
	 * tracked data.
	 */
	@Override public class_1306 method_6068() { return class_1306.field_6183; } // getMainArm
	/** shouldDamagePlayer: false when both are on one team that forbids friendly fire. */
	public boolean method_7256(class_1657 player) {
		class_270 mine = method_5781(), theirs = player.method_5781();
		return mine == null || !mine.method_1206(theirs) || mine.method_1205();
	}

	// ---- experience ----
	public void method_7255(int experience) { // addExperience
		field_7495 = experience < 0 && field_7495 < -experience ? 0 : field_7495 + experience;
		field_7510 += (float) experience / (float) method_7349();
		while (field_7510 < 0.0F) {
			float f = field_7510 * method_7349();
			if (field_7520 > 0) {
				method_7316(-1);
				field_7510 = 1.0F + f / method_7349();
			} else {
				method_7316(-1);
				field_7510 = 0.0F;
			}
		}
		while (field_7510 >= 1.0F) {
			field_7510 = (field_7510 - 1.0F) * method_7349();
			method_7316(1);
			field_7510 /= method_7349();
		}
	}
	public void method_7316(int levels) { // addExperienceLevels
		field_7520 += levels;
		if (field_7520 < 0) {
			field_7520 = 0;
			field_7510 = 0.0F;
			field_7495 = 0;
		}
	}
	public int method_7349() { // getNextLevelExperience
		if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
		return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
	}

	// ---- items ----
	@Override public class_1799 method_6118(class_1304 slot) { // getEquippedStack
		if (slot == class_1304.field_6173) return inventory.method_7391();
		if (slot == class_1304.field_6171) return inventory.field_7544.get(0);
		return inventory.field_7548.get(slot.method_5927());
	}
	@Override public void method_5673(class_1304 slot, class_1799 stack) { // equipStack
		// Unlike Minecraft, this stub only stores the stack, with no equip sound or equip event.
		if (slot == class_1304.field_6173) inventory.method_5447(inventory.field_7545, stack);
		else if (slot == class_1304.field_6171) inventory.field_7544.set(0, stack);
		else inventory.field_7548.set(slot.method_5927(), stack);
	}
	@Override public Iterable<class_1799> method_5661() { return inventory.field_7548; } // getArmorItems
	@Override public Iterable<class_1799> method_5877() { return List.of(method_6047(), method_6079()); } // getHandItems
	/** getProjectileType: a held projectile the weapon takes, else the first in the inventory; creative gets an arrow. */
	@Override
	public class_1799 method_18808(class_1799 stack) {
		if (!(stack.method_7909() instanceof class_1811 weapon)) return class_1799.field_8037;
		class_1799 held = class_1811.method_18815(this, weapon.method_19267());
		if (!held.method_7960()) return held;
		for (int i = 0; i < inventory.method_5439(); i++) {
			if (weapon.method_19268().test(inventory.method_5438(i))) return inventory.method_5438(i);
		}
		return abilities.field_7477 ? new class_1799(class_1802.field_8107) : class_1799.field_8037;
	}
	public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); } // giveItemStack
	/** dropItem: throws the stack in front of the player (retainOwnership keeps the thrower as owner). */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return method_7329(stack, false, retainOwnership); }
	public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) { // dropItem
		if (stack.method_7960()) return null;
		class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
		item.method_6982(40);
		if (retainOwnership) item.standinSetThrower(method_5667());
		if (throwRandomly) {
			float f = field_5974.method_43057() * 0.5F, g = field_5974.method_43057() * ((float) Math.PI * 2F);
			item.method_18800(-Math.sin(g) * f, 0.2, Math.cos(g) * f);
		} else {
			// Unlike Minecraft, a straight throw gets no small random spread, so the same aim
			// always gives the same velocity.
			double pitch = method_36455() * (Math.PI / 180.0), yaw = method_36454() * (Math.PI / 180.0);
			item.method_18800(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
		}
		if (!method_37908().field_9236) method_37908().method_8649(item);
		return item;
	}

	// ---- shields ----
	@Override
	public void method_6056(float amount) { // damageShield
		// Any ShieldItem counts here and no use stat is counted; Minecraft wears down only its own
		// shield item.
		if (!(field_6277.method_7909() instanceof class_1819)) return;
		if (amount >= 3.0F) {
			int damage = 1 + (int) Math.floor(amount);
			class_1268 hand = method_6058();
			field_6277.method_7956(damage, this, p -> p.method_20236(hand));
			if (field_6277.method_7960()) {
				method_6122(hand, class_1799.field_8037);
				field_6277 = class_1799.field_8037;
				method_5783(class_3417.field_15239, 0.8F, 0.8F + method_37908().field_9229.method_43057() * 0.4F);
			}
		}
	}
	/** disableShield: a chance (certain when sprinting) to put the raised shield on cooldown. */
	public void method_7284(boolean sprinting) {
		float chance = 0.25F + class_1890.method_8234(this) * 0.05F;
		if (sprinting) chance += 0.75F;
		if (field_5974.method_43057() < chance) {
			// The cooldown lands on whatever item is raised, where Minecraft always puts it on the
			// shield item.
			method_7357().method_7906(field_6277.method_7909(), 100);
			method_6021();
			method_37908().method_8421(this, (byte) 30);
		}
	}
	@Override
	protected void method_6090(class_1309 attacker) { // takeShieldHit
		super.method_6090(attacker);
		if (attacker.method_6047().method_7909() instanceof class_1743) method_7284(true);
	}

	// ---- damage and death ----
	@Override
	public boolean method_5643(class_1282 source, float amount) { // damage
		if (method_5679(source)) return false;
		if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) return false;
		field_6278 = 0;
		if (method_29504()) return false;
		// Unlike Minecraft, damage is not scaled by difficulty here: none is cut on peaceful or
		// easy or raised on hard.
		return amount != 0.0F && super.method_5643(source, amount);
	}
	@Override
	protected void method_6074(class_1282 source, float amount) { // applyDamage
		super.method_6074(source, amount);
		field_7493.method_7583(source.method_5528());
	}
	@Override
	protected void method_6105(class_1282 source, float amount) { inventory.method_7375(source, amount, new int[] {0, 1, 2, 3}); } // damageArmor
	@Override
	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { // handleFallDamage
		if (abilities.field_7478) return false;
		return super.method_5747(fallDistance, damageMultiplier, source);
	}
	@Override
	public void method_6078(class_1282 source) { // onDeath
		super.method_6078(source);
		// Minecraft angles this push by where the damage came from; the stub always pushes
		// straight up.
		method_18800(0.0, 0.1, 0.0);
		method_5646();
	}
	@Override
	protected void method_16078() { // dropInventory
		super.method_16078();
		// Unlike Minecraft, items with the curse of vanishing are not destroyed first, so they
		// drop with the rest.
		if (!method_37908().method_8450().method_8355(class_1928.field_19389)) inventory.method_7388();
	}
	@Override
	public int method_6110() { // getXpToDrop
		if (!method_37908().method_8450().method_8355(class_1928.field_19389) && !method_7325()) return Math.min(field_7520 * 7, 100);
		return 0;
	}
	@Override protected boolean method_6071() { return true; } // shouldAlwaysDropXp
	@Override protected boolean method_27071() { return true; } // shouldDropLoot

	// ---- pose ----
	@Override public class_4048 method_18377(class_4050 pose) { // getDimensions
		if (pose == class_4050.field_18081) return class_4048.method_18384(0.6F, 1.5F);
		if (pose == class_4050.field_18077 || pose == class_4050.field_18079 || pose == class_4050.field_18080) return class_4048.method_18384(0.6F, 0.6F);
		if (pose == class_4050.field_18078 || pose == class_4050.field_18082) return class_4048.method_18385(0.2F, 0.2F);
		return class_4048.method_18384(0.6F, 1.8F);
	}
	@Override protected float method_18378(class_4050 pose, class_4048 dimensions) { // getActiveEyeHeight
		if (pose == class_4050.field_18081) return 1.27F;
		if (pose == class_4050.field_18077 || pose == class_4050.field_18079 || pose == class_4050.field_18080) return 0.4F;
		return 1.62F;
	}
	/** updatePose: gliding, crouching (sneaking while not flying) or standing. */
	private void updatePose() {
		if (method_29504()) return;
		// Unlike Minecraft, sleeping, swimming and spin-attack poses are never chosen, and the
		// pose changes without checking that the new size fits.
		class_4050 pose = method_6128() ? class_4050.field_18077 : method_5715() && !abilities.field_7479 ? class_4050.field_18081 : class_4050.field_18076;
		if (method_18376() != pose) method_18380(pose);
	}

	// ---- movement ----
	@Override
	public void method_5773() { // tick
		field_5960 = method_7325();
		super.method_5773();
		updatePose();
		itemCooldownManager.method_7903();
		if (!method_37908().field_9236) {
			field_7493.method_7588(this);
			if (abilities.field_7479 && !abilities.field_7478) abilities.field_7479 = false;
		}
	}
	@Override
	public void method_6007() { // tickMovement
		method_6125((float) method_26825(class_5134.field_23719)); // walks at its movement speed
		super.method_6007();
		inventory.method_7381();
		// Unlike Minecraft, touching runs only on the server, and a riding player's reach does not
		// take in the vehicle.
		if (method_6032() > 0.0F && !method_7325() && !method_37908().field_9236) {
			class_238 box = method_5829().method_1009(1.0, 0.5, 1.0);
			for (class_1297 e : method_37908().method_8333(this, box, e -> !e.method_31481())) e.method_5694(this);
		}
	}
	@Override
	public void method_6091(class_243 input) { // travel
		if (abilities.field_7479 && !method_5765()) {
			double vy = method_18798().field_1351;
			super.method_6091(input);
			class_243 v = method_18798();
			method_18800(v.field_1352, vy * 0.6, v.field_1350);
			field_6017 = 0.0F;
			if (!method_37908().field_9236) method_5729(7, false);
		} else {
			super.method_6091(input);
		}
	}
	@Override
	protected float getOffGroundSpeed() {
		if (abilities.field_7479 && !method_5765()) return method_5624() ? abilities.method_7252() * 2.0F : abilities.method_7252();
		return method_5624() ? 0.025999999F : 0.02F;
	}
	/** checkFallFlying: starts gliding when jumping in the air with an elytra (or a custom one). */
	public boolean method_23668() {
		if (!method_24828() && !method_6128() && !method_5799() && !method_6059(class_1294.field_5902) && standinCanGlide(false)) {
			method_23669();
			return true;
		}
		return false;
	}
	public void method_23669() { method_5729(7, true); } // startFallFlying
	public void method_23670() { // stopFallFlying
		method_5729(7, true);
		method_5729(7, false);
	}

	// ---- attacking ----
	/** attack: a melee hit with the attack damage attribute, a critical hit when falling, and knockback. */
	public void method_7324(class_1297 target) {
		if (!target.method_5732()) return;
		// Unlike Minecraft, no enchantment adds damage here, and there is no sweep attack, fire
		// aspect or attack sound.
		float damage = (float) method_26825(class_5134.field_23721);
		float cooldown = method_7261(0.5F);
		damage *= 0.2F + cooldown * cooldown * 0.8F;
		if (damage <= 0.0F) return;
		boolean strong = cooldown > 0.9F;
		// Only sprinting gives knockback here; Minecraft adds the knockback enchantment level as
		// well and also pushes targets that are not living.
		int knockback = strong && method_5624() ? 1 : 0;
		boolean critical = strong && field_6017 > 0.0F && !method_24828() && !method_6101() && !method_5799() && !method_5765()
				&& !method_6059(class_1294.field_5919) && !method_5624();
		if (critical) damage *= 1.5F;
		class_243 before = target.method_18798();
		boolean hit = target.method_5643(method_48923().method_48802(this), damage);
		if (hit) {
			if (knockback > 0 && target instanceof class_1309 le) {
				double yaw = method_36454() * (Math.PI / 180.0);
				le.method_6005(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
				method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
				method_5728(false);
			}
			if (target instanceof class_3222 && target.field_6037) {
				target.method_18799(before);
				target.field_6037 = false;
			}
			class_1799 stack = method_6047();
			if (target instanceof class_1309 le && !stack.method_7960()) {
				stack.method_7979(le, this);
			}
			method_6114(target);
			field_7493.method_7583(0.1F);
		}
		method_7350();
	}
	private int lastAttackedTicks;
	/** getAttackCooldownProgress: 0 right after an attack, 1 when fully recharged. */
	public float method_7261(float baseTime) {
		double speed = method_26825(class_5134.field_23723);
		float progressPerTick = (float) (1.0 / speed * 20.0);
		return Math.max(0.0F, Math.min(1.0F, (lastAttackedTicks + baseTime) / progressPerTick));
	}
	public void method_7350() { lastAttackedTicks = 0; } // resetLastAttackedTicks
	@Override public void method_5670() { // baseTick
		++lastAttackedTicks;
		super.method_5670();
	}

	// ---- NBT ----
	@Override
	public void method_5652(class_2487 nbt) { // writeCustomDataToNbt
		super.method_5652(nbt);
		// Unlike Minecraft, the ender chest, score, sleep timer and shoulder entities are not
		// saved here.
		nbt.method_10566("Inventory", inventory.method_7384(new class_2499()));
		nbt.method_10569("SelectedItemSlot", inventory.field_7545);
		nbt.method_10548("XpP", field_7510);
		nbt.method_10569("XpLevel", field_7520);
		nbt.method_10569("XpTotal", field_7495);
		field_7493.method_7582(nbt);
		class_2487 ab = new class_2487();
		abilities.method_7251(ab);
		nbt.method_10566("abilities", ab);
	}
	@Override
	public void method_5749(class_2487 nbt) { // readCustomDataFromNbt
		super.method_5749(nbt);
		method_5826(gameProfile.getId());
		inventory.method_7397(nbt.method_10554("Inventory", 10));
		inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
		field_7510 = nbt.method_10583("XpP");
		field_7520 = nbt.method_10550("XpLevel");
		field_7495 = nbt.method_10550("XpTotal");
		field_7493.method_7584(nbt);
		// Unlike Minecraft, the loaded walk speed is not copied into the movement speed attribute.
		if (nbt.method_10545("abilities")) abilities.method_7249(nbt.method_10562("abilities"));
	}
}
