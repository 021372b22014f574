/*
 * Computes, from an object size and a view size, the limits on an object's center that keep the
 * whole object inside a view centered on the origin. It records which of those limits the player's
 * latest position has crossed. Other locations are flagged only when they lie beyond the limit on
 * the side opposite the player's crossing. The state is saved and restored as a fixed sequence of
 * ints and floats.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MarginDetector implements Saveable {
	/**
	 * Bit flags combined by addition, so LEFT + BOTTOM is 9 and RIGHT + TOP is 6.
	 */
	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 4;
	public static final int BOTTOM = 8;
	
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;
	private int playerMargin;
	private float playerX;
	private float playerY;
	private int cameraTracking;
	
	
	/**
	 * Each margin is half the view minus half the object. For a 20 by 12 view and a 2 by 2 object,
	 * left is -9, right 9, top 5 and bottom -5.
	 */
	public MarginDetector(float objectWidth, float objectHeight, float viewWidth, float viewHeight) {
		float halfVW = viewWidth / 2;
		float halfVH = viewHeight / 2;
		float halfOW = objectWidth / 2;
		float halfOH = objectHeight / 2;
				
		this.leftMargin = -halfVW + halfOW;
		this.rightMargin = halfVW - halfOW;
		this.topMargin = halfVH - halfOH;
		this.bottomMargin = -halfVH + halfOH;
	}
	
	@Override
	public DataInputStream fromData(DataInputStream inData) {
		try {
			// Fields are read in the same order toData writes them, so any change must be made in
			// both methods. A read failure returns null instead of the stream.
			cameraTracking = inData.readInt();
			leftMargin = inData.readFloat();
			rightMargin = inData.readFloat();
			topMargin = inData.readFloat();
			bottomMargin = inData.readFloat();
			playerX = inData.readFloat();
			playerY = inData.readFloat();
			playerMargin = inData.readInt();
			
		} catch (IOException e) {
			return null;
		}
		
		return inData;
	}

	@Override
	public DataOutputStream toData(DataOutputStream outData) {
		try {
			outData.writeInt(cameraTracking);
			outData.writeFloat(leftMargin);
			outData.writeFloat(rightMargin);
			outData.writeFloat(topMargin);
			outData.writeFloat(bottomMargin);
			outData.writeFloat(playerX);
			outData.writeFloat(playerY);
			outData.writeInt(playerMargin);
			
		} catch (IOException e) {}
		
		return outData;
	}
	
	public void setTracking(int tracking) {
		this.cameraTracking = tracking;
	}
	
	public void updatePlayerLocation(float x, float y) {
		// Recomputed from scratch on every call, so the result reflects only the latest position.
		playerMargin = NONE;
		
		// The RIGHT bit of the tracking mask enables the horizontal test and the LEFT bit enables
		// the vertical one. With tracking NONE the player margin stays NONE.
		if ((cameraTracking & RIGHT) > 0) {
			if (x < leftMargin) {
				playerMargin = LEFT;
			} else if (x > rightMargin) {
				playerMargin = RIGHT;
			}
		}
		
		if ((cameraTracking & LEFT) > 0) {
			if (y < bottomMargin) {
				playerMargin += BOTTOM;
			} else if (y > topMargin) {
				playerMargin += TOP;
			}
		}
	}
	
	public int isLocationInMargin(Point3 location) {
		return isLocationInMargin(location.getX(), location.getY());
	}
	
	public int isLocationInMargin(float x, float y) {
		int margin = NONE;
		
		// Nothing is flagged until updatePlayerLocation has found the player past a margin.
		if (playerMargin == NONE) return NONE;
		
		//as long as we are still tracking the player always left->right or top->bottom
		if (x < leftMargin && (playerMargin & RIGHT) > 0) {
			margin = LEFT;
		} else if (x > rightMargin && (playerMargin & LEFT) > 0) {
			margin = RIGHT;
		}
		
		if (y < bottomMargin && (playerMargin & TOP) > 0) {
			margin += BOTTOM;
		} else if (y > topMargin && (playerMargin & BOTTOM)  > 0) {
			margin += TOP;
		}
		
		return margin;
	}

}
