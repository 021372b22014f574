/*
 * Keeps all rocks in one array split into blocks of idxStride slots. Each block holds a parent
 * rock in its first slot, followed by fragment slots that start DEAD. Level setup builds the
 * blocks. Collision checks reduce durability, split a rock by activating a slot further into its
 * block, and count final kills toward the level-complete callback. Each update advances rocks that
 * are not DEAD and sets their visibility from the viewport and the margin detector. The
 * preventRender flag hides the array from update, getRockTotal and ship checks while a level is
 * rebuilt.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.Behavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.behaviors.RockBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelBehavior;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelData;
import com.zaltatra.games.arcade.jupitertrojan.engine.levelmanager.LevelRock;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GameObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RockManager implements Saveable, Updateable {
	public static final String LOG_TAG = "RockManager";
	
	private RockObject[] rockList = null;
	private ViewportManager viewport;
	private MarginDetector marginDetector;
	private RockEventListener rockEventListener = null;
	private LevelCompleteListener levelCompleteListener = null;
	/**
	 * Set only by setMarginDetector. When true, update needs both viewport and marginDetector to
	 * be non-null.
	 */
	private boolean clipViewport;
	/**
	 * Number of slots per parent block, equal to 2^(size-1): size 3 gives 4, and size 1 or less
	 * gives 1.
	 */
	private int idxStride;
	/**
	 * Counts rocks destroyed at size 1 in checkCollision; reaching deadTotalCount exactly fires
	 * levelCompleted.
	 */
	private int deadCount = 0;
	private int deadTotalCount;
	/**
	 * True only while initalizeLevel rebuilds the array.
	 */
	private boolean preventRender = false;
	
	@SuppressWarnings("unused")
	private void addRock() {
		
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public boolean reset() {
		return false;
	}
	
	public void d_struct() {
		removeAll();
		// rockEventListener must be set before d_struct, because it is called here without a null
		// check.
		rockEventListener.cleanupRocks();
		rockEventListener = null;
		levelCompleteListener = null;
		viewport = null;
		marginDetector = null;
	}
	
	@Override
	public DataInputStream fromData(DataInputStream inData) {
		try {
			// Reads the stride, the clip flag, the rock count and then each rock's own data,
			// mirroring toData. Any exception returns null. Counters, listeners and the viewport
			// are not part of the stored data.
			idxStride = inData.readInt();
			clipViewport = inData.readBoolean();
			int len = inData.readInt();
			rockList = new RockObject[len];
			for (int i = 0; i < len; i++) {
				// Each rock is created with size 0 and then overwritten from its own serialized
				// state.
				rockList[i] = new RockObject(0);
				inData = rockList[i].fromData(inData);
			}
			
		} catch (Exception e) {
			return null;
		}

		return inData;
	}

	@Override
	public DataOutputStream toData(DataOutputStream outData) {
		try {
			outData.writeInt(idxStride);
			outData.writeBoolean(clipViewport);
			int len = rockList.length;
			outData.writeInt(len);
			for (int i = 0; i < len; i++) {
				rockList[i].toData(outData);
			}
		} catch (IOException e) {
		}
		
		return outData;
	}
	
	public void setViewport(ViewportManager viewport) {
		this.viewport = viewport;
	}
	
	public void setMarginDetector(MarginDetector marginDetector) {
		this.clipViewport = true;
		this.marginDetector = marginDetector;
	}
	
	public void setRockRadiusScale(float scale) {
	}
	
	public void setRockEventListener(RockEventListener listener) {
		this.rockEventListener = listener;
	}
	
	public void setRockCompleteListener(LevelCompleteListener listener) {
		this.levelCompleteListener = listener;
	}
	
	
	private void removeAll() {
		if (rockList == null) return;
		
		for (int i = 0; i < rockList.length; i++) {
			rockList[i].d_struct();
			rockList[i] = null;
		}
		
		rockList = null;
	}

	// getters	
	public RockObject getRock(int idx) {
		return rockList[idx];
	}

	public int getRockCount() {
		return rockList.length;
	}
	
	/**
	 * @return The number of rock slots, or 0 while a level is being initialized
	 */
	public int getRockTotal() {
		int total = 0;
		if (!preventRender) total = rockList.length;
		
		return total;
	}
	
	public void reset(int count) {
		removeAll();
		
		// Rocks of size 4 give a stride of 8 slots per parent.
		resetRandom(count, 4);
	}
	
	public void resetVelocities() {
		int len = rockList.length;
		for (int i = 0; i < len; i++) {
			rockList[i].resetVelocity();
		}
	}

	public void setUnitTests(int testNum) {
		rockList = new RockObject[5];
		RockObject rock = null;
		deadCount = 0;
		
		// Builds five stationary size-5 rocks of radius 1: one at the origin and one at each
		// corner of the WorldModel edges, each with its own angles and rotation.
		for (int i = 0; i < 5; i++) {
			rock = new RockObject(5);
			rock.init();
			rock.setVelocity(0f, 0f, 0f);
			rock.setRotation(0f);
			rock.setRadius(1f);
			
			switch (i) {
				case 0:
					rock.setPosition(0f, 0f, -5.05f);
					rock.setAngles(0f, 0f, 1f);
					rock.setRotation(0f);
					break;
					
				case 1:
					rock.setPosition((WorldModel.EDGE_LEFT), (WorldModel.EDGE_TOP), -5.05f);
					rock.setAngles(1f, 0f, 0f);
					rock.setRotation(90f);
					break;
					
				case 2:
					rock.setPosition((WorldModel.EDGE_LEFT), (WorldModel.EDGE_BOTTOM), -5.05f);
					rock.setAngles(1f, 0f, 0f);
					rock.setRotation(-90f);
					break;
					
				case 3:
					rock.setPosition((WorldModel.EDGE_RIGHT), (WorldModel.EDGE_TOP), -5.05f);
					rock.setAngles(0f, 1f, 0f);
					rock.setRotation(90f);
					break;
					
				case 4:
					rock.setPosition((WorldModel.EDGE_RIGHT), (WorldModel.EDGE_BOTTOM), -5.05f);
					rock.setAngles(0f, 1f, 0f);
					rock.setRotation(-90f);
					break;
			}
			
			rockList[i] = rock;
		}
	}
	
	public void initalizeLevel(LevelData data) {
		// Raised first so that update, getRockTotal and checkShipCollision skip the array while it
		// is null or only partly filled.
		preventRender = true;
		removeAll();
		
		this.idxStride = 1;
		
		if (data.rockSize > 1) {
			this.idxStride = 1 << (data.rockSize - 1);
		}
		
		rockList = new RockObject[data.rockCount * idxStride];
		deadCount = 0;
		// For example, 2 rocks of size 3 with spawnCount 1 give 2 * 4 * 2 = 16 size-1 kills needed
		// to finish the level.
		deadTotalCount = data.rockCount * idxStride * (data.spawnCount + 1);  //child count * respawn count
		
		int rockIdx = 0;
		for (int i = 0; i < data.rockCount; i++) {
			LevelRock lr = data.rockDataList[i];
			// The parent of block i sits at slot i * idxStride, for example 0, 4 and 8 with a
			// stride of 4.
			rockIdx = idxStride * i;
			rockList[rockIdx] = new RockObject(data.rockSize);
			rockList[rockIdx].init();
			rockList[rockIdx].setPosition(lr.positionX, lr.positionY, -5.0f);
			rockList[rockIdx].setVelocity(lr.velocityX, lr.velocityY, 0f);
			rockList[rockIdx].setIdx(rockIdx);
			rockList[rockIdx].setState(GameObject.State.ALIVE);
			rockList[rockIdx].setRespawnable(true);
			rockList[rockIdx].setMaxChildCount(idxStride);
			rockList[rockIdx].setMaxRespawnCount(data.spawnCount);
			rockList[rockIdx].setRespawnSize(data.rockSize);
			rockList[rockIdx].setRespawnDelay(data.spawnWaitMin, data.spawnWaitMin);
			
			// behavior
			LevelBehavior lb = lr.behavior;
			// Random spawning replaces the level position only for rock-type behaviors. The
			// behavior offset below still uses the level's position.
			if (lb.randomSpawn && lb.behaviorType.equals(RockBehavior.BEHAVIOR_TYPENAME)) {
				rockList[rockIdx].restartPosition(data.spawnMinDistance, data.spawnMaxDistance, 
						data.spawnMinVelocity, data.spawnMaxVelocity, -5f);
			}
			
			Behavior b = BehaviorFactory.createBehavior(lb.behaviorType, rockList[rockIdx]);
			b.startValues(lb.initAngle, lb.initSpeed, lb.initRadius, lb.radiusDecay, lb.alphaValue, lb.betaValue, lb.direction);
			b.setOffset(lr.positionX, lr.positionY);
			
			// create child rocks
			if (data.rockSize > 1) {
				for (int j = rockIdx + 1; j < idxStride + rockIdx; j++) {
					// Fragment slots start DEAD with a RockBehavior; a later split sets their size
					// and makes them ALIVE.
					rockList[j] = new RockObject(2);
					rockList[j].init();
					rockList[j].setIdx(j);
					rockList[j].getPosition().setZ(-5.0f);
					rockList[j].setState(GameObject.State.DEAD);
					new RockBehavior(rockList[j]);
				}
			}
		}
		
		// The listener is notified only after every slot has been filled.
		if (rockEventListener != null) {
			rockEventListener.reInitRocks();
		}
		
		preventRender = false;
	}
	
	public void resetRandom(int count, int rockSize) {
		removeAll();
		
		this.idxStride = 1;
		
		if (rockSize > 1) {
			this.idxStride = 1 << (rockSize - 1);
		}
		
		rockList = new RockObject[count * idxStride];
		deadCount = 0;
		// Respawns are not counted here, so the total is just count * idxStride.
		deadTotalCount = count * idxStride;
		
		int rockIdx = 0;
		for (int i = 0; i < count; i++) {
			rockIdx = idxStride * i;
			rockList[rockIdx] = new RockObject(rockSize);
			rockList[rockIdx].init();
			rockList[rockIdx].setIdx(rockIdx);
			rockList[rockIdx].setRespawnable(true);
			rockList[rockIdx].setMaxChildCount(idxStride);
			rockList[rockIdx].restartPosition(6.0f, 7.25f, 0.0625f, 0.125f, -5.0f);
			new RockBehavior(rockList[rockIdx]);
			
			// create child rocks
			if (rockSize > 1) {
				for (int j = rockIdx + 1; j < idxStride + rockIdx; j++) {
					rockList[j] = new RockObject(2);
					rockList[j].init();
					rockList[j].setIdx(j);
					rockList[j].getPosition().setZ(-5.0f);
					rockList[j].setState(GameObject.State.DEAD);
					new RockBehavior(rockList[j]);
				}
			}
		}
	}
	
	
	public GameObject checkCollision(GameObject obj) {
		boolean match = false;
		int idx = 0;
		int size = rockList.length;
		RockObject rock = null;
		RockObject matchRock = null;
		
		// Stops at the first visible, alive rock that collides, so rock and matchRock are then the
		// same object. With no hit, matchRock is still null and is returned.
		while(!match && idx < size) {
			rock = rockList[idx];
			if (rock.isVisible() && rock.isAlive()) {
				match = rock.checkCollide(obj);
				
				if (match) {
					// mark rock if it's different rock
					matchRock = rock;
				}
			}
			idx++;
		}
		
		if (!match) return matchRock;
		
		int type = obj.getType();
		
		if (type == GameObject.CType.SHOT) {
			// A shot pushes the rock along the shot's velocity.
			rock.getPosition().translate(obj.getVelocity());
		}
		
		// reduce rock durability
		int durability = rock.reduceDurability();
		if (durability == 0) {
			// bigger rock, prepare to split
			if (rock.getSize() > 1) {
				
				Vector3 velocity = obj.getVelocity();
				 
				rock.decreaseSize();
				// If decreaseSize leaves size 2, the offset is 2, so a parent in slot 0 activates
				// slot 2. When each of those rocks later drops to size 1, the offset is 1,
				// activating slots 1 and 3 and filling a 4-slot block.
				int splitOffset = (1 << (rock.getSize() - 1));
				int newRockIdx = rock.getIdx() + splitOffset;
				RockObject rock2 = rockList[newRockIdx];
				rock2.setSize(rock.getSize());
				rock2.setState(GameObject.State.ALIVE);
				rock2.setVisible(true);
				
				// set new velocities
				rock.randomize(velocity, rock2);
				
				// A rock whose behavior is of another type gets a new RockBehavior built for it
				// before both behaviors are reinitialized.
				if (!rock.getBehavior().getTypeName().equals(RockBehavior.BEHAVIOR_TYPENAME)) {
					new RockBehavior(rock);
				}
				
				rock.getBehavior().init();
				rock2.getBehavior().init();
				
				// call back to game with split data
				rockEventListener.processSplit(rock, rock2);
				
				// Torpedo and shockwave hits make both halves INVULNERABLE.
				if (type == GameObject.CType.TORPEDO || type == GameObject.CType.SHOCKWAVE) {
					rock.setState(GameObject.State.INVULNERABLE);
					rock2.setState(GameObject.State.INVULNERABLE);
				}
				
			} else {
				// puny rock, don't split
				
				matchRock.setState(GameObject.State.DYING);
				matchRock.notifyUpdateListener();
				deadCount++;
				int parentIdx = matchRock.getIdx();
				// Rounds the index down to the start of its block; for example, slot 3 with a
				// stride of 4 gives parent 0.
				parentIdx = (parentIdx / idxStride) * idxStride;
				rockList[parentIdx].increaseDestroyedChildCount();
				// Fires only on the exact count, so levelCompleted runs once until deadCount is
				// reset.
				if (levelCompleteListener != null && (deadCount == deadTotalCount)) {
	    			levelCompleteListener.levelCompleted();
					
				}
			}
		}
		
		// Applies to whatever state the rock holds after the steps above, unless that state is
		// DEAD.
		if (matchRock.getState() != GameObject.State.DEAD) {
			if (type == GameObject.CType.TORPEDO || type == GameObject.CType.SHOCKWAVE) {
				matchRock.setState(GameObject.State.INVULNERABLE);
			}
		}
		
		return matchRock;
	}
	
	/**
	 * Finds the first inactive rock and sets it up for the celebration.
	 * @return The rock to be used for the celebration.
	 */
	public RockObject checkCelebrationCollision() {
		boolean match = false;
		int idx = 0;
		RockObject matchRock = null;
		int size = rockList.length;
		
		while(!match && idx < size) {
			RockObject rock = rockList[idx];
			if (rock.getState() == GameObject.State.DEAD) {
				matchRock = rock;
				match = true;
			}
			idx++;
		}
		
		if (match) {
			// The reused slot is made non-respawnable and reset to size 1 before it takes
			// STATE_CELEBRATION. Null is returned when no slot is DEAD.
			matchRock.setRespawnable(false);
			matchRock.setSize(1);
			matchRock.reInit();
			matchRock.setState(RockObject.STATE_CELEBRATION);
			matchRock.resizeRadius();
			matchRock.setScale(1.0f, 1.0f, 1.0f);
			matchRock.repositionCelebration();
		}
		
		return matchRock;
	}
	
	public RockObject checkShipCollision(PlayerObject obj) {
		boolean match = false;
		int len = 0;
		// While preventRender is set the length stays 0, so null is returned without any check.
		if (!preventRender) len = rockList.length;
		int idx = 0;
		RockObject rock = null;
		RockObject matchRock = null;
		
		// The damage display is cleared on every call and set again only on a hit, so it reflects
		// the current check alone.
		obj.showDamage(false);
		while(!match && idx < len) {
			if (preventRender) return null;
			
			rock = rockList[idx];
			if (!rock.isAlive() || !rock.isVisible()) {
				idx++;
				continue;
			}
			
			match = rock.checkCollide(obj);
			
			if (match) {
				matchRock = rock;
				obj.showDamage(true);
			}
			idx++;
		}
		
		return matchRock;
	}
	
	public RockObject checkBeamCollision(PlayerObject obj) {
		// Only fragments that are alive, visible and not already held are tested, using the
		// tractor beam radius. Null is returned when no beam is available.
		if (obj.hasTractorbeamAvail()) {
			boolean match = false;
			int len = rockList.length;
			int idx = 0;
			RockObject rock = null;
			RockObject matchRock = null;
			
			while(!match && idx < len) {
				rock = rockList[idx];
				if (!rock.isFragment() || !rock.isAlive() || !rock.isVisible()) {
					idx++;
					continue;
				}
				
				// leave potentially grabbed rock out
				if (obj.isHoldingObject(rock)) {
					idx++;
					continue;
				}
				
				match = rock.checkCollide(obj, obj.getTractorbeamRadius());
				
				if (match) {
					// mark rock
					matchRock = rock;
				}
				idx++;
			}
			
			return matchRock;
		}
		
		return null;
	}

	@Override
	public void update() {
		if (preventRender) return;
		int len = rockList.length;
		for (int i = 0; i < len; i++) {
			if (rockList[i].getState() == GameObject.State.DEAD) continue;
			rockList[i].update();
			
			if (clipViewport) {
				boolean visible = viewport.isLocationInView(rockList[i].getPosition());
				int margin = marginDetector.isLocationInMargin(rockList[i].getPosition());
				rockList[i].setEdgeFlags(margin);
				// A rock the margin detector flags is kept visible even when it is outside the
				// view.
				visible = (margin != MarginDetector.NONE) ? true : visible;
				rockList[i].setVisible(visible);
				
			}
			
			rockList[i].notifyUpdateListener();
		}
	}
	
	public void t_splitAllRocks() {
		int len = rockList.length;
		Vector<RockObject> fragments = new Vector<RockObject>();
		
		// ALIVE rocks are collected first, so fragments activated in this pass are not split again
		// until the next call.
		for (int i = 0; i < len; i++) {
			RockObject rock = rockList[i];
			if (rock != null && rock.getState() == GameObject.State.ALIVE) {
				fragments.add(rock);
			}
		}
		
		Vector3 velocity = new Vector3();
		
		for (int i = 0; i < fragments.size(); i++) {
			RockObject rock = fragments.get(i);
			if (rock.getSize() > 1) {
				
				rock.decreaseSize();
				int splitOffset = (1 << (rock.getSize() - 1));
				int newRockIdx = rock.getIdx() + splitOffset;
				RockObject rock2 = rockList[newRockIdx];
				rock2.setSize(rock.getSize());
				rock2.setState(GameObject.State.ALIVE);
				rock2.setVisible(true);
				
				// set new velocities
				velocity.setValues(rock.getVelocity());
				velocity.scale(1.05f);
				rock.randomize(velocity, rock2);
				
				if (!rock.getBehavior().getTypeName().equals(RockBehavior.BEHAVIOR_TYPENAME)) {
					new RockBehavior(rock);
				}
				
				rock.getBehavior().init();
				rock2.getBehavior().init();
				
				// call back to game with split data
				rockEventListener.processSplit(rock, rock2);
					
			}
		}
	}
	
	public void t_killAllRocks() {
		int len = rockList.length;
		for (int i = 0; i < len; i++) {
			RockObject rock = rockList[i];
			// Marks every rock that is not DEAD as DYING without changing deadCount, then fires
			// levelCompleted directly. levelCompleteListener must be set before this call.
			if (rock.getState() != GameObject.State.DEAD) {
				rock.setState(GameObject.State.DYING);
			}
		}
		
		// make sure level complete is called
		levelCompleteListener.levelCompleted();
	}
	
	/**
	 * processSplit receives the original rock and the newly activated one after each split;
	 * reInitRocks runs after initalizeLevel, and cleanupRocks runs from d_struct.
	 */
	public interface RockEventListener {
		public void processSplit(RockObject rock, RockObject newRock);
		public void reInitRocks();
		public void cleanupRocks();
	}
	
	/**
	 * 	Event for when a level is completed
	 */
	public interface LevelCompleteListener {
		public void levelCompleted();
	}

}
