/* Stand-in for Minecraft 1.20.1 (the host): client/item/ClampedModelPredicateProvider (an item model predicate, clamped to 0..1). */
package net.minecraft;

/** ClampedModelPredicateProvider */
@FunctionalInterface
public interface class_6395 {
	/** unclampedCall: the predicate's value for the stack (world and entity may be null). */
	float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

	/** call: the value clamped to 0..1. */
	default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
		return class_3532.method_15363(unclampedCall(stack, world, entity, seed), 0.0F, 1.0F);
	}
}
