/*
 * Draws a game object as GL line geometry that follows the object's position, scale and rotation.
 * Construction registers this as the object's update listener, so the object can trigger
 * processUpdate. processUpdate rebuilds the model matrix and, while the object touches screen
 * edges, a second matrix shifted by one world width or height. edgeRender draws the same vertices
 * with that shifted matrix to show the displaced copy. Every instance shares the static
 * modelToScreenScale.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import android.opengl.GLES20;

import com.zaltatra.games.arcade.jupitertrojan.engine.UpdateListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLLines;
import com.zaltatra.lib.math.Matrix4;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;
import com.zaltatra.lib.util.Point3Array;

public class GfxLines extends GLLines implements UpdateListener {

    /**
     * Shared by every instance: it scales positions and edge offsets, and its Y component alone
     * scales size.
     */
    public static Vector3 modelToScreenScale = new Vector3(1,1,1);
    protected GameObject gObject;
    /**
     * Edge bit flags copied from the game object in processUpdate; a nonzero value means
     * altModelMatrix was rebuilt this update.
     */
    protected int screenEdges;
    protected Point3 altPosition;
    protected Matrix4 altModelMatrix;
    protected float[] vertexData;
    

	public GfxLines(GameObject p) {
        super();
        gObject = p;
        gObject.setUpdateListener(this);
        init();
	}
	
    public void init() {
        screenEdges = 0;
        altPosition = new Point3();
        altModelMatrix = new Matrix4();
    }
    
    public boolean isAlive() {
        return gObject.isAlive();
    }
    
    public String showPosition() {
        return "("+ gObject.getPosition().getX()+","+gObject.getPosition().getY()+","+gObject.getPosition().getZ()+")";
    }
    
	/**
	 * Flattens the points into x,y,z triples and reuses vertexData unless the length changes, e.g.
	 * 4 points need 12 floats.
	 */
	public void setVertexList(Point3Array pa) {
		int len = pa.length() * 3;
		if (vertexData == null || vertexData.length != len) {
			vertexData = new float[len];
		}
		pa.getValues(vertexData);
		setVertexList(vertexData);
	}
    
	public int getEdgeFlags() {
		return screenEdges;
	}
	float [] t_vertexPoints = new float[] { 
		     0.0f, 0.0f, 0.0f,
		     1.0f, 0.0f, 0.0f,
		     0.0f, 0.0f, 0.0f,
		     0.0f, 1.0f, 0.0f
		};
    float [] t_shapeColor = new float[] { 1.0f, 0.0f, 0.0f, 1.0f };

    public void processUpdate() {
        visible = gObject.isVisible();
		// A dead or hidden object keeps its previous matrices; visible is forced to false only
		// when the object is also no longer alive.
		if (gObject.isDead() || !visible) {
			if (!gObject.isAlive()) {
				visible = false;
			}
			return;
		}
		// Rebuilt from identity on every update so transforms from earlier frames do not
		// accumulate.
		modelMatrix.setIdentity();
        setScale(gObject.getScale());

        // Size uses only the Y scale on all three axes, so proportions hold even when the X and Y
        // scales differ.
        float s = modelToScreenScale.getY();
		scale(s,s,s);

        position.setPosition(gObject.getPosition());
        position.scale(modelToScreenScale);
		modelMatrix.setPosition(position);
		angles.setValues(gObject.getAngles());
		angle = gObject.getRotation();
		modelMatrix.rotate(angle, angles);

		screenEdges = gObject.getEdgeFlags();

        // altModelMatrix is refreshed only while flags are set; once they drop to zero it keeps
        // its last value.
        if (screenEdges > 0) {
			altModelMatrix.setValues(modelMatrix);
			float borderX = 0.0f;
			float borderY = 0.0f;

			// Later edge flags override earlier ones on the same axis
			if ((screenEdges & GameObject.Edge.LEFT) > 0) borderX = WorldModel.WORLD_WIDTH_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.RIGHT) > 0) borderX = -WorldModel.WORLD_WIDTH_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.TOP) > 0) borderY = -WorldModel.WORLD_HEIGHT_AT_DEPTH;
			if ((screenEdges & GameObject.Edge.BOTTOM) > 0) borderY = WorldModel.WORLD_HEIGHT_AT_DEPTH;
			
            // Example: with only LEFT set and an X scale of 2, the copy moves by +2 ×
            // WORLD_WIDTH_AT_DEPTH along X.
            borderX *= modelToScreenScale.getX();
			borderY *= modelToScreenScale.getY();
			altModelMatrix.translate(borderX, borderY, 0.0f);
			
		}
	}
	
	/**
	 * Draws with altModelMatrix, so the result reflects the last processUpdate that saw edge
	 * flags.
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
	    
		GLES20.glEnableVertexAttribArray(shaderValues.a_positionIdx);
		GLES20.glVertexAttribPointer(shaderValues.a_positionIdx, 3, GLES20.GL_FLOAT, false, 0,  vertexBuffer);

		if (shaderValues.a_colorIdx >= 0) {
    		GLES20.glEnableVertexAttribArray(shaderValues.a_colorIdx);
    		GLES20.glVertexAttribPointer(shaderValues.a_colorIdx, 4, GLES20.GL_FLOAT, false, 0,  vertexColorBuffer);
		}
		// The current line width is saved and restored around the draw so this shape's lineWidth
		// does not carry into later draws.
		GLES20.glGetFloatv(GLES20.GL_LINE_WIDTH, t_prevWidth, 0);
		GLES20.glLineWidth(lineWidth);
		GLES20.glDrawArrays(lineType, 0, vertexCount);
		GLES20.glLineWidth(t_prevWidth[0]);
		GLES20.glDisableVertexAttribArray(shaderValues.a_positionIdx);
		if (shaderValues.a_colorIdx >= 0) {
			GLES20.glDisableVertexAttribArray(shaderValues.a_colorIdx);
		}
	}
}
