/* Stand-in for Minecraft 1.20.1 (the host): stat/Stats. Plain: only what the mod uses. */
package net.minecraft;

/** Stats: the stat types and the custom stats the mod reads (custom ids are placeholders). */
public class class_3468 {
	public static final class_2960 field_15364 = new class_2960("stat/field_15364");
	public static final class_3448<class_1792> field_15372 = new class_3448<>(); // USED
	public static final class_2960 field_15374 = new class_2960("stat/field_15374");
	public static final class_2960 field_15376 = new class_2960("stat/field_15376");
	public static final class_2960 field_15378 = new class_2960("stat/field_15378");
	public static final class_2960 field_15380 = new class_2960("stat/field_15380");
	public static final class_2960 field_15388 = new class_2960("stat/field_15388");
	public static final class_2960 field_15391 = new class_2960("stat/field_15391");
	public static final class_2960 field_15399 = new class_2960("stat/field_15399");
	public static final class_3448<class_1299<?>> field_15403 = new class_3448<>(); // KILLED
	public static final class_2960 field_15410 = new class_2960("stat/field_15410");
	public static final class_2960 field_15414 = new class_2960("stat/field_15414");
	public static final class_2960 field_15417 = new class_2960("stat/field_15417");
	/**
	 * Starts empty: the custom ids above are never put in it here, while the real Stats adds each
	 * one to CUSTOM as it is declared.
	 */
	public static final class_3448<class_2960> field_15419 = new class_3448<>(); // CUSTOM
	public static final class_2960 field_15421 = new class_2960("stat/field_15421");
	public static final class_2960 field_15423 = new class_2960("stat/field_15423");
	public static final class_3448<class_2248> field_15427 = new class_3448<>(); // MINED
	public static final class_2960 field_19257 = new class_2960("stat/field_19257");
}
