package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.BehaviorFactory;
import com.zaltatra.games.arcade.jupitertrojan.engine.UpdateListener;
import com.zaltatra.games.arcade.jupitertrojan.engine.Updateable;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.Behavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.NoBehavior;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @hide usuable needs documentation
 */
public abstract class GameObject
implements Updateable, Saveable 
{
	public static final String TAG = "GameObject";
	public static final String NO_BUFFER = "_no_buffer";

	/**
	 * Collision type codes kept in ctype; subclasses set one in init() or setType().
	 */
	public static class CType 
	{
		public static final int NONE		= 0;
		public static final int PLAYER		= 1;
		public static final int SHOT 		= 2;
		public static final int TORPEDO 	= 3;
		public static final int BEAMMANAGER	= 4;
		public static final int SHOCKWAVE	= 5;
		public static final int ROCK 		= 6;
		public static final int FRAGMENT 	= 7;
		public static final int GRAVITYWELL	= 8;
		public static final int WORMHOLE	= 9;
		public static final int ALIEN		= 10;
		public static final int MINE		= 11;
		public static final int GUN			= 12;
	}
	
	/**
	 * Plain int codes with one value at a time in state, not bit flags; isAlive() and the other
	 * checks compare by equality.
	 */
	public static class State 
	{
		public static final int DEAD			= 0;
		public static final int UNBORN 			= 1;
		public static final int ALIVE  			= 2;
		public static final int ACTIVE 			= 3;
		public static final int DYING  			= 4;
		public static final int INVULNERABLE 	= 5;
		public static final int RESPAWNING 		= 6;
	}

	/**
	 * Bit values, so several edges can be held together in screenEdges, e.g. LEFT|TOP gives 5.
	 */
	public static class Edge 
	{
		public static final int NONE   = 0;
		public static final int LEFT   = 1;
		public static final int RIGHT  = 2;
		public static final int TOP    = 4;
		public static final int BOTTOM = 8;
	}

	public static final int AXIS_X = 0;
	public static final int AXIS_Y = 1;
	public static final int AXIS_Z = 2;

	// -------------------------------------------------------------------------
	// -- GameObject begin -----------------------------------------------------
	// -------------------------------------------------------------------------
	protected UpdateListener updateListener;

	protected String bufferName;	// name of part of shape to draw
	protected int ctype;			// collision type
	protected Point3 position; 		// world coordinates
	protected float radius; 		// area around pos
	protected float rotationAngle; 	// play sprite heading
	protected Vector3 rotationAxis; // rotation around x,y,z axes
	protected Vector3 velocity; 	// change in pos per STEP
	protected Vector3 acceleration;	// change in vel per step
	protected Vector3 scale;		// playsize scaling in x,y,z
	protected int state;			// unborn, alive, dying, etc
	protected int screenEdges;		// left, right, top, bottom
	protected Behavior behavior;	// ai attached
	protected boolean visible;

	// in game state
	protected int durability;		// strength
	protected int attackDamage;		// damage after collision
	protected int size;
	protected int stateSteps;		// how long be in state
	protected int scoreValue; 		// for breaking, killing object

	// -------------------------------------------------------------------------
	// -- GameObject constructors start --------------------------------------------
	// -------------------------------------------------------------------------
	public GameObject() 
	{
		this._init();
	}
	
	public GameObject(DataInputStream dis)
	{
		this._init();
		this.fromData(dis);
	}

	/**
	 * Runs before fromData() in the stream constructor, so every Point3 and Vector3 field already
	 * exists when fromData() fills it in place.
	 */
	private void _init() 
	{
		this.bufferName = NO_BUFFER;
		this.ctype = CType.NONE;

		this.position = new Point3(0,0,0);
		this.radius = 1;
		this.rotationAngle = 0;
		this.rotationAxis = new Vector3(0,0,1);

		this.velocity = new Vector3(0,0,0);
		this.acceleration = new Vector3(0,0,0);
		this.scale = new Vector3(1,1,1);

		this.state = State.ALIVE;
		this.screenEdges = Edge.NONE;
		this.behavior = null;
		this.updateListener = null;
		this.visible = true;
		this.durability = 0;
		this.attackDamage = 0;
		this.size = 0;
		this.stateSteps = 0;
		this.scoreValue = 0;
	}
	
	@Override
	public DataInputStream fromData(DataInputStream dis) 
	{
		// A failure anywhere in here nulls position and the vectors and returns null, so a
		// half-read object must not be used afterwards.
		try {
			
			// NOTE - Order of these statements must match toData()
			
			// read length-prefixed buffername aka display identifier
			int length = dis.readInt();
			// A negative length from the stream throws here and drops into the catch block.
			byte[] bname = new byte[length];
			// Reads only what is available, so a short stream can leave trailing bytes as zero
			// without raising an error.
			dis.read(bname, 0, length);
			this.bufferName = new String(bname);
			this.ctype = dis.readInt();

			this.position.fromData(dis);
			this.radius = dis.readFloat();
			this.rotationAngle = dis.readFloat(); 
			this.rotationAxis.fromData(dis);
			this.velocity.fromData(dis);
			this.acceleration.fromData(dis);
			this.scale.fromData(dis);
			this.state = dis.readInt();
			this.screenEdges = dis.readInt();
			this.visible = dis.readBoolean();
			this.durability = dis.readInt();
			this.attackDamage = dis.readInt();
			this.size = dis.readInt();
			this.stateSteps = dis.readInt();
						
			// The behavior record comes last in the stream; NoBehavior.STUB stands for "no
			// behavior" and is never attached.
			this.behavior = BehaviorFactory.getInstance().createFromData(dis);
			if( this.behavior != null && this.behavior != NoBehavior.STUB ) {
				this.behavior.attach(this);
			}
			// Listeners are never saved, so a loaded object starts without one.
			this.updateListener = null;
			
		} catch( Exception e ) {
			this.bufferName = NO_BUFFER;
			this.ctype = CType.NONE;
			this.position = null;
			this.radius = 0;
			this.rotationAngle = 0;
			this.rotationAxis = null;
			this.velocity = null;
			this.acceleration = null;
			this.scale = null;
			this.state = State.UNBORN;
			this.screenEdges = Edge.NONE;
			this.behavior = null;
			this.updateListener = null;
			this.visible = false;
			this.durability = 0;
			this.attackDamage = 0;
			this.size = 0;
			this.stateSteps = 0;
			return null;
		}
		return dis;
	}

	@Override
	public DataOutputStream toData(DataOutputStream dos) 
	{
		try { 
			// Writes the char count and then writeBytes() keeps one low byte per char, so only
			// single-byte names read back whole.
			dos.writeInt(this.bufferName.length());
			dos.writeBytes(this.bufferName);		
			dos.writeInt(this.ctype);		
			dos = this.position.toData(dos);
			dos.writeFloat(this.radius);
			dos.writeFloat(this.rotationAngle);
			this.rotationAxis.toData(dos);
			this.velocity.toData(dos);
			this.acceleration.toData(dos);
			this.scale.toData(dos);
			dos.writeInt(this.state);
			dos.writeInt(this.screenEdges);
			dos.writeBoolean(this.visible);
			dos.writeInt(this.durability);
			dos.writeInt(this.attackDamage);
			dos.writeInt(this.size);
			dos.writeInt(this.stateSteps);
			// Always writes a behavior record, even with none set, so fromData() can read one back
			// without checking.
			if( this.behavior == null ) { 
				NoBehavior.STUB.toData(dos);
			} else {
				this.behavior.toData(dos);
			}
		} catch( IOException e ) {
			return null;
		}
		return dos;
	}
	
	/**
	 * Clean up to help GC.
	 */
	public void d_struct()
	{
		this.updateListener = null;
		this.removeBehavior();
	}
	
	//-------------------------------------------------------
	// ====== GameObject helper methods ---------------------
	//-------------------------------------------------------
	/**
	 * Convert rotation angle to a unit vector
	 * @param v  a unit vector that is multiplied by current velocity to calculate
	 * next position
	 * @return v
	 */
	protected Vector3 angleToVector(Vector3 v)
	{
		v.setValues((float) Math.cos(degToRad(rotationAngle)),
			(float) Math.sin(degToRad(rotationAngle)), 0);
		v.normalize();
		return v;
	}
	/**
	 * Convert an angle to a unit vector
	 * @param angle
	 * @param v
	 * @return
	 */
	public static Vector3 angleToVector(float angle, Vector3 v)
	{
		v.setValues((float) Math.cos(degToRad(angle)),
			(float) Math.sin(degToRad(angle)), 0);
		v.normalize();
		return v;
	}

	/**
	 * Set an optional listener for update events.
	 * @param uListener
	 */
	public void setUpdateListener(UpdateListener uListener) 
	{
		this.updateListener = uListener;
	}

	/**
	 * Retrieve an optional listener for update events.
	 * @return the UpdateLister
	 */
	public UpdateListener getUpdateListener() 
	{
		return this.updateListener;
	}

	/**
	 * Notify an optional listener of update events.
	 * Subbclasses should call this method in their update() method
	 * after updates are complete.
	 */
	public void notifyUpdateListener()
	{
		if( this.updateListener != null )	this.updateListener.processUpdate();
	}

	// -------------------------------------------------------------------------
	// -- GameObject setters/getters begin
	// ------------------------------------------------------
	// -------------------------------------------------------------------------
	/**
	 * Whether object should be visible, typically if Behavior is set.
	 * @param b
	 */
	public void setVisible(boolean b) 
	{
		this.visible = b;
	}

	/**
	 * Return whether object is visible
	 * @return if visible
	 */
	public boolean isVisible()
	{
		return this.visible;
	}
	
	/**
	 * Set the identifier of the frames used in this display model.
	 * @param b name
	 */
	public void setBufferName(String b) 
	{
		this.bufferName = b;
	}

	/**
	 * Get the identifier of the frames used in this display model.
	 * @return buffername
	 */
	public String getBufferName() 
	{
		return this.bufferName;
	}

	/**
	 * Get the type of this object.
	 * @return type see {@link CType}
	 */
	public int getType() 
	{
		return this.ctype;
	}

	/**
	 * Get a reference to the position Point3 object
	 * @return Point3 object at current position
	 */
	public Point3 getPosition()
	{
		return this.position;
	}

	/**
	 * Return the x-,y-coordinates of this object in the supplied x,y array
	 * @param xy 2-float array [x, y]
	 * @return float[2] containing x, y
	 */
	public float[] getPositionXY(float[] xy) 
	{
		xy[0] = this.position.getX();
		xy[1] = this.position.getY();
		return xy;
	}

	/**
	 * Return the x-,y-,z-coordinates of this object in the supplied x,y,z array
	 * @param xyz
	 * @return float[3] containing x, y and z values
	 */
	public float[] getPosition(float[] xyz)
	{
		xyz[0] = this.position.getX();
		xyz[1] = this.position.getY();
		xyz[2] = this.position.getZ();
		return xyz;
	}

	/**
	 * Return the x-,y-,z-coordinates of this object in the supplied x,y,z array
	 * beginning at the supplied offset.
	 * @param xyz float array of at least length offset + 3 elements, containing
	 *        [x, y, ...x, y, z, ...]
	 * @param offset index offset into array
	 * @return array of x, y, z values
	 */
	public float[] getPosition(float[] xyz, int offset)
	{
		if( xyz != null && offset+2 < xyz.length ) {
			xyz[offset]  =  this.position.getX();
			xyz[offset+1] =  this.position.getY();
			xyz[offset+2] =  this.position.getZ();
		}
		return xyz;
	}
	
	public float[] getNegPosition(float[] xyz, int offset)
	{
		if( xyz != null && offset+2 < xyz.length ) {
			xyz[offset]  =  -this.position.getX();
			xyz[offset+1] =  -this.position.getY();
			xyz[offset+2] =  -this.position.getZ();
		}
		return xyz;
	}

	/**
	 * Set new x,y,z coordinates at the current position of this object
	 * @param p named point object
	 */
	public void setPosition(Point3 p)
	{
		this.position.setX(p.getX());
		this.position.setY(p.getY());
		this.position.setZ(p.getZ());
	}

	/**
	 * Set new x,y,z coordinates at the current position of this object
	 * @param x new x coordinate
	 * @param y new y coordinate
	 * @param z new z coordinate
	 */
	public void setPosition(float x, float y, float z) 
	{
		this.position.setX(x);
		this.position.setY(y);
		this.position.setZ(z);
	}

	/**
	 * Get the rotation of this object about the z axis
	 * @return angle of rotation in degrees
	 */
	public float getRotation() 
	{
		return this.rotationAngle;
	}

	/**
	 * Set the rotation about the z axis of this object
	 * @param a angle in degrees
	 */
	public void setRotation(float a)
	{
		this.rotationAngle = a;

		if( a < 0 )	{
			this.rotationAngle += 360;
		}
		
		if( this.rotationAngle >= 360 ) {
			this.rotationAngle -= 360;
		}
	}

	/**
	 * Get the set radius of this object
	 * @return radius
	 */
	public float getRadius()
	{
		return this.radius;
	}
	
	/**
	 * Set the radius of this object.
	 * @param r radius
	 */
	public void setRadius(float r)
	{
		this.radius = r;
	}

	/**
	 * Return the angles of rotation
	 * @return rotation angles around x, y and z axes (degrees)
	 */
	public Vector3 getAngles()
	{
		return this.rotationAxis;
	}

	/**
	 * Return the x,y,z rotation angles in an array
	 * @param xyz  rotation angles around x, y and z axes (degrees)
	 */
	public float[] getAngles(float[] xyz) 
	{
		xyz[0] = this.rotationAxis.getX();
		xyz[1] = this.rotationAxis.getY();
		xyz[2] = this.rotationAxis.getZ();
		return xyz;
	}

	/**
	 * Set new x,y,z rotation angles
	 * @param xyz    rotation angles around x, y and z axes (degrees)
	 */
	public void setAngles(Vector3 xyz)
	{
		this.rotationAxis.setX(xyz.getX());
		this.rotationAxis.setY(xyz.getY());
		this.rotationAxis.setZ(xyz.getZ());
	}

	/**
	 * Set new x,y,z rotation angles
	 * @param x      x-axis rotation angle (degrees)
	 * @param y      y-axis rotation angle (degrees)
	 * @param z      z-axis rotation angle (degrees)
	 */
	public void setAngles(float x, float y, float z)
	{
		this.rotationAxis.setX(x);
		this.rotationAxis.setY(y);
		this.rotationAxis.setZ(z);
	}

	/**
	 * Set new x,y,z rotation angles
	 * @param xyz    rotation angles around x, y and z axes (degrees)
	 */
	public void setAngles(float[] xyz)
	{
		this.rotationAxis.setX(xyz[0]);
		this.rotationAxis.setY(xyz[1]);
		this.rotationAxis.setZ(xyz[2]);
	}

	/**
	 * Change the rotation (degrees) by some number of degrees
	 * @param a degrees of rotation
	 */
	public void rotate(float a)
	{
		this.rotationAngle += a;
		if( this.rotationAngle > 360 )     this.rotationAngle -= 360;
		else if( this.rotationAngle < 0 )  this.rotationAngle += 360;
	}

	/**
	 * Change the rotation (degrees) around one axis by some number of degrees
	 * @param axis one of AXIS_X, AXIS_Y, AXIS_Z
	 * @param a degrees of rotation
	 */
	public void rotate(int axis, float a)
	{
		switch( axis ) {
			case AXIS_X: this.rotationAxis.setX(this.rotationAxis.getX() + a); break;
			case AXIS_Y: this.rotationAxis.setY(this.rotationAxis.getY() + a); break;
			case AXIS_Z: this.rotationAxis.setZ(this.rotationAxis.getZ() + a); break;
		}
	}

	/**
	 * Return the velocity of this object
	 */
	public Vector3 getVelocity()
	{
		return this.velocity;
	}

	/**
	 * Return the set x,y,z velocity of this object in the array supplied
	 * @param d array of x,y,z coordinates
	 */
	public float[] getVelocity(float[] d)
	{
		d[0] = this.velocity.getX();
		d[1] = this.velocity.getY();
		d[2] = this.velocity.getZ();
		return d;
	}

	/**
	 * Set new x,y,z velocity of this object to the supplied
	 * vector  
	 * @param v     Vector3 object containing new x,y,z
	 */
	public void setVelocity(Vector3 v)
	{
		this.velocity.setX(v.getX());
		this.velocity.setY(v.getY());
		this.velocity.setZ(v.getZ());
	}

	/**
	 * Set the x,y,z veloicity of this object
	 * @param x  new x velocity
	 * @param y  new y velocity
	 * @param z  new z velocity
	 */
	public void setVelocity(float x, float y, float z)
	{
		this.velocity.setX(x);
		this.velocity.setY(y);
		this.velocity.setZ(z);
	}

	/**
	 * Return the current acceleration of this object.
	 * @return acceleration Vector
	 */
	public Vector3 getAcceleration()
	{
		return this.acceleration;
	}
	
	/**
	 * Return the currently set acceleration of this object
	 * in array supplied.
	 * @param d three-element array to hold x, y, z acceleration of this object
	 */
	public float[] getAcceleration(float[] d)
	{
		d[0] = this.acceleration.getX();
		d[1] = this.acceleration.getY();
		d[2] = this.acceleration.getZ();
		return d;
	}

	/**
	 * Set new x,y,z acceleration of the object
	 * @param accel  vector holding the new x,y,z acceleration
	 *   values 
	 */
	public void setAcceleration(Vector3 accel)
	{
		this.acceleration.setX(accel.getX());
		this.acceleration.setY(accel.getY());
		this.acceleration.setZ(accel.getZ());		
	}

	/**
	 * Set new x,y,z acceleration values of this object.
	 * @param x  new x acceleration
	 * @param y  new y acceleration
	 * @param z  new z acceleration
	 */
	public void setAcceleration(float x, float y, float z)
	{
		this.acceleration.setX(x);
		this.acceleration.setY(y);
		this.acceleration.setZ(z);
	}
	
	/**
	 * Return the scale of this object
	 */
	public Vector3 getScale()
	{
		return this.scale;
	}

	/**
	 * Return the scale of this object
	 */
	public float[] getScale(float[] d)
	{
		d[0] = this.scale.getX();
		d[1] = this.scale.getY();
		d[2] = this.scale.getZ();
		return d;
	}

	/**
	 * Set scale of this object
	 * @param scale vector holding new scale values
	 */
	public void setScale(Vector3 scale)
	{
		this.scale.setX(scale.getX());
		this.scale.setY(scale.getY());
		this.scale.setZ(scale.getZ());
		this.radius *= this.scale.getX();	
	}

	/**
	 * Set new x,y,z scale of this object
	 * @param x new x scale
	 * @param y new y scale
	 * @param z new z scale
	 */
	public void setScale(float x, float y, float z)
	{
		this.scale.setX(x);
		this.scale.setY(y);
		this.scale.setZ(z);
		this.radius *= this.scale.getX();	
	}
	
	/**
	 * Set a Behavior for this object. This method greatly simplifies defining
	 * complex non-player behavior as opposed to setting state in 
	 * {@link #update()}
	 * @param b
	 */
	public void setBehavior(Behavior b)
	{
		this.behavior = b;
		if( this.behavior != null ) {
			this.behavior.attach(this);
		}
	}

	/**
	 * Get any behavior that is attached to object
	 * @return Behavior
	 */
	public Behavior getBehavior()
	{
		return this.behavior;
	}
	
	/**
	 * Remove any currently set Behavior from object
	 */
	public void removeBehavior()
	{
		if( this.behavior != null ) {
			this.behavior.detach();
			this.behavior = null;
		}	
	}
	
	/**
	 * Return state of the object
	 * @return int state bits
	 */
	public int getState()
	{
		return this.state;
	}

	/**
	 * Set the state. NOTE: override to do anything special
	 */
	public abstract boolean setState(int state);

	/**
	 * Whether object is unborn or not
	 * @return if state is Unborn
	 */
	public boolean isUnborn()
	{
		return this.state == State.UNBORN;
	}

	/**
	 * Whether object is alive and not dead.
	 * @return if state is Alive
	 */
	public boolean isAlive()
	{
		return this.state == State.ALIVE;
	}

	/**
	 * Whether object is actively performing some special activity
	 * such as shooting weapons.
	 * @return if state is Active
	 */
	public boolean isActive()
	{
		return this.state == State.ACTIVE;
	}

	/**
	 * Whether object is in state where no collisions should be processed
	 * @return TRUE if it is invulnerable (e.g., temporarily after respawn)
	 */
	public boolean  isInvulnerable()
	{
		return this.state == State.INVULNERABLE;	
	}

	/**
	 * Whether object s not unborn or alive
	 * @return if state is Dead
	 */
	public boolean isDead()
	{
		return this.state == State.DEAD;
	}
	
	// Screen edge methods
	// ------------------------------------------------------
	/**
	 * Return which edges this object has touched.
	 * @return int Sum of which edges (of screen) the object touched this update
	 */
	public int getEdgeFlags()
	{
		return this.screenEdges;
	}
	
	/**
	 * Set which edges this object has touched.
	 * @param  edges  int sum of which edges (of screen) the object touched this update
	 */
	public void setEdgeFlags(int edges)
	{
		this.screenEdges = edges;
	}

	/**
	 * Add a screen edge to the list
	 * @param  edge  edge (of screen) the object touched this update
	 */
	public void addEdgeFlags(int edge)
	{
		if( (this.screenEdges & edge) == 0 ) {
			this.screenEdges += edge;
		}	
	}

	/**
	 * Compute whether objects are currently colliding or not
	 * @param obj  compare bounding boxes of object pair
	 * @return TRUE if colliding ie radii intersect
	 */
	public boolean checkCollide(GameObject obj)
	{
		boolean is_colliding = false;

		if( (this.state == State.ALIVE && obj.isAlive()) ) {
			float r0 = this.radius;
			float r1 = obj.radius;
			float dx = this.position.getX() - obj.position.getX();
			float dy = this.position.getY() - obj.position.getY();

			if( dx*dx + dy*dy <= (r0 + r1)*(r0 + r1) )
				is_colliding = true;
		}
		return is_colliding;
	}

	// -------------------------------------------------------------------------
	// -- GameObject stuff begin -----------------------------------------------
	// -------------------------------------------------------------------------
	/**
	 * Move object by its velocity and wrap it around the world edges.
	 */
	public void move() 
	{
		this.position.translate(this.velocity);

		float x = position.getX();
		float y = position.getY();
		float z = position.getZ();
		boolean set_pos = false;
		
		// The left and bottom edges wrap on <=, the right and top on >, so an object sitting
		// exactly on the left edge moves to the right side.
		if( x <= WorldModel.EDGE_LEFT ) {
			x += WorldModel.WORLD_WIDTH_AT_DEPTH;
			set_pos = true;
		} else if( x > WorldModel.EDGE_RIGHT ) {
			x -= WorldModel.WORLD_WIDTH_AT_DEPTH;
			set_pos = true;
		}
		
		if( set_pos) {
			this.setPosition(x, y, z); 
			set_pos = false;
		}
		
		if( y <= WorldModel.EDGE_BOTTOM ) {
			this.setPosition(x, y+WorldModel.WORLD_HEIGHT_AT_DEPTH, z);
		} else if( y > WorldModel.EDGE_TOP ) {
			this.setPosition(x, y-WorldModel.WORLD_HEIGHT_AT_DEPTH, z);
		}
	}

	/**
	 * Reduce the durability of this object
	 * @return the new durability value
	 */
	public int reduceDurability()
	{
		return --this.durability;
	}
	

	// -------------------------------------------------------------------------
	// -- Subclass methods to implement begin ----------------------------------
	// -------------------------------------------------------------------------
	/**
	 * Called by constructor, subclasses implement to initialize values.
	 */
	protected abstract void init();

	/**
	 * Left to subclass to initialize type, e.g.
	 <p><code>
	 * protected void setType() 
	 * {
	 *    this.ctype = CType.ALIEN;
	 * } 
	 * </code></p>
	 */
	protected abstract void setType();

	/**
	 * Pass points, lines to supply for display and return array holding them.
	 */
	public abstract float[] passValues(float[] pa);
	
	/**
	 * Get number of hits that object can take without being destroyed.
	 * @return durability value
	 */
	public int getAttackDamage()
	{
		return this.durability;
	}
		
	/**
	 * Return value in score to add to total score		
	 * @return scoreValue
	 */
	public int getScoreValue()
	{
		return this.scoreValue;
	}
	
	/**
	 * Each subclass needs to determine these values
	 * @return score
	 */
	protected abstract int getScoreValueFromSize();
	protected abstract float getRadiusFromSize();
	protected abstract int getDurabilityFromSize();
	
	// -------------------------------------------------------------------------
	// -- Static helper methods begin ------------------------------------------
	// -------------------------------------------------------------------------
	protected static float degToRad(float degrees) 
	{
		// E.g. 180 degrees gives PI, about 3.1416.
		return degrees * (float) Math.PI / 180;
	}
}
