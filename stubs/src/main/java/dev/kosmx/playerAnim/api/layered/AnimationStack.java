/* Stand-in for playerAnimator: AnimationStack (a player's layers, behind PlayerAnimationAccess). */
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

/** A player's animation layers, lowest priority first; a higher layer shows over a lower one. */
public class AnimationStack implements IAnimation {
	private record Layer(int priority, IAnimation animation) {}

	private final List<Layer> layers = new ArrayList<>();

	public void addAnimLayer(int priority, IAnimation animation) {
		int at = 0;
		while (at < layers.size() && layers.get(at).priority() <= priority) at++;
		layers.add(at, new Layer(priority, animation));
	}

	/** The highest-priority layer that is playing, or null. */
	public IAnimation top() {
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).animation().isActive()) return layers.get(i).animation();
		}
		return null;
	}

	@Override
	public boolean isActive() {
		return top() != null;
	}

	@Override
	public void tick() {
		for (Layer layer : layers) layer.animation().tick();
	}
}
