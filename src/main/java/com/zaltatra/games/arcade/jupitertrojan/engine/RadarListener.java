/*
 * Declares a single no-argument callback, updateRadar, for implementers to handle.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

public interface RadarListener {

	void updateRadar();
}
