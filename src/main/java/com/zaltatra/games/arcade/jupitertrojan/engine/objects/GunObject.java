/*
 * Models a target that loses one point of durability per hit, becomes INVULNERABLE for a few
 * updates after each hit, and turns DEAD when durability runs out. takeDamage starts the
 * invulnerable window and update counts it down, so hits arrive through takeDamage, while
 * checkCollide always reports no collision.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * This is going to be an enemy that can be dumb
 * 
 */
public class GunObject
extends GameObject
implements Saveable 
{
	public static final String TAG = "GunObject";	

	public static final float RADIUS_SIZE = 1f;
	public static final int DEFAULT_DURABILITY = 10;
	public static final int INVULNERABLE_STEPS = 5;

	// ------------------------------------------------------
	// constructors
	// ------------------------------------------------------
	public GunObject() 
	{
		// The implicit base constructor has already applied the base defaults; init then
		// overwrites type, state, radius and durability.
		this.init();
	}
	
	public GunObject(DataInputStream dis)
	{
		super(dis);
	}
	
	public DataInputStream fromData(DataInputStream dis) 
	{
		return super.fromData(dis);
	}

	public DataOutputStream toData(DataOutputStream dos) 
	{
		return super.toData(dos);
	}
	
	// ------------------------------------------------------
	// State related methods
	// ------------------------------------------------------
	public void init() 
	{
		this.ctype = CType.GUN;
		this.state = State.ALIVE;	
		this.stateSteps = 0;
		this.radius = RADIUS_SIZE;
		this.durability = DEFAULT_DURABILITY;
	}

	public void takeDamage()
	{
		// Hits during the invulnerable window are dropped; with DEFAULT_DURABILITY 10, ten hits
		// are needed to reach DEAD, each landing after the previous window has ended.
		if( this.state == State.INVULNERABLE )   return;
		this.durability--;
		this.state = State.INVULNERABLE;
		this.stateSteps = INVULNERABLE_STEPS;
		if( this.durability <= 0 ) {
			this.durability = 0;
			this.stateSteps = 0;
			this.state = State.DEAD;	// dead
		}
	}


	@Override
	protected void setType() 
	{
		this.ctype = CType.GUN;
	}

	@Override
	public boolean setState(int state) 
	{
		this.state = state;
		return true;
	}
	
	public void update()
	{
		// The listener runs before the state step, so it sees the state from before this update's
		// countdown.
		if( this.updateListener != null ) 	this.updateListener.processUpdate();
		
		switch( this.state ) {
			case State.DEAD: 
			case State.ALIVE:
				break;
				
			case State.INVULNERABLE: 
				this.stateSteps--;
			// With stateSteps at 5, the fifth update brings it to 0 and the gun returns to ALIVE.
			if( this.stateSteps <= 0 ) 
			{
				this.stateSteps = 0;
				this.state = State.ALIVE;
			}
			break;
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
		this.init();
		return false;
	}
	
	@Override
	public float[] passValues(float[] pa) 
	{
		return null;
	}

	@Override
	public void d_struct() 
	{
	}

	@Override
	public boolean checkCollide(GameObject obj) 
	{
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
