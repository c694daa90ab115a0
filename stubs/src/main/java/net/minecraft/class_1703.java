/* Stand-in for Minecraft 1.20.1 (the host): screen/ScreenHandler. Plain: only what the mod uses. */
package net.minecraft;

/** ScreenHandler: an open container screen on the server, with the stack the player holds on the cursor. */
public abstract class class_1703 {
	public final int field_7763; // syncId
	private class_1799 cursorStack = class_1799.field_8037;

	protected class_1703(int syncId) { this.field_7763 = syncId; }

	public class_1799 method_34255() { return cursorStack; } // getCursorStack
	public void method_34254(class_1799 stack) { this.cursorStack = stack; } // setCursorStack
	public abstract boolean method_7597(class_1657 player); // canUse
	public abstract class_1799 method_7601(class_1657 player, int slot); // quickMove
	/** onClosed: the cursor stack goes back to the player (or is dropped). */
	public void method_7595(class_1657 player) {
		if (!cursorStack.method_7960()) {
			// Vanilla drops the stack if the player is dead or disconnected; this stub never
			// checks.
			player.method_31548().method_7398(cursorStack);
			cursorStack = class_1799.field_8037;
		}
	}
}
