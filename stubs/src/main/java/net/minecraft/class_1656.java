/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerAbilities. Plain: only what the mod uses. */
package net.minecraft;

/** PlayerAbilities: invulnerability, flight, creative mode, building, and the fly and walk speeds. */
public class class_1656 {
	public boolean field_7480; // invulnerable
	public boolean field_7479; // flying
	public boolean field_7478; // allowFlying
	public boolean field_7477; // creativeMode
	public boolean field_7476 = true; // allowModifyWorld
	private float flySpeed = 0.05F;
	private float walkSpeed = 0.1F;

	public float method_7252() { return flySpeed; } // getFlySpeed
	public void method_7248(float flySpeed) { this.flySpeed = flySpeed; } // setFlySpeed
	public float method_7253() { return walkSpeed; } // getWalkSpeed
	public void method_7250(float walkSpeed) { this.walkSpeed = walkSpeed; } // setWalkSpeed

	/**
	 * Minecraft nests these values in an abilities compound inside this method; the stub writes
	 * them flat and leaves the nesting to its caller.
	 */
	public void method_7251(class_2487 nbt) { // writeNbt
		nbt.method_10556("invulnerable", field_7480);
		nbt.method_10556("flying", field_7479);
		nbt.method_10556("mayfly", field_7478);
		nbt.method_10556("instabuild", field_7477);
		nbt.method_10556("mayBuild", field_7476);
		nbt.method_10548("flySpeed", flySpeed);
		nbt.method_10548("walkSpeed", walkSpeed);
	}
	public void method_7249(class_2487 nbt) { // readNbt
		field_7480 = nbt.method_10577("invulnerable");
		field_7479 = nbt.method_10577("flying");
		field_7478 = nbt.method_10577("mayfly");
		field_7477 = nbt.method_10577("instabuild");
		if (nbt.method_10545("flySpeed")) {
			flySpeed = nbt.method_10583("flySpeed");
			walkSpeed = nbt.method_10583("walkSpeed");
		}
		if (nbt.method_10545("mayBuild")) field_7476 = nbt.method_10577("mayBuild");
	}
}
