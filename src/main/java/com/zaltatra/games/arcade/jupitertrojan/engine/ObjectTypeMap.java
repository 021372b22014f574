/*
 * Wraps a private map from string keys to integer values; the constructor runs init.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import java.util.HashMap;

public class ObjectTypeMap {
	private HashMap<String, Integer> typeMap = new HashMap<String, Integer>();
	
	public ObjectTypeMap() {
		init();
	}
	
	private void init() {
		
	}

}
