/*
 * Places the subject on a Lissajous figure. getUpdatePosition takes the cosine and sine of the
 * inherited posAngle multiplied by the inherited alphaValue and betaValue, puts them on the axes
 * and then adds the offset.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LissajousCurveBehavior extends OrbitBehavior implements Saveable {

	public static String BEHAVIOR_TYPENAME = "lissajouscurve_behavior";
	public static String LOG_TAG = "LissajousCurveBehavior";

	private float smallAngle;
	private float smallAngleSpeed;
	private float alpha, beta;

	public LissajousCurveBehavior(){
		super();
		behaviorType = BEHAVIOR_TYPENAME;
		smallAngle = posAngle;
		smallAngleSpeed = initSpeed * 0.005f;
		alpha = 1.0f;
		beta = 3.0f;
	}

	public LissajousCurveBehavior(GameObject obj){
		super(obj);
		behaviorType = BEHAVIOR_TYPENAME;
		smallAngle = posAngle;
		smallAngleSpeed = initSpeed * 0.005f;
		alpha = 1.0f;
		beta = 3.0f;
	}

	public LissajousCurveBehavior(DataInputStream ds) {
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

		float dx = (float)Math.cos(posAngle * alphaValue);
		float dy = (float)Math.sin(posAngle * betaValue);

		// direction chooses which term goes on which axis and whether y is negated. With radius
		// 10, alphaValue 1, betaValue 3 and direction 3, angle pi/6 gives x = 10 cos(pi/6) = 8.66
		// and y = 10 sin(pi/2) = 10, and y runs three cycles for each cycle of x.
		switch (direction) {
		case 0:
			x = radius * dy;
			y = -radius * dx;
			break;
		case 1:
			x = radius * dy;
			y = radius * dx;
			break;
		case 2:
			x = radius * dx;
			y = -radius * dy;
			break;
		case 3:
			x = radius * dx;
			y = radius * dy;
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
