/* Stand-in for Minecraft 1.20.1 (the host): util/TypeFilter. Plain: only what the mod uses. */
package net.minecraft;

/** TypeFilter: narrows a value of a base type to a subtype, or null. */
public interface class_5575<B, T extends B> {
	T method_31796(B value); // downcast

	Class<? extends B> method_31794(); // getBaseClass
}
