package com.dalmevia.prettyPetSalon.itemEffects;

/**
 * A consumable's effect on the working day. It starts when its controller's delay has run out and
 * lasts effectDuration() seconds of play; while it lasts it changes the income, the staff's speed
 * or the stations' services (the factors below, each effect overriding its own).
 */
public abstract class ItemEffect {
	// seconds left before it starts (set by the controller)
	float fDelay = 0.0f;
	// seconds left once started; below 0 while not started
	private float fRemaining = -1.0f;

	public abstract float effectDuration();

	void start() {
		fRemaining = effectDuration();
	}

	void update(float dt) {
		if (fRemaining > 0.0f)
			fRemaining = Math.max(0.0f, fRemaining - dt);
	}

	void end() {
		fRemaining = 0.0f;
	}

	public boolean isActive() {
		return fRemaining > 0.0f;
	}

	public float remainingTime() {
		return Math.max(fRemaining, 0.0f);
	}

	public boolean isFinished() {
		return fRemaining == 0.0f;
	}

	// what the customers pay is multiplied by this while active
	public float incomeFactor() {
		return 1.0f;
	}

	// the staff walk and serve this much faster while active
	public float staffSpeedFactor() {
		return 1.0f;
	}

	// while active any station serves any service
	public boolean isWildcard() {
		return false;
	}
}
