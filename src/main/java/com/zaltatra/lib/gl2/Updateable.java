/*
 * Implemented by objects that update themselves from a float matrix array.
 */
package com.zaltatra.lib.gl2;

public interface Updateable
{
	public void update(float[] vpMatrix);
}
