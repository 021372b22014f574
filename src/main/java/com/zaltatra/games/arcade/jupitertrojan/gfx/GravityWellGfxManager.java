/*
 * Builds and refreshes drawable counterparts for the gravity wells held by a GravityWellManager.
 * initalize must run before the other methods: it wraps each well, binds it to the geometry buffer
 * named by WorldViewRenderer.WELL_GEO and registers it with the rock shader. updateGravityWellList
 * then passes each well's current state to its graphics object.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.WorldViewRenderer;
import com.zaltatra.games.arcade.jupitertrojan.engine.GravityWellManager;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLBufferObjectManager;

import java.util.Vector;

public class GravityWellGfxManager  {
	
    private GLBufferObjectManager glbom;
    private RockShader rockShader;
	private Vector<GravityWellGfxObject> gwList;
	private GravityWellManager gwManager;

	public GravityWellGfxManager(GravityWellManager gManager) {
		gwManager = gManager;
	}
	
	public void initalize(GLBufferObjectManager glbom, RockShader rockShader) {
		this.glbom = glbom;
		this.rockShader = rockShader;
		gwList = new Vector<GravityWellGfxObject>();
		int loop = gwManager.getCount();
        GravityWellGfxObject obj;
		for (int i=0; i<loop; i++) {
			obj = new GravityWellGfxObject(gwManager.getGravityWell(i));
			obj.setGeometryData(glbom.getBuffer(WorldViewRenderer.WELL_GEO));
			gwList.add(obj);
			rockShader.addShape(obj);
		}
	}
	
	public GravityWellGfxObject getGravityWell(int idx) {
		return gwList.elementAt(idx);
	}
	public void updateGravityWellList() {
		// Uses the manager's current count, not the list size, so wells added after initalize
		// would make elementAt throw.
		int loop = gwManager.getCount();
		GravityWellGfxObject well;
		for (int i=0; i<loop; i++) {
			well = gwList.elementAt(i);
			well.processUpdate();
		}
	}
	
	public void cleanup() {
	}
}
