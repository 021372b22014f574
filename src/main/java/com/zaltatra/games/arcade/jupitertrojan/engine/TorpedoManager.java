/*
 * Keeps a fixed pool of TorpedoObject instances and hands them out in round-robin order. shoot
 * arms the slot at shotIdx and advances the index, update steps the first maxShots slots each
 * frame, and reset marks them dead. An attached MarginDetector makes update store edge flags on
 * live torpedoes. toData and fromData share one field order (index, capacity, clip flag, array
 * length, then each torpedo), so the two must change together.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.TorpedoObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TorpedoManager implements Saveable {

	public static String				TAG				= "TorpedoManager";

	public int							maxShots 		= MAX_SHOT;

	public static final int				MAX_SHOT 		= 3;

	public TorpedoObject[]				shots;
	public int							shotIdx;
	private boolean						clipViewport;
	private MarginDetector				marginDetector;


	public TorpedoManager() {

		init();
	}



	/**
	 * Constructor for TorpedoManager.
	 * @param inMaxCount
	 */
	public TorpedoManager(int inMaxCount) {

		maxShots = inMaxCount;
		init();
	}


	public TorpedoManager(DataInputStream in) {

		try {
			// Reads a single int as the pool size and falls back to three if the read fails.
			maxShots = in.readInt();
		} catch (IOException e) {
			maxShots = MAX_SHOT;
		}// end catch

		init();

	}// end constructor



	/**
	 * This is public, so callers can rebuild the pool; doing so also clears the clip flag and
	 * drops back to slot 0.
	 */
	public void init() {

		shotIdx 		= 0;
		shots 			= new TorpedoObject[maxShots];
		for (int i=0; i<maxShots; i++) {
			shots[i]	= new TorpedoObject();
		}

		clipViewport 	= false;
	}



	/**
	 * Clears every slot to null; returns at once if no array exists.
	 */
	public void d_struct() {

		if (shots == null) {
			return;
		}
		int len = shots.length;
		for (int i=0; i<len; i++) {
			shots[i] = null;
		}

	}



	/**
	 * @param in
	 * @return a DataInputStream.
	 */
	@Override
	public DataInputStream fromData(DataInputStream in) {

		try {
			shotIdx			= in.readInt();
			maxShots		= in.readInt();
			clipViewport 	= in.readBoolean();
			// read the array length first
			int len			= in.readInt();
			// The array length comes from the stream, not from maxShots, replacing the
			// constructor's pool.
			shots    		= new TorpedoObject[len];
			for (int i=0; i<len; i++) {
				shots[i]    = new TorpedoObject();
				shots[i].fromData(in);
			}

		} catch (IOException e) {
			// On a read failure null is returned, and the fields already read keep their new
			// values.
			return null;
		}

		return in;
	}



	/**
	 * @see com.zaltatra.lib.io.Saveable#toData(java.io.DataOutputStream)
	 */
	@Override
	public DataOutputStream toData(DataOutputStream out) {

		int len = shots.length;
		try {
			out.writeInt(shotIdx);
			out.writeInt(maxShots);
			out.writeBoolean(clipViewport);
			out.writeInt(len);
			for (int i=0; i<len; i++) {
				shots[i].toData(out);
			}

		} catch (IOException e) {}

		return out;
	}



	public void setMarginDetector(MarginDetector detector) {
		clipViewport = (detector != null);
		marginDetector = detector;
	}



	/**
	*
	* @param shotId
	* @return
	*/
	public TorpedoObject getShot(int shotId) {
		return shots[shotId];
	}


	public int getMaxCount() {
		return maxShots;
	}



	/**
	 * @param inVel
	 * @param inAv
	 * @param inPos
	 * @param inRotation
	 */
	public void shoot(Vector3 inVel, Vector3 inAv, Point3 inPos, float inRotation) {

		// Only the slot at shotIdx is tested. A slot in any state other than DEAD blocks the
		// launch, and because nothing is returned, callers can't tell whether a torpedo left.
		int shotState = shots[shotIdx].getState();
		// only a torpedo in state 0 can be launched; 2 = alive
		if (shotState == GameObject.State.DEAD) {
			shots[shotIdx].setRotation(inRotation);
			inVel.scale(TorpedoObject.SHOT_SPEED);
			shots[shotIdx].setVelocity(inVel);
			// The velocity is the direction scaled by SHOT_SPEED plus inAv.
			shots[shotIdx].getVelocity().add(inAv);
			shots[shotIdx].setPosition(inPos);
			shots[shotIdx].setState(GameObject.State.ALIVE);
			shotIdx++;
			// For example, with a pool of 3, a launch from slot 2 pushes the index to 3, which
			// wraps back to 0.
			if (shotIdx >= maxShots) {
				shotIdx = 0;
			}
		}

	}



	/**
	 * Reset the TorpedoManager.
	 * @return always true.
	 */
	public boolean reset() {

		shotIdx = 0;
		for (int i=0; i<maxShots; i++) {
			// Torpedoes are only marked dead here and are not stepped, unlike ShotManager.reset.
			shots[i].setState(GameObject.State.DEAD);
		}

		return true;
	}


	/**
	 * Update the TorpedoManager.
	 * @return always true.
	 */
	public boolean update() {

		for (int i=0; i<maxShots; i++) {
			shots[i].update();
			if (clipViewport) {
				// Only live torpedoes get edge flags, and only while a detector is attached.
				if (shots[i].isAlive()) {
					int edges = marginDetector.isLocationInMargin(shots[i].getPosition());
					shots[i].setEdgeFlags(edges);
				}
			}
		}

		return true;
	}




}
