/* Stand-in for Minecraft 1.20.1 (the host): client/gl/ShaderProgram. A named program; nothing is compiled. */
package net.minecraft;

/** ShaderProgram */
public class class_5944 {
	private final String name;

	public class_5944(String name) {
		this.name = name;
	}

	public String method_35787() { return name; } // getName

	@Override
	public String toString() { return name; }
}
