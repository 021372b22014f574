/*
 * Combines the perspective and view matrices from the Camera base into one matrix and passes it to
 * the view-perspective uniform of the shader program in use. loadGLValues computes the product and
 * looks up the uniform location, and render uploads it, so render shows the matrix as of the last
 * loadGLValues call.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.opengl.GLES20;

import com.zaltatra.lib.gl2.Camera;
import com.zaltatra.lib.math.Matrix4;

public class GLCamera extends Camera 
{
	public static String U_PERSPECTIVE      = "u_Perspective";
	public static String U_CAMERA           = "u_Camera";
	public static String U_VIEW_PERSPECTIVE = "u_ViewPerspective";

	/**
	 * Receives the id of the program current at lookup time, from glGetIntegerv.
	 */
	private int[]   shaderID = new int[1];

	// Calculated perspective * view matrix
	private float[] vp_Matrix = new float[16];

	protected int u_perspectiveIdx;
	protected int u_cameraIdx;
	protected int u_viewPerspectiveIdx;

	//------------------------------------------------------------------------------------------
	//
	public GLCamera()
	{
		super();

		u_perspectiveIdx = -1;
		u_cameraIdx = -1;
		u_viewPerspectiveIdx = -1;
	}
	
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void loadGLValues() 
	{
		// Need perspective * view matrix
		Matrix4.mul(vp_Matrix, PERSPECTIVE, viewMatrix);
		
		// The location is found in whichever program is active at this moment, so the program must
		// be in use before this call and still in use when render runs.
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, shaderID, 0);
		
	    u_viewPerspectiveIdx  = GLES20.glGetUniformLocation(shaderID[0], U_VIEW_PERSPECTIVE);	
	} 
	
	//--------------------------------------------------------------------------------------
	//
	public void render()
	{
		// GL ignores a location of -1, so before loadGLValues, or for a shader without this
		// uniform, nothing is set.
		GLES20.glUniformMatrix4fv(u_viewPerspectiveIdx, 1, false, vp_Matrix, 0);
	}
}
