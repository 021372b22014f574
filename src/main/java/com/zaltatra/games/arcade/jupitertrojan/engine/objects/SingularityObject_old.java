/*
 * Acts as a gravity well: it pulls nearby living objects toward itself. Each checkCollide call
 * tests another object against this well. If their centres are within the sum of their radii, it
 * adds a velocity toward the well to that object. Saving and loading append the mass after the
 * superclass data, in matching order. A null result signals a failed read or write.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SingularityObject_old extends GameObject implements Saveable  {
	public static final String TAG = "GraveityWell";
	
	private float mass;
	
	public SingularityObject_old() {
		super();
		init();
	}
	
	public SingularityObject_old(DataInputStream in) {
		super(in);
		try {
			mass = in.readFloat();
		} catch (IOException e) {
			mass = 0;
		}
	}
	
	@Override
	public DataInputStream fromData(DataInputStream in) {
		DataInputStream out = super.fromData(in);
		if (out == null) return null;
		try {
			mass = out.readFloat();
		} catch (IOException e) {
			mass = 0;
			out = null;
		}
		
		return out;
	}
	@Override
	public DataOutputStream toData(DataOutputStream out) {
		DataOutputStream out1 = super.toData(out);
		if (out1 == null) return null;
		try {
			out1.writeFloat(mass);
		} catch (IOException e) {
			out1 = null;
		}
		return out1;
	}
	
	public void setMass(float mass) {
		// Stored mass is scaled down, so setMass(500) stores 0.05, which is the largest velocity
		// change a single checkCollide call can add.
		this.mass = mass * 0.0001f;
	}
	
	@Override
	protected void init() {
		ctype = CType.GRAVITYWELL;
		state = State.ALIVE;
	}

	@Override
	protected void setType() {
		ctype = CType.GRAVITYWELL;
	}

	
	@Override
	public boolean setState(int state) {
		this.state = state;
		if (this.state == State.DEAD) {
			// Neither reset nor setState restores the mass, so a well set back to alive pulls
			// nothing until setMass is called again.
			mass = 0;
		}
		
		return true;
	}
	@Override
	public void update() {
		if (updateListener != null)
			updateListener.processUpdate();
	}

	
	@Override
	public boolean isDone() {
		return (state == State.DEAD) ? true : false;
	}

	@Override
	public boolean reset() {
		state = State.ALIVE;
		init();
		
		return false;
	}

	@Override
	public boolean checkCollide(GameObject obj) {
		boolean didCollide = false;
		
		if (state == State.ALIVE && obj.isAlive() == true) {
			float objectMinColDistance = radius + obj.radius;
			// Squared radius sum, compared against squared distance so no square root is needed.
			objectMinColDistance *= objectMinColDistance;
			
			float cutOff = objectMinColDistance;
			
			// check distance
			float distance = position.getX() - obj.position.getX();
			objectMinColDistance = distance * distance;
			
			distance = position.getY() - obj.position.getY();
			objectMinColDistance += (distance * distance);
			
			// The pull falls off linearly with squared distance: with radii summing to 2, cutOff
			// is 4, and a squared distance of 1 gives 0.75 of the mass, dropping to zero at the
			// edge.
			if (objectMinColDistance <= cutOff) {
				// calculate the pull based on distance
				float pull = mass * (1.0f - (objectMinColDistance / cutOff));
				
				// now pull that object towards this one
				Vector3 gravityDelta = Vector3.sub(position, obj.position);
				gravityDelta.normalize();
				gravityDelta.scale(pull);
				
				obj.velocity.add(gravityDelta);
				
				didCollide = true;
			}
		}
		
		return didCollide;
	}

	@Override
	public float[] passValues(float[] dst) {
		return null;
	}

	@Override
	protected int getDurabilityFromSize() {
		return 0;
	}
	@Override
	protected float getRadiusFromSize() {
		return 0f;
	}

	@Override
	protected int getScoreValueFromSize() {
		return 0;
	}

}
