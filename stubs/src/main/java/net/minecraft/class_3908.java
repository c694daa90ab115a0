/* Stand-in for Minecraft 1.20.1 (the host): screen/NamedScreenHandlerFactory. Plain: only what the mod uses. */
package net.minecraft;

/** NamedScreenHandlerFactory: something that opens a screen, with the screen's title. */
public interface class_3908 {
	class_2561 method_5476(); // getDisplayName
}
