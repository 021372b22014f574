/*
 * A behavior whose hooks do nothing, shared through STUB; its reset reports false.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NoBehavior extends Behavior implements Saveable {

	public static final String BEHAVIOR_TYPENAME = "no_behavior";
	public static final NoBehavior STUB = new NoBehavior();

	public NoBehavior () {
		behaviorType = BEHAVIOR_TYPENAME;
	}

	@Override
	public void update() {
	}

	@Override
	public void init() {
	}

	@Override
	public void setOffset(float sx, float sy) {
	}

	@Override
	public void start() {
	}

	@Override
	public boolean reset() {
		return false;
	}

	@Override
	public void startValues(float angle, float speed, float initRadius, float radiusDecay,
			float alphaValue, float betaValue, int direction) {
	}

	/**
	 * Writes only the length-prefixed type name, without the base done flag, and fromData reads
	 * nothing, so the saved form is just the name.
	 */
	@Override
	public DataOutputStream toData (DataOutputStream ds) {
		try {
			ds.writeInt(behaviorType.length());
			ds.writeBytes(behaviorType);
		} catch (IOException e) {}
		return ds;
	}

	@Override
	public DataInputStream fromData (DataInputStream ds) {
		return ds;
	}

}
