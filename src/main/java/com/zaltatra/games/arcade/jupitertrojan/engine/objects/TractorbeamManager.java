package com.zaltatra.games.arcade.jupitertrojan.engine.objects;

import com.zaltatra.games.arcade.jupitertrojan.engine.RockManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.Updateable;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Owns a fixed array of tractor beams and packs their endpoints into one float buffer, six floats
 * per beam.
 */
public class TractorbeamManager extends GameObject implements Saveable, Updateable {
	public static final String LOG_TAG = "TBM";
	
	float maxRadius; // initial max radius
	private int beamCount; // number of tractorbeams that are available  (and allocated for)
	float scaleFactor; // scale factor
	/**
	 * Beams read from a save hold only a rock index; fillFragments links them to the rocks after
	 * loading.
	 */
	private Vector<TractorBeam> fillList; // beams restored with a fragment index that still need their fragment set
	
	private float[] beamPositions; // list of all beams in the array
	
	private TractorBeam[]beamList; // list of tractorBeams
		
	
	// ctor
	public TractorbeamManager() {
		super();		
		fillList = null;
		
		beamCount = 0;
		maxRadius = -1f;
		scaleFactor = 0;
		
		beamPositions = null;
		
		beamList = null;
	}
	
	@Override
	public void d_struct() {
		
		for (int i = 0; i < beamList.length; ++i) {
			beamList[i].d_struct();
			beamList[i] = null;
		}
		beamList = null;
		beamPositions = null;
	}

	
	@Override
	public DataInputStream fromData(DataInputStream in) {
		in = super.fromData(in);
		if (in == null) return null;
		
		try {
			this.beamCount = in.readInt();
			this.maxRadius = in.readFloat();
			this.scaleFactor = in.readFloat();
			int beamPosCount = in.readInt();
			this.beamPositions = new float[beamPosCount];
			for (int i = 0; i < beamPosCount; ++i) {
				this.beamPositions[i] = in.readFloat();
			}
			if (this.beamList != null) {
				int length = this.beamList.length;
				for (int i = 0; i < length; ++i) {
					this.beamList[i].d_struct();
					this.beamList[i] = null;
				}
			}
			this.fillList = new Vector<TractorBeam>();
			int beamListLength = in.readInt();
			this.beamList = new TractorBeam[beamListLength];
			for (int i = 0; i < beamListLength; ++i) {
				// Placeholder arguments; fromData overwrites every field it reads.
				this.beamList[i] = new TractorBeam(1, 1, 1); // create w/ just 1 value
				this.beamList[i].fromData(in);
				if (this.beamList[i].getFragIdx() != TractorBeam.NO_IDX) {
					this.fillList.add(this.beamList[i]); // add it to the fill list
				}
			}
			// A null fill list means no beams need linking after loading.
			if (this.fillList.size() == 0)
				this.fillList = null;
		} catch (IndexOutOfBoundsException e) {
			this.beamCount = 0;
			this.maxRadius = 0;
			this.scaleFactor = 0;
			this.beamList = null;
			this.beamPositions = null;
			in = null;
		} catch (IOException e) {
			this.beamCount = 0;
			this.maxRadius = 0;
			this.scaleFactor = 0;
			this.beamList = null;
			this.beamPositions = null;
			in = null;
		}
		
		return in;
	}
	@Override
	public DataOutputStream toData(DataOutputStream out) {
		DataOutputStream out1 = super.toData(out);
		if (out1 == null) return null;
		
		try {
			out1.writeInt(this.beamCount);
			out1.writeFloat(this.maxRadius);
			out1.writeFloat(this.scaleFactor);
			int beamPosLen = this.beamPositions.length;
			out1.writeInt(beamPosLen);
			for (int i = 0; i < beamPosLen; ++i) {
				out1.writeFloat(this.beamPositions[i]);
			}
			int length = this.beamList.length;
			out1.writeInt(length);
			for (int i = 0; i < length; ++i) {
				out1 = beamList[i].toData(out1);
			}
		} catch (IndexOutOfBoundsException e) {
			out1 = null;
		} catch (IOException e) {
			out1 = null;
		}
		
		return out1;
	}
	
	
	
	/**
	 * Call after the rocks have been restored. Each beam needs its player set first, because
	 * setFragment uses the player position.
	 */
	public void fillFragments(RockManager rockManager) {
		if (fillList == null) { // if there is nothing to fill, then obviously just return
			return;
		}
		
		// run through the fill list and check rockIdx and set the frag
		int elemCount = fillList.size();
		for (int i = 0; i < elemCount; ++i) {
			TractorBeam bm = fillList.elementAt(i);
			bm.setFragment(rockManager.getRock(bm.getFragIdx()));
		}
	}
	
	public void attachPlayer(PlayerObject playerObj) {
		// With no beams there is nothing to attach, and maxRadius stays as it was.
		if (beamCount == 0)
			return;

		// first update the max radius
		maxRadius = playerObj.getRadius() * scaleFactor;
		
		// attach
		for (int i = 0; i < beamCount; ++i) {
			beamList[i].setPlayer(playerObj);
			beamList[i].setRadius(maxRadius);
		}
	}
	public int getBeamCount() { return beamCount; }
	public float getMaxRadius() { return maxRadius; }
	
	public void createBeamArray(int beamCount, float scaleFactor, int maxSteps, int resetSteps) {
		this.beamCount = beamCount;
		this.scaleFactor = scaleFactor;
		this.beamList = new TractorBeam[beamCount];
		
		// For example, 4 beams need 24 floats: a player point and a fragment point per beam, each
		// x, y, z.
		this.beamPositions = new float[beamCount * 2 * 3]; // room for 2 points per element (front/back), by 3 for x,y,z
		
		// create the values
		for (int i = 0; i < beamCount; ++i) {
			beamList[i] = new TractorBeam(scaleFactor, maxSteps, resetSteps);
		}
	}

	public void releaseAll() {
		if (beamCount == 0) 
			return;
		
		for (int i = 0; i < beamCount; ++i) {
			beamList[i].releaseFragment();
		}
	}
	public boolean isHoldingObject(GameObject obj) {
		if (beamList == null)
			return false;
		if (beamList.length == 0)
			return false;
		
		boolean result = false;
		
		// Loops to beamCount, not the array length; the two must agree.
		for (int i = 0; i < beamCount && result == false; ++i) {
			if (beamList[i].getFragment() == obj) {
				result = true;
			}
		}
		
		return result;
	}
	
	
	public boolean hasTractorbeamAvail() {
		// Throws if the beam array was never created.
		if (beamList.length == 0)
			return false;
		
		boolean isAvailBeam = false;
		for (int i = 0; i < beamCount && isAvailBeam == false; ++i) {
			isAvailBeam = !beamList[i].isActive(); // if this one is not being active, then we have a beam avail
		}
		
		return isAvailBeam; 
	}
	
	public boolean holdObject(GameObject obj) {
		boolean held = false;
		
		// first find the first beam thats available
		for (int i = 0; i < beamCount && held == false; ++i) {
			if (beamList[i].isActive() == false) { // if we found a beam that isnt active, then use it
				// set the rock and it becomes active
				beamList[i].setFragment(obj);
				
				held = true;
			}
		}

		return held;
	}


	public void releaseObject(GameObject gobj) {
		boolean readyToRelease = false;
		// first find the beam that is the gobj
		for (int idx = 0; idx < beamCount && readyToRelease == false; ++idx) {
			if (beamList[idx].getFragment() == gobj) {
				// Resets without throwing, so the object keeps its current velocity.
				beamList[idx].reset();
				
				readyToRelease = true;
			}
		}
		
	}
	public boolean hasAnyObject() {
		boolean hasObj = false;
		
		for (int idx = 0; idx < beamCount && hasObj == false; ++idx) {
			hasObj = beamList[idx].isActive();
		}
		
		return hasObj;
	}
	
	
	@Override
	public void update() {
		for (int i = 0; i < beamCount; ++i) {
			// first update each beam
			if (beamList[i].isActive())
				beamList[i].update();
			
			// then fill the value
			beamList[i].fillPositionValues(beamPositions, i * 6);
		}
		
		if (updateListener != null) {
			
		}
	}

	public float[] getBeamPoints() { return beamPositions; }
	
	
	
	@Override
	protected void init() {
		
	}
	@Override
	protected void setType() {
		ctype = CType.PLAYER;
	}
	@Override
	public boolean setState(int state) {
		this.state = state;
		
		return true;
	}
	
	@Override
	protected int getDurabilityFromSize() {
		return 0;
	}
	@Override
	protected float getRadiusFromSize() {
		return maxRadius;
	}
	@Override
	protected int getScoreValueFromSize() {
		return 0;
	}

	@Override
	public float[] passValues(float[] dst) {
		return null;
	}

	@Override
	public boolean reset() {
		return false;
	}

	@Override
	public boolean isDone() {
		return false;
	}

}
