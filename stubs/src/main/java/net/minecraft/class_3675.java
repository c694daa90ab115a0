/* Stand-in for Minecraft 1.20.1 (the host): client/util/InputUtil. Keys are (type, code) pairs; key state is read from the stand-in window, which the host presses keys on. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** InputUtil */
public class class_3675 {
	public static final class_306 field_16237 = class_307.field_1668.method_1447(-1); // UNKNOWN_KEY

	/** isKeyPressed: whether the key (a GLFW key code) is held down in the window with that handle. */
	public static boolean method_15987(long handle, int code) {
		class_1041 window = class_1041.byHandle(handle);
		return window != null && window.isKeyDown(code);
	}

	/** fromKeyCode: the key for a GLFW key code, or for the scan code when the key code is -1. */
	public static class_306 method_15985(int keyCode, int scanCode) {
		return keyCode == -1 ? class_307.field_1671.method_1447(scanCode) : class_307.field_1668.method_1447(keyCode);
	}

	/** The name part of a keyboard key's translation key ("a", "left.alt", "space", ...). */
	static String keyName(int code) {
		if (code >= 65 && code <= 90) return String.valueOf((char) (code + 32));
		if (code >= 48 && code <= 57) return String.valueOf((char) code);
		if (code >= 290 && code <= 314) return "f" + (code - 289);
		return switch (code) {
			case 32 -> "space";
			case 39 -> "apostrophe";
			case 44 -> "comma";
			case 45 -> "minus";
			case 46 -> "period";
			case 47 -> "slash";
			case 59 -> "semicolon";
			case 61 -> "equal";
			case 91 -> "left.bracket";
			case 92 -> "backslash";
			case 93 -> "right.bracket";
			case 96 -> "grave.accent";
			case 256 -> "escape";
			case 257 -> "enter";
			case 258 -> "tab";
			case 259 -> "backspace";
			case 260 -> "insert";
			case 261 -> "delete";
			case 262 -> "right";
			case 263 -> "left";
			case 264 -> "down";
			case 265 -> "up";
			case 340 -> "left.shift";
			case 341 -> "left.control";
			case 342 -> "left.alt";
			case 343 -> "left.win";
			case 344 -> "right.shift";
			case 345 -> "right.control";
			case 346 -> "right.alt";
			case 347 -> "right.win";
			// Codes missing from this switch, such as the keypad, page, home and end keys, fall to
			// the unknown translation key in this stub, while the game gives each its own name.
			default -> null;
		};
	}

	/** InputUtil.Key */
	public static final class class_306 {
		private final String translationKey;
		private final class_307 type;
		private final int code;

		class_306(String translationKey, class_307 type, int code) {
			this.translationKey = translationKey;
			this.type = type;
			this.code = code;
		}

		public class_3675.class_307 method_1442() { return type; } // getCategory
		public int method_1444() { return code; } // getCode
		public String method_1441() { return translationKey; } // getTranslationKey

		/** getLocalizedText: the translation when the lang files have one, else a readable name ("J", "Left Alt"). */
		public class_2561 method_27445() {
			// The game asks GLFW for the keyboard layout's key name before it uses the
			// translation, while this stub checks the language first and otherwise builds an
			// English literal from the key name.
			if (class_2477.method_10517().method_4678(translationKey)) return class_2561.method_43471(translationKey);
			String name = translationKey.substring(translationKey.indexOf('.', 4) + 1);
			if (type == class_307.field_1672 && code > 2) return class_2561.method_43470("Button " + (code + 1));
			if (type == class_307.field_1671) return class_2561.method_43470("Scancode " + code);
			StringBuilder sb = new StringBuilder();
			for (String word : name.split("\\.")) {
				if (sb.length() > 0) sb.append(' ');
				sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
			return class_2561.method_43470(sb.toString());
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof class_306 k && k.code == code && k.type == type;
		}

		@Override
		public int hashCode() { return Objects.hash(type, code); }

		@Override
		public String toString() { return translationKey; }
	}

	/** InputUtil.Type */
	public static enum class_307 {
		field_1668("key.keyboard"), // KEYSYM
		field_1671("scancode"), // SCANCODE
		field_1672("key.mouse"); // MOUSE

		private final String prefix;
		private final Map<Integer, class_306> map = new HashMap<>();

		class_307(String prefix) {
			this.prefix = prefix;
		}

		/** createFromCode: one Key object per code. */
		public synchronized class_306 method_1447(int code) {
			class_306 key = map.get(code);
			if (key == null) {
				key = new class_306(translationKey(code), this, code);
				map.put(code, key);
			}
			return key;
		}

		private String translationKey(int code) {
			if (this == field_1671) return "scancode." + code;
			if (this == field_1672) {
				return switch (code) {
					case 0 -> "key.mouse.left";
					case 1 -> "key.mouse.right";
					case 2 -> "key.mouse.middle";
					default -> "key.mouse." + (code + 1);
				};
			}
			String name = keyName(code);
			return name == null ? prefix + ".unknown" : prefix + "." + name;
		}
	}
}
