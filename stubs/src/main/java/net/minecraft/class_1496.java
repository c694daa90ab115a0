/* Stand-in for Minecraft 1.20.1 (the host): entity/passive/AbstractHorseEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** AbstractHorseEntity: a rideable animal that can be tamed (with an owner) and saddled. */
public abstract class class_1496 extends class_1429 implements class_6025, class_1316, class_5146 {
	private static final class_2940<Byte> HORSE_FLAGS = class_2945.method_12791(class_1496.class, class_2943.field_13319);
	private UUID ownerUuid;

	protected class_1496(class_1299<? extends class_1496> type, class_1937 world) {
		super(type, world);
	}

	@Override protected void method_5693() { // initDataTracker
		super.method_5693();
		field_6011.method_12784(HORSE_FLAGS, (byte) 0);
	}
	private boolean flag(int mask) { return (field_6011.method_12789(HORSE_FLAGS) & mask) != 0; }
	private void setFlag(int mask, boolean on) {
		byte b = field_6011.method_12789(HORSE_FLAGS);
		field_6011.method_12778(HORSE_FLAGS, (byte) (on ? b | mask : b & ~mask));
	}
	public boolean method_6727() { return flag(2); } // isTame
	public void method_6766(boolean tame) { setFlag(2, tame); } // setTame
	@Override public UUID method_6139() { return ownerUuid; } // getOwnerUuid
	public void method_6732(UUID uuid) { this.ownerUuid = uuid; } // setOwnerUuid
	@Override public class_1309 method_35057() { return ownerUuid == null ? null : method_37908().method_18470(ownerUuid); } // getOwner
	public boolean method_6725() { return flag(4); } // isSaddled
	public boolean method_6741() { return method_5805() && !method_6109() && method_6727(); } // canBeSaddled
	/**
	 * The sound argument is ignored; Minecraft plays it when it is not null and puts a saddle into
	 * the horse's inventory.
	 */
	@Override public void method_6576(class_3419 sound) { setFlag(4, true); } // saddle
	@Override public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10556("Tame", method_6727());
		// Minecraft saves the saddle as a SaddleItem stack, not a flag.
		nbt.method_10556("Saddle", method_6725());
		if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
	}
	@Override public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		method_6766(nbt.method_10577("Tame"));
		setFlag(4, nbt.method_10577("Saddle"));
		if (nbt.method_25928("Owner")) ownerUuid = nbt.method_25926("Owner");
	}
}
