/*
 * Holds the state of one play field and drives it each frame. The constructor sizes the world and
 * view from a field of view and chooses camera tracking, then builds the rock, gravity well and
 * alien managers. The player and its gun, torpedo and tractor beam managers are attached later
 * through addPlayer, or are restored from a stream. The host feeds bit-flag input to processInput,
 * then calls update and checkCollision, and this class turns the results into sound ids, vibration
 * and listener callbacks. Geometry such as the edges at PLAY_DEPTH lives in static fields shared
 * by all instances, so building or restoring any world rewrites them for every reader. toData
 * writes one fixed field order, and both the stream constructor and fromData read it back.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.RockBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelData;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.BackgroundObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RuinObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.TorpedoObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.TractorbeamManager;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.BoundBox;
import com.zaltatra.lib.math.MathUtil;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Acts as its own player's status listener, so updatePlayerStatus forwards player changes to the
 * status listener.
 */
public class WorldModel implements Updateable, Saveable, PlayerObject.PlayerStatusListener {

 public final static String LOGTAG = "WorldModel";

 /**
  * Static and therefore shared: holds the raw width, height and depth passed to the constructor,
  * and worldHalfSize holds half of each.
  */
 public static Vector3        worldSize = new Vector3(0, 0, 0);
 public static Vector3        worldHalfSize = new Vector3();
 public  static final float    PLAY_DEPTH = 5;

 /**
  * Screen-space view rectangle centered on the origin, sized in init from sx and sy; it is static
  * like the geometry below.
  */
 public  static BoundBox viewport = new BoundBox();

 /**
  * FOV holds half of the constructor's fov, in degrees; TAN_FOV is its tangent, computed in
  * setWorldEdgeValues.
  */
 public  static float  FOV, TAN_FOV;

 /**
  * Extra border added around the world when the camera does not track; it equals 1 / (2 * TAN_FOV
  * * PLAY_DEPTH).
  */
 public  static float  MARGIN;
 public  static float  EDGE_LEFT, EDGE_RIGHT, EDGE_TOP, EDGE_BOTTOM; // Boundaries at depth PLAY_DEPTH
 public  static float  WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH, 
                       VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH;
 public  static float  WORLD_HALFWIDTH_AT_DEPTH, WORLD_HALFHEIGHT_AT_DEPTH,
                       VIEW_HALFWIDTH_AT_DEPTH, VIEW_HALFHEIGHT_AT_DEPTH;

 /**
  * Input bits for processInput; each value is a power of two so several actions can be combined
  * with OR, e.g. THRUST | FIRE_1 is 20.
  */
 public static final int NO_ACTION    = 0;
 public static final int TURN_LEFT    = 1;
 public static final int TURN_RIGHT   = 2;
 public static final int THRUST       = 4;
 public static final int THRUST_BACK  = 8;
 public static final int FIRE_1       = 16;
 public static final int FIRE_2       = 32;
 public static final int FIRE_3       = 64;
 public static final int TORPEDO      = 128;
 public static final int SHIELD       = 256;
 public static final int SHIELD_PHASE = 512;

 /**
  * Static test switches: T_layoutTesting makes setInitalRockCount place fixed test rocks, and
  * T_gravityWell records whether addGravityWell set up real wells.
  */
 public static boolean T_layoutTesting = false;
 public static boolean T_gravityWell = false;

 /**
  * When true, update returns at once; pauseGame sets it, and resumeGame and the stream constructor
  * clear it.
  */
 protected boolean        pauseUpdates;
 
 /**
  * Bit set of tracked axes: TRACK_VERT and TRACK_HORZ are separate bits and TRACK_BOTH is their
  * sum, so update tests each axis with a mask.
  */
 private   int  cameraTracking;
 public static final int TRACK_NONE = 0,
                         TRACK_VERT = 1,
                         TRACK_HORZ = 2,
                         TRACK_BOTH = 3;
 
 protected ViewportManager    viewportManager;
 protected MarginDetector     marginDetector;

 protected RockManager        rockManager;
 protected GravityWellManager gwManager;
 protected AlienManager       alienManager;

 protected PlayerObject       player;
 protected GunManager         gunManager;
 protected TorpedoManager     torpedoManager;
 protected TractorbeamManager beamManager;

 public    RuinObject         ruin;
 public    BackgroundObject   starfieldSparce;
 public    BackgroundObject   starfieldDense;

 private   int  initalRockCount, startRockSize;
 
 /**
  * Sound ids handed to WorldEventListener.playSound and stopSound.
  */
 public static final int SOUND_FIRE         = 0;
 public static final int SOUND_ROCKHIT      = 1;
 public static final int SOUND_UPGRADE      = 2;
 public static final int SOUND_DOWNGRADE    = 3;
 public static final int SOUND_ROCKEXPLO    = 4;
 public static final int SOUND_SHIPEXPLO    = 5;
 public static final int SOUND_SHIELD       = 6;
 public static final int SOUND_EXTRALIFE    = 7;
 public static final int SOUND_SHIPDAMAGE   = 8;
 
 private RadarListener  radarListener;
 private ScoreListener  scoreListener;
 private StatusListener statusListener;
 /**
  * Counts update calls between status notifications; see update.
  */
 private int statusUpdatePing = 0;

 private VibrateListener       vibrateListener;
 private WorldEventListener    worldEventListener;

 /**
  * Remembers whether the shield sound is playing, so processInput starts it and stops it only once
  * per press.
  */
 private boolean shieldSoundPlaying;
 /**
  * Once endGameCelebration sets this, checkCollision runs only the celebration rock check.
  */
 private boolean celebrationMode;

 /**
  * Reused buffer filled by player.handleCollision; checkCollision reads index 0 as a vibration
  * length in ms, and indexes 1 and 2 as explosion and downgrade flags.
  */
 private int[]   shipCollideValues = new int[3];

 /**
  * Receives the SOUND_ ids. processInput, shootWeapon, checkCollision and t_destroyPlayer call it
  * without a null check, so it must be set before those run.
  */
 public interface WorldEventListener {

  public void playSound(int soundEventId);
  public void stopSound(int soundEventId);

  }

 public WorldModel(float width, float height, float depth, float sx, float sy, float fov) {

  init(width, height, depth, sx, sy, fov);
 
  }

 private void init(float width, float height, float depth, float sx, float sy, float fov) {
 
  // The view is sy high and sx * sy wide, centered on the origin; e.g. sx 1.5 and sy 2 give a 3 by
  // 2 rectangle from (-1.5, -1) to (1.5, 1).
  float viewWidth = sx * sy;

  worldSize.setValues(width, height, depth);
  worldHalfSize.setValues(worldSize);
  worldHalfSize.scale(0.5f);
  viewport.setPosition(-(viewWidth / 2.0f), -(sy / 2.0f));
  viewport.setSize(viewWidth, sy);

  // Only half the field of view is kept, so TAN_FOV is the tangent of the half-angle.
  FOV = fov / 2.0f;

  cameraTracking = TRACK_NONE;
  // A world wider than the view, beyond a 0.005 tolerance, needs horizontal tracking, and a taller
  // one adds the vertical bit. E.g. a wider world of equal height yields TRACK_HORZ (2), while one
  // both wider and taller yields 3, TRACK_BOTH.
  if (!MathUtil.approxZero((width - viewWidth), 0.005f)) {

   cameraTracking = TRACK_HORZ;

   }
  if (!MathUtil.approxZero((height - sy), 0.005f)) {

   cameraTracking += TRACK_VERT;

   }

  float[] world;

  // Must run after cameraTracking is final, because the edge margin is only added when
  // tracking is off.
  world  = setWorldEdgeValues(width, height, depth);

  // The player and its managers stay null until addPlayer supplies them.
  gunManager = null;
  torpedoManager = null;
  player = null;
  beamManager = null;

  rockManager = new RockManager();
  alienManager = new AlienManager(0);
 
  marginDetector = null;
  // setViewEdgeValues must come after setWorldEdgeValues because it reads TAN_FOV and MARGIN; the
  // viewport and margin managers exist only when the camera tracks.
  if (cameraTracking != TRACK_NONE) {
   
   setViewEdgeValues(viewWidth, sy);
   
   viewportManager = new ViewportManager(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
   rockManager.setViewport(viewportManager);
   marginDetector = new MarginDetector(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
   marginDetector.setTracking(cameraTracking);
   rockManager.setMarginDetector(marginDetector);
   alienManager.setMarginDetector(marginDetector);

   }

  gwManager = new GravityWellManager();

  ruin = new RuinObject();
  // world[1] is the half-height at play depth, so the ruin sits halfway up the upper half of the
  // world, behind the play plane at z -6.
  ruin.setPosition(0, world[1] * 0.5f, -6);

  starfieldSparce = new BackgroundObject();
  starfieldSparce.setPosition(0, 0, -10);
  // world[0] is reused as the starfield scale, EDGE_RIGHT / 10, e.g. 0.51 when EDGE_RIGHT is 5.1;
  // the dense field at z -12 gets twice that.
  world[0] = EDGE_RIGHT / 10.0f;
  starfieldSparce.getScale().scale(world[0]);

  starfieldDense = new BackgroundObject();
  starfieldDense.setPosition(0, 0, -12);
  starfieldDense.getScale().scale(world[0] * 2);

  shieldSoundPlaying = false;
  celebrationMode = false;

  }

 /**
  * Restores from a stream written by toData. The read order must match the write order exactly.
  * A stream that cannot be read throws a RuntimeException.
  */
 public WorldModel(DataInputStream in) {
 
  pauseUpdates = false;

  try {

   worldSize.fromData(in);
   worldHalfSize.fromData(in);
   viewport.fromData(in);
   viewport.getAspectRatio();

   // The stream holds the full field of view, written as FOV * 2, so halving it restores the
   // half-angle.
   FOV = in.readFloat() / 2.0f;
   TAN_FOV = in.readFloat();
   MARGIN = in.readFloat();
   EDGE_LEFT = in.readFloat();
   EDGE_RIGHT = in.readFloat();
   EDGE_TOP = in.readFloat();
   EDGE_BOTTOM = in.readFloat();
   WORLD_WIDTH_AT_DEPTH = in.readFloat();
   WORLD_HEIGHT_AT_DEPTH = in.readFloat();
   WORLD_HALFWIDTH_AT_DEPTH = in.readFloat();
   WORLD_HALFHEIGHT_AT_DEPTH = in.readFloat();
   VIEW_WIDTH_AT_DEPTH = in.readFloat();
   VIEW_HEIGHT_AT_DEPTH = in.readFloat();
   VIEW_HALFWIDTH_AT_DEPTH = in.readFloat();
   VIEW_HALFHEIGHT_AT_DEPTH = in.readFloat();

   cameraTracking = in.readInt();

   viewportManager = null;
   marginDetector = null;
   // Tracking managers are rebuilt from the restored view and world sizes rather than read from
   // the stream.
   if (cameraTracking != TRACK_NONE) {

    viewportManager = new ViewportManager(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
    marginDetector = new MarginDetector(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
    marginDetector.setTracking(cameraTracking);

    }

   rockManager = new RockManager();
   gwManager = new GravityWellManager();
   alienManager = new AlienManager(0);

   // Rocks are restored before the player so the beam manager can refill its fragments from the
   // loaded rocks. A part that fails returns null, and the reads after it then fail.
   in = rockManager.fromData(in);
   in = gwManager.fromData(in);
   in = alienManager.fromData(in);

   if (viewportManager != null) {
   
    rockManager.setViewport(viewportManager);

    }
   if (marginDetector != null) {

    rockManager.setMarginDetector(marginDetector);
    alienManager.setMarginDetector(marginDetector);

    }

   // A fresh player is read after the managers; a null result from its fromData becomes an
   // exception, which is wrapped below.
   player = new PlayerObject();
   if (player.fromData(in) == null) {

    throw new IOException("Could not read the player");

    }

   // The gun, torpedo and beam managers are taken from the restored player rather than built here.
   gunManager = player.getGunManager();
   torpedoManager = player.getTorpedoManager();

   beamManager = player.getBeamManager();
   beamManager.fillFragments(rockManager);

   } catch (Exception e) {

    throw new RuntimeException("Could not restore the world", e);

    }

  // Background objects are not part of the stream and are rebuilt here, with the ruin at x 0, y 0,
  // z -6.
  ruin = new RuinObject();
  ruin.setPosition(0, 0, -6);

  starfieldSparce = new BackgroundObject();
  starfieldSparce.setPosition(0, 0, -10);
  float world[] = new float[2];
  // Same starfield scale as in init, taken from the restored EDGE_RIGHT.
  world[0] = EDGE_RIGHT / 10.0f;
  starfieldSparce.getScale().scale(world[0]);

  starfieldDense = new BackgroundObject();
  starfieldDense.setPosition(0, 0, -12);
  starfieldDense.getScale().scale(world[0] * 2);

  }

 public void setScoreListener(ScoreListener listen) {

  scoreListener = listen;

  }

 /**
  * Each notify helper does nothing when no listener is set.
  */
 private void notifyScoreListener() {
  
  if (scoreListener != null) {
   
   scoreListener.processScore();

   }

  }

 public void setMapListener(RadarListener listen) {

  radarListener = listen;
 
  }
 
 private void notifyMapListener() {

  if (radarListener != null) {

   radarListener.updateRadar();

   }

  }

 public void setStatusListener(StatusListener listen) {

  statusListener = listen;
 
  }

 /**
  * The player calls this through PlayerStatusListener once addPlayer registers this model.
  */
 @Override
 public void updatePlayerStatus() {

  if (statusListener != null) {

   statusListener.updateStatus();
  
   }

  }

 private void notifyStatusListener() {

  if (statusListener != null) {

   statusListener.updateStatus();
  
   }

  }

 public void setVibrateListener(VibrateListener listen) {

  vibrateListener = listen;
 
  }

 private void notifyVibrateListener(int ms) {

  if (vibrateListener != null) {

   vibrateListener.triggerVibrate(ms);
  
   }

  }

 public void setTestLayout(boolean set) {
 
  T_layoutTesting = set;

  }

 /**
  * Passes the listener straight to the rock manager, which handles level completion.
  */
 public void setLevelCompleteListener(RockManager.LevelCompleteListener complete) {

  rockManager.setRockCompleteListener(complete);
 
  }

 /**
  * Computes the play-plane edges for a world of the given size and returns its half width and half
  * height. Example with fov 90: FOV is 45 and TAN_FOV 1, so width 2 gives xwidth 1 * 5 * 1 = 5 and
  * MARGIN 1 / 10 = 0.1. With TRACK_NONE the edges become ±5.1, WORLD_WIDTH_AT_DEPTH 10.2 and the
  * returned half width 5.1. The depth argument is not read.
  */
 private float[] setWorldEdgeValues(float width, float height, float depth) {
  
  float xwidth, xheight;
  float[] halfSize = new float[2];

  // FOV is in degrees and is converted to radians for Math.tan.
  TAN_FOV = (float) Math.tan(FOV * Math.PI / 180.0f);
  xwidth = TAN_FOV * PLAY_DEPTH * (width / 2);
  xheight = TAN_FOV * PLAY_DEPTH * (height / 2);
  MARGIN = (1.0f / (TAN_FOV * PLAY_DEPTH * 2));
  EDGE_RIGHT = xwidth;
  EDGE_LEFT = -xwidth;
  EDGE_TOP = xheight;
  EDGE_BOTTOM = -xheight;
  WORLD_WIDTH_AT_DEPTH = xwidth * 2;
  WORLD_HEIGHT_AT_DEPTH = xheight * 2;

  // Without tracking the whole world is on screen, so the edges grow by MARGIN on every side; with
  // tracking they stay at the exact size.
  if (cameraTracking == TRACK_NONE) {

   EDGE_RIGHT  += MARGIN;
   EDGE_LEFT   -= MARGIN;
   EDGE_TOP    += MARGIN;
   EDGE_BOTTOM -= MARGIN;
   WORLD_WIDTH_AT_DEPTH = WORLD_WIDTH_AT_DEPTH + (MARGIN * 2);
   WORLD_HEIGHT_AT_DEPTH = WORLD_HEIGHT_AT_DEPTH + (MARGIN * 2);

   }

  WORLD_HALFWIDTH_AT_DEPTH = WORLD_WIDTH_AT_DEPTH / 2.0f;
  halfSize[0] = WORLD_HALFWIDTH_AT_DEPTH;
  WORLD_HALFHEIGHT_AT_DEPTH = WORLD_HEIGHT_AT_DEPTH / 2.0f;
  halfSize[1] = WORLD_HALFHEIGHT_AT_DEPTH;

  return halfSize;
 
  }

 /**
  * Scales the full view size, not half of it as setWorldEdgeValues does, and always adds the
  * margin; e.g. TAN_FOV 1, viewWidth 2 and MARGIN 0.1 give 10.2 wide and 5.1 half.
  */
 private void setViewEdgeValues(float viewWidth, float sy) {

  VIEW_WIDTH_AT_DEPTH = (TAN_FOV * PLAY_DEPTH * viewWidth) + (MARGIN * 2);
  VIEW_HEIGHT_AT_DEPTH = (TAN_FOV * PLAY_DEPTH * sy) + (MARGIN * 2);

  VIEW_HALFWIDTH_AT_DEPTH = VIEW_WIDTH_AT_DEPTH / 2.0f;
  VIEW_HALFHEIGHT_AT_DEPTH = VIEW_HEIGHT_AT_DEPTH / 2.0f;

  }

 /**
  * Attaches the ship, registers this model for its status callbacks and caches its managers; the
  * margin detector passed on is null when the camera does not track.
  */
 public void addPlayer(PlayerObject ship) {

  player = ship;
  player.setPlayerStatusListener(this);
  gunManager = player.getGunManager();
  torpedoManager = player.getTorpedoManager();
  beamManager = player.getBeamManager();
  gunManager.setMarginDetector(marginDetector);
  torpedoManager.setMarginDetector(marginDetector);
 
  }
 
 /**
  * Modes 2, 3 and 4 place that many wells at offsets of a quarter of the world size, all at z -5;
  * e.g. width 8 gives x offsets of ±2. Any other mode installs a single well at the origin using
  * the half world width, and clears T_gravityWell. Passing false returns before the manager is
  * touched.
  */
 public void addGravityWell(boolean set, int mode) {

  T_gravityWell = set;
                    
  if (T_gravityWell == false) {

   return;

   }
  
  if (mode == 3) {

   float x = worldSize.getX() / 4.0f;
   float y = worldSize.getY() / 4.0f;
   
   gwManager.setCount(3);
  
   gwManager.setGravityWell(0, 100, 3f, x, y, -5);
   gwManager.setGravityWell(1, 125, 2.5f, -x, 0, -5);
   gwManager.setGravityWell(2, 125, 6f, x / 2.0f, -y / 2.0f, -5);

   }
  else if (mode == 4) {

   float x = worldSize.getX() / 4.0f;
   float y = worldSize.getY() / 4.0f;
   
   gwManager.setCount(4);
  
   gwManager.setGravityWell(0, 250, 25f, x, 0, -5);
   gwManager.setGravityWell(1, 100, 3f, -x / 2.0f, -y / 2.0f, -5);
   gwManager.setGravityWell(2, 125, 2.5f, -x, -y, -5);
   gwManager.setGravityWell(3, 125, 6f, 0, y, -5);

   }
  else if (mode == 2) {
   
   float x = worldSize.getX() / 4.0f;
   float y = worldSize.getY() / 4.0f;
   
   gwManager.setCount(2);
  
   gwManager.setGravityWell(0, 100, 3f, x, y, -5);
   gwManager.setGravityWell(1, 125, 2.5f, -x, 0, -5);
  
   }
  else {

   T_gravityWell = false;

   gwManager.setCount(1);
  
   gwManager.setGravityWell(0, 2.5f, worldHalfSize.getX(), 0, 0, -5);

   }

  }

 public void createModelFromRandom() {

  initalRockCount = 5;

  for (int r = 0; r < initalRockCount; r++) {
  
   RockObject rock = new RockObject(4);
   rock.init();
   rock.setPosition(0, 0, 0);
   rock.setBehavior(new RockBehavior(rock));

   }

  }

 public void createModelFromData() {

  }

 /**
  * Resets the rock manager with 1 and always reports false.
  */
 @Override
 public boolean reset() {

  rockManager.reset(1);

  return false;

  }

 public GunManager getGunManager() {

  return gunManager;
 
  }
 
 public TorpedoManager getTorpedoManager() {

  return torpedoManager;
 
  }
 
 public TractorbeamManager getBeamManager() {

  return beamManager;

  }

 public RockManager getRockManager() {

  return rockManager;
 
  }

 public GravityWellManager getGravityWellManager() {

  return gwManager;
 
  }
 
 public AlienManager getAlienManager() {

  return alienManager;
 
  }

 public PlayerObject getPlayerObject() {

  return player;

  }

 public ShotManager getShotManager() {

  return null;

  }

 /**
  * Works like the stream constructor, but reuses the existing managers and player, clearing each
  * with d_struct before reading into it, so a player must already be attached. Any exception,
  * including a failed read, makes it return null.
  */
 @Override
 public DataInputStream fromData(DataInputStream in) {

  try {

   worldSize.fromData(in);
   worldHalfSize.fromData(in);
   viewport.fromData(in);

   FOV = in.readFloat() / 2.0f;
   TAN_FOV = in.readFloat();
   MARGIN = in.readFloat();
   EDGE_LEFT = in.readFloat();
   EDGE_RIGHT = in.readFloat();
   EDGE_TOP = in.readFloat();
   EDGE_BOTTOM = in.readFloat();
   WORLD_WIDTH_AT_DEPTH = in.readFloat();
   WORLD_HEIGHT_AT_DEPTH = in.readFloat();
   WORLD_HALFWIDTH_AT_DEPTH = in.readFloat();
   WORLD_HALFHEIGHT_AT_DEPTH = in.readFloat();
   VIEW_WIDTH_AT_DEPTH = in.readFloat();
   VIEW_HEIGHT_AT_DEPTH = in.readFloat();
   VIEW_HALFWIDTH_AT_DEPTH = in.readFloat();
   VIEW_HALFHEIGHT_AT_DEPTH = in.readFloat();

   cameraTracking = in.readInt();

   viewportManager = null;
   marginDetector = null;
   if (cameraTracking != TRACK_NONE) {

    viewportManager = new ViewportManager(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
    marginDetector = new MarginDetector(VIEW_WIDTH_AT_DEPTH, VIEW_HEIGHT_AT_DEPTH, WORLD_WIDTH_AT_DEPTH, WORLD_HEIGHT_AT_DEPTH);
    marginDetector.setTracking(cameraTracking);

    }

   rockManager.d_struct();
   gwManager.d_struct();
   alienManager.d_struct();

   in = rockManager.fromData(in);
   in = gwManager.fromData(in);
   in = alienManager.fromData(in);
  
   if (viewportManager != null) {
   
    rockManager.setViewport(viewportManager);

    }
   if (marginDetector != null) {

    rockManager.setMarginDetector(marginDetector);
    alienManager.setMarginDetector(marginDetector);

    }

   player.d_struct();
   in = player.fromData(in);

   gunManager = player.getGunManager();
   torpedoManager = player.getTorpedoManager();
   beamManager = player.getBeamManager();
   beamManager.fillFragments(rockManager);

   } catch (Exception e) {

    return null;

    }

  return in;
 
  }

 /**
  * Writes the layout both readers expect: world and view geometry, the full field of view, the
  * tracking bits, then rocks, gravity wells, aliens and the player.
  */
 @Override
 public DataOutputStream toData(DataOutputStream out) {

  try {

   worldSize.toData(out);
   worldHalfSize.toData(out);
   viewport.toData(out);

   // FOV is doubled so the stored value is the full angle, which the readers halve again.
   out.writeFloat(FOV * 2.0f);
   out.writeFloat(TAN_FOV);
   out.writeFloat(MARGIN);
   out.writeFloat(EDGE_LEFT);
   out.writeFloat(EDGE_RIGHT);
   out.writeFloat(EDGE_TOP);
   out.writeFloat(EDGE_BOTTOM);
   out.writeFloat(WORLD_WIDTH_AT_DEPTH);
   out.writeFloat(WORLD_HEIGHT_AT_DEPTH);
   out.writeFloat(WORLD_HALFWIDTH_AT_DEPTH);
   out.writeFloat(WORLD_HALFHEIGHT_AT_DEPTH);
   out.writeFloat(VIEW_WIDTH_AT_DEPTH);
   out.writeFloat(VIEW_HEIGHT_AT_DEPTH);
   out.writeFloat(VIEW_HALFWIDTH_AT_DEPTH);
   out.writeFloat(VIEW_HALFHEIGHT_AT_DEPTH);

   out.writeInt(cameraTracking);

   rockManager.toData(out);
   gwManager.toData(out);
   alienManager.toData(out);
   player.toData(out);

   } catch (Exception ignore) { }

  return out;

  }

 public int getCameraTracking() {

  return cameraTracking;
 
  }

 /**
  * The score, hull and shield getters report 0 while no player is attached.
  */
 public int getScore() {

  if (player != null) {

   return player.getScore();
  
   }
  else {

   return 0;
   
   }

  }

 public int getHullDurability() {
 
  if (player != null) {

   return player.getHullDurability();

   }
  else {

   return 0;

   }

  }

 public int getShieldEnergy() {
 
  if (player != null) {

   return player.getEnergy();

   }
  else {

   return 0;

   }

  }

  /**
   * Fills list[0] and list[1] with the player position scaled to 0..1 across the world, list[2]
   * with its state value and list[3] with 0; e.g. x 0 maps to (0 + 5.1) / 10.2 = 0.5. Without a
   * player the list comes back untouched.
   */
  public float[] getPlayerPositionData(float[] list) {

  if (player == null) {

   return list;

   }

  list[0] = (player.getPosition().getX() + WORLD_HALFWIDTH_AT_DEPTH) / WORLD_WIDTH_AT_DEPTH;
  list[1] = (player.getPosition().getY() + WORLD_HALFHEIGHT_AT_DEPTH) / WORLD_HEIGHT_AT_DEPTH;
  list[2] = player.getState();
  list[3] = 0;

  return list;

  }

 /**
  * Packs the live rocks as x, y pairs in 0..1 world coordinates from index 0 and stores their
  * count in the last slot, so the list needs at least 2 * live + 1 entries. Dead rocks leave no
  * gaps; e.g. two live rocks fill indexes 0 to 3 and set the last slot to 2.
  */
 public float[] getRockPositions(float[] list) {

  int rockTotal = rockManager.getRockTotal();
  int totalVisibleRocks = list.length - 1;
  list[totalVisibleRocks] = 0; // Use the last entry in the list to keep track of the number of visible rocks

  RockObject rock;
  for (int r = 0, arrayIndex = 0; r < rockTotal; r++) {
  
   rock = rockManager.getRock(r);

   if (rock.getState() != GameObject.State.DEAD) {

    list[totalVisibleRocks]++;

    list[arrayIndex++] = (rock.getPosition().getX() + WORLD_HALFWIDTH_AT_DEPTH) / WORLD_WIDTH_AT_DEPTH;
    list[arrayIndex++] = (rock.getPosition().getY() + WORLD_HALFHEIGHT_AT_DEPTH) / WORLD_HEIGHT_AT_DEPTH;

    }

   }

  return list;

  }

 /**
  * Uses the same layout as getRockPositions for aliens that are both alive and visible; returns
  * null, not the list, when the manager has no aliens.
  */
 public float[] getAlienPositions(float[] list) {

  int count = alienManager.getCount();

  if (count <= 0) {

   return null;

   }
  
  int totalVisibleAlien = list.length - 1;
  list[totalVisibleAlien] = 0; // Use the last entry in the list to keep track of the number of visible aliens

  AlienObject alien;
  for (int r = 0, arrayIndex = 0; r < count; r++) {
  
   alien = alienManager.getAlien(r);

   if (alien.isAlive() && alien.isVisible()) {

    list[totalVisibleAlien]++;

    list[arrayIndex++] = (alien.getPosition().getX() + WORLD_HALFWIDTH_AT_DEPTH) / WORLD_WIDTH_AT_DEPTH;
    list[arrayIndex++] = (alien.getPosition().getY() + WORLD_HALFHEIGHT_AT_DEPTH) / WORLD_HEIGHT_AT_DEPTH;

    }

   }

  return list;

  }

 public void processInput(int inputVal) {

  if (player == null) {

   return;

   }

  // NO_ACTION drops shield and thrust and stops the shield sound, and returns before any of the
  // other checks.
  if (inputVal == NO_ACTION) {
  
   player.activateShield(false);
   player.activateThrust(false);

   if (shieldSoundPlaying) {

    worldEventListener.stopSound(SOUND_SHIELD);
    shieldSoundPlaying = false;

    }

   return;
  
   }

  if ((inputVal & SHIELD) > 0) {

   if (!shieldSoundPlaying) {

    // The shield sound starts only while energy is left, yet the shield is still asked to
    // activate; the status listener is told on every call with the bit set.
    if (player.getEnergy() > 0) {

     worldEventListener.playSound(SOUND_SHIELD);
     shieldSoundPlaying = true;

     }

    }

   player.activateShield(true);
   notifyStatusListener();

   }
  else {

   player.activateShield(false);

   if (shieldSoundPlaying) {

    worldEventListener.stopSound(SOUND_SHIELD);
    shieldSoundPlaying = false;

    }

   }

  if ((inputVal & TURN_LEFT) > 0) {

   player.rotate(PlayerObject.TURN_ANGLE);

   } 
  if ((inputVal & TURN_RIGHT) > 0) {

   player.rotate(-PlayerObject.TURN_ANGLE);

   } 
  if ((inputVal & THRUST) > 0) {

   player.moveForward();
   player.activateThrust(true);

   }
  else {

   player.activateThrust(false);

   }
  
  if ((inputVal & THRUST_BACK) > 0) {

   player.moveBackward();

   } 
 
  // Gun trigger events
  if ((inputVal & TORPEDO) > 0) {
  
   // TORPEDO wins over FIRE_1 when both bits are set, so only one weapon fires per call; this path
   // plays no firing sound, unlike shootWeapon.
   player.shootTorpedo();
  
   }
  else if ((inputVal & FIRE_1) > 0) {
  
   player.shootWeapon();
  
   }

  }

 /**
  * Fires only while the player is ALIVE or INVULNERABLE, and plays SOUND_FIRE only when the player
  * reports that a shot was fired.
  */
 public void shootWeapon() {
 
  if (player != null && (player.getState() == GameObject.State.ALIVE || player.getState() == GameObject.State.INVULNERABLE)) {
  
   if (player.shootWeapon()) {

    worldEventListener.playSound(SOUND_FIRE);
    
    }

   }

  }

 public void shootTorpedo() {
 
  if (player != null) {
  
   player.shootTorpedo();

   }

  }

 /**
  * Stores the rock setup and recenters the player and its guns at z -5. It then either scatters
  * amount random rocks of size radiusScale or, in layout testing, places 5 fixed test rocks
  * instead.
  */
 public void setInitalRockCount(int amount, int radiusScale) {

  initalRockCount = amount;
  startRockSize = radiusScale;
  
  if (player != null) {

   player.setPosition(0, 0, -5);
   gunManager.setPosition(player.getPosition());

   }
  
  if (T_layoutTesting == false) {
  
   rockManager.resetRandom(amount, radiusScale);
   
   }
  else {

   initalRockCount = 5;
   rockManager.setUnitTests(initalRockCount);

   }

  }

 /**
  * Recenters the player as setInitalRockCount does, then lets the rock and gravity well managers
  * read the level; synchronized so it does not overlap another synchronized call on this model.
  */
 public synchronized void initalizeLevel(LevelData level) {
 
  initalRockCount = level.rockCount;
  startRockSize = level.rockSize;
  
  if (player != null) {

   player.setPosition(0, 0, -5);
   gunManager.setPosition(player.getPosition());

   }

  rockManager.initalizeLevel(level);
  gwManager.initalizeLevel(level);

  }
 
 public void setRockScale(float scale) {
 
  rockManager.setRockRadiusScale(scale);

  }

 public float getWidth() {

  return worldSize.getX();

  }
  
 public float getHeight() {

  return worldSize.getY();

  }
 
 public float getDepth() {

  return worldSize.getZ();

  }

 public void endGameCelebration() {

  celebrationMode = true;

  }

 /**
  * Advances one frame: the player and its weapons go first so the camera follows the new position,
  * then rocks, aliens, wells and the ruin.
  */
 @Override
 public void update() {
  
  if (pauseUpdates) {

   return;

   }

  if (player != null) {

   player.update();

   // An axis that is not tracked passes 0, keeping the view centered on that axis.
   if (cameraTracking != TRACK_NONE) {

    float playerX = 0;
    float playerY = 0;

    if ((cameraTracking & TRACK_HORZ) > 0) {

     playerX = player.getPosition().getX();

     }

    if ((cameraTracking & TRACK_VERT) > 0) {
    
     playerY = player.getPosition().getY();

     }

    viewportManager.updateViewPositions(playerX, playerY);
    marginDetector.updatePlayerLocation(playerX, playerY);

    }
   gunManager.update();
   torpedoManager.update();
   beamManager.update();
   
   }

  rockManager.update();
  alienManager.update();
  gwManager.update();

  ruin.update();

  // The ping is tested before it is incremented, so the first status notice comes on the 31st
  // update and later ones every 30; the radar is told every frame, and paused frames do not count.
  if (statusUpdatePing >= 30) {

   statusUpdatePing = 0;
   notifyStatusListener();
  
   }
  
  statusUpdatePing++;
  notifyMapListener();

  }

 /**
  * Checks run in a fixed order: shots against rocks and then aliens, torpedoes, rocks against
  * gravity wells, tractor beam, ship against rocks, then ship against aliens. Each shot stops at
  * its first hit through continue.
  */
 public void checkCollision() {
 
  int soundEvent = -1;
  ShotObject  s;
  GameObject  collideResult;
 
  if (celebrationMode == true) {

   collideResult = rockManager.checkCelebrationCollision();

   if (collideResult != null) {

    worldEventListener.playSound(SOUND_ROCKEXPLO);

    }
   
   return;

   }

  if (player != null) {
 
   // Every slot up to MAX_SHOT of each active gun is scanned, and only live shots are tested.
   for (int g = 0; g < gunManager.getActiveGunCount(); g++) {
 
    ShotManager shotMgr = gunManager.getShotManager(g);

    for (int sh = 0; sh < ShotManager.MAX_SHOT; sh++) {
    
     s = shotMgr.getShot(sh);
     
     if (s.isAlive()) {

      collideResult = rockManager.checkCollision(s);

      if (collideResult != null) {

       s.setState(GameObject.State.DYING);

       // increaseScore returns true when the new score brings an upgrade, which adds SOUND_UPGRADE
       // after the hit sound.
       boolean upgrade = player.increaseScore(collideResult.getScoreValue());
       notifyScoreListener();

       // A rock left DYING by the hit was destroyed and gets the explosion sound; any other state
       // means it only took damage.
       if (collideResult.getState() == GameObject.State.DYING) {

        soundEvent = SOUND_ROCKEXPLO;

        }
       else {

        soundEvent = SOUND_ROCKHIT;

        }

       worldEventListener.playSound(soundEvent);
       if (upgrade) {

        worldEventListener.playSound(SOUND_UPGRADE);

        }

       continue;

       } 

      // Alien hits add score but play no sound here.
      collideResult = alienManager.checkCollision(s);

      if (collideResult != null) {

       s.setState(GameObject.State.DYING);
       player.increaseScore(collideResult.getScoreValue());
       notifyScoreListener();

       continue;

       }

      }

     }

    }

   for (int sh = 0; sh < TorpedoManager.MAX_SHOT; sh++) {

    TorpedoObject tObj = torpedoManager.getShot(sh);

    if (tObj.isDead()) {

     continue;
    
     }

    collideResult = rockManager.checkCollision(tObj);

    // A torpedo that hits while still alive is switched to ACTIVE; only torpedoes that hit nothing
    // are tested against the gravity wells.
    if (collideResult != null && tObj.isAlive()) {

     tObj.setState(GameObject.State.ACTIVE);
     continue;

     }

    collideResult = alienManager.checkCollision(tObj);

    if (collideResult != null && tObj.isAlive()) {

     tObj.setState(GameObject.State.ACTIVE);
     continue;

     }

    gwManager.checkCollide(tObj);

    }

   }

  // Non-dead rocks are tested against the wells only when at least one well exists.
  if (!gwManager.isEmpty()) {

   int rockTotal = rockManager.getRockTotal();

   RockObject rock;
   for (int r = 0; r < rockTotal; r++) {

    rock = rockManager.getRock(r);

    if (rock.getState() != GameObject.State.DEAD) {
 
     gwManager.checkCollide(rock);
    
     }

    }
 
   }

  collideResult = null;

  // The beam grabs whatever rock the rock manager reports, for a live player with at least one
  // beam.
  if (player != null && player.isAlive() && player.getBeamCount() > 0) {

   collideResult = rockManager.checkBeamCollision(player);

   if (collideResult != null) {

    player.holdObject(collideResult);

    }

   }

  // For a live player the ship test overwrites collideResult, so the beam result does not reach
  // handleCollision; handleCollision gets true here and false for aliens below.
  if (player != null && player.isAlive()) {

   collideResult = rockManager.checkShipCollision(player);
   
   }

  if (collideResult != null) {

   shipCollideValues = player.handleCollision(collideResult, true, shipCollideValues);
   notifyScoreListener();
   notifyStatusListener();

   // A positive index 0 is also the vibration length in ms; index 2 (downgrade) takes precedence
   // over index 1 (explosion), so at most one of those sounds plays.
   if (shipCollideValues[0] > 0) {

    notifyVibrateListener(shipCollideValues[0]);

    worldEventListener.playSound(SOUND_SHIPDAMAGE);
   
    }

   if (shipCollideValues[2] > 0) {

    worldEventListener.playSound(SOUND_DOWNGRADE);

    }
   else if (shipCollideValues[1] > 0) { // Explosion

    worldEventListener.playSound(SOUND_SHIPEXPLO);
  
    }
   
   }

  collideResult = null;

  if (player != null && player.isAlive()) {

   collideResult = alienManager.checkShipCollision(player);
  
   }

  // Alien contact triggers only a status refresh, with no sound, vibration or score notice.
  if (collideResult != null) {

   player.handleCollision(collideResult, false, shipCollideValues);
  
   notifyStatusListener();

   }

  }

 public void setWorldEventListener(WorldEventListener listen) {
 
  worldEventListener = listen;

  }

 public void pauseGame() {

  pauseUpdates = true;

  }
 
 public void resumeGame() {
 
  pauseUpdates = false;

  }

 public void resetVelocities() {

  rockManager.resetVelocities();

 }

 /**
  * Test hooks add a gun, destroy the ship with its sound, or split or kill every rock; t_addGun
  * and t_destroyPlayer need a player attached.
  */
 public void t_addGun() {

  gunManager.addGun();

  }

 public void t_destroyPlayer() {

  player.shipDestruct();

  worldEventListener.playSound(SOUND_SHIPEXPLO);

 }

 public void t_splitAllRocks() {

  rockManager.t_splitAllRocks();

}

 public void t_skipLevel() {

  rockManager.t_killAllRocks();

}

 /**
  * Always false, so the world never reports itself finished.
  */
 @Override
 public boolean isDone() {

  return false;

  }

 }
