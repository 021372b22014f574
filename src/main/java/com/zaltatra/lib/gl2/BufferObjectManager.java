package com.zaltatra.lib.gl2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Vector;

/**
 * Shares GPU buffers by name with reference counting; subclasses supply the actual generate and
 * delete calls.
 */
public abstract class BufferObjectManager {

	// Hashtable of buffer names and vertex buffer objects (VBO)
	// and index buffer objects (IBO)
	// All built and render shapes use this object to reference
	// their buffer objects
	protected HashMap<String, BufferObject> bufferTable;

	public BufferObjectManager() {
		// Maps a buffer name to its BufferObject; adding a name that already exists reuses its
		// entry.
		bufferTable = new HashMap<String, BufferObject>();
	}

	/**
	 * A floating point number is 32 bits. Since there are 8 bits in a byte, our
	 * buffer will have a size of 4 x the number of values.
	 */
	protected FloatBuffer createFloatBuffer(final float buffer[]) {
		// Allocate a direct block of memory on the native heap,
		// size in bytes is equal to vertices.length * 4.
		// (Float.SIZE / Byte.SIZE) == 4
		ByteBuffer vBuf = ByteBuffer.allocateDirect(buffer.length * (Float.SIZE / Byte.SIZE));

		// Use the device hardware endianness
		vBuf.order(ByteOrder.nativeOrder());

		// Create float buffer and assign values
		FloatBuffer fBuf = vBuf.asFloatBuffer();

		// Copy value from array
		fBuf.put(buffer);

		// set the buffer to read the first vertex
		fBuf.rewind();

		// The buffer is rewound so that readers start at the first value.
		return fBuf;
	}

	/**
	 * A short is 16 bits. Since there are 8 bits in a byte, our
	 * buffer will have a size of 2 x the number of values.
	 */
	protected ShortBuffer createShortBuffer(final short[] buffer) {
		// Allocate a direct block of memory on the native heap,
		// size in bytes is equal to indices.length * 2.
		// (Short.SIZE / Byte.SIZE) == 2
		ByteBuffer iBuf = ByteBuffer.allocateDirect(buffer.length * (Short.SIZE / Byte.SIZE));

		// Use the device hardware endianness
		iBuf.order(ByteOrder.nativeOrder());

		// Create short buffer and assign values

		ShortBuffer sBuf = iBuf.asShortBuffer();

		// Copy value from array
		sBuf.put(buffer);

		// set the buffer to read the first value
		sBuf.rewind();

		return sBuf;
	}

	/**
	 * Add buffer objects (VBO and IBO) to the current buffer. Note: index buffer
	 * is optional.
	 * 
	 * @param bufferName
	 *            Name of buffer to add
	 * @param vertices
	 *            vertex data
	 * @param normals
	 *            normal data, may be null
	 * @param colors
	 *            color data, may be null
	 * @param textures
	 *            texture coordinate data, may be null
	 * @param vertexCount
	 *            number of vertices in vertex data
	 * @param indices
	 *            index data
	 * @param indexCount
	 *            index count in index array
	 * @return BufferObject info structure
	 */
	public BufferObject addBuffer(
			final String bufferName,
			final float vertices[],
			final float normals[],
			final float colors[],
			final float textures[],
			final int vertexCount,
			final short indices[],
			final int indexCount) {

		// When the name already exists the arrays passed in are ignored; only the reference count
		// goes up.
		if(bufferTable.containsKey(bufferName)){
			BufferObject bufSet = bufferTable.get(bufferName);
			bufSet.referenceCount++;
			return bufSet;
		}
		
		BufferObject bufSet = new BufferObject();
		bufSet.bufferName = bufferName;
		
		int stride = 0;
		if (vertices != null) {
			bufSet.vertexOffset = 0;
			stride += 3;
			bufSet.packedFlags += BufferObject.VERTICIES;
		}

		if (normals != null) {
			// Byte offset into the interleaved vertex, e.g. 3 floats * 4 bytes = 12.
			bufSet.normalOffset = stride * Float.SIZE / Byte.SIZE;
			stride += 3;
			bufSet.packedFlags += BufferObject.VERTEX_NORMAL;
		}

		if (colors != null) {
			bufSet.colorOffset = stride * Float.SIZE / Byte.SIZE;
			stride += 4;
			bufSet.packedFlags += BufferObject.VERTEX_COLOR;
		}

		if (textures != null) {
			bufSet.textureOffset = stride * Float.SIZE / Byte.SIZE;
			stride += 2;
			bufSet.packedFlags += BufferObject.TEXTURE_COORD;
		}
		
		// With all four attributes, stride is 3+3+4+2 = 12 floats, or 48 bytes; the offsets are
		// 12, 24 and 40.
		bufSet.vertexStride = stride * Float.SIZE / Byte.SIZE;

		// Buffer arrays
		float[] bufArray = new float[vertexCount * stride];
		
		//
		// Input all vertex data
		//
		int offset = 0;

		// Each vertex occupies one stride-length slot, with its position in the first three
		// floats.
		for (int i = 0; i < vertexCount; i++) {
			// Just copy buffer data out
			offset = i * stride;
			bufArray[offset + 0] = vertices[3 * i + 0];
			bufArray[offset + 1] = vertices[3 * i + 1];
			bufArray[offset + 2] = vertices[3 * i + 2];
		}

		// Later attributes follow the position in the order normal, color, texture, as the offsets
		// above assume.
		offset = 3;

		// An offset above zero means the attribute was supplied; its arrays must hold at least
		// vertexCount entries.
		if (bufSet.normalOffset > 0) {
			for (int i = 0; i < vertexCount; i++) {
				bufArray[(i * stride) + offset + 0] = normals[3 * i + 0];
				bufArray[(i * stride) + offset + 1] = normals[3 * i + 1];
				bufArray[(i * stride) + offset + 2] = normals[3 * i + 2];
			}
			offset += 3;
		}

		if (bufSet.colorOffset > 0) {
			for (int i = 0; i < vertexCount; i++) {
				bufArray[(i * stride) + offset + 0] = colors[4 * i + 0];
				bufArray[(i * stride) + offset + 1] = colors[4 * i + 1];
				bufArray[(i * stride) + offset + 2] = colors[4 * i + 2];
				bufArray[(i * stride) + offset + 3] = colors[4 * i + 3];
			}
			offset += 4;
		}

		if (bufSet.textureOffset > 0) {
			for (int i = 0; i < vertexCount; i++) {
				bufArray[(i * stride) + offset + 0] = textures[2 * i + 0];
				bufArray[(i * stride) + offset + 1] = textures[2 * i + 1];
			}
		}

		bufSet.vertexCount = vertexCount;
		bufSet.vertexID = bomGenerateVertexBuffer(createFloatBuffer(bufArray));

		// indexCount is stored as given; the index buffer is built from the whole indices array.
		if (indices != null) {
			bufSet.indexCount = indexCount;
			
			// Index biffer is optional
			bufSet.indexID = bomGenerateIndexBuffer(createShortBuffer(indices));
		}

		// Add buffer set to table
		bufferTable.put(bufferName, bufSet);
		// A new entry starts with a count of 1, owned by this caller.
		bufSet.referenceCount++;

		return bufSet;

	}

	/**
	 * Builds a buffer from already packed vertex data; no layout offsets, stride or flags are
	 * filled in.
	 */
	public BufferObject addBuffer(final String bufferName, final float verts[],
			final int vertCount, final short indices[], final int indexCount) {
		if (bufferTable.containsKey(bufferName)) {
			BufferObject ib = bufferTable.get(bufferName);
			ib.referenceCount++;
			return ib;
		}


		// Buffer set to add
		BufferObject ob = new BufferObject();
		ob.bufferName = bufferName;

		ob.vertexCount = vertCount;
		ob.vertexID = bomGenerateVertexBuffer(createFloatBuffer(verts));

		if (indices != null) {
			ob.indexCount = indexCount;
			ob.indexID = bomGenerateIndexBuffer(createShortBuffer(indices));
		}

		// Add buffer set to table
		bufferTable.put(bufferName, ob);
		ob.referenceCount++;

		return ob;
	}

	/**
	 * Looking up a buffer counts as taking a reference, so each successful call must be matched by
	 * removeBuffer.
	 */
	public BufferObject getBuffer(final String bufferName) {
		BufferObject bufSet = null;

		if (bufferTable.containsKey(bufferName)) {
			bufSet = bufferTable.get(bufferName);
			bufSet.referenceCount++;
		}

		return bufSet;
	}

	/**
	 * Returns true whenever the name exists, even if other references keep the GPU buffers alive.
	 */
	public boolean removeBuffer(final String bufferName) {
		boolean didRemove = false;
		int deleteCount = 2;
		int[] deleteBuf = new int[deleteCount];

		// Remove shape object from hashtable
		if (bufferTable.containsKey(bufferName)) {
			BufferObject bufSet = bufferTable.get(bufferName);
			bufSet.referenceCount--;

			if (bufSet.referenceCount == 0) {
				// An index id of zero or below means there is no index buffer, so only the vertex
				// id is deleted.
				if (bufSet.indexID <= 0) {
					deleteCount = 1;
				}

				deleteBuf[0] = bufSet.vertexID;
				deleteBuf[1] = bufSet.indexID;

				// Remove object from table
				bufferTable.remove(bufferName);


				// Remove buffer objects
				bomDeleteBuffers(deleteCount, deleteBuf, 0);
			}

			didRemove = true;
		}

		return didRemove;
	}

	/**
	 * Deletes every buffer regardless of its reference count and empties the table.
	 */
	public void removeAllBuffers() {
		// Get values from buffer table to browse through
		Vector<BufferObject> loadSet = new Vector<BufferObject>(
				bufferTable.values());
		int loadCount = loadSet.size();

		int deleteCount = 2;
		int[] deleteBuf = new int[deleteCount];

		if (loadCount <= 0) {
			return;
		}

		for (int i = 0; i < loadCount; i++) {
			BufferObject bufSet = loadSet.elementAt(i);
			deleteCount = 1;

			// Check if index buffer can be deleted
			if (bufSet.indexID > 0) {
				deleteCount = 2;
			}

			// Add buffer names to delete
			deleteBuf[0] = bufSet.vertexID;
			deleteBuf[1] = bufSet.indexID;

			// Remove buffer objects
			bomDeleteBuffers(deleteCount, deleteBuf, 0);
		}

		// Clear table
		bufferTable.clear();
		loadSet.removeAllElements();
	}
	
	/**
	 * Generate a vertex buffer and send off to the VBO provider
	 * @param buffer
	 * @return id of the generated buffer
	 */
	protected abstract int bomGenerateVertexBuffer(final FloatBuffer buffer);
	
	/**
	 * Generate index buffered and send off to the IBO provider
	 * @param indexBuffer
	 * @return id of the generated buffer
	 */
	protected abstract int bomGenerateIndexBuffer(final ShortBuffer indexBuffer);

	/**
	 * Delete buffers send array of unique id's to provider to delete.
	 * 
	 * @param deletionCount
	 * @param idArray
	 * @param offset
	 * @return
	 */
	protected abstract int bomDeleteBuffers(final int deletionCount,
			final int[] idArray, final int offset);
}
