/* Stand-in for Minecraft 1.20.1 (the host): client/texture/AbstractTexture. No GL texture: a texture is the object registered under an id. */
package net.minecraft;

/** AbstractTexture */
public abstract class class_1044 implements AutoCloseable {
	private boolean closed;

	/** load: nothing to upload here. */
	public void method_4625(class_3300 manager) throws java.io.IOException {}

	@Override
	public void close() { closed = true; }

	public boolean isClosed() { return closed; }
}
