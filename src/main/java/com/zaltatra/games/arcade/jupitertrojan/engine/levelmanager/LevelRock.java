/*
 * Holds one rock's start position, velocity and behavior for a level, read from and written to a
 * JSON object with keys px, py, vx, vy and a nested behavior object.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelRock
{
  public float positionX;
  public float positionY;
  public float velocityX;
  public float velocityY;
  
  public LevelBehavior behavior;
  
  /**
   * Leaves behavior null; callers that need one assign it, as LevelData does for randomized rocks.
   */
  public LevelRock()
  {
    positionX = 0.0f;
    positionY = 0.0f;
    velocityX = 1.0f;
    velocityY = 0.0f;
    
    behavior = null;
  }
  
  public LevelRock(float px, float py, float vx, float vy,
                     LevelBehavior lb)
  {
    positionX = px;
    positionY = py;
    velocityX = vx;
    velocityY = vy;
    
    behavior = lb;
  }
  
  /**
   * A missing key returns early, leaving later fields at zero and behavior null; a malformed
   * behavior object is handled inside LevelBehavior instead.
   */
  public LevelRock(JSONObject object)
  {
    try
    {
      positionX = (float) object.getDouble("px");
      positionY = (float) object.getDouble("py");
      velocityX = (float) object.getDouble("vx");
      velocityY = (float) object.getDouble("vy");

      JSONObject behaviorData = object.getJSONObject("behavior");
      behavior = new LevelBehavior(behaviorData);
    }
    catch (JSONException ex)
    {
      return;
    }
  }
  
  public JSONObject getJSONObject()
  {
    JSONObject rockData = new JSONObject();
    
    try
    {
      rockData.put("px", positionX);
      rockData.put("py", positionY);
      rockData.put("vx", velocityX);
      rockData.put("vy", velocityY);

      rockData.put("behavior", behavior.getJSONObject());
    }
    catch (JSONException ex)
    {
      rockData = null;
    }
    
    return rockData;
  }
}
