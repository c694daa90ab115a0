/* Stand-in for Minecraft 1.20.1 (the host): entity/player/HungerManager. Plain: only what the mod uses. */
package net.minecraft;

/**
 * HungerManager: food level, saturation and exhaustion. Exhaustion uses up saturation, then food; a full bar heals
 * a point every 80 ticks, an empty one hurts (down to half health).
 */
public class class_1702 {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustion;
	private int foodTickTimer;

	public void method_7585(int food, float saturationModifier) { // add
		foodLevel = Math.min(food + foodLevel, 20);
		saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
	}
	public void method_7588(class_1657 player) { // update
		if (exhaustion > 4.0F) {
			exhaustion -= 4.0F;
			// Vanilla skips this on peaceful; this stub ignores difficulty.
			if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			else foodLevel = Math.max(foodLevel - 1, 0);
		}
		// Vanilla also checks the naturalRegeneration rule and heals fast from saturation at full
		// food; not here.
		if (foodLevel >= 18 && player.method_6032() > 0.0F && player.method_6032() < player.method_6063()) {
			if (++foodTickTimer >= 80) {
				player.method_6025(1.0F);
				method_7583(6.0F);
				foodTickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++foodTickTimer >= 80) {
				// Vanilla also starves further on normal and hard difficulty; here only above 10
				// health.
				if (player.method_6032() > 10.0F) player.method_5643(player.method_48923().starve(), 1.0F);
				foodTickTimer = 0;
			}
		} else {
			foodTickTimer = 0;
		}
	}
	public int method_7586() { return foodLevel; } // getFoodLevel
	public void method_7580(int foodLevel) { this.foodLevel = foodLevel; } // setFoodLevel
	public float method_7589() { return saturationLevel; } // getSaturationLevel
	public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; } // setSaturationLevel
	public boolean method_7587() { return foodLevel < 20; } // isNotFull
	public void method_7583(float exhaustion) { this.exhaustion = Math.min(this.exhaustion + exhaustion, 40.0F); } // addExhaustion

	public void method_7582(class_2487 nbt) { // writeNbt
		nbt.method_10569("foodLevel", foodLevel);
		nbt.method_10569("foodTickTimer", foodTickTimer);
		nbt.method_10548("foodSaturationLevel", saturationLevel);
		nbt.method_10548("foodExhaustionLevel", exhaustion);
	}
	public void method_7584(class_2487 nbt) { // readNbt
		if (nbt.method_10545("foodLevel")) {
			foodLevel = nbt.method_10550("foodLevel");
			foodTickTimer = nbt.method_10550("foodTickTimer");
			saturationLevel = nbt.method_10583("foodSaturationLevel");
			exhaustion = nbt.method_10583("foodExhaustionLevel");
		}
	}
}
