/*
 * Saves rocks driven by each rock behaviour the factory makes into one stream and loads them back
 * in order, checking that each copy writes the same bytes and makes the same next move as its
 * original. It also round-trips an alien's waypoint behaviour through the factory and shows that
 * the factory returns null for a gravity well's oscillating behaviour.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatra.games.arcade.jupitertrojan.engine.BehaviorFactory;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWellObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.lib.io.Saveable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorDataTest {

    static final String[] ROCK_TYPES = { BehaviorFactory.ROCK_BEHAVIOR, BehaviorFactory.ROCK_ORBIT,
            BehaviorFactory.ROCK_CARDIOID, BehaviorFactory.ROCK_ROSECURVE,
            BehaviorFactory.ROCK_LISSAJOUS, BehaviorFactory.ROCK_ELLIPTIC };

    /**
     * Writes the items one after another into a single buffer, with nothing between them.
     */
    static byte[] bytes(Saveable... items) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Saveable item : items) {
            item.toData(out);
        }
        return bytes.toByteArray();
    }

    static DataInputStream in(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    @Test
    public void rocksSaveAndLoadWithTheirBehaviours() {
        new WorldModel(20.0f, 15.0f, 20.0f, 4.0f / 3.0f, 15.0f, 30.0f);
        RockObject[] rocks = new RockObject[ROCK_TYPES.length];
        for (int i = 0; i < rocks.length; i++) {
            // Each rock is size 2, gets one behaviour type, and runs three updates, so the saved
            // state is part way through the motion, not just its start values.
            rocks[i] = new RockObject(2);
            rocks[i].init();
            Behavior b = BehaviorFactory.createBehavior(ROCK_TYPES[i], rocks[i]);
            b.startValues(30, 2, 3, 0.01f, 2, 3, LevelBehavior.EAST);
            b.setOffset(1, -2);
            for (int frame = 0; frame < 3; frame++) {
                b.update();
            }
        }

        // one stream holds all the rocks, so each load must end where the next rock starts
        DataInputStream saved = in(bytes(rocks));
        for (RockObject rock : rocks) {
            RockObject copy = new RockObject(0);
            assertNotNull(copy.fromData(saved));
            assertEquals(rock.getBehavior().getClass(), copy.getBehavior().getClass());
            assertArrayEquals(bytes(rock), bytes(copy));
            // One more update on each must land both at the same position, so the loaded behaviour
            // moves the same way, not only saves the same way.
            rock.getBehavior().update();
            copy.getBehavior().update();
            assertEquals(rock.getPosition().getX(), copy.getPosition().getX(), 1e-6);
            assertEquals(rock.getPosition().getY(), copy.getPosition().getY(), 1e-6);
        }
    }

    @Test
    public void alienAndWellBehavioursSave() {
        new WorldModel(20.0f, 15.0f, 20.0f, 4.0f / 3.0f, 15.0f, 30.0f);
        AlienObject alien = new AlienObject(1);
        // After five updates the behaviour is saved, and the factory must choose the waypoint
        // class from the stream alone and write identical bytes back.
        AlienWaypointBehavior waypoints = new AlienWaypointBehavior(alien);
        for (int frame = 0; frame < 5; frame++) {
            waypoints.update();
        }
        byte[] saved = bytes(waypoints);
        Behavior loaded = BehaviorFactory.getInstance().createFromData(in(saved));
        assertTrue(loaded instanceof AlienWaypointBehavior);
        assertArrayEquals(saved, bytes(loaded));

        // the factory has no loader for a gravity well's behaviour, so it reports null
        GravityWellObject well = new GravityWellObject();
        Behavior oscillate = new GravityWellOscillateBehavior(well);
        assertNull(BehaviorFactory.getInstance().createFromData(in(bytes(oscillate))));
    }
}
