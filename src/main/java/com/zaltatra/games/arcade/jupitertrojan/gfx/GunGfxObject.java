/*
 * Wraps a GunObject as a drawable shape, with updating fully inherited from GfxObject.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GunObject;

public class GunGfxObject extends GfxObject {

    public GunGfxObject(GunObject go) {
        super(go);
    }
	
	public void processUpdate() {
		super.processUpdate();
	}
	
}
