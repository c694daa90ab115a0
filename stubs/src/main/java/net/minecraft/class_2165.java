/* Stand-in for Minecraft 1.20.1 (the host): server/command/CommandOutput. Plain: only what the mod uses. */
package net.minecraft;

/** CommandOutput */
public interface class_2165 {
	void method_43496(class_2561 message); // sendMessage
}
