/*
 * A GameObject with no collision type, radius, durability or score that never updates, collides,
 * changes state or finishes; it can be built fresh or from saved stream data.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;

public class BackgroundObject extends GameObject implements Saveable
{
  public BackgroundObject()
  {
    super();
  }

  public BackgroundObject(DataInputStream dataIn)
  {
    super(dataIn);
  }

  protected void setType()
  {
    ctype = CType.NONE;
  }

  protected void init()
  {
  }

  protected float getRadiusFromSize()
  {
    return 0.0f;
  }

  protected int getDurabilityFromSize()
  {
    return 0;
  }

  protected int getScoreValueFromSize()
  {
    return 0;
  }

  /**
   * Returns null instead of filling the caller's array, so callers cannot read values from it.
   */
  public float[] passValues(float[] pass)
  {
    return null;
  }

  public boolean isDone()
  {
    return false;
  }

  public void update()
  {
  }

  public boolean checkCollide(GameObject object)
  {
    return false;
  }

  public boolean setState(int value)
  {
    return false;
  }

  public boolean reset()
  {
    return false;
  }
}
