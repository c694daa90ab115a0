/* Stand-in for Minecraft 1.20.1 (the host): entity/Entity. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/**
 * Entity: world, position, velocity, rotation, bounding box from its dimensions, removal, command tags, fire,
 * tracked data and NBT. tick() runs baseTick(); moving entities move themselves with {@link #standinMove}.
 * The world increments {@code age} (field_6012) and then calls tick(), as ServerWorld.tickEntity does.
 */
public abstract class class_1297 implements class_1275, class_5568, class_2165 {
	private static final AtomicInteger CURRENT_ID = new AtomicInteger();
	protected static final class_2940<Byte> field_5990 = class_2945.method_12791(class_1297.class, class_2943.field_13319); // FLAGS
	private static final class_2940<Boolean> NO_GRAVITY = class_2945.method_12791(class_1297.class, class_2943.field_13323);
	protected static final class_2940<class_4050> field_18064 = class_2945.method_12791(class_1297.class, class_2943.field_18238); // POSE
	private static final class_2940<Integer> FROZEN_TICKS = class_2945.method_12791(class_1297.class, class_2943.field_13327);

	private final class_1299<?> type;
	private class_1937 world;
	private int id = CURRENT_ID.incrementAndGet();
	protected UUID field_6021 = UUID.randomUUID(); // uuid
	protected final class_5819 field_5974 = class_5819.method_43049(new java.util.Random().nextLong()); // random
	protected final class_2945 field_6011; // dataTracker
	public double field_6014, field_6036, field_5969; // prevX, prevY, prevZ
	public float field_5982, field_6004; // prevYaw, prevPitch
	private class_243 pos = class_243.field_1353;
	private class_2338 blockPos = new class_2338(0, 0, 0);
	private class_243 velocity = class_243.field_1353;
	private float yaw, pitch;
	private boolean glowing;
	private class_238 boundingBox = new class_238(0, 0, 0, 0, 0, 0);
	private class_4048 dimensions;
	private float standingEyeHeight;
	private boolean onGround;
	public boolean field_5976; // horizontalCollision
	public boolean field_5992; // verticalCollision
	public boolean field_5960; // noClip
	public boolean field_6007; // velocityDirty
	public boolean field_6037; // velocityModified
	public int field_6008; // timeUntilRegen
	public int field_6012; // age
	public float field_6017; // fallDistance
	private int fireTicks = -1;
	private boolean invulnerable;
	private boolean silent;
	private class_2561 customName;
	private boolean customNameVisible;
	private boolean touchingWater, inLava;
	private final Set<String> commandTags = new HashSet<>();
	private class_1297.class_5529 removalReason;
	private class_5569 changeListener = class_5569.field_27243;
	private class_1297 vehicle;
	private final List<class_1297> passengers = new ArrayList<>();

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
		this.dimensions = type.method_18386();
		this.field_6011 = new class_2945(this);
		field_6011.method_12784(field_5990, (byte) 0);
		field_6011.method_12784(NO_GRAVITY, false);
		field_6011.method_12784(field_18064, class_4050.field_18076);
		field_6011.method_12784(FROZEN_TICKS, 0);
		this.method_5693();
		this.method_5814(0.0, 0.0, 0.0);
		this.standingEyeHeight = this.method_18378(class_4050.field_18076, dimensions);
	}

	// ---- identity, world, type ----
	@Override public int method_5628() { return id; } // getId
	public void method_5838(int id) { this.id = id; } // setId
	@Override public UUID method_5667() { return field_6021; } // getUuid
	public void method_5826(UUID uuid) { this.field_6021 = uuid; } // setUuid
	public String method_5845() { return field_6021.toString(); } // getUuidAsString
	public class_1299<?> method_5864() { return type; } // getType
	public class_1937 method_37908() { return world; } // getWorld
	/** setWorld: used when the entity moves to another world. */
	public void method_51502(class_1937 world) { this.world = world; }
	public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); } // getServer
	public class_8109 method_48923() { return world.method_48963(); } // getDamageSources
	public class_2945 method_5841() { return field_6011; } // getDataTracker

	protected abstract void method_5693(); // initDataTracker
	public void method_5674(class_2940<?> data) { // onTrackedDataSet
		if (field_18064.equals(data)) method_18382();
	}

	// ---- position and box ----
	public class_243 method_19538() { return pos; } // getPos
	public double method_23317() { return pos.field_1352; } // getX
	public double method_23318() { return pos.field_1351; } // getY
	public double method_23321() { return pos.field_1350; } // getZ
	@Override public class_2338 method_24515() { return blockPos; } // getBlockPos
	public int method_31477() { return blockPos.method_10263(); } // getBlockX
	public int method_31478() { return blockPos.method_10264(); } // getBlockY
	public int method_31479() { return blockPos.method_10260(); } // getBlockZ
	public class_2338 method_23312() { return class_2338.method_49637(pos.field_1352, pos.field_1351 - 0.2, pos.field_1350); } // getLandingPos
	public double method_23323(double heightScale) { return pos.field_1351 + method_17682() * heightScale; } // getBodyY
	public double method_23319() { return method_23323(field_5974.method_43058()); } // getRandomBodyY
	public double method_23322(double widthScale) { return pos.field_1352 + method_17681() * (2.0 * field_5974.method_43058() - 1.0) * widthScale; } // getParticleX
	public double method_23325(double widthScale) { return pos.field_1350 + method_17681() * (2.0 * field_5974.method_43058() - 1.0) * widthScale; } // getParticleZ
	public double method_23320() { return pos.field_1351 + standingEyeHeight; } // getEyeY
	public class_243 method_33571() { return new class_243(pos.field_1352, method_23320(), pos.field_1350); } // getEyePos
	public class_243 method_5836(float tickDelta) { // getCameraPosVec
		double x = field_6014 + (pos.field_1352 - field_6014) * tickDelta;
		double y = field_6036 + (pos.field_1351 - field_6036) * tickDelta + standingEyeHeight;
		double z = field_5969 + (pos.field_1350 - field_5969) * tickDelta;
		return new class_243(x, y, z);
	}
	public class_243 method_30950(float tickDelta) { // getLerpedPos
		return new class_243(field_6014 + (pos.field_1352 - field_6014) * tickDelta, field_6036 + (pos.field_1351 - field_6036) * tickDelta,
				field_5969 + (pos.field_1350 - field_5969) * tickDelta);
	}

	/** setPos: the raw position, without touching the box. */
	public final void method_23327(double x, double y, double z) {
		if (pos.field_1352 != x || pos.field_1351 != y || pos.field_1350 != z) {
			pos = new class_243(x, y, z);
			blockPos = class_2338.method_49637(x, y, z);
		}
	}
	public void method_5814(double x, double y, double z) { // setPosition
		method_23327(x, y, z);
		boundingBox = method_33332();
	}
	public void method_33574(class_243 p) { method_5814(p.field_1352, p.field_1351, p.field_1350); } // setPosition
	/** calculateBoundingBox */
	protected class_238 method_33332() { return dimensions.method_30757(pos); }
	@Override public class_238 method_5829() { return boundingBox; } // getBoundingBox
	public final void method_5857(class_238 box) { this.boundingBox = box; } // setBoundingBox
	/** resetPosition: remembers last tick's position and rotation (the world calls it before tick). */
	public void method_22862() {
		field_6014 = pos.field_1352;
		field_6036 = pos.field_1351;
		field_5969 = pos.field_1350;
		field_5982 = yaw;
		field_6004 = pitch;
	}
	public void method_5808(double x, double y, double z, float yaw, float pitch) { // refreshPositionAndAngles
		method_23327(x, y, z);
		field_6014 = x; field_6036 = y; field_5969 = z;
		method_36456(yaw);
		method_36457(pitch);
		field_5982 = yaw; field_6004 = pitch;
		boundingBox = method_33332();
	}
	public void method_5725(class_2338 p, float yaw, float pitch) { // refreshPositionAndAngles
		method_5808(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5, yaw, pitch);
	}
	public void method_5641(double x, double y, double z, float yaw, float pitch) { // updatePositionAndAngles
		method_5814(x, y, z);
		method_36456(yaw);
		method_36457(pitch);
	}
	public void method_24203(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); } // refreshPositionAfterTeleport
	public void method_29495(class_243 p) { method_24203(p.field_1352, p.field_1351, p.field_1350); } // refreshPositionAfterTeleport
	public void method_5859(double x, double y, double z) { // requestTeleport
		method_5808(x, y, z, yaw, pitch);
		for (class_1297 p : passengers) p.method_5814(x, y + method_17682(), z);
	}
	public void method_20620(double x, double y, double z) { method_5859(x, y, z); } // teleport
	/** teleport(world, x, y, z, flags, yaw, pitch): moves this entity, to another world if needed. */
	public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
		if (target != world) {
			// Another world gets a copy of this entity; this one is removed (players override this).
			class_1297 copy = type.method_5883(target);
			if (copy == null) return false;
			copy.method_5878(this);
			copy.method_5808(x, y, z, yaw, pitch);
			copy.method_5847(yaw);
			method_31745(class_1297.class_5529.field_27002);
			target.method_8649(copy);
			return true;
		} else {
			method_5808(x, y, z, yaw, pitch);
		}
		method_5847(yaw);
		return true;
	}
	/** moveToWorld: the same place in another world; returns the entity now in that world. */
	public class_1297 method_5731(class_3218 destination) {
		// The copy keeps this entity's coordinates. Minecraft's moveToWorld places it at a
		// teleport target worked out from portals and returns null when there is none.
		class_1297 copy = type.method_5883(destination);
		if (copy == null) return null;
		copy.method_5878(this);
		method_31745(class_1297.class_5529.field_27002);
		destination.method_8649(copy);
		return copy;
	}
	/** copyFrom: takes over another entity's saved state (same UUID) when moving between worlds. */
	public void method_5878(class_1297 original) {
		class_2487 nbt = original.method_5647(new class_2487());
		method_5651(nbt);
	}

	// ---- rotation ----
	public float method_36454() { return yaw; } // getYaw
	/**
	 * Yaw is wrapped by % 360 here, and setPitch clamps pitch to -90..90. Minecraft's setYaw and
	 * setPitch store finite values as given and do that wrapping and clamping only in
	 * refreshPositionAndAngles.
	 */
	public void method_36456(float yaw) { if (Float.isFinite(yaw)) this.yaw = yaw % 360.0F; } // setYaw
	public float method_36455() { return pitch; } // getPitch
	public void method_36457(float pitch) { if (Float.isFinite(pitch)) this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch % 360.0F)); } // setPitch
	public float method_5705(float tickDelta) { return tickDelta == 1.0F ? yaw : field_5982 + (yaw - field_5982) * tickDelta; } // getYaw
	public float method_5695(float tickDelta) { return tickDelta == 1.0F ? pitch : field_6004 + (pitch - field_6004) * tickDelta; } // getPitch
	public float method_5791() { return 0.0F; } // getHeadYaw
	public void method_5847(float headYaw) { } // setHeadYaw
	public float method_43078() { return yaw; } // getBodyYaw
	public void method_5636(float bodyYaw) { } // setBodyYaw
	public class_243 method_5720() { return method_5631(pitch, yaw); } // getRotationVector
	public class_243 method_5828(float tickDelta) { return method_5631(method_5695(tickDelta), method_5705(tickDelta)); } // getRotationVec
	/** getRotationVector(pitch, yaw): the unit look vector. */
	protected final class_243 method_5631(float pitch, float yaw) {
		float p = pitch * ((float) Math.PI / 180F), y = -yaw * ((float) Math.PI / 180F);
		float cy = (float) Math.cos(y), sy = (float) Math.sin(y), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
		return new class_243(sy * cp, -sp, cy * cp);
	}
	public class_2350 method_5735() { // getHorizontalFacing
		int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
		return switch (i) {
			case 0 -> class_2350.field_11035;
			case 1 -> class_2350.field_11039;
			case 2 -> class_2350.field_11043;
			default -> class_2350.field_11034;
		};
	}

	// ---- velocity and movement ----
	public class_243 method_18798() { return velocity; } // getVelocity
	public void method_18799(class_243 v) { this.velocity = v; } // setVelocity
	public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); } // setVelocity
	public void method_5762(double x, double y, double z) { // addVelocity
		method_18799(velocity.method_1031(x, y, z));
		field_6007 = true;
	}
	public void method_45319(class_243 v) { method_5762(v.field_1352, v.field_1351, v.field_1350); } // addVelocity
	public boolean method_24828() { return onGround; } // isOnGround
	public void method_24830(boolean onGround) { this.onGround = onGround; } // setOnGround
	public boolean method_5740() { return field_6011.method_12789(NO_GRAVITY); } // hasNoGravity
	public void method_5875(boolean noGravity) { field_6011.method_12778(NO_GRAVITY, noGravity); } // setNoGravity

	/**
	 * Moves by the given offset with simple collision against solid blocks (Y first, then X, then Z), sets onGround and
	 * the collision flags and updates fall distance; landing calls handleFallDamage. noClip entities move freely.
	 */
	public void standinMove(class_243 movement) {
		if (field_5960) {
			method_5814(pos.field_1352 + movement.field_1352, pos.field_1351 + movement.field_1351, pos.field_1350 + movement.field_1350);
			return;
		}
		// There is no step-up: a block edge at the feet stops horizontal movement, where
		// Minecraft's Entity.move lets an entity climb by its step height. Nor does this code slow
		// the entity on blocks such as soul sand.
		class_238 box = boundingBox;
		double dy = collide(box, 1, movement.field_1351);
		box = box.method_997(new class_243(0, dy, 0));
		double dx = collide(box, 0, movement.field_1352);
		box = box.method_997(new class_243(dx, 0, 0));
		double dz = collide(box, 2, movement.field_1350);
		box = box.method_997(new class_243(0, 0, dz));
		field_5976 = dx != movement.field_1352 || dz != movement.field_1350;
		field_5992 = dy != movement.field_1351;
		boolean landed = field_5992 && movement.field_1351 < 0;
		method_23327((box.field_1323 + box.field_1320) / 2, box.field_1322, (box.field_1321 + box.field_1324) / 2);
		boundingBox = box;
		if (landed) {
			if (field_6017 > 0) method_5747(field_6017, 1.0F, method_48923().method_48827());
			field_6017 = 0;
		} else if (dy < 0) {
			field_6017 -= (float) dy;
		}
		onGround = landed;
		if (dx != movement.field_1352) velocity = new class_243(0, velocity.field_1351, velocity.field_1350);
		if (dz != movement.field_1350) velocity = new class_243(velocity.field_1352, velocity.field_1351, 0);
		if (field_5992) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
	}

	/** How far the box can move along one axis (0 x, 1 y, 2 z) before touching a solid block. */
	private double collide(class_238 box, int axis, double d) {
		if (d == 0 || world == null) return d;
		double[] min = {box.field_1323, box.field_1322, box.field_1321};
		double[] max = {box.field_1320, box.field_1325, box.field_1324};
		double[] lo = min.clone(), hi = max.clone();
		if (d > 0) hi[axis] += d; else lo[axis] += d;
		int x0 = (int) Math.floor(lo[0]), x1 = (int) Math.floor(hi[0] - 1.0E-7);
		int y0 = (int) Math.floor(lo[1]), y1 = (int) Math.floor(hi[1] - 1.0E-7);
		int z0 = (int) Math.floor(lo[2]), z1 = (int) Math.floor(hi[2] - 1.0E-7);
		// A swept box covering more than 32768 block positions skips collision and moves the full
		// distance.
		if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) > 32768) return d;
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			class_2338 p = new class_2338(x, y, z);
			if (!standinIsSolid(p)) continue;
			int[] b = {x, y, z};
			boolean overlaps = true;
			for (int a = 0; a < 3; a++) {
				if (a != axis && !(min[a] < b[a] + 1 - 1.0E-7 && max[a] > b[a] + 1.0E-7)) overlaps = false;
			}
			if (!overlaps) continue;
			if (d > 0 && max[axis] <= b[axis] + 1.0E-7) d = Math.min(d, b[axis] - max[axis]);
			else if (d < 0 && min[axis] >= b[axis] + 1 - 1.0E-7) d = Math.max(d, b[axis] + 1 - min[axis]);
		}
		return d;
	}

	/** Whether the block at this position stops movement (a solid block). */
	protected boolean standinIsSolid(class_2338 p) {
		class_2680 state = world.method_8320(p);
		return state != null && !state.method_26215() && state.method_26212(world, p);
	}

	// ---- dimensions and pose ----
	public class_4048 method_18377(class_4050 pose) { return type.method_18386(); } // getDimensions
	/** getEyeHeight(pose, dimensions) */
	protected float method_18378(class_4050 pose, class_4048 dims) { return dims.field_18068 * 0.85F; }
	public final float method_18381(class_4050 pose) { return method_18378(pose, method_18377(pose)); } // getEyeHeight
	public final float method_5751() { return standingEyeHeight; } // getStandingEyeHeight
	public void method_18382() { // calculateDimensions
		class_4050 pose = method_18376();
		class_4048 dims = method_18377(pose);
		this.dimensions = dims;
		this.standingEyeHeight = method_18378(pose, dims);
		this.boundingBox = method_33332();
	}
	public float method_17681() { return dimensions.field_18067; } // getWidth
	public float method_17682() { return dimensions.field_18068; } // getHeight
	public class_4050 method_18376() { return field_6011.method_12789(field_18064); } // getPose
	public void method_18380(class_4050 pose) { field_6011.method_12778(field_18064, pose); } // setPose
	public boolean method_18276() { return method_18376() == class_4050.field_18081; } // isInSneakingPose

	// ---- flags ----
	protected boolean method_5795(int index) { return (field_6011.method_12789(field_5990) & 1 << index) != 0; } // getFlag
	protected void method_5729(int index, boolean value) { // setFlag
		byte b = field_6011.method_12789(field_5990);
		field_6011.method_12778(field_5990, (byte) (value ? b | 1 << index : b & ~(1 << index)));
	}
	public boolean method_5715() { return method_5795(1); } // isSneaking
	public void method_5660(boolean sneaking) { method_5729(1, sneaking); } // setSneaking
	public boolean method_5624() { return method_5795(3); } // isSprinting
	public void method_5728(boolean sprinting) { method_5729(3, sprinting); } // setSprinting
	public boolean method_5681() { return method_5795(4); } // isSwimming
	public void method_5796(boolean swimming) { method_5729(4, swimming); } // setSwimming
	public boolean method_5767() { return method_5795(5); } // isInvisible
	public void method_5648(boolean invisible) { method_5729(5, invisible); } // setInvisible
	public boolean method_5851() { return method_5795(6); } // isGlowing
	public void method_5834(boolean glowing) { // setGlowing
		this.glowing = glowing;
		method_5729(6, glowing);
	}
	boolean standinGlowingSelf() { return glowing; }
	public boolean method_5701() { return silent; } // isSilent
	public void method_5803(boolean silent) { this.silent = silent; } // setSilent
	public boolean method_5655() { return invulnerable; } // isInvulnerable
	public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; } // setInvulnerable
	public boolean method_7325() { return false; } // isSpectator
	public boolean method_31482() { return false; } // isPlayer

	// ---- fire, freezing, fluids ----
	public int method_20802() { return fireTicks; } // getFireTicks
	public void method_20803(int ticks) { this.fireTicks = ticks; } // setFireTicks
	public void method_5639(int seconds) { // setOnFireFor
		// Fire Protection is not applied here. Minecraft shortens the ticks for a living entity by
		// its Fire Protection level before comparing.
		int ticks = seconds * 20;
		if (fireTicks < ticks) method_20803(ticks);
	}
	public void method_5646() { method_20803(0); } // extinguish
	public boolean method_5809() { return !method_5753() && fireTicks > 0; } // isOnFire
	public boolean method_5753() { return type.method_19946(); } // isFireImmune
	public int method_32312() { return field_6011.method_12789(FROZEN_TICKS); } // getFrozenTicks
	public void method_32317(int ticks) { field_6011.method_12778(FROZEN_TICKS, ticks); } // setFrozenTicks
	public int method_32315() { return 140; } // getMinFreezeDamageTicks
	public boolean method_32314() { return method_32312() >= method_32315(); } // isFrozen
	public boolean method_5799() { return touchingWater; } // isTouchingWater
	public boolean method_5869() { return touchingWater && standinFluidAt(class_2338.method_49637(pos.field_1352, method_23320(), pos.field_1350)); } // isSubmergedInWater
	public boolean method_5721() { return touchingWater || world != null && world.method_8419() && world.method_8311(blockPos); } // isTouchingWaterOrRain
	public boolean method_5637() { return method_5721(); } // isWet
	public boolean method_5771() { return inLava; } // isInLava
	public boolean method_5675() { return true; } // isPushedByFluids

	private boolean standinFluidAt(class_2338 p) {
		class_3610 fluid = world.method_8316(p);
		return fluid != null && !fluid.method_15769();
	}
	private void standinUpdateFluids() {
		if (world == null) return;
		class_2680 feet = world.method_8320(blockPos);
		inLava = feet != null && feet.method_27852(class_2246.field_10164);
		touchingWater = !inLava && standinFluidAt(blockPos);
		if (touchingWater) field_6017 = 0;
	}

	// ---- ticking ----
	public void method_5773() { method_5670(); } // tick
	public void method_5670() { // baseTick
		standinUpdateFluids();
		if (world != null && !world.field_9236) {
			if (fireTicks > 0) {
				if (method_5753()) {
					method_20803(Math.max(0, fireTicks - 4));
				} else {
					if (fireTicks % 20 == 0 && !inLava) method_5643(method_48923().method_48813(), 1.0F);
					method_20803(fireTicks - 1);
				}
			}
			// Minecraft also halves the fall distance every tick in lava, which this stub does
			// not.
			if (inLava && !method_5753()) {
				method_5639(15);
				method_5643(method_48923().method_48795(class_8111.LAVA), 4.0F);
			}
			if (touchingWater) method_5646();
			// The void line is fixed at -128 here. Minecraft uses 64 blocks below the world's
			// bottom Y, which is -128 only where the bottom is -64.
			if (pos.field_1351 < -128) method_5825();
		}
	}
	/** tickInVoid: below the world. */
	protected void method_5825() { method_31472(); }

	// ---- damage ----
	public boolean method_5643(class_1282 source, float amount) { return false; } // damage
	public boolean method_5679(class_1282 source) { // isInvulnerableTo
		return method_31481() || invulnerable && !source.method_48789(class_8103.field_42242) && !source.standinIsCreativePlayer()
				|| source.standinIsFire() && method_5753();
	}
	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; } // handleFallDamage
	public boolean method_5732() { return true; } // isAttackable
	public boolean method_5810() { return false; } // isPushable
	public boolean method_5863() { return false; } // canHit
	public boolean method_30948() { return false; } // isCollidable
	public void method_5768() { method_5650(class_1297.class_5529.field_26998); } // kill
	/** onKilledOther: this entity killed another; false stops the victim's drops. */
	public boolean method_5874(class_3218 world, class_1309 other) { return true; }

	// ---- removal ----
	public void method_5650(class_1297.class_5529 reason) { method_31745(reason); } // remove
	public void method_31472() { method_5650(class_1297.class_5529.field_26999); } // discard
	/** setRemoved */
	public final void method_31745(class_1297.class_5529 reason) {
		if (removalReason == null) removalReason = reason;
		if (removalReason.method_31486()) method_5848();
		method_5772();
		changeListener.method_31750(reason);
	}
	/** Clears the removal (a player moved to another world lives on). */
	protected void standinUnsetRemoved() { removalReason = null; }
	/** setChangeListener: the world that holds this entity hears about its removal. */
	public final void method_31471(class_5569 listener) { this.changeListener = listener; }
	public boolean method_31481() { return removalReason != null; } // isRemoved
	public class_1297.class_5529 method_35049() { return removalReason; } // getRemovalReason
	public boolean method_5805() { return !method_31481(); } // isAlive
	@Override public boolean method_31746() { // shouldSave
		// Minecraft's shouldSave is also false while riding or while a player rides this entity.
		// Here only the removal reason counts, and saveNbt checks the vehicle itself.
		return removalReason == null || removalReason.method_31487();
	}

	// ---- riding ----
	public boolean method_5765() { return vehicle != null; } // hasVehicle
	public class_1297 method_5854() { return vehicle; } // getVehicle
	public boolean method_5804(class_1297 entity) { return method_5873(entity, false); } // startRiding
	public boolean method_5873(class_1297 entity, boolean force) { // startRiding
		// force is ignored: riding always starts here unless it would make a loop. When not
		// forced, Minecraft first asks canStartRiding and the vehicle's canAddPassenger.
		if (entity == vehicle || entity == this) return false;
		for (class_1297 v = entity.vehicle; v != null; v = v.vehicle) if (v == this) return false;
		if (vehicle != null) method_5848();
		vehicle = entity;
		entity.passengers.add(this);
		method_5814(entity.method_23317(), entity.method_23318() + entity.method_17682(), entity.method_23321());
		return true;
	}
	public void method_5848() { // stopRiding
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}
	public boolean method_5782() { return !passengers.isEmpty(); } // hasPassengers
	public List<class_1297> method_5685() { return List.copyOf(passengers); } // getPassengerList
	public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); } // getFirstPassenger
	public boolean method_5626(class_1297 passenger) { return passengers.contains(passenger); } // hasPassenger
	public void method_5772() { // removeAllPassengers
		for (class_1297 p : List.copyOf(passengers)) p.method_5848();
	}
	public class_1297 method_5668() { // getRootVehicle
		class_1297 e = this;
		while (e.vehicle != null) e = e.vehicle;
		return e;
	}
	public boolean method_5822() { return true; } // canUsePortals
	/** updatePassengerPosition: a rider sits on top of this entity. */
	public void method_5865(class_1297 passenger) {
		// Minecraft also adds the passenger's own height offset to this Y.
		if (method_5626(passenger)) passenger.method_5814(pos.field_1352, pos.field_1351 + method_5621(), pos.field_1350);
	}
	public double method_5621() { return dimensions.field_18068 * 0.75; } // getMountedHeightOffset

	// ---- distances ----
	public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); } // distanceTo
	public double method_5858(class_1297 other) { return method_5707(other.method_19538()); } // squaredDistanceTo
	public double method_5707(class_243 p) { return method_5649(p.field_1352, p.field_1351, p.field_1350); } // squaredDistanceTo
	public double method_5649(double x, double y, double z) { // squaredDistanceTo
		double dx = pos.field_1352 - x, dy = pos.field_1351 - y, dz = pos.field_1350 - z;
		return dx * dx + dy * dy + dz * dz;
	}

	// ---- names and teams ----
	@Override public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); } // getName
	@Override public class_2561 method_5476() { return method_5477(); } // getDisplayName
	public class_2561 method_5797() { return customName; } // getCustomName
	public boolean method_16914() { return customName != null; } // hasCustomName
	public void method_5665(class_2561 name) { this.customName = name; } // setCustomName
	public void method_5880(boolean visible) { this.customNameVisible = visible; } // setCustomNameVisible
	public boolean method_5807() { return customNameVisible; } // isCustomNameVisible
	/**
	 * This is always null in this stub, so isTeammate is always false; Minecraft looks the entity
	 * up in the world scoreboard.
	 */
	public class_270 method_5781() { return null; } // getScoreboardTeam
	public boolean method_5722(class_1297 other) { // isTeammate
		class_270 team = method_5781();
		return team != null && team.method_1206(other.method_5781());
	}
	public Set<String> method_5752() { return commandTags; } // getCommandTags
	public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); } // addCommandTag
	public boolean method_5738(String tag) { return commandTags.remove(tag); } // removeScoreboardTag

	// ---- CommandOutput ----
	@Override public void method_43496(class_2561 message) { } // sendMessage
	public boolean method_9200() { return false; } // shouldReceiveFeedback
	public boolean method_9202() { return false; } // shouldTrackOutput
	public boolean method_9201() { return false; } // shouldBroadcastConsoleToOps

	// ---- items, sound, tracking ----
	public Iterable<class_1799> method_5661() { return List.of(); } // getArmorItems
	public Iterable<class_1799> method_5877() { return List.of(); } // getHandItems
	public void method_5673(class_1304 slot, class_1799 stack) { } // equipStack
	public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0F); } // dropStack
	public class_1542 method_5699(class_1799 stack, float yOffset) { // dropStack
		if (stack.method_7960() || world.field_9236) return null;
		class_1542 item = new class_1542(world, pos.field_1352, pos.field_1351 + yOffset, pos.field_1350, stack);
		item.method_6988();
		world.method_8649(item);
		return item;
	}
	public class_1542 method_5706(class_1935 item) { return method_5699(new class_1799(item), 0.0F); } // dropItem
	public void method_5783(class_3414 sound, float volume, float pitch) { // playSound
		if (!silent) world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, sound, method_5634(), volume, pitch);
	}
	public class_3419 method_5634() { return class_3419.field_15254; } // getSoundCategory
	public void method_5837(class_3222 player) { } // onStartedTrackingBy
	public void method_5742(class_3222 player) { } // onStoppedTrackingBy
	public void method_5711(byte status) { } // handleStatus
	/** onStruckByLightning: sets this entity on fire and deals lightning damage. */
	public void method_5800(class_3218 world, class_1538 lightning) {
		method_20803(fireTicks + 1);
		if (fireTicks == 0) method_5639(8);
		method_5643(method_48923().method_48809(), 5.0F);
	}
	/** onPlayerCollision: a player touches this entity (items and experience orbs are picked up). */
	public void method_5694(class_1657 player) { }

	// ---- NBT ----
	public class_2487 method_5647(class_2487 nbt) { // writeNbt
		// The layout differs from Minecraft's. The id is written here rather than in saveSelfNbt,
		// and position, motion and rotation go to separate keys instead of the Pos, Motion and
		// Rotation lists. CustomName is written as plain text, not JSON.
		nbt.method_10582("id", String.valueOf(class_1299.method_5890(type)));
		nbt.method_10549("PosX", pos.field_1352);
		nbt.method_10549("PosY", pos.field_1351);
		nbt.method_10549("PosZ", pos.field_1350);
		nbt.method_10549("MotionX", velocity.field_1352);
		nbt.method_10549("MotionY", velocity.field_1351);
		nbt.method_10549("MotionZ", velocity.field_1350);
		nbt.method_10548("Yaw", yaw);
		nbt.method_10548("Pitch", pitch);
		nbt.method_10548("FallDistance", field_6017);
		nbt.method_10575("Fire", (short) fireTicks);
		nbt.method_10556("OnGround", onGround);
		nbt.method_10556("Invulnerable", invulnerable);
		nbt.method_25927("UUID", field_6021);
		if (customName != null) nbt.method_10582("CustomName", customName.getString());
		if (customNameVisible) nbt.method_10556("CustomNameVisible", true);
		if (silent) nbt.method_10556("Silent", true);
		if (method_5740()) nbt.method_10556("NoGravity", true);
		if (method_5851()) nbt.method_10556("Glowing", true);
		if (method_32312() > 0) nbt.method_10569("TicksFrozen", method_32312());
		if (!commandTags.isEmpty()) {
			class_2499 tags = new class_2499();
			for (String t : commandTags) tags.add(class_2519.method_23256(t));
			nbt.method_10566("Tags", tags);
		}
		method_5652(nbt);
		return nbt;
	}
	public void method_5651(class_2487 nbt) { // readNbt
		method_5814(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"));
		// Minecraft sets to zero any motion component whose size is over 10 on reading; here
		// motion is taken as stored.
		method_18800(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
		method_36456(nbt.method_10583("Yaw"));
		method_36457(nbt.method_10583("Pitch"));
		method_22862();
		field_6017 = nbt.method_10583("FallDistance");
		fireTicks = nbt.method_10550("Fire");
		onGround = nbt.method_10577("OnGround");
		invulnerable = nbt.method_10577("Invulnerable");
		if (nbt.method_25928("UUID")) field_6021 = nbt.method_25926("UUID");
		// The name is read as literal text, which matches the plain string written above rather
		// than Minecraft's JSON.
		if (nbt.method_10545("CustomName")) customName = class_2561.method_43470(nbt.method_10558("CustomName"));
		customNameVisible = nbt.method_10577("CustomNameVisible");
		silent = nbt.method_10577("Silent");
		method_5875(nbt.method_10577("NoGravity"));
		method_5834(nbt.method_10577("Glowing"));
		method_32317(nbt.method_10550("TicksFrozen"));
		commandTags.clear();
		class_2499 tags = nbt.method_10554("Tags", 8);
		for (int i = 0; i < tags.size(); i++) commandTags.add(tags.method_10608(i));
		method_5749(nbt);
	}
	public boolean method_5662(class_2487 nbt) { // saveNbt
		if (!method_31746() || method_5765()) return false;
		method_5647(nbt);
		return true;
	}
	protected abstract void method_5749(class_2487 nbt); // readCustomDataFromNbt
	protected abstract void method_5652(class_2487 nbt); // writeCustomDataToNbt

	@Override public String toString() {
		return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + String.format("%.2f", pos.field_1352)
				+ ", y=" + String.format("%.2f", pos.field_1351) + ", z=" + String.format("%.2f", pos.field_1350) + "]";
	}

	/** Entity.RemovalReason */
	public static enum class_5529 {
		field_26998(true, false), // KILLED
		field_26999(true, false), // DISCARDED
		field_27000(false, true), // UNLOADED_TO_CHUNK
		field_27001(false, false), // UNLOADED_WITH_PLAYER
		field_27002(false, false); // CHANGED_DIMENSION

		private final boolean destroy, save;
		class_5529(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
		public boolean method_31486() { return destroy; } // shouldDestroy
		public boolean method_31487() { return save; } // shouldSave
	}
}
