package net.taltanix.arcana.client;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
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
 * The Arcana animation layer: one modifier layer at priority 3000, playing named
 * keyframe animations looked up in AnimationRegistry.
 */
@Environment(EnvType.CLIENT)
public final class ArcanaAnimations {
    private static final class_2960 LAYER = ArcanaMod.id("martial");
    private static final int PRIORITY = 3000;

    public static void register() {
        // Every player gets its own empty layer under LAYER. play() fills it later.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, PRIORITY,
                player -> new ModifierLayer());
    }

    /**
     * Plays a named animation over the player's own model.
     *
     * @return false when the animation or the layer is missing
     */
    public static boolean play(class_742 player, String animation) {
        return play(player, animation, false);
    }

    /**
     * @param firstPerson also show the animation in first person
     */
    public static boolean play(class_742 player, String animation, boolean firstPerson) {
        // Callers pass a bare name, and the taltanix_arcana namespace is added here.
        KeyframeAnimation anim = AnimationRegistry.getOrWarn("taltanix_arcana:" + animation);
        if (anim == null) {
            return false;
        }
        // Returns false instead of throwing when the player has no layer under LAYER.
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) PlayerAnimationAccess
                .getPlayerAssociatedData(player).get(LAYER);
        if (layer == null) {
            return false;
        }
        // A fresh player each call. The fade replaces whatever animation the layer was running.
        var player2 = new KeyframeAnimationPlayer(anim);
        if (firstPerson) {
            // In first person, the animation is shown on the third-person model.
            player2.setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                    .setFirstPersonConfiguration(new FirstPersonConfiguration(true, true, true, true));
        }
        // Fade in over two ticks.
        layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTSINE), player2);
        return true;
    }
}
