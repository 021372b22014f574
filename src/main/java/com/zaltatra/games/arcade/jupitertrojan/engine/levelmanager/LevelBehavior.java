/*
 * Holds the movement settings for one rock and converts them to and from the level JSON format.
 * The JSON constructor reads every key in a fixed order and, if any key is missing or mistyped,
 * falls back to the same numeric, direction and spawn defaults as the no-argument constructor.
 * getJSONObject writes the same keys back, turning the direction number into its text through
 * ORIENTATION_MAP.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelBehavior
{
  public String behaviorType;
  
  public float initAngle;
  public float initSpeed;
  public float initRadius;
  public float radiusDecay;
  
  public float alphaValue;
  public float betaValue;
  
  /**
   * One of NORTH, SOUTH, EAST or WEST; these int values are what ORIENTATION_MAP stores and what
   * getJSONObject searches for.
   */
  public int   direction;
  
  public boolean randomSpawn;

  public static final int NORTH = 0;
  public static final int SOUTH = 1;
  public static final int EAST = 2;
  public static final int WEST = 3;

  public static final String NORTH_TEXT = "north";
  public static final String SOUTH_TEXT = "south";
  public static final String EAST_TEXT = "east";
  public static final String WEST_TEXT = "west";

  /**
   * Maps the lowercase direction text in level JSON to the NORTH..WEST constants; any other
   * spelling has no entry and reads as NORTH.
   */
  public static final HashMap<String, Integer> ORIENTATION_MAP =
      new HashMap<String, Integer>();

  static
  {
    ORIENTATION_MAP.put(NORTH_TEXT, NORTH);
    ORIENTATION_MAP.put(SOUTH_TEXT, SOUTH);
    ORIENTATION_MAP.put(EAST_TEXT, EAST);
    ORIENTATION_MAP.put(WEST_TEXT, WEST);
  }

  public LevelBehavior()
  {
    behaviorType = "rock_behavior";

    initAngle = 0.0f;
    initSpeed = 1.0f;
    initRadius = 1.0f;
    radiusDecay = 1.0f;
    
    alphaValue = 0.0f;
    betaValue = 0.0f;
    
    direction = NORTH;
    randomSpawn = true;
  }
  
  public LevelBehavior(JSONObject object)
  {
    try
    {
      behaviorType = object.getString("behaviorType");

      initAngle = (float) object.getDouble("initAngle");
      initSpeed = (float) object.getDouble("initSpeed");
      initRadius = (float) object.getDouble("initRadius");
      radiusDecay = (float) object.getDouble("radiusDecay");

      alphaValue = (float)object.getDouble("alphaValue");
      betaValue = (float) object.getDouble("betaValue");

      String orientation = object.getString("direction");
      Integer orientationId = ORIENTATION_MAP.get(orientation);
      // A direction text outside the map, such as "up" or "North" with a capital, gets a null
      // lookup and becomes NORTH.
      direction = (orientationId != null) ? orientationId : NORTH;

      randomSpawn = object.getBoolean("randomSpawn");
    }
    catch (JSONException ex)
    {
      // Resets every field but behaviorType, which keeps the text read before the failure, or
      // stays null when that first key was the one that failed.
      initAngle = 0.0f;
      initSpeed = 1.0f;
      initRadius = 1.0f;
      radiusDecay = 1.0f;
      
      alphaValue = 0.0f;
      betaValue = 0.0f;
      
      direction = NORTH;
      randomSpawn = true;
    }
  }

  /**
   * Builds a JSON object with the keys the JSON constructor reads, or returns null if a put
   * throws.
   */
  public JSONObject getJSONObject()
  {
    JSONObject behaviorData = new JSONObject();

    try
    {
      behaviorData.put("behaviorType", behaviorType);

      behaviorData.put("initAngle", initAngle);
      behaviorData.put("initSpeed", initSpeed);
      behaviorData.put("initRadius", initRadius);
      behaviorData.put("radiusDecay", radiusDecay);

      behaviorData.put("alphaValue", alphaValue);
      behaviorData.put("betaValue", betaValue);

      // Reverse lookup over the four entries; the Integer is unboxed, so values compare by number,
      // and a direction matching none of them leaves the "direction" key out.
      for (Map.Entry<String, Integer> entry : ORIENTATION_MAP.entrySet())
      {
        if (entry.getValue() == direction)
        {
          behaviorData.put("direction", entry.getKey());
        }
      }

      behaviorData.put("randomSpawn", randomSpawn);
    }
    catch (JSONException ex)
    {
      behaviorData = null;
    }

    return behaviorData;
  }
}
