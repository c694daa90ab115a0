/* Stand-in for Minecraft 1.20.1 (the host): client/render/Camera. Kept from the entity it follows: position at the eyes, yaw, pitch, rotation. */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Camera */
public class class_4184 {
	private class_243 pos = class_243.field_1353;
	private float yaw;
	private float pitch;
	private final Quaternionf rotation = new Quaternionf();
	private class_1297 focusedEntity;
	private boolean thirdPerson;
	private boolean ready;

	/** update: follows focusedEntity (at its eyes; 4 blocks behind in third person, no clipping). */
	public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.ready = true;
		this.focusedEntity = focusedEntity;
		this.thirdPerson = thirdPerson;
		float y = focusedEntity.method_5705(tickDelta), p = focusedEntity.method_5695(tickDelta);
		class_243 at = focusedEntity.method_30950(tickDelta);
		// The standing eye height is applied at once here, while the game eases the camera height
		// toward it over ticks, so crouching moves this view instantly.
		method_19327(at.field_1352, at.field_1351 + focusedEntity.method_5751(), at.field_1350);
		if (thirdPerson) {
			if (inverseView) method_19325(y + 180.0F, -p);
			else method_19325(y, p);
			method_19324(-4.0, 0.0, 0.0);
		} else {
			// A sleeping entity keeps its own yaw and pitch in this stub, while the game turns the
			// first-person view toward the bed's direction.
			method_19325(y, p);
		}
	}

	protected void method_19325(float yaw, float pitch) { // setRotation
		this.yaw = yaw;
		this.pitch = pitch;
		rotation.rotationYXZ(-yaw * ((float) Math.PI / 180F), pitch * ((float) Math.PI / 180F), 0.0F);
	}

	protected void method_19327(double x, double y, double z) { method_19322(new class_243(x, y, z)); } // setPos
	protected void method_19322(class_243 pos) { this.pos = pos; } // setPos

	/** moveBy: along the camera's horizontal plane, in its own axes (x is backwards from the view here, as in the game). */
	protected void method_19324(double x, double y, double z) {
		Vector3f v = new Vector3f((float) z, (float) y, (float) -x).rotate(rotation);
		method_19327(pos.field_1352 + v.x(), pos.field_1351 + v.y(), pos.field_1350 + v.z());
	}

	public class_243 method_19326() { return pos; } // getPos
	public class_2338 method_19328() { return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350); } // getBlockPos
	public float method_19329() { return pitch; } // getPitch
	public float method_19330() { return yaw; } // getYaw
	public Quaternionf method_23767() { return rotation; } // getRotation
	public class_1297 method_19331() { return focusedEntity; } // getFocusedEntity
	public boolean method_19332() { return ready; } // isReady
	public boolean method_19333() { return thirdPerson; } // isThirdPerson
}
