/* Stand-in for Minecraft 1.20.1 (the host): entity/projectile/PersistentProjectileEntity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * PersistentProjectileEntity: an arrow-like projectile. It deals damage scaled by its speed (more when critical),
 * knocks back by its punch, passes through up to its pierce level, sticks in blocks and can be picked up.
 */
public abstract class class_1665 extends class_1676 {
	private static final class_2940<Byte> PROJECTILE_FLAGS = class_2945.method_12791(class_1665.class, class_2943.field_13319);
	private static final class_2940<Byte> PIERCE_LEVEL = class_2945.method_12791(class_1665.class, class_2943.field_13319);
	protected boolean field_7588; // inGround
	protected int field_7576; // inGroundTime
	public class_1665.class_1666 field_7572 = class_1665.class_1666.field_7592; // pickupType
	public int field_7574; // shake
	private int life;
	private double damage = 2.0;
	private int punch;
	private final Set<Integer> piercedEntities = new HashSet<>();

	protected class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }
	protected class_1665(class_1299<? extends class_1665> type, double x, double y, double z, class_1937 world) {
		this(type, world);
		method_5814(x, y, z);
	}
	protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world) {
		this(type, owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), world);
		method_7432(owner);
		if (owner instanceof class_1657) field_7572 = class_1665.class_1666.field_7593;
	}

	@Override protected void method_5693() {
		field_6011.method_12784(PROJECTILE_FLAGS, (byte) 0);
		field_6011.method_12784(PIERCE_LEVEL, (byte) 0);
	}
	public void method_7438(double damage) { this.damage = damage; } // setDamage
	public double method_7448() { return damage; } // getDamage
	public void method_7449(int punch) { this.punch = punch; } // setPunch
	public void method_7439(boolean critical) { setFlag(1, critical); } // setCritical
	public boolean method_7443() { return (field_6011.method_12789(PROJECTILE_FLAGS) & 1) != 0; } // isCritical
	public void method_7451(byte level) { field_6011.method_12778(PIERCE_LEVEL, level); } // setPierceLevel
	public byte method_7447() { return field_6011.method_12789(PIERCE_LEVEL); } // getPierceLevel
	private void setFlag(int mask, boolean on) {
		byte b = field_6011.method_12789(PROJECTILE_FLAGS);
		field_6011.method_12778(PROJECTILE_FLAGS, (byte) (on ? b | mask : b & ~mask));
	}
	protected abstract class_1799 method_7445(); // asItemStack
	protected void method_7450(class_1309 target) { } // onHit

	@Override
	public void method_5773() { // tick
		super.method_5773();
		if (field_7574 > 0) --field_7574;
		if (field_7588) {
			class_2338 below = class_2338.method_49637(method_23317(), method_23318(), method_23321());
			if (!field_5960 && !standinIsSolid(below) && !standinIsSolid(class_2338.method_49637(method_23317(), method_23318() - 0.05, method_23321()))) {
				field_7588 = false;
				// When an arrow falls, Minecraft scales its current velocity by a random factor of
				// up to 0.2 on each axis. This stub replaces the velocity with those random values
				// instead.
				method_18799(new class_243(field_5974.method_43057() * 0.2F, field_5974.method_43057() * 0.2F, field_5974.method_43057() * 0.2F));
				life = 0;
			} else if (!method_37908().field_9236) {
				// Minecraft counts inGroundTime on the client as well. This stub counts it only on
				// the server.
				++field_7576;
				if (++life >= 1200) method_31472();
			}
			return;
		}
		field_7576 = 0;
		class_239 hit = standinFindHit();
		if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
		if (method_31481() || field_7588) return;
		class_243 v = method_18798();
		method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
		method_26962();
		float drag = method_5799() ? 0.6F : 0.99F;
		v = v.method_1021(drag);
		if (!method_5740()) v = v.method_1031(0.0, -0.05, 0.0);
		method_18799(v);
	}

	@Override
	protected void method_7454(class_3966 hit) { // onEntityHit
		class_1297 target = hit.method_17782();
		double speed = method_18798().method_1033();
		int amount = (int) Math.ceil(Math.max(0.0, Math.min(speed * damage, 2.147483647E9)));
		if (method_7447() > 0) {
			if (piercedEntities.size() >= method_7447() + 1) {
				method_31472();
				return;
			}
			piercedEntities.add(target.method_5628());
		}
		if (method_7443()) amount = (int) Math.min((long) field_5974.method_43048(amount / 2 + 2) + amount, Integer.MAX_VALUE);
		class_1297 owner = method_24921();
		class_1282 source = method_48923().arrow(this, owner == null ? this : owner);
		if (owner instanceof class_1309 le) le.method_6114(target);
		// Minecraft does not set endermen alight here. When the hit below fails, it also restores
		// the target's previous fire ticks. This stub does neither.
		if (method_5809()) target.method_5639(5);
		if (target.method_5643(source, amount)) {
			// When the pierce level is zero, Minecraft also adds a stuck arrow to a living target
			// here. This stub does not.
			if (target instanceof class_1309 le) {
				if (punch > 0) {
					// Unlike Minecraft, this stub does not reduce the push by the target's
					// knockback resistance.
					class_243 push = method_18798().method_18805(1.0, 0.0, 1.0).method_1029().method_1021(punch * 0.6);
					if (push.method_1027() > 0.0) le.method_5762(push.field_1352, 0.1, push.field_1350);
				}
				method_7450(le);
			}
			if (method_7447() <= 0) method_31472();
		} else {
			method_18799(method_18798().method_1021(-0.1));
			method_36456(method_36454() + 180.0F);
			if (!method_37908().field_9236 && method_18798().method_1027() < 1.0E-7) {
				if (field_7572 == class_1665.class_1666.field_7593) method_5699(method_7445(), 0.1F);
				method_31472();
			}
		}
	}
	@Override
	protected void method_24920(class_3965 hit) { // onBlockHit
		class_243 d = hit.method_17784().method_1020(method_19538());
		method_18799(d);
		class_243 back = d.method_1029().method_1021(0.05);
		method_5814(hit.method_17784().field_1352 - back.field_1352, hit.method_17784().field_1351 - back.field_1351, hit.method_17784().field_1350 - back.field_1350);
		field_7588 = true;
		field_7574 = 7;
		method_7439(false);
		method_7451((byte) 0);
		piercedEntities.clear();
	}

	@Override
	public void method_5694(class_1657 player) { // onPlayerCollision
		if (method_37908().field_9236 || !(field_7588 || field_5960) || field_7574 > 0) return;
		boolean picked = switch (field_7572) {
			case field_7593 -> player.method_31548().method_7394(method_7445());
			case field_7594 -> player.method_31549().field_7477;
			default -> false;
		};
		if (picked) method_31472();
	}
	@Override public boolean method_5732() { return false; }

	@Override protected void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10575("life", (short) life);
		nbt.method_10556("inGround", field_7588);
		nbt.method_10567("shake", (byte) field_7574);
		nbt.method_10567("pickup", (byte) field_7572.ordinal());
		nbt.method_10549("damage", damage);
		nbt.method_10556("crit", method_7443());
		nbt.method_10567("PierceLevel", method_7447());
	}
	@Override protected void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		life = nbt.method_10550("life");
		field_7588 = nbt.method_10577("inGround");
		field_7574 = nbt.method_10550("shake");
		if (nbt.method_10545("damage")) damage = nbt.method_10574("damage");
		field_7572 = class_1665.class_1666.values()[Math.max(0, Math.min(2, nbt.method_10550("pickup")))];
		method_7439(nbt.method_10577("crit"));
		method_7451((byte) nbt.method_10550("PierceLevel"));
	}

	/** PersistentProjectileEntity.PickupPermission */
	public static enum class_1666 {
		field_7592, // DISALLOWED
		field_7593, // ALLOWED
		field_7594; // CREATIVE_ONLY
	}
}
