/*
 * Carries only a position and the base defaults: every hook is a no-op, it never collides, never
 * changes state and never reports done.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import java.io.DataInputStream;

public class LightObject 
extends GameObject 
{
	public static final String TAG = "LightObject";
	
	public LightObject(float x, float y, float z)
	{
		super();
		// Set after the base constructor has applied its defaults, which would otherwise leave the
		// position at the origin.
		this.setPosition(x, y, z);
	}
	
    public LightObject(DataInputStream dis)
    {
    	super(dis);
    }

	@Override
	protected void init() 
	{
	}

	@Override
	protected void setType() 
	{
		this.ctype = CType.NONE;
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
	}

	@Override
	public boolean isDone() 
	{
		return false;
	}

	@Override
	public boolean reset() 
	{
		return false;
	}

	@Override
	public boolean checkCollide(GameObject obj) {
		return false;
	}

	@Override
	protected int getScoreValueFromSize() {
		return 0;
	}

	@Override
	protected int getDurabilityFromSize() {
		return 0;
	}

	@Override
	protected float getRadiusFromSize() {
		return 0;
	}
}
