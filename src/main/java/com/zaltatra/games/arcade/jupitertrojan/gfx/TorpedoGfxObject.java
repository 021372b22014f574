/*
 * Draws one torpedo the same way ShotGfxObject draws a shot, with a torpedo shape and an explosion
 * shape that are static and shared by every torpedo. These statics are separate from
 * ShotGfxObject's, so setting one class's geometry leaves the other's unchanged.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.TorpedoObject;
import com.zaltatra.lib.gl2.BufferObject;

public class TorpedoGfxObject extends GfxObject implements ShotObject.ShotListener {
	
	
	private static BufferObject shotGeo;
	private static BufferObject exploGeo;
	
	/**
	 * Takes a TorpedoObject, though it listens through the ShotObject.ShotListener interface.
	 */
	public TorpedoGfxObject(TorpedoObject shotObject) {
		super(shotObject);
		
	}
	
	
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
		TorpedoGfxObject.shotGeo = geo;
	}
	
	public static void setExplosionGeo(BufferObject geo) {
		TorpedoGfxObject.exploGeo = geo;
	}
	
}
