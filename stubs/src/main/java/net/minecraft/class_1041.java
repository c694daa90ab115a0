/* Stand-in for Minecraft 1.20.1 (the host): client/util/Window. No OS window: a handle, a 1920x1080 frame shown at scale 4 (480x270 scaled), and the keys and mouse buttons the host holds down. */
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Window */
public final class class_1041 {
	private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
	private static final Map<Long, class_1041> WINDOWS = new ConcurrentHashMap<>();

	private final long handle = NEXT_HANDLE.getAndIncrement();
	/**
	 * Fixed in this stub; Minecraft reads the frame size from GLFW and updates it when the window
	 * is resized.
	 */
	private final int framebufferWidth = 1920;
	private final int framebufferHeight = 1080;
	/**
	 * Fixed at 4 here; Minecraft sets it from the GUI scale option, and it can change.
	 */
	private final double scaleFactor = 4.0;
	private final Set<Integer> keysDown = new HashSet<>();
	private final Set<Integer> buttonsDown = new HashSet<>();

	public class_1041() {
		WINDOWS.put(handle, this);
	}

	/** The window with this handle, or null. */
	static class_1041 byHandle(long handle) { return WINDOWS.get(handle); }

	public long method_4490() { return handle; } // getHandle
	public int method_4489() { return framebufferWidth; } // getFramebufferWidth
	public int method_4506() { return framebufferHeight; } // getFramebufferHeight
	public int method_4480() { return framebufferWidth; } // getWidth
	public int method_4507() { return framebufferHeight; } // getHeight
	public double method_4495() { return scaleFactor; } // getScaleFactor
	public int method_4486() { return (int) Math.ceil(framebufferWidth / scaleFactor); } // getScaledWidth
	public int method_4502() { return (int) Math.ceil(framebufferHeight / scaleFactor); } // getScaledHeight

	/** Host: a keyboard key (GLFW key code) goes down or up. */
	public synchronized void setKeyDown(int keyCode, boolean down) {
		if (down) keysDown.add(keyCode);
		else keysDown.remove(keyCode);
	}

	public synchronized boolean isKeyDown(int keyCode) { return keysDown.contains(keyCode); }

	/** Host: a mouse button goes down or up. */
	public synchronized void setButtonDown(int button, boolean down) {
		if (down) buttonsDown.add(button);
		else buttonsDown.remove(button);
	}

	public synchronized boolean isButtonDown(int button) { return buttonsDown.contains(button); }
}
