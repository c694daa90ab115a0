/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtElement. Plain: only what the mod uses. */
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** NbtElement: a tag with its type id (1 byte, 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound...). */
public interface class_2520 {
	byte method_10711(); // getType

	class_2520 method_10707(); // copy

	/** asString: the value as text (plain for strings). */
	String method_10714();

	/** Writes the payload in the binary NBT format (NbtIo). */
	void write(DataOutput out) throws IOException;
}
