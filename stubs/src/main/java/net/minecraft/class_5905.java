/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/TitleFadeS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** TitleFadeS2CPacket: fade-in, stay and fade-out ticks. */
public class class_5905 implements class_2596<class_2602> {
	private final int fadeIn;
	private final int stay;
	private final int fadeOut;

	public class_5905(int fadeIn, int stay, int fadeOut) {
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	/**
	 * Only the stay time has a getter here; Minecraft also exposes fade-in and fade-out.
	 */
	public int method_34212() { return stay; } // getStay
	@Override public void method_11054(class_2602 listener) { listener.onTitleFade(this); }
}
