/*
 * Places the subject on a cardioid. getUpdatePosition maps the inherited posAngle and radius to a
 * point, chooses one of four orientations by direction and then adds the offset. Serialization is
 * inherited, and the type name is restored after reading.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CardioidBehavior extends OrbitBehavior implements Saveable {

	public static String BEHAVIOR_TYPENAME = "cardioid_behavior";
	public static String LOG_TAG = "CardioidBehavior";

	public CardioidBehavior(){
		super();
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public CardioidBehavior(GameObject obj){
		super(obj);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public CardioidBehavior(DataInputStream ds) {
		super(ds);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public void d_struct() {
		super.d_struct();
	}

	@Override
	protected float[] getUpdatePosition (float[] in) {
		float x = in[0];
		float y = in[1];

		float cosa = (float)Math.cos(posAngle);
		float sina = (float)Math.sin(posAngle);

		// For direction 0 with radius 10, angle pi/2 gives (0, 20) and angle 3pi/2 gives (0, 0),
		// so the cusp sits at the offset and the curve extends upward. A direction outside 0..3
		// keeps the incoming coordinates and only adds the offset.
		switch (direction) {
		case 0:
			x = radius * cosa * (1.0f + sina);
			y = radius * sina * (1.0f + sina);
			break;
		case 1:
			x = radius * cosa * (1.0f - sina);
			y = radius * sina * (1.0f - sina);
			break;
		case 2:
			x = radius * cosa * (1.0f + cosa);
			y = radius * sina * (1.0f + cosa);
			break;
		case 3:
			x = radius * cosa * (1.0f - cosa);
			y = radius * sina * (1.0f - cosa);
			break;
		}

		x += offsetX;
		y += offsetY;

		in[0] = x;
		in[1] = y;

		return in;
	}

	@Override
	public DataInputStream fromData(DataInputStream ds) {
		super.fromData(ds);
		behaviorType = BEHAVIOR_TYPENAME;
		return ds;
	}

	@Override
	public DataOutputStream toData(DataOutputStream ds) {
		return super.toData(ds);
	}
}
