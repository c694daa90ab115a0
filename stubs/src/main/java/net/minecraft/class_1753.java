/* Stand-in for Minecraft 1.20.1 (the host): item/BowItem. Plain: only what the mod uses. */
package net.minecraft;

import java.util.function.Predicate;

/** BowItem: drawn while used, fires an arrow on release (power, punch, flame and infinity apply). */
public class class_1753 extends class_1811 {
	public class_1753(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) { // onStoppedUsing
		if (!(user instanceof class_1657 player)) return;
		boolean free = player.method_31549().field_7477 || class_1890.method_8225(class_1893.field_9125, stack) > 0;
		class_1799 ammo = player.method_18808(stack);
		if (ammo.method_7960() && !free) return;
		if (ammo.method_7960()) ammo = new class_1799(class_1802.field_8107);
		float pull = method_7722(this.method_7881(stack) - remainingUseTicks);
		if (pull < 0.1F) return;
		boolean keepAmmo = free && ammo.method_31574(class_1802.field_8107);
		if (!world.field_9236) {
			class_1744 arrowItem = ammo.method_7909() instanceof class_1744 a ? a : (class_1744) class_1802.field_8107;
			class_1665 arrow = arrowItem.method_7702(world, ammo, player);
			arrow.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, pull * 3.0F, 1.0F);
			if (pull == 1.0F) arrow.method_7439(true);
			int power = class_1890.method_8225(class_1893.field_9103, stack);
			if (power > 0) arrow.method_7438(arrow.method_7448() + power * 0.5 + 0.5);
			int punch = class_1890.method_8225(class_1893.field_9116, stack);
			if (punch > 0) arrow.method_7449(punch);
			if (class_1890.method_8225(class_1893.field_9126, stack) > 0) arrow.method_5639(100);
			stack.method_7956(1, player, p -> p.method_20236(player.method_6058()));
			if (keepAmmo || (player.method_31549().field_7477 && (ammo.method_31574(class_1802.field_8236) || ammo.method_31574(class_1802.field_8087)))) {
				arrow.field_7572 = class_1665.class_1666.field_7594;
			}
			world.method_8649(arrow);
		}
		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14600, class_3419.field_15248,
				1.0F, 1.0F / (world.method_8409().method_43057() * 0.4F + 1.2F) + pull * 0.5F);
		if (!keepAmmo && !player.method_31549().field_7477) {
			ammo.method_7934(1);
			if (ammo.method_7960()) player.method_31548().method_7378(ammo);
		}
		player.method_7259(class_3468.field_15372.method_14956(this));
	}

	/** getPullProgress: (t² + 2t) / 3 of the seconds drawn, at most 1. */
	public static float method_7722(int useTicks) {
		float f = useTicks / 20.0F;
		f = (f * f + f * 2.0F) / 3.0F;
		return Math.min(f, 1.0F);
	}

	@Override
	public int method_7881(class_1799 stack) { return 72000; } // getMaxUseTime

	@Override
	public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; } // getUseAction

	/** use: starts drawing when there is ammunition (or in creative). */
	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		boolean hasAmmo = !user.method_18808(stack).method_7960();
		if (!user.method_31549().field_7477 && !hasAmmo) return class_1271.method_22431(stack);
		user.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	@Override
	public Predicate<class_1799> method_19268() { return field_18281; } // getProjectiles

	@Override
	public int method_24792() { return 15; } // getRange
}
