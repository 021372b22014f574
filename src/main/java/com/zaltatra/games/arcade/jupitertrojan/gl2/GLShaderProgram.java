/*
 * Builds a GL shader program from two raw Android resources, one vertex and one fragment shader,
 * and saves or restores the two resource ids. createShaderProgram(Context) deletes any earlier
 * program and shaders and then rebuilds from the stored ids. Each source is read as text, compiled
 * and linked. A value of -1 marks an object that does not exist. toData writes the name, then both
 * ids; fromData reads only the ids. Subclasses supply update, which receives the view-perspective
 * matrix.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;

import com.zaltatra.lib.gl2.ShaderProgram;
import com.zaltatra.lib.io.Saveable;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class GLShaderProgram extends ShaderProgram implements Saveable
{
	private static final boolean DEBUG_LOG = false;
	private static String LOGTAG = "GLShaderProgram";
	
	/**
	 * The ids stay -1 until set by createShaderProgram(Context, int, int) or by fromData.
	 */
	protected int vsResourceID = -1;
	protected int fsResourceID = -1;
	public static final String NO_NAME = "_no_name";
	
	protected String programName = NO_NAME;
	
	//--------------------------------------------------------------------------------------
	//
	protected GLShaderProgram()
	{
		super();
	}
	
	//--------------------------------------------------------------------------------------
	//
	public int getVSResourceID() { return vsResourceID; }
	
	//--------------------------------------------------------------------------------------
	//
	public int getFSResourceID() {return fsResourceID; }
	
	//--------------------------------------------------------------------------------------
	//
	public String getProgramName() {return programName; }
	
	//--------------------------------------------------------------------------------------
	//
	public void setProgramName(String name) {programName = name; }
	
   //--------------------------------------------------------------------------------------
    // Saveable Interface
    //--------------------------------------------------------------------------------------
    //
    @Override
    public DataInputStream fromData(DataInputStream datain)
    {
    	try 
    	{
    		// Reads only the two ids: the name that toData writes first is read by
    		// ShaderFactory.createFromData, which picks the shader class by it and hands the rest
    		// of the stream to that class's stream constructor, which calls this.
    		this.vsResourceID = datain.readInt();
    		this.fsResourceID = datain.readInt();
    		
    	} 
    	catch (IOException e) 
    	{
    		// On a read failure, null is returned so the caller can tell; the first id may already
    		// have been overwritten.
    		datain = null;
    	}
    	
    	return datain;
    }

    //--------------------------------------------------------------------------------------
    //
    @Override
    public DataOutputStream toData(DataOutputStream dataout)
    {
    	try 
    	{
    		// writeBytes writes one byte per char (the low eight bits), so the length counts bytes
    		// as well; the name "ab" gives 4 + 2 + 4 + 4 = 14 bytes in all.
    		dataout.writeInt(programName.length());
    		dataout.writeBytes(programName);
    		dataout.writeInt(this.vsResourceID);
    		dataout.writeInt(this.fsResourceID);
    		
    	} 
    	catch (IOException e) 
    	{
    		// A null return signals that the write failed part way.
    		dataout = null;
    	}
    	
    	return dataout;
    }
	
	//--------------------------------------------------------------------------------------
	//
	public void setActive()
	{
		// The program must be in use before GLLight and GLCamera look up uniform locations, since
		// they query the current program.
		GLES20.glUseProgram(programID); 
	}
	
	//--------------------------------------------------------------------------------------
	//
	public void createShaderProgram(Context context)
	{
		// Deleting the previous program and shaders first means a second call replaces them rather
		// than leaving them allocated.
		if (programID != -1)
		{
			GLES20.glDeleteProgram(programID);
			programID = -1;
		}
		
		if (vertexShaderID != -1)
		{
			GLES20.glDeleteShader(vertexShaderID);
			vertexShaderID = -1;
		}
		
		if (fragmentShaderID != -1)
		{
			GLES20.glDeleteShader(fragmentShaderID);
			fragmentShaderID = -1;
		}

		// This rebuilds from the stored ids, so they must have been set first; openRawResource
		// throws Resources.NotFoundException for an unknown id, and readResourceAsText wraps it in
		// a RuntimeException.
		createShaderProgram(context, vsResourceID, fsResourceID);
	}
	
  //--------------------------------------------------------------------------------------
    //
    protected void createShaderProgram(Context context, int vsResourceID, int fsResourceID)
    {
    	// Keeping the ids lets the no-argument overload rebuild the same program later.
    	this.vsResourceID = vsResourceID;
    	this.fsResourceID = fsResourceID;
    	
    	createShaderProgram(readResourceAsText(context, vsResourceID), readResourceAsText(context, fsResourceID));
    }

	//--------------------------------------------------------------------------------------
    //
    @Override
	protected void createShaderProgram(String vsCode, String fsCode)
	{
		int[] linkState = new int[1];
		
		// glCreateProgram returns 0 when it fails, so in that case programID stays 0 rather than
		// -1.
		programID = GLES20.glCreateProgram();
		
		if (programID == 0)
			return;

		vertexShaderID = compileShader(GLES20.GL_VERTEX_SHADER, vsCode);
		fragmentShaderID = compileShader(GLES20.GL_FRAGMENT_SHADER, fsCode);
		
		GLES20.glAttachShader(programID, vertexShaderID);
		GLES20.glAttachShader(programID, fragmentShaderID);
		GLES20.glLinkProgram(programID);
		
		// A failed link deletes the program and sets programID to -1; the shader ids are kept for
		// the next createShaderProgram(Context) call to delete.
		GLES20.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, linkState, 0);
		
		if (linkState[0] == 0)
		{
			GLES20.glDeleteProgram(programID);
			programID = -1;
		}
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
    public abstract void update(float[] vpMatrix);
    
	//--------------------------------------------------------------------------------------
    //
	private static String readResourceAsText(Context context, int resourceID)
	{
		// readLine strips each line ending and a '\n' is appended, so "\r\n" endings become "\n"
		// and the last line always ends with '\n'.
		StringBuilder resourceStr = new StringBuilder();
		BufferedReader readrsr = null;
		
		try
		{
			// Closed in the finally block, which also closes the resource stream.
			InputStream is = context.getResources().openRawResource(resourceID);
			InputStreamReader isr = new InputStreamReader(is);
			readrsr = new BufferedReader(isr);
			
			String line = readrsr.readLine();
			
			while (line != null)
			{
				resourceStr.append(line).append('\n');
				line = readrsr.readLine();
			}
		} 
		catch (IOException e)
		{
			// Both failure kinds become unchecked exceptions carrying the resource id, so callers
			// need no checked handling.
			throw new RuntimeException("Could not open resource:" + resourceID, e);
		}
		catch (Resources.NotFoundException nfe)
		{
			throw new RuntimeException("Resource not found:" + resourceID, nfe);
		}
		finally
		{
			try
			{
				if (readrsr != null)
					readrsr.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return resourceStr.toString();
	}
	
	//--------------------------------------------------------------------------------------
    //
	private static int compileShader(int shaderType, String shaderCode )
	{
		// The result is -1 when no shader object could be created, 0 when compilation fails (the
		// object is deleted), and otherwise the new id.
		int shaderID = -1;
		int compileStatus[] = new int[1];
		
		shaderID = GLES20.glCreateShader(shaderType);
		
		if (shaderID == 0)
			return -1;
		
		GLES20.glShaderSource(shaderID, shaderCode);
		GLES20.glCompileShader(shaderID);
		GLES20.glGetShaderiv(shaderID, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		
		// A status of 0 is GL_FALSE, meaning the source did not compile.
		if (compileStatus[0] == 0)
		{
			GLES20.glDeleteShader(shaderID);
			shaderID = 0;
		}
		
		return shaderID;
	}

}
