/*
 * A single-method callback that tells an implementer to refresh its status.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

public interface StatusListener {
	public void updateStatus();
}
