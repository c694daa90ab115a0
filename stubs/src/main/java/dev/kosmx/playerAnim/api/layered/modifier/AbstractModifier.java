/* Stand-in for playerAnimator: AbstractModifier (the mod's callers only). */
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;

/** Wraps the next animation in a ModifierLayer's chain; by default passes everything through. */
public abstract class AbstractModifier implements IAnimation {
	protected IAnimation anim;

	public void setAnim(IAnimation anim) {
		this.anim = anim;
	}

	@Override
	public boolean isActive() {
		return anim != null && anim.isActive();
	}

	@Override
	public void tick() {
		if (anim != null) anim.tick();
	}
}
