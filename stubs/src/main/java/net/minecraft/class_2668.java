/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/GameStateChangeS2CPacket. Plain: only what the mod uses. */
package net.minecraft;

/** GameStateChangeS2CPacket: a reason and a value. */
public class class_2668 implements class_2596<class_2602> {
	public static final class_2668.class_5402 field_25655 = new class_5402(10); // ELDER_GUARDIAN_EFFECT
	private final class_5402 reason;
	/**
	 * Nothing reads the value here, unlike Minecraft's packet, which has getValue.
	 */
	private final float value;

	public class_2668(class_5402 reason, float value) {
		this.reason = reason;
		this.value = value;
	}

	public class_5402 method_11491() { return reason; } // getReason
	@Override public void method_11054(class_2602 listener) { listener.onGameStateChange(this); }

	/** GameStateChangeS2CPacket.Reason */
	public static class class_5402 {
		private final int id;

		public class_5402(int id) {
			this.id = id;
		}
	}
}
