/*
 * Counts down a tractor-beam pull on a rock toward a player object and marks the behavior done
 * once a distance budget runs out. The two-argument constructor stores the player and then calls
 * init, which measures the rock-to-player distance. Each update spends a fixed step of that
 * distance, and reset restarts the budget at MAX_DISTANCE.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.behaviors;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.lib.math.Vector3;

public class RockTractorbeamBehavior extends Behavior
{
    public static final String BEHAVIOR_TYPENAME = "rock_tractorbeam";

    public static final float TRACTION_PERCENT = 0.05f;
    public static final float MAX_DISTANCE = 1.50f;

    private PlayerObject player;
    private Vector3 tractorDirection;
    private Vector3 workVector;
    private float traction;
    private float distance;

    public RockTractorbeamBehavior()
    {
        super();
        behaviorType = BEHAVIOR_TYPENAME;
    }

    public RockTractorbeamBehavior(GameObject subject, PlayerObject tractor)
    {
        super(subject);
        behaviorType = BEHAVIOR_TYPENAME;

        player = tractor;
        // init reads the player's position, so the player must be assigned before this call; the
        // no-argument constructor leaves the player unset and never calls init.
        init();
    }

    @Override
    public void init()
    {
        behaviorDone = false;
        workVector = new Vector3();
        // Difference vector from the rock to the player
        tractorDirection = Vector3.sub(player.getPosition(), subject.getPosition());
        distance = tractorDirection.magnitude();
        // The step taken on each update is 1.50 * 0.05 = 0.075.
        traction = MAX_DISTANCE * TRACTION_PERCENT;
    }

    @Override
    public void start()
    {
    }

    @Override
    public void startValues(
            float angle,
            float speed,
            float initRadius,
            float radiusDecay,
            float alphaValue,
            float betaValue,
            int direction)
    {

    }

    @Override
    public void update()
    {
        // The behavior is done once the remaining distance is used up
        distance -= traction;
        // From a budget of 1.50, this takes about 20 updates at 0.075 each; float rounding can
        // move the exact count by one.
        if (distance <= 0)
        {
            behaviorDone = true;
        }

        workVector.setValues( player.getVelocity() );
        workVector.add( subject.getVelocity() );
    }

    @Override
    public boolean reset()
    {
        behaviorDone = false;
        // reset ignores the measured rock-to-player distance and starts again from the full
        // budget.
        distance = MAX_DISTANCE;
        traction = MAX_DISTANCE * TRACTION_PERCENT;
        return true;
    }

    @Override
    public void setOffset(float x, float y) {
    }
}
