/* Stand-in for Minecraft 1.20.1 (the host): item/FishingRodItem. Plain: only what the mod uses. */
package net.minecraft;

/** FishingRodItem: casts a bobber, or reels the cast one in (the bobber's use wears the rod). */
public class class_1787 extends class_1792 {
	public class_1787(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { // use
		class_1799 stack = user.method_5998(hand);
		if (user.field_7513 != null) {
			if (!world.field_9236) {
				int wear = user.field_7513.method_6957(stack);
				stack.method_7956(wear, user, p -> p.method_20236(hand));
			}
		} else if (!world.field_9236) {
			int lure = class_1890.method_8225(class_1893.field_9100, stack);
			int luck = class_1890.method_8225(class_1893.field_9114, stack);
			world.method_8649(new class_1536(user, world, luck, lure));
		}
		// Unlike Minecraft's FishingRodItem, neither branch plays a sound or emits a game event,
		// and casting adds nothing to the player's used stat.
		return class_1271.method_29237(stack, world.field_9236);
	}

	@Override
	public int method_7837() { return 1; } // getEnchantability
}
