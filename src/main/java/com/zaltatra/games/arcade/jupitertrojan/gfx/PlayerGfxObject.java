/*
 * Draws the player's ship from a PlayerObject and registers itself as that object's listener, so
 * the engine can switch the drawn geometry between normal, damaged and explosion buffers. Each
 * processUpdate rebuilds the model matrix from the object's scale, position and rotation, scaled
 * into screen units. It then drives the optional shield, thrust and beam graphics from the
 * player's flags. Each attachment is skipped while null.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.lib.gl2.BufferObject;
import com.zaltatra.lib.math.Matrix4;

public class PlayerGfxObject extends GfxObject implements PlayerObject.PlayerListener {

	private BufferObject	shipGeo;
	private BufferObject 	exploGeo;
	private BufferObject	damageShipGeo;
	
	private GfxObject 		shieldGfx = null;
	private GfxObject 		thrustGfx = null;
	private GfxLines 		beamGfx = null;
	/**
	 * Four RGBA entries, one per beam vertex, alternating between opaque cyan (alpha 1.0) and
	 * nearly transparent blue (alpha 0.01).
	 */
	float[] 				beamColor = {
					0.0f, 0.8f, 1.0f, 1.0f,
					0.0f, 0.4f, 1.0f, 0.01f,
					0.0f, 0.8f, 1.0f, 1.0f,
					0.0f, 0.4f, 1.0f, 0.01f
										};
	
	
	private boolean	showBeams = false;
	
	private Matrix4 beamModelMatrix = new Matrix4();
	
	
	
	public PlayerGfxObject(PlayerObject playerObject) {
		super(playerObject);
		playerObject.setPlayerListener(this);
		
	}
	
	@Override
	public void setGeometryData(BufferObject bufferObj ) {
		super.setGeometryData( bufferObj );
		shipGeo = bufferObj;
	}
	
	public void setShieldGfx(GfxObject sGfx) {
		shieldGfx = sGfx;
	}
	
	public void setThrustGfx(GfxObject tGfx) {
		thrustGfx = tGfx;
	}
	
	public void setBeamGfx(GfxLines beamGfx) {
		this.beamGfx = beamGfx;
		// Colors are assigned once when the beam is attached; the argument must not be null.
		beamGfx.setVertexColorList(beamColor);
	}
	
	public void setExplosionGeo(BufferObject exploBuf) {
		exploGeo = exploBuf;
	}
	
	public void setDamageGeo(BufferObject damageBuf) {
		damageShipGeo = damageBuf;
	}
	
	/* (non-Javadoc)
	 * @see com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject.PlayerListener#setAltGeoState(int)
	 */
	@Override
	public void setAltGeoState(int geoState) {
		
		// 1 = damaged ship, 2 = explosion, anything else = normal ship
		switch(geoState) {
		// If setDamageGeo or setExplosionGeo was never called, these cases set geometryData to
		// null.
		case PlayerObject.GFX_STATE_DAMAGEED: {
			geometryData = damageShipGeo;
		} break;
		case PlayerObject.GFX_STATE_EXPLOSION: {
			geometryData = exploGeo;
		} break;
		default: {
			geometryData = shipGeo;
		} break;
		}
		
	}
	

	/* (non-Javadoc)
	 * @see com.zaltatra.games.arcade.jupitertrojan.gfx.GfxObject#processUpdate()
	 */
	@Override
	public void processUpdate() {
		
		// While dead or unborn, the ship and every attachment are hidden and the matrices are left
		// unchanged.
		if ( gObject.isDead() || gObject.isUnborn() ) {
			visible = false;
			if ( shieldGfx != null)
				shieldGfx.setVisible(false);
				
			if ( thrustGfx != null)
				thrustGfx.setVisible(false);
				
			if ( beamGfx != null)
					beamGfx.setVisible(false);
		}
		else {
			visible = true;
			
			// Matrix steps run in order: reset, object scale, uniform screen scale, then
			// translation.
			modelMatrix.setIdentity();
			
			setScale(gObject.getScale());
			// Only the Y factor is used, so the ship is scaled equally on all three axes.
			float screenScale = modelToScreenScale.getY();
			scale(screenScale, screenScale, screenScale);
			
			position.setPosition(gObject.getPosition());
			position.scale(modelToScreenScale);
			modelMatrix.setPosition(position);

			// Copied before rotation, so the beam points are placed with the ship's position and
			// scale but not its rotation.
			beamModelMatrix.setValues(modelMatrix);

			angles.setValues(gObject.getAngles());
			angle = gObject.getRotation();
			
			modelMatrix.rotate(angle, angles);
			
			// Shield and thrust take the rotated matrix, so they turn with the ship.
			if ( shieldGfx != null) {
				shieldGfx.setVisible(((PlayerObject)gObject).isShieldActive());
				shieldGfx.setMatrixValues(modelMatrix);
			}
			
			if ( thrustGfx != null) {
				thrustGfx.setVisible(((PlayerObject)gObject).isThrustActive());
				thrustGfx.setMatrixValues(modelMatrix);
			}
			
			if ( beamGfx != null) {
				showBeams = ((PlayerObject)gObject).isBeamActive();

				beamGfx.setVisible(showBeams);

				// Beam points are refreshed only while the beam is active; a hidden beam keeps its
				// last points.
				if ( showBeams ) {
					beamGfx.setVertexList(((PlayerObject)gObject).getBeamPoints());
					beamGfx.setMatrixValues(beamModelMatrix);
				}
				
			}
			
		}
		
		
	}

}
