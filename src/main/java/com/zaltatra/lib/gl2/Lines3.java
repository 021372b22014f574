package com.zaltatra.lib.gl2;

import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class Lines3
extends AbstractShape
implements Renderable
{

	/**
	 * Draw the vertices in sequence as individual lines.
	 */
	public static final int TYPE_LINES = 1;
	/**
	 * Draw the vertices in sequence with a line drawn back to the start point (vertex 0).
	 */
	public static final int TYPE_LINE_LOOP = 2;
	/**
	 * Draw the vertices in sequence as a continuous line with each vertex a point along the line.
	 */
	public static final int TYPE_LINE_STRIP = 3;

	// Float Buffer To Hold The Vertices.
	protected FloatBuffer vertexBuffer;
	// Float Buffer To Hold The Vertex Color Values.
	protected FloatBuffer vertexColorBuffer;

	// Store a reference to the raw (unscaled) points of the lines.
	protected Point3[] vertexArray;
	// Scratch array holding the scaled floats written into the vertex buffer.
	protected float[] rawList;

	protected int vertexListSize;
	protected int vertexCount;

	// See TYPE_ final fields in this class.
	protected int lineType;

	protected float lineWidth;

	/**
	 * Not read or written anywhere in this class.
	 */
	StringBuffer t_buffer = new StringBuffer(128);

	/**
	 * Simple set defaults constructor.
	 */
	public Lines3()
	{
		initData();
	}

	@Override
	protected void initData()
	{
		super.initData();
		vertexArray = null;
	}

	/**
	 * Direct buffer in native byte order, as GL needs for client-side vertex data; rewind leaves
	 * position at 0 for reading.
	 */
	protected FloatBuffer createFloatBuffer(float[] in)
	{
		ByteBuffer temp_buffer = ByteBuffer.allocateDirect(in.length * 4);
		temp_buffer.order(ByteOrder.nativeOrder());
		FloatBuffer temp_floatBuffer = temp_buffer.asFloatBuffer();
		temp_floatBuffer.put(in);
		temp_floatBuffer.rewind();
		return temp_floatBuffer;
	}

	/**
	 * Writes into rawList, so rawList must already hold at least in.length floats; only whole
	 * x,y,z triples are scaled.
	 */
	protected FloatBuffer createFloatBuffer(float[] in, float sx, float sy, float sz)
	{
		for(int i = 0, len = in.length/3; i < len; i++)
		{
			rawList[i * 3+0] = (in[i * 3+0] * sx);
			rawList[i * 3+1] = (in[i * 3+1] * sy);
			rawList[i * 3+2] = (in[i * 3+2] * sz);
		}

		return createFloatBuffer(rawList);
	}


	/**
	 * Returns false without writing when the buffer is null or its capacity differs from the
	 * input, so a caller must then build a new buffer.
	 */
	protected boolean resetFloatBuffer(FloatBuffer fb, float[] in)
	{
		if(fb == null)
		{
			return false;
		}

		int floatBufferSize = fb.capacity();
		if(floatBufferSize != in.length)
		{
			return false;
		}

		// clear then put overwrites from index 0; rewind resets the position for the next GL read.
		fb.clear();
		fb.put(in);
		fb.rewind();
		return true;
	}

	/**
	 * Scales into rawList first, so rawList must match the original buffer length or the size
	 * check fails.
	 */
	protected boolean resetFloatBuffer(FloatBuffer fb, float[] in, float sx, float sy, float sz)
	{
		for(int i = 0, len = in.length/3; i < len; i++)
		{
			rawList[i * 3+0] = (in[i * 3+0] * sx);
			rawList[i * 3+1] = (in[i * 3+1] * sy);
			rawList[i * 3+2] = (in[i * 3+2] * sz);
		}

		return resetFloatBuffer(fb, rawList);
	}

	protected ShortBuffer createShortBuffer(short[] in)
	{
		// Two bytes per short.
		ByteBuffer temp_buffer = ByteBuffer.allocateDirect(in.length * 2);
		temp_buffer.order(ByteOrder.nativeOrder());
		ShortBuffer temp_shortBuffer = temp_buffer.asShortBuffer();
		temp_shortBuffer.put(in);
		temp_shortBuffer.rewind();
		return temp_shortBuffer;
	}

	protected boolean resetShortBuffer(ShortBuffer sb, short[] in)
	{
		if(sb == null)
		{
			return false;
		}

		int shortBufferSize = sb.capacity();
		if(shortBufferSize != in.length)
		{
			return false;
		}

		sb.clear();
		sb.put(in);
		sb.rewind();
		return true;
	}
	

	/**
	 * Creates a vertex position list from an input array in the order of x,y,z components.
	 * Assumes arrays lengths are multiples of 3 and in x,y,z value orders per point.
	 */
	public void setVertexList(float[] vl)
	{
		// Check if reset operation is possible.
		if(vertexBuffer != null && vertexBuffer.capacity() == vl.length)
		{
			// Reset data in existing buffers.
			resetFloatBuffer(vertexBuffer, vl);
		}
		else
		{
			// Create new buffer objects; three floats per vertex.
			vertexCount = vl.length/3;
			vertexBuffer = createFloatBuffer(vl);
		}
	}

	/**
	 * Creates a vertex position list from an input array in the order of x,y,z components.
	 * Assumes arrays lengths are multiples of 3 and in x,y,z value orders per point.
	 */
	public void setVertexList(float[] vl, Vector3 scale)
	{
		// Check if reset operation is possible: only a previous scaled call of the same length
		// sized vertexArray and rawList to match.
		if(vertexBuffer != null && vertexBuffer.capacity() == vl.length && vertexListSize == vl.length)
		{
			for(int i = 0; i < vertexCount; i++)
			{
				vertexArray[i].setValues(vl[i * 3+0], vl[i * 3+1], vl[i * 3+2]);
			}

			// Reset data in existing buffers.
			resetFloatBuffer(vertexBuffer, vl, scale.getX(), scale.getY(), scale.getZ());
		}
		else
		{
			// Replaces rawList and vertexArray so both match the new length before the buffer is
			// built from them.
			rawList = new float[vertexListSize = vl.length];
			vertexArray = new Point3[vertexCount = vl.length/3];
			for(int i = 0; i < vertexCount; i++)
			{
				// Unscaled points are kept so the scale can be reapplied later without losing the
				// originals.
				vertexArray[i] = new Point3(vl[i * 3+0], vl[i * 3+1], vl[i * 3+2]);
			}

			// Create new buffer objects.
			vertexBuffer = createFloatBuffer(vl, scale.getX(), scale.getY(), scale.getZ());
		}
	}
	
	
	/**
	 * Sets the vertex color list.
	 */
	public void setVertexColorList(float[] cl)
	{
		// Check if reset operation is possible.
		if(vertexColorBuffer != null && vertexColorBuffer.capacity() == cl.length)
		{
			// Reset data in existing buffers.
			resetFloatBuffer(vertexColorBuffer, cl);
		}
		else
		{
			// Create new buffer objects.
			vertexColorBuffer = createFloatBuffer(cl);
		}
	}

	/**
	 * Sets the line width.
	 */
	public void setLineWidth(float lw)
	{
		// Only stored; subclasses apply it when rendering.
		lineWidth = lw;
	}

	public float getLineWidth()
	{
		return lineWidth;
	}


	/**
	 * Load the data for this shape into GL.
	 */
	public abstract void loadGLValues();

	/**
	 * Render the data for this shape.
	 */
	public abstract void render(float[] vpMatrix);

	/**
	 * Sets the line type, see the TYPE_ fields in this class.
	 */
	public abstract void setLineType(int lt);
}
