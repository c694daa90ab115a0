/* Stand-in for Minecraft 1.20.1 (the host): loot/LootManager. Plain: only what the mod uses (handed to LootTableEvents.MODIFY; the mod reads nothing from it). */
package net.minecraft;

/** LootManager */
public class class_60 {
}
