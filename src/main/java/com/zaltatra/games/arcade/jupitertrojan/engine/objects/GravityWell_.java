/*
 * Holds a float gc, which defaults to 1.0 through init, is set and read by setGravity and
 * getGravityValue, and is carried through serialization after the base fields. Otherwise the
 * object is inert: its type is NONE, it makes no state changes, it has no collisions and it is
 * never done.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GravityWell_ 
extends GameObject
{
	public static final String TAG = "GraveityWell";

	private float gc;	
	
	public GravityWell_() 
	{
		super();
		this.init();
	}
	
    public GravityWell_(DataInputStream dis)
    {
    	super(dis);
    	try { 
    		this.gc = dis.readFloat();
    	} catch( IOException e ) {
    		this.gc = 0;
    	}
    }

	@Override
	protected void init() {
		this.gc = 1.0f;
	}

	@Override
	public DataInputStream fromData(DataInputStream dis) 
	{
		// A null from the base read is passed on.
		dis = super.fromData(dis);
		if( dis == null ) return null;
    	try { 
    		// Read after the base fields, matching the order toData writes them; on failure gc
    		// becomes 0 and null is returned, as with the base read.
    		this.gc = dis.readFloat();
    	} catch( IOException e ) {
    		this.gc = 0;
    		dis = null;
    	}
    	return dis;
	}

	@Override
	public DataOutputStream toData(DataOutputStream dos) 
	{
		dos = super.toData(dos);
		if( dos == null ) return null;
    	try { 
    		dos.writeFloat(this.gc);
    	} catch( IOException e ) {
    		dos = null;
    	}
    	return dos;
	}

	@Override
	protected void setType() 
	{
		this.ctype = CType.NONE;
	}

	public void setGravity(float value)
	{
		this.gc = value;
	}
	
	public float getGravityValue()
	{
		return this.gc;
	}
	@Override
	public boolean setState(int state) 
	{
		return false;
	}

	@Override
	public float[] passValues(float[] pa) 
	{
		return null;
	}

	@Override
	public void update() 
	{
		// Only notifies the listener; no behavior is run and position is not moved.
		if( this.updateListener != null ) 	this.updateListener.processUpdate();
	}

	@Override
	public boolean isDone() 
	{
		// Never reports done, so its own state never marks it finished.
		return false;
	}

	@Override
	public boolean reset() 
	{
		return false;
	}

	@Override
	public boolean checkCollide(GameObject obj) 
	{
		return false;
	}

	@Override
	protected int getScoreValueFromSize() 
	{
		return 0;
	}

	@Override
	protected int getDurabilityFromSize() 
	{
		return 0;
	}

	@Override
	protected float getRadiusFromSize() 
	{
		return 0;
	}

}
