/* Stand-in for Minecraft 1.20.1 (the host): registry/DefaultedRegistry. Plain: only what the mod uses. */
package net.minecraft;

/** DefaultedRegistry: a registry whose lookups of unknown ids answer its default value. */
public interface class_7922<T> extends class_2378<T> {
}
