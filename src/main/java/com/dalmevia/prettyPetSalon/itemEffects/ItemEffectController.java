package com.dalmevia.prettyPetSalon.itemEffects;

import java.util.ArrayList;

/**
 * Runs the consumables' effects of the day: an effect is scheduled with a delay, starts when the
 * delay is over, and is dropped when its time is up. The shop asks it for the combined factors.
 */
public class ItemEffectController {
	private final ArrayList<ItemEffect> effects = new ArrayList<ItemEffect>();

	public void scheduleEffectDelay(ItemEffect effect, float delay) {
		effect.fDelay = delay;
		if (delay <= 0.0f)
			effect.start();
		effects.add(effect);
	}

	// called by the shop every frame of working time (not while paused)
	public void update(float dt) {
		for (ItemEffect effect : new ArrayList<ItemEffect>(effects)) {
			if (effect.fDelay > 0.0f) {
				effect.fDelay -= dt;
				if (effect.fDelay <= 0.0f)
					effect.start();
			} else {
				effect.update(dt);
				if (effect.isFinished())
					effects.remove(effect);
			}
		}
	}

	// ends every effect (closing time)
	public void clear() {
		for (ItemEffect effect : effects)
			effect.end();
		effects.clear();
	}

	public float incomeFactor() {
		float f = 1.0f;
		for (ItemEffect effect : effects)
			if (effect.isActive())
				f *= effect.incomeFactor();
		return f;
	}

	public float staffSpeedFactor() {
		float f = 1.0f;
		for (ItemEffect effect : effects)
			if (effect.isActive())
				f *= effect.staffSpeedFactor();
		return f;
	}

	public boolean isWildcard() {
		for (ItemEffect effect : effects)
			if (effect.isActive() && effect.isWildcard())
				return true;
		return false;
	}
}
