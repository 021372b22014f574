/*
 * Keeps one shader program's ids, name-to-location maps for uniforms, attributes and varyings, and
 * the shapes drawn with it. addShape stamps the current programID onto each shape, so the id must
 * be assigned before shapes are added. render then walks the shapes in insertion order and hands
 * each visible one the shared shaderValues and the matrix. Name lookups return -1 when a name was
 * never stored.
 */
package com.zaltatra.lib.gl2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Simple class to hold a shader program, its shapes and the locations of its uniforms, attributes and varyings.
 *
 */
public abstract class ShaderProgram
{

	/**
	 * Starts at zero and is never changed.
	 */
	protected int referenceCount = 0;

	/**
	 * Stays -1 until assigned, and a shape added before then keeps -1 as its shader id.
	 */
	protected int programID = -1;

	protected int vertexShaderID = -1;

	protected int fragmentShaderID = -1;

	protected HashMap<String, Integer> uniformList = new HashMap<String, Integer>();

	protected HashMap<String, Integer> attributeList = new HashMap<String, Integer>();

	protected HashMap<String, Integer> varyingList = new HashMap<String, Integer>();

	protected ArrayList<AbstractShape> shapeList = new ArrayList<AbstractShape>();

	protected ShaderValues shaderValues = new ShaderValues();

	protected ShaderProgram()
	{

	}

	public int getProgramID()
	{
		return programID;
	}

	public void render(float[] vpMatrix)
	{
		// Render every visible shape with this program's shader values.
		AbstractShape shape;
		Iterator<AbstractShape> itr = shapeList.iterator();
		while(itr.hasNext())
		{
			shape = itr.next();

			// Hidden shapes are skipped entirely, and each visible one receives the same
			// ShaderValues instance just before it renders.
			if(shape.isVisible() == true)
			{
				shape.setShaderValues(shaderValues);
				shape.render(vpMatrix);
			}
		}

	}

	public void addShape(AbstractShape s)
	{
		s.setShaderID(programID);
		shapeList.add(s);
	}

	public String[] getUniformNames()
	{
		// Returns a fresh array on each call, in HashMap iteration order rather than insertion
		// order.
		return uniformList.keySet().toArray(new String[0]);
	}

	public String[] getAttributeNames()
	{
		return attributeList.keySet().toArray(new String[0]);
	}

	public String[] getVaryingNames()
	{
		return varyingList.keySet().toArray(new String[0]);
	}

	public int getUniform(String name)
	{
		Integer i = uniformList.get(name);
		// An unknown name gives -1, e.g. getUniform with a name never put in uniformList returns
		// -1.
		return ((i != null) ? (i.intValue()) : (-1));
	}

	public int getAttribute(String name)
	{
		Integer i = attributeList.get(name);
		return ((i != null) ? (i.intValue()) : (-1));
	}

	public int getVarying(String name)
	{
		Integer i = varyingList.get(name);
		return ((i != null) ? (i.intValue()) : (-1));
	}

	/**
	 * Key names for the maps above, e.g. getUniform(U_VP_MATRIX) looks up "u_vpMatrix".
	 */
	public static String U_VP_MATRIX = "u_vpMatrix";
	
	public static String U_LIGHTPOS = "u_lightPosition";
	
	public static String U_MODEL_MATRIX = "u_modelMatrix";
	
	public static String U_SHAPE_COLOR = "u_shapeColor";
	
	public static String A_VERT_POSITION = "a_position";

	public static String A_VERT_NORMAL = "a_normal";
	
	public static String A_VERT_COLOR = "a_color";
	
	public static String A_VERT_TEXCOORD = "a_texcoord";
	

	
	protected abstract void createShaderProgram(String vs, String fs);

	
	public abstract void update(float[] vpMatrix);

	/**
	 * Load the data for this program into GL.
	 */
	public abstract void loadGLValues();

}
