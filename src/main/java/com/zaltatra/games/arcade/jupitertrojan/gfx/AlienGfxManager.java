/*
 * Builds and refreshes drawable counterparts for the aliens held by an AlienManager. initalize
 * must run first: it wraps each alien, gives it the shared "Alien3" geometry buffer and registers
 * it with the rock shader. updateAlienList then pushes each alien's latest state into its graphics
 * object.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.AlienManager;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLBufferObjectManager;

import java.util.Vector;

public class AlienGfxManager  {
	
    private GLBufferObjectManager glbom;
    private RockShader rockShader;
	private Vector<AlienGfxObject> alienList;
	private AlienManager aManager;

	public AlienGfxManager(AlienManager alienManager) {
		aManager = alienManager;
	}
	
	public void initalize(GLBufferObjectManager glbom, RockShader rockShader) {
		this.glbom = glbom;
		this.rockShader = rockShader;
		alienList = new Vector<AlienGfxObject>();
		int loop = aManager.getCount();
        AlienGfxObject obj;
		for (int i=0; i<loop; i++) {
			obj = new AlienGfxObject(aManager.getAlien(i));
			obj.setGeometryData(glbom.getBuffer("Alien3"));
			alienList.add(obj);
			rockShader.addShape(obj);
		}
	}
	
	public AlienGfxObject getAlien(int idx) {
		return alienList.elementAt(idx);
	}
	public void updateAlienList() {
		// Loops to the manager's current count rather than the list size, so that count must not
		// exceed the number of aliens wrapped in initalize, or elementAt throws.
		int loop = aManager.getCount();
		AlienGfxObject alien;
		for (int i=0; i<loop; i++) {
			alien = alienList.elementAt(i);
			alien.processUpdate();
		}
	}
	
	public void cleanup() {
	}
}
