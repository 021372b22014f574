/*
 * A GameObject with no collision type, radius, durability or score that never updates, collides or
 * changes state, built only from saved stream data, since its only constructor reads a
 * DataInputStream.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import java.io.DataInputStream;

public class BillboardObject extends GameObject
{
  public static final String TAG = "BillboardObject";

  public BillboardObject(DataInputStream dataIn)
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

  /**
   * Ignores the value and always reports false, leaving the state unchanged.
   */
  public boolean setState(int value)
  {
    return false;
  }

  public boolean reset()
  {
    return false;
  }
}
