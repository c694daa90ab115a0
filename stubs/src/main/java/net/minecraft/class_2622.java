/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/BlockEntityUpdateS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** BlockEntityUpdateS2CPacket: a block entity's initial-chunk data, for the client's copy. */
public class class_2622 implements class_2596<class_2602> {
	private final class_2338 pos;
	private final class_2487 nbt;

	/**
	 * Keeps only the position and the NBT; Minecraft's packet also carries the block entity's
	 * type.
	 */
	private class_2622(class_2338 pos, class_2487 nbt) {
		this.pos = pos;
		this.nbt = nbt;
	}

	/** create(blockEntity): its position and toInitialChunkDataNbt. */
	public static class_2622 method_38585(class_2586 be) { return new class_2622(be.method_11016(), be.method_16887()); }

	public class_2338 method_11293() { return pos; } // getPos
	public class_2487 method_11290() { return nbt; } // getNbt
	@Override public void method_11054(class_2602 listener) { listener.onBlockEntityUpdate(this); }
}
