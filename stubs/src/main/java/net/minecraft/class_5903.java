/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/SubtitleS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** SubtitleS2CPacket */
public class class_5903 implements class_2596<class_2602> {
	private final class_2561 subtitle;

	public class_5903(class_2561 subtitle) {
		this.subtitle = subtitle;
	}

	public class_2561 method_34206() { return subtitle; } // getSubtitle
	@Override public void method_11054(class_2602 listener) { listener.onSubtitle(this); }
}
