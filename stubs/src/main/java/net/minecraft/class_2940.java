/* Stand-in for Minecraft 1.20.1 (the host): entity/data/TrackedData. Plain: only what the mod uses. */
package net.minecraft;

/** TrackedData: one synced value of an entity class, by id and handler. */
public final class class_2940<T> {
	private final int id;
	private final class_2941<T> dataType;

	public class_2940(int id, class_2941<T> dataType) {
		this.id = id;
		this.dataType = dataType;
	}

	public int method_12713() { return id; } // getId
	public class_2941<T> method_12712() { return dataType; } // getType

	@Override public boolean equals(Object o) { return o instanceof class_2940<?> d && d.id == id; }
	@Override public int hashCode() { return id; }
	@Override public String toString() { return "<entity data: " + id + ">"; }
}
