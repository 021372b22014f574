package com.zaltatra.lib.gl2;

import com.zaltatra.lib.math.Matrix4;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.nio.FloatBuffer;

/**
 * AbstractShape is the root object that handles buffer objects and shader values
 * for a single shape.
 *
 */
abstract public class AbstractShape implements Renderable {
	

	/**
	 * Returned by getChildCount for a single shape, so callers can tell it apart from a group.
	 */
	public static final int NONGROUP = -1;
	/**
	 * Stored in shaderProgramID until a program id is assigned with setShaderID.
	 */
	public static final int NO_SHADER = -1;
	
	/**
	 * Values for shapeType; initData starts every shape as TYPE_SHAPE.
	 */
	public static final int TYPE_POINTS = 0;
	public static final int TYPE_LINES  = 1;
	public static final int TYPE_SHAPE  = 2;
		
	protected Shape3Group parent;
	
	protected Matrix4 modelMatrix;
	
	// Defined in Local coordinate
	// space
	protected Point3  position;
	protected Vector3 scale;
	protected Vector3 angles;
	
	protected ColorRGBA color;
	
	protected boolean visible;
	
	// Rotation axis between (0,0,0)
	// and axis value
	protected Vector3 axis;
	/**
	 * Set only through setAngle; setRotation writes the axis and rotates the matrix but does not
	 * store its angle here.
	 */
	protected float   angle;
	
	// TYPE_POINTS, TYPE_LINES, or
	// TYPE_SHAPE
	protected int shapeType;
	
	// Geometry data
	protected int         vertexCountData;
	/**
	 * Defaults to true; hasBufferObjects reports this flag, not whether any buffer was actually
	 * built.
	 */
	protected boolean     useBufferObjects;
	/**
	 * Left null by initData; subclasses fill these geometry buffers.
	 */
	protected FloatBuffer vertexBufferData;
	protected FloatBuffer vertexColorBufferData;
	
	// Shader data
	protected int          shaderProgramID;
	protected ShaderValues shaderValues;

	/**
	 * initData runs from the constructor, so a subclass override of it runs before that subclass's
	 * own field initializers.
	 */
	public AbstractShape(){
		initData();
	}
	
	/** Handle data initialization
	 * Initialize data for class */
	protected void initData(){
		parent  = null;
		
		modelMatrix = new Matrix4();
		
		position  = new Point3();
		// Vector3 is built with no arguments here, while angles is built with explicit zeros.
		scale     = new Vector3();
		angles  = new Vector3(0,0,0);
		// A zero axis until setRotation gives one.
		axis    = new Vector3(0,0,0);
		
		
		// The no-argument ColorRGBA is opaque white (1,1,1,1).
		color     = new ColorRGBA();
		visible   = true;
		
		shapeType = TYPE_SHAPE;
		
		useBufferObjects = true;
		
		// Set geometry table values
		// to null and wait for subclasses
		// to set them up
		vertexCountData       = 0;
		vertexBufferData      = null;
		vertexColorBufferData = null;
		
		// Set shader values
		shaderProgramID       = NO_SHADER;
		// Kept for the shape's lifetime; setShaderValues copies into this object instead of
		// replacing it.
		shaderValues          = new ShaderValues();
	}
	
	public void setIdentity(){
		modelMatrix.setIdentity();
	}
	
	public void setParent(Shape3Group parentShape){
		this.parent = parentShape;
	}
	
	public Shape3Group getParent(){
		return parent;
	}
	
	public Point3 getPosition() {
		return position;
	}
	
	/**
	 * Copies x, y, z into the array; a null array or one shorter than 3 is left untouched.
	 */
	public void getPosition(float[] vector){
		if(vector != null && vector.length >= 3){
			vector[0] = position.getX();
			vector[1] = position.getY();
			vector[2] = position.getZ();
		}
	}

	public float getPositionX() {
		return position.getX();
	}
	
	public float getPositionY() {
		return position.getY();
	}
	
	public float getPositionZ() {
		return position.getZ();
	}
	
	public Vector3 getScale() {
		return scale;
	}
	
	public void getScale(float[] values){
		if(values != null && values.length >= 3){
			values[0] = scale.getX();
			values[1] = scale.getY();
			values[2] = scale.getZ();
		}
	}

	public float getScaleX() {
		return scale.getX();
	}
	
	public float getScaleY() {
		return scale.getY();
	}
	
	public float getScaleZ() {
		return scale.getZ();
	}
	
	public Vector3 getAngles() {
		return angles;
	}

	public void getAngles(float[] values){
		if(values != null && values.length >= 3){
			values[0] = angles.getX();
			values[1] = angles.getY();
			values[2] = angles.getZ();
		}
	}
	
	public float getAngleX() {
		return angles.getX();
	}
	
	public float getAngleY() {
		return angles.getY();
	}

	public float getAngleZ() {
		return angles.getZ();
	}
	
	public Vector3 getAxis() {
		return axis;
	}
	
	public void getAxis(float[] values){
		if(values != null && values.length >= 3){
			values[0] = axis.getX();
			values[1] = axis.getY();
			values[2] = axis.getZ();
		}
	}
	
	public float getAngle() {
		return angle;
	}
	
	public ColorRGBA getColor() {
		return color;
	}
	
	public void getColor(float[] values){
		// Needs room for four values, in the order r, g, b, a.
		if(values != null && values.length >= 4){
			values[0] = color.getR();
			values[1] = color.getG();
			values[2] = color.getB();
			values[3] = color.getA();
		}
	}
	
	public float getColorR(){
		return color.getR();	
	}
	
	public float getColorG(){
		return color.getG();	
	}
	
	public float getColorB(){
		return color.getB();	
	}
	
	public float getColorA(){
		return color.getA();	
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	/** Updates the concrete model matrix
	 * 
	 * @param mMatrix values for model matrix
	 */
	public void setMatrixValues(final Matrix4 mMatrix) {
		// Overwrites the whole model matrix without changing the stored position, scale or angles.
		this.modelMatrix.setValues(mMatrix);
	}

	/**
	 * Sets the position of this model
	 */
	public void setPosition(float x, float y, float z) {
		// The position field and the matrix are set together so both stay in step.
		position.setPosition(x, y, z);
		modelMatrix.setPosition(x,y,z);
	}

	/**
	 * Changes the model's position to point values
	 * @param point
	 */
	
	public void setPosition(final Point3 point){
		this.position.setPosition(point);
		modelMatrix.setPosition(point);
	}
	
	public void setPosition(float[] positionVector){
		if(positionVector != null && positionVector.length >= 3){
			position.setPosition(positionVector);
			modelMatrix.setPosition(positionVector);
		}
	}

	/**
	 * Method translate Translate the model with values x, y, z
	 */
	public void translate(float x, float y, float z) {
		// Adds to the current position in both the field and the matrix.
		position.translate(x, y, z);
		modelMatrix.translate(x, y, z);
	}

	/**
	 * Translates model by the amount of vector values translate the model by
	 * the amount of Vec3 values
	 * @param vector vector in concreteModel coords
	 */
	public void translate(Vector3 vector){
		this.position.translate(vector);
		this.modelMatrix.translate(vector);
	}
	
	/** Translate model using componants of position vector */
	public void translate(float[] positionVector){
		if(positionVector != null && positionVector.length >= 3){
			position.translate(positionVector);
			modelMatrix.translate(positionVector);
		}
	}
	
	/**
	 * Method scale Scale the model with values x, y, z
	 */
	public void scale(float x, float y, float z) {
		// Multiplies the stored scale and the matrix together, so repeated calls compound: scaling
		// by 2 twice gives 4.
		scale.scale(x, y, z);
		modelMatrix.scale(x, y, z);
	}
	
	/**
	 * Method scale with vector values
	 * @param pointVec
	 */
	public void scale(final Vector3 pointVec) {
		this.scale.scale(pointVec);
		modelMatrix.scale(pointVec);
	}
	
	/** Method scale using array componants */
	public void scale(float[] scaleVector){
		if(scaleVector != null && scaleVector.length >= 3){
			scale.scale(scaleVector);
			modelMatrix.scale(scaleVector);
		}
	}

	/**
	 * Sets the scale the model with values x, y, z
	 */
	public void setScale(float x, float y, float z) {
		// The matrix is scaled by the new values over the scale it already holds, so the new
		// values replace that scale as they replace the stored one.
		scale.setValues(x, y, z);
		modelMatrix.scale(x / rowScale(0), y / rowScale(1), z / rowScale(2));
	}

	public void setScale(final Vector3 pointVec) {
		this.scale.setValues(pointVec);
		modelMatrix.scale(pointVec.getX() / rowScale(0), pointVec.getY() / rowScale(1), pointVec.getZ() / rowScale(2));
	}
	
	/** Sets scale using array componants */
	public void setScale(float[] scaleVector){
		if(scaleVector != null && scaleVector.length >= 3){
			scale.setValues(scaleVector);
			modelMatrix.scale(scaleVector[0] / rowScale(0), scaleVector[1] / rowScale(1), scaleVector[2] / rowScale(2));
		}
	}
	
	/**
	 * Length of row 0, 1 or 2 of the model matrix: the scale it gives the shape along that axis.
	 */
	private float rowScale(int row) {
		float x = modelMatrix.getValue(row, 0);
		float y = modelMatrix.getValue(row, 1);
		float z = modelMatrix.getValue(row, 2);
		return (float) Math.sqrt(x * x + y * y + z * z);
	}
	
	/**
	 * Replaces the rotation the model matrix holds by rotations about X, then Y, then Z, keeping
	 * its scale and position.
	 */
	private void rotateTo(float x, float y, float z) {
		float sx = rowScale(0), sy = rowScale(1), sz = rowScale(2);
		float px = modelMatrix.getValue(3, 0), py = modelMatrix.getValue(3, 1), pz = modelMatrix.getValue(3, 2);
		modelMatrix.setIdentity();
		modelMatrix.setPosition(px, py, pz);
		modelMatrix.rotate(x, 1,0,0);
		modelMatrix.rotate(y, 0,1,0);
		modelMatrix.rotate(z, 0,0,1);
		modelMatrix.scale(sx, sy, sz);
	}
	
	/**
	 * Set the rotation of the model with values angle around vector (x,y,z)
	 */
	public void setRotation(float angle, float x, float y, float z) {
		axis.setValues(x,y,z);
		modelMatrix.rotate(angle, x, y, z);
	}
	
	/**
	 * Set rotation using values: x,y,z
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setAngles(float x, float y, float z) {
		angles.setValues(x, y, z);
		// Rotations are applied in X, then Y, then Z order, in place of the rotation the matrix
		// held.
		rotateTo(x, y, z);
	}

	public void setAngles(final Vector3 angles) {
		this.angles.setValues(angles);
		rotateTo(angles.getX(), angles.getY(), angles.getZ());
	}
	
	/** Set rotation using array componants */
	public void setAngles(float[] anglesVector){
		if(anglesVector != null && anglesVector.length >= 3){
			angles.setValues(anglesVector);
			rotateTo(anglesVector[0], anglesVector[1], anglesVector[2]);
		}
	}
	
	
	public void setAngleX(float angleX) {
		// Only the X angle changes; the matrix is turned to all three stored angles.
		angles.setX(angleX);
		rotateTo(angles.getX(), angles.getY(), angles.getZ());
	}

	public void setAngleY(float angleY) {
		angles.setY(angleY);
		rotateTo(angles.getX(), angles.getY(), angles.getZ());
	}

	public void setAngleZ(float angleZ) {
		angles.setZ(angleZ);
		rotateTo(angles.getX(), angles.getY(), angles.getZ());
	}
	
	public void setAngle(float angle){
		this.angle = angle;
	}
	
	public void setColor(float r, float g, float b, float a){
		color.setValues(r, g, b, a);
	}
	
	public void setVisible(boolean visibility){
		this.visible = visibility;
	}
	
	public void setUseBufferObjects(boolean useObjects){
		this.useBufferObjects = useObjects;
	}
	
	public boolean hasBufferObjects(){
		return useBufferObjects;
	}
	
	/** Setup shape opengl display information */
	@Override
	public abstract void loadGLValues();
	
	/** Render shape
	 * 
	 * @param glValues display values for shape
	 */
	@Override
	public abstract void render(float[] glValues);
	
	public void setShapeType(int shapeType){
		this.shapeType = shapeType;
	}
	
	public int getShapeType(){
		return shapeType;
	}

	public int getChildCount(){
		return NONGROUP;
	}

	public int getShaderID(){
		return shaderProgramID;
	}
	
	public void setShaderID(int id){
		shaderProgramID = id;
	}
	
	public void setShaderValues(final ShaderValues sValues){
		// Copies the given values into this shape's own ShaderValues object.
		this.shaderValues.copyValues(sValues);
	}
}
