/*
 * Describes one level (rock size, spawn distance and speed limits, gravity well mass limits and
 * the starting rocks), read from and written back to a level JSON object. The rocks come either
 * from an explicit "rocklist" array, each parsed by LevelRock, or, when that key is absent, from a
 * count of default rocks with default behaviors.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelData
{
  public int     rockSize;
  public int     spawnCount;
  public int     spawnWaitMin;
  
  // spawn properties
  public float   spawnMinDistance;
  public float   spawnMaxDistance;
  public float   spawnMinVelocity;
  public float   spawnMaxVelocity;
  
  // gravity well properties
  public float   gwellMinMass;
  public float   gwellMaxMass;
  public float   gwellChangeRate;
  
  // if rocks are not defined, this is how many rocks to randomize with default
  // behavior
  public int     rockCount;  
  
  // list of rocks in the level
  public LevelRock[] rockDataList;

  public LevelData()
  {
    rockDataList = null;
  }

  /**
   * On any missing key the constructor returns early, so fields after that key keep Java defaults:
   * zero numbers and a null rockDataList.
   */
  public LevelData(JSONObject object)
  {
    try
    {
      rockSize = object.getInt("rockSize");
      
      spawnCount = object.getInt("spawnCount");
      spawnWaitMin = object.getInt("spawnWaitMin");
      
      spawnMinDistance = (float)object.getDouble("spawnMinDistance");
      spawnMaxDistance = (float)object.getDouble("spawnMaxDistance");
      spawnMinVelocity = (float)object.getDouble("spawnMinVelocity");
      spawnMaxVelocity  = (float)object.getDouble("spawnMaxVelocity");
      
      gwellMinMass = (float)object.getDouble("gwellMinMass");
      gwellMaxMass = (float) object.getDouble("gwellMaxMass");
      gwellChangeRate = (float) object.getDouble("gwellChangeRate");
      
      // An explicit list takes priority; "randomizeRockCount" is read only when "rocklist" is
      // missing.
      if (object.has("rocklist"))
      {
        JSONArray rockList = object.getJSONArray("rocklist");
        rockCount = rockList.length();
        rockDataList = new LevelRock[rockCount];

        for (int idx = 0; idx < rockCount; idx++)
        {
          JSONObject data = rockList.getJSONObject(idx);
          rockDataList[idx] = new LevelRock(data);
        }
      }
      else
      {
        rockCount = object.getInt("randomizeRockCount");
        
        rockDataList = new LevelRock[rockCount];
        // Each generated rock sits at the origin moving at (1, 0) with the default rock behavior,
        // since LevelRock's no-argument constructor leaves behavior null.
        for (int idx=0; idx<rockCount; idx++)
        {
          rockDataList[idx] = new LevelRock();
          rockDataList[idx].behavior = new LevelBehavior();
        }
      }
    }
    catch (JSONException ex)
    {
      return;
    }
  }

  /**
   * Always writes rocks as a "rocklist" array, so a level built from randomizeRockCount reads back
   * as that many explicit default rocks.
   */
  public JSONObject getJSONObject()
  {
    JSONObject levelData = new JSONObject();
    
    JSONArray  rockArray = new JSONArray();
    
    try
    {
      levelData.put("rockSize", rockSize);

      levelData.put("spawnCount", spawnCount);
      levelData.put("spawnWaitMin", spawnWaitMin);
      levelData.put("spawnMinDistance", spawnMinDistance);
      levelData.put("spawnMaxDistance", spawnMaxDistance);
      levelData.put("spawnMinVelocity", spawnMinVelocity);
      levelData.put("spawnMaxVelocity", spawnMaxVelocity);
      
      levelData.put("gwellMinMass", gwellMinMass);
      levelData.put("gwellMaxMass", gwellMaxMass);
      levelData.put("gwellChangeRate", gwellChangeRate);
      
      // Relies on rockDataList holding at least rockCount entries, each with a non-null behavior.
      for (int idx=0; idx<rockCount; idx++)
      {
        rockArray.put(rockDataList[idx].getJSONObject());
      }
      levelData.put("rocklist", rockArray);
      
    }
    catch (JSONException ex)
    {
      levelData = null;
    }
    
    return levelData;
  }
}
