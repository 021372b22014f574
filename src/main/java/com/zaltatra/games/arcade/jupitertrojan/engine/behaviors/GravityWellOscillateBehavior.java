/*
 * Makes a gravity well's mass swing between a minimum and a maximum. The three-value startValues
 * stores the bounds and the rate and resets the mass to the minimum, and update then adds the rate
 * each tick. start, setOffset and the seven-value startValues do nothing.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWellObject;

public class GravityWellOscillateBehavior extends Behavior {

	public static final String BEHAVIOR_TYPENAME = "gravitywell_oscillate";

	private float gwMinMass, gwMaxMass, gwMassRate;

	public GravityWellOscillateBehavior () {
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public GravityWellOscillateBehavior (GravityWellObject obj) {
		super(obj);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	@Override
	public void init () {
		((GravityWellObject)subject).setMass(gwMinMass);
	}

	public void startValues (float minMass, float maxMass, float massRate) {
		gwMinMass = minMass;
		gwMaxMass = maxMass;
		gwMassRate = massRate;

		init();
	}
	
	@Override
	public void start() {
		
	}

	@Override
	public void startValues(float angle, float speed, float initRadius, float radiusDecay,
			float alphaValue, float betaValue, int direction) {
		
	}

	@Override
	public void setOffset(float sx, float sy) {
		
	}

	@Override
	public void update() {
		float mass = ((GravityWellObject)subject).getMass();
		float nmass = mass + gwMassRate;

		// The rate flips only after a step leaves the range, and that step is still stored. With
		// min 1, max 3 and rate 0.5, a mass of 3 goes to 3.5 and then back to 3.
		if (nmass < gwMinMass || gwMaxMass < nmass) {
			gwMassRate *= -1.0f;
		}

		((GravityWellObject)subject).setMass(nmass);
	}

	@Override
	public boolean reset() {
		init();
		return true;
	}

}
