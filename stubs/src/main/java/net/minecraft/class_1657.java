/* Stand-in for Minecraft 1.20.1 (the host): entity/player/PlayerEntity. Plain: only what the mod uses. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** PlayerEntity */
public abstract class class_1657 extends class_1309 {
	public int field_7495; // totalExperience
	public float field_7510; // experienceProgress
	public class_1703 field_7512; // currentScreenHandler
	public class_1536 field_7513; // fishHook
	public int field_7520; // experienceLevel
	public void method_17356(class_3414 p0, class_3419 p1, float p2, float p3) {  } // playSound
	public class_5132.class_5133 method_26956() { return null; } // createPlayerAttributes
	public class_1661 method_31548() { return null; } // getInventory
	public class_1656 method_31549() { return null; } // getAbilities
	public void method_7255(int p0) {  } // addExperience
	public boolean method_7256(class_1657 p0) { return false; } // shouldDamagePlayer
	public void method_7259(class_3445 p0) {  } // incrementStat
	public boolean method_7270(class_1799 p0) { return false; } // giveItemStack
	public void method_7284(boolean p0) {  } // disableShield
	public boolean method_7294() { return false; } // canModifyBlocks
	public class_1542 method_7328(class_1799 p0, boolean p1) { return null; } // dropItem
	public com.mojang.authlib.GameProfile method_7334() { return null; } // getGameProfile
	public boolean method_7337() { return false; } // isCreative
	public class_1702 method_7344() { return null; } // getHungerManager
	public void method_7353(class_2561 p0, boolean p1) {  } // sendMessage
	public void method_7355() {  } // sendAbilitiesUpdate
	public class_1796 method_7357() { return null; } // getItemCooldownManager
}
