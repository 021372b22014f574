package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.Updateable;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Matrix3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Grabs one fragment near the player, spirals it inward by rotating its offset each step, and
 * throws it along the last movement delta when released.
 */
public class TractorBeam implements Updateable, Saveable {
	public static final String TAG = "TractorBeam";
	
	public static final float ROTATION_NONE = 0;
	public static final float ROTATION_CW = -1f;
	public static final float ROTATION_CCW = 1f;
	
	public static final float RADIUS_NONE = -1f;
	
	
	public static final int STATE_RESETTING = 0;
	public static final int STATE_READY = 1; 
	public static final int STATE_ACTIVE = 2;
	
	public static final int NO_IDX = -1; // no idx value
	
	
	private static final Vector3 Z_UP = new Vector3(0, 0, 1);

	
	private int currentState;
	
	private GameObject fragment;
	private PlayerObject player;
	/**
	 * Index of the held rock, saved so the fragment can be found again after loading.
	 */
	private int fragIdx; // hack hack
	
	
	private int maxSteps; // how many steps it takes to pull the fragment in from max distance
	private float maxDistance; // how far away it can grab fragment
	
	private int stepCount; // number of steps it pulled the fragment
	private Vector3 stepPull; // how much to pull it each frame
	private Vector3 stepThrow; // movement delta (adds to the fragOffset to the player), used to set the direction at which we throw the fragment
	private Vector3 fragmentOffset; // offset to the object to be rotated around the player
	private float rotationDir; // +1/-1 rotation direction
	private float scaleFactor; // scale factor of player radius
	
	private float stepRotation; // angle (radians) that we'll rotate each step around the z-axis 
	
	Vector3 beamDelta = new Vector3(); // beam offset delta of the fragment

	
	private Matrix3 rotationMatrix; // matrix to hold the rotation around the Z-axis for this object
	
	private int resetStep; // current reset step count
	private int resetCount; // num of steps to wait after reset, before doing anything
	
	// ctor
	public TractorBeam(float scale, int maxSteps, int resetCount) {
		this.fragment = null;
		this.player = null;
		this.fragIdx = TractorBeam.NO_IDX;
		this.scaleFactor = scale;
		
		this.maxSteps = maxSteps;
		
		this.maxDistance = 0;
		this.stepCount = 0;
		this.rotationDir = TractorBeam.ROTATION_NONE;
		
		fragmentOffset = new Vector3();
		stepPull = new Vector3();
		stepThrow = new Vector3();
		rotationMatrix = new Matrix3();
		
		this.resetCount = resetCount;
		this.stepRotation = 0;
		

		currentState = TractorBeam.STATE_READY;
	}
	public TractorBeam(DataInputStream in) {
		try {
			this.fragment = null;
			this.player = null;
			this.fragIdx = in.readInt();
			this.maxSteps = in.readInt();
			this.stepCount = in.readInt();
			this.stepPull = new Vector3();
			this.stepPull.fromData(in);
			this.fragmentOffset = new Vector3();
			this.fragmentOffset.fromData(in);
			this.rotationDir = in.readFloat();
			this.scaleFactor = in.readFloat();
			this.maxDistance = in.readFloat();
			this.stepRotation = in.readFloat();
			this.stepThrow = new Vector3();
			this.stepThrow.fromData(in);
			this.rotationMatrix = new Matrix3();
			this.rotationMatrix.fromData(in);
			this.currentState = in.readInt();
			this.resetCount = in.readInt();
			this.resetStep = in.readInt();
		} catch (IOException e) {
			this.fragment = null;
			this.player = null;
			this.fragIdx = TractorBeam.NO_IDX;
			this.maxSteps = 0;
			this.stepCount = 0;
			this.stepPull = null;
			this.fragmentOffset = null;
			this.rotationDir = TractorBeam.ROTATION_NONE;
			this.scaleFactor = 0;
			this.maxDistance = 0;
			this.stepRotation = 0;
			this.stepThrow = null;
			this.rotationMatrix = null;
			this.currentState = TractorBeam.STATE_RESETTING;
			this.resetCount = 0;
			this.resetStep = 0;
		}
	}

	public void d_struct() {
		fragment = null;
		player = null;
		stepPull = null;
		fragmentOffset = null;
		stepThrow = null;
		rotationMatrix = null;
	}
	
	@Override
	public DataInputStream fromData(DataInputStream in) {
		try {
			this.fragIdx = in.readInt();
			this.maxSteps = in.readInt();
			this.stepCount = in.readInt();
			in = this.stepPull.fromData(in);
			in = this.fragmentOffset.fromData(in);
			this.rotationDir = in.readFloat();
			this.scaleFactor = in.readFloat();
			this.maxDistance = in.readFloat();
			this.stepRotation = in.readFloat();
			in = this.stepThrow.fromData(in);
			in = this.rotationMatrix.fromData(in);
			this.currentState = in.readInt();
			this.resetCount = in.readInt();
			// The read order here must match the write order in toData field for field.
			this.resetStep = in.readInt();
		} catch (IOException e) {
			this.fragIdx = TractorBeam.NO_IDX;
			this.maxSteps = 0;
			this.stepCount = 0;
			this.stepPull = null;
			this.fragmentOffset = null;
			this.rotationDir = TractorBeam.ROTATION_NONE;
			this.scaleFactor = 0;
			this.maxDistance = 0;
			this.stepRotation = 0;
			this.stepThrow = null;
			this.rotationMatrix = null;
			this.currentState = TractorBeam.STATE_RESETTING;
			this.resetCount = 0;
			this.resetStep = 0;
			in = null;
		}
		
		return in;
	}
	@Override
	public DataOutputStream toData(DataOutputStream out) {
		DataOutputStream out1;
		
		try {
			out.writeInt(this.fragIdx);
			out.writeInt(this.maxSteps);
			out.writeInt(this.stepCount);
			out1 = this.stepPull.toData(out);
			out1 = this.fragmentOffset.toData(out1);
			out1.writeFloat(this.rotationDir);
			out1.writeFloat(this.scaleFactor);
			out1.writeFloat(this.maxDistance);
			out1.writeFloat(this.stepRotation);
			out1 = this.stepThrow.toData(out1);
			out1 = this.rotationMatrix.toData(out1);
			out1.writeInt(this.currentState);
			out1.writeInt(this.resetCount);
			out1.writeInt(this.resetStep);
		} catch (IOException e) {
			out1 = null;
		}

		
		return out1;
	}

	
	
	public boolean isActive() {
		// Both resetting and holding count as active, so only a READY beam can take a new
		// fragment.
		return (currentState != STATE_READY);
	}
	
	public void releaseFragment() {
		if (fragment != null) {
			// set velocity to last delta in stepThrow
			fragment.setVelocity(stepThrow);
		}
		
		// Releasing always starts the reset cooldown, even when nothing was held.
		reset();
	}
	
	public GameObject getFragment() { return fragment; }
	public int getFragIdx(){ return fragIdx; }
	
	public void setRadius(float radius) {
		this.maxDistance = radius;
	}
	
	public void setFragment(GameObject frag) {
		this.fragment = frag;
		
		// hack: set the fragIdx
		this.fragIdx = ((RockObject)fragment).getIdx();
		
		// figure the values here
		float stepDenom = 1.0f / maxSteps;
		
		// calculate the current offset from the ship
		fragmentOffset.setValues(fragment.getPosition());
		// Needs setPlayer to have been called first.
		fragmentOffset.sub(player.getPosition());
		
		// calculate the stepCount depending on the magnitude/maxDistance
		float magnitude = fragmentOffset.magnitude();
		// Steps scale with distance; at half of maxDistance with maxSteps 30 the pull lasts 15
		// steps. maxDistance must be non-zero.
		stepCount = (int) (maxSteps * (magnitude / maxDistance));
		
		// calculate the stepPull and stepRotation
		stepPull.setValues(fragmentOffset);
		// Each step pulls in 1/maxSteps of the starting offset, so a fragment from max distance
		// reaches the player after maxSteps steps.
		stepPull.scale(-stepDenom); // fraction of the offset pulled in each step
		
		// Z is cleared after stepPull is copied from the offset, so the spiral stays in the plane.
		fragmentOffset.setZ(0f);
		stepPull.setZ(0f);

		// rotation is calc'd based on the direction of the object coming towards the object
		Vector3 normal = Vector3.cross(fragmentOffset, Z_UP);
		normal.normalize();
		
		// direction of rotation is determined by if fragmentVel is against or with the normal of the fragOs
		float diff = fragment.getVelocity().dot(normal); // will be + or - depending on its direction
		// Only the fragment's velocity across the offset is kept; it becomes both the tangential
		// drift and the throw velocity.
		stepThrow = fragment.getVelocity().projectVector(normal);
		
		Vector3 angleV = Vector3.add(fragmentOffset, stepThrow);
		stepRotation = (float) Math.acos(fragmentOffset.cosTheta(angleV));
		// The sign of the velocity against the normal picks the spin direction, so the fragment
		// keeps circling the way it was moving.
		if (diff > 0) {
			stepRotation *= TractorBeam.ROTATION_CW; 
		} else {
			stepRotation *= TractorBeam.ROTATION_CCW;
		}
		
		rotationMatrix.setValues(Matrix3.getRotationMatrix(0, 0, stepRotation));
		
		// we are now holding this object.. so set the state to active
		currentState = STATE_ACTIVE;
	}
	
	public void setPlayer(PlayerObject player) {
		this.player = player;
	}
	
	@Override
	public boolean isDone() {
		return (stepCount == 0) ? true : false;
	}
	@Override
	public boolean reset() {
		// reset the proper vars
		fragment = null;
		fragIdx = TractorBeam.NO_IDX;
		
		stepCount = 0;
		fragmentOffset.setValues(0, 0, 0);
		stepPull.setValues(0, 0, 0);
		stepThrow.setValues(0, 0, 0);
		stepRotation = 0;
		rotationMatrix.setValues(Matrix3.IDENTITY);
		
		currentState = STATE_RESETTING;
		// The beam stays unusable for resetCount updates before returning to READY.
		resetStep = resetCount; // number of steps to reset until we become active again
		
		return true;
	}
	
	public void fillPositionValues(float[] valueBuffer, int idxPosition) {
		// the player will always be at 0,0,0
		if ((idxPosition + 5) >= valueBuffer.length)
			return;

		// player placeholder is first
		valueBuffer[idxPosition + 0] = 0;
		valueBuffer[idxPosition + 1] = 0;
		valueBuffer[idxPosition + 2] = 0;
		
		if (currentState == STATE_ACTIVE) {
			fragmentOffset.getPosition(valueBuffer, idxPosition + 3);
		} else {
			valueBuffer[idxPosition + 3] = 0;
			valueBuffer[idxPosition + 4] = 0;
			valueBuffer[idxPosition + 5] = 0;
		}
	}
	
	@Override
	public String toString() {
		String output = "";
		output += "(" + player.getPosition().getX() + "," + player.getPosition().getY() + "," + player.getPosition().getZ() + ")";
		output += "..";
		output += "(" + fragmentOffset.getX() + "," + fragmentOffset.getY() + "," + fragmentOffset.getZ() + ")";
		
		return output;
	}
	
	
	@Override
	public void update() {
		if (currentState == STATE_RESETTING) {
			--resetStep;
			// Counts down to exactly zero; a resetCount of 0 or less never reaches it and the beam
			// stays resetting.
			if (resetStep == 0) {
				currentState = STATE_READY; // we are ready now
			}
		} else if (currentState == STATE_ACTIVE) {
			if (fragment == null) // if it was removed or our fragment doesnt exist for some reason
				return;
			
			// States 4 and 0 are treated as the fragment being gone.
			if (fragment.getState() == GameObject.State.DYING || fragment.getState() == GameObject.State.DEAD) { // if the fragment is gone
				this.reset(); // reset this tractorbeam
				return;
			}
			
			// reset the pos of the rock to be around the player in motion
			// note: always keep this before any modification of the fragmentOffset, so that
			//       we make sure to set the pos before it is moved this frame
			fragment.setPosition(player.getPosition());
			fragment.getPosition().translate(fragmentOffset);
			fragment.getPosition().translate(stepThrow);
			
			fragmentOffset.add(stepPull);
		
			// mult stepThrow by rotationMatrix (so that it rotates too)
			stepThrow.setValues(rotationMatrix.mul(stepThrow));
			stepPull.setValues(rotationMatrix.mul(stepPull));
			fragmentOffset.setValues(rotationMatrix.mul(fragmentOffset));
			
			// stepCount keeps counting below zero, and the beam stays active until it is released
			// or the fragment goes.
			--stepCount;
		}
	}
}
