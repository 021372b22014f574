/*
 * A Shape3Group whose render and loadGLValues both do nothing, so a GLShape3Group issues no GL
 * calls of its own.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import com.zaltatra.lib.gl2.Shape3Group;

public class GLShape3Group extends Shape3Group
{
	
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void render(float[] vpMatrix)
	{
		
	}

	//--------------------------------------------------------------------------------------
	//
	@Override
	public void loadGLValues()
	{
	}

}
