package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Moves its subject on a circle of shrinking and growing radius around the offset point, wrapping
 * across the world edges and spinning the subject on each update.
 */
public class OrbitBehavior extends Behavior implements Saveable
{
	protected static final float TWO_PI = (float)Math.PI*2;

	public static String BEHAVIOR_TYPENAME = "orbit_behavior";

	public static String LOG_TAG = "OrbitBehavior";

	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int EAST = 2;
	public static final int WEST = 3;

	/**
	 * Shared scratch buffer for every instance; only the first two slots are used, and callers
	 * must read them before the next update of any orbit.
	 */
	private static final float positionBuffer[] = new float[3];

	protected float rotationSpeed;
	protected float posAngle;
	protected float angleSpeed;
	protected float radius;

	protected float betaValue;
	protected float alphaValue;

	protected float offsetX;
	protected float offsetY;

	// PROPERTY: Initial angle, in radians
	protected float initAngle;

	// PROPERTY: Angular speed per update, in radians
	protected float initSpeed;

	// PROPERTY: Initial rotation radius. This is the maximum
	// radius; the radius decays to 10% of it and then grows
	// back, oscillating between the two.
	protected float initRadius;

	// PROPERTY: Orbit orientation
	protected int direction;

	// PROPERTY: Radius decay
	protected float radiusDecay;

	public OrbitBehavior()
	{
		super();
		behaviorType = BEHAVIOR_TYPENAME;
		initAngle = 0;
		initRadius = 1.0f;
		initSpeed = 1.0f;
		direction = NORTH;
		radiusDecay = 0.001f;
		init();
	}

	public OrbitBehavior(GameObject parent)
	{
		super(parent);
		behaviorType = BEHAVIOR_TYPENAME;
		initAngle = 0;
		initRadius = 1.0f;
		initSpeed = 1.0f;
		direction = NORTH;
		radiusDecay = 0.001f;
		init();

	}

	/**
	 * Reads the spin and the orbit state after the base behavior data, matching the order written
	 * by toData; a read failure is ignored.
	 */
	public OrbitBehavior(DataInputStream i_stream)
	{
		super(i_stream);
		try
		{
			behaviorType = BEHAVIOR_TYPENAME;
			readValues(i_stream);
		}
		catch (IOException e)
		{
		}
	}

	@Override
	public void d_struct()
	{
		super.d_struct();
	}
	
	/**
	 * Initialization
	 */
	@Override
	public void init()
	{
		// Subclasses set their own type name in their constructors, which init keeps.
		if (behaviorType == null) behaviorType = BEHAVIOR_TYPENAME;
		// Random spin of -2.5 up to 2.5 degrees per update, drawn again on every init, start and
		// reset.
		rotationSpeed = (float)(Math.random() * 5.0f - 2.5f);
		posAngle = initAngle;
		angleSpeed = initSpeed;
		radius = initRadius;
	}

	
	@Override
	public void startValues(
		float angle,
		float speed,
		float initRadius,
		float radiusDecay,
		float alphaValue,
		float betaValue,
		int direction)
	{
		
		// Angle and speed arrive in degrees and are stored in radians, e.g. a speed of 90 becomes
		// about 1.571 per update.
		initAngle = (angle * (float)Math.PI)/180.0f;
		initSpeed = (speed * (float)Math.PI)/180.0f;
		this.initRadius = initRadius;
		this.radiusDecay = radiusDecay;
		this.alphaValue = alphaValue;
		this.betaValue = betaValue;
		this.direction = direction;

		// Out-of-range orientations fall back to NORTH so the switch in getUpdatePosition always
		// matches a case.
		if (direction < NORTH || WEST < direction)
		{
			this.direction = NORTH;
		}
		
		// Re-runs init so the new values take effect at once, which also picks a fresh random
		// spin.
		init();
	}

	@Override
	public void setOffset(float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	


	@Override
	public void start()
	{
		init();
	}

	/**
	 * Writes x and y into the given array and returns it; on an unmatched orientation the incoming
	 * values pass through unchanged.
	 */
	protected float[] getUpdatePosition(float[] resultPosition)
	{
		float x = resultPosition[ 0 ];
		float y = resultPosition[ 1 ];

		float cosC = (float)Math.cos(posAngle);
    	float sinC = (float)Math.sin(posAngle);

		// Every orientation follows the same circle; an unknown
		// orientation leaves the position unchanged
    	switch (direction)
		{
		case NORTH:
		case SOUTH:
		case EAST:
		case WEST:
		{
				// Offset the drawn position relative to the
				// center of the rotation
				x = offsetX + cosC * radius;
				y = offsetY + sinC * radius;
		}
		break;
		}

		resultPosition[ 0 ] = x;
		resultPosition[ 1 ] = y;

		return resultPosition;
	}

	
	/**
	 * Update state to next update of behavior
	 */
	@Override
	public void update()
	{
		float[] position = null;
		float x = 0.0f;
		float y = 0.0f;

		float rotation = subject.getRotation();
		float z = subject.getPosition().getZ();

		//
        // Update rotation
        rotation += rotationSpeed;
        
		// Keep rotation within [0,360]
		if (rotation <  0.0f)
			rotation += 360.0f;
		else if (rotation > 360.0f)
			rotation -= 360.0f;

		
		// Compute the next position on the orbit
		position = positionBuffer;
		// Fills the shared buffer in place, so subclasses only need to override getUpdatePosition.
		getUpdatePosition( position );
		
		x = position[0];
		y = position[1];

		// A single shift of one world width is applied, so a position more than one width outside
		// stays outside this update.
		if (x <= WorldModel.EDGE_LEFT)
        {
            // Map to east edge, no decay
            x = x + WorldModel.WORLD_WIDTH_AT_DEPTH;
        }
        else if (x > WorldModel.EDGE_RIGHT)
        {
            // Map to west edge, no decay
            x = x - WorldModel.WORLD_WIDTH_AT_DEPTH;
        }
		
		if (y <= WorldModel.EDGE_BOTTOM)
        {
            // Map to north edge, no decay
            y += WorldModel.WORLD_HEIGHT_AT_DEPTH;
        }
        else if (y > WorldModel.EDGE_TOP)
        {
            // Map to south edge, no decay
            y -= WorldModel.WORLD_HEIGHT_AT_DEPTH;
        }

		// Set updated position in game object
		subject.setPosition(x, y, z);
		subject.setRotation(rotation);

		//
		// Update angle and radius
        posAngle += angleSpeed;
		// Wraps the angle once per update, which assumes the angular speed magnitude is below two
		// pi.
		if (posAngle >= TWO_PI)
			posAngle -= TWO_PI;
		else if (posAngle < 0)
			posAngle += TWO_PI;

		// Reverse radius decay at 10% of initial radius
		radius -= radiusDecay;
		// Flips the sign of the decay at either end; radius can overshoot a bound by up to one
		// decay step before turning back.
		if ((radius <= initRadius * 0.10f) || (initRadius <= radius))
			radiusDecay *= -1.0f;
	}

	@Override
	public boolean reset()
	{
		init();
		return true;
	}

	/**
	 * Reads the spin and the orbit state in the order toData writes them.
	 */
	private void readValues(DataInputStream i_stream) throws IOException
	{
		rotationSpeed = i_stream.readFloat();
		posAngle = i_stream.readFloat();
		angleSpeed = i_stream.readFloat();
		radius = i_stream.readFloat();
		betaValue = i_stream.readFloat();
		alphaValue = i_stream.readFloat();
		offsetX = i_stream.readFloat();
		offsetY = i_stream.readFloat();
		initAngle = i_stream.readFloat();
		initSpeed = i_stream.readFloat();
		initRadius = i_stream.readFloat();
		direction = i_stream.readInt();
		radiusDecay = i_stream.readFloat();
	}

	@Override
	public DataInputStream fromData(DataInputStream i_stream)
	{
		super.fromData(i_stream);
		try
		{
			behaviorType = BEHAVIOR_TYPENAME;
			readValues(i_stream);
		}
		catch (IOException e)
		{
		}
		return i_stream;
	}

	@Override
	public DataOutputStream toData(DataOutputStream o_stream)
	{
		super.toData(o_stream);
		try
		{
			o_stream.writeFloat(rotationSpeed);
			o_stream.writeFloat(posAngle);
			o_stream.writeFloat(angleSpeed);
			o_stream.writeFloat(radius);
			o_stream.writeFloat(betaValue);
			o_stream.writeFloat(alphaValue);
			o_stream.writeFloat(offsetX);
			o_stream.writeFloat(offsetY);
			o_stream.writeFloat(initAngle);
			o_stream.writeFloat(initSpeed);
			o_stream.writeFloat(initRadius);
			o_stream.writeInt(direction);
			o_stream.writeFloat(radiusDecay);
		}
		catch (IOException e)
		{
		}
		return o_stream;
	}
}
