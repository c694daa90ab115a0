/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityDimensions. Plain: only what the mod uses. */
package net.minecraft;

/** EntityDimensions: an entity's width and height; boxes are centred on x/z with y at the feet. */
public class class_4048 {
	public final float field_18067; // width
	public final float field_18068; // height
	public final boolean field_18069; // fixed

	public class_4048(float width, float height, boolean fixed) {
		this.field_18067 = width;
		this.field_18068 = height;
		this.field_18069 = fixed;
	}

	public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, false); } // changing
	public static class_4048 method_18385(float width, float height) { return new class_4048(width, height, true); } // fixed

	public class_4048 method_18383(float ratio) { // scaled
		return field_18069 || ratio == 1.0F ? this : method_18384(field_18067 * ratio, field_18068 * ratio);
	}
	public class_238 method_30231(double x, double y, double z) { // getBoxAt
		double h = field_18067 / 2.0;
		return new class_238(x - h, y, z - h, x + h, y + field_18068, z + h);
	}
	public class_238 method_30757(class_243 pos) { return method_30231(pos.field_1352, pos.field_1351, pos.field_1350); } // getBoxAt

	@Override public String toString() { return "EntityDimensions w=" + field_18067 + ", h=" + field_18068 + ", fixed=" + field_18069; }
}
