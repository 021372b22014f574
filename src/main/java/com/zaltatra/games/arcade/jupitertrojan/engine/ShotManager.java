/*
 * Keeps a fixed pool of ShotObject instances and hands them out in round-robin order. shoot arms
 * the slot at shotIdx and moves the index on, update steps each of the first maxShots slots every
 * frame, and reset kills them. When a MarginDetector is attached, update also stores margin edge
 * flags on each live shot. toData and fromData write and read the index, capacity, clip flag,
 * array length and each shot in that same order, so the two must change together.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShotManager implements Saveable {

	private static String				TAG				= "ShotManager";

	/**
	 * Pool size; it must be set before init runs, because init sizes the array from it.
	 */
	public int							maxShots 		= MAX_SHOT;

	public static final int				MAX_SHOT 		= 3;

	public ShotObject[]					shots;
	/**
	 * Next slot that shoot tries; the wrap in shoot keeps it in the range 0 to maxShots-1.
	 */
	public int							shotIdx;
	/**
	 * True only while a detector is attached; it guards the marginDetector call in update.
	 */
	private boolean						clipViewport;
	private MarginDetector				marginDetector;


	public ShotManager() {

		init();
	}



	/**
	 * Constructor for ShotManager.
	 * @param inMaxCount
	 */
	public ShotManager(int inMaxCount) {

		maxShots = inMaxCount;
		init();
	}


	public ShotManager(DataInputStream in) {

		try {
			// Only one int is read here and taken as the pool size; if the read fails, the default
			// of three is used.
			maxShots = in.readInt();
		} catch (IOException e) {
			maxShots = MAX_SHOT;
		}// end catch

		init();

	}// end constructor


	/**
	 * Rebuilds the pool with fresh shot objects and turns clipping off, so any detector has to be
	 * attached again afterwards.
	 */
	private void init() {

		shotIdx 		= 0;
		shots 			= new ShotObject[maxShots];
		for (int i=0; i<maxShots; i++) {
			shots[i]	= new ShotObject();
		}

		clipViewport 	= false;
	}


	/**
	 * Clears every slot to null; returns at once if the array was never created.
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
			// The array is sized from the stored length, not from maxShots, and replaces the pool
			// built by the constructor.
			shots    		= new ShotObject[len];
			for (int i=0; i < len; i++) {
				shots[i]    = new ShotObject();
				shots[i].fromData(in);
			}

		} catch (IOException e) {
			// A read failure returns null instead of the stream, and fields read before the
			// failure stay overwritten.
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


	public ShotObject getShot(int shotId) {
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
	public boolean shoot(Vector3 inVel, Vector3 inAv, Point3 inPos, float inRotation) {

		boolean retVal = false;
		// Only the slot at shotIdx is checked: if it is still alive, the shot is refused and false
		// is returned, even when other slots are free.
		int shotState = shots[shotIdx].getState();
		// 2 = alive
		if (shotState != GameObject.State.ALIVE) {
			shots[shotIdx].setRotation(inRotation);
			inVel.scale(ShotObject.SHOT_SPEED);
			shots[shotIdx].setVelocity(inVel);
			// The final velocity is the direction scaled by SHOT_SPEED with inAv added on top.
			shots[shotIdx].getVelocity().add(inAv);
			shots[shotIdx].setPosition(inPos);
			shots[shotIdx].setState(GameObject.State.ALIVE);
			shotIdx++;
			// With maxShots of 3, firing from slot 2 moves the index to 3, which wraps to 0.
			if (shotIdx >= maxShots) {
				shotIdx = 0;
			}
			retVal = true;
		}

		return (retVal);
	}



	/**
	 * Reset the ShotManager.
	 * @return always true.
	 */
	public boolean reset() {

		shotIdx = 0;
		for (int i=0; i<maxShots; i++) {
			shots[i].setState(GameObject.State.DEAD);
			// Each shot is stepped once after being marked dead.
			shots[i].update();
		}

		return true;
	}


	/**
	 * Update the ShotManager.
	 * @return always true.
	 */
	public boolean update() {

		for (int i=0; i<maxShots; i++) {
			shots[i].update();
			// Edge flags are computed only for live shots and only while a detector is attached.
			if (clipViewport) {
				if (shots[i].isAlive()) {
					int edges = marginDetector.isLocationInMargin(shots[i].getPosition());
					shots[i].setEdgeFlags(edges);
				}
			}
		}

		return true;
	}




}
