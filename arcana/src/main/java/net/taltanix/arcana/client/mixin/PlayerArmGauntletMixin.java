/*
 * Draws a gauntlet over the player's first-person arm when Fists.worn returns a non-empty item.
 * The hook runs at the end of the target method and checks whether the arm being drawn is the
 * model's field_27433 part. It then calls method_22703 on the arm and draws GauntletModel, all
 * between method_22903 and method_22909 so that the arm's transform stays inside that bracket.
 */
package net.taltanix.arcana.client.mixin;

import net.taltanix.arcana.client.GauntletModel;
import net.taltanix.arcana.combat.Fists;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draw the gauntlet over a player's first-person arm when a Fists item is worn.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerArmGauntletMixin {

	/**
	 * Injecting at TAIL puts the gauntlet after everything the target method has already drawn for
	 * this arm.
	 */
	@Inject(method = "method_23205", at = @At("TAIL"))
	private void taltanix$gauntlet(class_4587 matrices, class_4597 buffers, int light,
			class_742 player, class_630 arm, class_630 sleeve, CallbackInfo ci) {
		class_1799 gauntlet = Fists.worn(player);
		if (gauntlet.method_7960()) return;
		class_591<?> model = ((class_1007) (Object) this).method_4038();
		// This is an identity comparison, so any arm part other than field_27433 is treated as the
		// right side.
		boolean left = arm == model.field_27433;
		matrices.method_22903();
		arm.method_22703(matrices);
		GauntletModel.render(gauntlet, left, matrices, buffers, light);
		matrices.method_22909();
	}
}
