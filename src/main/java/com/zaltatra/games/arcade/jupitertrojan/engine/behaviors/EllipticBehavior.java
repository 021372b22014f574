/*
 * Places the subject on an ellipse built from the inherited posAngle, radius and direction,
 * shifted by the offset; it overwrites and returns the array it is given.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;

import java.io.DataInputStream;

public class EllipticBehavior extends OrbitBehavior {

	public static final String BEHAVIOR_TYPENAME = "elliptic_behavior";

	public EllipticBehavior(){
		super();
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public EllipticBehavior(GameObject obj){
		super(obj);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	public EllipticBehavior(DataInputStream ds){
		super(ds);
		behaviorType = BEHAVIOR_TYPENAME;
	}

	@Override
	public DataInputStream fromData(DataInputStream ds) {
		super.fromData(ds);
		behaviorType = BEHAVIOR_TYPENAME;
		return ds;
	}

	@Override
	protected float[] getUpdatePosition (float[] in) {
		float x = in[0];
		float y = in[1];

		// Cases 0 and 1 pair two sines that are 135 and 45 degrees apart, which gives ellipses
		// tilted in opposite directions. Cases 2 and 3 halve one axis, so radius 10 in case 3
		// spans x from -10 to 10 and y from -5 to 5.
		switch (direction) {
		case 0:
			x = (float)Math.sin(posAngle) * radius;
			y = (float)Math.sin(posAngle - (Math.PI * 0.75)) * radius;
			break;
		case 1:
			x = (float)Math.sin(posAngle) * radius;
			y = (float)Math.sin(posAngle - (Math.PI * 0.25)) * radius;
			break;
		case 2:
			x = (float)Math.cos(posAngle) * (radius * 0.5f);
			y = (float)Math.sin(posAngle) * radius;
			break;
		case 3:
			x = (float)Math.cos(posAngle) * radius;
			y = (float)Math.sin(posAngle) * (radius * 0.5f);
			break;
		}

		x += offsetX;
		y += offsetY;

		in[0] = x;
		in[1] = y;

		return in;
	}
}
