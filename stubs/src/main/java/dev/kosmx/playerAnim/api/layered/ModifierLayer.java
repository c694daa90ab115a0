/* Stand-in for playerAnimator: ModifierLayer (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

/**
 * One animation plus a chain of modifiers: modifier 0 wraps modifier 1 ... which wraps the animation.
 * Ticking the layer ticks the chain from the outside in.
 */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
	private final List<AbstractModifier> modifiers = new ArrayList<>();
	private T animation;

	public ModifierLayer() {
	}

	public T getAnimation() {
		return animation;
	}

	public void setAnimation(T animation) {
		this.animation = animation;
		link();
	}

	/** Puts a modifier at the outside of the chain. */
	public void addModifierBefore(AbstractModifier modifier) {
		modifiers.add(0, modifier);
		link();
	}

	public void removeModifier(int index) {
		modifiers.remove(index);
		link();
	}

	public int size() {
		return modifiers.size();
	}

	/** Starts a new animation, fading in from the current one. */
	public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
		fade.setBeginAnimation(this.animation);
		modifiers.add(fade);
		setAnimation(animation);
	}

	private void link() {
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).setAnim(i + 1 < modifiers.size() ? modifiers.get(i + 1) : animation);
		}
	}

	@Override
	public boolean isActive() {
		return animation != null && animation.isActive();
	}

	@Override
	public void tick() {
		if (modifiers.isEmpty()) {
			if (animation != null) animation.tick();
		} else {
			modifiers.get(0).tick();
		}
		// A fade that has run its length is done.
		for (int i = modifiers.size() - 1; i >= 0; i--) {
			if (modifiers.get(i) instanceof AbstractFadeModifier fade && fade.isFinished()) removeModifier(i);
		}
	}
}
