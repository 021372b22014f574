package com.zaltatra.games.arcade.jupitertrojan.engine;

/**
 * When implemented this tells the Engine to call the registered helper method to vibrate the device.
 *
 */
public interface VibrateListener {

	/**
	 * Triggers the Android vibrate method.
	 */
	public void triggerVibrate(int strength);
}
