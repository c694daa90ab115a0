/* Stand-in for Fabric API: PacketByteBufs (the mod's callers only). */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

public final class PacketByteBufs {
	private PacketByteBufs() {}

	/** A new, empty buffer to write a packet's payload into. */
	public static class_2540 create() {
		return new class_2540();
	}
}
