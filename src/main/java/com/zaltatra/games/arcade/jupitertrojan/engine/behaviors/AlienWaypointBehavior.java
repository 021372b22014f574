/*
 * Steers an alien between random waypoints. The constructor picks a turn speed from the alien type
 * and calls init, which sets the wander phase, draws a waypoint budget and places the first
 * destination box. Each update in that phase runs wander. The ship turns a step per tick until the
 * destination lies on its heading line, accelerates along its heading within limits from the
 * subject's passValues, and gets a new waypoint when it enters the box. toData and fromData keep
 * the state in one fixed order after the base fields.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.BoundBox;
import com.zaltatra.lib.math.MathUtil;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AlienWaypointBehavior extends Behavior implements Saveable {

	public static String 		BEHAVIOR_TYPENAME = "alien_waypoint";

	private static final int 	MIN_WAYPOINT = 5;
	private static final int 	MAX_WAYPOINT = 20;

	private static final int 	PHASE_ENTER = 1;
	private static final int 	PHASE_IDLE = 2;
	private static final int 	PHASE_WANDER = 3;
	private static final int 	PHASE_EXIT = 4;

	private static final float 	TURN_SPEED_WARSHIP = 3.0f;
	private static final float 	TURN_SPEED_SCIENCE = 4.0f;
	private static final float 	TURN_SPEED_SCOUT = 5.0f;

	private Vector3 			direction;
	private BoundBox			destinationArea;
	private Point3				destination;
	/**
	 * Cleared by newWaypoint; while it is false, wander adds rotationSpeed to the rotation each
	 * tick.
	 */
	private boolean				destAlligned;

	/**
	 * Set from the alien type in the constructor, then replaced by newWaypoint with the per-tick
	 * step from getDeltaAngle.
	 */
	private float				rotationSpeed;
	private int					phase;
	/**
	 * Filled by subject.passValues. Index 0 caps the speed and sizes the destination box, index 1
	 * is the acceleration added per tick, and index 2 multiplies the acceleration each tick.
	 */
	private float[]				vadValues;
	private int					waypointCount;

	public AlienWaypointBehavior() {
		behaviorType = BEHAVIOR_TYPENAME;
		destination = new Point3();
		direction = new Vector3();
		vadValues = new float[3];
		destinationArea = new BoundBox();
	}

	public AlienWaypointBehavior (AlienObject obj) {
		super (obj);

		behaviorType = BEHAVIOR_TYPENAME;
		destination = new Point3();
		direction = new Vector3();
		vadValues = new float[3];
		destinationArea = new BoundBox();

		//
		//		Determine turn speed based on the type of alien.

		int type = ((AlienObject)subject).getType();
		switch (type) {
		case AlienObject.TYPE_SCOUT:
			rotationSpeed = TURN_SPEED_SCOUT;
			break;
		case AlienObject.TYPE_WARSHIP:
			rotationSpeed = TURN_SPEED_WARSHIP;
			break;
		case AlienObject.TYPE_SCIENCE:
			rotationSpeed = TURN_SPEED_SCIENCE;
			break;
		}

		// Runs last, after the vectors and turn speed exist, because newWaypoint writes into them.
		init();
	}

	public void d_struct() {
		super.d_struct();
	}

	/**
	 * Fields must be read in exactly the order toData writes them, after the base Behavior fields.
	 * Returns null on a read error.
	 */
	public DataInputStream fromData(DataInputStream ds) {
		super.fromData(ds);

		// Behavior.fromData nulls the type name and the subject, so the name is restored here and
		// the behavior must be attached to an object before update runs.
		behaviorType = BEHAVIOR_TYPENAME;
		try {
			rotationSpeed = ds.readFloat();
			phase = ds.readInt();
			waypointCount = ds.readInt();
			destAlligned = ds.readBoolean();
			destination.fromData(ds);
			destinationArea.fromData(ds);
			direction.fromData(ds);
			int count = ds.readInt();
			for (int i=0; i<count; i++) {
				vadValues[i] = ds.readFloat();
			}
		} catch (IOException e) {
			ds = null;
		}
		return ds;
	}

	/**
	 * Writes the fields in the order fromData reads them, with vadValues prefixed by its length of
	 * 3; an IOException is swallowed and the stream is still returned.
	 */
	public DataOutputStream toData(DataOutputStream ds) {
		super.toData(ds);

		try {
			ds.writeFloat(rotationSpeed);
			ds.writeInt(phase);
			ds.writeInt(waypointCount);
			ds.writeBoolean(destAlligned);
			destination.toData(ds);
			destinationArea.toData(ds);
			direction.toData(ds);
			int count = vadValues.length;
			ds.writeInt(count);
			for (int i=0; i<count; i++) {
				ds.writeFloat(vadValues[i]);
			}
		} catch(IOException e) {}
		return ds;
	}

	/**
	 * Math.random() is in [0, 1), so the waypoint budget is 5 to 24; a draw of 0.5 gives 10 + 5 =
	 * 15. The constructor, start and reset all call this.
	 */
	@Override
	public void init() {
		//
		//		Set the initial behavior phase.
		phase = PHASE_WANDER;

		//
		//		Determine how many waypoints this alien will wander before retiring.
		waypointCount = (int)(Math.random() * MAX_WAYPOINT) + MIN_WAYPOINT;

		//
		//		Get the first waypoint.
		newWaypoint();
	}

	private void newWaypoint_new () {
		//		Attempt new method of selecting a waypoint

		float xw = WorldModel.worldSize.getX();
		float yw = WorldModel.worldSize.getY();

		float nx = (float)(Math.random()-.5) * xw;
		float ny = (float)(Math.random()-.5) * yw;

		destination.setValues(nx, ny, subject.getPosition().getZ());

		Vector3 tmpVector3 = Vector3.sub(destination, subject.getPosition());

		subject.passValues(vadValues);
		float velocity = vadValues[0];
		tmpVector3.normalize();
		tmpVector3.scale(velocity);

		subject.setVelocity(tmpVector3);

		//
		//		Calculate the rotation angle of the vector.

		float rotation = MathUtil.radToDeg((float)Math.atan2(tmpVector3.getY(), tmpVector3.getX()));
		if (rotation < 0) {
			rotation += 360.0f;
		}

		subject.setRotation(rotation);

		destinationArea.setSize(velocity * 1.25f, velocity * 1.25f);
		destinationArea.setCenter(destination.getX(), destination.getY());


	}

	/**
	 * x and y are drawn in [-size/2, size/2) of the world, for example -400 to 400 for a width of
	 * 800, and the subject's z is kept. The arrival box is a square whose side is 1.25 times the
	 * speed cap, so a cap of 4 gives a 5 by 5 box.
	 */
	private void newWaypoint () {
		float xw = WorldModel.worldSize.getX();
		float yw = WorldModel.worldSize.getY();
		destAlligned = false;

		//
		//		Set the destination rally point to a random area in the world.
		float nx = (float)(Math.random()-.5) * xw;
		float ny = (float)(Math.random()-.5) * yw;
		destination.setValues(nx, ny, subject.getPosition().getZ());

		subject.passValues(vadValues);

		destinationArea.setSize(vadValues[0] * 1.25f, vadValues[0] * 1.25f);
		destinationArea.setCenter(destination.getX(), destination.getY());

		rotationSpeed = getDeltaAngle();
		Math.random();

	}

	/**
	 * Takes the bearing from atan2 in degrees, shifted into [0, 360), subtracts the current
	 * rotation and splits the result over 20 ticks: a bearing of 90 and a rotation of 30 give 3
	 * degrees per tick.
	 */
	private float getDeltaAngle() {
		//
		//		Calculate the delta rotation to reach the new heading.

		float heading = MathUtil.radToDeg((float)Math.atan2(
				destination.getY() - subject.getPosition().getY(), destination.getX() - subject.getPosition().getX()));
		if (heading < 0) {
			heading += 360.0f;
		}
		return (heading - subject.getRotation()) / 20.0f;
	}

	@Override
	public void start() {
		init();
	}

	@Override
	public void update() {
		// init always sets PHASE_WANDER, so any other phase can only come from fromData; a phase
		// with no case makes update do nothing.
		switch (phase) {
		case PHASE_ENTER:
			enter();
			break;
		case PHASE_IDLE:
			idle();
			break;
		case PHASE_WANDER:
			wander();
			break;
		}
	}

	private void wander_new() {

		subject.move();

		if (destinationArea.isPointInside(subject.getPosition().getX(), subject.getPosition().getY())) {
			newWaypoint();
		}

	}

	private void wander() {

		float intercept;
		float px, py, m, tx, ty;

		// move() runs before the velocity is changed below, so those changes show from the next
		// call.
		subject.move();

		if (!destAlligned) {

			float rotation = subject.getRotation();
			rotation += rotationSpeed;
			subject.setRotation(rotation);

			direction = MathUtil.angleToVector(direction, rotation);
			Vector3 target = Vector3.add(direction, subject.getPosition());

			tx = target.getX();
			ty = target.getY();
			px = subject.getPosition().getX();
			py = subject.getPosition().getY();

			//		Line through the position along the heading: y = m * x + intercept
			m = (ty - py) / (tx - px);
			intercept = ty - (m * tx);
			// approxZero gets the vertical gap between the destination and that line, with a
			// tolerance of 0.005.
			destAlligned = MathUtil.approxZero(destination.getY() - ((m * destination.getX()) + intercept), 0.005f);

		}

		subject.passValues(vadValues);
		// direction is set to the unit heading, so scaling it by vadValues[1] turns it into the
		// acceleration step.
		direction = MathUtil.angleToVector(direction, subject.getRotation());
		direction.scale(vadValues[1]);

		if (subject.getAcceleration().magnitude() == 0.0f) {
			subject.setAcceleration(direction);
		} else {
			subject.getAcceleration().add(direction);
		}

		subject.getVelocity().add(subject.getAcceleration());

		m = subject.getVelocity().magnitude();
		// The cap rescales the whole vector: a magnitude of 6 with a cap of 4 is scaled by 4/6,
		// which keeps the direction.
		if (m > vadValues[0]) {
			subject.getVelocity().scale(vadValues[0] / m);
		}

		subject.getAcceleration().scale(vadValues[2]);
		m = subject.getAcceleration().magnitude();
		// Tiny leftover acceleration is zeroed so that the check above sets it again instead of
		// adding to it.
		if (m < .0005f) {
			subject.getAcceleration().setValues(0.0f, 0.0f, 0.0f);
		}

		if (destinationArea.isPointInside(subject.getPosition().getX(), subject.getPosition().getY())) {
			newWaypoint();
		}

	}

	@Override
	public boolean reset() {
		init();
		return true;
	}

	@Override
	public void startValues(float angle, float speed, float initRadius,
			float radiusDecay, float alphaValue, float betaValue, int direction) {
	}

	@Override
	public void setOffset(float ofsx, float ofsy) {
	}

	private void enter() {

	}

	private void idle() {

	}
}
