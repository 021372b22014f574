/*
 * Defines a wormhole game object tagged with the WORMHOLE type that carries one gravity value, 1.0
 * after init and replaced by setGravity with no range check. Its reset, state, collision and size
 * hooks report false, null or zero.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

public class Wormhole extends GameObject {
	
    private float gc;
    
    public Wormhole() {
        super();
    }

    protected void init() {
        gc = 1.0f;
    }

    protected void setType() {
        ctype = CType.WORMHOLE;
    }
    
    public void setGravity(float g) {
        gc = g;
    }
    
    public float getGravityValue() {
        return gc;
    }
    
	public boolean reset() {
		return false;
	}

	public boolean isDone() {
		return false;
	}

	public boolean checkCollide(GameObject go) {
		return false;
	}

	public boolean setState(int newState) {
		return false;
	}

	public float[] passValues(float[] v) {
		return null;
	}

    protected int getDurabilityFromSize() {
        return 0;
    }

    protected float getRadiusFromSize() {
        return 0;
    }
    protected int getScoreValueFromSize() {
        return 0;
    }
    
	/**
	 * Moves nothing itself; it only calls processUpdate on the listener, if one is set.
	 */
	public void update() {
		if (updateListener != null) 
			updateListener.processUpdate();
	}
}
