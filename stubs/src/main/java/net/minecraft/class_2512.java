/* Stand-in for Minecraft 1.20.1 (the host): nbt/NbtHelper. Plain: only what the mod uses. */
package net.minecraft;

/** NbtHelper: block positions and block states as NBT. */
public class class_2512 {
	public static class_2487 method_10692(class_2338 pos) { // fromBlockPos
		class_2487 c = new class_2487();
		c.method_10569("X", pos.method_10263());
		c.method_10569("Y", pos.method_10264());
		c.method_10569("Z", pos.method_10260());
		return c;
	}

	public static class_2338 method_10691(class_2487 c) { // toBlockPos
		return new class_2338(c.method_10550("X"), c.method_10550("Y"), c.method_10550("Z"));
	}

	/** fromBlockState: {Name: block id, Properties: {name: value}}. */
	public static class_2487 method_10686(class_2680 state) {
		class_2487 c = new class_2487();
		c.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
		class_2487 props = new class_2487();
		for (class_2769<?> p : state.method_28501()) props.method_10582(p.method_11899(), name(state, p));
		if (!props.method_10541().isEmpty()) c.method_10566("Properties", props);
		return c;
	}

	private static <T extends Comparable<T>> String name(class_2680 state, class_2769<T> p) {
		return p.method_11901(state.method_11654(p));
	}

	/** toBlockState: the named block's default state with the listed properties set; air when the block is unknown. */
	public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 c) {
		class_2960 id = new class_2960(c.method_10558("Name"));
		// The blocks argument is ignored here and the global block registry is read instead.
		// Minecraft looks the id up through the lookup passed in.
		class_2248 block = class_7923.field_41175.method_10250(id) ? class_7923.field_41175.method_10223(id) : class_2246.field_10124;
		class_2680 state = block.method_9564();
		class_2487 props = c.method_10562("Properties");
		for (class_2769<?> p : state.method_28501()) {
			if (props.method_10545(p.method_11899())) state = with(state, p, props.method_10558(p.method_11899()));
		}
		return state;
	}

	private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> p, String value) {
		return p.method_11900(value).map(v -> state.method_11657(p, v)).orElse(state);
	}
}
