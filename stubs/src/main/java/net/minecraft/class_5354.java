/* Stand-in for Minecraft 1.20.1 (the host): entity/mob/Angerable. Plain: only what the mod uses. */
package net.minecraft;

/** Angerable: a neutral mob that turns on what attacks it. */
public interface class_5354 {
	class_1309 method_5968(); // getTarget
	void method_5980(class_1309 target); // setTarget
	class_1309 method_6065(); // getAttacker
}
