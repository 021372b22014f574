package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A behavior moving an object along a rose curve around an offset point:
 *
 * r = radius * cos((alpha / beta) * angle)
 */
public class RoseCurveBehavior extends OrbitBehavior implements Saveable
{
	public static String BEHAVIOR_TYPENAME = "rosecurve_behavior";

	public static String LOG_TAG = "RoseCurveBehavior";
	
	/**
	 * Kept alongside the base class's TWO_PI; the angle is still wrapped at two pi by the
	 * inherited update.
	 */
	protected static float FOUR_PI = (float)Math.PI*4;
	
	public RoseCurveBehavior()
	{
		super();
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public RoseCurveBehavior(GameObject parent)
	{
		super(parent);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public RoseCurveBehavior(DataInputStream i_stream)
	{
		super(i_stream);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	@Override
	public void d_struct()
	{
		super.d_struct();
	}

	@Override
	protected float[] getUpdatePosition(float[] resultPosition)
	{
		float x = resultPosition[ 0 ];
		float y = resultPosition[ 1 ];

		float cosC = (float)Math.cos(posAngle);
    	float sinC = (float)Math.sin(posAngle);
    	
    	// The rose factor cos((alpha/beta)*angle); a beta of zero makes the ratio infinite or NaN.
    	float cosP = (float)Math.cos((alphaValue/betaValue)*posAngle);
    	
		// An unknown orientation keeps the current position before the offset
    	switch (direction)
		{
    		// Reversed direction
		case SOUTH:
		{
			// SOUTH and WEST mirror the curve through the center; NORTH and EAST give the same
			// unmirrored curve.
			x = -(((cosC * cosP) * radius ));
			y = -((sinC * cosP) * radius );
		}
		break;

		// Direction to the right
		case EAST:
		{
			{
				x = (cosC * cosP) * radius;
				y = (sinC * cosP) * radius;
			}
		}
		break;

		// Reverse direction
		case WEST:
		{
			{
				x = -(((cosC * cosP) * radius ));
				y = -((sinC * cosP) * radius );
			}
		}
		break;

		// Original direction
		case NORTH:
		{
			{
				x = (cosC * cosP) * radius;
				y = (sinC * cosP) * radius;
			}
		}
		break;
		}

		// Offset the drawn position relative to the
		// center of the rotation
		x += offsetX;
		y += offsetY;

		resultPosition[ 0 ] = x;
		resultPosition[ 1 ] = y;

		return resultPosition;
	}


	
	//
	// Saveable Methods
	//

	@Override
	public DataInputStream fromData(DataInputStream i_stream)
	{
		super.fromData(i_stream);
		behaviorType = BEHAVIOR_TYPENAME;
		return i_stream;
	}

	@Override
	public DataOutputStream toData(DataOutputStream o_stream)
	{
		return super.toData(o_stream);
	}
}
