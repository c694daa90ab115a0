/* Stand-in for Minecraft 1.20.1 (the host): client/option/Perspective. */
package net.minecraft;

/** Perspective */
public enum class_5498 {
	field_26664(true, false), // FIRST_PERSON
	field_26665(false, false), // THIRD_PERSON_BACK
	field_26666(false, true); // THIRD_PERSON_FRONT

	private final boolean firstPerson;
	private final boolean frontView;

	class_5498(boolean firstPerson, boolean frontView) {
		this.firstPerson = firstPerson;
		this.frontView = frontView;
	}

	public boolean method_31034() { return firstPerson; } // isFirstPerson
	public boolean method_31035() { return frontView; } // isFrontView
	public class_5498 method_31036() { return values()[(ordinal() + 1) % values().length]; } // next
}
