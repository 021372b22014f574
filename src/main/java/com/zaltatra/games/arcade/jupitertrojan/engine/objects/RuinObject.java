/*
 * A decorative object that never collides and has no durability or score. Each update turns its
 * rotation angle 1.05 degrees in a direction picked at random by init, keeps the angle between 0
 * and 360, and then notifies any update listener. Its direction is saved after the base object's
 * fields.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RuinObject extends GameObject implements Saveable  
{
	public static final String TAG			   = "RuinObject";
	private static final float ROTATION_SPEED  = 1.05f;
	
	/**
	 * Either 1 or -1; sets the sign of the per-step rotation.
	 */
	private float direction;
	
	public RuinObject(  )
	{
		init();
	}
	
	public RuinObject( DataInputStream dataInput ) 
	{
		super( dataInput );
		
		try
		{
			direction = dataInput.readFloat();
		}
		catch ( IOException ex )
		{
			direction = 0;
		}
	}
	
	@Override
	public DataInputStream fromData( DataInputStream dataInput ) 
	{
		// Base fields are read first and direction follows, matching toData.
		dataInput = super.fromData( dataInput );
		if ( dataInput == null ) return null;
		
		try
		{
			direction = dataInput.readFloat();
		}
		catch ( IOException ex )
		{
			direction = 0;
			dataInput = null;
		}
		
		return dataInput;
	}

	@Override
	public DataOutputStream toData( DataOutputStream dataOutput ) 
	{	
		DataOutputStream result = super.toData( dataOutput );
		
		try
		{
			dataOutput.writeFloat( direction );
		}
		catch ( IOException ex )
		{
			result = null;
		}
		
		return result;
	}
	
	@Override
	protected void init()
	{
		direction = 1f;
		if ( Math.random() <= 0.5d ) 
			direction = -1f;
	}

	@Override
	protected void setType()
	{
		ctype = CType.NONE;	
	}
	
	@Override
	protected int getDurabilityFromSize() 
	{
		return 0;
	}

	@Override
	protected float getRadiusFromSize() 
	{
		// Radius is kept as it is rather than derived from a size.
		return radius;
	}

	@Override
	protected int getScoreValueFromSize() 
	{
		return 0;
	}

	@Override
	public boolean setState( int newState ) 
	{
		state = newState;
		return true;
	}

	@Override
	public boolean checkCollide( GameObject source ) 
	{
		return false;
	}

	@Override
	public void update() 
	{			
		// The angle wraps once per step; for example, 359.5 + 1.05 = 360.55 becomes 0.55.
		rotationAngle += direction * ROTATION_SPEED;
		
		if ( rotationAngle > 360f )
			rotationAngle -= 360f;
		
		else if ( rotationAngle < 0f )
			rotationAngle += 360f;
		
		if ( updateListener != null )
			updateListener.processUpdate();
	}

	@Override
	public boolean isDone() 
	{
		return state == State.DEAD;
	}

	@Override
	public boolean reset() 
	{
		state = State.ALIVE;
		return false;
	}

	@Override
	public float [] passValues(float[] values) 
	{
		return null;
	}

	@Override
	public void d_struct() {}

}
