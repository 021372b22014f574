/*
 * Wraps an AlienObject as a drawable shape, copying its visibility at construction and leaving
 * updating and drawing to GfxObject.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.AlienObject;

public class AlienGfxObject extends GfxObject {

    public AlienGfxObject(AlienObject go) {
        super(go);
        visible = go.isVisible();
    }
	
	public void processUpdate() {
		super.processUpdate();
	}
	
	public void render(float[] view) {
        super.render(view);
	}
}
