/* Stand-in for Minecraft 1.20.1 (the host): network/packet/Packet. Plain: only what the mod uses. */
package net.minecraft;

/** Packet: something one side sends the other; the stand-in hands it over whole. */
public interface class_2596<T> {
	/** apply: the receiving side's listener handles it. */
	void method_11054(T listener);
}
