package com.zaltatra.lib.gl2;

/**
 * Description of one built buffer set: its GPU ids, counts and interleaved layout.
 */
public class BufferObject {
	public static final String NO_BUFFER = "_no_buffer";
	/**
	 * Bit flags OR-ed into packedFlags, one per attribute that is present.
	 */
	public static final int EMPTY = 0;
	public static final int VERTICIES = 1;
	public static final int VERTEX_NORMAL = 2;
	public static final int VERTEX_COLOR = 4;
	public static final int TEXTURE_COORD = 8;

	// Buffer ID for buffer object
	/*
	 * Index buffer is optional
	 */
	public String bufferName = NO_BUFFER;
	/**
	 * A value of -1 means no buffer has been generated yet.
	 */
	public int vertexID = -1;
	public int indexID = -1;

	// Reference count for itemes
	public int referenceCount = 0;

	// Vertex and index count
	public int vertexCount = 0;
	public int indexCount = 0;

	public int packedFlags = EMPTY;
	public int vertexOffset = -1;
	public int normalOffset = -1;
	public int colorOffset = -1;
	public int textureOffset = -1;
	/**
	 * Stride and offsets are in bytes; -1 means that attribute is absent.
	 */
	public int vertexStride = -1;

}
