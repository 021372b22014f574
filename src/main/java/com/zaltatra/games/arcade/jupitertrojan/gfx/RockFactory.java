/*
 * Keeps a single factory instance, created on the first getInstance call, that wraps each
 * RockObject in a new RockGfxObject.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;

public class RockFactory {

	private static RockFactory currentInstance = null;
	
	private static final int ROCK_TYPE_COUNT = 5;
	
	/**
	 * Has ROCK_TYPE_COUNT slots, all null after construction.
	 */
	private RockBuffer[] rockBufferList = null;
	
	private RockFactory() {
		rockBufferList = new RockBuffer[ROCK_TYPE_COUNT];
	}
	
	private static void createFactory() {
		currentInstance = new RockFactory();
	}
	
	public static RockFactory getInstance() {
		
		if ( currentInstance == null ) {
			createFactory();
		}
		
		return currentInstance;
	}
	
	public RockGfxObject createRock(RockObject rockObject) {
		
		Math.random();
		
		return new RockGfxObject(rockObject);
	}

	public void randomGeometry(RockGfxObject rockGfx) {
		
		Math.random();
	}


	
}
