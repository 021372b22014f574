/*
 * Turns a WorldModel into OpenGL ES 2.0 frames. onSurfaceCreated fills one GLBufferObjectManager
 * with every named shape and builds the three shaders. attachGraphics then wraps each world object
 * in a graphics object bound to one of those buffers and adds it to a shader. onSurfaceChanged
 * fixes the view-projection matrix and the static model-to-screen scale. Each onDrawFrame steps
 * the world under its lock and draws the starfield, the lit shapes and then the blended shapes,
 * while the paused and depthTest flags are written from outside and read once per frame.
 */
package com.zaltatra.games.arcade.jupitertrojan;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.zaltatra.games.arcade.jupitertrojan.engine.GunManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.TorpedoManager;
import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.BackgroundObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.GunObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.PlayerObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.ShotObject;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.TorpedoObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.BackgroundGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.GfxLines;
import com.zaltatra.games.arcade.jupitertrojan.gfx.GfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.GravityWellGfxManager;
import com.zaltatra.games.arcade.jupitertrojan.gfx.GunGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.PlayerGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.RockGeometry;
import com.zaltatra.games.arcade.jupitertrojan.gfx.RockGfxManager;
import com.zaltatra.games.arcade.jupitertrojan.gfx.ShotGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.TorpedoGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.geo.Thrust_01;
import com.zaltatra.games.arcade.jupitertrojan.gfx.geo.Torpedo;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.StarfieldShader;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.TransparentShader;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLBufferObjectManager;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLLines;
import com.zaltatra.games.arcade.xirusblasters.R;
import com.zaltatra.lib.gl2.Camera;
import com.zaltatra.lib.math.Matrix4;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a JTGLSurfaceView: builds the geometry and shaders once the GL surface exists, joins
 * a WorldModel to its graphics objects, and steps that world on every frame before drawing it.
 */
public class WorldViewRenderer implements GLSurfaceView.Renderer {

    /**
     * Called at most once, after the first surface's buffers and shaders exist; a recreated
     * surface rebuilds them without calling it again.
     */
    public interface RendererInitListener {
        void onRendererReady();
    }

    // buffer names of the shapes that are not rocks
    public static final String WELL_GEO = "GWell";
    public static final String SHIP_GEO = "Ship";
    public static final String SHIP_DAMAGE_GEO = "ShipDamage";
    public static final String SHIP_EXPLO_GEO = "ShipExplo";
    public static final String SHIELD_GEO = "Shield";
    public static final String THRUST_GEO = "Thrust";
    public static final String SHOT_GEO = "Shot";
    public static final String SHOT_EXPLO_GEO = "ShotExplo";
    public static final String TORPEDO_GEO = "Torpedo";
    public static final String TORPEDO_EXPLO_GEO = "TorpedoExplo";
    public static final String GUN_GEO = "Gun";
    public static final String STARS_SPARSE_GEO = "StarsSparse";
    public static final String STARS_DENSE_GEO = "StarsDense";

    private static final float NEAR = 1.0f;
    private static final float FAR = 100.0f;
    private static final float[] LIGHT_POSITION = {0.0f, 5.0f, 5.0f};

    private final Context context;
    private RendererInitListener initListener;
    /**
     * Set before the listener is called, so onRendererReady runs once however often the surface is
     * created.
     */
    private boolean initNotified = false;
    /**
     * Read once per frame by stepAndDraw; volatile so a change made on another thread reaches the
     * next frame.
     */
    private volatile boolean paused = false;
    private volatile boolean depthTest = false;

    /**
     * Replaced on every surface creation; graphics objects look their buffers up in it by the name
     * constants, so createGeometry must add a name before anything asks for it.
     */
    private GLBufferObjectManager glbom;
    private RockShader rockShader;
    private StarfieldShader starfieldShader;
    private TransparentShader transparentShader;

    private WorldModel worldModel;
    private RockGfxManager rockGfxManager;
    private GravityWellGfxManager gwGfxManager;

    /**
     * Stays the identity, as nothing here changes it, so vpMatrix holds the projection alone.
     */
    private final Matrix4 viewMatrix = new Matrix4();
    private final float[] vpMatrix = new float[16];
    /**
     * Reused every frame for the first gravity well: getPosition writes into it, then index 3
     * takes the radius.
     */
    private final float[] gwellValues = new float[4];

    public WorldViewRenderer(Context context) {
        this.context = context;
    }

    public void setRenderInitListener(RendererInitListener listener) {
        initListener = listener;
    }

    public void setDepthTest(boolean set) {
        depthTest = set;
    }

    public boolean hasWorldModel() {
        return worldModel != null;
    }

    /** Stops stepping the world; frames still draw it as it stands. */
    public void onGamePlayPaused() {
        paused = true;
    }

    public void onGamePlayResumed() {
        paused = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        glbom = new GLBufferObjectManager();
        createGeometry();

        // The rock and transparent shaders share the lit vertex program, and all three share the
        // colour fragment program.
        rockShader = new RockShader(context, R.raw.lit_vertex, R.raw.color_fragment);
        starfieldShader = new StarfieldShader(context, R.raw.starfield_vertex, R.raw.color_fragment);
        transparentShader = new TransparentShader(context, R.raw.lit_vertex, R.raw.color_fragment);

        // A world attached before a lost context was rebuilt is joined to the new buffers.
        if (worldModel != null) {
            attachGraphics();
        }
        if (!initNotified && initListener != null) {
            initNotified = true;
            initListener.onRendererReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float aspect = (float) width / height;
        Camera.setPerspective(WorldModel.FOV * 2.0f, width, height, NEAR, FAR);
        // Matrix4.mul takes the GL order, so this is perspective * view for column vectors: points
        // go through the view first, then the projection.
        Matrix4.mul(vpMatrix, Camera.PERSPECTIVE, viewMatrix);

        // The view at PLAY_DEPTH spans TAN_FOV * PLAY_DEPTH * (aspect, 1) either side of its centre,
        // and the world edges span TAN_FOV * PLAY_DEPTH * half the viewport's size; depth is kept.
        float sx = aspect / (WorldModel.viewport.getWidth() / 2.0f);
        float sy = 1.0f / (WorldModel.viewport.getHeight() / 2.0f);
        // Both scales are static, so one resize rescales every GfxObject and GfxLines shape at
        // once.
        GfxObject.modelToScreenScale.setValues(sx, sy, 1.0f);
        GfxLines.modelToScreenScale.setValues(sx, sy, 1.0f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (worldModel == null) {
            return;
        }
        // The level thread rebuilds the rocks and their shapes under the same lock.
        synchronized (worldModel) {
            stepAndDraw();
        }
    }

    /**
     * Runs inside the world's lock, so the engine step, the list refresh and all drawing see one
     * consistent world.
     */
    private void stepAndDraw() {
        // Pausing skips only the engine step and collisions; the graphics lists below are still
        // refreshed and everything is drawn.
        if (!paused) {
            worldModel.update();
            worldModel.checkCollision();
        }
        rockGfxManager.updateRockList();
        if (gwGfxManager != null) {
            gwGfxManager.updateGravityWellList();
        }

        if (depthTest) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

        // Pass order is starfield, then the lit opaque shapes, then blended ones, so shields and
        // thrust blend over what is already drawn.
        starfieldShader.setActive();
        starfieldShader.update(vpMatrix);
        starfieldShader.render(vpMatrix);

        rockShader.setActive();
        rockShader.update(vpMatrix);
        rockShader.setLightPosition(LIGHT_POSITION);
        if (gwGfxManager != null) {
            // the first well tints the rocks around it: position and reach in screen units
            gwGfxManager.getGravityWell(0).getPosition(gwellValues);
            gwellValues[3] = gwGfxManager.getGravityWell(0).getRadius();
            rockShader.setGravityWell(gwellValues);
        }
        rockShader.render(vpMatrix);

        // Blending is on only for this pass and off afterwards, so the next frame's starfield and
        // rock passes draw opaque.
        GLES20.glEnable(GLES20.GL_BLEND);
        transparentShader.setActive();
        transparentShader.update(vpMatrix);
        transparentShader.setLightPosition(LIGHT_POSITION);
        transparentShader.render(vpMatrix);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Joins the world to its graphics objects; they register as the listeners the engine calls.
     */
    public void setWorldModel(WorldModel world) {
        // attachGraphics uses the buffers and shaders, so this needs onSurfaceCreated to have run;
        // onRendererReady marks that point.
        worldModel = world;
        attachGraphics();
    }

    private void attachGraphics() {
        rockGfxManager = new RockGfxManager(worldModel.getRockManager());
        rockGfxManager.initalize(glbom, rockShader);

        // Cleared first so a world without wells does not keep the manager of an earlier world.
        gwGfxManager = null;
        // the menu's world has no wells, and its manager then has no list to count
        if (worldModel.getGravityWellManager().gwList != null) {
            gwGfxManager = new GravityWellGfxManager(worldModel.getGravityWellManager());
            gwGfxManager.initalize(glbom, rockShader);
        }

        BackgroundGfxObject sparse = new BackgroundGfxObject(worldModel.starfieldSparce);
        sparse.setGeometryData(glbom.getBuffer(STARS_SPARSE_GEO));
        // processUpdate runs once here; the frame loop never calls it for the starfields.
        sparse.processUpdate();
        starfieldShader.addShape(sparse);
        BackgroundGfxObject dense = new BackgroundGfxObject(worldModel.starfieldDense);
        dense.setGeometryData(glbom.getBuffer(STARS_DENSE_GEO));
        dense.processUpdate();
        starfieldShader.addShape(dense);

        PlayerObject player = worldModel.getPlayerObject();
        if (player != null) {
            attachPlayer(player);
        }
    }

    private void attachPlayer(PlayerObject player) {
        PlayerGfxObject playerGfx = new PlayerGfxObject(player);
        playerGfx.setGeometryData(glbom.getBuffer(SHIP_GEO));
        playerGfx.setDamageGeo(glbom.getBuffer(SHIP_DAMAGE_GEO));
        playerGfx.setExplosionGeo(glbom.getBuffer(SHIP_EXPLO_GEO));
        rockShader.addShape(playerGfx);

        // Shield, thrust and beam follow the ship's matrix; their own objects are never updated.
        BackgroundGfxObject shield = new BackgroundGfxObject(new BackgroundObject());
        shield.setGeometryData(glbom.getBuffer(SHIELD_GEO));
        // Starts hidden, as the thrust and beam do; playerGfx keeps the reference used to change
        // that.
        shield.setVisible(false);
        playerGfx.setShieldGfx(shield);
        transparentShader.addShape(shield);

        BackgroundGfxObject thrust = new BackgroundGfxObject(new BackgroundObject());
        thrust.setGeometryData(glbom.getBuffer(THRUST_GEO));
        thrust.setVisible(false);
        playerGfx.setThrustGfx(thrust);
        transparentShader.addShape(thrust);

        GfxLines beam = new GfxLines(new BackgroundObject());
        beam.setLineType(GLLines.TYPE_LINES);
        beam.setVisible(false);
        playerGfx.setBeamGfx(beam);
        transparentShader.addShape(beam);

        // The shot buffers are class-wide, set before any ShotGfxObject is built and replaced on
        // each attach.
        ShotGfxObject.setShotGeo(glbom.getBuffer(SHOT_GEO));
        ShotGfxObject.setExplosionGeo(glbom.getBuffer(SHOT_EXPLO_GEO));
        GunManager guns = player.getGunManager();
        // Gun slots run to MAX_GUNCOUNT; an empty (null) slot gets no gun shape and no shots.
        for (int g = 0; g < GunManager.MAX_GUNCOUNT; g++) {
            GunObject gun = guns.getGun(g);
            if (gun == null) {
                continue;
            }
            GunGfxObject gunGfx = new GunGfxObject(gun);
            gunGfx.setGeometryData(glbom.getBuffer(GUN_GEO));
            rockShader.addShape(gunGfx);

            // Each shot gets its own graphics object, registered as its listener so the engine
            // reports that shot's events to it.
            for (ShotObject shot : guns.getShotManager(g).shots) {
                ShotGfxObject shotGfx = new ShotGfxObject(shot);
                shotGfx.useAltGeo(false);
                shot.setShotListener(shotGfx);
                rockShader.addShape(shotGfx);
            }
        }

        TorpedoGfxObject.setShotGeo(glbom.getBuffer(TORPEDO_GEO));
        TorpedoGfxObject.setExplosionGeo(glbom.getBuffer(TORPEDO_EXPLO_GEO));
        TorpedoManager torpedoes = player.getTorpedoManager();
        // Every slot below getMaxCount is expected to hold a torpedo, unlike the gun slots above,
        // which may be empty.
        for (int t = 0; t < torpedoes.getMaxCount(); t++) {
            TorpedoObject torpedo = torpedoes.getShot(t);
            TorpedoGfxObject torpedoGfx = new TorpedoGfxObject(torpedo);
            torpedoGfx.useAltGeo(false);
            torpedo.setShotListener(torpedoGfx);
            rockShader.addShape(torpedoGfx);
        }
    }

    /**
     * Buffers for every shape the graphics objects look up: the mesh data the code holds (torpedo,
     * thrust, shot outline) and plain placeholder shapes for the rest.
     */
    private void createGeometry() {
        // One grey serves all five rock shapes, which differ only in corner count, 5 to 9, at
        // radius 1.
        float[] grey = {0.55f, 0.5f, 0.45f, 1.0f};
        addOutline(RockGfxManager.ROCKGEO_1, polygon(5, 1.0f), grey);
        addOutline(RockGfxManager.ROCKGEO_2, polygon(6, 1.0f), grey);
        addOutline(RockGfxManager.ROCKGEO_3, polygon(7, 1.0f), grey);
        addOutline(RockGfxManager.ROCKGEO_4, polygon(8, 1.0f), grey);
        addOutline(RockGfxManager.ROCKGEO_5, polygon(9, 1.0f), grey);
        // Eight corners alternating radius 1.2 and 0.5 give four spikes.
        addOutline(RockGfxManager.ROCKGEO_EXPLO, star(8, 1.2f, 0.5f), new float[] {1.0f, 0.6f, 0.1f, 1.0f});
        addOutline(WELL_GEO, polygon(16, 1.0f), new float[] {0.3f, 0.0f, 0.5f, 1.0f});

        // x,y pairs of a dart pointing along +x with its nose at (1, 0) and a notch at (-0.4, 0);
        // the fan's centre at the origin sees every corner.
        float[] ship = {1.0f, 0.0f, -0.7f, 0.6f, -0.4f, 0.0f, -0.7f, -0.6f};
        addOutline(SHIP_GEO, ship, new float[] {0.2f, 0.8f, 1.0f, 1.0f});
        addOutline(SHIP_DAMAGE_GEO, ship, new float[] {1.0f, 0.3f, 0.2f, 1.0f});
        addOutline(SHIP_EXPLO_GEO, star(10, 1.0f, 0.4f), new float[] {1.0f, 0.8f, 0.2f, 1.0f});
        // Radius 1.4 keeps the shield outside the ship's outline, and its alpha of 0.35 shows
        // because the shield draws in the blended pass.
        addOutline(SHIELD_GEO, polygon(16, 1.4f), new float[] {0.2f, 0.6f, 1.0f, 0.35f});
        // A bar from x = 0.6 to 1.3, 0.2 wide, over the ship's nose.
        addOutline(GUN_GEO, new float[] {1.3f, 0.1f, 0.6f, 0.1f, 0.6f, -0.1f, 1.3f, -0.1f},
                new float[] {0.7f, 0.7f, 0.8f, 1.0f});
        addOutline(SHOT_GEO, RockGeometry.SHOT_2D_VERTICIES, new float[] {1.0f, 1.0f, 0.4f, 1.0f});
        addOutline(SHOT_EXPLO_GEO, star(6, 0.05f, 0.02f), new float[] {1.0f, 0.5f, 0.2f, 1.0f});

        // Three floats per vertex give the vertex count; these meshes carry their own normals and
        // colours.
        glbom.addBuffer(THRUST_GEO, Thrust_01.VERTICES, Thrust_01.VERTEX_NORMALS, Thrust_01.VERTEX_COLORS, null,
                Thrust_01.VERTICES.length / 3, Thrust_01.POLYGONS, Thrust_01.POLYGONS.length);
        glbom.addBuffer(TORPEDO_GEO, Torpedo.VERTICES, Torpedo.VERTEX_NORMALS, Torpedo.VERTEX_COLORS, null,
                Torpedo.VERTICES.length / 3, Torpedo.POLYGONS, Torpedo.POLYGONS.length);
        addOutline(TORPEDO_EXPLO_GEO, star(8, 1.0f, 0.5f), new float[] {0.6f, 1.0f, 0.4f, 1.0f});

        // Fixed seeds make each set identical on every rebuild, and the two different seeds keep
        // the sets apart.
        addStars(STARS_SPARSE_GEO, 150, 1);
        addStars(STARS_DENSE_GEO, 400, 2);
    }

    // regular polygon of the given corner count and radius, as x,y pairs
    private static float[] polygon(int corners, float radius) {
        return star(corners, radius, radius);
    }

    // polygon whose corners alternate between the outer and inner radius
    private static float[] star(int corners, float outer, float inner) {
        // Corner i sits at angle 2*PI*i/corners, with even corners at the outer radius and odd
        // ones at the inner. For star(8, 1.2, 0.5), corner 0 is at (1.2, 0) and corner 1 at about
        // (0.354, 0.354). With an odd count, the last and first corners are both outer.
        float[] xy = new float[corners * 2];
        for (int i = 0; i < corners; i++) {
            double a = 2.0 * Math.PI * i / corners;
            float r = (i % 2 == 0) ? outer : inner;
            xy[i * 2] = (float) (r * Math.cos(a));
            xy[i * 2 + 1] = (float) (r * Math.sin(a));
        }
        return xy;
    }

    /**
     * A flat pyramid over a 2D outline: a fan of triangles from a raised centre, each corner with a
     * normal leaning outwards, all in one colour.
     */
    private void addOutline(String name, float[] xy, float[] rgba) {
        // Vertex 0 is the centre; corner i becomes vertex i + 1.
        int corners = xy.length / 2;
        int count = corners + 1;
        float[] vertices = new float[count * 3];
        float[] normals = new float[count * 3];
        float[] colors = new float[count * 4];
        short[] indices = new short[corners * 3];

        // The centre stays at x = y = 0, raised to z = 0.3, with a normal straight up along z.
        vertices[2] = 0.3f;
        normals[2] = 1.0f;
        for (int i = 0; i < corners; i++) {
            float x = xy[i * 2];
            float y = xy[i * 2 + 1];
            // Normalising (x, y, 1) makes each corner normal lean outwards: corner (1, 0) gets len
            // = sqrt(2) and normal (0.707, 0, 0.707).
            float len = (float) Math.sqrt(x * x + y * y + 1.0f);
            vertices[(i + 1) * 3] = x;
            vertices[(i + 1) * 3 + 1] = y;
            normals[(i + 1) * 3] = x / len;
            normals[(i + 1) * 3 + 1] = y / len;
            normals[(i + 1) * 3 + 2] = 1.0f / len;
            indices[i * 3] = 0;
            indices[i * 3 + 1] = (short) (i + 1);
            // Triangle i is (centre, corner i, next corner); the modulo closes the fan, so with 5
            // corners the last triangle is (0, 5, 1).
            indices[i * 3 + 2] = (short) ((i + 1) % corners + 1);
        }
        for (int i = 0; i < count; i++) {
            System.arraycopy(rgba, 0, colors, i * 4, 4);
        }
        glbom.addBuffer(name, vertices, normals, colors, null, count, indices, indices.length);
    }

    /**
     * Points scattered over the unit square, drawn as points since the buffer has no indices; the
     * starfield objects scale them out to the world.
     */
    private void addStars(String name, int count, long seed) {
        // A seeded Random gives the same positions and shades on every call with that seed; x and
        // y fall in [-10, 10) and z stays 0.
        Random random = new Random(seed);
        float[] vertices = new float[count * 3];
        float[] colors = new float[count * 4];
        for (int i = 0; i < count; i++) {
            vertices[i * 3] = random.nextFloat() * 20.0f - 10.0f;
            vertices[i * 3 + 1] = random.nextFloat() * 20.0f - 10.0f;
            float shade = 0.4f + 0.6f * random.nextFloat();
            colors[i * 4] = shade;
            colors[i * 4 + 1] = shade;
            colors[i * 4 + 2] = shade;
            colors[i * 4 + 3] = 1.0f;
        }
        // No normals and no indices: count vertices and an index count of 0.
        glbom.addBuffer(name, vertices, null, colors, null, count, null, 0);
    }
}
