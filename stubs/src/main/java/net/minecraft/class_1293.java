/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffectInstance. Plain: only what the mod uses. */
package net.minecraft;

/** StatusEffectInstance: an effect on an entity with its duration (-1 = infinite) and amplifier. */
public class class_1293 implements Comparable<class_1293> {
	public static final int field_40504 = -1; // INFINITE
	private final class_1291 type;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean showParticles;
	private boolean showIcon;
	private int infiniteTicks;

	public class_1293(class_1291 type) { this(type, 0, 0); }
	public class_1293(class_1291 type, int duration) { this(type, duration, 0); }
	public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible) {
		this(type, duration, amplifier, ambient, visible, visible);
	}
	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.showParticles = showParticles;
		this.showIcon = showIcon;
	}
	public class_1293(class_1293 instance) {
		this.type = instance.type;
		copyFrom(instance);
	}

	private void copyFrom(class_1293 that) {
		this.duration = that.duration;
		this.amplifier = that.amplifier;
		this.ambient = that.ambient;
		this.showParticles = that.showParticles;
		this.showIcon = that.showIcon;
	}

	public class_1291 method_5579() { return type; } // getEffectType
	public int method_5584() { return duration; } // getDuration
	public int method_5578() { return amplifier; } // getAmplifier
	public boolean method_5591() { return ambient; } // isAmbient
	public boolean method_5581() { return showParticles; } // shouldShowParticles
	public boolean method_5592() { return showIcon; } // shouldShowIcon
	public boolean method_48559() { return duration == -1; } // isInfinite
	public boolean method_48557(int ticks) { return !method_48559() && duration < ticks; } // isDurationBelow
	private boolean isActive() { return method_48559() || duration > 0; }
	private boolean lastsShorterThan(class_1293 that) { return !method_48559() && (duration < that.duration || that.method_48559()); }

	/** upgrade: takes a stronger or longer instance of the same effect; true when something changed. */
	public boolean method_5590(class_1293 that) {
		boolean changed = false;
		// A weaker or shorter instance that loses here is dropped; Minecraft keeps it as a hidden
		// effect that comes back when this one runs out.
		if (that.amplifier > amplifier) {
			amplifier = that.amplifier;
			duration = that.duration;
			changed = true;
		} else if (lastsShorterThan(that) && that.amplifier == amplifier) {
			duration = that.duration;
			changed = true;
		}
		if (!that.ambient && ambient || changed) {
			ambient = that.ambient;
			changed = true;
		}
		if (that.showParticles != showParticles) {
			showParticles = that.showParticles;
			changed = true;
		}
		if (that.showIcon != showIcon) {
			showIcon = that.showIcon;
			changed = true;
		}
		return changed;
	}

	/** update: applies the effect on its ticks and counts the duration down; false once it has run out. */
	public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
		if (isActive()) {
			// Infinite effects count their own ticks here, where Minecraft passes the entity's
			// age; overwriteCallback is never run, as no hidden effect takes over.
			int d = method_48559() ? ++infiniteTicks : duration;
			if (type.method_5552(d, amplifier)) type.method_5572(entity, amplifier);
			if (!method_48559()) --duration;
		}
		return isActive();
	}

	public String method_5586() { return type.method_5567(); } // getTranslationKey

	public class_2487 method_5582(class_2487 nbt) { // writeNbt
		class_2960 id = class_7923.field_41174.method_10221(type);
		// Minecraft 1.20.1 writes Id as a raw numeric id, and on reading it defaults a missing
		// ShowParticles to true and ShowIcon to ShowParticles; here Id is a string and both
		// default to false.
		nbt.method_10582("Id", String.valueOf(id));
		nbt.method_10567("Amplifier", (byte) amplifier);
		nbt.method_10569("Duration", duration);
		nbt.method_10556("Ambient", ambient);
		nbt.method_10556("ShowParticles", showParticles);
		nbt.method_10556("ShowIcon", showIcon);
		return nbt;
	}
	public static class_1293 method_5583(class_2487 nbt) { // fromNbt
		class_2960 id = class_2960.method_12829(nbt.method_10558("Id"));
		class_1291 type = id == null ? null : class_7923.field_41174.method_10223(id);
		if (type == null) return null;
		return new class_1293(type, nbt.method_10550("Duration"), nbt.method_10550("Amplifier"), nbt.method_10577("Ambient"),
				nbt.method_10577("ShowParticles"), nbt.method_10577("ShowIcon"));
	}

	@Override public int compareTo(class_1293 o) {
		if ((duration > 32147 || o.duration > 32147) && ambient == o.ambient) return Boolean.compare(ambient, o.ambient);
		return Integer.compare(duration, o.duration);
	}
	@Override public boolean equals(Object o) {
		return o instanceof class_1293 i && duration == i.duration && amplifier == i.amplifier && ambient == i.ambient && type.equals(i.type);
	}
	@Override public int hashCode() { return 31 * (31 * type.hashCode() + duration) + amplifier; }
	@Override public String toString() {
		return method_5586() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (method_48559() ? "infinite" : String.valueOf(duration));
	}
}
