package com.zaltatra.games.arcade.jupitertrojan.gfx.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatra.games.arcade.jupitertrojan.gfx.GfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLShaderProgram;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Shader for rocks that adds a gravity-well uniform on top of the shared handles.
 */
public class RockShader extends GLShaderProgram
{
   public static final String NAME_ROCKSHADER = "rock_shader";
 
   /**
    * Mutable and static, so reassigning it changes the uniform name looked up by every RockShader
    * created afterwards.
    */
   public static String U_GRAVITYWELL_POSITION = "u_gravitywell";

   /**
    * Stays -1 until loadGLValues runs; GL also returns -1 when the uniform is absent, and
    * setGravityWell then does nothing.
    */
   int u_gwellPosIdx = -1; 
   
   /**
    * 
    * @param ctx
    * @param vShader - vertex shader resource id
    * @param fShader - fragment shader resource id
    */
   public RockShader(Context ctx, int vShader, int fShader)
   {
	  // The program must be linked before loadGLValues, since location queries need a valid
	  // programID.
	  createShaderProgram(ctx, vShader,fShader);

	  loadGLValues();
	  
	  programName = NAME_ROCKSHADER;
   }
   
   /**
    * Stream constructor: fromData must run first so createShaderProgram(ctx) has the program data
    * to build from.
    */
   public RockShader(Context ctx, DataInputStream ins) throws IOException
   {
	  // first load the program data from the stream; a stream that fails throws to the factory
      if (super.fromData(ins) == null) throw new EOFException();
      
	  createShaderProgram(ctx);

	  loadGLValues();
	  
	  // set the program name
	  programName = NAME_ROCKSHADER;
   }
   
   /**
    * Locations missing from the program come back as -1; callers must check before using them.
    */
   public void loadGLValues()
   {
      // store shader handles
	  shaderValues.u_vpMatrixIdx = GLES20.glGetUniformLocation(programID,U_VP_MATRIX ); 
	  shaderValues.u_lightPositionIdx = GLES20.glGetUniformLocation(programID, U_LIGHTPOS);
	  shaderValues.u_modelMatrixIdx = GLES20.glGetUniformLocation(programID, U_MODEL_MATRIX);
	  
	  shaderValues.a_positionIdx = GLES20.glGetAttribLocation (programID, A_VERT_POSITION);
	  shaderValues.a_normalIdx = GLES20.glGetAttribLocation (programID, A_VERT_NORMAL);
	  shaderValues.a_colorIdx = GLES20.glGetAttribLocation (programID, A_VERT_COLOR);
	  shaderValues.a_texcoordIdx = GLES20.glGetAttribLocation (programID, A_VERT_TEXCOORD);
	  
	  // Read after the shared handles; a program without u_gravitywell leaves this at -1.
	  u_gwellPosIdx = GLES20.glGetUniformLocation(programID,U_GRAVITYWELL_POSITION);
	  
   }

   /**
    * 
    * @param vpMatrix - view projection matrix
    */
   public void render(float[] vpMatrix)
   {
	  // The size is read once, so shapes added during the loop are not rendered this pass.
	  int numObjects = shapeList.size();
	  GfxObject object = null;
	  
	  for (int i=0;i<numObjects;i++)
	  {
		 object = (GfxObject) shapeList.get(i);
		 
		 // Values are set only for visible objects, just before each one draws.
		 if (object.isVisible())
		 {
			object.setShaderValues(shaderValues);
			
			// A positive edge-flag count selects the edge path instead of the normal render.
			if (object.getEdgeFlags()>0)
			   object.edgeRender(vpMatrix);
			else
			   object.render(vpMatrix);
		 }
	  }
   }   

   /**
    *  
    * @param vpMatrix - view projection matrix
    * 
    */
   public void update(float[] vpMatrix)
   {
	  // Pass in the combined matrix.
      GLES20.glUniformMatrix4fv(shaderValues.u_vpMatrixIdx, 1, false, vpMatrix, 0);
   }

   /**
    * 
    * @param position - x, y, z of the light
    */
   public void setLightPosition(float[] position) 
   {
	  // Set the position of the light
	  if (shaderValues.u_lightPositionIdx>=0)
	     GLES20.glUniform3fv(shaderValues.u_lightPositionIdx, 1, position, 0);
   }
   
   /**
    * 
    * @param position - x, y, z, w
    */
   public void setGravityWell(float[] position) 
   {
	  // Set the position of the gravity well
	  if (u_gwellPosIdx>=0)
	     GLES20.glUniform4fv(u_gwellPosIdx, 1, position, 0);
   }

}
