/* Stand-in for Minecraft 1.20.1 (the host): world/entity/EntityChangeListener. Plain: only what the host uses. */
package net.minecraft;

/**
 * EntityChangeListener: set by the world that holds an entity (Entity.setChangeListener, method_31471); the entity
 * calls remove when it is removed, so the world drops it at once.
 */
public interface class_5569 {
	class_5569 field_27243 = new class_5569() { // NONE
		@Override public void method_31749() { }
		@Override public void method_31750(class_1297.class_5529 reason) { }
	};

	void method_31749(); // updateEntityPosition
	void method_31750(class_1297.class_5529 reason); // remove
}
