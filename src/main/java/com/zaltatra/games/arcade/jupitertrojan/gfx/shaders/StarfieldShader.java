package com.zaltatra.games.arcade.jupitertrojan.gfx.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatra.games.arcade.jupitertrojan.gl2.GLShaderProgram;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Shader for the starfield; it has no light or extra uniform setters, though the shared handles
 * are still looked up.
 */
public class StarfieldShader extends GLShaderProgram
{
   // starfield shader name
   public static final String NAME_STARFIELDSHADER = "starfield_shader";
 
   /**
    * 
    * @param context
    * @param vertexShaderRid
    * @param fragmentShaderRid
    */
   public StarfieldShader(Context context, int vertexShaderRid, int fragmentShaderRid)
   {
	  // The program is linked first so loadGLValues can query locations from programID.
	  createShaderProgram(context, vertexShaderRid,fragmentShaderRid);

	  loadGLValues();
	  
	  programName = NAME_STARFIELDSHADER;
   }
   
   /**
    * fromData must fill the program data before createShaderProgram(ctx) builds from it.
    */
   public StarfieldShader(Context ctx, DataInputStream ins) throws IOException
   {
	  // first load the program data from the stream; a stream that fails throws to the factory
      if (super.fromData(ins) == null) throw new EOFException();
      
	  createShaderProgram(ctx);

	  loadGLValues();
	  
	  // set the program name
	  programName = NAME_STARFIELDSHADER;
   }
   
   /**
    * Handles the program lacks stay -1, for example the light position if the starfield shader
    * declares none.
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

}
