/* Stand-in for Minecraft 1.20.1 (the host): text/StringVisitable. Plain: only what the mod uses. */
package net.minecraft;

/** StringVisitable: something that reads as a string. */
public interface class_5348 {
	String getString();
}
