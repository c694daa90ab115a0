/* Stand-in for Minecraft 1.20.1 (the host): network/packet/s2c/play/GameMessageS2CPacket. Plain. */
package net.minecraft;

/** GameMessageS2CPacket: a chat line, or the action bar when overlay is set. */
public record class_7439(class_2561 comp_763, boolean comp_906) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onGameMessage(this); }
}
