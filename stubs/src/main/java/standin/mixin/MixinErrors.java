/* Part of the stand-in host: makes every mixin failure an error that Mixin throws, as a required config would. */
package standin.mixin;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Registered with Mixins.registerErrorHandlerClass; Mixin then throws MixinPrepareError / MixinApplyError. */
public final class MixinErrors implements IMixinErrorHandler {
	@Override
	public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
		// Ignores the proposed action, so even a non-required config fails hard, where Mixin by
		// default would only warn.
		return ErrorAction.ERROR;
	}

	@Override
	public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
		return ErrorAction.ERROR;
	}
}
