/*
 * Base holder for mesh data kept in NIO buffers: vertices, normals, polygon indices, per-vertex
 * and per-polygon colors, and texture coordinates. Subclasses fill these with the two create
 * helpers, which copy Java arrays into direct native-order buffers of the kind GL pointer calls
 * read. The vertex, normal and index getters rewind before returning, so each reader starts at
 * position zero. The other getters return the buffer as it is, and may return null if a subclass
 * never sets it.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class RockBuffer {

	protected FloatBuffer vertexBuffer = null;
	protected FloatBuffer normalBuffer = null;
	
	protected ShortBuffer polygonBuffer = null;
	protected FloatBuffer vertexColorBuffer = null;
	protected FloatBuffer polygonColorBuffer = null;
	
	protected FloatBuffer textureCoordBuffer = null;
	
	/**
	 * Set by subclasses rather than derived from polygonBuffer.
	 */
	protected int polygonIndexCount;
	
	/**
	 * Copies the data into a direct buffer in native byte order.
	 */
	protected FloatBuffer createFloatBuffer(float[] srcData) {
		
		FloatBuffer fb = null;
		
		// Size in bytes: for example, 16 floats times 32/8 gives 64 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect( srcData.length * (Float.SIZE / Byte.SIZE) );
		bb.order(ByteOrder.nativeOrder());
		
		fb = bb.asFloatBuffer();
		
		// put leaves the position at the end, so the rewind below is needed or GL would read from
		// past the data.
		fb.put(srcData);
		((Buffer) fb).rewind();
		
		return fb;
		
	}
	
	/**
	 * Copies the data into a direct buffer in native byte order.
	 */
	protected ShortBuffer createShortBuffer(short[] srcData) {
		
		ShortBuffer sb = null;
		
		ByteBuffer bb = ByteBuffer.allocateDirect( srcData.length * (Short.SIZE / Byte.SIZE) );
		bb.order(ByteOrder.nativeOrder());
		
		sb = bb.asShortBuffer();
		sb.put(srcData);
		((Buffer) sb).rewind();
		
		return sb;
		
	}

	
	/**
	 * Throws NullPointerException if the subclass never created this buffer.
	 */
	public FloatBuffer getVertexBuffer() {
		((Buffer) vertexBuffer).rewind();
		return vertexBuffer;
	}
	
	public FloatBuffer getNormalBuffer() {
		((Buffer) normalBuffer).rewind();
		return normalBuffer;
	}
	
	public FloatBuffer getVertexColorBuffer() {
		return vertexColorBuffer;
	}
	
	public FloatBuffer getPolygonColorBuffer() {
		return polygonColorBuffer;
	}
	
	public FloatBuffer getTextureCoordsBuffer() {
		return textureCoordBuffer;
	}
	
	public ShortBuffer getPolygonListBuffer() {
		((Buffer) polygonBuffer).rewind();
		return polygonBuffer;
	}
	
	public int getPolygonListSize() {
		return polygonIndexCount;
	}
	
}
