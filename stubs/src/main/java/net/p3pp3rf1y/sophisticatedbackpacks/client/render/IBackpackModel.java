/* Stand-in for Sophisticated Backpacks: IBackpackModel (the mod's callers only). */
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

/** The model a worn backpack is drawn with. */
public interface IBackpackModel {
}
