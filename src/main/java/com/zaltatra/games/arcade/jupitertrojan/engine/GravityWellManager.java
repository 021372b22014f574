package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelData;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWellObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Manages all gravity wells in the level.
 */
public class GravityWellManager implements Saveable {

	public int                gwCount = 0;
	public int                gwLiveCount = 0;
	public GravityWellObject[] gwList = null;
	
	/** begin Java-ism */
	public void d_struct() {
		// Every slot below gwCount must be filled, or this throws.
		for ( int i=0; i<gwCount; i++ ) {
			gwList[i].d_struct();
			gwList[i] = null;
		}
		
		gwCount = 0;
		gwLiveCount = 0;
		gwList = null;
	}
	
	/** end Java-ism */
	
	public void setCount(int count) {
		// Creates empty slots. Callers fill them through setGravityWell before update or collision
		// checks.
		gwCount = count;
		gwLiveCount = gwCount;
		gwList = new GravityWellObject[gwCount];
	}
	
	//------------------------------------------------------------------------
	// Saveable Overrides
	//------------------------------------------------------------------------
    @Override
    public DataInputStream fromData(DataInputStream in) {
    	try {
    		gwCount = in.readInt();
    		gwLiveCount = in.readInt();
    		// Read order is count, live count, then each well, matching toData.
    		gwList = new GravityWellObject[gwCount];
    		
    		for ( int i=0; i<gwCount; i++ ) {
    			gwList[i] = new GravityWellObject();
    			in = gwList[i].fromData(in);
    		}
    	}
    	
    	catch ( IOException e ) {
    		gwCount = 0;
    		gwLiveCount = 0;
    		gwList = null;
    		in = null;
    	}
    	
    	return in;
    }

    @Override
    public DataOutputStream toData(DataOutputStream out) {
    	try {
    		out.writeInt(gwCount);
    		out.writeInt(gwLiveCount);
    		
    		for ( int i=0; i<gwCount; i++ ) {
    			gwList[i].toData(out);
    		}
    	}
    	
    	catch ( IOException e ) { }
    	
    	return out;
    }
	
	//------------------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------------------	
	/**
	 * Returns true if this GW Manager has no items.
	 * 
	 * @return true if grav-well collection is empty.
	 */
	public boolean isEmpty() {
		boolean isEmpty = false;
		
		if ( this.gwList == null ) {
			// A null list reports false, that is not empty.
			return false;
		}
		
		int size = this.gwList.length;
		isEmpty = (size <= 0);
		
		return isEmpty;
	}
	
	/** Returns the maximum numbert of grav-wells. */
	public int getCount() {
		// This throws if no list has been created yet.
		return this.gwList.length;
	}
	
	/**
	 * Sets the gravity well mass, radius and position.
	 * 
	 * @param index holds the index of the gravi-well to update.
	 * @param mass holds the mass of the gravi-well.
	 * @param radius holds the radius of the gravi well.
	 * @param x holds the x-location of the gravit well.
	 * @param y holds the y-location of the gravi well.
	 * @param z holds the z-location of the gravi well.
	 */
	public void setGravityWell(int index, float mass, float radius, float x, float y, float z) {
		// Indexes beyond the list are ignored. A negative index throws.
		if ( index < this.gwList.length ) {			
			if ( this.gwList[index] == null ) {
				this.gwList[index]   = new GravityWellObject();
			}
			this.gwList[index].setMass(mass);
			this.gwList[index].setRadius(radius);
			this.gwList[index].setPosition(x, y, z);	
		}		
	}

	/**
	 * Updates the list of GravityWells with level information
	 * 
	 * @param levelInfo is the LevelData object for level being active.
	 */
	public void initalizeLevel( LevelData levelInfo ) {
		// establish the mass on the basis of this level's min and max
		int size = this.gwList.length;
		for ( int i=0; i<size; i++ ) {
			// Every well gets the midpoint of the level's range. For example, min 2 and max 6 give
			// a mass of 4.
			float gwellMass = (levelInfo.gwellMaxMass + levelInfo.gwellMinMass)/2.0f;
			this.gwList[i].setMass(gwellMass);
		}
	}

	/**
	 * Returns the gravity well at the given index.
	 * @return the gravi-wel asked for; returns null if no such gravi-well at index.
	 */
	public GravityWellObject getGravityWell(int index) {
		// Only the upper bound is checked, so a negative index throws.
		if ( index < this.gwList.length ) {
			return this.gwList[index];
		}
		
		return null;
	}

	/**
	 * Loop thru the entire set of grav-wells asking them all if the given game object has hit.
	 * @return if true the object has collided with one of the grav-wells.
	 */
	public boolean checkCollide( GameObject go ) {
		if ( gwLiveCount == 0 ) {
            return false;   
		}		
		 
		boolean hitted = false;
		// The loop stops at the first well that reports a hit.
		for ( int i=0; ( !hitted && (i < gwCount) ); i ++ ) {
			hitted = gwList[i].checkCollide(go);			
		}
		
		return hitted;
	}
	
	/**
	 * Cycles each of the grav-wells in the well list asking them to update.
	 *
	 * @return always true.
	 */
	public boolean update() {   
		if ( this.gwCount == 0 ) {
			return true;
		}
    	
		for ( int i=0; i<gwCount; i++ ) {
			gwList[i].update();
		}

		return true;
	}
}
