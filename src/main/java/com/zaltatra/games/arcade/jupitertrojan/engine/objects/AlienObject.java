/*
 * Models an enemy ship of one of three types, whose speed, radius, durability, score, reload delay
 * and shot capacity come from per-type constants. Each update runs the inherited behavior while
 * the ship is alive, moves its own shots through a ShotManager, counts down a reload timer and
 * lets a visible scout fire a three-shot spread. The state, including the shots, can be saved to
 * and restored from a data stream, with fields read back in the same order toData writes them.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.ShotManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.MathUtil;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AlienObject extends GameObject implements Saveable
{
   private int                alienType;
   private int                durability;
   private int                maxShots;
   /**
    * Counts down by one per update; when it reaches zero or below, the ship may fire and the timer
    * is refilled from its type's constant.
    */
   private int                reloadTime;
   private float              maxVelocity;
   private float              maxAcceleration;
   private float              drag_coefecient;

   private ShotManager        bulletList;
   /**
    * Scratch vector reused for the direction of every shot in a volley.
    */
   private Vector3            shotDirection = new Vector3();

   public static final int    TYPE_SCOUT         = 1;
   public static final float  VELOCITY_SCOUT     = 0.12f;
   public static final float  ACCELERATION_SCOUT = 0.025f;
   public static final float  DRAG_SCOUT         = 0.5f;

   public static final int    DURABILITY_SCOUT   = 2;
   public static final int    VALUE_SCOUT        = 100;
   public static final int    RELOAD_SCOUT       = 100;
   public static final int    SHOTCOUNT_SCOUT    = 3;
   public static final float  RADIUS_SCOUT       = 1.0f;

   public static final int    TYPE_SCIENCE         = 2;
   public static final float  VELOCITY_SCIENCE     = 0.1f;
   public static final float  ACCELERATION_SCIENCE = 0.0125f;
   public static final float  DRAG_SCIENCE         = 0.25f;

   public static final int    DURABILITY_SCIENCE   = 1;
   public static final int    VALUE_SCIENCE        = 50;
   public static final int    RELOAD_SCIENCE       = 200;
   public static final int    SHOTCOUNT_SCIENCE    = 1;
   public static final float  RADIUS_SCIENCE       = 0.5f;

   public static final int    TYPE_WARSHIP         = 3;
   public static final float  VELOCITY_WARSHIP     = 0.08f;
   public static final float  ACCELERATION_WARSHIP = 0.008f;
   public static final float  DRAG_WARSHIP         = 0.125f;

   public static final int    DURABILITY_WARSHIP   = 3;
   public static final int    VALUE_WARSHIP        = 200;
   public static final int    RELOAD_WARSHIP       = 50;
   public static final int    SHOTCOUNT_WARSHIP    = 6;
   public static final float  RADIUS_WARSHIP       = 0.65f;

   private static final float MAX_VELOCITY         = 0.7f;

   public static final String TAG = "AlienObject";

   /**
    * The type should be one of the TYPE_ constants; any other value leaves the speed, shot and
    * durability values at zero and a ShotManager built for zero shots.
    */
   public AlienObject(int _type)
   {
      alienType = _type;

      init();
   }

   /**
    * Reads the base object first, then this class's fields in the order toData writes them; an
    * IOException leaves the remaining fields at their defaults.
    */
   public AlienObject(DataInputStream dataIn)
   {
      super(dataIn);

      try
      {
         alienType = dataIn.readInt();
         durability = dataIn.readInt();

         maxShots = dataIn.readInt();
         reloadTime = dataIn.readInt();

         maxVelocity = dataIn.readFloat();
         maxAcceleration = dataIn.readFloat();
         drag_coefecient = dataIn.readFloat();

         bulletList = new ShotManager(dataIn);
      }
      catch (IOException ex)
      {

      }
   }

   public void d_struct()
   {
      super.d_struct();

      bulletList.d_struct();
      bulletList = null;
   }

   /**
    * Frees the existing shots and reloads them in place from the stream; on an IOException the
    * stats are zeroed, bulletList is dropped and null is returned so callers can tell the read
    * failed.
    */
   public DataInputStream fromData(DataInputStream dataIn)
   {
      super.fromData(dataIn);

      try
      {
         alienType = dataIn.readInt();
         durability = dataIn.readInt();

         maxShots = dataIn.readInt();
         reloadTime = dataIn.readInt();

         maxVelocity = dataIn.readFloat();
         maxAcceleration = dataIn.readFloat();
         drag_coefecient = dataIn.readFloat();

         bulletList.d_struct();
         bulletList.fromData(dataIn);
      }
      catch (IOException ex)
      {
        alienType = TYPE_SCOUT;
        durability = 0;

        maxShots = 0;
        maxVelocity = 0.0f;
        maxAcceleration = 0.0f;
        drag_coefecient = 0.0f;

        dataIn = null;
        bulletList = null;
      }

      return dataIn;
   }

   /**
    * Returns null if the base object or any write fails, otherwise the stream returned by the shot
    * manager after it appends the shots.
    */
   public DataOutputStream toData(DataOutputStream dataOut)
   {
      dataOut = super.toData(dataOut);
      DataOutputStream stream = null;
      if (dataOut == null) return null;

      try
      {
         dataOut.writeInt(alienType);
         dataOut.writeInt(durability);

         dataOut.writeInt(maxShots);
         dataOut.writeInt(reloadTime);

         dataOut.writeFloat(maxVelocity);
         dataOut.writeFloat(maxAcceleration);
         dataOut.writeFloat(drag_coefecient);

         stream = bulletList.toData(dataOut);
      }
      catch (IOException ex)
      {

      }

      return stream;
   }

   protected void init()
   {
      ctype = CType.ALIEN;
      state = State.ALIVE;
      visible = true;

      switch (alienType)
      {
         case TYPE_SCOUT:
         {
            maxShots = SHOTCOUNT_SCOUT;
            reloadTime = RELOAD_SCOUT;
            radius = RADIUS_SCOUT;
            durability = DURABILITY_SCOUT;
            maxVelocity = VELOCITY_SCOUT;
            maxAcceleration = ACCELERATION_SCOUT;
            drag_coefecient = DRAG_SCOUT;
         }
            break;

         case TYPE_SCIENCE:
         {
            maxShots = SHOTCOUNT_SCIENCE;
            reloadTime = RELOAD_SCIENCE;
            radius = RADIUS_SCIENCE;
            durability = DURABILITY_SCIENCE;
            maxVelocity = VELOCITY_SCIENCE;
            maxAcceleration = ACCELERATION_SCIENCE;
            drag_coefecient = DRAG_SCIENCE;
         }
            break;

         case TYPE_WARSHIP:
         {
            maxShots = SHOTCOUNT_WARSHIP;
            reloadTime = RELOAD_WARSHIP;
            radius = RADIUS_WARSHIP;
            durability = DURABILITY_WARSHIP;
            maxVelocity = VELOCITY_WARSHIP;
            maxAcceleration = ACCELERATION_WARSHIP;
            drag_coefecient = DRAG_WARSHIP;
         }
            break;

         default:
            break;
      }

      // Sized from maxShots, so the switch above must run first.
      bulletList = new ShotManager(maxShots);

      // Converts the type's radius into world units; the radius field is scaled from here on,
      // while getRadiusFromSize still returns the unscaled constant.
      radius *= WorldModel.TAN_FOV * WorldModel.PLAY_DEPTH;
      scale.setValues(radius, radius, radius);

      rotationAxis.setValues(0.0f, 0.0f, 1.0f);
   }

   protected void setType()
   {
      ctype = CType.ALIEN;
   }

   /**
    * Type lookup used by reset to restore full durability; unknown types give 0.
    */
   protected int getDurabilityFromSize()
   {
      int value = 0;

      switch (alienType)
      {
         case TYPE_SCOUT:
         {
            value = DURABILITY_SCOUT;
         }
            break;

         case TYPE_SCIENCE:
         {
            value = DURABILITY_SCIENCE;
         }
            break;

         case TYPE_WARSHIP:
         {
            value = DURABILITY_WARSHIP;
         }
            break;

         default:
            break;
      }

      return value;
   }

   protected int getScoreValueFromSize()
   {
      int value = 0;

      switch (alienType)
      {
         case TYPE_SCOUT:
         {
            value = VALUE_SCOUT;
         }
            break;

         case TYPE_SCIENCE:
         {
            value = VALUE_SCIENCE;
         }
            break;

         case TYPE_WARSHIP:
         {
            value = VALUE_WARSHIP;
         }
            break;

         default:
            break;
      }

      return value;
   }

   protected float getRadiusFromSize()
   {
      float value = 0;

      switch (alienType)
      {
         case TYPE_SCOUT:
         {
            value = RADIUS_SCOUT;
         }
            break;

         case TYPE_SCIENCE:
         {
            value = RADIUS_SCIENCE;
         }
            break;

         case TYPE_WARSHIP:
         {
            value = RADIUS_WARSHIP;
         }
            break;

         default:
            break;
      }

      return value;
   }

   /**
    * Refills the reload timer for the current type; an unknown type leaves it unchanged, so it
    * keeps counting down below zero.
    */
   private void reload()
   {
      switch (alienType)
      {
         case TYPE_SCOUT:
         {
            reloadTime = RELOAD_SCOUT;
         }
            break;

         case TYPE_SCIENCE:
         {
            reloadTime = RELOAD_SCIENCE;
         }
            break;

         case TYPE_WARSHIP:
         {
            reloadTime = RELOAD_WARSHIP;
         }
            break;

         default:
            break;
      }
   }

   public int getType()
   {
      return alienType;
   }

   public int getShotCount()
   {
      return maxShots;
   }

   public ShotManager getShotManager()
   {
      return bulletList;
   }

   /**
    * Decrements first and returns what is left: a scout starting at 2 returns 1 on the first hit
    * and 0 on the second.
    */
   public int reduceDurability()
   {
      return --durability;
   }

   /**
    * Writes maximum velocity, maximum acceleration and drag into slots 0 to 2 of the caller's
    * array, which must hold at least three elements, and returns that same array.
    */
   public float[] passValues(float[] pass)
   {
      pass[0] = maxVelocity;
      pass[1] = maxAcceleration;
      pass[2] = drag_coefecient;

      return pass;
   }

   /**
    * Returns the ship to an unborn, hidden state with full durability for its type, leaving its
    * type stats and shots as they are.
    */
   public boolean reset()
   {
      state = State.UNBORN;
      visible = false;

      durability = getDurabilityFromSize();
      behavior.reset();

      return true;
   }

   public boolean isDone()
   {
      return (State.DEAD == state);
   }

   public boolean checkCollide(GameObject object)
   {
      return super.checkCollide(object);
   }

   /**
    * Always returns true; DEAD and UNBORN hide the ship, while other states leave visibility as it
    * was rather than showing it.
    */
   public boolean setState(int value)
   {
      state = value;

      if (State.DEAD == state || State.UNBORN == state)
      {
         visible = false;
      }

      return true;
   }

   public void update()
   {
      // only an active alien follows its behavior
      if (behavior != null && state == State.ALIVE)
      {
         behavior.update();
      }

      // process bullets
      bulletList.update();

      // can and should fire?
      if (canShoot())
      {
         // canShoot is called on every update in any state, so the reload timer keeps running
         // while the ship is unborn or dead.
         shootWeapon();
      }

      // notify the listener of the update
      if (updateListener != null)
      {
         updateListener.processUpdate();
      }
   }

   private boolean canShoot()
   {
      boolean shoot = false;
      // Example for a scout: starting from 100, the check happens on the hundredth update, and the
      // timer is refilled whether or not the volley fires, so a blocked scout waits another full
      // 100 updates.
      reloadTime -= 1;

      // only visible scouts fire, once their last shot of the volley is gone
      if (reloadTime <= 0)
      {
        // Science ships and warships never pass this test, so they never fire here.
        shoot = alienType == TYPE_SCOUT && isVisible() && !bulletList.getShot(2).isAlive();
        
        reload();
      }

      return shoot;
   }

   /**
    * Fires three shots from the ship's position with the ship's velocity, aimed at rotationAngle
    * plus 15, rotationAngle itself and rotationAngle minus 15; other types fire nothing.
    */
   private void shootWeapon()
   {
     switch (alienType)
     {
       case TYPE_SCOUT:
       {
         // shoot weapon - slight spread left
         shotDirection = MathUtil.angleToVector(
             shotDirection, rotationAngle + 15.0f);
         
         bulletList.shoot(
             shotDirection, velocity, position, rotationAngle);
         
         // shoot weapon - slight spread center
         shotDirection = MathUtil.angleToVector(
             shotDirection, rotationAngle);

         bulletList.shoot(
             shotDirection, velocity, position, rotationAngle);
         
         // shoot weapon - slight spread right
         shotDirection = MathUtil.angleToVector(
             shotDirection, rotationAngle - 15.0f);

         bulletList.shoot(
             shotDirection, velocity, position, rotationAngle);
       }
       break;

       default:
       break;
     }
   }
}
