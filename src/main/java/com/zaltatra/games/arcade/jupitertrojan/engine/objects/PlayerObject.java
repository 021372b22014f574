/*
 * Models the player's ship. Movement calls build up acceleration along the facing angle, and
 * update(), called once per step, runs the life cycle. A fatal hit goes DYING, then DEAD, then
 * respawns as UNBORN while lives remain, then INVULNERABLE, then ALIVE. A collision is either
 * deflected by the shield or costs gun upgrades and hull durability. Points feed gun upgrades,
 * shield energy and extra lives, while firing and holding objects are handed to the attached gun,
 * torpedo and tractor-beam managers. The listeners must be set before a hit or death is processed,
 * because those paths call them without null checks; fromData and toData must keep the same field
 * order.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.GunManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.RockManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.ShotManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.TorpedoManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerObject extends GameObject implements Saveable
{
	/**
	 * Points that must build up in extraLifeBonus to earn one extra life; increaseScore carries
	 * any excess into the next life.
	 */
	public static final int EXTRA_LIFE = 50000;

    public static final String LOG_TAG = "PlayerObject";

    /**
     * Base size, turned into a world radius in init() by multiplying with WorldModel.TAN_FOV and
     * PLAY_DEPTH.
     */
    public static final float  RADIUS = 0.5F;
    /**
     * Growth factor applied to radius and scale on each DYING step; over DYING_STEPS (15) it
     * compounds to about 1.075^15 ≈ 2.96 times the normal size.
     */
    public static final float  EXPLOSION_SCALE = 1.075F;
    public static final int    MAX_DURABILITY = 25;
    public static final int	   MAX_ENERGY = 50;
    /**
     * Degrees per turnLeft/turnRight call, so a full turn takes 120 calls.
     */
    public static final int    TURN_ANGLE = 3;
    /**
     * DYING, UNBORN and INVULNERABLE counts are in update() steps; together a destroyed ship is
     * back to ALIVE after 15 + 60 + 15 = 90 updates.
     */
    public static final int    DYING_STEPS = 15;
    public static final int    UNBORN_STEPS = 60;
    public static final int    INVULNERABLE_STEPS = 15;

    public static final int    GFX_STATE_DEFAULT   = 0;
    public static final int    GFX_STATE_DAMAGEED  = 1;
    public static final int    GFX_STATE_EXPLOSION = 2;

    /**
     * Added per moveForward call; BACK_ACCELERATION is a quarter of it in the opposite direction
     * (0.003125 / 0.0125).
     */
    private static final float MAX_ACCELERATION = 0.0125F;
    /**
     * In the shown code this only decides whether torpedo recoil is added to velocity.
     */
    private static final float MAX_VELOCITY = 0.2F;
    private static final float BACK_ACCELERATION = -0.003125F;
    /**
     * Scales the push the shield gives another object in handleCollision.
     */
    private static final float DRAG_COEFECIENT = 0.0125F;

    private static final float DEFAULT_RECOIL_SCALE = 0.15F;
    /**
     * DRAIN_UNIT is taken per activateShield(true) call and RESTORE_UNIT is regained per update(),
     * so refilling from 0 to MAX_ENERGY takes 4000 updates.
     */
    public static final float DRAIN_UNIT = 0.25F;
    public static final float RESTORE_UNIT = 0.0125F;

    // cached 
    private Vector3 angleVec;
    /**
     * Scratch vector reused for each torpedo's direction and then for the recoil it causes.
     */
    private Vector3 shotDirection;
    /**
     * Radius before any explosion growth; shipRespawn restores it.
     */
    private float   defaultRadius;

    /**
     * Shield energy is kept as a float and truncated by getEnergy().
     */
    private float   shieldPower,
                    shieldDrain,
                    recoilScaler;

    /**
     * extraLifeBonus counts points toward the next extra life, separate from the running score.
     */
    private int             score,
                            extraLifeBonus,
                            lives;

    private boolean         showThrust,
                            shieldActive;

    private Vector3         recoil;
    private GunManager      gunManager;
    private ShotManager     bulletList;
    private TorpedoManager  torpedoList;
    private TractorbeamManager  beamList;
    private PlayerListener  playerListener;
    private PlayerLifeListener lifeCountListener;
    private PlayerStatusListener playerStatusListener;


    /**
     * init() runs last and replaces the nulled managers with a new GunManager, TorpedoManager and
     * TractorbeamManager. The ShotManager stays null until attachShotManager is called, and the
     * gun is given the 90-degree starting angle.
     */
    public PlayerObject()
    {
        super();

        rotationAngle = 90.0F;
        velocity = new Vector3(0.0F, 0.0F, 0.0F);
        acceleration = new Vector3(0.0F, 0.0F, 0.0F);

        angleVec = new Vector3(0.0F, 0.0F, 0.0F);
        shotDirection = new Vector3();
        recoil = new Vector3();
        score = 0;
        extraLifeBonus = 0;
        lives = 0;

        showThrust = false;

        gunManager = null;
        bulletList = null;
        torpedoList = null;
        beamList = null;
        playerListener = null;
        lifeCountListener = null;

        init();
    }

    /**
     * Calls d_struct on all four managers without null checks, so a ShotManager must have been
     * attached first.
     */
    public void d_struct()
    {
        gunManager.d_struct();
        gunManager = null;
        bulletList.d_struct();
        bulletList = null;
        torpedoList.d_struct();
        torpedoList = null;
        beamList.d_struct();
        beamList = null;
    }


    /**
     * Reads the fields in the same order toData writes them, after the superclass fields. On
     * IOException it returns null and leaves the vectors and managers null, so the object cannot
     * be used until it is rebuilt.
     */
    @Override
    public DataInputStream fromData(DataInputStream in)
    {
        in = super.fromData(in);
        // A null from the superclass means an earlier read failed; it is passed on without reading
        // further.
        if (in == null) return null;
        try
        {

            in = angleVec.fromData(in);
            in = shotDirection.fromData(in);
            in = recoil.fromData(in);

            recoilScaler = in.readFloat();

            score = in.readInt();
            extraLifeBonus = in.readInt();
            lives = in.readInt();

            shieldPower = in.readFloat();
            shieldDrain = in.readFloat();

            showThrust = in.readBoolean();
            shieldActive = in.readBoolean();

        }
        catch (IOException e)
        {
            in =null;
            angleVec = null;
            shotDirection = null;
            recoil = null;

            recoilScaler = 0.0F;

            score = 0;
            extraLifeBonus = 0;
            lives = 0;

            shieldPower = 0.0F;
            shieldDrain = 0.0F;

            showThrust = false;
            shieldActive = false;

            gunManager = null;
            bulletList = null;
            torpedoList = null;
            beamList = null;
        }
        return in;
    }

    /**
     * The write order must match fromData exactly, or every later field is read into the wrong
     * member.
     */
    @Override
    public DataOutputStream toData(DataOutputStream out)
    {
        out = super.toData(out);
        if (out == null) return null;
        try
        {
            out = angleVec.toData(out);
            out = shotDirection.toData(out);
            out = recoil.toData(out);

            out.writeFloat(recoilScaler);

            out.writeInt(score);
            out.writeInt(extraLifeBonus);
            out.writeInt(lives);

            out.writeFloat(shieldPower);
            out.writeFloat(shieldDrain);

            out.writeBoolean(showThrust);
            out.writeBoolean(shieldActive);
        }
        catch (IOException e)
        {
            out =null;
        }

        return out;
    }

    protected void init()
    {
    	ctype = CType.PLAYER;
    	durability = MAX_DURABILITY;
    	// The base radius is saved apart from the live radius, because the DYING steps grow radius
    	// and shipRespawn must undo that.
    	defaultRadius = radius = WorldModel.TAN_FOV * PlayerObject.RADIUS * WorldModel.PLAY_DEPTH;
        shieldPower = MAX_ENERGY;
        shieldDrain = DRAIN_UNIT;
        recoilScaler = DEFAULT_RECOIL_SCALE;

        scale.setValues(radius, radius, radius);
        rotationAxis.setValues(0.0F, 0.0F, 1.0F);

        gunManager = new GunManager();
        gunManager.setPosition(position);
        gunManager.setOrientation(rotationAngle);

        torpedoList = new TorpedoManager();
        beamList = new TractorbeamManager();
    }

    /**
     * Overwrites the life count; no listener is told.
     */
    public void setExtraLifeCount(int num)
    {
        lives = num;
    }

    /**
     * Replaces the GunManager made in init() and syncs it to the ship's current position and
     * angle.
     */
    public void attachGunManager(GunManager gm)
    {
        gunManager = gm;
        gunManager.setPosition(position);
        gunManager.setOrientation(rotationAngle);
    }

    public void attachShotManager(ShotManager sm)
    {
        bulletList = sm;
    }

    public void attachTorpedoManager(TorpedoManager tm)
    {
        torpedoList = tm;
    }

    /**
     * Registers this player with the beam manager, so the manager can reach the ship.
     */
    public void attachTractorbeams(TractorbeamManager tb)
    {
        beamList = tb;
        beamList.attachPlayer(this);
    }

    /**
     * Receives the GFX_STATE_* values from showDamage, shipDestruct and shipRespawn.
     */
    public interface PlayerListener
    {
        void setAltGeoState(int state);
    }

    public void setPlayerListener(PlayerListener listener)
    {
        playerListener = listener;
    }

    /**
     * updateLifeCount gets isExtra true from increaseScore and false after a respawn;
     * notifyGameOver fires when DYING ends with no lives left.
     */
    public interface PlayerLifeListener
    {
        void updateLifeCount(int updatedCount, boolean isExtra);
        void notifyGameOver();
    }

    public void setPlayerLifeListener(PlayerLifeListener listener)
    {
        lifeCountListener = listener;
    }

    public interface PlayerStatusListener
    {
        void updatePlayerStatus();
    }

    public void setPlayerStatusListener(PlayerStatusListener listener)
    {
        playerStatusListener = listener;
    }
    
    protected void setType()
    {
    	ctype = CType.PLAYER;
    }

    /**
     * The player has no size-based score or durability, and its radius getter returns the current,
     * possibly grown, radius.
     */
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
        return radius;
    }

    public int getScore()
    {
        return score;
    }

    /**
     * Adds only to the score; unlike increaseScore, it does not feed gun upgrades or extra lives.
     */
    public void addScore(int points)
    {
        score += points;
    }

    public int getLives()
    {
        return lives;
    }

    public void addLife()
    {
        lives++;
    }

    public void removeLife()
    {
        lives--;
    }

    /**
     * If acceleration is zero, it is rebuilt from the facing vector scaled by MAX_ACCELERATION;
     * otherwise another such step is added, so repeated calls keep adding to it.
     */
    public void moveForward()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            if (acceleration.magnitude() == 0.0F)
            {
                acceleration = angleToVector(acceleration);
                acceleration.scale(MAX_ACCELERATION);
            }
            else
            {
                angleVec = angleToVector(angleVec);
                angleVec.scale(MAX_ACCELERATION);
                acceleration.add(angleVec);
            }
        }
    }

    /**
     * Same build-up as moveForward, but scaled by the negative BACK_ACCELERATION, so it pushes
     * against the facing direction.
     */
    public void moveBackward()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            if (acceleration.magnitude() == 0.0F)
            {
                acceleration = angleToVector(acceleration);
                acceleration.scale(BACK_ACCELERATION);
            }
            else
            {
                angleVec = angleToVector(angleVec);
                angleVec.scale(BACK_ACCELERATION);
                acceleration.add(angleVec);
            }
        }
    }

    /**
     * Keeps the gun turned with the ship.
     */
    @Override
    public void rotate(float amount)
    {
    	super.rotate(amount);

        gunManager.rotate(amount);
    }

    /**
     * Changes rotationAngle directly and wraps it into [0, 360), e.g. 358 + 3 = 361 becomes 1. The
     * gun gets the angle when it fires, through shootWeapon.
     */
    public void turnLeft()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            rotationAngle += TURN_ANGLE;

            if (rotationAngle >= 360.0F)
            {
                rotationAngle -= 360.0F;
            }
        }
    }

    /**
     * Wraps below zero, e.g. 1 - 3 = -2 becomes 358.
     */
    public void turnRight()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            rotationAngle -= TURN_ANGLE;

            if (rotationAngle < 0.0F)
            {
                rotationAngle += 360.0F;
            }
        }
    }

    /**
     * Returns the gun manager's result, or false while the ship is not ALIVE or INVULNERABLE.
     */
    public boolean shootWeapon()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            return gunManager.shoot(velocity, position, rotationAngle);
        }
        
        return false;
    }

    /**
     * Fires along the facing vector and pushes the ship the opposite way by recoilScaler ×
     * TorpedoObject.SHOT_SPEED (0.15 × SHOT_SPEED by default). The push is added only while speed
     * is below MAX_VELOCITY, so one shot can still carry speed past it.
     */
    public void shootTorpedo()
    {
        if (state == State.ALIVE || state == State.INVULNERABLE)
        {
            shotDirection = angleToVector(shotDirection);
            torpedoList.shoot(shotDirection, velocity, position, rotationAngle);
            recoil.setValues(- shotDirection.getX(), - shotDirection.getY(), 0.0F);
            recoil.scale(recoilScaler * TorpedoObject.SHOT_SPEED);

            if (velocity.magnitude() < MAX_VELOCITY)
            {
                velocity.add(recoil);
            }
        }
    }

    public void activateThrust(boolean thrust)
    {
        showThrust = thrust;
    }

    /**
     * Each call with power left drains shieldDrain and drops any held objects. Called every
     * update, the net loss is 0.25 - 0.0125 = 0.2375 per step, so a full 50 lasts about 210 steps.
     */
    public void activateShield(boolean active)
    {
        shieldActive = active;

        if (shieldActive && shieldPower > 0)
        {
            shieldPower -= shieldDrain;

            // if the shield is on, tractor beam cannot be turned on...
            beamList.releaseAll();
        }
        else
        {
            // Forces the shield off when it is not requested or no energy is left.
            shieldActive = false;
        }
    }

    public boolean isShieldActive()
    {
        return shieldActive;
    }

    public boolean isThrustActive()
    {
        return showThrust;
    }

    /**
     * True only when a beam manager exists and it holds at least one object.
     */
    public boolean isBeamActive()
    {
        if (beamList == null)
        {
            return  false;
        }
        else
        {
            return  beamList.hasAnyObject();
        }
    }

    // ----- method: boolean checkCollide(GameObject)
    public boolean checkCollide(GameObject obj)
    {
        return super.checkCollide(obj);
    }

    public void checkRockCollision(RockManager rockManager)
    {
    }

    /**
     * False when no beam manager is attached; otherwise the beam manager decides.
     */
    public boolean isHoldingObject(GameObject obj)
    {
        if (beamList == null)
        {
            return  false;
        }
        else
        {
            return  beamList.isHoldingObject(obj);
        }
    }

    /**
     * Refuses while the shield is up, matching activateShield, which releases everything.
     */
    public void holdObject(GameObject obj)
    {
        if (shieldActive)
        {
            return;
        }

        beamList.holdObject(obj);
    }

    // ----- method: int[] handleCollision(GameObject, boolean, int[])
    public int[] handleCollision(GameObject otherObject, boolean hasDefenseForce, int[] results)
    {
        // results[0] = score
        // results[1] = is player dead
        // results[2] = is player upgrade reset
        results[0] = 0;
        // The caller's array is reused and must have at least three slots; each slot is cleared so
        // that early returns report nothing.
        results[1] = 0;
        results[2] = 0;

        // Spawning, invulnerable, dying and finished ships ignore collisions and return all-zero
        // results.
        if (state == State.DYING || state == State.DEAD || state == State.UNBORN || state == State.INVULNERABLE)
        {
            return  results;
        }

        if (shieldActive)
        {
            if (hasDefenseForce)
            {
                // calculate the final velocity of opponent
                float realradius = radius + otherObject.radius;
                // The position offset from the other object is used to measure how deep the
                // overlap is.
                float deltaX = position.getX() - otherObject.position.getX();
                float deltaY = position.getY() - otherObject.position.getY();

                // calculate the attenuation factor
                float attenuation = 1.0F - (deltaX * deltaX + deltaY * deltaY) / (realradius * realradius);

                // applying the attenuation to the GameObject as deceleration
                Vector3 deacceleration = Vector3.sub(otherObject.position, position);
                // Direction from the player to the other object, so the push moves it away.
                deacceleration.normalize();
                // Attenuation is 1 when the centers meet and 0 when they just touch. E.g. radii
                // summing to 2 at distance 1 give 1 - 1/4 = 0.75, so the velocity change is 0.75 ×
                // 0.0125 = 0.009375.
                deacceleration.scale(attenuation * DRAG_COEFECIENT);
                otherObject.velocity.add(deacceleration);

                // scoring
                results[0] = 50;
            }
            else
            {
                // no action: shield prevents objects to hit the player
            }
        }
        else
        {
            // An unshielded hit scores 100 and starts invulnerability, so the next steps cannot
            // hit again.
            results[0] = 100;
            state = State.INVULNERABLE;
            // A hit starts a 15-step state 5 window, during which further hits are ignored.
            stateSteps = INVULNERABLE_STEPS;
            boolean[] upgradeResults = new boolean[2];
            // Flag [0] becomes results[2]; only when flag [1] is false does the hull take the
            // damage.
            upgradeResults = gunManager.decreaseUpgrade(otherObject.getAttackDamage(), upgradeResults);

            if (upgradeResults[0] == true)
            {
                results[2] = 1;
            }

            if (upgradeResults[1] == false)
            {
                durability -= otherObject.getAttackDamage();
            }

            // E.g. from 25 durability, hits of 10 leave 15, then 5, then -5, and the third hit
            // destroys the ship.
            if (durability <= 0)
            {
                shipDestruct();
                results[1] = 1;
            }
        }

        return results;
    }

    /**
     * Needs a PlayerListener to be set.
     */
    public void showDamage(boolean damage)
    {
        if (damage)
        {
            playerListener.setAltGeoState(GFX_STATE_DAMAGEED);
        }
        else
        {
            playerListener.setAltGeoState(GFX_STATE_DEFAULT);
        }
    }

    /**
     * Starts the DYING countdown, drops held objects, shows the explosion and removes the gun; the
     * gun is added back when UNBORN ends in update().
     */
    public void shipDestruct()
    {
        state = State.DYING;
        stateSteps = DYING_STEPS;

        beamList.releaseAll();
        playerListener.setAltGeoState(GFX_STATE_EXPLOSION);
        gunManager.removeGun();
    }

    /**
     * Undoes the explosion growth and refills hull and shield. Position and velocity are left
     * unchanged here.
     */
    public void shipRespawn()
    {
    	radius = defaultRadius;
    	scale.setValues(radius, radius, radius);

        state = State.UNBORN;
        stateSteps = UNBORN_STEPS;

        // restore the player's properties
        durability = MAX_DURABILITY;

        shieldPower = MAX_ENERGY;
        playerListener.setAltGeoState(GFX_STATE_DEFAULT);
    }

    /**
     * State countdowns run first, then shield restore and the update listener run on every call,
     * whatever the state.
     */
    @Override
    public void update()
    {
		if (state == State.INVULNERABLE)
		{
            stateSteps -= 1;

		    if (stateSteps <= 0)
            {
                state = State.ALIVE;
            }
		}
		else if (state == State.UNBORN)
        {
            stateSteps -= 1;

            if (stateSteps <= 0)
            {
                state = State.INVULNERABLE;
                stateSteps = INVULNERABLE_STEPS;
                gunManager.setState(State.ALIVE);
                // The gun comes back only once spawning ends, so the ship cannot fire while
                // UNBORN.
                gunManager.addGun();
            }
        }
		else if (state == State.DYING)
		{
            stateSteps -= 1;

            // expand the radius (blowing up effect)
            radius *= EXPLOSION_SCALE;
            scale.scale(EXPLOSION_SCALE);

            if (stateSteps <= 0)
            {
                // DEAD lasts only within this call while lives remain, because shipRespawn sets
                // UNBORN at once; the ship stays DEAD only after game over.
                state = State.DEAD;

                if (lives > 0)
                {
                    // The life is taken before the listener is told, so with 2 lives it reports 1.
                    --lives;
                    shipRespawn();

                    lifeCountListener.updateLifeCount(lives, false);
                    playerStatusListener.updatePlayerStatus();

                    if (gunManager != null)
                    {
                        gunManager.setState(State.DEAD);
                    }
                }
                else
                {
                    lifeCountListener.notifyGameOver();
                }
            }
		}

        // restore the shield energy
        if (shieldPower < MAX_ENERGY)
        {
            // The check is done before adding, so energy can pass MAX_ENERGY by less than one
            // RESTORE_UNIT, e.g. 49.995 becomes 50.0075.
            shieldPower += RESTORE_UNIT;
        }

        if (updateListener != null)
        {
            updateListener.processUpdate();
        }
    }

    /**
     * Passes the new state on to the beam manager and always returns true.
     */
    public boolean setState(int s)
    {
        state = s;
        beamList.setState(state);
        return true;
    }

    public boolean isDone()
    {
        return (state == State.DEAD);
    }

    // ----- method: float[] passValues(float[])
    public float[] passValues(float[] inVals)
    {
        return null;
    }

    // ----- method: boolean reset()
    public boolean reset()
    {
        return true;
    }

    public int getHullDurability()
    {
        return durability;
    }

    /**
     * Truncates, e.g. 12.9 energy reports 12.
     */
    public int getEnergy()
    {
        return (int)shieldPower;
    }

    /**
     * No cap is applied here, unlike the upgrade bonus in increaseScore.
     */
    public void addEnergy(int amount)
    {
        shieldPower += amount;
    }

    public int getBeamCount()
    {
        return beamList.getBeamCount();
    }

    public GunManager getGunManager()
    {
        return gunManager;
    }

    public ShotManager getShotManager()
    {
        return bulletList;
    }

    public TorpedoManager getTorpedoManager()
    {
        return torpedoList;
    }

    public TractorbeamManager getBeamManager()
    {
        return beamList;
    }

    /**
     * An upgrade adds MAX_ENERGY / 5 (integer 10), capped at MAX_ENERGY. At most one life is
     * granted per call: 49,900 + 300 grants one and keeps 200, and any larger remainder waits for
     * later calls.
     */
    public boolean increaseScore(int points)
    {
        boolean upgraded = false;
        score += points;
        upgraded = gunManager.increaseUpgrade(points);

        if (upgraded)
        {
            shieldPower += MAX_ENERGY / 5;  // 10 units
            
            if (shieldPower > MAX_ENERGY)
            {
                shieldPower = MAX_ENERGY;
            }
        }

        extraLifeBonus += points;

        if (extraLifeBonus >= EXTRA_LIFE)
        {
            extraLifeBonus -= EXTRA_LIFE;
            lives += 1;

            // notify the view
            lifeCountListener.updateLifeCount(lives, true);
        }

        return upgraded;
    }

    /**
     * The beam queries below expect a beam manager, which init() provides.
     */
    public boolean hasTractorbeamAvail()
    {
        return beamList.hasTractorbeamAvail();
    }

    public float getTractorbeamRadius()
    {
        return beamList.getMaxRadius();
    }

    public float[] getBeamPoints()
    {
        return beamList.getBeamPoints();
    }
}
