/*
 * Base class for per-object behaviors. It holds the subject object, a type name and a done flag,
 * and declares the lifecycle hooks update, reset, start, init, startValues and setOffset that
 * subclasses fill in. Serialization writes the type name ahead of the done flag.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.Updateable;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Behavior implements Updateable, Saveable {

	protected GameObject 	subject;
	protected String 				behaviorType;
	protected boolean				behaviorDone;

	public Behavior () {
		subject = null;
		behaviorType = null;
		behaviorDone = true;
	}

	/**
	 * Registers itself as the object's behavior through setBehavior.
	 */
	public Behavior (GameObject obj) {
		subject = obj;
		obj.setBehavior(this);
		behaviorType = null;
		behaviorDone = true;
	}

	public Behavior (DataInputStream ds) {
		try {
			subject = null;
			behaviorType = null;
			behaviorDone = ds.readBoolean();
		} catch (IOException e) {}
	}


	public void d_struct() {
		subject = null;
		behaviorType = null;
	}

	public void attach(GameObject obj) {
		subject = obj;
	}

	public void detach() {
		subject = null;
	}

	public boolean isDone() {
		return behaviorDone;
	}

	public String getTypeName () {
		return behaviorType;
	}

	@Override
	public abstract void update ();

	@Override
	public abstract boolean reset();

	public abstract void start ();

	public abstract void init ();

	public abstract void startValues (float angle, float speed, float initRadius, float radiusDecay, float alphaValue, float betaValue, int direction);

	public abstract void setOffset (float sx, float sy);

	@Override
	public DataInputStream fromData(DataInputStream ds)  {
		try {
			behaviorType = null;
			behaviorDone = ds.readBoolean();
			subject = null;
		} catch (IndexOutOfBoundsException e) {}
		catch (IOException e) {}
		return ds;
	}

	@Override
	public DataOutputStream toData(DataOutputStream ds)  {
		try {
			// writeBytes emits one byte per char, so the int prefix equals the number of bytes
			// that follow.
			ds.writeInt(behaviorType.length());
			ds.writeBytes(behaviorType);
			ds.writeBoolean(behaviorDone);
		} catch (IOException e) {}
		return ds;
	}
}
