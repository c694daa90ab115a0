/* Stand-in for Minecraft 1.20.1 (the host): client/gui/hud/ChatHud. Keeps the chat lines the player received (newest last). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ChatHud */
public class class_338 {
	private static final int MAX_MESSAGES = 100;
	private final List<class_2561> messages = new ArrayList<>();

	/** addMessage */
	public synchronized void method_1812(class_2561 message) {
		// The newest line is added last, unlike the real ChatHud, which inserts at the front.
		messages.add(message);
		if (messages.size() > MAX_MESSAGES) messages.remove(0);
	}

	/** clear */
	public synchronized void method_1808(boolean clearHistory) { messages.clear(); }

	/** Host view: the lines received, oldest first. */
	public synchronized List<class_2561> messages() { return List.copyOf(messages); }

	/** Host view: the lines received as plain strings. */
	public synchronized List<String> lines() { return messages.stream().map(class_2561::getString).toList(); }
}
