/*
 * Draws one rock, keeping its own shape in rockGeo so that useAltGeo can switch between that shape
 * and the explosion geometry all rocks share.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.lib.gl2.BufferObject;

public class RockGfxObject extends GfxObject implements RockObject.RockListener 
{

	
	/**
	 * Shared by every rock; RockGfxManager sets it once in initalize.
	 */
	private static BufferObject exploGeo;
	private BufferObject rockGeo = null;
	
	public RockGfxObject(RockObject rockObj) {
		super(rockObj);
		
		this.visible = rockObj.isVisible();
	}

	
	@Override
	public void setGeometryData(BufferObject geo) {
		this.geometryData = geo;
		// Kept apart from geometryData so useAltGeo(false) can restore the rock's shape after it
		// shows the explosion.
		this.rockGeo = geo;
	}
	
	
	@Override
	public void useAltGeo(boolean useIt) {
		if(useIt) {
		geometryData = exploGeo;
		}
		else {
			geometryData = rockGeo;
		}
	}
	
	public static void setExplosionGeo(BufferObject geo) {
		RockGfxObject.exploGeo = geo;
	}
	
	
	
	@Override
	public void processUpdate() {
		super.processUpdate();
		
	}
	
	
}
