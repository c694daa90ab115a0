/* Stand-in for Minecraft 1.20.1 (the host): entity/EntityGroup. Plain: only what the mod uses. */
package net.minecraft;

/** EntityGroup: undead, arthropods, illagers, aquatic mobs, or the default. */
public class class_1310 {
	public static final class_1310 field_6290 = new class_1310(); // DEFAULT
	public static final class_1310 field_6289 = new class_1310(); // UNDEAD
	public static final class_1310 field_6293 = new class_1310(); // ARTHROPOD
	public static final class_1310 field_6291 = new class_1310(); // ILLAGER
	public static final class_1310 field_6292 = new class_1310(); // AQUATIC
}
