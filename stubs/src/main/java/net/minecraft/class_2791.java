/* Stand-in for Minecraft 1.20.1 (the host): world/chunk/Chunk. Plain: only what the mod uses. */
package net.minecraft;

/** Chunk: a 16-wide column of a world. */
public abstract class class_2791 implements class_1922 {
	protected final int chunkX;
	protected final int chunkZ;

	protected class_2791(int chunkX, int chunkZ) {
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}
}
