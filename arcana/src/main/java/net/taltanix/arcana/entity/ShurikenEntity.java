/*
 * A thrown star projectile whose Kind chooses its trail particle, its hit damage and any extra
 * effect, and which may fall back as an item. register must run before the world-and-owner
 * constructor, because that constructor passes the static TYPE. On the server, an entity hit deals
 * kind.damage, then VENOM adds an 80-tick effect and STORM arcs to one other nearby enemy. Kind is
 * saved to NBT by name, while clients recover it on trail ticks from the thrown item's
 * ShurikenItem.
 */
package net.taltanix.arcana.entity;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.item.ShurikenItem;
import net.taltanix.arcana.spell.Fx;
import net.taltanix.arcana.spell.PlayerSafety;
import net.taltanix.arcana.spell.ThunderDao;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ShurikenEntity extends class_3857 {

	/**
	 * Null until register runs, and the three-argument constructor reads it.
	 */
	public static class_1299<ShurikenEntity> TYPE;

	/**
	 * STEEL stays for entities built by the two-argument constructor until method_5749 restores a
	 * saved name or the client reads the thrown item.
	 */
	private ShurikenItem.Kind kind = ShurikenItem.Kind.STEEL;

	public ShurikenEntity(class_1299<? extends ShurikenEntity> type, class_1937 world) {
		super(type, world);
	}

	public ShurikenEntity(class_1937 world, class_1309 owner, ShurikenItem.Kind kind) {
		super(TYPE, owner, world);
		this.kind = kind;
	}

	public static void register() {
		TYPE = class_2378.method_10230(class_7923.field_41177, ArcanaMod.id("shuriken"),
				FabricEntityTypeBuilder.<ShurikenEntity>create(class_1311.field_17715, ShurikenEntity::new)
						.dimensions(class_4048.method_18385(0.3f, 0.3f)).trackRangeBlocks(64)
						.trackedUpdateRate(10).build());
	}

	public ShurikenItem.Kind kind() {
		return kind;
	}

	/**
	 * Looks the item up by the kind's id, so the dropped stack matches the current Kind.
	 */
	protected class_1792 method_16942() {
		return class_7923.field_41178.method_10223(ArcanaMod.id(kind.id));
	}

	@Override
	protected float method_7490() {
		return 0.01f;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		// Trail particles spawn only on the client and only when field_6012 is even, so every
		// second tick; the age limit below runs on both sides.
		if (method_37908().field_9236 && this.field_6012 % 2 == 0) {
			// The kind itself is not synced; the client reads it from the thrown item, which is.
			if (method_7495().method_7909() instanceof ShurikenItem star) kind = star.kind;
			class_2400 particleType = switch (kind) {
				case VENOM -> class_2398.field_11246;
				case STORM -> class_2398.field_29644;
				default -> class_2398.field_11205;
			};
			method_37908().method_8406(particleType, method_23317(), method_23318(), method_23321(), 0, 0, 0);
		}
		if (this.field_6012 > 100) method_31472();
	}

	@Override
	protected boolean method_26958(class_1297 entity) {
		// For a player-owned star, another player can be hit only when PlayerSafety.mayHarm allows
		// it; every other case uses the parent rule.
		if (entity instanceof class_1657 hit && method_24921() instanceof class_1657 owner && !PlayerSafety.mayHarm(owner, hit)) return false;
		return super.method_26958(entity);
	}

	@Override
	protected void method_7454(class_3966 hit) {
		super.method_7454(hit);
		// Kind effects run only in a server world and only for living targets; the parent handling
		// above runs either way.
		if (!(method_37908() instanceof class_3218 world)) return;
		if (!(hit.method_17782() instanceof class_1309 target)) return;

		class_1297 owner = method_24921();
		target.field_6008 = 0;
		target.method_5643(world.method_48963().method_48811(this, owner), kind.damage);
		world.method_8396(null, target.method_24515(), class_3417.field_15151, class_3419.field_15248, 0.7f, 1.6f);

		switch (kind) {
			case VENOM -> target.method_37222(
					new class_1293(class_1294.field_5899, 80, 1), owner);
			case STORM -> {
				if (owner instanceof class_1309 livingOwner) {
					// The loop breaks after the first enemy that is not target, so at most one
					// extra entity takes the arc and its 4 damage.
					for (class_1309 other : Fx.enemiesNear(world, livingOwner, target.method_19538(), 6.0, 3.0)) {
						if (other == target) continue;
						ThunderDao.arc(world, ThunderDao.chest(target), ThunderDao.chest(other));
						other.field_6008 = 0;
						other.method_5643(world.method_48963().method_48815(this, owner), 4f);
						break;
					}
				}
				// The spark burst at the target plays even when there is no living owner to chain
				// from.
				world.method_14199(class_2398.field_29644,
						target.method_23317(), target.method_23323(0.6), target.method_23321(),
						16, 0.3, 0.4, 0.3, 0.2);
			}
			default -> {}
		}

		// after hitting an entity, the star drops back as an item only half the time
		if (this.field_5974.method_43056()) dropStar();
		method_31472();
	}

	@Override
	protected void method_24920(class_3965 hit) {
		super.method_24920(hit);
		if (method_37908().field_9236) return;
		method_37908().method_8396(null, method_24515(), class_3417.field_24062, class_3419.field_15248, 0.6f, 1.8f);
		dropStar();
		method_31472();
	}

	private void dropStar() {
		// Nothing is dropped when the owning player passes method_7337.
		if (method_24921() instanceof class_1657 player && player.method_7337()) return;
		this.method_5775(new class_1799(method_16942()));
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10582("Kind", kind.name());
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		// An unknown saved name leaves kind unchanged instead of failing the load.
		try { kind = ShurikenItem.Kind.valueOf(nbt.method_10558("Kind")); } catch (IllegalArgumentException ignored) {}
	}
}
