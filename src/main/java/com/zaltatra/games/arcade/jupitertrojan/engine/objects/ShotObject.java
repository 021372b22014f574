/*
 * A projectile that stays DEAD until setState(ALIVE) gives it MAX_STEPS of life. Each update
 * counts that down, moves the shot by its velocity while ALIVE, and wraps it across the world
 * edges by one world width or height. setState(DYING) switches the listener to the alternate
 * geometry for a 10-step end. Running out of steps in any state makes the shot DEAD and restores
 * its radius and scale.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A shot that travels in a straight line for a limited number of steps
 * and wraps around the world edges.
 */
public class ShotObject extends GameObject implements Saveable
{
	public static final String TAG					= "ShotObject";
	
	public static final float  BUCKSHOT_SCALE		= 1.1f;
	
	public static final float  RADIUS_SIZE			= 0.125f;
	public static final float  SHOT_SPEED			= 0.3125f;	
	
	public static final int    MAX_STEPS			= 35;
	
	private static final int   DYING_STEPS			= 10;
	
	/**
	 * Used to switch between normal and alternate shot geometry
	 */
	private ShotListener shotListener;

	public ShotObject( ) 
	{
		init();
	}
	
	public ShotObject( DataInputStream dataInput ) 
	{
		super( dataInput );
	}
	
	@Override
	public DataInputStream fromData( DataInputStream dataInput ) 
	{
		return super.fromData( dataInput );
	}

	@Override
	public DataOutputStream toData( DataOutputStream dataOutput ) 
	{	
		return super.toData( dataOutput );
	}
	
	@Override
	protected void init()
	{
		ctype      = CType.SHOT;
		state      = State.DEAD;
		stateSteps = MAX_STEPS;
		radius     = RADIUS_SIZE;
	}	
	
	@Override
	protected void setType()
	{
		ctype = CType.SHOT;	
	}
	
	@Override
	protected float getRadiusFromSize()
	{
		return 0;
	}

	@Override
	protected int getDurabilityFromSize() 
	{
		return 0;
	}

	@Override
	protected int getScoreValueFromSize() 
	{
		return 0;
	}
	
	public void setShotListener( ShotListener listener )
	{
		shotListener = listener;
	}
	
	@Override
	public boolean setState( int newState ) 
	{
		state = newState;
		
		if ( state == State.ALIVE )
		{
			stateSteps = MAX_STEPS;
			// shotListener is used without a null check for ALIVE and DYING, so it has to be set
			// before either state is entered.
			shotListener.useAltGeo( false );
		}
		
		if ( state == State.DYING )
		{
			stateSteps = DYING_STEPS;
			shotListener.useAltGeo( true );
		}
		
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
		// The count drops before the move, so after setState(ALIVE) the shot moves on 34 updates
		// and is DEAD on the 35th. At SHOT_SPEED per step that is 34 × 0.3125 = 10.625 units.
		stateSteps--;
		if ( stateSteps <= 0 )
		{
			state  = State.DEAD;
			radius = RADIUS_SIZE;
			scale.setValues( 1, 1, 1 );
		}
		
		if ( state == State.ALIVE )
		{			
			position.translate( velocity );
			
			float x = position.getX();
			float y = position.getY();
			float z = position.getZ();
	
			// Wraps by exactly one world width, which brings the shot back inside as long as it
			// passed the edge by less than that in one step.
			if ( x < WorldModel.EDGE_LEFT )
			{
				x += WorldModel.WORLD_WIDTH_AT_DEPTH;
				setPosition( x, y, z );
			}
			else if ( x > WorldModel.EDGE_RIGHT )
			{
				x -= WorldModel.WORLD_WIDTH_AT_DEPTH;
				setPosition( x, y, z );
			}
			
			/*
			 * Y Boundaries
			 */
			if ( y < WorldModel.EDGE_BOTTOM )
			{	
				setPosition( x, y + WorldModel.WORLD_HEIGHT_AT_DEPTH, z );
			}
			else if ( y > WorldModel.EDGE_TOP )
			{
				setPosition( x, y - WorldModel.WORLD_HEIGHT_AT_DEPTH, z );
			}
		}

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
		init();
		
		return false;
	}
	
	@Override
	public float [] passValues(float[] values) 
	{
		return null;
	}

	@Override
	public void d_struct() {}
	
	public interface ShotListener
	{
		public void useAltGeo( boolean alternate );
		
	}
}
