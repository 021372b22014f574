/*
 * Parses a JSON document whose "levels" array holds one LevelData per entry, and hands levels out
 * by index or in sequence. One cursor, currentLevel, is shared: getLevelData moves it to the
 * requested index, getNextLevel returns the level at it and then advances, and reset sends it back
 * to zero.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelManager
{
  private LevelData[] levelDataList;
  private int levelCount;
  private int currentLevel;

  private static final String LEVEL_ARRAY = "levels";

  public static final String TAG = "LevelManager";

  public LevelManager(String jsonLevels)
  {
    currentLevel = 0;

    try
    {
      JSONObject root = new JSONObject(jsonLevels);
      JSONArray levelArray = root.getJSONArray(LEVEL_ARRAY);
      levelCount = levelArray.length();
      levelDataList = new LevelData[levelCount];

      for (int idx = 0; idx < levelCount; idx++)
      {
        JSONObject obj = levelArray.getJSONObject(idx);
        levelDataList[idx] = new LevelData(obj);
      }
    }
    catch (JSONException ex)
    {

    }
  }

  public void reset()
  {
    currentLevel = 0;
  }

  /**
   * Example: getLevelData(2) sets the cursor to 2, so a following getNextLevel returns level 2
   * again and leaves the cursor at 3.
   */
  public LevelData getLevelData(int level)
  {
    if (level < 0 || level >= levelDataList.length)
    {
      return null;
    }

    currentLevel = level;
    return levelDataList[level];
  }

  public int getCurrentLevelIdx()
  {
    return currentLevel;
  }

  public LevelData getNextLevel()
  {
    LevelData data = null;

    if (currentLevel < levelCount)
    {
      data = levelDataList[currentLevel];
    }

    currentLevel++;
    return data;
  }

  public boolean hasNextLevel()
  {
    return (currentLevel < levelCount);
  }
}
