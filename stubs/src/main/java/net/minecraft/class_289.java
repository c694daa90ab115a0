/* Stand-in for Minecraft 1.20.1 (the host): client/render/Tessellator. One shared BufferBuilder; draw ends its batch (nothing is shown). */
package net.minecraft;

/** Tessellator */
public class class_289 {
	private static final class_289 INSTANCE = new class_289();

	private final class_287 buffer = new class_287(2097152);
	private int draws;

	public static class_289 method_1348() { return INSTANCE; } // getInstance

	public class_287 method_1349() { return buffer; } // getBuffer

	/** draw: ends the buffer's batch. */
	public void method_1350() {
		buffer.endBatch();
		draws++;
	}

	/** How many batches were drawn. */
	public int draws() { return draws; }
}
