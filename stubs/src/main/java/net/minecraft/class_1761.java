/* Stand-in for Minecraft 1.20.1 (the host): item/ItemGroup. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/** ItemGroup: a creative tab; its stacks are collected by its entry collector when updateEntries runs. */
public class class_1761 {
	private final class_1761.class_7915 row;
	private final int column;
	private final class_2561 displayName;
	private final Supplier<class_1799> iconSupplier;
	private final class_1761.class_7914 entryCollector;
	private class_1799 icon;
	private List<class_1799> displayStacks = new ArrayList<>();

	class_1761(class_1761.class_7915 row, int column, class_2561 displayName, Supplier<class_1799> iconSupplier, class_1761.class_7914 entryCollector) {
		this.row = row;
		this.column = column;
		this.displayName = displayName;
		this.iconSupplier = iconSupplier;
		this.entryCollector = entryCollector;
	}

	/** create: a builder for a tab in a row and column. */
	public static class_1761.class_7913 method_47307(class_1761.class_7915 row, int column) {
		return new class_1761.class_7913(row, column);
	}

	public class_2561 method_7737() { return displayName; } // getDisplayName

	public class_1799 method_7747() { // getIcon
		if (icon == null) icon = iconSupplier.get();
		return icon;
	}

	public class_1761.class_7915 method_47309() { return row; } // getRow

	public int method_7743() { return column; } // getColumn

	/** updateEntries: runs the entry collector again. */
	public void method_47306(class_1761.class_8128 context) {
		List<class_1799> stacks = new ArrayList<>();
		// Vanilla sorts stacks by visibility into parent-tab and search-tab sets and throws on a
		// stack whose count is not 1 or on a repeated stack; this stub keeps every stack in one
		// list.
		entryCollector.accept(context, (stack, visibility) -> stacks.add(stack));
		this.displayStacks = stacks;
	}

	public Collection<class_1799> method_47313() { return displayStacks; } // getDisplayStacks

	public boolean method_45412(class_1799 stack) { // contains
		// Vanilla checks the search-tab stacks here; this stub has only the one list.
		for (class_1799 s : displayStacks) if (class_1799.method_31577(s, stack)) return true;
		return false;
	}

	/** ItemGroup.Row */
	public static enum class_7915 {
		field_41049, // TOP
		field_41050 // BOTTOM
	}

	/** ItemGroup.StackVisibility */
	public static enum class_7705 {
		field_40191, // PARENT_AND_SEARCH_TABS
		field_40192, // PARENT_TAB_ONLY
		field_40193 // SEARCH_TAB_ONLY
	}

	/** ItemGroup.DisplayContext (plain: only whether the viewer has operator permissions). */
	public static record class_8128(boolean comp_1252) {}

	/** ItemGroup.Entries */
	@FunctionalInterface
	public static interface class_7704 {
		void method_45417(class_1799 stack, class_1761.class_7705 visibility); // add

		default void method_45420(class_1799 stack) { // add
			this.method_45417(stack, class_1761.class_7705.field_40191);
		}

		default void method_45421(class_1935 item) { // add
			this.method_45417(new class_1799(item), class_1761.class_7705.field_40191);
		}

		default void method_45423(Collection<class_1799> stacks) { // addAll
			for (class_1799 s : stacks) this.method_45420(s);
		}
	}

	/** ItemGroup.EntryCollector */
	@FunctionalInterface
	public static interface class_7914 {
		void accept(class_1761.class_8128 displayContext, class_1761.class_7704 entries);
	}

	/** ItemGroup.Builder */
	public static class class_7913 {
		private final class_1761.class_7915 row;
		private final int column;
		private class_2561 displayName = class_2561.method_43473();
		private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
		private class_1761.class_7914 entryCollector = (context, entries) -> {};

		public class_7913(class_1761.class_7915 row, int column) {
			this.row = row;
			this.column = column;
		}

		public class_1761.class_7913 method_47321(class_2561 displayName) { // displayName
			this.displayName = displayName;
			return this;
		}

		public class_1761.class_7913 method_47320(Supplier<class_1799> iconSupplier) { // icon
			this.iconSupplier = iconSupplier;
			return this;
		}

		public class_1761.class_7913 method_47317(class_1761.class_7914 entryCollector) { // entries
			this.entryCollector = entryCollector;
			return this;
		}

		public class_1761 method_47324() { // build
			// Vanilla's builder also takes a tab type and rejects entries on special tabs; this
			// stub has no type.
			return new class_1761(row, column, displayName, iconSupplier, entryCollector);
		}
	}
}
