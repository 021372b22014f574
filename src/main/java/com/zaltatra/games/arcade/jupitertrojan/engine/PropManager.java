/*
 * Holds an array of prop objects and advances each one that is not DEAD on every update, then
 * notifies its listener. Once a margin detector is set, each updated prop also gets edge flags and
 * visibility from the viewport and the detector. Serialization, isDone and reset do nothing. After
 * d_struct the array is null.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PropObject;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PropManager implements Saveable, Updateable {
	public static final String LOGTAG = "BackgroundObjectManager";
	
	private ViewportManager viewport;
	private MarginDetector marginDetector;
	/**
	 * Starts as an empty array, so update and getObjectCount work before any props exist.
	 */
	private PropObject[] propList = new PropObject[0];
	private boolean clipViewport;
	
	
	public PropManager() {}
	
	public void d_struct() {
		removeAll();
		
		viewport = null;
		marginDetector = null;
	}
	
	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public boolean reset() {
		return false;
	}

	@Override
	public DataInputStream fromData(DataInputStream inData) {
		return inData;
	}

	@Override
	public DataOutputStream toData(DataOutputStream outData) {
		return outData;
	}
	
	public void setViewport(ViewportManager viewport) {
		this.viewport = viewport;
	}
	
	public void setMarginDetector(MarginDetector marginDetector) {
		// Turns on viewport clipping in update; the viewport must be set as well before the next
		// update, because update uses both.
		clipViewport = true;
		this.marginDetector = marginDetector;
	}
	
	private void removeAll() {
		// Guards repeated calls after the array has already been released.
		if (propList == null) return;
		
		for (int i = 0; i < propList.length; i++) {
			propList[i].d_struct();
			propList[i] = null;
		}
		
		propList = null;
	}
	
	public PropObject getObject(int idx) {
		return propList[idx];
	}

	public int getObjectCount() {
		return propList.length;
	}
	
	@Override
	public void update() {
		// The list starts empty; after d_struct it is null and this throws.
		int len = propList.length;
		for (int i = 0; i < len; i++) {
			if (propList[i].getState() == GameObject.State.DEAD) continue;
			propList[i].update();
			
			if (clipViewport) {
				boolean visible = viewport.isLocationInView(propList[i].getPosition());
				int margin = marginDetector.isLocationInMargin(propList[i].getPosition());
				propList[i].setEdgeFlags(margin);
				// A prop the margin detector flags is kept visible even when the viewport reports
				// it out of view.
				visible = (margin != MarginDetector.NONE) ? true : visible;
				propList[i].setVisible(visible);
			}
			
			propList[i].notifyUpdateListener();
		}
	}

}
