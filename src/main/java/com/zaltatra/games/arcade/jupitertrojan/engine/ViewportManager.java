package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.BoundBox;
import com.zaltatra.lib.math.Point3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Simple class to keep track of the current viewport into the world.
 *
 */
public class ViewportManager implements Saveable {

	/**
	 * Bit flags, so edges can be combined; LEFT|TOP is 5.
	 */
	public static final int NONE 					= 0;
	public static final int LEFT 					= (1 << 0);
	public static final int RIGHT 					= (1 << 1);
	public static final int TOP 					= (1 << 2);
	public static final int BOTTOM 					= (1 << 3);

	private Viewport viewport;
	private float worldWidth;
	private float worldHeight;


	/**
	 * Constructor for ViewportManager.
	 * @param inViewWidth
	 * @param inViewHeight
	 * @param inWorldWidth
	 * @param inWorldHeight
	 */
	public ViewportManager(float inViewWidth, float inViewHeight, float inWorldWidth, float inWorldHeight) {

		viewport	= new Viewport(inViewWidth, inViewHeight);
		viewport.setActive(true);
		worldWidth 	= inWorldWidth;
		worldHeight	= inWorldHeight;
	}



	/**
	 * @param in
	 * @return a DataInputStream.
	 */
	@Override
	public DataInputStream fromData(DataInputStream in) {

		try {
			// Width, height, then the viewport, the same order toData writes them.
			worldWidth 	= in.readFloat();
			worldHeight = in.readFloat();
			viewport.fromData(in);

		} catch (IOException e) {
			return null;
		}

		return in;
	}




	/**
	 * @param out
	 * @return a DataOutputStream.
	 */
	@Override
	public DataOutputStream toData(DataOutputStream out) {

		try {
			out.writeFloat(worldWidth);
			out.writeFloat(worldHeight);
			viewport.toData(out);

		} catch (IOException e) {}

		return out;
	}



	public Viewport getViewport() {
		return viewport;
	}



	/**
	 *
	 * @param inX
	 * @param inY
	 */
	public void updateViewPositions(float inX, float inY) {
		// Moves the viewport centre; the world size plays no part in the position here.
		viewport.setCenter(inX, inY);

	}



	/**
	 * @param inPt3
	 * @return
	 */
	public boolean isLocationInView(Point3 inPt3) {
		return isLocationInView(inPt3.getX(), inPt3.getY());
	}



	/**
	 * @param inX
	 * @param inY
	 * @return
	 */
	public boolean isLocationInView(float inX, float inY) {
		return (viewport.isPointInside(inX, inY));
	}




	/**
	 * Represents a viewport into the world
	 *
	 */
	public class Viewport extends BoundBox
	{
		/**
		 * edge holds the combined edge bits and is cleared whenever the viewport is deactivated.
		 */
		boolean active 		= false;
		int edge 			= 0;

		public Viewport(float inX, float inY, float inW, float inH) {
			super(inX, inY, inW, inH);
		}


		public Viewport(float inW, float inH) {
			super(inW, inH);
		}



		/**
		 * @param inState
		 */
		public void setActive(boolean inState) {

			active	= inState;
			if (inState == false) {
				edge = ViewportManager.NONE;
			}
		}



		/**
		 * Return true if active flag is set to true.
		 * @return a boolean.
		 */
		public boolean isActive() {
			return active;
		}


		public void resetEdge() {
			edge = ViewportManager.NONE;
		}


		/**
		 * @param inEdge
		 */
		public void addEdge(int inEdge) {
			// Adds rather than ORs, so adding the same flag twice corrupts the mask; LEFT twice
			// gives RIGHT.
			edge = edge + inEdge;
		}


		/**
		 * @return the accumulated edge flags.
		 */
		public int getEdges() {
			return edge;
		}

	}

}
