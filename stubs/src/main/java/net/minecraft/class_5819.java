/* Stand-in for Minecraft 1.20.1 (the host): util/math/random/Random. Plain: only what the mod uses. */
package net.minecraft;

/** Random, backed by java.util.Random. */
public interface class_5819 {
	int method_43048(int bound); // nextInt
	boolean method_43056(); // nextBoolean
	float method_43057(); // nextFloat
	double method_43058(); // nextDouble
	double method_43059(); // nextGaussian

	/**
	 * Minecraft's seeded random throws when two threads draw from it at once; the java.util.Random
	 * used here does not.
	 */
	static class_5819 method_43049(long seed) { return new Local(new java.util.Random(seed)); } // create

	final class Local implements class_5819 {
		private final java.util.Random r;
		Local(java.util.Random r) { this.r = r; }
		public int method_43048(int bound) { return r.nextInt(bound); }
		public boolean method_43056() { return r.nextBoolean(); }
		public float method_43057() { return r.nextFloat(); }
		public double method_43058() { return r.nextDouble(); }
		public double method_43059() { return r.nextGaussian(); }
	}
}
