/*
 * Replaces the model argument of class_918's method_23179 at its head with whatever Weapon3D.swap
 * returns for the stack and mode, so the rest of that method works with the returned model.
 */
package net.taltanix.arcana.client.mixin;

import net.taltanix.arcana.client.Weapon3D;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Hands out the 3-D model of a modelled item in place of its normal model (see Weapon3D.swap).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_918.class)
public abstract class ItemRendererWeapon3DMixin {

	/**
	 * Injecting at HEAD means the whole method body sees the returned model, including any code
	 * that reads the argument before drawing.
	 */
	@ModifyVariable(method = "method_23179", at = @At("HEAD"), argsOnly = true)
	private class_1087 taltanix$weapon3d(class_1087 model, class_1799 stack, class_811 mode) {
		return Weapon3D.swap(stack, mode, model);
	}
}
