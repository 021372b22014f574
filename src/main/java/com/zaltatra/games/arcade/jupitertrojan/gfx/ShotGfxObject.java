/*
 * Draws one shot, switching between a shot shape and an explosion shape. Both shapes are static,
 * shared by every shot and set through the static setters, and useAltGeo picks which one
 * geometryData points at.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.lib.gl2.BufferObject;

public class ShotGfxObject extends GfxObject implements ShotObject.ShotListener {
	
	
	private static BufferObject shotGeo;
	private static BufferObject exploGeo;
	
	public ShotGfxObject(ShotObject shotObject) {
		super(shotObject);
		
	}
	
	
	/**
	 * Swaps shared geometry only; the shot's own state is left as it is.
	 */
	@Override
	public void useAltGeo(boolean useIt) {
		if(useIt) {
			geometryData = exploGeo;
		}
		else {
			geometryData = shotGeo;
		}
	}

	
	
	@Override
	public void processUpdate() {
		
		super.processUpdate();
		
	}
	
	
	
	public static void setShotGeo(BufferObject geo) {
		ShotGfxObject.shotGeo = geo;
	}
	
	public static void setExplosionGeo(BufferObject geo) {
		ShotGfxObject.exploGeo = geo;
	}
	
}
