/* Stand-in for Minecraft 1.20.1 (the host): stat/Stat. Plain: only what the mod uses. */
package net.minecraft;

/** Stat: one counted thing of a stat type (interned by the type). */
public class class_3445<T> {
	private final T value;

	class_3445(T value) {
		this.value = value;
	}

	@Override public String toString() { return "Stat[" + value + "]"; }
}
