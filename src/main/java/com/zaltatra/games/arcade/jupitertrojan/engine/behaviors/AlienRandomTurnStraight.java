package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.MathUtil;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This behavior selects random angles to turn to and new straight away times
 *
 */
public class AlienRandomTurnStraight extends Behavior implements Saveable {



	/**
	 * The heading scratch vector; moveForward sets it to the unit heading and scales it in place
	 * into the acceleration step.
	 */
	private Vector3 direction;
	private int waypointCount;

	private int rotationCount;
	private int straightCount;
	private int waitCount;
	private float rotationSpeed;


	public static String 			BEHAVIOR_TYPENAME 	= "alien_randomturn";
	private int 					phase;
	/**
	 * Filled by the subject via passValues: 0 is max speed, 1 is forward acceleration, 2 is
	 * friction.
	 */
	private float[] 				vadValues;

	private static final int 		MAX_STRAIGHT 		= 60;
	private static final int 		MIN_STRAIGHT 		= 20;
	private static final int 		MAX_TURNS 			= 60;
	private static final int 		MIN_TURNS 			= 15;
	private static final int 		MAX_WAIT 			= 320;
	private static final int 		MIN_WAIT 			= 120;
	private static final int 		MAX_WAYPOINT 		= 20;
	private static final int 		MIN_WAYPOINT 		= 5;

	private static final int 		PHASE_ENTER 		= 1;
	private static final int 		PHASE_TURN 			= 2;
	private static final int 		PHASE_STRAIGHT 		= 3;
	private static final int 		PHASE_EXIT 			= 4;

	private static final float 		TURN_SPEED_SCOUT 	= 2.0f;
	private static final float 		TURN_SPEED_SCIENCE 	= 0.5f;
	private static final float 		TURN_SPEED_WARSHIP 	= 0.25f;




	public AlienRandomTurnStraight() {
		super();
		behaviorType 	= BEHAVIOR_TYPENAME;
		direction  		= new Vector3(1.0f, 1.0f, 0.0f);
		vadValues 		= new float[3];
	}



	/**
	 * Constructor for AlienRandomTurnStraight.
	 * @param inSubject
	 */
	public AlienRandomTurnStraight(AlienObject inSubject ) {

		super(inSubject);

		behaviorType 	= BEHAVIOR_TYPENAME;
		direction  		= new Vector3(1.0f, 1.0f, 0.0f);
		vadValues 		= new float[3];

		// For any other type rotationSpeed stays 0, so the alien never turns.
		int alienType 	= inSubject.getType();

		// alien types: 1 = scout, 2 = science, 3 = warship
		switch(alienType) {
			case AlienObject.TYPE_SCOUT:
				rotationSpeed = TURN_SPEED_SCOUT;
				break;

			case AlienObject.TYPE_SCIENCE:
				rotationSpeed = TURN_SPEED_SCIENCE;
				break;

			case AlienObject.TYPE_WARSHIP:
				rotationSpeed = TURN_SPEED_WARSHIP;
				break;

		}// end switch

		phase = PHASE_ENTER;

		// Must come after the array is allocated, since the subject writes into it.
		subject.passValues( vadValues );
	}



	@Override
	public void d_struct() {
		super.d_struct();
	}



	/**
	 * @param in
	 * @return a DataInputStream, or null on a read error.
	 */
	@Override
	public DataInputStream fromData(DataInputStream in) {

		// The parent's fields come first in the stream, matching toData.
		super.fromData(in);

		behaviorType 	= BEHAVIOR_TYPENAME;
		try {
			rotationSpeed 	= in.readFloat();
			phase 			= in.readInt();
			waypointCount 	= in.readInt();
			rotationCount 	= in.readInt();
			straightCount 	= in.readInt();
			waitCount 		= in.readInt();
			direction.fromData(in);

			// No bounds check: a stored length above 3 throws ArrayIndexOutOfBoundsException,
			// which is not caught here.
			int len 	= in.readInt();
			for (int i=0; i<len; i++) {
				vadValues[i] = in.readFloat();
			}

		} catch (IOException e) {
			in = null;
		}

		return in;
	}



	/**
	 * @param out
	 * @return a DataOutputStream.
	 */
	@Override
	public DataOutputStream toData(DataOutputStream out) {

		super.toData(out);

		try {
			out.writeFloat(rotationSpeed);
			out.writeInt(phase);
			out.writeInt(waypointCount);
			out.writeInt(rotationCount);
			out.writeInt(straightCount);
			out.writeInt(waitCount);
			direction.toData(out);

			int len = vadValues.length;
			out.writeInt(len);
			for (int i=0; i<len; i++) {
				out.writeFloat(vadValues[i]);
			}

		} catch (IOException e) {}

		return out;
	}



	/**
	 * Not used by this behavior.
	 */
	@Override
	public void startValues(float angle, float speed, float initRadius, float radiusDecay, float alphaValue, float betaValue, int direction) {
	}



	@Override
	public void start() {
		init();
	}



	@Override
	public void init() {
		phase = PHASE_ENTER;
	}



	private void enterPhase() {

		// select a random new position
		float newX = (float)(Math.random() - 0.5d ) * WorldModel.worldSize.getX() ;
		float newY = (float)(Math.random() - 0.5d ) * WorldModel.worldSize.getY() ;
		subject.getPosition().setValues(newX, newY, subject.getPosition().getZ());

		// disable movement
		subject.getVelocity().setValues(0.0f, 0.0f, 0.0f);
		subject.getAcceleration().setValues(0.0f, 0.0f, 0.0f);

		// get a random number of way points before leaving
		waypointCount 	= ((int)(Math.random() * (MAX_WAYPOINT) ) )+ MIN_WAYPOINT;
		waitCount 		= ((int)(Math.random() * (MAX_WAIT) ) )+ MIN_WAIT;

		subject.setVisible(true);

		// has to be last call
		newWaypoint();

	}



	private void newWaypoint() {

		// Turns last 15..74 frames and straights 20..79 frames.
		rotationCount 	= ((int)(Math.random() * (MAX_TURNS) ) )+ MIN_TURNS;
		straightCount 	= ((int)(Math.random() * (MAX_STRAIGHT) ) ) + MIN_STRAIGHT;
		if (Math.random() >= 0.5d) {
			// The sign flip persists across waypoints, so the direction is relative to the last
			// turn.
			rotationSpeed = rotationSpeed * -1.0f;
		}

		phase = PHASE_TURN;
		// Counts down from the start, so 5 waypoints give 4 visible legs before the alien exits.
		waypointCount--;
		if (waypointCount <= 0) {
			phase = PHASE_EXIT;
			subject.setVisible(false);
		}

	}



	private void turnPhase() {

		// turn phase
		float newRot = subject.getRotation() + rotationSpeed;
		subject.setRotation(newRot);

		// move on current trajectory
		direction = MathUtil.angleToVector(direction, newRot);
		moveForward();

		rotationCount--;
		if (rotationCount <= 0) {
			phase = PHASE_STRAIGHT;

			// steady out so it is facing at the correct heading
			float angle = MathUtil.vectorToAngle(direction);
			subject.setRotation(angle);
		}

	}



	private void straightPhase() {

		// straight phase
		moveForward();

		straightCount--;
		if (straightCount <= 0) {
			// new waypoint
			newWaypoint();
		}

	}



	private void exitPhase() {

		// wait before re-entering
		waitCount--;
		if (waitCount <= 0) {
			// exit phase - reset object for re-entry
			phase = PHASE_ENTER;
		}
	}



	private void moveForward() {
		// Moves with the previous frame's velocity, then updates the velocity for the next frame.
		subject.move();

		// vadValues: 0 = max speed, 1 = forward acceleration, 2 = friction
		//accelerate
		direction = MathUtil.angleToVector(direction, subject.getRotation());
		direction.scale( vadValues[1] );
		if (subject.getAcceleration().magnitude() == 0.0f) {
			subject.setAcceleration(direction);
		} else {
			subject.getAcceleration().add(direction);
		}

		//velocity
		subject.getVelocity().add(subject.getAcceleration());

		// check speed
		float mag 		= subject.getVelocity().magnitude();
		if (mag > vadValues[0] ) {
			// Clamps speed to the maximum; at max 2 and speed 4, the velocity is halved.
			subject.getVelocity().scale(vadValues[0] / mag);
		}

		//frictional drag
		subject.getAcceleration().scale( vadValues[2]  );
		// Decaying acceleration is zeroed below 0.0005 so the magnitude check above can reset to a
		// fresh heading.
		if (subject.getAcceleration().magnitude() < 0.0005f)
		{
			subject.getAcceleration().setValues(0.0f,0.0f,0.0f);
		}
	}



	/**
	 * Update the position of the mob
	 */
	@Override
	public void update()
	{
		switch (phase) {
			case PHASE_ENTER :
				enterPhase();
				break;

			case PHASE_TURN :
				turnPhase();
				break;

			case PHASE_STRAIGHT :
				straightPhase();
				break;

			case PHASE_EXIT :
				exitPhase();
				break;
		}
	}



	@Override
	public boolean reset() {
		init();
		return (true);
	}



	/**
	 * Nothing to do here.
	 */
	@Override
	public void setOffset(float inX, float inY) {
		// this does absolutely nothing in this effect
	}





}
