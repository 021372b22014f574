package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A GameObject behavior moving a rock along its velocity while it spins.
 */
public class RockBehavior extends Behavior implements Saveable
{
	public static String BEHAVIOR_TYPENAME = "rock_behavior";

	public static String LOG_TAG = "RockBehavior";

	// Rocks speed up until they reach this velocity
	private static final float MAX_VELOCITY = 0.95f;
	/**
	 * Multiplies the velocity by this factor each update, about 0.0125 percent growth per step.
	 */
	private static final float SPEED_INCREASE = 1.000125f;

	private float rotationSpeed;

	public RockBehavior()
	{
		super();
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public RockBehavior(GameObject i_parent)
	{
		super(i_parent);
		behaviorType = BEHAVIOR_TYPENAME;
		init();
	}

	/**
	 * Reads the spin after the base behavior data, matching the order written by toData.
	 */
	public RockBehavior(DataInputStream i_stream)
	{
		super(i_stream);
		try
		{
			behaviorType = BEHAVIOR_TYPENAME;
			rotationSpeed = i_stream.readFloat();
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

	//
	// Saveable Methods
	//

	@Override
	public DataInputStream fromData(DataInputStream i_stream)
	{
		super.fromData(i_stream);
		try
		{
			behaviorType = BEHAVIOR_TYPENAME;
			rotationSpeed = i_stream.readFloat();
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
		}
		catch (IOException e)
		{
		}
		return o_stream;
	}

	/**
	 * Initialization
	 */
	@Override
	public void init()
	{
		behaviorType = BEHAVIOR_TYPENAME;
		rotationSpeed = (float)(Math.random() * 5.0f - 2.5f);
	}

	// Rocks take no start values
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

	}

	@Override
	public void setOffset(float offsetX, float offsetY)
	{

	}

	@Override
	public void start()
	{
		init();
	}

	/**
	 * Update state to next update of behavior
	 */
	@Override
	public void update()
	{
		// A new array per update, unlike the shared buffer used by the orbit behavior.
		float[] position = new float[ 3 ];

        float rotation = subject.getRotation();

		//
		// Update rock, relative to its velocity
		subject.getPosition().translate( subject.getVelocity() );
		subject.getPosition(position);

		//
		// Set position on wrap around
		float x = position[ 0 ];
		float y = position[ 1 ];
		float z = position[ 2 ];

		// Position is only written back when an edge is crossed, since the translate already
		// updated it.
		if (x <= WorldModel.EDGE_LEFT)
		{
			x = x + WorldModel.WORLD_WIDTH_AT_DEPTH;
			subject.setPosition(x,y,z);
		}
		else if (x > WorldModel.EDGE_RIGHT)
		{
			x = x - WorldModel.WORLD_WIDTH_AT_DEPTH;
			subject.setPosition(x,y,z);
		}


		if (y <= WorldModel.EDGE_BOTTOM)
		{
			y = y + WorldModel.WORLD_HEIGHT_AT_DEPTH;
			subject.setPosition(x,y,z);
		}
		else if (y > WorldModel.EDGE_TOP)
		{
			y = y - WorldModel.WORLD_HEIGHT_AT_DEPTH;
			subject.setPosition(x,y,z);
		}

		rotation += rotationSpeed;
		// Keep rotation within [0,360]
		if (rotation <  0.0f)
			rotation += 360.0f;
		else if (rotation > 360.0f)
			rotation -= 360.0f;

		subject.setRotation( rotation );

		// The rock's velocity increases over time, up to MAX_VELOCITY
		// Growth stops once speed reaches MAX_VELOCITY; a zero velocity never grows because
		// scaling keeps it zero.
		if (subject.getVelocity().magnitude() < MAX_VELOCITY)
		{
			subject.getVelocity().scale(SPEED_INCREASE);
		}
	}

	@Override
	public boolean reset()
	{
		init();
		return true;
	}
}
