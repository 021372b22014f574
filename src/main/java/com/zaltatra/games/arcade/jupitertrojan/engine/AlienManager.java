package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Manages all aliens in the  level. */
public class AlienManager implements Saveable {
	//============ CLASS DATA MEMBERS ===================	
	private static final String TAG = "AlienManager";

	//============ INSTANCE DATA MEMBERS ===================
		/** maximum number of Aliens for this level */
	private int alienCount = 0;
	
	/** number of living Aliens for this level */
	private int alienLiveCount = 0;

	/** list of Aliens for this level */
	private AlienObject[] alienList = null;
	
	/** if set, aliens respond to viewport edges */
	private boolean clipViewport;
	
	/** provide a query interface for detecting viewpoint margians */
	private MarginDetector  marginDetector;
		
	
	//------------------------------------------------------------------------
	// Construction
	//------------------------------------------------------------------------
	public AlienManager(int maxAliens) {
		 // A count of zero or less leaves the list null and both counts at zero, so callers must
		 // not index into it.
		 if ( maxAliens > 0 ) { 
			 alienCount = maxAliens;
			 alienLiveCount = maxAliens;
			 alienList = new AlienObject[maxAliens];
		 }
	 }
	
	 /**
	  * Reads the count, then the live count, then one AlienObject per slot. This layout has no
	  * clip flag, unlike fromData.
	  */
	 public AlienManager(DataInputStream in) {
		 try {
			 alienCount = in.readInt();		 
			 alienLiveCount = in.readInt();
			 alienList = null;
			 
			 if ( alienCount > 0 ) { 
				 alienList = new AlienObject[alienCount];
				 for ( int i=0; i<alienCount; i ++ ) {
					 alienList[i] = new AlienObject(in);
				 }
			 }
		 }
		 
		 catch ( IOException e ) {
			 // On a read failure the manager is left empty rather than partly filled.
			 alienCount = 0;
			 alienLiveCount = 0;
			 alienList = null;
		 }
	 }

	 /**
	  * Releases every alien and clears the slots. The counts keep their values, so other methods
	  * that loop up to alienCount need a fresh load first.
	  */
	 public void d_struct() {
		 if ( alienList == null ) {
			 return;
		 }
		 final int count = alienList.length;		 
		 for ( int i=0; i<count; i ++ ) {
			 AlienObject alien = alienList[i];
			 if ( alien != null ) {
				 alien.d_struct();
			 }

			 alienList[i] = null;
		 }
		 
		 alienList = null;
	 }

	 //------------------------------------------------------------------------
	 // Saveable Overrides
	 //------------------------------------------------------------------------
	 @Override
	 public DataInputStream fromData(DataInputStream in) {
		 // Old aliens are released before the counts are overwritten by the stream.
		 d_struct();
		 
		 try {
			 alienCount = in.readInt();		 
			 alienLiveCount = in.readInt();	
			 // Order must match toData: count, live count, clip flag, then each alien's data.
			 clipViewport = in.readBoolean();
			 if ( alienCount > 0 ) {
				 alienList = new AlienObject[alienCount];
				 for ( int i=0; i<alienCount; i++ ) {
					 // Each alien is built with type 1 and then overwritten by its saved data.
					 alienList[i] = new AlienObject(1);
					 alienList[i].fromData(in);
				 }
			 }
		 }
			 
		 catch ( IOException e ) {
			 alienCount = 0;
			 alienLiveCount = 0;
			 in = null;
			 alienList = null;
		 }
		 
		 return in;
	 }

	 /** save data . . . */
	 @Override
	 public DataOutputStream toData(DataOutputStream out) {
		 try {
			 out.writeInt(alienCount);
			 out.writeInt(alienLiveCount);
			 out.writeBoolean(clipViewport);

			 if ( alienCount > 0 ) {
				 for ( int i=0; i<alienCount; i++ ) {
					 // Every slot up to alienCount must hold an alien, or this throws.
					 out = alienList[i].toData(out); 
				 }
			 }
		 }
		 
		 catch ( IOException e ) {
			 // A write failure is reported by returning null instead of the stream.
			 out = null;
		 }
		 
		 return out;
	 }

	 //------------------------------------------------------------------------
	 // Public Methods
	 //------------------------------------------------------------------------
	 public void setMarginDetector(MarginDetector marginDetector) {
		 // Setting a detector also turns on edge clipping, which update depends on.
		 clipViewport = true;
		 this.marginDetector = marginDetector;
	 }

	 public void createAlien(int i, int type) {
		 alienList[i] = new AlienObject(type);			
	 }
	 
	 public void setAlien(int i, AlienObject alien) {
		 alienList[i] = alien;		
	 }
	 
	 public int getCount() {
		 return alienCount;
	 }
	 
	 public int getLiveCount() {
		 return alienLiveCount;
	 }
	 
	 public AlienObject getAlien(int i) {
		 return alienList[i];
	 }
	 
	 /**
	  * Revives every alien and restores the live count to the full count. It needs all slots
	  * filled.
	  */
	 public boolean reset() {
		 for ( int i=0; i<alienCount; i++ ) {
			 alienList[i].reset();
		 }
		 alienLiveCount = alienCount;
		 
		 return true;
	 }

	 /**
	  * Return the first object encountered, starting at index 0, if any
	  * collides with Alien. This collision detection is brain dead looking at the
	  * WHOLE set of Aliens until a first collision. There are many more optimal
	  * collision detection techniques.
	  *
	  * @param object we check for collision with this Alien set.
	  * @return the first encountered GameObject that has collided with Alien set,
	  *         null if no collision.
	  */
	 public GameObject checkCollision(GameObject object) {
		 // With no live aliens the list is never walked, so an empty or null list is harmless
		 // here.
		 if ( alienLiveCount == 0 )   {
			 return null;
		 }

		 GameObject hitObject = null;		
		 boolean collided = false;
		 int i = 0;
		 AlienObject alien = null;

		 // The walk stops at the first hit, so at most one alien is damaged per call.
		 while (!collided && (i < alienCount) ) {
			 alien = alienList[i];
			 if ( alien.isVisible() && alien.isAlive() ) {
				 collided = ( collided ) ? collided : alien.checkCollide(object);
			 }
			 
			 if ( collided ) {
				 hitObject = alien;
			 }
			 
			 i ++;
		 }

		 // When destroyed, update the Alien state and notify listeners
		 if ( ( hitObject != null ) && ( hitObject.reduceDurability() == 0 ) ) {
			 alienLiveCount --;
			 // Here alien is the hit alien, because the loop ends right after the hit is assigned.
			 alien.setState(GameObject.State.DEAD);
			 alien.notifyUpdateListener();
		 }

		 return hitObject;
	 }
	
	 /**
	  * Return the first object encountered, starting at index 0, if any
	  * collides with Player Ship. This collision detection is brain dead looking at the whole set
	  * to find the first collision. Alien shots are checked first, then the aliens themselves
	  * unless the ship's shield is active.
	  *
	  * @param ship we check for collision with this Alien set.
	  * @return the first encountered GameObject that has collided with Alien set,
	  *         null if no collision.
	  */
	 public GameObject checkShipCollision(PlayerObject ship) {
		 // The shots of an alien are checked only while that alien is alive and visible.
		 if ( alienLiveCount == 0 ) {
			 return null;
		 }

		 GameObject collidedObject = null;

		 boolean collided = false;
		 // This loops over the array length, not alienCount, so every slot must be non-null.
		 int listSize = alienList.length;
		 for ( int i=0; (i<listSize) && !collided; i ++ ) {
			 AlienObject alien = alienList[i];
			 ShotManager shotMan = alien.getShotManager();      
			 // Check shots ...
			 if ( alien.isVisible() && alien.isAlive() ) {
				 int shotCount = shotMan.getMaxCount();
				 // check the player collision with these shots
				 for ( int j=0; (j<shotCount) && !collided; j++ ) {
					 ShotObject shot = shotMan.getShot(j);
					 collided = ( collided ) ? collided : ship.checkCollide(shot);
					 if ( collided ) {
						 // A shot that hits the ship is put into state 4 and returned in place of
						 // the alien.
						 shot.setState(GameObject.State.DYING);
						 collidedObject = shot;
					 }
				 }
				 
				 // check the player with aliens collision if no active collision before
				 if ( !collided && !ship.isShieldActive() ) {
					 collided = alien.checkCollide(ship);
					 // if marked for death do the updates
					 if ( collided ) {
						 // collide updates 
						 collidedObject = alien;
						 if ( alien.reduceDurability() == 0 ) { 
							 alienLiveCount --;
							 alien.setState(GameObject.State.DEAD);
							 alien.notifyUpdateListener();
						 }
					 }
				 }
			 }
		 }

		 return collidedObject;
	 }

	/**
	* Updates the Alien game object.
	*
	* @return false if no aliens are alive, true otherwise.
	*/
	public boolean update() {
		// Returns false once all aliens are dead, so the caller can treat the level as cleared.
		if ( alienLiveCount == 0 ) { return false; }
		
		for ( int i=0; i<alienCount; i++ ) {
			alienList[i].update();

			// Edge flags are refreshed only when clipping is on and the alien is alive. Clipping
			// needs a detector to have been set.
			if ( clipViewport && alienList[i].isAlive() ) {
				int newEdgeFlags = this.marginDetector.isLocationInMargin( alienList[i].getPosition() );
				alienList[i].setEdgeFlags(newEdgeFlags);
			}
		}

		return true;
	}   
}
