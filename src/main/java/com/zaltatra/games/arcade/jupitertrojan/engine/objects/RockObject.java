/*
 * Models one asteroid whose radius, durability, score and starting speed are all looked up from an
 * integer size code, from 1 for fragment up to 6 for super. init gives it a random heading and
 * spin, and randomize splits a hit rock's motion between itself and a child piece. update runs a
 * state machine: a dying rock grows for DYING_STEPS and then either becomes DEAD or hides and
 * waits to respawn. The wait starts only once its destroyed-children count reaches the set
 * maximum, and reInit then brings the rock back at the respawn size. A separate celebration path
 * grows the rock, pauses, and then ends in DEAD. Rock-specific fields are saved after the base
 * object's fields.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Jupiter Trojan Rocks. Rocks are classed as a single object with sizes determined
 * from enumerated types. This class contains the asteroid geometry, collision properties,
 * associated score value, etc.
 */
public class RockObject extends GameObject implements Saveable  
{
	public static final String TAG = "RockObject";
		
	/**
	 * Upper bound on velocity magnitude; update rescales any faster velocity down to this each
	 * step.
	 */
	private static final float MAX_VELOCITY			= 0.5f;
	
	public static final float PI2					= (float) ( 2 * Math.PI);
	public static final float PIHALF				= ( float) ( Math.PI / 2 );
	
	/**
	 * Size codes are ordered so that decreaseSize can make a rock one class smaller by
	 * decrementing; SIZE_NONE and any unknown code map to zero radius, durability and score.
	 */
	public static final int   SIZE_NONE				= 0;
	public static final int   SIZE_FRAGMENT			= 1;
	public static final int   SIZE_SMALL			= 2;
	public static final int   SIZE_MEDIUM			= 3;
	public static final int   SIZE_LARGE			= 4;
	public static final int   SIZE_HUGE				= 5;	
	public static final int   SIZE_SUPER			= 6;
	
	/**
	 * Per-size durability, selected by getDurabilityFromSize whenever the size is set or changed.
	 */
	public static final int   DURABILITY_FRAGMENT	= 1;
	public static final int   DURABILITY_SMALL		= 1;
	public static final int   DURABILITY_MEDIUM		= 2;	
	public static final int   DURABILITY_LARGE		= 3;
	public static final int   DURABILITY_HUGE		= 4;
	public static final int   DURABILITY_SUPER		= 6;

	/**
	 * Per-size radius, used both as the circle radius in checkCollide and as the uniform render
	 * scale.
	 */
	public static final float RADIUS_FRAGMENT		= 0.3333f;
	public static final float RADIUS_SMALL			= 0.5972f;
	public static final float RADIUS_MEDIUM			= 0.6611f;
	public static final float RADIUS_LARGE			= 1.1250f;
	public static final float RADIUS_HUGE			= 2.0000f;
	public static final float RADIUS_SUPER			= 3.0000f;
	
	/**
	 * Growth per step while dying or celebrating; over DYING_STEPS = 20 steps the radius grows by
	 * 1.05^20, about 2.65 times.
	 */
	public static final float EXPLOSION_SCALE		= 1.05f;
	
	public static final int   VALUE_FRAGMENT		= 50;
	public static final int   VALUE_SMALL			= 36;
	public static final int   VALUE_MEDIUM			= 15;
	public static final int   VALUE_LARGE			= 15;
	public static final int   VALUE_HUGE			= 2;
	public static final int   VALUE_SUPER			= 20;

	/**
	 * Extra state codes beyond the State constants, handled in this class's setState and update.
	 */
	public static final int   STATE_CELEBRATION		= -2;
	public static final int   STATE_CELEBRATION_PAUSE = -3;
	
	/**
	 * Length of the dying and celebration growth, and also the spread of the random celebration
	 * pause.
	 */
	public static final int   DYING_STEPS			= 20;
	public static final int   INVULNERABLE_STEPS	= 5;	
	
	public static final int   ORE_NONE				= 0;
	public static final int   ORE_GOLD				= 1;
	public static final int   ORE_IRON				= 2;
	public static final int   ORE_NICKEL			= 3;
	public static final int   ORE_ICE				= 4;
	public static final int   ORE_DIAMOND			= 5;
	public static final int   ORE_OBSIDIAN			= 6;
	
	/**
	 * Index assigned through setIdx; -1 until set, and again when loading fails.
	 */
	private int   listIdx;
	
	private RockListener rockListener;
	
	/**
	 * The respawn countdown in update waits until these two are equal. The count is raised through
	 * increaseDestroyedChildCount and cleared by init and reInit.
	 */
	private int   destroyedChildCount;
	private int   destroyedChildMax;
	private float mass;
	
	private boolean fragmentEngaged;
	private boolean respawnable;
	private int     respawnSize    = SIZE_LARGE; 
	private int     respawnCount   = 0; 
	private int     respawnMaxCount = 0; // maximum number of respawns
	
	/**
	 * With the default range of 240 to 480, update draws a wait of 240 to 479 steps.
	 */
	private int     respawnWaitMin = 8 * 30; // update steps
	private int     respawnWaitMax = 16 * 30; 

	/**
	 * Ore associated with rock
	 */
	private int     oreType;
	
	/**
	 * Kept so resetVelocity can restore the velocity chosen in init.
	 */
	private Vector3 initVelocity;
	
	/**
	 * Sets durability and score for the size; radius, velocity, spin and type are left for init.
	 */
	public RockObject( int size ) 
	{
		this.size = size;
		durability = getDurabilityFromSize();
		listIdx = -1;
		
		scoreValue = getScoreValueFromSize();
		
		respawnCount = 0;
		destroyedChildMax = 0;
		destroyedChildCount = 0;
	}
	
	/**
	 * Reads the base fields through the superclass, then this class's four fields in the order
	 * toData writes them; any exception leaves defaults. Score is not stored but recomputed from
	 * size.
	 */
	public RockObject( DataInputStream dataInput ) 
	{
		super( dataInput );
		
		try 
		{
			listIdx  = dataInput.readInt();
			oreType = dataInput.readInt();
			mass    = dataInput.readFloat();
			fragmentEngaged = dataInput.readBoolean();
		}
		catch ( Exception ex ) 
		{
			listIdx  = -1;
			oreType = ORE_NONE;
			mass    = 0;
			fragmentEngaged = false;
		}
		
		scoreValue = getScoreValueFromSize();
	}
	
	@Override
	public void d_struct()
	{
		super.d_struct();
	}
	
	@Override
	public DataInputStream fromData( DataInputStream dataInput ) 
	{	
		// A null from the superclass means its read failed, so nothing more is read.
		dataInput = super.fromData( dataInput );
		if ( dataInput == null ) return null;
		
		try 
		{
			listIdx  = dataInput.readInt();
			oreType = dataInput.readInt();
			mass    = dataInput.readFloat();
			fragmentEngaged = dataInput.readBoolean();
		}
		catch ( IOException ex ) 
		{
			// A short or broken stream resets the rock fields and returns null so the caller can
			// tell the load failed.
			listIdx = -1;
			oreType = ORE_NONE;
			mass    = 0;
			
			fragmentEngaged = false;
			
			dataInput = null;
		}

		return dataInput;
	}


	@Override
	public DataOutputStream toData( DataOutputStream dataOutput ) 
	{	
		// Base fields are written first so the layout matches fromData; a null return at either
		// level marks the write as failed.
		dataOutput = super.toData( dataOutput );
		if ( dataOutput == null ) return null;
		
		try 
		{	
			dataOutput.writeInt( listIdx );
			dataOutput.writeInt( oreType );
			dataOutput.writeFloat( mass );
			
			dataOutput.writeBoolean( fragmentEngaged );
		}
		catch ( IOException ex )
		{
			dataOutput = null;
		}
		
		return dataOutput;
	}

	private void randomizeRotationAxis()
	{	
		// Each component is uniform in [-0.5, 0.5); normalizing gives a unit spin axis.
		float x = (float) Math.random() - 0.5f; 
		float y = (float) Math.random() - 0.5f;
		float z = (float) Math.random() - 0.5f;
		
		rotationAxis.setValues( x, y, z );
		rotationAxis.normalize();		
	}

	@Override
	protected float getRadiusFromSize()
	{
		float radius;
		
		switch ( size ) 
		{
		case SIZE_SUPER:
			radius = RADIUS_SUPER;
			break;
		case SIZE_HUGE:
			radius = RADIUS_HUGE;
			break;
		case SIZE_LARGE:
			radius = RADIUS_LARGE;
			break;
		case SIZE_MEDIUM:
			radius = RADIUS_MEDIUM;
			break;
		case SIZE_SMALL:
			radius = RADIUS_SMALL;
			break;
		case SIZE_FRAGMENT:
			radius = RADIUS_FRAGMENT;
			break;
		case SIZE_NONE:
		default:
			radius = 0.0f;
		}
		
		return radius;
	}

	@Override
	protected int getDurabilityFromSize()
	{
		int dur;
		
		switch ( size ) 
		{
		case SIZE_SUPER:
			dur = DURABILITY_SUPER;
			break;
		case SIZE_HUGE:
			dur = DURABILITY_HUGE;
			break;
		case SIZE_LARGE:
			dur = DURABILITY_LARGE;
			break;
		case SIZE_MEDIUM:
			dur = DURABILITY_MEDIUM;
			break;
		case SIZE_SMALL:
			dur = DURABILITY_SMALL;
			break;
		case SIZE_FRAGMENT:
			dur = DURABILITY_FRAGMENT;
			break;
		case SIZE_NONE:
		default:
			dur = 0;
		}
		
		return dur;
	}

	@Override
	protected int getScoreValueFromSize()
	{
		int score;
		
		switch ( size ) 
		{
		case SIZE_SUPER:
			score = VALUE_SUPER;
			break;
		case SIZE_HUGE:
			score = VALUE_HUGE;
			break;
		case SIZE_LARGE:
			score = VALUE_LARGE;
			break;
		case SIZE_MEDIUM:
			score = VALUE_MEDIUM;
			break;
		case SIZE_SMALL:
			score = VALUE_SMALL;
			break;
		case SIZE_FRAGMENT:
			score = VALUE_FRAGMENT;
			break;
		case SIZE_NONE:
		default:
			score = 0;
		}
		
		return score;
	}

	@Override
	public void init()
	{	
		ctype = CType.ROCK;
		respawnable = false;
		destroyedChildCount = 0;
		
		// movement and rotation
		float vx = (float) Math.random() - 0.5f;
		float vy = (float) Math.random() - 0.5f;
		
		// Random heading in the x-y plane, normalized to unit length before the size-based speed
		// is applied.
		Vector3 v = new Vector3( vx, vy, 0 );
		v.normalize();
		
		randomizeRotationAxis();
		
		// sizes 
		float speed = 1.0f;
		
		// Unknown sizes keep speed 1 and leave radius unchanged.
		switch ( size )
		{
			// Larger rocks drift slower, from 0.008 per step for super up to 0.16 for small and
			// fragment.
			case SIZE_SUPER:
				radius  = RADIUS_SUPER;
				speed = 0.008f;
				break;
			case SIZE_HUGE:
				radius  = RADIUS_HUGE;
				speed = 0.02f;
				break;
			case SIZE_LARGE:
				radius  = RADIUS_LARGE;
				speed = 0.05f;
				break;
			case SIZE_MEDIUM:
				radius  = RADIUS_MEDIUM;
				speed = 0.1f;
				break;
			case SIZE_SMALL:
				radius  = RADIUS_SMALL;
				speed = 0.16f;
				break;
			case SIZE_FRAGMENT:
				radius  = RADIUS_FRAGMENT;
				speed = 0.16f;
				break;
		}
		
		// Render scale equals the radius, so the model is drawn at collision size.
		scale.setValues( radius, radius, radius );
		
		v.scale( speed );
		
		velocity.setValues( v );
		initVelocity = new Vector3( velocity );
		
		durability = getDurabilityFromSize();
	}
	
	/**
	 * Re-initialize for respawn
	 */
	public void reInit()
	{
		// Called from update when the respawn countdown ends; it restores a visible ALIVE rock at
		// respawnSize.
		state = State.ALIVE;
		visible = true;
		
		size = respawnSize;

		destroyedChildCount = 0;
		durability  = getDurabilityFromSize();
		scoreValue  = getScoreValueFromSize();
		// Radius and scale must be recomputed because dying multiplied both by EXPLOSION_SCALE on
		// every step.
		radius      = getRadiusFromSize();
		
		// Places the rock on a ring 6 to 7.25 units from the origin at z = -5, moving 0.0625 to
		// 0.125 per step.
		restartPosition( 6, 7.25f, 0.0625f, 0.125f, -5.0f );
		randomizeRotationAxis();
		
		scale.setValues( radius, radius, radius );
	}
	
	/**
	 * Places the rock anywhere in the world rectangle centered on the origin (x from -w/2 to w/2
	 * for world width w) at z = -5, heading in a random direction at 0.125 to 0.25 per step.
	 */
	public void repositionCelebration()
	{	
		float r = (float) Math.random() * PI2;
		float s = ((float) Math.random() * 0.125f ) + 0.125f;
		
		float px = (float)( Math.random() - 0.5d ) * WorldModel.worldSize.getX();  
		float py = (float)( Math.random() - 0.5d ) * WorldModel.worldSize.getY();
		
		float vx = s * ((float)( Math.cos( r ) ));
		float vy = s * ((float)( Math.sin( r ) ));
		
		position.setValues( px, py, -5.0f );
		velocity.setValues( vx, vy, 0 );
	}
		
	/**
	 * 
	 * @param minR	minimum distance from the center
	 * @param maxR	maximum distance from the center
	 * @param minS	minimum speed
	 * @param maxS	maximum speed
	 * @param dZ	amount to set z axis
	 */
	public void restartPosition( float minR, float maxR, float minS, float maxS, float dZ )
	{	
		// Angle r picks the point on the ring, and heading V lies from r to r + 90 degrees, so
		// motion ranges from straight outward to counterclockwise tangential. For example, r = 0
		// gives position (R, 0) and a velocity pointing between +x and +y.
		float r = (float) Math.random() * PI2;
		float R = (float) Math.random() * ( maxR - minR ) + minR;
		float V = r + ( (float) Math.random() * PIHALF );
		float S = (float) Math.random() * (maxS - minS) + minS;
		
		float px = R * ((float)( Math.cos( r )));
		float py = R * ((float)( Math.sin( r )));
		
		float vx = S * ((float)( Math.cos( V )));
		float vy = S * ((float)( Math.sin( V )));
		
		position.setValues( px, py, dZ );
		
		velocity.setValues( vx, vy, 0 );
	}
	
	public void resetVelocity()
	{
		// Depends on init having run, since initVelocity is only set there.
		velocity.setValues( initVelocity );
	}
	
	@Override
	protected void setType()
	{
		ctype = CType.ROCK;
	}
	
	public void setRespawnable( boolean respawn )
	{
		respawnable = respawn;
	}
	
	public boolean isRespawnable()
	{
		return respawnable;
	}

	public void setMaxRespawnCount( int count )
	{
		respawnMaxCount = count;
	}
	
	public void setRespawnSize( int size )
	{	
		respawnSize = size;
	}
	
	public void setRespawnDelay( int min, int max )
	{
		respawnWaitMin = min;
		respawnWaitMax = max;
	}
	
	public void setMaxChildCount( int maxCount )
	{
		destroyedChildMax = maxCount;
	}
	
	public void increaseDestroyedChildCount()
	{
		destroyedChildCount++;
	}

	public void setRockListener( RockListener listener )
	{
		rockListener = listener;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public boolean isFragment()
	{
		return size == SIZE_FRAGMENT;
	}

	public boolean isEnganged()
	{
		return fragmentEngaged;
	}
	
	public void setEngaged( boolean engaged )
	{
		fragmentEngaged = engaged;
	}
	
	public void setIdx( int idx )
	{
		listIdx = idx;
	}
	
	public int getIdx()
	{
		return listIdx;
	}
	
	public void resizeRadius()
	{
		radius = getRadiusFromSize();
	}
	
	public void setSize( int size )
	{
		this.size = size;
		resizeRadius();
	}
	
	public int decreaseSize()
	{
		// Steps down one size code, recomputing durability and radius. For example, LARGE (4)
		// becomes MEDIUM (3) with durability 2 and radius 0.6611; the score is left unchanged.
		size--;
		durability = getDurabilityFromSize();
		
		resizeRadius();
		
		return size;
	}
	
	@Override
	public void update()
	{	
		// The speed cap runs before the behavior update. For example, a magnitude of 1.0 is scaled
		// by 0.5 / 1.0 down to 0.5.
		float S = velocity.fastMagnitude();
		if ( S > MAX_VELOCITY )
		{
			velocity.scale( MAX_VELOCITY / S );
		}

		if ( behavior != null )
			behavior.update();
		
		// An INVULNERABLE rock counts down INVULNERABLE_STEPS updates and then returns to ALIVE.
		if ( state == State.INVULNERABLE )
		{
			stateSteps--;
			if ( (stateSteps) <= 0 )
				state = State.ALIVE;	
		}
		else if ( state == State.RESPAWNING )
		{
			// wait until all children are destroyed before counting down the respawn
			if ( destroyedChildCount == destroyedChildMax )
			{	
				stateSteps--;
				if ( stateSteps <= 0 )
				{
					// reInit also clears the child count, so the next respawn waits for a fresh
					// set of children.
					reInit();
				}
			}
		}
		else if ( state == State.DYING )
		{
			stateSteps--;
			
			// Radius and scale grow together so the drawn explosion matches the collision circle.
			radius *= EXPLOSION_SCALE;		
			scale.scale( EXPLOSION_SCALE );
			if ( stateSteps <= 0 )
			{
				// A rock respawns only while respawnCount is below respawnMaxCount; with the
				// default maximum of 0 it goes straight to DEAD.
				if ( respawnable  &&  ( respawnCount < respawnMaxCount ) )
				{
					visible = false;
					// rockListener is used here without a null check, so it has to be set for a
					// respawnable rock; this switches back to the normal geometry.
					rockListener.useAltGeo( false );
					
					respawnCount++;
					state = State.RESPAWNING;
					// Waits between respawnWaitMin and respawnWaitMax steps.
					stateSteps = respawnWaitMin + (int) (Math.random() * (respawnWaitMax - respawnWaitMin));
				}
				else
				{
					state = State.DEAD;
					respawnable = false;
				}
			}
		}
		else if ( state == STATE_CELEBRATION )
		{
			stateSteps--;
			
			radius *= EXPLOSION_SCALE;		
			scale.scale( EXPLOSION_SCALE );
			
			if ( stateSteps <= 0 )
			{
				state = STATE_CELEBRATION_PAUSE;
				// The pause lasts 30 to 49 steps before the rock goes DEAD.
				stateSteps = (int)( Math.random() * DYING_STEPS ) + 30;
			}
		}
		else if ( state == STATE_CELEBRATION_PAUSE )
		{
			stateSteps--;
			
			if ( stateSteps <= 0 )
			{
				state = State.DEAD;
			}
		}
	}

	@Override
	public boolean reset() 
	{
		// Re-runs init for a new heading, spin and speed, then resets any attached behavior.
		init();
		if ( behavior != null )
			behavior.reset();
		
		return true;
	}
	
	@Override
	public boolean isDone()
	{
		return state == State.DEAD;
	}
	
	@Override
	public boolean setState( int newState )
	{
		// Stores the state first, then applies its side effects; codes without a case only change
		// the state.
		state = newState;
		
		switch ( state ) 
		{
		case State.ALIVE:
			visible = true;
			break;
		case State.DEAD:
			visible = false;
			break;
		case State.DYING:
			// Starts the 20-step dying growth and switches to the alternate geometry, which
			// requires rockListener to be set.
			stateSteps = DYING_STEPS;
			rockListener.useAltGeo( true );
			break;
		case STATE_CELEBRATION:
			visible = true;
			stateSteps = DYING_STEPS;
			size = SIZE_FRAGMENT;
			break;
		case State.INVULNERABLE:
			stateSteps = INVULNERABLE_STEPS;
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean checkCollide( GameObject source ) 
	{
		boolean collide = false;
		
		// Only an ALIVE rock collides, and only with a source that is alive or active; z is
		// ignored. Squared distances avoid a square root: radii 1.125 and 0.125 give R = 1.5625,
		// and an offset of (1, 0.7) gives 1.49, which is a hit.
		if ( ( state == State.ALIVE ) && ( ( source.isAlive() ) || ( source.isActive() ) ) )
		{	
			float R = ( radius + source.radius ) * ( radius + source.radius );		
			float dX = position.getX() - source.position.getX();
			float dY = position.getY() - source.position.getY();
			
			if ( (dX*dX + dY*dY) <= R )
			{	
				collide = true;
			}
		}

		return collide;
	}
	
	public boolean checkCollide( GameObject source, float r ) 
	{
		boolean collide = false;
		
		if ( ( state == State.ALIVE ) && ( ( source.isAlive() ) || ( source.isActive() ) ) )
		{	
			// Same test, with r standing in for the source's radius.
			float R = ( radius + r ) * ( radius + r );		
			float dX = position.getX() - source.position.getX();
			float dY = position.getY() - source.position.getY();
			
			if ( (dX*dX + dY*dY) <= R )
			{	
				collide = true;
			}
		}

		return collide;
	}

	public void randomize( Vector3 nA, RockObject child )
	{				
		// Divides this rock's motion with a child piece based on d, the cosine between velocity
		// and nA. Since 0.8660254 is cos 30 degrees, the first branch takes nA within 30 degrees
		// of the velocity and the second takes nA more than 150 degrees away.
		float d = velocity.cosTheta( nA );	
		if ( ( d <= 1 ) && ( d > 0.8660254f ) )
		{								
			// nA is scaled in place, so the caller's vector changes.
			nA.scale( 0.15f );
				
				// rotate the combined vector by +/- 30 degrees for the two pieces
				Vector3 v = Vector3.add( velocity, nA );
				// Rotates v by +30 degrees for this rock and by -30 degrees for the child; for
				// example, v = (0.2, 0) gives (0.1732, 0.1) and (0.1732, -0.1).
				float vx1 =( 0.8660254f * v.getX() ) - ( 0.5f          * v.getY() );
				float vy1 =( 0.5f          * v.getX() ) + ( 0.8660254f * v.getY() );
				float vx2 =( 0.8660254f * v.getX() ) - ( -0.5f         * v.getY() );
				float vy2 =( -0.5f         * v.getX() ) + ( 0.8660254f * v.getY() );
				
				velocity.setValues( vx1, vy1, 0 );
				child.setVelocity( vx2, vy2, 0 );
		}
		else if ( d < -0.8660254f )
		{											
			nA.scale( 0.15f );
			
				Vector3 v = Vector3.add( velocity, nA );
				
				// Against the motion, the combined speed is capped at 0.85 before splitting.
				float S = v.magnitude();
				if ( S > 0.85f )
				{
					v.scale( 0.85f / S );
				}
					
				float vx1 =( 0.8660254f * v.getX() ) - ( 0.5f          * v.getY() );
				float vy1 =( 0.5f          * v.getX() ) + ( 0.8660254f * v.getY() );
				float vx2 =( 0.8660254f * v.getX() ) - ( -0.5f         * v.getY() );
				float vy2 =( -0.5f         * v.getX() ) + ( 0.8660254f * v.getY() );
				
				velocity.setValues( vx1, vy1, 0 );
				child.setVelocity( vx2, vy2, 0 );
		}
		else if ( d == 1.1f )
		{	
			nA.scale( 0.25f );
				
				float vx1 =( 0.8660254f * nA.getX() ) - ( 0.5f          * nA.getY() );
				float vy1 =( 0.5f          * nA.getX() ) + ( 0.8660254f * nA.getY() );
				float vx2 =( 0.8660254f * nA.getX() ) - ( -0.5f         * nA.getY() );
				float vy2 =( -0.5f         * nA.getX() ) + ( 0.8660254f * nA.getY() );

				velocity.setValues( vx1, vy1, 0 );
				child.setVelocity( vx2, vy2, 0 );
		}
		else
		{
			nA.scale( 0.2f );
			
			// Otherwise each piece blends velocity and 0.2 nA with opposite 75/25 weights, then
			// speeds up by 1.125. For example, velocity (0.1, 0) and nA (0, 1) give (0.084375,
			// 0.05625) here and (0.028125, 0.16875) for the child.
			float vx = velocity.getX() * 0.75f + nA.getX() * 0.25f;
			float vy = velocity.getY() * 0.75f + nA.getY() * 0.25f;
			
			float vx2 = velocity.getX() * 0.25f + nA.getX() * 0.75f;
			float vy2 = velocity.getY() * 0.25f + nA.getY() * 0.75f;
			
			velocity.setValues( vx, vy, 0 );
			child.setVelocity( vx2, vy2, 0 );
		
			velocity.scale( 1.125f );
			child.getVelocity().scale( 1.125f );
		}
			
		// Both pieces start at this rock's position and take radius, scale, durability and score
		// from its current size, so a size change made before the call, such as by decreaseSize,
		// applies to both.
		child.setPosition( position );
		float rad = getRadiusFromSize();
		
		scale.setValues( rad, rad, rad );
		child.scale.setValues( rad, rad, rad );
		
		radius  =  rad;
		child.radius = rad;
		
		randomizeRotationAxis();
		child.randomizeRotationAxis();
	
		durability = getDurabilityFromSize();
		scoreValue = getScoreValueFromSize();
		
		child.durability = getDurabilityFromSize();
		child.scoreValue = getScoreValueFromSize();
	}

	@Override
	public float[] passValues(float[] values) 
	{
		return null;
	}

	/**
	 * Callback a rock uses to switch to alternate geometry when it starts dying and back when it
	 * waits to respawn.
	 */
	public interface RockListener
	{
		public void useAltGeo( boolean use );
	}
}
