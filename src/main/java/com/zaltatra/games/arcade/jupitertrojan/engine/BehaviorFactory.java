package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.AlienRandomTurnStraight;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.AlienWaypointBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.Behavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.CardioidBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.EllipticBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.LissajousCurveBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.NoBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.OrbitBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.RockBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.RoseCurveBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Provides behavio creation services.
 */
public class BehaviorFactory {

	/**
	 * The numeric IDs below are used only to switch on names read from a stream.
	 */
	public static String TAG = "BehaviorFactory"; 
		
	/** no behavior type */
	private static final int ID_NO_BHV = 0;

	/** behavior */
	private static final int ID_ROTATION_BHV = 1;
	private static final int ID_ROCK_BEHAVIOR = 2;
	private static final int ID_ROCK_CARDIOID = 3;
	private static final int ID_ROCK_ROSECURVE = 4;
	private static final int ID_ROCK_ORBIT = 5;
	private static final int ID_ROCK_LISSAJOUS = 6;
	private static final int ID_ALIEN1_BHV =7;
	private static final int ID_ALIEN2_BHV = 8;
	private static final int ID_ROCK_ELLIPTIC = 9;
	
	
	/** behavior signature */
	public static final String NO_BHV = NoBehavior.BEHAVIOR_TYPENAME;
	public static final String ROTATION_BHV = "rotation";
	public static final String ROCK_BEHAVIOR = RockBehavior.BEHAVIOR_TYPENAME; 
	public static final String ROCK_CARDIOID = CardioidBehavior.BEHAVIOR_TYPENAME;
	public static final String ROCK_ROSECURVE = RoseCurveBehavior.BEHAVIOR_TYPENAME;
	public static final String ROCK_ORBIT = OrbitBehavior.BEHAVIOR_TYPENAME;
	public static final String ROCK_LISSAJOUS = LissajousCurveBehavior.BEHAVIOR_TYPENAME;
	public static final String ROCK_ELLIPTIC = EllipticBehavior.BEHAVIOR_TYPENAME;
	public static final String ALIEN1_BHV = AlienWaypointBehavior.BEHAVIOR_TYPENAME;
	public static final String ALINE2_BHV = AlienRandomTurnStraight.BEHAVIOR_TYPENAME;
	
	/* singleton */
	private static BehaviorFactory instance = null;
	
	/** easy with map and enum creator */
	private static HashMap<String, String> signatureMap   = null;
	private static HashMap<String, Integer> enumMap  = null;
	
	
	/**
	 * The maps are static and filled only once, even if more instances are made.
	 */
	private BehaviorFactory() {		
		/* Add all name/path mapping for creation here */
		if (signatureMap  == null)  signatureMap  = new HashMap<String, String>();
		
		if ( enumMap == null ) {
			enumMap = new HashMap<String, Integer>();
			enumMap.put(NO_BHV, ID_NO_BHV);
			enumMap.put(ROTATION_BHV,  ID_ROTATION_BHV);
			enumMap.put(ROCK_BEHAVIOR, ID_ROCK_BEHAVIOR);
			enumMap.put(ROCK_CARDIOID, ID_ROCK_CARDIOID);
			enumMap.put(ROCK_ROSECURVE, ID_ROCK_ROSECURVE);
			enumMap.put(ROCK_ORBIT, ID_ROCK_ORBIT);
			enumMap.put(ROCK_LISSAJOUS, ID_ROCK_LISSAJOUS);
			enumMap.put(ROCK_ELLIPTIC, ID_ROCK_ELLIPTIC);
			enumMap.put(ALIEN1_BHV, ID_ALIEN1_BHV);
			enumMap.put(ALINE2_BHV, ID_ALIEN2_BHV);
		}
	}

	public static BehaviorFactory getInstance() {
		if ( instance == null ) {
			instance = new BehaviorFactory();
		}
		
		return instance;
	}
	
	/**
	 * Used to create a new default behavior of the named type expected for the given GamobObject.
	 * 
	 * @param type holds the type name used to build the expected Behavior instance.
	 * @param obj holds the GameObect for which the returend Behavior is created.
	 * @return the new Behavior instance or null for error.
	 */
	public static Behavior createBehavior(String type, GameObject obj) {
		 Behavior beh = null;
		     
		 // Only the rock and curve behaviors are built here; any other name gives null.
		 if ( ROCK_BEHAVIOR.equals(type) ) {
			 beh = new RockBehavior(obj);
		 }
		
		 else if ( ROCK_CARDIOID.equals(type) ) {
			 beh = new CardioidBehavior(obj);
		 }
		 
		 else if ( ROCK_ROSECURVE.equals(type) ) {
			 beh = new RoseCurveBehavior(obj);
		 }

		 else if ( ROCK_ORBIT.equals(type) ) {
			 beh = new OrbitBehavior(obj);
		 }
		 
		 else if ( ROCK_LISSAJOUS.equals(type) ) {
			 beh = new LissajousCurveBehavior(obj);
		 }  
		 
		 else if ( ROCK_ELLIPTIC.equals(type) ) {
			 beh = new EllipticBehavior(obj);
		 }	
		 return beh;
	}
	
	//------------------------------------------------------------------------
	// Private Methods
	//------------------------------------------------------------------------
	private static int getType(String typeSig) {
		// A name that is not in enumMap gives -1, which matches no case, so createFromData
		// returns null.
		Integer type = enumMap.get(typeSig);
		return (type != null) ? type : -1;
	}

	//------------------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------------------
	/**
	 * Reads a behavior type name from the stream and builds the matching Behavior from the data.
	 * 
	 * @param in holds the stream the behavior is read from.
	 * @return the new Behavior instance or null for error.
	 */
	public static Behavior createFromData(DataInputStream in) {
		// pick the right behavior and ask it to turn back
		// the data into itself . . .
		Behavior beh = null;
		
		try {
			// The format is a length-prefixed name in bytes, decoded with the platform default
			// charset, followed by the behavior's own data.
			int sLen = in.readInt();
			byte[] nameBytes = new byte[sLen];
			// A single read call may return fewer than sLen bytes.
			in.read(nameBytes, 0, sLen);
			String bhvName = new String(nameBytes);
			
			int type = getType( bhvName );
			switch ( type ) {
				
				case ID_ROCK_BEHAVIOR:
					beh = new RockBehavior(in);      			
					break;
				
				case ID_ROCK_CARDIOID:
					beh = new CardioidBehavior(in);
					break;
				
				case ID_ROCK_ROSECURVE:
					beh = new RoseCurveBehavior(in);
					break;
				
				case ID_ROCK_ORBIT:
					beh = new OrbitBehavior(in);
					break;
				
				case ID_ROCK_LISSAJOUS:
					beh = new LissajousCurveBehavior(in);
					break;
				
				case ID_ROCK_ELLIPTIC:
					beh = new EllipticBehavior(in);
					break;
				
				// The rotation case returns null.
				case ID_ROTATION_BHV:
					// TODO: fill this in	
					break;
				
				case ID_ALIEN1_BHV:
					beh = new AlienWaypointBehavior();
					if (beh.fromData(in) == null) beh = null;
					break;
					
				case ID_ALIEN2_BHV:
					beh = new AlienRandomTurnStraight();
					if (beh.fromData(in) == null) beh = null;
					break;
					
				case ID_NO_BHV:
					// The no-behavior record holds no data; it loads as the shared no-op stub.
					beh = NoBehavior.STUB;
	   		    break;
			}
		}
		catch ( IndexOutOfBoundsException iobEx ) {
			beh = null;
		}
		catch ( IOException ioEx ) {
			beh = null;
		}
		
		return beh;
	}
}
