/*
 * Keeps one RockGfxObject per engine rock, stored at the rock's index, and gives each a geometry
 * buffer looked up by name in the GL buffer manager. The constructor registers this object as the
 * rock manager's event listener, so split, rebuild and cleanup events arrive here. initalize must
 * supply the buffer manager and shader before any rock is built, because createRock and the
 * geometry pickers read both. Per frame, updateRockList forwards processUpdate to each graphics
 * object, and processSplit gives both new halves fresh random shapes.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.RockManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLBufferObjectManager;
import com.zaltatra.lib.gl2.BufferObject;

public class RockGfxManager implements RockManager.RockEventListener {
	
	
	/**
	 * Slot i belongs to the rock whose getIdx() is i; the array is null before the first
	 * reInitRocks and after cleanupRocks.
	 */
	private RockGfxObject[] rockGfxList;
	private GLBufferObjectManager glbom;
	private RockShader rockShader;
	private RockManager rockManager;
	
	
	public static final String  ROCKGEO_1 = "Rock_sm1";
	public static final String  ROCKGEO_2 = "Rock_sm2";
	public static final String  ROCKGEO_3 = "Rock_sm3";
	public static final String  ROCKGEO_4 = "Rock_sm4";
	public static final String  ROCKGEO_5 = "Rock_sm5";
	public static final String  ROCKGEO_EXPLO = "Rock_Explo";
	
	public static final String  FRAGGEO_1 = "Frag_sm1";
	public static final String  FRAGGEO_2 = "Frag_sm2";
	public static final String  FRAGGEO_3 = "Frag_sm3";
	
	public static final String UNITBOXGEO = "UnitBox";
	
	
	public  RockGfxManager(RockManager rockMgr) {
		
		this.rockManager = rockMgr;
		this.rockManager.setRockEventListener(this);
	}
	
	public void initalize(GLBufferObjectManager bom, RockShader shader) {
		this.glbom = bom;
		this.rockShader = shader;
		// glbom and rockShader are assigned first because reInitRocks builds every rock through
		// createRock, which uses both.
		reInitRocks();
		// Stored in a static, so every rock graphics object shares this one explosion shape.
		RockGfxObject.setExplosionGeo(glbom.getBuffer(ROCKGEO_EXPLO));
	}
	
	/**
	 * Reuses the object already in the rock's slot instead of building one, so reInitRocks must
	 * have filled that slot first.
	 */
	public RockGfxObject createRock(RockObject rock, BufferObject geo) {
		RockGfxObject retGfxRock = rockGfxList[rock.getIdx()];
		retGfxRock.setGeometryData(geo);
		return retGfxRock;
	}
	
	public RockGfxObject createRock(RockObject rock, GLBufferObjectManager glbom) {
		int idx  = rock.getIdx();
		
		// Replaces whatever object held this index before.
		rockGfxList[idx] = new RockGfxObject(rock);
		// The rock now calls this graphics object back, for example to swap to the explosion
		// geometry.
		rock.setRockListener(rockGfxList[idx]);
		
		// Default shape, replaced below when the rock names a buffer of its own.
		BufferObject geoData = getRandomGeometry();
		
		//if rock object has a GLBuffer, use it, otherwise use random rock shape
		if(rock.getBufferName().compareTo(BufferObject.NO_BUFFER) != 0) {
			geoData = glbom.getBuffer(rock.getBufferName());
		}
		
		
		rockGfxList[idx].setGeometryData(geoData);
		// Adding the object to the rock shader is what gets it drawn.
		rockShader.addShape(rockGfxList[idx]);
		
		
		return rockGfxList[idx];
	}
	
	
	/**
	 * Draws a new random shape for an existing slot; the rock keeps its graphics object.
	 */
	public void changeRockGeometry(RockObject rock) {
		int idx = rock.getIdx();
		BufferObject geoData = getRandomGeometry();
		rockGfxList[idx].setGeometryData(geoData);
	}
	
	
	private BufferObject getGeometryBySize(int rockSize) {
		BufferObject geo = null;
		
		switch(rockSize) {
		case 1: geo = glbom.getBuffer(ROCKGEO_5);
		break;
		case 2: geo = glbom.getBuffer(ROCKGEO_4);
		break;
		case 3: geo = glbom.getBuffer(ROCKGEO_3);
		break;
		case 4: geo = glbom.getBuffer(ROCKGEO_2);
		break;
		case 5: 
		case 6: geo = glbom.getBuffer(ROCKGEO_1);
		break;
		}
		
		
		return geo;
	}
	
	
	/**
	 * With the layout test flag set, every rock gets the unit box. Otherwise the five shapes share
	 * [0,1) in equal 0.2 bands: for example r = 0.55 falls in [0.4, 0.6) and picks Rock_sm3, and
	 * anything from 0.8 up picks Rock_sm5.
	 */
	private BufferObject getRandomGeometry() {
		BufferObject geo = null;
		float r = (float)Math.random();
		
		if(WorldModel.T_layoutTesting) {
			return glbom.getBuffer(UNITBOXGEO);
		}
		
		if(r < 0.2f) {
			geo = glbom.getBuffer(ROCKGEO_1);
		}
		else if(0.2f <= r && r < 0.4f) {
			geo = glbom.getBuffer(ROCKGEO_2);
		}
		else if(0.4f <= r && r < 0.6f) {
			geo = glbom.getBuffer(ROCKGEO_3);
		}
		else if(0.6f <= r && r < 0.8f) {
			geo = glbom.getBuffer(ROCKGEO_4);
		}
		else {
			geo = glbom.getBuffer(ROCKGEO_5);
		}
		
		
		return geo;
	}
	
	private BufferObject getRandomFragmentGeo() {
		BufferObject geo = null;
		float r = (float)Math.random();
		
		if(r < 0.4f) {
			geo = glbom.getBuffer(FRAGGEO_1);
		}
		else if(r >= 0.4f && r < 0.75f) {
			geo = glbom.getBuffer(FRAGGEO_2);
		}
		else {
			geo = glbom.getBuffer(FRAGGEO_3);
		}
		
		return geo;
	}
	
	
	
	private BufferObject getGeometry(int rockSize) {
		BufferObject geo = glbom.getBuffer("Octa");
		
		geo = getRandomGeometry();
		
		return geo;
	}
	
	
	/**
	 * Visits only the first getRockCount() slots, so the array needs at least that many entries,
	 * as it has when the count hasn't grown since the last reInitRocks.
	 */
	public void updateRockList() {
		int c = rockManager.getRockCount();
		for(int i=0; i < c; i++) {
			rockGfxList[i].processUpdate();
		}
	}
	
	
	@Override
	public void processSplit(RockObject rockL, RockObject rockR) {
		BufferObject geoL = getRandomGeometry();
		BufferObject geoR = getRandomGeometry();
		
		rockGfxList[rockL.getIdx()].setGeometryData(geoL);
		rockGfxList[rockR.getIdx()].setGeometryData(geoR);
		
		rockGfxList[rockL.getIdx()].processUpdate();
		rockGfxList[rockR.getIdx()].processUpdate();
		
	}
	
	@Override
	public void cleanupRocks() {
		
		// Lets the first reInitRocks, and repeated cleanups, run when no array exists yet.
		if(rockGfxList == null) return;
		
		
		for(int i=0; i < rockGfxList.length; i++) {
			rockGfxList[i] = null;
		}
		
		rockGfxList = null;
	}
	
	
	@Override
	public void reInitRocks() {
		cleanupRocks();
		
		int c = rockManager.getRockCount();
		
		// Sized to the rock count at this moment; later changes to the count need another
		// reInitRocks.
		rockGfxList = new RockGfxObject[c];
		
		for(int i=0; i < c; i++) {
			createRock(rockManager.getRock(i), glbom);
		}
	}
	
	
	
}
