/*
 * Wraps a PropObject in a GfxObject, adding no behaviour of its own.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PropObject;

public class PropGfxObject extends GfxObject {

	public PropGfxObject(PropObject prop) {
		super(prop);
	}
	
}
