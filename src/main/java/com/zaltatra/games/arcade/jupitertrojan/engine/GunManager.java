package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GunObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
* The Gun Manager handles the guns and the their shot managers. A gun turret 
* handles the guns in a circular fashion baed on a turret angle.
* @see com.zaltatra.games.arcade.jupitertrojan.engine.objects.GunObject
* @see com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject
* @see com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject
* @see com.zaltatra.games.arcade.jupitertrojan.engine.ShotManager
*/
public class GunManager implements Saveable {

	public static final String LOG_TAG             = "GunManager";
	
	/*
	 * Durability, bonus goals and angles are indexed by the current active gun count or the gun
	 * slot.
	 */
	
	/** max # guns */
	public static final int MAX_GUNCOUNT = 3;
	
	/** gun durability for each gun as a function of active gun count */
	private static final int[] GUN_DURABILITY   = {  0, 15, 15 };

	/** points needed to get an extra gun as a function of active gun count */
	private static final int[] GUN_BONUS_GOALS  = { 0, 5000, 7500 };

	/** determines which angles to put for each gun as a function of active gun count in degrees */
	private static final int[][] GUN_ANGLES = { { 0 }, { 0, 180 }, { 0, 120, -120 } };

	//============ INSTANCE DATA MEMBERS  ===================
	/**  provide a query interface for detecting viewpoint margins */
	private MarginDetector  marginDetector;

	/** Reusable direction vector, used to store the angle as direction. Tip: allocation
	 *  for this is done once to avoid unnecessary object creation. */
	private Vector3 shotDirection = new Vector3();

	/** The gun list holds the three guns on the turret */
	private GunObject[] gunList = new GunObject[MAX_GUNCOUNT];

	/** Holds a Shot list associated with each gun */
	private ShotManager[] shotManagerList = new ShotManager[MAX_GUNCOUNT];

	/** holds the durability for each active gun. */
	private int[] activeDurability = new int[MAX_GUNCOUNT];
	
	/** number or visible guns, controlled by collected powerups */
	private int activeGunCount = 0;

	/** reorientation */
	private float turretAngle = 0.0f;

	/** holds the current score which determines if upgrade continues */
	private int upgradeScore = 0;


	//------------------------------------------------------------------------
	// Construction
	//------------------------------------------------------------------------
	/** Constructor creates new array of gun objects and respectrive shot managers. */
	public GunManager() {
		// All three guns start active and visible, each with its own shot manager.
		for ( int i=0; i<MAX_GUNCOUNT; i++ ) {
			GunObject gun = new GunObject();
			gun.setState(GameObject.State.ALIVE);
			gun.setVisible(true);
			this.gunList[i] = gun;

			// create a shot manager   
			this.shotManagerList[i] = new ShotManager();
		}

		// set the active gun count to all
		this.activeGunCount = MAX_GUNCOUNT;

		// re-orient the turret to it's proper orientation
		for ( int i=0; i<MAX_GUNCOUNT; i++ ) {
			this.gunList[i].setState(GameObject.State.ALIVE);
			this.gunList[i].setRotation( GUN_ANGLES[this.activeGunCount-1][i] );

			// Slot i gets GUN_DURABILITY[i], so slot 0 starts at 0.
			this.activeDurability[i] = GUN_DURABILITY[i]; 
		}

		this.upgradeScore = 0;
	}

	public void d_struct() {
		for ( int i=0; i<MAX_GUNCOUNT; i++ ) {
			this.gunList[i].d_struct();
			this.gunList[i] = null;
			this.shotManagerList[i].d_struct();
			this.shotManagerList[i] = null;
		}
		
		// The shot manager array itself is not nulled. After this call the manager must not be
		// used.
		this.gunList = null;
	}

	//------------------------------------------------------------------------
	// Saveable Overrides
	//------------------------------------------------------------------------
	/** load data . . . */
	@Override
	public DataInputStream fromData(DataInputStream in) {
		// This load and the save below read and write nothing.
		return in;
	}

	/**
	* Nothing to reset; always returns true.
	*/
	public boolean reset() {
		return true;
	}
	
	/** save data . . . */
	@Override
	public DataOutputStream toData(DataOutputStream out) {
		return out;
	}

	//------------------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------------------
	public void setPosition(Point3 position) {

		for ( int i=0; i<MAX_GUNCOUNT; i++ ) {
			this.gunList[i].setPosition(position);
		}
	}

	public void setOrientation(float turretAngle) {
		this.turretAngle = turretAngle;
	}

	/* update the marginDetector */
	public void setMarginDetector(MarginDetector marginDetector) {
		this.marginDetector = marginDetector;

		for ( int i=0; i<MAX_GUNCOUNT; i++ ) {
			shotManagerList[i].setMarginDetector(marginDetector);
		}
	}

	/* Used to set the number of guns active and visible on the turret. */
	public void setActiveGunCount( int count ) {
		this.activeGunCount = count;
		// The count is clamped to the range 0 to 3 before the guns are placed.
		if ( this.activeGunCount >= MAX_GUNCOUNT ) {
			this.activeGunCount = MAX_GUNCOUNT;
		}

		else if ( this.activeGunCount < 0 ) {
			this.activeGunCount = 0;
		}
		
		orienteGuns();
	}

	/* return the active gun count */
	public int getActiveGunCount() {
		return this.activeGunCount;
	}
	
	/** Return the Shot Manager associated with gun in (@code index). */
	public ShotManager getShotManager( int index ) {
		// Inactive slots return null even though their objects still exist.
		if ( index >= this.activeGunCount ) {
			return null;
		}
		return this.shotManagerList[index];
	}

	/** Used to access the guns on the gun turret. */
	public GunObject getGun( int index ) {
		if ( index >= this.activeGunCount ) {
			return null;
		}
		return this.gunList[index];
	}

	/** Add one more gun (visible on the turret) (zero based). */
	public void addGun() {
		// if we're at max then do not add any guns 
		if ( this.activeGunCount >= MAX_GUNCOUNT ) {
			return;
		}

		// by using zero based array we incrment the active gun number before to reference the new one.
		this.activeGunCount ++;

		// The new top slot takes durability from the table by its index. For example, going from 1
		// to 2 guns sets slot 1 to 15.
		this.activeDurability[this.activeGunCount-1] = GUN_DURABILITY[this.activeGunCount-1];

		orienteGuns();
	}

	/* remove a gun the gun turret (one based) */
	public void removeGun() {
		// if we're at min then do not allow adjust
		if ( this.activeGunCount <= 0 ) {
			return;
		}

		// Be sure to reset the durability of the done gun
		this.activeDurability[this.activeGunCount-1] = 0;

		// by using zero based array we decrement the active gun count before to reference the new one
		this.activeGunCount --;
		
		orienteGuns();
	}

	/** place the guns on the turret, default gun is the horizontal straight */
	private void orienteGuns() {
		// turn in the active guns, all others will be turned off
		int i = 0;
		for ( ; i<this.activeGunCount; i ++ ) {
			GunObject gun = this.gunList[i];
			gun.setState(GameObject.State.ALIVE);
			gun.setVisible(true);
			// Gun count 0 never reaches this line, because the loop does not run.
			gun.setRotation( GUN_ANGLES[this.activeGunCount-1][i] + this.turretAngle );
		}
		// and now go remove all others 
		for ( ; i<MAX_GUNCOUNT; i++ ) {
			GunObject inactive = this.gunList[i];
			inactive.setState(GameObject.State.DEAD);
			inactive.setVisible(false);
			// Inactive guns are hidden and their shots are cleared.
			inactive.update();	

			// reset each associated shot manager
			this.shotManagerList[i].reset();
		}
	}
	
	/**
	* Shoots an set of Shots for the current # of guns on the gun turret.
	* Passed in coord frame is required for shot management processesing.
	*
	* @param target is the target attension this turret will search for.
	* @param position is the world coordinate frame in which the Shot should be placed.
	* @param baseAngle holds the base angle which should be used when computing
	* the head orientation of the shot.
	*
	* @return the result of the last gun's shot.
	*/
	public boolean shoot(Vector3 target, Point3 position, float baseAngle) {						
		boolean didShoot = false;
		for ( int i=0; i<this.activeGunCount; i++ ) {
			ShotManager shotMan = this.shotManagerList[i];

			// The angle row is chosen by the active count. For example, 2 guns use 0 and 180
			// degrees.
			int angleArrayIdx = this.activeGunCount-1;
			int gunAngle = GUN_ANGLES[angleArrayIdx][i];

			float shotAngle = baseAngle + gunAngle;
			// The vector is reused to avoid creating a new one for each shot.
			this.shotDirection = GameObject.angleToVector(shotAngle, this.shotDirection);

			didShoot = shotMan.shoot(this.shotDirection, target, position, shotAngle);      
		}

		return didShoot;
	}

	/**
	* rotate the gun turret and all of it's guns by the given angle.
	*
	* @param angle holds the amount of turn to add to the turrentAngle, it
	* can be positive or negative.
	*/
	public void rotate(float angle) {
		this.turretAngle = this.turretAngle + angle;
		// The angle wraps into the range 0 to 360. For example, 350 plus 20 gives 10.
		if ( this.turretAngle > 360.0f ) {
			this.turretAngle = this.turretAngle - 360.0f;
		}
		else if ( this.turretAngle < 0.0f ) {
			this.turretAngle = this.turretAngle + 360.0f;
		}

		for ( int i=0; i<this.activeGunCount; i++ ) {
			GunObject gun = this.gunList[i];
			gun.rotate(angle);
		}
	}

	public void setState( int the_state ) {
		for ( int i=0; i<this.activeGunCount; i++ ) {
			this.gunList[i].setState(the_state);
		}
	}

	/* manages all shots and guns for this level */
	public void update() {
		for ( int i=0; i<this.activeGunCount; i++ ) {
			this.shotManagerList[i].update();
			this.gunList[i].update();
		}
	}

	/** increases the pickup upgrade for this turret. */
	public boolean increaseUpgrade( int value ) {
		// At three guns the score stops collecting.
		if ( this.activeGunCount == MAX_GUNCOUNT ) {
			return false;
		}

		this.upgradeScore = this.upgradeScore + value;

		boolean didUpgrade = false;
		// For example, with 1 gun the goal is 5000. A score of 5200 adds a gun and carries 200
		// forward.
		int nextGoal = GUN_BONUS_GOALS[this.activeGunCount];

		// unlock a new gun once the score reaches the next goal
		if ( this.upgradeScore >= nextGoal ) {
			// unlock a new gun
			this.upgradeScore = this.upgradeScore - nextGoal;
			this.addGun();            

			didUpgrade = true;
		}

		return didUpgrade;
	}

	/** reduces this guns upgrade count by the given delta. */
	public boolean[] decreaseUpgrade( int value, boolean[] outcome ) {
		// outcome[0] is set when a gun was removed, and outcome[1] when damage was applied. The
		// array needs at least two elements.
		outcome[0] = false;
		outcome[1] = false;

		// NEVER remove the last gun
		if ( this.activeGunCount <= 1 ) {
			return outcome;
		}

		outcome[1] = true;
		this.activeDurability[this.activeGunCount-1] -=  value;
		if ( this.activeDurability[this.activeGunCount-1] <= 0 ) {
			outcome[0] = true;
			this.removeGun();
		}

		return outcome;
	}

	/** does nothing; hook for attaching the player ship */
	public void attachPlayer(PlayerObject player) { }

}
