/* Stand-in for Minecraft 1.20.1 (the host): entity/boss/BossBar. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** BossBar: a named bar at the top of the screen with a fill percent, colour and style. */
public abstract class class_1259 {
	private final UUID uuid;
	private class_2561 name;
	private float percent;
	private class_1259.class_1260 color;
	private class_1259.class_1261 style;

	public class_1259(UUID uuid, class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
		this.uuid = uuid;
		this.name = name;
		this.color = color;
		this.style = style;
		this.percent = 1.0F;
	}

	public UUID method_5407() { return uuid; } // getUuid
	public class_2561 method_5414() { return name; } // getName
	public void method_5413(class_2561 name) { this.name = name; } // setName
	public float method_5412() { return percent; } // getPercent
	public void method_5408(float percent) { this.percent = percent; } // setPercent
	public class_1259.class_1260 method_5420() { return color; } // getColor
	public void method_5416(class_1259.class_1260 color) { this.color = color; } // setColor
	public class_1259.class_1261 method_5415() { return style; } // getStyle
	public void method_5409(class_1259.class_1261 style) { this.style = style; } // setStyle

	/** BossBar.Color */
	public static enum class_1260 {
		field_5781, // PINK
		field_5780, // BLUE
		field_5784, // RED
		field_5785, // GREEN
		field_5782, // YELLOW
		field_5783, // PURPLE
		field_5786; // WHITE
	}

	/** BossBar.Style */
	public static enum class_1261 {
		field_5795, // PROGRESS
		field_5796, // NOTCHED_6
		field_5791, // NOTCHED_10
		field_5793, // NOTCHED_12
		field_5790; // NOTCHED_20
	}
}
