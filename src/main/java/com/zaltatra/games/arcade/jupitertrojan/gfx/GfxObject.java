package com.zaltatra.games.arcade.jupitertrojan.gfx;

import android.opengl.GLES20;

import com.zaltatra.games.arcade.jupitertrojan.engine.UpdateListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLShape;
import com.zaltatra.lib.gl2.BufferObject;
import com.zaltatra.lib.math.Matrix4;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

/**
 * Ties a GameObject to its GL shape: the object pushes updates through processUpdate, and the
 * shape turns its state into model matrices.
 */
public abstract class GfxObject extends GLShape implements UpdateListener {

    /**
     * Shared world-to-screen factor for every GfxObject; X scales horizontal offsets and radii, Y
     * scales uniform size.
     */
    public static Vector3 modelToScreenScale = new Vector3(1,1,1);
    
    protected GameObject gObject;
    protected int screenEdges;
    protected Point3 altPosition;
    protected Matrix4 altModelMatrix;
    
    /**
     * Becomes the object's update listener, replacing any earlier one.
     */
    public GfxObject(GameObject go) {
        super();
        gObject = go;
        gObject.setUpdateListener(this);
        init();
    }
    
    public void init() {
        screenEdges = 0;
        altPosition = new Point3();
        altModelMatrix = new Matrix4();
    }
    
    /**
     * The object is told the buffer name so the engine side knows which geometry it uses.
     */
    public void setGeometryData(BufferObject bo) {
    	super.setGeometryData(bo);
    	gObject.setBufferName(bo.bufferName);
    }
    
    public boolean isAlive() {
        return gObject.isAlive();
    }
    
    public String showPosition() {
        return "("+ gObject.getPosition().getX()+","+gObject.getPosition().getY()+","+gObject.getPosition().getZ()+")";
    }
    
	public int getEdgeFlags() {
		return screenEdges;
	}
    
    /**
     * Rebuilds the model matrix each update: identity, scale, position in screen units, then
     * rotation. Dead or hidden objects keep their last matrix; one that is no longer alive is
     * forced invisible.
     */
    public void processUpdate() {
        visible = gObject.isVisible();
		if (gObject.isDead() || !visible) {
			if (!gObject.isAlive()) {
				visible = false;
			}
			return;
		}
		// The matrix is reset first, since scale and rotate build on whatever it already holds.
		modelMatrix.setIdentity();
        setScale(gObject.getScale());

        // Uniform scaling by the Y factor keeps the shape from stretching.
        float s = modelToScreenScale.getY();
		scale(s,s,s);

        position.setPosition(gObject.getPosition());
        position.scale(modelToScreenScale);
		modelMatrix.setPosition(position);
		angles.setValues(gObject.getAngles());
		angle = gObject.getRotation();
		modelMatrix.rotate(angle, angles);

		screenEdges = gObject.getEdgeFlags();

        // Edge flags are bits: 1 and 2 shift X by plus or minus one world width, 4 and 8 shift Y
        // by minus or plus one world height. For example, flags 5 shift the copy right one width
        // and down one height.
        if (screenEdges > 0) {
			altModelMatrix.setValues(modelMatrix);
			float borderX = 0.0f;
			float borderY = 0.0f;

			// Later edge flags override earlier ones on the same axis
			if ((screenEdges & GameObject.Edge.LEFT) > 0) borderX = WorldModel.WORLD_WIDTH_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.RIGHT) > 0) borderX = -WorldModel.WORLD_WIDTH_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.TOP) > 0) borderY = -WorldModel.WORLD_HEIGHT_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.BOTTOM) > 0) borderY = WorldModel.WORLD_HEIGHT_AT_DEPTH;

            borderX *= modelToScreenScale.getX();
			borderY *= modelToScreenScale.getY();
			altModelMatrix.translate(borderX, borderY, 0.0f);			
		}
	}
    
	/**
	 * Draws the edge-wrapped copy from the VBO with the shifted matrix; processUpdate must have
	 * filled altModelMatrix first.
	 */
	public void edgeRender(float[] m) {
		if (gObject.isDead() || !visible) {
			return;
		}
		altModelMatrix.getColumnOrder(t_modelMatrix);
		// Specify the current transformation matrix we want to use
		GLES20.glUniformMatrix4fv(shaderValues.u_modelMatrixIdx, 1, false, t_modelMatrix, 0);	 
		// Bind the shape color to the shader
	    if (shaderValues.u_shapeColorIdx >= 0) {
	        color.getValues(t_color);
	        GLES20.glUniform4fv(shaderValues.u_shapeColorIdx, 1, t_color, 0);
	    }

        // Indicate the data is in the VBO
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, geometryData.vertexID);

        // Enable the vertex position array used by the shader
        GLES20.glEnableVertexAttribArray(shaderValues.a_positionIdx);
        
        // Specify how the vertex position data is set up in the VBO
        GLES20.glVertexAttribPointer(shaderValues.a_positionIdx,
                                      3, 
                                      GLES20.GL_FLOAT, 
                                      false,
                                      geometryData.vertexStride, 
                                      geometryData.vertexOffset);
     
        // Optional attributes are bound only when the shader declares them.
        if (shaderValues.a_normalIdx >= 0) {
            // Enable the vertex normal array used by the shader
            GLES20.glEnableVertexAttribArray(shaderValues.a_normalIdx);
            
            // Specify how the vertex normal data is set up in the VBO
            GLES20.glVertexAttribPointer(shaderValues.a_normalIdx,
            							 3, 
                                         GLES20.GL_FLOAT, 
                                         false,
                                         geometryData.vertexStride,
                                         geometryData.normalOffset);
        }
        if (shaderValues.a_colorIdx >= 0) {
            // Enable the vertex color array used by the shader
            GLES20.glEnableVertexAttribArray(shaderValues.a_colorIdx);
            
            // Specify how the vertex color data is set up in the VBO
            GLES20.glVertexAttribPointer(shaderValues.a_colorIdx,
            							 4, 
                                         GLES20.GL_FLOAT, 
                                         false,
                                         geometryData.vertexStride,
                                         geometryData.colorOffset);
        }
        if (shaderValues.a_texcoordIdx >= 0) {
        	GLES20.glEnableVertexAttribArray(shaderValues.a_texcoordIdx);
        	GLES20.glVertexAttribPointer(shaderValues.a_texcoordIdx, 
							             2, 
							             GLES20.GL_FLOAT, 
							             false,
							             geometryData.vertexStride,
							             geometryData.textureOffset);
        }
        // Indexed geometry draws triangles with 16-bit indices; a zero index count draws the
        // vertices as points, and a negative count draws nothing.
        if (geometryData.indexCount > 0) {
	        // Indicate the index data is in the VBO
	        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, geometryData.indexID);
	        // Render the triangles making up the shape 
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, geometryData.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        }
        else if (geometryData.indexCount == 0) {
	        // Render the vertices as points
	        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, geometryData.vertexCount);
        }
        // Unbind the arrays so they will not accidentally be modifed
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // Both buffers are unbound so later client-side drawing, such as GfxLines, does not read
        // from this VBO.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // Disable the vertex position array used by the shader
        GLES20.glDisableVertexAttribArray(shaderValues.a_positionIdx);
        // Disable the vertex normal array used by the shader
        if (shaderValues.a_normalIdx >= 0)
            GLES20.glDisableVertexAttribArray(shaderValues.a_normalIdx);
        // Disable the vertex color array used by the shader
        if (shaderValues.a_colorIdx >= 0)
            GLES20.glDisableVertexAttribArray(shaderValues.a_colorIdx);
        // Disable the vertex texture array used by the shader
        if (shaderValues.a_texcoordIdx >= 0)
            GLES20.glDisableVertexAttribArray(shaderValues.a_texcoordIdx);
	}
}
