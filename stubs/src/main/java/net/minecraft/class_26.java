/* Stand-in for Minecraft 1.20.1 (the host): world/PersistentStateManager. Plain: only what the mod uses. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** PersistentStateManager: a world's persistent states by name; read from <dir>/<name>.dat, saved back there. */
public class class_26 {
	private final Map<String, class_18> loadedStates = new LinkedHashMap<>();
	private final File directory;

	/** directory may be null: the states are then kept in memory only. */
	public class_26(File directory) {
		this.directory = directory;
	}

	/** getOrCreate: the loaded state, else the one saved on disk, else a new one. */
	public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
		T state = method_20786(readFunction, id);
		if (state != null) return state;
		T created = supplier.get();
		method_123(id, created);
		return created;
	}

	/** get: the loaded or saved state, or null. */
	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_20786(Function<class_2487, T> readFunction, String id) {
		class_18 state = loadedStates.get(id);
		if (state == null && !loadedStates.containsKey(id)) {
			state = readFromFile(readFunction, id);
			loadedStates.put(id, state);
		}
		return (T) state;
	}

	public void method_123(String id, class_18 state) { loadedStates.put(id, state); } // set

	private <T extends class_18> T readFromFile(Function<class_2487, T> readFunction, String id) {
		File file = file(id);
		if (file == null || !file.exists()) return null;
		try {
			return readFunction.apply(class_2507.method_30613(file).method_10562("data"));
		} catch (IOException e) {
			// A read error throws here, unlike Minecraft, which logs it and returns null.
			throw new IllegalStateException("Error loading saved data: " + id, e);
		}
	}

	/** save: writes every dirty state to its file. */
	public void method_125() {
		loadedStates.forEach((id, state) -> {
			if (state == null || !state.method_79() || directory == null) return;
			class_2487 nbt = new class_2487();
			nbt.method_10566("data", state.method_75(new class_2487()));
			try {
				directory.mkdirs();
				class_2507.method_30614(nbt, file(id));
			} catch (IOException e) {
				// A write error throws here, unlike Minecraft, which logs it and goes on.
				throw new IllegalStateException("Could not save data " + id, e);
			}
			state.method_78(false);
		});
	}

	private File file(String id) { return directory == null ? null : new File(directory, id + ".dat"); }
}
