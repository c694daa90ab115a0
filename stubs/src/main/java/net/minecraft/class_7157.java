/* Stand-in for Minecraft 1.20.1 (the host): command/CommandRegistryAccess. Plain: only what the mod uses (handed to CommandRegistrationCallback; the mod reads nothing from it). */
package net.minecraft;

/** CommandRegistryAccess */
public class class_7157 {
}
