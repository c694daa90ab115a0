/* Stand-in for Minecraft 1.20.1 (the host): scoreboard/AbstractTeam. Plain: only what the mod uses. */
package net.minecraft;

/** AbstractTeam: a scoreboard team (the stand-in host makes none, so entities have no team). */
public abstract class class_270 {
	public boolean method_1206(class_270 team) { return team != null && this == team; } // isEqual
	public abstract String method_1197(); // getName
	public abstract boolean method_1205(); // isFriendlyFireAllowed
}
