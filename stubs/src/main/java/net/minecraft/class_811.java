/* Stand-in for Minecraft 1.20.1 (the host): client/render/model/json/ModelTransformationMode. */
package net.minecraft;

/** ModelTransformationMode */
public enum class_811 {
	field_4315, // NONE
	field_4323, // THIRD_PERSON_LEFT_HAND
	field_4320, // THIRD_PERSON_RIGHT_HAND
	field_4321, // FIRST_PERSON_LEFT_HAND
	field_4322, // FIRST_PERSON_RIGHT_HAND
	field_4316, // HEAD
	field_4317, // GUI
	field_4318, // GROUND
	field_4319; // FIXED

	public boolean method_29998() { return this == field_4321 || this == field_4322; } // isFirstPerson
}
