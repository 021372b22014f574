package com.zaltatra.lib.gl2;

public abstract class Shape3
extends AbstractShape
implements Renderable
{

	/**
	 * Hold a reference to this instances vertex data.
	 */
	protected BufferObject geometryData;

	/**
	 * Clears geometry after the parent's defaults are set.
	 */
	@Override
	protected void initData()
	{
		super.initData();
		geometryData = null;
	}

	public BufferObject getGeometryData() 
	{
		return geometryData;
	}

	/**
	 * Stores the reference without copying, so the BufferObject can be shared between shapes.
	 */
	public void setGeometryData(BufferObject geometryData) 
	{
		this.geometryData = geometryData;
	}

	/**
	 * Load the data for this Shape3 into GL.
	 */
	public abstract void loadGLValues();

	/**
	 * Render the data for this Shape3 using the OpenGL ES Shader and Program API.
	 */
	public abstract void render(float[] vpMatrix);

}
