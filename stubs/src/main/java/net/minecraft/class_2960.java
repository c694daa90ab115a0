/* Stand-in for Minecraft 1.20.1 (the host): util/Identifier. Plain: only what the mod uses. */
package net.minecraft;

/** Identifier: namespace:path. */
public class class_2960 implements Comparable<class_2960> {
	private final String namespace;
	private final String path;

	public class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
		if (!valid(namespace, "abcdefghijklmnopqrstuvwxyz0123456789_.-") || !valid(path, "abcdefghijklmnopqrstuvwxyz0123456789_.-/")) {
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
		}
	}

	public class_2960(String id) {
		// With nothing before the colon, the namespace is empty here and the constructor throws.
		// The real Identifier reads such an id with the minecraft namespace.
		this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
	}

	private static boolean valid(String s, String allowed) {
		if (s.isEmpty() && allowed.indexOf('/') < 0) return false;
		for (int i = 0; i < s.length(); i++) if (allowed.indexOf(s.charAt(i)) < 0) return false;
		return true;
	}

	/** tryParse: the identifier, or null when the string is not a valid one. Added by ITEM. */
	public static class_2960 method_12829(String id) {
		try {
			return new class_2960(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String method_12832() { return path; } // getPath
	public String method_12836() { return namespace; } // getNamespace

	@Override public String toString() { return namespace + ":" + path; }
	@Override public boolean equals(Object o) { return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path); }
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	@Override public int compareTo(class_2960 o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
