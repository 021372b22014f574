/*
 * Sends a light's position and its ambient, diffuse and specular colours to the uniforms of the
 * shader program in use. A light is built from a preset type or from explicit colour arrays.
 * loadGLValues then looks up the uniform locations in the current program, and render uploads the
 * values while the light is active. Uniforms that the program lacks get a location of -1 and are
 * skipped.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.opengl.GLES20;

import com.zaltatra.lib.gl2.Light;

public class GLLight extends Light
{
	/**
	 * These names must match the uniform names in the shader source; a name the program lacks
	 * yields -1 at lookup.
	 */
	public static String U_LIGHTID = "u_LightID";
	public static String U_AMBIENT = "u_LightAmbient";
	public static String U_DIFFUSE = "u_LightDiffuse";
	public static String U_SPECULAR = "u_LightSpecular";
	public static String U_POSITION = "u_LightPosition";
	
	// -1 marks a location not yet looked up, for every constructor.
	protected int u_lightIdx = -1;
	protected int u_ambientIdx = -1;
	protected int u_diffuseIdx = -1;
	protected int u_specularIdx = -1;
	protected int u_positionIdx = -1;
	
	//--------------------------------------------------------------------------------------
	//
	public static GLLight createLight(int lighttype)
	{
		// Maps a light type to a preset whose three entries become ambient, diffuse and specular,
		// in that order; any type not listed gets default_light.
		GLLight light;
		
		switch (lighttype) {
		
		case NO_LIGHT:
		{
			light = new GLLight(no_light[0], no_light[1], no_light[2]);
			break;
		}
		case AMBIENT_LIGHT:
		{
			light = new GLLight(ambient_light[0], ambient_light[1], ambient_light[2]);
			break;
		}
		case CANDLE_LIGHT_BRIGHT:
		{
			light = new GLLight(candle_light_bright[0], candle_light_bright[1], candle_light_bright[2]);
			break;
		}
		case CANDLE_LIGHT_DIM:
		{
			light = new GLLight(candle_light_dim[0], candle_light_dim[1], candle_light_dim[2]);
			break;
		}
		default:
			light = new GLLight(default_light[0], default_light[1], default_light[2]);
		}
		
		return light;
	}
	
	//------------------------------------------------------------------------------------------
	//
	public GLLight()
	{
		super();
		
		// -1 marks a location not yet looked up.
		u_lightIdx = -1;
		u_ambientIdx = -1;
		u_diffuseIdx = -1;
		u_specularIdx = -1;
		u_positionIdx = -1;
	}

	//------------------------------------------------------------------------------------------
	//
	public GLLight(float[] ambient, float[] diffuse, float[] specular)
	{
		super(ambient, diffuse, specular);
	}

	//------------------------------------------------------------------------------------------
	//
	public GLLight(float[] attenuate_ads, float[] ambient, float[] diffuse, float[] specular)
	{
		super(attenuate_ads, ambient, diffuse, specular);
	}

	//------------------------------------------------------------------------------------------
	//
	public GLLight(float px, float py, float pz, float[] ambient, float[] diffuse, float[] specular)
	{
		super(px, py, pz, ambient, diffuse, specular);
	}
	
	@Override
	public void loadGLValues() 
	{
		int [] programID = new int [1];
		
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, programID, 0);
		
		// Locations belong to the program that is current now, so the intended program must be
		// made active first, for instance by GLShaderProgram.setActive.
		u_lightIdx = GLES20.glGetUniformLocation(programID[0], U_LIGHTID);
		u_ambientIdx = GLES20.glGetUniformLocation(programID[0], U_AMBIENT);
		u_diffuseIdx = GLES20.glGetUniformLocation(programID[0], U_DIFFUSE);
		u_specularIdx = GLES20.glGetUniformLocation(programID[0], U_SPECULAR);
		u_positionIdx = GLES20.glGetUniformLocation(programID[0], U_POSITION);
	}

	@Override
	public void render() 
	{
		// A location of 0 is valid in GL; only -1, not found or not looked up, is skipped.
		if (this.active)
		{
			// Position is sent as three floats; each colour is sent as one vec4 read from the
			// first four floats of its array.
			if (u_positionIdx >= 0)
			{
				GLES20.glUniform3f(u_positionIdx, this.x, this.y, this.z);
			}
			
			if (u_ambientIdx >= 0)
			{
				GLES20.glUniform4fv(u_ambientIdx, 1, ambient, 0);
			}
			
			if (u_diffuseIdx >= 0)
			{
				GLES20.glUniform4fv(u_diffuseIdx, 1, diffuse, 0);
			}
			
			if (u_specularIdx >= 0)
			{
				GLES20.glUniform4fv(u_specularIdx, 1, specular, 0);
			}
		}
	}
}
