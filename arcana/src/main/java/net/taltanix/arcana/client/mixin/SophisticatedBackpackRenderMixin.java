/*
 * Gives MagicPackRenderer the first chance at every call to the backpack layer renderer's
 * renderBackpack, which is looked up by its plain name with remapping off. When
 * MagicPackRenderer.render returns true, the target is cancelled before its own drawing runs. When
 * it returns false, the target continues unchanged.
 */
package net.taltanix.arcana.client.mixin;

import net.taltanix.arcana.client.MagicPackRenderer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.IBackpackModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link MagicPackRenderer} draw a worn backpack; when it does, the
 * default backpack rendering is cancelled.
 */
@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "net/p3pp3rf1y/sophisticatedbackpacks/client/render/BackpackLayerRenderer", remap = false)
public abstract class SophisticatedBackpackRenderMixin {

	@Inject(method = "renderBackpack", at = @At("HEAD"), cancellable = true, remap = false,
			require = 0)
	private static void taltanix$magicPack(class_583<?> parentModel, class_1309 entity,
			class_4587 matrices, class_4597 buffers, int light, class_1799 backpack,
			boolean wearsArmor, IBackpackModel model, CallbackInfo ci) {
		// The IBackpackModel argument is not passed on, so MagicPackRenderer draws without it.
		if (MagicPackRenderer.render(parentModel, entity, matrices, buffers, light, backpack, wearsArmor)) {
			ci.cancel();
		}
	}
}
