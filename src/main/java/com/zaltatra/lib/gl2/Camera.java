package com.zaltatra.lib.gl2;

import com.zaltatra.lib.math.Matrix4;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

/**
 * Camera is used to look into model space.
 *
 */
abstract public class Camera {
	/**
	 * Tolerance used by lookAt to treat the forward direction as vertical.
	 */
	public static float DELTA = 0.0000001f;
	
	// Perspective matrix
	public static Matrix4 PERSPECTIVE = new Matrix4();
	
	protected Matrix4 viewMatrix;
	
	/**
	 * Camera is used to look into model space
	 */
	public Camera() {
		viewMatrix = new Matrix4();
	}

	public void setIdentity(){
		viewMatrix.setIdentity();
	}

	public void getCameraValues(float[] values){
		if(values != null && values.length >= 16){
			 viewMatrix.getValues(values);
		}
	}
	
	public void getCameraValuesColumnOrder(float[] values){
		if(values != null && values.length >= 16){
			 viewMatrix.getColumnOrder(values);
		}
	}
	
	public static void getPerspectiveValues(float[] values){
		if(values != null && values.length >= 16){
			PERSPECTIVE.getValues(values);
		}
	}
	
	public void getPosition(float[] values){
		if(values != null && values.length >= 3){
			// Position is read from row 3 of the view matrix, so it holds the negated values
			// written by setPosition.
			values[0] = viewMatrix.getValue(3, 0);
			values[1] = viewMatrix.getValue(3, 1);
			values[2] = viewMatrix.getValue(3, 2);
		}
	}
	
	public float getX(){
		return viewMatrix.getValue(3, 0);
	}
	
	public float getY(){
		return viewMatrix.getValue(3, 1);
	}
	
	public float getZ(){
		return viewMatrix.getValue(3, 2);
	}

	public void setPosition(float x, float y, float z){
		// The view matrix moves the world opposite to the camera, hence the negated coordinates.
		viewMatrix.setPosition(-x, -y, -z);
	}
	
	public void setPosition(float[] position){
		viewMatrix.setPosition(-position[0], -position[1], -position[2]);
	}
	
	public void setPosition(final Point3 point){
		viewMatrix.setPosition(-point.getX(), -point.getY(), -point.getZ());
	}
	
	public void translate(float x, float y, float z){
		// Camera coords and regular coords are flipped
		// -x will truly move the camera forward
		viewMatrix.translate(-x, -y, -z);
	}
	
	public void translate(float translateVec[]){
		viewMatrix.translate(-translateVec[0], -translateVec[1], -translateVec[2]);
	}
	
	public void translate(final Point3 point){
		viewMatrix.translate(-point.getX(), -point.getY(), -point.getZ());
	}
	
	public void translate(final Vector3 translateVec){
		viewMatrix.translate(-translateVec.getX(), -translateVec.getY(), -translateVec.getZ());
	}
	
	public void rotate(float degrees, float x, float y, float z){
		// Rotation is negated for the same reason as translation.
		viewMatrix.rotate(-degrees, x, y, z);
	}
	
	public void rotate(float degrees, float[] xyzAngles){
		viewMatrix.rotate(-degrees, xyzAngles);
	}
	
	public void rotate(float degrees, Vector3 angles){
		viewMatrix.rotate(-degrees, angles);
	}
	
	/**
	 * Method lookAt
	 * Use camera position and input position to determine look at point
	 * @param point
	 */
	public void lookAt(final Point3 point){

	    // The camera position is the negated translation part of the view matrix (see
	    // setPosition); the target is subtracted from it.
	    Vector3 eye = new Vector3(-viewMatrix.getValue(3, 0), -viewMatrix.getValue(3, 1), -viewMatrix.getValue(3, 2));
	    Vector3 fwd = new Vector3(eye);
	    Vector3 slide = new Vector3();
	    Vector3 up = new Vector3();

	    // Vector from the target point back to the camera: the view's z axis, as GL's camera
	    // looks down -z
	    fwd.sub(point);
	    
	    // Choose an up vector that is not parallel to the forward direction
	    if (Math.abs(fwd.getX()) < DELTA && Math.abs(fwd.getZ()) < DELTA) {
	        if (fwd.getY() > 0)
	        	up.setValues(0, 0, -1);
	        else
	        	up.setValues(0, 0, 1);
	    } else {
	    	up.setValues(0, 1, 0);
	    }

	    slide = Vector3.cross(up, fwd);
	    // Recomputing up from forward and slide makes all three axes mutually perpendicular.
	    up = Vector3.cross(fwd, slide);

	    // Normalize vectors
	    fwd.normalize();
	    slide.normalize();
	    up.normalize();

	    // Form matrix: columns 0 to 2 are the view's x (slide), y (up) and z (fwd) axes, and their
	    // last row moves the camera position to the origin.
	    float colValues[] = {slide.getX(), slide.getY(), slide.getZ(), -slide.dot(eye)};
	    viewMatrix.setCol(0, colValues);

	    colValues[0] = up.getX();
	    colValues[1] = up.getY();
	    colValues[2] = up.getZ();
	    colValues[3] = -up.dot(eye);
	    viewMatrix.setCol(1, colValues);

	    colValues[0] = fwd.getX();
	    colValues[1] = fwd.getY();
	    colValues[2] = fwd.getZ();
	    colValues[3] = -fwd.dot(eye);
	    viewMatrix.setCol(2, colValues);
	}
	
	
	/**
	 * Set up the perspective mode
	 * 
	 * @param fov   filed of view
	 * @param w     width
	 * @param h     height
	 * @param zNear Near plane
	 * @param zFar  Far plane
	 */
	public static void setPerspective(float fov, float w, float h, float zNear, float zFar) {
		
		// f is the cotangent of half the field of view; for 90 degrees f = 1.
		float f = (float) (1.0d / Math.tan((float)(fov * Math.PI / 180.0d) / 2.0f));

		float perspectiveValues[] = new float[16];

		// Divides by the aspect ratio; with w = 1600, h = 900 and f = 1 this gives 0.5625. h and
		// zFar - zNear must not be zero.
		perspectiveValues[0] = f / (w/h);
		perspectiveValues[1] = 0.0f;
		perspectiveValues[2] = 0.0f;
		perspectiveValues[3] = 0.0f;

		perspectiveValues[4] = 0.0f;
		perspectiveValues[5] = f;
		perspectiveValues[6] = 0.0f;
		perspectiveValues[7] = 0.0f;

		perspectiveValues[8] = 0.0f;
		perspectiveValues[9] = 0.0f;
		perspectiveValues[10] = -((zFar + zNear) / (zFar - zNear));
		// The -1 copies -z into w, which produces the perspective divide.
		perspectiveValues[11] = -1.0f;

		perspectiveValues[12] = 0.0f;
		perspectiveValues[13] = 0.0f;
		perspectiveValues[14] = -((2.0f * zFar * zNear) / (zFar - zNear));
		perspectiveValues[15] = 0.0f;
	
		
		Camera.PERSPECTIVE.setValues(perspectiveValues);
	}
	
	public abstract void loadGLValues();
}
