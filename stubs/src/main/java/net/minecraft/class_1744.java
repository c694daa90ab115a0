/* Stand-in for Minecraft 1.20.1 (the host): item/ArrowItem. Plain: only what the mod uses. */
package net.minecraft;

/** ArrowItem: ammunition that makes an arrow entity for a shooter. */
public class class_1744 extends class_1792 {
	public class_1744(class_1792.class_1793 settings) {
		super(settings);
	}

	/** createArrow: a plain arrow shot by the shooter (the stand-in's arrows carry no potion). */
	public class_1665 method_7702(class_1937 world, class_1799 stack, class_1309 shooter) {
		return new class_1667(world, shooter);
	}
}
