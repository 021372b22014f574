/*
 * Pulls nearby live objects toward itself. When checkCollide finds another ALIVE object within the
 * sum of the two radii, it adds a velocity change to that object, scaled by mass and by how deep
 * the object sits inside the field. Mass is stored scaled down by setMass and scaled back up by
 * getMass, and it is serialized after all base fields. Setting the state to DEAD zeroes mass and
 * also makes isDone true.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Special side effect
 */
public class GravityWellObject
extends GameObject
implements Saveable 
{
	public static final String TAG = "GraveityWell";

	private float mass;

	public GravityWellObject() 
	{
		super();
		this.init();
	}

	public GravityWellObject(DataInputStream dis)
	{
		super(dis);
		try {
			this.mass = dis.readFloat();
		} catch( IOException e ) {
			this.mass = 0;
		}
	}
	
	@Override
	public DataInputStream fromData(DataInputStream dis) 
	{
		// If the base read failed, dis is null and the failure is passed on.
		dis = super.fromData(dis);
		if( dis == null ) return null;
		try {
			this.mass = dis.readFloat();
		} catch( IOException e ) {
			this.mass = 0;
			return null;
		}
		return dis;
	}

	@Override
	public DataOutputStream toData(DataOutputStream dos) 
	{
		dos = super.toData(dos);
		if( dos == null ) return null;
		try {
			dos.writeFloat(this.mass);
		} catch (IOException e) 
		{
			return null;
		}
		return dos;
	}
	
	public void setMass(float m) 
	{
		// The stored value is m times 0.0001, and checkCollide uses this stored value;
		// setMass(5000) stores 0.5, and getMass then returns 5000.
		this.mass = m * 0.0001f;
	}
	
	public float getMass() 
	{
		return this.mass * 10000;
	}

	@Override
	protected void init() 
	{
		this.ctype = CType.GRAVITYWELL;
		this.state = State.ALIVE;
	}

	@Override
	protected void setType() 
	{
		this.ctype = CType.GRAVITYWELL;
	}

	@Override
	public boolean setState(int state) 
	{
		this.state = state;
		if( this.state == State.DEAD ) 
		{
			// A dead well keeps no pull; reset does not restore mass, so it stays 0 until setMass
			// is called again.
			this.mass = 0;
		}
		return true;
	}

	@Override
	public float[] passValues(float[] pa) 
	{
		return null;
	}

	@Override
	public void update() 
	{
		if( this.behavior != null )
		{
			this.behavior.update();
		}
		if( this.updateListener != null )
		{
			this.updateListener.processUpdate();
		}
	}

	@Override
	public boolean isDone() 
	{
		return this.state == State.DEAD;
	}

	@Override
	public boolean reset() 
	{
		this.state = State.ALIVE;
		this.init();
		return false;
	}

	/**
	 * Update passed in object's velocity based on its distance from this gravity well
	 */
	@Override
	public boolean checkCollide(GameObject obj) 
	{
		if( this.state == State.ALIVE && obj.isAlive() ) 
		{
			float r0 = this.radius + obj.radius;
			float r0Squared = r0 * r0;
			float dx = this.position.getX() - obj.position.getX();
			float dy = this.position.getY() - obj.position.getY();

			float gwDistance = (dx * dx) + (dy * dy);
			if( gwDistance <= r0Squared ) 
			{
				// Falls linearly in squared distance, from 1 at the centre to 0 at the edge; radii
				// 3 and 1 give r0Squared 16, and dx 2, dy 0 give 4, so the magnitude is 0.75, and
				// with a stored mass of 0.5 newSpeed is 0.375.
				float gwMagnitude = 1 - (gwDistance / r0Squared);

				float newSpeed = gwMagnitude * this.mass; 
				Vector3 newAccel = Vector3.sub( this.getPosition(), obj.getPosition());
				
				newAccel.normalize();
				newAccel.scale(newSpeed);
				
				// Changes obj's velocity in place rather than storing an acceleration, so the pull
				// adds up over every call that finds obj inside the field.
				obj.velocity.add(newAccel);
				
				return true;
			}

		}
		return false;
	}

	@Override
	protected int getScoreValueFromSize() 
	{
		return 0;
	}

	@Override
	protected int getDurabilityFromSize() 
	{
		return 0;
	}

	@Override
	protected float getRadiusFromSize() 
	{
		return 0;
	}
}
