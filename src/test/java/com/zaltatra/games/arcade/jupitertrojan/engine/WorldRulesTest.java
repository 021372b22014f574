/*
 * Exercises world rules through whole objects: guns and props with nothing active, the player's
 * spared window after a hit, fire and torpedo input, and saving and loading through Saveable
 * streams. The helpers write any Saveable to bytes, cut those bytes to a given length and give a
 * stream whose every write fails, so the tests can check that a short or failing stream is
 * reported rather than half used.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWellObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWell_;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.lib.io.Saveable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {

    /**
     * Two plain rock behaviours of size 2, so the world holds four rocks and the second listed
     * rock sits at index 2.
     */
    static final String LEVEL = "{\"levels\":[{\"rockSize\":2,\"spawnCount\":1,\"spawnWaitMin\":40,"
            + "\"spawnMinDistance\":3,\"spawnMaxDistance\":6,\"spawnMinVelocity\":0.02,"
            + "\"spawnMaxVelocity\":0.05,\"gwellMinMass\":2,\"gwellMaxMass\":6,\"gwellChangeRate\":0,"
            + "\"rocklist\":[" + LevelRulesTest.rock(-4, 2, "rock_behavior", false) + ","
            + LevelRulesTest.rock(3, -1, "rock_behavior", false) + "]}]}";

    /** A world as the game builds it, with its player and level 1. */
    static WorldModel world() {
        // Starts from LevelRulesTest's world, so its single gravity well exists before the level
        // loads.
        WorldModel world = LevelRulesTest.gameWorld();
        world.addPlayer(new PlayerObject());
        world.initalizeLevel(new LevelManager(LEVEL).getNextLevel());
        return world;
    }

    static byte[] save(Saveable part) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        part.toData(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * Arrays.copyOf keeps only the first length bytes, which is how the tests make a save end
     * early.
     */
    static DataInputStream stream(byte[] bytes, int length) {
        return new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes, length)));
    }

    /**
     * Every byte written throws, so the tests can see how toData reports a stream that fails.
     */
    static DataOutputStream fullDisk() {
        return new DataOutputStream(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
    }

    @Test
    public void gunsAndPropsKeepWorkingWithNoneActive() {
        GunManager guns = new GunManager();
        guns.setActiveGunCount(0);
        // With no active guns, a decrease of 5 sets neither flag in the two-slot outcome and
        // leaves the count at 0.
        boolean[] outcome = guns.decreaseUpgrade(5, new boolean[2]);
        assertFalse(outcome[0]);
        assertFalse(outcome[1]);
        assertEquals(0, guns.getActiveGunCount());

        PropManager props = new PropManager();
        props.update();
        assertEquals(0, props.getObjectCount());
    }

    @Test
    public void aHitShipIsSparedUntilItsWindowEnds() {
        PlayerObject player = new PlayerObject();
        player.getGunManager().setActiveGunCount(1);
        RockObject rock = new RockObject(3);
        // The first hit puts 100 in results[0], lowers the hull and starts the invulnerable
        // window.
        int[] results = player.handleCollision(rock, true, new int[3]);
        assertEquals(100, results[0]);
        int hull = player.getHullDurability();
        assertTrue(hull < PlayerObject.MAX_DURABILITY);
        assertTrue(player.isInvulnerable());

        // A second hit inside that window returns all zeros and leaves the hull as it was.
        results = player.handleCollision(rock, true, new int[3]);
        assertArrayEquals(new int[3], results);
        assertEquals(hull, player.getHullDurability());
    }

    @Test
    public void fireShootsTheGunAndTorpedoATorpedo() {
        WorldModel world = world();
        // No-op listeners on the first three shots of each of the three guns and of the torpedo
        // manager let firing report to nothing.
        for (int i = 0; i < 3; i++) {
            for (int gun = 0; gun < 3; gun++) {
                world.getGunManager().getShotManager(gun).getShot(i).setShotListener(alternate -> { });
            }
            world.getTorpedoManager().getShot(i).setShotListener(alternate -> { });
        }
        // FIRE_1 alone fires gun 0 and leaves the torpedo dead; TORPEDO must be OR-ed with FIRE_1
        // to launch one.
        world.processInput(WorldModel.FIRE_1);
        assertTrue(world.getGunManager().getShotManager(0).getShot(0).isAlive());
        assertEquals(GameObject.State.DEAD, world.getTorpedoManager().getShot(0).getState());

        world.processInput(WorldModel.TORPEDO | WorldModel.FIRE_1);
        assertTrue(world.getTorpedoManager().getShot(0).isAlive());
    }

    @Test
    public void savedWorldRestoresRocksAndPlayer() {
        WorldModel world = world();
        world.getPlayerObject().addScore(1234);
        // Two extra lives read back as getLives() of 2, and the hull comes back at MAX_DURABILITY.
        world.getPlayerObject().setExtraLifeCount(2);
        byte[] saved = save(world);

        WorldModel restored = new WorldModel(stream(saved, saved.length));
        assertEquals(1234, restored.getScore());
        assertEquals(2, restored.getPlayerObject().getLives());
        assertEquals(PlayerObject.MAX_DURABILITY, restored.getHullDurability());
        RockManager rocks = restored.getRockManager();
        assertEquals(world.getRockManager().getRockTotal(), rocks.getRockTotal());
        assertEquals(-4f, rocks.getRock(0).getPosition().getX(), 1e-5);
        // The second listed rock is at index 2 because index 1 is the first rock's split slot.
        assertEquals(3f, rocks.getRock(2).getPosition().getX(), 1e-5);
        assertEquals(1, restored.getGravityWellManager().getCount());
    }

    @Test
    public void aShortSaveIsReportedNotHalfRestored() {
        WorldModel world = world();
        byte[] rocks = save(world.getRockManager());
        // Three bytes short makes RockManager.fromData return null rather than a partly filled
        // manager.
        assertNull(new RockManager().fromData(stream(rocks, rocks.length - 3)));

        byte[] saved = save(world);
        try {
            // A world cut in half must throw; the empty catch is the passing outcome.
            new WorldModel(stream(saved, saved.length / 2));
            fail("a half save built a world");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void wellsReportStreamsThatFail() {
        GravityWellObject well = new GravityWellObject();
        well.setMass(3f);
        byte[] saved = save(well);
        // Ten bytes is not a whole well, so fromData gives null, and toData gives null when every
        // write fails.
        assertNull(new GravityWellObject().fromData(stream(saved, 10)));
        assertNull(well.toData(fullDisk()));
        GravityWellObject copy = new GravityWellObject();
        copy.fromData(stream(saved, saved.length));
        assertEquals(3f, copy.getMass(), 1e-4);

        GravityWell_ old = new GravityWell_();
        // GravityWell_ is held to the same two failure rules.
        saved = save(old);
        assertNull(new GravityWell_().fromData(stream(saved, 10)));
        assertNull(old.toData(fullDisk()));
    }
}
