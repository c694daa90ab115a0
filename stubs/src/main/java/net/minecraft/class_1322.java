/* Stand-in for Minecraft 1.20.1 (the host): entity/attribute/EntityAttributeModifier. Plain: only what the mod uses. */
package net.minecraft;

import java.util.UUID;

/** EntityAttributeModifier: an id, a name, an amount and how it applies. */
public class class_1322 {
	private final double value;
	private final class_1322.class_1323 operation;
	private final String name;
	private final UUID uuid;

	public class_1322(String name, double value, class_1322.class_1323 operation) {
		// The id is derived from the name here, so modifiers with equal names are equal;
		// Minecraft's constructor picks a random UUID instead.
		this(UUID.nameUUIDFromBytes(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)), name, value, operation);
	}

	public class_1322(UUID uuid, String name, double value, class_1322.class_1323 operation) {
		this.uuid = uuid;
		this.name = name;
		this.value = value;
		this.operation = operation;
	}

	public UUID method_6189() { return uuid; } // getId
	public String method_6185() { return name; } // getName
	public class_1322.class_1323 method_6182() { return operation; } // getOperation
	public double method_6186() { return value; } // getValue

	public class_2487 method_26860() { // toNbt
		class_2487 nbt = new class_2487();
		nbt.method_10582("Name", name);
		nbt.method_10549("Amount", value);
		nbt.method_10569("Operation", operation.method_6191());
		nbt.method_25927("UUID", uuid);
		return nbt;
	}
	public static class_1322 method_26859(class_2487 nbt) { // fromNbt
		if (!nbt.method_25928("UUID")) return null;
		return new class_1322(nbt.method_25926("UUID"), nbt.method_10558("Name"), nbt.method_10574("Amount"),
				class_1323.method_6190(nbt.method_10550("Operation")));
	}

	@Override public boolean equals(Object o) { return o instanceof class_1322 m && m.uuid.equals(uuid); }
	@Override public int hashCode() { return uuid.hashCode(); }
	@Override public String toString() { return "AttributeModifier{amount=" + value + ", operation=" + operation + ", name='" + name + "', id=" + uuid + "}"; }

	/** EntityAttributeModifier.Operation */
	public static enum class_1323 {
		field_6328(0), // ADDITION
		field_6330(1), // MULTIPLY_BASE
		field_6331(2); // MULTIPLY_TOTAL

		private final int id;
		class_1323(int id) { this.id = id; }
		public int method_6191() { return id; } // getId
		public static class_1322.class_1323 method_6190(int id) { // fromId
			for (class_1323 o : values()) if (o.id == id) return o;
			throw new IllegalArgumentException("No operation with value " + id);
		}
	}
}
