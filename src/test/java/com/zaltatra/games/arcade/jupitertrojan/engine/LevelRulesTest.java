/*
 * Checks how a JSON level document becomes a running level: rocks placed with their behaviours and
 * split slots, the level cursor, a level written back to JSON, direction text, an alien steering
 * to its waypoint and the wait before a destroyed rock returns. WorldRulesTest reuses the rock and
 * gameWorld helpers. The waypoint test overwrites the static WorldModel.worldSize and puts the
 * copied size back in a finally block, so later tests see the size the constructor set.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.AlienWaypointBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.OrbitBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.RockBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelData;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.lib.math.Vector3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    /**
     * Two levels: the first lists two size 2 rocks, one plain and one orbiting, with well mass 2
     * to 6; the second lists no rocks and asks for three random ones.
     */
    static final String LEVELS = "{\"levels\":["
            + "{\"rockSize\":2,\"spawnCount\":1,\"spawnWaitMin\":40,\"spawnMinDistance\":3,"
            + "\"spawnMaxDistance\":6,\"spawnMinVelocity\":0.02,\"spawnMaxVelocity\":0.05,"
            + "\"gwellMinMass\":2,\"gwellMaxMass\":6,\"gwellChangeRate\":0,\"rocklist\":["
            + rock(-4, 2, "rock_behavior", false) + "," + rock(3, -1, "orbit_behavior", true) + "]},"
            + "{\"rockSize\":1,\"spawnCount\":0,\"spawnWaitMin\":0,\"spawnMinDistance\":3,"
            + "\"spawnMaxDistance\":6,\"spawnMinVelocity\":0.02,\"spawnMaxVelocity\":0.05,"
            + "\"gwellMinMass\":1,\"gwellMaxMass\":1,\"gwellChangeRate\":0,\"randomizeRockCount\":3}]}";

    /**
     * Builds one rock entry at (px, py) with velocity (0.01, 0) and a behaviour of the given type;
     * Java writes the floats into the text, so -4 becomes -4.0.
     */
    static String rock(float px, float py, String type, boolean randomSpawn) {
        return "{\"px\":" + px + ",\"py\":" + py + ",\"vx\":0.01,\"vy\":0,\"behavior\":{\"behaviorType\":\""
                + type + "\",\"initAngle\":0,\"initSpeed\":1,\"initRadius\":2,\"radiusDecay\":1,"
                + "\"alphaValue\":0,\"betaValue\":0,\"direction\":\"east\",\"randomSpawn\":" + randomSpawn + "}}";
    }

    /**
     * One gravity well is added before any level loads, so initalizeLevel has a well to give the
     * level's mass to.
     */
    static WorldModel gameWorld() {
        WorldModel world = new WorldModel(20.0f, 15.0f, 20.0f, 4.0f / 3.0f, 15.0f, 30.0f);
        world.addGravityWell(true, 1);
        return world;
    }

    @Test
    public void levelPutsItsRocksInPlaceWithTheirBehaviours() {
        LevelManager levels = new LevelManager(LEVELS);
        WorldModel world = gameWorld();
        LevelData level = levels.getNextLevel();
        world.initalizeLevel(level);

        RockManager rocks = world.getRockManager();
        // each rock of size 2 keeps one slot for its split child
        assertEquals(4, rocks.getRockTotal());
        RockObject first = rocks.getRock(0);
        assertEquals(-4f, first.getPosition().getX(), 1e-5);
        assertEquals(2f, first.getPosition().getY(), 1e-5);
        assertEquals(-5f, first.getPosition().getZ(), 1e-5);
        assertTrue(first.getBehavior() instanceof RockBehavior);
        // The listed rock starts in state 2, and its child slot at index 1 stays in state 0.
        assertEquals(2, first.getState());
        // The second listed rock sits at index 2, after the first rock's child slot.
        assertTrue(rocks.getRock(2).getBehavior() instanceof OrbitBehavior);
        assertEquals(0, rocks.getRock(1).getState());
        // the well takes the middle of the level's mass range
        assertEquals(4f, world.getGravityWellManager().getGravityWell(0).getMass(), 1e-5);
    }

    @Test
    public void levelCursorStepsThroughTheDocument() {
        LevelManager levels = new LevelManager(LEVELS);
        assertTrue(levels.hasNextLevel());
        levels.getNextLevel();
        LevelData random = levels.getNextLevel();
        assertEquals(3, random.rockCount);
        assertFalse(levels.hasNextLevel());
        // Reading past the end gives null, and so does index 2 of a two-level document;
        // getLevelData(1) still reads a level, and the current index stays at 1, the last level
        // returned.
        assertNull(levels.getNextLevel());
        assertNull(levels.getLevelData(2));
        assertEquals(3, levels.getLevelData(1).rockCount);
        assertEquals(1, levels.getCurrentLevelIdx());
    }

    @Test
    public void levelWrittenAsJsonReadsBackWithItsRocks() throws Exception {
        LevelData level = new LevelManager(LEVELS).getNextLevel();
        // The rate is changed after loading, so the copy shows that getJSONObject writes the
        // field's current value rather than the loaded text.
        level.gwellChangeRate = 0.25f;
        LevelData copy = new LevelData(new JSONObject(level.getJSONObject().toString()));

        assertEquals(0.25f, copy.gwellChangeRate, 1e-6);
        assertEquals(2, copy.rockCount);
        assertEquals(3f, copy.rockDataList[1].positionX, 1e-6);
        assertEquals(-1f, copy.rockDataList[1].positionY, 1e-6);
        assertEquals(0.01f, copy.rockDataList[1].velocityX, 1e-6);
        LevelBehavior orbit = copy.rockDataList[1].behavior;
        assertEquals("orbit_behavior", orbit.behaviorType);
        assertEquals(2f, orbit.initRadius, 1e-6);
        // The text "east" maps to LevelBehavior.EAST, and each rock keeps its own randomSpawn
        // flag.
        assertEquals(LevelBehavior.EAST, orbit.direction);
        assertTrue(orbit.randomSpawn);
        assertFalse(copy.rockDataList[0].behavior.randomSpawn);
    }

    @Test
    public void directionTextOutsideTheMapReadsAsNorth() {
        // Only the letter case differs from "east", so direction text is matched exactly and
        // anything else gives NORTH, while the behaviour's other fields still read as usual.
        LevelData level = new LevelManager(LEVELS.replace("\"east\"", "\"East\"")).getNextLevel();
        LevelBehavior orbit = level.rockDataList[1].behavior;
        assertEquals(LevelBehavior.NORTH, orbit.direction);
        assertEquals(2f, orbit.initRadius, 1e-6);
        assertTrue(orbit.randomSpawn);
    }

    @Test
    public void waypointAlienSteersToItsDestination() {
        gameWorld();
        Vector3 size = new Vector3(WorldModel.worldSize);
        // a world of no size puts every waypoint at the centre
        WorldModel.worldSize.setValues(0f, 0f, 0f);
        try {
            AlienObject turning = new AlienObject(1);
            turning.setPosition(-5f, -3f, -5f);
            turning.setVelocity(0f, 0f, 0f);
            turning.setRotation(0f);
            AlienWaypointBehavior toCentre = new AlienWaypointBehavior(turning);
            // twenty turn steps bring it to face the centre as seen from where it started
            for (int frame = 0; frame < 20; frame++) {
                toCentre.update();
            }
            // Worked number: from (-5, -3) the centre is at offset (5, 3), so the expected heading
            // is atan2(3, 5), about 30.96 degrees.
            assertEquals(Math.toDegrees(Math.atan2(3, 5)), turning.getRotation(), 0.01);

            // an alien already facing its waypoint keeps accelerating up to its top speed
            AlienObject facing = new AlienObject(1);
            // At y 0 the centre lies straight along +x, so rotation 0 already faces it.
            facing.setPosition(-5f, 0f, -5f);
            facing.setVelocity(0f, 0f, 0f);
            facing.setRotation(0f);
            AlienWaypointBehavior ahead = new AlienWaypointBehavior(facing);
            for (int frame = 0; frame < 30; frame++) {
                ahead.update();
            }
            // After thirty updates the x speed equals VELOCITY_SCOUT although the acceleration is
            // still non-zero, so the cap is what holds the speed.
            assertEquals(AlienObject.VELOCITY_SCOUT, facing.getVelocity().getX(), 1e-4);
            assertTrue(facing.getAcceleration().magnitude() > 0f);
        } finally {
            // The size is restored even when an assertion fails, because worldSize is static and
            // every later test shares it.
            WorldModel.worldSize.setValues(size.getX(), size.getY(), size.getZ());
        }
    }

    @Test
    public void destroyedRockRespawnsAfterTheLevelsWait() {
        // One size 1 rock and wells of mass 0; spawnWaitMin 40 is the wait the test counts at the
        // end.
        String oneRock = "{\"levels\":[{\"rockSize\":1,\"spawnCount\":1,\"spawnWaitMin\":40,"
                + "\"spawnMinDistance\":3,\"spawnMaxDistance\":6,\"spawnMinVelocity\":0.02,"
                + "\"spawnMaxVelocity\":0.05,\"gwellMinMass\":0,\"gwellMaxMass\":0,\"gwellChangeRate\":0,"
                + "\"rocklist\":[" + rock(-4, 2, "rock_behavior", false) + "]}]}";
        WorldModel world = gameWorld();
        world.initalizeLevel(new LevelManager(oneRock).getNextLevel());
        RockObject rock = world.getRockManager().getRock(0);
        rock.setRockListener(alternate -> { });
        ShotObject shot = new ShotObject();
        shot.setShotListener(alternate -> { });
        // shots wear the rock down until one destroys it
        for (int hit = 0; hit < 50 && rock.getState() == 2; hit++) {
            // Each pass revives the shot and puts it on the rock at depth -5, where the first test
            // found rocks, so every check can hit; the cap of 50 ends the loop if the rock never
            // leaves state 2.
            shot.setState(2);
            shot.setPosition(rock.getPosition().getX(), rock.getPosition().getY(), -5f);
            world.getRockManager().checkCollision(shot);
        }

        // World updates carry the destroyed rock into state 6; 100 steps bound the search.
        for (int step = 0; step < 100 && rock.getState() != 6; step++) {
            world.update();
        }
        int waited = 0;
        // Counts the updates spent in state 6, capped at 1000 so a rock that never returns still
        // lets the test end.
        while (rock.getState() == 6 && waited < 1000) {
            world.update();
            waited++;
        }
        assertEquals(40, waited);
    }
}
