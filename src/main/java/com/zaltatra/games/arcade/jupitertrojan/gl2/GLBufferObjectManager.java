/*
 * Uploads vertex and index arrays into GL buffer objects for the BufferObjectManager base, and
 * deletes them again. Each generate method creates one buffer name, binds it, copies the whole
 * array with GL_STATIC_DRAW, checks the GL error flag, and unbinds before returning the name. It
 * returns 0 when an error is reported. No buffer is left bound to either target after a call.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.opengl.GLES20;

import com.zaltatra.lib.gl2.BufferObjectManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLBufferObjectManager extends BufferObjectManager
{
	//--------------------------------------------------------------------------------------
    //
    public GLBufferObjectManager()
    {
    	super();
    }
    
	//--------------------------------------------------------------------------------------
    //
    @Override
    protected int bomGenerateVertexBuffer(FloatBuffer vertexBuffer)
    {
    	// glGenBuffers writes the new names into an array, so a one-element array receives the
    	// single name.
    	int bufferIDs[] = new int[1];
    	int bufferID = 0;
    	int errcode = 0;
    	
    	GLES20.glGenBuffers(1, bufferIDs, 0);
    	bufferID = bufferIDs[0];
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferID);
    	// 4 bytes per float
    	GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
    	// glGetError returns one pending error flag, so an error left by any earlier GL call also
    	// makes this method return 0.
    	errcode = GLES20.glGetError();
    	
    	if (errcode != GLES20.GL_NO_ERROR)
    		bufferID = 0;
    	
    	// Unbinding keeps later client-side vertex arrays, such as those GLLines passes, from
    	// being read as offsets into this buffer.
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    	
    	return bufferID;
    }
    
	//--------------------------------------------------------------------------------------
    //
    @Override
    protected int bomGenerateIndexBuffer(ShortBuffer indexBuffer)
    {
       	int bufferIDs[] = new int[1];
    	int bufferID = 0;
    	int errcode = 0;
    	
    	GLES20.glGenBuffers(1, bufferIDs, 0);
    	bufferID = bufferIDs[0];
    	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferID);
    	// 2 bytes per short
    	GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
    	errcode = GLES20.glGetError();
    	
    	if (errcode != GLES20.GL_NO_ERROR)
    		bufferID = 0;
    	
    	// Unbind so later client-side index arrays are not read as offsets into this buffer.
    	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    	
    	return bufferID;
    }

	//--------------------------------------------------------------------------------------
    //
	@Override
	protected int bomDeleteBuffers(int n, int[] bufferIDs, int offset)
	{
		// The result is 0 whatever happens; GL silently ignores names of 0 and names that are not
		// buffers.
		GLES20.glDeleteBuffers(n, bufferIDs, offset);
		
		return 0;
	}
}
