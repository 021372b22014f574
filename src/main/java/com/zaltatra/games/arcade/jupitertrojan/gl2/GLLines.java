/*
 * Draws a list of vertices as lines, a loop or a strip, using client-side float buffers for
 * positions and optional per-vertex colours. setLineType picks the GL draw mode, and render
 * uploads the model matrix and optional shape colour to locations held in shaderValues, then sets
 * the attribute pointers and draws. render sets and clears its attribute arrays within the call.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.opengl.GLES20;

import com.zaltatra.lib.gl2.Lines3;

public class GLLines extends Lines3
{
	public static String A_VERT_POSITION = "a_position";
	public static String U_SHAPE_COLOR   = "u_shapeColor";
	public static String U_MODEL_MATRIX  = "u_modelMatrix";
	public static String A_VERT_COLOR    = "a_color";

	public static int A_VERT_POSITION_IDX = 1;
	public static int A_VERT_COLOR_IDX = 2;

	// Temp location to save and transfer matrix values
	protected float[] t_modelMatrix = new float[16];
	protected float[] t_color = new float[4];
	protected float[] t_prevWidth = new float[1];
	
	public GLLines() 
	{
		super();
		
		// GL_LINES is the mode until setLineType picks another, so each pair of vertices forms one
		// segment.
		lineType = GLES20.GL_LINES;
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
	public void setLineType(int linetype)
	{
		// Any value other than the three listed cases leaves the previous mode in place.
		switch (linetype)
		{
		case TYPE_LINES:
		{
			lineType = GLES20.GL_LINES;
			break;
		}
		case TYPE_LINE_LOOP:
		{
			lineType = GLES20.GL_LINE_LOOP;
			break;
		}
		case TYPE_LINE_STRIP:
		{
			lineType = GLES20.GL_LINE_STRIP;
			break;
		}
		}
	}
	//--------------------------------------------------------------------------------------
	//
	@Override
	public void render(float[] vpMatrix)
	{
		// The matrix is copied in column order, which is why the upload below passes transpose as
		// false.
		modelMatrix.getColumnOrder(t_modelMatrix);

		GLES20.glUniformMatrix4fv(shaderValues.u_modelMatrixIdx, 1, false, t_modelMatrix, 0);

		if (shaderValues.u_shapeColorIdx >= 0)
		{
			color.getValues(t_color);
			GLES20.glUniform4fv(shaderValues.u_shapeColorIdx, 1, t_color, 0);
		}

		GLES20.glEnableVertexAttribArray(shaderValues.a_positionIdx);
		// The pointer refers to client memory, so no buffer may be bound to GL_ARRAY_BUFFER here,
		// or the buffer would be read as an offset.
		GLES20.glVertexAttribPointer(shaderValues.a_positionIdx, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

		// Per-vertex colour needs both a colour buffer and a colour attribute in the shader.
		if ((vertexColorBuffer != null) && (shaderValues.a_colorIdx >= 0))
		{
			GLES20.glEnableVertexAttribArray(shaderValues.a_colorIdx);
			GLES20.glVertexAttribPointer(shaderValues.a_colorIdx, 4, GLES20.GL_FLOAT, false, 0, vertexColorBuffer);
		}

		// Line width is global GL state, so 3.0 stays set for any later draw.
		GLES20.glLineWidth(3.0f);
		// Draws every vertex of the list in the mode setLineType picked.
		GLES20.glDrawArrays(lineType, 0, vertexCount);

		GLES20.glDisableVertexAttribArray(shaderValues.a_positionIdx);
		if (shaderValues.a_colorIdx >= 0)
			GLES20.glDisableVertexAttribArray(shaderValues.a_colorIdx);
	}

	@Override
	public void loadGLValues()
	{
	}
}
