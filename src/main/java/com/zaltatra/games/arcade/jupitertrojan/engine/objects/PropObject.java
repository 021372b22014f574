/*
 * An inert scene object: it never collides, reports done from the start, has type NONE, ignores
 * state changes and has zero size values. Both constructors simply defer to GameObject.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import java.io.DataInputStream;

public class PropObject extends GameObject
{
    public static final String TAG = "BillboardObject";

    public PropObject()
    {
        super();
    
    }

    public PropObject(DataInputStream in)
    {
        super(in);
    }

    protected void init()
    {

    }

    // ----- method: boolean checkCollide(GameObject)  
    public boolean checkCollide(GameObject obj)
    {
        // Always false, so this object is never part of collision handling.
        return false;
    }

    protected void setType()
    {
    	ctype = CType.NONE;
    }

    protected int getScoreValueFromSize()
    {
        return 0;
    }

    protected int getDurabilityFromSize()
    {
        return 0;
    }

    protected float getRadiusFromSize()
    {
        return 0.0F;
    }

    // ---- queries ----
    public boolean isDone()
    {
        // Always true, even right after it is built.
        return true;
    }

    public void update()
    {

    }

    public boolean setState(int s)
    {
        return  false;
    }

    // ----- method: float[] passValues(float[])
    public float[] passValues(float[] ary)
    {
        return null;
    }


    // ----- method: boolean reset()
    public boolean reset()
    {
        return false;
    }


}
