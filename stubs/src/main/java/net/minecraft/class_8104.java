/* Stand-in for Minecraft 1.20.1 (the host): entity/decoration/Brightness. Plain: only what the mod uses. */
package net.minecraft;

/** Brightness: the block and sky light a display entity is drawn with (0-15 each). */
public record class_8104(int block, int sky) {
}
