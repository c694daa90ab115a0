/* Stand-in for Minecraft 1.20.1 (the host): block/entity/BlockEntity. Plain: only what the mod uses. */
package net.minecraft;

/** BlockEntity: the extra data of one block in a world, saved as NBT. */
public abstract class class_2586 {
	private final class_2591<?> type;
	protected class_1937 field_11863; // world
	protected final class_2338 field_11867; // pos
	protected boolean field_11865; // removed
	private class_2680 cachedState;

	public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
		this.type = type;
		this.field_11867 = pos.method_10062();
		this.cachedState = state;
	}

	public class_1937 method_10997() { return field_11863; } // getWorld
	public void method_31662(class_1937 world) { this.field_11863 = world; } // setWorld
	public boolean method_11002() { return field_11863 != null; } // hasWorld
	public class_2338 method_11016() { return field_11867; } // getPos
	public class_2680 method_11010() { return cachedState; } // getCachedState
	public void method_31664(class_2680 state) { this.cachedState = state; } // setCachedState
	public class_2591<?> method_11017() { return type; } // getType
	public boolean method_11015() { return field_11865; } // isRemoved
	public void method_11012() { field_11865 = true; } // markRemoved
	public void method_10996() { field_11865 = false; } // cancelRemoval

	public void method_11014(class_2487 nbt) { } // readNbt
	protected void method_11007(class_2487 nbt) { } // writeNbt

	/** createNbt: what writeNbt saves. */
	public final class_2487 method_38244() {
		class_2487 nbt = new class_2487();
		method_11007(nbt);
		return nbt;
	}

	/** createNbtWithId: with the type's id. */
	public final class_2487 method_38243() {
		class_2487 nbt = method_38244();
		class_2960 id = class_7923.field_41181.method_10221(type);
		if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
		nbt.method_10582("id", id.toString());
		return nbt;
	}

	/** createNbtWithIdentifyingData: with the type's id and the position. */
	public final class_2487 method_38242() {
		class_2487 nbt = method_38243();
		nbt.method_10569("x", field_11867.method_10263());
		nbt.method_10569("y", field_11867.method_10264());
		nbt.method_10569("z", field_11867.method_10260());
		return nbt;
	}

	/** markDirty: the world should save this again (the stand-in keeps worlds in memory, so nothing is queued). */
	public void method_5431() { }

	public class_2596<class_2602> method_38235() { return null; } // toUpdatePacket
	public class_2487 method_16887() { return new class_2487(); } // toInitialChunkDataNbt

	@Override public String toString() { return getClass().getSimpleName() + "{" + field_11867 + "}"; }
}
