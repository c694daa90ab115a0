package net.taltanix.arcana.client;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.spell_engine.client.animation.AnimationRegistry;

/**
 * Plays the mod's keyframe animations on a dedicated player animation layer,
 * fading in from whatever was playing before.
 */
@Environment(EnvType.CLIENT)
public final class ArcanaAnimations {
    // Custom layer id (own namespace so our animations never collide).
    private static final class_2960 LAYER = ArcanaMod.id("martial");

    // Layer priority; higher layers are drawn over lower ones.
    private static final int PRIORITY = 2000;

    /**
     * Gives each player an empty modifier layer at this priority. play() finds it by the same id,
     * so it returns false for any player created before this runs.
     */
    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER, PRIORITY, player -> new ModifierLayer<IAnimation>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean play(class_742 player, String key) {
        // Keys are looked up in the mod's namespace. An unknown key plays nothing and returns
        // false.
        KeyframeAnimation anim = AnimationRegistry.getOrWarn("taltanix_arcana:" + key);
        if (anim == null) return false;
        ModifierLayer layer = (ModifierLayer) PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER);
        if (layer == null) return false;
        // Swaps out whatever the layer is playing with a 2-tick OUTSINE fade, so rapid replays
        // never stack.
        layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTSINE),
                new KeyframeAnimationPlayer(anim));
        return true;
    }

}
