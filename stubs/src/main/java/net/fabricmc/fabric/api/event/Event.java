/* Stand-in for Fabric API: Event (the mod's callers only). */
package net.fabricmc.fabric.api.event;

/**
 * Keeps listeners in registration order. invoker() is one object of the listener type that calls them all,
 * with the rule of the event it belongs to (see EventFactory).
 */
public abstract class Event<T> {
	protected volatile T invoker;

	public final T invoker() {
		return invoker;
	}

	public abstract void register(T listener);
}
