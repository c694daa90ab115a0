/* Stand-in for Minecraft 1.20.1 (the host): fluid/FluidState. Plain: only what the mod uses. */
package net.minecraft;

/** FluidState: the fluid in a block (none, water or lava) and its level. */
public final class class_3610 {
	static final class_3610 EMPTY = new class_3610("empty", 0);
	static final class_3610 WATER = new class_3610("water", 8);
	static final class_3610 LAVA = new class_3610("lava", 8);

	private final String fluid;
	private final int level;

	private class_3610(String fluid, int level) {
		this.fluid = fluid;
		this.level = level;
	}

	public boolean method_15769() { return this == EMPTY; } // isEmpty
	public int method_15761() { return level; } // getLevel
	public boolean method_15771() { return level == 8; } // isStill

	@Override public String toString() { return "FluidState{" + fluid + ", level=" + level + "}"; }
}
