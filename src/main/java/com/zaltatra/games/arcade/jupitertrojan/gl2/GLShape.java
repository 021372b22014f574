/*
 * Draws a Shape3 with a GL program whose uniform and attribute locations are held in shaderValues.
 * render uploads the model matrix, then takes one of two paths. With buffer objects, the
 * interleaved attributes come from one vertex buffer, using geometryData's stride and offsets, and
 * the draw is indexed triangles, or else points or lines. Without them, client-side position and
 * colour arrays are drawn as points or lines. Both paths disable what they enabled and leave no
 * buffer bound.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.opengl.GLES20;

import com.zaltatra.lib.gl2.Shape3;

public abstract class GLShape extends Shape3
{
	public static String A_VERT_POSITION = "a_Position";
	public static String A_VERT_NORMAL   = "a_Normal";
	public static String A_VERT_COLOR    = "a_Color";
	public static String A_VERT_TEXCOORD = "a_Texcoord";
	public static String U_SHAPE_COLOR   = "u_ShapeColor";
	public static String U_MODEL_MATRIX  = "u_ModelMatrix";

	public static int A_VERT_POSITION_IDX = 1;
	public static int A_VERT_COLOR_IDX    = 2;

	// Temp location to save and transfer matrix values
	protected float[] t_modelMatrix = new float[16];
	protected float[] t_color       = new float[4];

	public GLShape()
	{
		super();
	}
	
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void setShaderID(int shaderID)
	{
		super.setShaderID(shaderID);
	}
	
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void loadGLValues()
	{
		
	}
	
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void render(float[] vpMatrix)
	{
		// getColumnOrder fills the array in column-major order, which matches transpose false in
		// the upload below.
		modelMatrix.getColumnOrder(t_modelMatrix);
		// The returned code is discarded; each glGetError call reads and clears one pending error
		// flag.
		GLES20.glGetError();
		
        GLES20.glUniformMatrix4fv(shaderValues.u_modelMatrixIdx, 1, false, t_modelMatrix, 0);
		GLES20.glGetError();
        
		if (useBufferObjects)
			renderBufferObjects();
		else
			renderDataObjects();
	}

	//--------------------------------------------------------------------------------------
	//
	protected void renderBufferObjects()
	{
		// Location 0 is valid; -1 means the shader has no shape colour.
		if (shaderValues.u_shapeColorIdx >= 0)
		{
			color.getValues(t_color);
			GLES20.glUniform4fv(shaderValues.u_shapeColorIdx, 1, t_color, 0);
		}
		
		// Every attribute reads from this one buffer with a shared stride; for example, 3 + 3 + 4
		// + 2 floats per vertex give a stride of 48 and offsets of 0, 12, 24 and 40.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometryData.vertexID);
		// Position is enabled without a location check, so the shader must declare a position
		// attribute.
		GLES20.glEnableVertexAttribArray(shaderValues.a_positionIdx);
		GLES20.glVertexAttribPointer(shaderValues.a_positionIdx, 3, GLES20.GL_FLOAT, false, geometryData.vertexStride, geometryData.vertexOffset);

		if (shaderValues.a_normalIdx >= 0)
		{
			GLES20.glEnableVertexAttribArray(shaderValues.a_normalIdx);
			GLES20.glVertexAttribPointer(shaderValues.a_normalIdx, 3, GLES20.GL_FLOAT, false, geometryData.vertexStride, geometryData.normalOffset);
		}
		
		if (shaderValues.a_colorIdx >= 0)
		{
			GLES20.glEnableVertexAttribArray(shaderValues.a_colorIdx);
			GLES20.glVertexAttribPointer(shaderValues.a_colorIdx, 4, GLES20.GL_FLOAT, false, geometryData.vertexStride, geometryData.colorOffset);
		}
		
		if (shaderValues.a_texcoordIdx >= 0)
		{
			GLES20.glEnableVertexAttribArray(shaderValues.a_texcoordIdx);
			GLES20.glVertexAttribPointer(shaderValues.a_texcoordIdx, 2, GLES20.GL_FLOAT, false, geometryData.vertexStride, geometryData.textureOffset);
		}
		
		// A positive index count draws indexed triangles; a negative count draws nothing.
		if (geometryData.indexCount > 0)
		{
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, geometryData.indexID);
			// The last argument is a byte offset into the bound element buffer; unsigned shorts
			// can address at most 65536 vertices.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, geometryData.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		}
		else if (geometryData.indexCount == 0)
		{
			// Without indices, only point and line shapes are drawn; any other shape type draws
			// nothing here.
			if (shapeType == TYPE_POINTS)
			{
				GLES20.glDrawArrays(GLES20.GL_POINTS, 0, geometryData.vertexCount);
			}
			else if (shapeType == TYPE_LINES)
			{
				GLES20.glDrawArrays(GLES20.GL_LINES, 0, geometryData.vertexCount);				
			}
		}
		
		// Unbinding both targets lets later client-side pointers, in renderDataObjects or GLLines,
		// be read as memory rather than as buffer offsets.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		
		// Disable vertex arrays
		GLES20.glDisableVertexAttribArray(shaderValues.a_positionIdx);
		// Only the optional arrays the shader has were enabled; -1 would set a GL error.
		if (shaderValues.a_normalIdx >= 0)
			GLES20.glDisableVertexAttribArray(shaderValues.a_normalIdx);
		if (shaderValues.a_colorIdx >= 0)
			GLES20.glDisableVertexAttribArray(shaderValues.a_colorIdx);
		
		if (shaderValues.a_texcoordIdx >= 0)
		{
			GLES20.glDisableVertexAttribArray(shaderValues.a_texcoordIdx);
		}
	}
	
	//--------------------------------------------------------------------------------------
	//
	protected void renderDataObjects()
	{
		// This path uploads no shape colour and enables the colour attribute without a location
		// check, so it needs a shader that has both position and colour attributes.
		GLES20.glEnableVertexAttribArray(shaderValues.a_positionIdx);
		GLES20.glVertexAttribPointer(shaderValues.a_positionIdx, 3, GLES20.GL_FLOAT, false, 0, vertexBufferData);

		GLES20.glEnableVertexAttribArray(shaderValues.a_colorIdx);
		GLES20.glVertexAttribPointer(shaderValues.a_colorIdx, 4, GLES20.GL_FLOAT, false, 0, vertexColorBufferData);
		
		if (shapeType == TYPE_POINTS)
		{
			GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCountData);
		}
		else if (shapeType == TYPE_LINES)
		{
			// The 3.0 width is global GL state and stays in effect for later line draws.
			GLES20.glLineWidth(3.0f);
			GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCountData);				
		}

		GLES20.glDisableVertexAttribArray(shaderValues.a_positionIdx);
		GLES20.glDisableVertexAttribArray(shaderValues.a_colorIdx);
	}
}
