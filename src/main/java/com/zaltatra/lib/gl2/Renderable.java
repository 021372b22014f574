package com.zaltatra.lib.gl2;

/**
 * Implemented by objects that load their data into GL once and then draw with a view-projection
 * matrix.
 */
public interface Renderable
{
	/**
	 * Load the data for this object into GL.
	 */
	public void loadGLValues();

	/**
	 * Render the data for this object using the OpenGL ES Shader and Program API.
	 */
	public void render(float[] vpMatrix);

}
