/* Stand-in for Minecraft 1.20.1 (the host): client/option/KeyBinding. Pressed state and a count of presses, set from the keys the host presses. */
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** KeyBinding */
public class class_304 implements Comparable<class_304> {
	private static final Map<String, class_304> field_1657 = new HashMap<>(); // KEYS_BY_ID
	private static final Map<class_3675.class_306, class_304> field_1658 = new HashMap<>(); // KEY_TO_BINDINGS

	private final String field_1660; // translationKey
	private final class_3675.class_306 field_1654; // defaultKey
	private final String field_1659; // category
	private class_3675.class_306 field_1655; // boundKey
	private boolean field_1653; // pressed
	private int field_1661; // timesPressed

	public class_304(String translationKey, int code, String category) {
		this(translationKey, class_3675.class_307.field_1668, code, category);
	}

	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.field_1660 = translationKey;
		this.field_1655 = type.method_1447(code);
		this.field_1654 = this.field_1655;
		this.field_1659 = category;
		synchronized (field_1657) {
			field_1657.put(translationKey, this);
			field_1658.put(field_1655, this);
		}
	}

	/** onKeyPressed: counts one press for the binding on key. */
	public static void method_1420(class_3675.class_306 key) {
		class_304 binding;
		synchronized (field_1657) { binding = field_1658.get(key); }
		if (binding != null) binding.field_1661++;
	}

	/** setKeyPressed: the binding on key is now held or released. */
	public static void method_1416(class_3675.class_306 key, boolean pressed) {
		class_304 binding;
		synchronized (field_1657) { binding = field_1658.get(key); }
		if (binding != null) binding.method_23481(pressed);
	}

	/** updatePressedStates: every keyboard binding follows its key's state in the window. */
	public static void method_1424() {
		class_310 client = class_310.method_1551();
		if (client == null) return;
		long handle = client.method_22683().method_4490();
		for (class_304 binding : all()) {
			if (binding.field_1655.method_1442() == class_3675.class_307.field_1668 && binding.field_1655.method_1444() != class_3675.field_16237.method_1444()) {
				binding.method_23481(class_3675.method_15987(handle, binding.field_1655.method_1444()));
			}
		}
	}

	/** unpressAll: every binding released, with no presses left to read. */
	public static void method_1437() {
		for (class_304 binding : all()) binding.method_1425();
	}

	/** updateKeysByCode: after rebinding, each key maps to its binding again. */
	public static void method_1426() {
		synchronized (field_1657) {
			field_1658.clear();
			for (class_304 binding : field_1657.values()) field_1658.put(binding.field_1655, binding);
		}
	}

	/** Host view: every binding made so far. */
	public static List<class_304> all() {
		synchronized (field_1657) { return List.copyOf(field_1657.values()); }
	}

	/** Host view: the binding with this translation key, or null. */
	public static class_304 byId(String translationKey) {
		synchronized (field_1657) { return field_1657.get(translationKey); }
	}

	public boolean method_1434() { return field_1653; } // isPressed

	/** wasPressed: true once for each press counted. */
	public boolean method_1436() {
		if (field_1661 == 0) return false;
		field_1661--;
		return true;
	}

	private void method_1425() { // reset
		field_1661 = 0;
		method_23481(false);
	}

	public void method_23481(boolean pressed) { this.field_1653 = pressed; } // setPressed

	public String method_1431() { return field_1660; } // getTranslationKey
	public String method_1423() { return field_1659; } // getCategory
	public class_3675.class_306 method_1429() { return field_1654; } // getDefaultKey
	public void method_1422(class_3675.class_306 boundKey) { this.field_1655 = boundKey; } // setBoundKey
	public boolean method_1427() { return field_1655.equals(field_1654); } // isDefault
	public boolean method_1415() { return field_1655.equals(class_3675.field_16237); } // isUnbound
	public String method_1428() { return field_1655.method_1441(); } // getBoundKeyTranslationKey

	/** matchesKey: the binding is on this key code (or on this scan code when the key code is unknown). */
	public boolean method_1417(int keyCode, int scanCode) {
		if (keyCode == class_3675.field_16237.method_1444()) {
			return field_1655.method_1442() == class_3675.class_307.field_1671 && field_1655.method_1444() == scanCode;
		}
		return field_1655.method_1442() == class_3675.class_307.field_1668 && field_1655.method_1444() == keyCode;
	}

	public boolean method_1433(int button) { // matchesMouse
		return field_1655.method_1442() == class_3675.class_307.field_1672 && field_1655.method_1444() == button;
	}

	public class_2561 method_16007() { return field_1655.method_27445(); } // getBoundKeyLocalizedText

	@Override
	public int compareTo(class_304 other) {
		// Here categories and translation keys compare as raw strings. The real KeyBinding orders
		// categories by a fixed category order, and within one category by the translated key
		// names.
		int c = field_1659.compareTo(other.field_1659);
		return c != 0 ? c : field_1660.compareTo(other.field_1660);
	}

	@Override
	public String toString() { return field_1660; }
}
