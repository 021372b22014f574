/*
 * Declares a single no-argument callback, processScore, for implementers to handle.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

public interface ScoreListener {

	void processScore();
}
