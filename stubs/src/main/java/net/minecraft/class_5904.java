/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/TitleS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** TitleS2CPacket */
public class class_5904 implements class_2596<class_2602> {
	private final class_2561 title;

	public class_5904(class_2561 title) {
		this.title = title;
	}

	public class_2561 method_34209() { return title; } // getTitle
	@Override public void method_11054(class_2602 listener) { listener.onTitle(this); }
}
