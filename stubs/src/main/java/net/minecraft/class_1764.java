/* Stand-in for Minecraft 1.20.1 (the host): item/CrossbowItem. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * CrossbowItem: loaded by holding use for its pull time (arrows go into the stack's "ChargedProjectiles",
 * "Charged" becomes true); the next use fires them. Plain: rockets are kept and spent but fly as nothing.
 */
public class class_1764 extends class_1811 {
	public class_1764(class_1792.class_1793 settings) {
		super(settings);
	}

	public static boolean method_7781(class_1799 stack) { // isCharged
		class_2487 nbt = stack.method_7969();
		return nbt != null && nbt.method_10577("Charged");
	}

	public static void method_7782(class_1799 stack, boolean charged) { // setCharged
		stack.method_7948().method_10556("Charged", charged);
	}

	/** getProjectiles of a loaded crossbow. */
	private static List<class_1799> projectiles(class_1799 stack) {
		List<class_1799> list = new ArrayList<>();
		class_2487 nbt = stack.method_7969();
		if (nbt != null && nbt.method_10573("ChargedProjectiles", 9)) {
			class_2499 stored = nbt.method_10554("ChargedProjectiles", 10);
			for (int i = 0; i < stored.size(); i++) list.add(class_1799.method_7915(stored.method_10602(i)));
		}
		return list;
	}

	private static void putProjectile(class_1799 crossbow, class_1799 projectile) {
		class_2487 nbt = crossbow.method_7948();
		if (!nbt.method_10573("ChargedProjectiles", 9)) nbt.method_10566("ChargedProjectiles", new class_2499());
		nbt.method_10554("ChargedProjectiles", 10).add(projectile.method_7953(new class_2487()));
	}

	private static void clearProjectiles(class_1799 stack) {
		class_2487 nbt = stack.method_7969();
		if (nbt != null) nbt.method_10566("ChargedProjectiles", new class_2499());
	}

	public static boolean method_7772(class_1799 stack, class_1792 item) { // hasProjectile
		for (class_1799 p : projectiles(stack)) if (p.method_31574(item)) return true;
		return false;
	}

	/** getPullTime: 25 ticks, 5 fewer per Quick Charge level. */
	public static int method_7775(class_1799 stack) {
		int quickCharge = class_1890.method_8225(class_1893.field_9098, stack);
		return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
	}

	private static float pullProgress(int useTicks, class_1799 stack) {
		return Math.min(1.0F, (float) useTicks / method_7775(stack));
	}

	/** loadProjectiles: takes one projectile (three copies with Multishot) from the shooter. */
	private static boolean load(class_1309 shooter, class_1799 crossbow) {
		boolean creative = shooter instanceof class_1657 p && p.method_31549().field_7477;
		class_1799 ammo = shooter.method_18808(crossbow);
		if (ammo.method_7960()) {
			if (!creative) return false;
			ammo = new class_1799(class_1802.field_8107);
		}
		int copies = class_1890.method_8225(class_1893.field_9108, crossbow) > 0 ? 3 : 1;
		class_1799 taken = creative ? ammo.method_46651(1) : ammo.method_7971(1);
		if (!creative && ammo.method_7960() && shooter instanceof class_1657 p) p.method_31548().method_7378(ammo);
		for (int i = 0; i < copies; i++) putProjectile(crossbow, taken.method_7972());
		return true;
	}

	/** shootAll: fires every loaded arrow (spread by 10° for the extra Multishot ones), then empties the crossbow. */
	public static void method_7777(class_1937 world, class_1309 shooter, class_1268 hand, class_1799 stack, float speed, float divergence) {
		List<class_1799> loaded = projectiles(stack);
		for (int i = 0; i < loaded.size(); i++) {
			class_1799 projectile = loaded.get(i);
			if (projectile.method_7960() || world.field_9236) continue;
			float yawOffset = i == 0 ? 0.0F : (i == 1 ? -10.0F : 10.0F);
			if (projectile.method_7909() instanceof class_1744 arrowItem) {
				// Vanilla also marks the arrow as shot from a crossbow and gives it the crossbow
				// hit sound; this stub sets only critical and piercing.
				class_1665 arrow = arrowItem.method_7702(world, projectile, shooter);
				arrow.method_7439(true);
				int piercing = class_1890.method_8225(class_1893.field_9132, stack);
				if (piercing > 0) arrow.method_7451((byte) piercing);
				if (shooter instanceof class_1657 p && (i > 0 || p.method_31549().field_7477)) arrow.field_7572 = class_1665.class_1666.field_7594;
				// Vanilla rotates the aim by the offset with a quaternion and plays a shoot sound
				// per arrow; this stub adds the offset to yaw and plays none.
				arrow.method_24919(shooter, shooter.method_36455(), shooter.method_36454() + yawOffset, 0.0F, speed, divergence);
				world.method_8649(arrow);
			}
			stack.method_7956(projectile.method_31574(class_1802.field_8639) ? 3 : 1, shooter, e -> e.method_20236(hand));
		}
		clearProjectiles(stack);
		// Vanilla also triggers the shot-crossbow advancement criterion for a server player; this
		// stub only counts the use stat.
		if (shooter instanceof class_1657 p) p.method_7259(class_3468.field_15372.method_14956(stack.method_7909()));
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { // use
		class_1799 stack = user.method_5998(hand);
		if (method_7781(stack)) {
			method_7777(world, user, hand, stack, method_7772(stack, class_1802.field_8639) ? 1.6F : 3.15F, 1.0F);
			method_7782(stack, false);
			return class_1271.method_22428(stack);
		}
		if (!user.method_18808(stack).method_7960() || user.method_31549().field_7477) {
			user.method_6019(hand);
			return class_1271.method_22428(stack);
		}
		return class_1271.method_22431(stack);
	}

	@Override
	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) { // onStoppedUsing
		float f = pullProgress(this.method_7881(stack) - remainingUseTicks, stack);
		// Vanilla plays the loading-end sound here, and loading sounds while drawing; this stub
		// plays none.
		if (f >= 1.0F && !method_7781(stack) && load(user, stack)) method_7782(stack, true);
	}

	@Override
	public int method_7881(class_1799 stack) { return method_7775(stack) + 3; } // getMaxUseTime

	@Override
	public class_1839 method_7853(class_1799 stack) { return class_1839.field_8947; } // getUseAction

	@Override
	public Predicate<class_1799> method_19267() { return field_18282; } // getHeldProjectiles

	@Override
	public Predicate<class_1799> method_19268() { return field_18281; } // getProjectiles

	@Override
	public int method_24792() { return 8; } // getRange
}
