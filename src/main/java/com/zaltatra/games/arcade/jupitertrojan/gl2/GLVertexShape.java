/*
 * A GLShape whose render is overridden to do nothing, so it draws nothing.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

public class GLVertexShape extends GLShape
{

	//--------------------------------------------------------------------------------------
	//
	@Override
	public void render(float[] vpMatrix)
	{
	}
}
