/* Stand-in for Trinkets: SlotReference (the mod's callers only). */
package dev.emi.trinkets.api;

/** One place in a trinket inventory. */
public record SlotReference(TrinketInventory inventory, int index) {
}
