/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/TameableEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** TameableEntity: an animal that can be tamed and then has an owner. */
public abstract class class_1321 extends class_1429 implements class_6025 {
	private static final class_2940<Byte> TAMEABLE_FLAGS = class_2945.method_12791(class_1321.class, class_2943.field_13319);
	/**
	 * The owner sits in a plain field here, so clients never see it; Minecraft keeps it in the
	 * data tracker.
	 */
	private UUID ownerUuid;

	protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5693() { // initDataTracker
		super.method_5693();
		field_6011.method_12784(TAMEABLE_FLAGS, (byte) 0);
	}
	public boolean method_6181() { return (field_6011.method_12789(TAMEABLE_FLAGS) & 4) != 0; } // isTamed
	/**
	 * This stub only flips bit 4, while Minecraft's setTamed also calls onTamedChanged.
	 */
	public void method_6173(boolean tamed) { // setTamed
		byte b = field_6011.method_12789(TAMEABLE_FLAGS);
		field_6011.method_12778(TAMEABLE_FLAGS, (byte) (tamed ? b | 4 : b & ~4));
	}
	public boolean method_6172() { return (field_6011.method_12789(TAMEABLE_FLAGS) & 1) != 0; } // isInSittingPose
	public void method_24346(boolean sitting) { // setInSittingPose
		byte b = field_6011.method_12789(TAMEABLE_FLAGS);
		field_6011.method_12778(TAMEABLE_FLAGS, (byte) (sitting ? b | 1 : b & ~1));
	}
	@Override public UUID method_6139() { return ownerUuid; } // getOwnerUuid
	public void method_6174(UUID uuid) { this.ownerUuid = uuid; } // setOwnerUuid
	public void method_6170(class_1657 player) { // setOwner
		method_6173(true);
		method_6174(player.method_5667());
	}
	@Override public class_1309 method_35057() { // getOwner
		return ownerUuid == null ? null : method_37908().method_18470(ownerUuid);
	}
	public boolean method_6171(class_1309 entity) { return entity == method_35057(); } // isOwner
	@Override public boolean method_5722(class_1297 other) { // isTeammate
		if (method_6181()) {
			class_1309 owner = method_35057();
			if (other == owner) return true;
			if (owner != null) return owner.method_5722(other);
		}
		return super.method_5722(other);
	}
	@Override public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
		// This stub saves the pose bit, while Minecraft saves its separate sitting field.
		nbt.method_10556("Sitting", method_6172());
	}
	@Override public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		if (nbt.method_25928("Owner")) {
			method_6174(nbt.method_25926("Owner"));
			method_6173(true);
		}
		method_24346(nbt.method_10577("Sitting"));
	}
}
