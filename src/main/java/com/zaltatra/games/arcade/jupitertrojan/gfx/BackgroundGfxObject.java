/*
 * Wraps any GameObject as a drawable shape whose updating is entirely inherited from GfxObject.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;

public class BackgroundGfxObject extends GfxObject {

    public BackgroundGfxObject(GameObject bo) {
        super(bo);
    }

	public void processUpdate() {
		super.processUpdate();
	}
}
