/*
 * Wraps a GravityWellObject as a drawable shape and exposes its radius in screen units.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GravityWellObject;

public class GravityWellGfxObject extends GfxObject {

    public GravityWellGfxObject(GravityWellObject go) {
        super(go);
    }

	public void processUpdate() {
        super.processUpdate();
    }

    /**
     * Scales the game radius by the X screen scale, e.g. radius 3 with X scale 2 gives 6.
     */
    public float getRadius() {
        return gObject.getRadius() * modelToScreenScale.getX();
    }
}
