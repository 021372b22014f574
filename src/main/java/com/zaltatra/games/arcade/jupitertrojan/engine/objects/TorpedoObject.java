package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Travels in state 2 for MAX_STEPS updates, then becomes a growing shockwave (state 3, ctype 5)
 * for ACTIVE_STEPS updates, then finishes in state 0.
 */
public class TorpedoObject extends GameObject implements Saveable {
	public static final float RADIUS_SIZE = 0.25f; // base size
	
	public static final float SHOT_SPEED = 0.3125f; // speed of shot
	public static final float SHOCKWAVE_SCALE = 1.11f; // speed/size of the shockwave

	public static final int MAX_STEPS = 30;
	public static final int ACTIVE_STEPS = 20;
	
	private ShotObject.ShotListener shotListener;
	
	public TorpedoObject() {
		super();
		init();
	}
	public TorpedoObject(DataInputStream in) {
		super(in);
	}
	
	@Override
	public void d_struct() {
		shotListener = null;
	}
	
	@Override
	public DataInputStream fromData(DataInputStream in) {
		return super.fromData(in);
	}
	@Override
	public DataOutputStream toData(DataOutputStream out) {
		return super.toData(out);
	}
	@Override
	protected void init() {
		ctype = CType.TORPEDO;
		
		state = State.DEAD;
		stateSteps = MAX_STEPS;
		radius = RADIUS_SIZE;
	}

	@Override
	protected void setType() {
		ctype = CType.TORPEDO;
	}

	public void setShotListener(ShotObject.ShotListener listener) {
		this.shotListener = listener;
	}
	@Override
	public boolean setState(int state) {
		this.state = state;
		
		if (this.state == State.ALIVE) {
			ctype = CType.TORPEDO;
			stateSteps = MAX_STEPS;
			
			// shotListener must be set before entering state 2 or 3, or this call throws.
			shotListener.useAltGeo(false);
		}
		
		if (this.state == State.ACTIVE) {
			ctype = CType.SHOCKWAVE;
			stateSteps = ACTIVE_STEPS;
			
			scale.setValues(RADIUS_SIZE, RADIUS_SIZE, RADIUS_SIZE);
			shotListener.useAltGeo(true);
		}
		
		return true;
	}
	
	@Override
	public void update() {
		// update steps
		--stateSteps;
		// The step count is decremented before the check, so state 2 lasts exactly MAX_STEPS
		// updates.
		if (stateSteps <= 0) {
			switch (state) {
				case State.ALIVE:
					// out of travel steps, so explode into a shockwave
					ctype = CType.SHOCKWAVE;
					state = State.ACTIVE;
					stateSteps = ACTIVE_STEPS;
					scale.setValues(RADIUS_SIZE, RADIUS_SIZE, RADIUS_SIZE);
					shotListener.useAltGeo(true);
					break;
				case State.ACTIVE:
					ctype = CType.TORPEDO;
					state = State.DEAD;
					// Radius and scale grew every shockwave step, so both are restored before the
					// object is reused.
					radius = RADIUS_SIZE; // put it back to normal size (it might be a fatter splosion)
					scale.setValues(1.0f, 1.0f, 1.0f); // set it back because we changed the values
					break;
				default:
					break;
			}
		}
		if (state == State.ALIVE) {
			// move along at constant velocity until out of steps
			this.position.translate(velocity);
			
			// check for wrap (ought to move this into the controller or physics update method directly somehow)
			float x = position.getX(), y = position.getY(), z = position.getZ();
			
			if (x < WorldModel.EDGE_LEFT) {
				x += WorldModel.WORLD_WIDTH_AT_DEPTH;
				// Wrapping shifts by a whole world width, so an object past one edge reappears
				// just inside the other.
				setPosition(x, y, z);
			} else if (x > WorldModel.EDGE_RIGHT) {
				x -= WorldModel.WORLD_WIDTH_AT_DEPTH;
				setPosition(x, y, z);
			}
			
			// check for wrap (same as above hack)
			if (y < WorldModel.EDGE_BOTTOM) {
				// Uses the already wrapped x so a corner crossing wraps both axes in one update.
				setPosition(x, y + WorldModel.WORLD_HEIGHT_AT_DEPTH, z);
			} else if (y > WorldModel.EDGE_TOP) {
				setPosition(x, y - WorldModel.WORLD_HEIGHT_AT_DEPTH, z);
			}
		} else if (state == State.ACTIVE) {
			// Radius and drawn scale grow by the same factor each step; after 20 steps both are
			// about 8 times their start.
			radius *= SHOCKWAVE_SCALE;
			scale.scale(SHOCKWAVE_SCALE); // shockwave
		}
		
		if (updateListener != null)
			updateListener.processUpdate();
	}

	@Override
	public boolean isDone() {
		return (state == State.DEAD) ? true : false;
	}

	@Override
	public boolean reset() {
		state = State.ALIVE;
		init();
		
		return false;
	}

	@Override
	public boolean checkCollide(GameObject obj) {
		return false;
	}
	@Override
	public float[] passValues(float[] dst) {
		return null;
	}
	@Override
	protected int getDurabilityFromSize() {
		return 0;
	}
	@Override
	protected float getRadiusFromSize() {
		return 0;
	}
	@Override
	protected int getScoreValueFromSize() {
		return 0;
	}

}
