/* Stand-in for Minecraft 1.20.1 (the host): entity/damage/DamageType. Plain: only what the mod uses. */
package net.minecraft;

/** DamageType: a kind of damage, by its message id and the hunger it costs (entries of the damage_type registry). */
public class class_8110 {
	/**
	 * Vanilla's damage type also holds scaling, effects and a death message type.
	 */
	private final String msgId;
	private final float exhaustion;

	public class_8110(String msgId, float exhaustion) {
		this.msgId = msgId;
		this.exhaustion = exhaustion;
	}

	public String msgId() { return msgId; }
	public float exhaustion() { return exhaustion; }

	@Override public String toString() { return "DamageType[" + msgId + "]"; }
}
