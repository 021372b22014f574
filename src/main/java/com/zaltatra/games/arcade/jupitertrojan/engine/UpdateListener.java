/*
 * A single-method callback asking an implementer to process an update.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

public interface UpdateListener {
	
	public void processUpdate();
}
